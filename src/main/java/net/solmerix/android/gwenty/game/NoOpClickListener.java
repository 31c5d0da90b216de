/*
 * Click listener that does nothing, so a view given it accepts taps without any effect.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final GameFragment gameFragment;

    NoOpClickListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
