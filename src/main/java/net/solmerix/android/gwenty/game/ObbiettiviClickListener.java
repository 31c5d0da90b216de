/*
 * Opens Activity_Obbiettivi from the objectives icon, whose image is switched by
 * MainFragment.refreshObjectiveImage.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_Obbiettivi;

class  ObbiettiviClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ObbiettiviClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), Activity_Obbiettivi.class));
    }
}
