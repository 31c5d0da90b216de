/*
 * Intercepts the back key on the main screen and asks for confirmation before leaving. The builder
 * is kept in MainFragment.dialog, which acts as a flag: while it is non-null no second dialog is
 * built, and the Exit listeners reset it to null.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class  BackKeyListener implements View.OnKeyListener {
    final MainFragment fragment;

    BackKeyListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            // Only acts when MainFragment is the fragment in the container; otherwise false lets
            // the back key go on to normal handling.
            if (fragment.activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment) {
                GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "BACK PRESS " + event);

                if (fragment.dialog == null) {
                    fragment.dialog = new AlertDialog.Builder(fragment.activity);
                    fragment.dialog.setTitle(fragment.activity.getString(R.string.conferma));
                    fragment.dialog.setMessage(fragment.activity.getString(R.string.vuoi_davvero_uscire));
                    // Not cancelable, so the dialog closes only through a button, and either
                    // button's listener clears the flag.
                    fragment.dialog.setCancelable(false);
                    fragment.dialog.setPositiveButton(R.string.ok,
                            new ExitDialogConfirmListener(this));
                    fragment.dialog.setNegativeButton(R.string.annulla,
                            new ExitDialogCancelListener(this));

                    GwentyUtils.showDialogWithUiVisibility(fragment.dialog.create(), fragment.activity.getWindow().getDecorView().getSystemUiVisibility());
                }
                return true;
            }
            return false;

        }
        return false;
    }
}
