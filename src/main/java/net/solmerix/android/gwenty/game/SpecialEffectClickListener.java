/*
 * Click handler that runs playSpecialEffect and only then removes the card overlays, so the effect
 * runs while they are still on screen.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

class SpecialEffectClickListener implements View.OnClickListener {
    final GameFragment gameFragment;

    SpecialEffectClickListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(View view) {
        gameFragment.playSpecialEffect();
        gameFragment.removeCardOverlays();
    }
}
