package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.models.Carta;

/**
 * A tap hands this card to gestioneGiocata with arguments 0 and true.
 */
class CardClickListener implements View.OnClickListener
{
    final GameFragment fragment;
    final Carta card;

    CardClickListener(GameFragment fragment, Carta card) {
        this.fragment=fragment;
        this.card=card;
    }


    @Override
    public void onClick(View view) {
        fragment.gestioneGiocata(card, 0, view, true);
    }
}
