/*
 * Click handler that plays a card through addOwnDoubler(2). It clears the overlays, removes the
 * card from boardCards, hides the clicked view, updates the score and ends the turn. In an online
 * game (GameDataStore.updated) it then sends the play tagged "2", after setting pauseLength to 10.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.storage.GameDataStore;

class OwnRowTwoPlayListener implements View.OnClickListener {
    final GameFragment gameFragment;
    final Carta card;
    final View view;

    OwnRowTwoPlayListener(GameFragment gameFragment, Carta card, View view) {
        this.gameFragment = gameFragment;
        this.card = card;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        gameFragment.removeCardOverlays();
        GameFragment.boardCards.remove(card);
        gameFragment.addOwnDoubler(2);
        view.setVisibility(View.GONE);
        gameFragment.updateScore();
        gameFragment.endTurn();
        if (GameDataStore.updated) {
            gameFragment.pauseLength = 10;
            // The request goes out only after endTurn has returned.
            gameFragment.sendPlayRequest(card, "2");
        }
    }
}
