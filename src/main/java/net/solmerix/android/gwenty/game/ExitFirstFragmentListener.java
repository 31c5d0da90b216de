/*
 * Dialog button handler that dismisses the dialog, cancels polling, sets the closing and destroyed
 * flags, stops any countdown and calls MainActivity.showFirstFragment(false). Nothing is caught,
 * so an exception ends it midway.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class ExitFirstFragmentListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;

    ExitFirstFragmentListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        gameFragment.cancelPolling();
        gameFragment.closing = true;
        gameFragment.destroyed = true;
        if (gameFragment.progressBar != null) {
            gameFragment.progressBar.stopCountdown();
        }
        MainActivity.showFirstFragment(false);
    }
}
