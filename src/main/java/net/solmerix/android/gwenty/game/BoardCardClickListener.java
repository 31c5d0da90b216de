/*
 * Binds one board Carta to a view so a tap opens GameFragment's card zoom for it; the tapped view
 * itself is passed along too.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.models.Carta;

/**
 * A tap hands this card to showCardZoom with arguments 0 and true.
 */
class BoardCardClickListener implements View.OnClickListener
{
    final GameFragment fragment;
    final Carta card;

    BoardCardClickListener(GameFragment fragment, Carta card) {
        this.fragment=fragment;
        this.card=card;
    }


    @Override
    public void onClick(View view) {
        fragment.showCardZoom(card, 0, view, true);
    }
}
