/*
 * Dialog button handler that first calls MainActivity.showFirstFragment(false), then cancels
 * polling, sets the closing and destroyed flags and stops any countdown. It does not dismiss the
 * dialog itself. Exceptions are swallowed, so if the switch throws, polling is never cancelled.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;

class ExitFirstFragmentQuietListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;

    ExitFirstFragmentQuietListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            MainActivity.showFirstFragment(false);
            gameFragment.cancelPolling();
            gameFragment.closing = true;
            gameFragment.destroyed = true;
            if (gameFragment.progressBar != null) {
                gameFragment.progressBar.stopCountdown();
            }
        } catch (Exception ignored) {
        }
    }
}
