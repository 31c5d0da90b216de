/*
 * Deferred step that ends a dialog and hands control to the fragment's turn logic. The dismiss
 * comes first, so the turn begins with no dialog on screen, and the score and match steps run
 * after the turn has started.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;

import net.solmerix.android.gwenty.storage.GameDataStore;

/**
 * Closes the dialog and starts the turn. When GameDataStore.updated is set, it also refreshes the
 * score and calls associateMatch(0).
 */
class DealAndAssociateRunnable implements Runnable {
    final GameFragment fragment;
    final AlertDialog dialog;

    DealAndAssociateRunnable(GameFragment gameFragment, AlertDialog dialog) {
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
