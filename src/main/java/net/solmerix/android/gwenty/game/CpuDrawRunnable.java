/*
 * Draws one random card from the CPU deck (cpuLivello.mazzo.listamazzo) into cardListI and removes
 * it from the deck. It then updates the score, dismisses the dialog, and ends the turn when the
 * fragment is not enabled.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;

import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;

class CpuDrawRunnable implements Runnable {
    final GameFragment gameFragment;
    final AlertDialog dialog;

    CpuDrawRunnable(GameFragment gameFragment, AlertDialog dialog) {
        this.gameFragment = gameFragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Random gen = new Random();
        // nextInt throws IllegalArgumentException on an empty deck. With 5 cards, the index is 0
        // to 4.
        int cardIndex = gen.nextInt(gameFragment.currentLevel.cpuLivello.mazzo.listamazzo.size());
        Carta drawnCard = gameFragment.currentLevel.cpuLivello.mazzo.listamazzo.get(cardIndex);
        gameFragment.cardListI.add(drawnCard);
        // Removal is by object, so the first equal element leaves the deck.
        gameFragment.currentLevel.cpuLivello.mazzo.listamazzo.remove(drawnCard);
        gameFragment.updateScore();
        dialog.dismiss();
        if (!gameFragment.enabled) {
            gameFragment.endTurn();
        }
    }
}
