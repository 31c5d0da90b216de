/*
 * Reaches the fragment through the GameKeyListener that built the dialog. The wizard keeps running
 * because nothing besides alertDialog is touched.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Cancel button of the leave-wizard dialog. It only clears alertDialog so the next back press can
 * ask again.
 */
class LeaveWizardCancelListener implements DialogInterface.OnClickListener {
    final GameKeyListener keyListener;

    LeaveWizardCancelListener(GameKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.keyListener.fragment.alertDialog = null;
    }
}
