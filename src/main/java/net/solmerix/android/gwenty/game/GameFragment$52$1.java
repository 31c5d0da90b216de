package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Continue button of the second intro dialog. It moves the wizard on to showHints.
 */
class GameFragment$52$1 implements DialogInterface.OnClickListener {
    final GameFragment$52 dialogListener;

    GameFragment$52$1(GameFragment$52 dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialogListener.fragment.showHints();
    }
}
