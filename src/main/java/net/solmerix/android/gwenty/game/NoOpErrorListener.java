package net.solmerix.android.gwenty.game;

import com.android.a.ab;
import com.android.a.v;

/**
 * Implements v with an empty a, so every ab passed in is dropped.
 */
class NoOpErrorListener implements v {
    final GameFragment gameFragment;

    NoOpErrorListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void a(ab error) {
    }
}
