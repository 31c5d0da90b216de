/*
 * Opens Activity_ChangeFazioni from its main-screen button, building the Intent from the hosting
 * activity.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_ChangeFazioni;

class  FazioniClickListener implements View.OnClickListener {
    final MainFragment fragment;

    FazioniClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.activity, Activity_ChangeFazioni.class));
    }
}
