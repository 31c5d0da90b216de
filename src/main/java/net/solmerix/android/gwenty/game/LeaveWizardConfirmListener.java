/*
 * Reaches the fragment through the GameKeyListener that built the dialog. After the guard field is
 * reset, it hands the actual exit to the fragment's endWizard.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Confirm button of the leave-wizard dialog.
 */
class LeaveWizardConfirmListener implements DialogInterface.OnClickListener {
    final GameKeyListener keyListener;

    LeaveWizardConfirmListener(GameKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Clearing alertDialog lets a later back press show a dialog again.
        this.keyListener.fragment.alertDialog = null;
        this.keyListener.fragment.endWizard();
    }
}
