package net.solmerix.android.gwenty.game;

import android.support.v7.a.j;

/**
 * Closes the dialog before starting the multiplayer turn, so the turn begins with the dialog
 * already gone.
 */
class GameFragment$38 implements Runnable {
    final GameFragment fragment;
    final j dialog;

    GameFragment$38(GameFragment gameFragment, j dialog) {
        this.fragment = gameFragment;
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.dismiss();
        this.fragment.startMultiplayerTurn();
    }
}
