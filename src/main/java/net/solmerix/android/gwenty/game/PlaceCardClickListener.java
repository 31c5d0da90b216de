/*
 * Click handler that reads the Carta stored as the clicked view's tag and passes it, with the
 * fixed slot, to placeCardInRow.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.models.Carta;

class PlaceCardClickListener implements View.OnClickListener {
    final GameFragment gameFragment;
    final int slot;

    PlaceCardClickListener(GameFragment gameFragment, int slot) {
        this.gameFragment = gameFragment;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        // A tag of another type throws ClassCastException; a missing tag gives null.
        Carta card = (Carta) view.getTag();
        gameFragment.placeCardInRow(card, slot, view);
    }
}
