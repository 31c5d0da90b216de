/*
 * Starts guest registration by looking up the device's accounts of type "com.google" and choosing
 * a path by their count. None gives a toast; exactly one gives a yes/no dialog handled by
 * AccountConfirmListener and DismissDialogListener; more than one gives a single-choice list
 * handled by AccountChoiceListener, which then asks for the same confirmation. Each confirming
 * path ends in MainFragment.registerAccount.
 */
package net.solmerix.android.gwenty.game;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class  RegisterClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RegisterClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            AccountManager am = AccountManager.get(fragment.activity);
            // The type string selects Google accounts only; other account types on the device are
            // not offered.
            Account[] accounts = am.getAccountsByType("com.google");

            if (accounts.length > 0) {
                if(accounts.length == 1) {
                    // Uno solo: chiediamo conferma
                    AlertDialog.Builder accountCreateDialog = new AlertDialog.Builder(fragment.activity);
                    accountCreateDialog.setTitle(fragment.activity.getString(R.string.creazione_account));
                    accountCreateDialog.setMessage(fragment.activity.getString(R.string.creazione_account_msg1) + " " + accounts[0].name + "?");
                    accountCreateDialog.setPositiveButton(R.string.ok,
                            new AccountConfirmListener(this, accounts));
                    accountCreateDialog.setNegativeButton(R.string.annulla,
                            new DismissDialogListener(this));
                    GwentyUtils.showDialogWithUiVisibility(accountCreateDialog.create(), fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
                } else {
                    // Troppi: chiediamo in un popup quale scegliere
                    CharSequence[] names = new CharSequence[accounts.length];
                    // Copies account names in AccountManager order, so list row i is accounts[i];
                    // two accounts give a two-entry list.
                    int idx = 0;
                    for(Account acc : accounts)
                        names[idx++] = acc.name;
                    AlertDialog.Builder accountCreateDialog = new AlertDialog.Builder(fragment.activity);
                    accountCreateDialog.setTitle(fragment.activity.getString(R.string.scegli_account));
                    // -1 leaves no row preselected; a tap calls AccountChoiceListener at once,
                    // since this list has no OK button.
                    accountCreateDialog.setSingleChoiceItems(names, -1, new AccountChoiceListener(this, names));
                    GwentyUtils.showDialogWithUiVisibility(accountCreateDialog.create(), fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
                }
            } else {
                Toast.makeText(fragment.activity, fragment.activity.getString(R.string.nessun_accoun_trovato), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception in the lookup or dialog building is logged and reported with a generic
            // error toast.
            GwentyUtils.logException("GWENTY-MAINFRAGMENT", e);
            Toast.makeText(fragment.activity, fragment.activity.getString(R.string.errore_imprevisto), Toast.LENGTH_LONG).show();
        }
    }
}
