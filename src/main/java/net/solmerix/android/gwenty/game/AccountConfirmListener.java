/*
 * OK handler of the single-account confirmation dialog, registering that account's name.
 */
package net.solmerix.android.gwenty.game;

import android.accounts.Account;
import android.content.DialogInterface;

class  AccountConfirmListener implements DialogInterface.OnClickListener {
    final RegisterClickListener listener;
    final Account[] accounts;

    AccountConfirmListener(RegisterClickListener registerClickListener, Account[] accountArray) {
        listener = registerClickListener;
        accounts = accountArray;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is read because RegisterClickListener builds this listener only when exactly one
        // account was found.
        listener.fragment.registerAccount(accounts[0].name);
    }
}
