/*
 * Click handler for the leader card that gates its use on the fragment's coinFlipped flag. While
 * that flag is unset, the leader card is handed to placeCardInRow together with the clicked view.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.R;

/**
 * Leader ability button. Once coinFlipped is set, each press only shows a toast and the ability is
 * not used again.
 */
class LeaderCardClickListener implements View.OnClickListener {
    final GameFragment fragment;

    LeaderCardClickListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onClick(View view) {
        if (this.fragment.coinFlipped) {
            // The toast text is the localized string converted to upper case with the default
            // locale.
            Toast.makeText(this.fragment.getActivity().getApplicationContext(), this.fragment.activity.getString(R.string.abilita_gia_usata_in_partita).toUpperCase(), Toast.LENGTH_LONG).show();
            return;
        }
        // The value -99 is passed to placeCardInRow as is.
        this.fragment.placeCardInRow(this.fragment.leaderCard, -99, view);
    }
}
