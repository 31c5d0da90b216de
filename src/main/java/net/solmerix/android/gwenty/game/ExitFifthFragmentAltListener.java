/*
 * Dialog button handler that dismisses the dialog, cancels polling, marks the fragment destroyed,
 * stops any countdown, marks it closing and calls MainActivity.showFifthFragment(false). Nothing
 * is caught, so an exception stops it midway.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class ExitFifthFragmentAltListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;

    ExitFifthFragmentAltListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        gameFragment.cancelPolling();
        gameFragment.destroyed = true;
        if (gameFragment.progressBar != null) {
            gameFragment.progressBar.stopCountdown();
        }
        gameFragment.closing = true;
        MainActivity.showFifthFragment(false);
    }
}
