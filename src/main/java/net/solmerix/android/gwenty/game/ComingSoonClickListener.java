/*
 * Click listener that LevelsFragment.showLevel attaches to the coming-soon image in slot one.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

class ComingSoonClickListener implements View.OnClickListener {
    final private LevelsFragment owner;

    ComingSoonClickListener(LevelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
