/*
 * Click handler that shows the opponent's ruler ability in the zoomed card view. On every click it
 * builds a fresh CartaRegnante from the fazione of the current level's cpuLivello, so nothing is
 * kept between clicks. It passes the card to showCardZoom with no view.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.CartaRegnante;

/**
 * Opponent ruler button.
 */
class OpponentFactionClickListener implements View.OnClickListener {
    final GameFragment fragment;

    OpponentFactionClickListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onClick(View view) {
        // The toast is only a notice. The ruler effect below is applied whether or not cardsDealt
        // is set.
        if (this.fragment.cardsDealt) {
            Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.avversario_gia_giocato_regnante, Toast.LENGTH_LONG).show();
        }
        // Only tipomazzo and effettospeciale are filled in; all other fields keep CartaRegnante's
        // defaults.
        CartaRegnante cartaRegnante = new CartaRegnante();
        // The ruler card takes its deck type and effect from the CPU level's faction. The value
        // -99 and the true flag are passed as they are to showCardZoom.
        cartaRegnante.tipomazzo = this.fragment.currentLevel.cpuLivello.fazione.specialskill;
        cartaRegnante.effettospeciale = this.fragment.currentLevel.cpuLivello.fazione.skillregnante;
        this.fragment.showCardZoom(cartaRegnante, -99, null, true);
    }
}
