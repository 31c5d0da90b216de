package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Cancel button of the leave-wizard dialog. It only clears alertDialog so the next back press can
 * ask again.
 */
class GameFragment$47$2 implements DialogInterface.OnClickListener {
    final GameFragment$47 keyListener;

    GameFragment$47$2(GameFragment$47 keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.keyListener.fragment.alertDialog = null;
    }
}
