/*
 * Reacts to a row chosen in the multi-account list by replacing that list with a confirmation
 * dialog for the chosen name. OK leads to AccountChoiceConfirmListener and cancel to
 * AccountChoiceDismissListener.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class  AccountChoiceListener implements DialogInterface.OnClickListener {
    final RegisterClickListener listener;
    final CharSequence[] names;

    AccountChoiceListener(RegisterClickListener registerClickListener, CharSequence[] nameArray) {
        listener = registerClickListener;
        names = nameArray;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the chooser first so only the confirmation stays on screen.
        dialog.dismiss();
        AlertDialog.Builder accountCreateDialog = new AlertDialog.Builder(listener.fragment.activity);
        accountCreateDialog.setTitle(listener.fragment.activity.getString(R.string.creazione_account));
        // which is the tapped row; with names {a, b} and a tap on the second row, the message ends
        // in "b?".
        accountCreateDialog.setMessage(listener.fragment.activity.getString(R.string.creazione_account_msg1) + " " + names[which] + "?");
        accountCreateDialog.setPositiveButton(R.string.ok,
                new AccountChoiceConfirmListener(this, which));
        accountCreateDialog.setNegativeButton(R.string.annulla,
                new AccountChoiceDismissListener(this));
        // Shown with the activity's current system UI visibility flags.
        GwentyUtils.showDialogWithUiVisibility(accountCreateDialog.create(), listener.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
