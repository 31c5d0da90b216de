/*
 * Builds and shows the wizard's second intro screen when a button of the first one is tapped. It
 * inflates the dialog_comunicazioni_fine_partita layout with no parent and sets the wizard_intro2
 * string in its text view. The positive button is labelled with the upper-cased prosegui string
 * and gets a continue listener that holds this object to reach the fragment. The dialog is then
 * handed to GwentyUtils.showDialogWithUiVisibility together with the decor view's current system
 * UI visibility flags.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Opens the second wizard intro dialog with the CustomDialog style.
 */
class WizardStartListener implements DialogInterface.OnClickListener {
    final GameFragment fragment;

    WizardStartListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity, R.style.CustomDialog);
        View inflate = this.fragment.activity.getLayoutInflater().inflate(R.layout.dialog_comunicazioni_fine_partita, null, false);
        ((TextView) inflate.findViewById(R.id.textViewComunicazioni)).setText(this.fragment.activity.getString(R.string.wizard_intro2));
        builder.setView(inflate);
        // The dialog is not cancelable, so the only way forward is the continue button, which
        // leads to showHints.
        builder.setCancelable(false);
        builder.setPositiveButton(this.fragment.activity.getString(R.string.prosegui).toUpperCase(), new WizardIntroContinueListener(this));
        // The dialog is kept in wizardDialog so the fragment can reach it later.
        this.fragment.wizardDialog = builder.create();
        GwentyUtils.showDialogWithUiVisibility(this.fragment.wizardDialog, this.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
