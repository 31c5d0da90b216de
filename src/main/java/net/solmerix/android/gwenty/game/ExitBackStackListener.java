/*
 * Dialog button handler that leaves the game. It marks the fragment destroyed and closing, stops
 * the countdown bar if there is one, cancels polling and pops the activity's fragment back stack.
 * An exception at any step silently skips the steps after it.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class ExitBackStackListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;

    ExitBackStackListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            gameFragment.destroyed = true;
            gameFragment.closing = true;
            if (gameFragment.progressBar != null) {
                gameFragment.progressBar.stopCountdown();
            }
            gameFragment.cancelPolling();
            gameFragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception ignored) {
        }
    }
}
