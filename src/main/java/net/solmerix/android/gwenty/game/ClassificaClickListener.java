/*
 * Opens Activity_Classifica when its button on the main screen is tapped, using the application
 * context for the Intent.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_Classifica;

class  ClassificaClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ClassificaClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), Activity_Classifica.class));
    }
}
