/*
 * Holds the fragment and dialog passed at construction. Its run does the same first two steps as
 * DealAndAssociateRunnable, but without the GameDataStore.updated branch.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;

/**
 * Closes the dialog before starting the multiplayer turn, so the turn begins with the dialog
 * already gone.
 */
class DismissAndDealRunnable implements Runnable {
    final GameFragment fragment;
    final AlertDialog dialog;

    DismissAndDealRunnable(GameFragment gameFragment, AlertDialog dialog) {
        this.fragment = gameFragment;
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.dismiss();
        this.fragment.startMultiplayerTurn();
    }
}
