/*
 * Click handler whose only action is removeCardOverlays, so a tap just dismisses the card
 * overlays.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

class RemoveOverlaysClickListener implements View.OnClickListener {
    final GameFragment gameFragment;

    RemoveOverlaysClickListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onClick(View view) {
        gameFragment.removeCardOverlays();
    }
}
