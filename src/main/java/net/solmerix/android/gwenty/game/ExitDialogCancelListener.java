/*
 * Cancel button of the exit dialog: clears MainFragment.dialog so the next back press can build a
 * new one.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class  ExitDialogCancelListener implements DialogInterface.OnClickListener {
    final BackKeyListener listener;

    ExitDialogCancelListener(BackKeyListener backKeyListener) {
        listener = backKeyListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.dialog = null;
    }
}
