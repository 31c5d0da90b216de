/*
 * Click handler that plays a card into the soldier row. It clears the overlays, takes the card out
 * of the static boardCards list and passes it, or a soldier copy of it, to addSoldierCard. It then
 * hides the clicked view, updates the score and ends the turn. When GameDataStore.updated is set,
 * it also sends the play with row tag "0" after setting pauseLength to 10.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.storage.GameDataStore;

class SoldierPlayListener implements View.OnClickListener {
    final GameFragment gameFragment;
    final Carta card;
    final int kind;
    final View view;

    SoldierPlayListener(GameFragment gameFragment, Carta card, int kind, View view) {
        this.gameFragment = gameFragment;
        this.card = card;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        gameFragment.removeCardOverlays();
        GameFragment.boardCards.remove(card);
        // The CartaSoldato cast is taken only when kind is 1. Any other kind goes through the copy
        // below, which carries over only valore, tipomazzo and effettospeciale.
        if (kind == 1) {
            gameFragment.addSoldierCard((CartaSoldato) card);
        } else {
            // Other card kinds are copied into a soldier card for this row
            CartaSoldato converted = new CartaSoldato();
            converted.valore = card.valore;
            converted.tipomazzo = card.tipomazzo;
            converted.effettospeciale = card.effettospeciale;
            gameFragment.addSoldierCard(converted);
        }
        view.setVisibility(View.GONE);
        gameFragment.updateScore();
        gameFragment.endTurn();
        if (GameDataStore.updated) {
            gameFragment.pauseLength = 10;
            // The original card is sent, not the converted copy, and only after endTurn has
            // returned.
            gameFragment.sendPlayRequest(card, "0");
        }
    }
}
