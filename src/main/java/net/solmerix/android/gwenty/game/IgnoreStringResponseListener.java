package net.solmerix.android.gwenty.game;

import com.android.a.w;

/**
 * Implements w<String> with an empty a, so every string response is discarded.
 */
class IgnoreStringResponseListener implements w<String> {
    final GameFragment gameFragment;

    IgnoreStringResponseListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void a(String response) {
    }
}
