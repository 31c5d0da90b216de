/*
 * Reaches the game fragment through the start listener that built the second intro dialog, and
 * calls showHints on it; the dialog and button index are ignored.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Continue button of the second intro dialog. It moves the wizard on to showHints.
 */
class WizardIntroContinueListener implements DialogInterface.OnClickListener {
    final WizardStartListener dialogListener;

    WizardIntroContinueListener(WizardStartListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialogListener.fragment.showHints();
    }
}
