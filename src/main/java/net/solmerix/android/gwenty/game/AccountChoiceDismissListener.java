/*
 * Cancel button of the picked-account confirmation dialog; it only closes the dialog, and no
 * registration request is sent.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class  AccountChoiceDismissListener implements DialogInterface.OnClickListener {
    final AccountChoiceListener choice;

    AccountChoiceDismissListener(AccountChoiceListener accountChoiceListener) {
        choice = accountChoiceListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
