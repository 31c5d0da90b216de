/*
 * Click handler for the coin-toss choice that lets the player start. Setting enabled to true is
 * what later sends SuccessResponseListener to resolveTurn instead of waitForOpponent. The steps
 * after that mirror OpponentStartsClickListener, and coinTossRunnable is cancelled on the same
 * handler given at construction.
 */
package net.solmerix.android.gwenty.game;

import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;

import net.solmerix.android.gwenty.storage.GameDataStore;

/**
 * Choice that gives the first turn to the player.
 */
class PlayerStartsClickListener implements View.OnClickListener {
    final GameFragment fragment;
    final Handler handler;
    final AlertDialog dialog;

    PlayerStartsClickListener(GameFragment gameFragment, Handler handler, AlertDialog dialog) {
        this.fragment = gameFragment;
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.fragment.enabled = true;
        // Stops the coin-toss countdown so it cannot later dismiss the dialog or start another
        // turn.
        this.handler.removeCallbacks(this.fragment.coinTossRunnable);
        this.dialog.dismiss();
        this.fragment.startMultiplayerTurn();
        // These extra steps only run when GameDataStore.updated is set.
        if (GameDataStore.updated) {
            this.fragment.updateScore();
            this.fragment.associateMatch(0);
        }
    }
}
