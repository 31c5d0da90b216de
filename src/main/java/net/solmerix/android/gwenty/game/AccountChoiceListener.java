package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;
import android.support.v7.a.k;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Handles a tap in the account list: closes the list and asks to confirm the picked name.
 */
class  AccountChoiceListener implements DialogInterface.OnClickListener {
    final RegisterClickListener listener;
    final CharSequence[] names;

    AccountChoiceListener(RegisterClickListener registerClickListener, CharSequence[] nameArray) {
        listener = registerClickListener;
        names = nameArray;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is dismissed first, so only the confirmation stays on screen.
        dialog.dismiss();
        k accountCreateDialog = new k(listener.fragment.activity);
        accountCreateDialog.a(listener.fragment.activity.getString(R.string.creazione_account));
        accountCreateDialog.b(listener.fragment.activity.getString(R.string.creazione_account_msg1) + " " + names[which] + "?");
        accountCreateDialog.a(R.string.ok,
                new AccountChoiceConfirmListener(this, which));
        accountCreateDialog.b(R.string.annulla,
                new AccountChoiceDismissListener(this));
        GwentyUtils.showDialogWithUiVisibility(accountCreateDialog.b(), listener.fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
