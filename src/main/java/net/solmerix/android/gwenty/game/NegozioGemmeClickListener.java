/*
 * Opens Activity_Negozio when the gem counter frame in MainActivity's layout is tapped, using the
 * application context.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_Negozio;

class  NegozioGemmeClickListener implements View.OnClickListener {
    final MainFragment fragment;

    NegozioGemmeClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), Activity_Negozio.class));
    }
}
