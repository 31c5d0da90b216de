/*
 * OK button of the exit dialog: clears the dialog flag, then finishes the activity held in
 * MainActivity.activity.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class  ExitDialogConfirmListener implements DialogInterface.OnClickListener {
    final BackKeyListener listener;

    ExitDialogConfirmListener(BackKeyListener backKeyListener) {
        listener = backKeyListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.dialog = null;
        MainActivity.activity.finish();
    }
}
