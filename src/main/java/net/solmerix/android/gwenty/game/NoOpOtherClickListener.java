/*
 * Click listener whose onClick is empty, so a view given it accepts taps without any effect.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

class NoOpOtherClickListener implements View.OnClickListener {
    final GameFragment gameFragment;

    NoOpOtherClickListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
