/*
 * Opens Activity_Option when the options image in MainActivity's layout is tapped, through the
 * application context.
 */
package net.solmerix.android.gwenty.game;

import android.content.Intent;
import android.view.View;

import net.solmerix.android.gwenty.act.Activity_Option;

class  OptionClickListener implements View.OnClickListener {
    final MainFragment fragment;

    OptionClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), Activity_Option.class));
    }
}
