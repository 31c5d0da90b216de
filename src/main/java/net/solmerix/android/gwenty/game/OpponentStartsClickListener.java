/*
 * Click handler for one choice of the coin-toss dialog. It clears the fragment's enabled flag,
 * which SuccessResponseListener later reads to send control to waitForOpponent rather than
 * resolveTurn. It then cancels coinTossRunnable on the handler given at construction, dismisses
 * the dialog and starts the turn.
 */
package net.solmerix.android.gwenty.game;

import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;

import net.solmerix.android.gwenty.storage.GameDataStore;

/**
 * Choice that gives the first turn to the opponent. Otherwise it matches PlayerStartsClickListener.
 */
class OpponentStartsClickListener implements View.OnClickListener {
    final GameFragment fragment;
    final Handler handler;
    final AlertDialog dialog;

    OpponentStartsClickListener(GameFragment gameFragment, Handler handler, AlertDialog dialog) {
        this.fragment = gameFragment;
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.fragment.enabled = false;
        // Removes the pending countdown tick so its timeout path cannot start a second turn.
        this.handler.removeCallbacks(this.fragment.coinTossRunnable);
        this.dialog.dismiss();
        this.fragment.startMultiplayerTurn();
        if (GameDataStore.updated) {
            this.fragment.updateScore();
            this.fragment.associateMatch(0);
        }
    }
}
