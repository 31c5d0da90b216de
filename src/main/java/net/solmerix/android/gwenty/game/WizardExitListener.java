/*
 * Ends the fragment's wizard when a dialog button is tapped; the dialog and the button index
 * passed in are both ignored.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Dialog button that ends the wizard through endWizard.
 */
class WizardExitListener implements DialogInterface.OnClickListener {
    final GameFragment fragment;

    WizardExitListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.endWizard();
    }
}
