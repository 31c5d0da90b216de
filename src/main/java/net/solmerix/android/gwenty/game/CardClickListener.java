/*
 * Click handler for a card in hand. It clears the overlays and takes the card off the static
 * boardCards list, unless the card is exactly a CartaSpeciale with tipodicarta 0. It then hands
 * the index, card and view to bindCardView. In an online game (GameDataStore.updated) it also
 * sends the play, except for those same special cards and for cards with effettospeciale 2.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class CardClickListener implements View.OnClickListener {
    final GameFragment gameFragment;
    final Carta card;
    final int index;
    final View view;

    CardClickListener(GameFragment gameFragment, Carta card, int index, View view) {
        this.gameFragment = gameFragment;
        this.card = card;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        gameFragment.removeCardOverlays();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CLICK SU CARTA");
        // The check compares exact class names, so a subclass of CartaSpeciale counts as
        // non-special here and is removed.
        if (!card.getClass().getName().equals(CartaSpeciale.class.getName())
                || card.tipodicarta != 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI TOLGO DA MAZZO CARTA");
            GameFragment.boardCards.remove(card);
        }
        gameFragment.bindCardView(index, card, view);
        if (GameDataStore.updated
                && (!card.getClass().getName()
                .equals(CartaSpeciale.class.getName()) || card.tipodicarta != 0)
                && !(card.effettospeciale == 2)) {
            // pauseLength is set to 10 before the request, as in the other play handlers.
            gameFragment.pauseLength = 10;
            gameFragment.sendPlayRequest(card, null);
        }
    }
}
