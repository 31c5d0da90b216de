/*
 * Dialog button handler. Offline (GameDataStore.updated false) it starts the next round with
 * startRound(false, countN); online it only stops the countdown bar. The dialog is dismissed in
 * both cases.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.CircularProgressBar;

class RetryRoundListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;
    final CircularProgressBar progressBar;

    RetryRoundListener(GameFragment gameFragment, CircularProgressBar progressBar) {
        this.gameFragment = gameFragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!GameDataStore.updated) {
            gameFragment.startRound(false, gameFragment.countN);
        } else {
            progressBar.stopCountdown();
        }
        dialog.dismiss();
    }
}
