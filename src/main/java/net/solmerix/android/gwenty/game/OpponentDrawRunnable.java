/*
 * Moves one random card from the static sharedCards pool into boardCards, then resets the card
 * views with hideCardViews and initializeCardTags. It starts the multiplayer turn and finally
 * dismisses the dialog. In an online game, abilityPending is held true only while
 * startMultiplayerTurn runs and is reset afterwards.
 */
package net.solmerix.android.gwenty.game;

import android.support.v7.app.AlertDialog;

import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class OpponentDrawRunnable implements Runnable {
    final GameFragment gameFragment;
    final AlertDialog dialog;

    OpponentDrawRunnable(GameFragment gameFragment, AlertDialog dialog) {
        this.gameFragment = gameFragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Random random = new Random();
        // sharedCards must not be empty, because nextInt(0) throws IllegalArgumentException.
        int randomIndex = random.nextInt(GameFragment.sharedCards.size());
        Carta drawnCard = GameFragment.sharedCards.get(randomIndex);
        GameFragment.boardCards.add(drawnCard);
        GameFragment.sharedCards.remove(drawnCard);
        gameFragment.hideCardViews();
        gameFragment.initializeCardTags();
        // The log shows abilityPending before it is changed below.
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "MOMENTO AVVERSARIO " + gameFragment.abilityPending);
        if (GameDataStore.updated) {
            gameFragment.abilityPending = true;
        }
        gameFragment.startMultiplayerTurn();
        if (GameDataStore.updated) {
            // Reset after the turn starts, so later code sees false again.
            gameFragment.abilityPending = false;
        }
        dialog.dismiss();
    }
}
