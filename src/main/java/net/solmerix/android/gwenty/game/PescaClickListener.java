/*
 * Opens Activity_Pesca_Nuove_Carte after copying the stored faction choice into
 * OpzioniGlobali.fazionepesca.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_Pesca_Nuove_Carte;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

class  PescaClickListener implements View.OnClickListener {
    final MainFragment fragment;

    PescaClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        // Set before the activity starts so the value is already in place at launch, and read
        // fresh from storage on every tap.
        OpzioniGlobali.fazionepesca = GameDataStore.getFactionChoice(fragment.activity.getApplicationContext());
        fragment.startActivity(new Intent(fragment.activity, Activity_Pesca_Nuove_Carte.class));
    }
}
