/*
 * Confirms a name picked from the account list and registers it through MainFragment.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class  AccountChoiceConfirmListener implements DialogInterface.OnClickListener {
    final AccountChoiceListener choice;
    final int index;

    AccountChoiceConfirmListener(AccountChoiceListener accountChoiceListener, int which) {
        choice = accountChoiceListener;
        // The list position is kept here because onClick later gets the button code, not the
        // picked row.
        index = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choice.listener.fragment.registerAccount(String.valueOf(choice.names[index]));
    }
}
