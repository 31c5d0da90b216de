package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Cancel button of the leave-match dialog. It only clears alertDialog so back can ask again.
 */
class GameFragment$47$4 implements DialogInterface.OnClickListener {
    final GameFragment$47 keyListener;

    GameFragment$47$4(GameFragment$47 keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.keyListener.fragment.alertDialog = null;
    }
}
