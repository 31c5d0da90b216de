/*
 * Confirm button of the exit dialog. It marks the fragment as closing, dismisses the dialog,
 * cancels polling, marks the fragment destroyed, calls c() on any progress bar, and returns to the
 * first fragment.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class ConfirmExitClickListener implements DialogInterface.OnClickListener
{
final GameFragment fragment;

    ConfirmExitClickListener(GameFragment fragment) {
        this.fragment=fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.closing=true;
        dialog.dismiss();
        fragment.cancelPolling();
        fragment.destroyed=true;
        if(fragment.progressBar!=null)
            fragment.progressBar.c();
        MainActivity.showFirstFragment(false);
    }
}
