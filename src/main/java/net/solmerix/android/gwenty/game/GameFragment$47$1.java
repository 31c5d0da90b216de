package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Confirm button of the leave-wizard dialog.
 */
class GameFragment$47$1 implements DialogInterface.OnClickListener {
    final GameFragment$47 keyListener;

    GameFragment$47$1(GameFragment$47 keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Clearing alertDialog lets a later back press show a dialog again.
        this.keyListener.fragment.alertDialog = null;
        this.keyListener.fragment.endWizard();
    }
}
