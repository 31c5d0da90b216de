/*
 * Shows the rules screen by asking MainActivity to switch to its second fragment.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.MainActivity;

class  RulesClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RulesClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity.showSecondFragment(true);
    }
}
