package net.solmerix.android.gwenty.game;

import android.os.Handler;
import android.support.v7.a.j;
import android.view.View;

import net.solmerix.android.gwenty.storage.GameDataStore;

/**
 * Choice that gives the first turn to the opponent. Otherwise it matches GameFragment$40.
 */
class GameFragment$41 implements View.OnClickListener {
    final GameFragment fragment;
    final Handler handler;
    final j dialog;

    GameFragment$41(GameFragment gameFragment, Handler handler, j dialog) {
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
