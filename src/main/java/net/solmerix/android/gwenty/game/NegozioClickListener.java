/*
 * Opens Activity_Negozio from the main-screen shop button, with the hosting activity as the
 * Intent's context.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_Negozio;

class  NegozioClickListener implements View.OnClickListener {
    final MainFragment fragment;

    NegozioClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.activity, Activity_Negozio.class));
    }
}
