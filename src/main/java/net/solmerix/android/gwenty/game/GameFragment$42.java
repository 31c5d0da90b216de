package net.solmerix.android.gwenty.game;

import android.support.v7.a.j;

import net.solmerix.android.gwenty.storage.GameDataStore;

/**
 * Closes the dialog and starts the turn. When GameDataStore.updated is set, it also refreshes the
 * score and calls associateMatch(0).
 */
class GameFragment$42 implements Runnable {
    final GameFragment fragment;
    final j dialog;

    GameFragment$42(GameFragment gameFragment, j dialog) {
        this.fragment = gameFragment;
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.dismiss();
        this.fragment.startMultiplayerTurn();
        if (GameDataStore.updated) {
            this.fragment.updateScore();
            this.fragment.associateMatch(0);
        }
    }
}
