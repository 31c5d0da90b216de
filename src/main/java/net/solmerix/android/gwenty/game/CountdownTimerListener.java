/*
 * Countdown callbacks for a round dialog. Each tick shows the seconds left as the bar title, for
 * example "7s". On finish the callback starts the next round with startRound(false, countN) and
 * dismisses the dialog. onStart does nothing.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;

import net.solmerix.android.gwenty.utils.CircularProgressBar;
import net.solmerix.android.gwenty.utils.CountdownListener;

class CountdownTimerListener implements CountdownListener {
    final GameFragment gameFragment;
    final AlertDialog dialog;
    final CircularProgressBar progressBar;

    CountdownTimerListener(GameFragment gameFragment, AlertDialog dialog, CircularProgressBar progressBar) {
        this.gameFragment = gameFragment;
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTick(int secondsLeft) {
        progressBar.setTitle(secondsLeft + "s");
    }

    @Override
    public void onFinish() {
        try {
            // startRound runs first; if it throws, the exception is ignored and the dialog stays
            // open.
            gameFragment.startRound(false, gameFragment.countN);
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
