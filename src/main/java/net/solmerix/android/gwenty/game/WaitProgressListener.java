/*
 * Drives the game fragment's progress ring during a wait. Each countdown value becomes the ring's
 * title, and the end of the run puts the localized fatto string in the subtitle; onStart does
 * nothing.
 */
package net.solmerix.android.gwenty.game;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.CountdownListener;

/**
 * Countdown listener that shows each tick value as the progress title and marks completion in the
 * subtitle.
 */
class WaitProgressListener implements CountdownListener {
    final GameFragment fragment;

    WaitProgressListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onTick(int i) {
        this.fragment.progressBar.setTitle(String.valueOf(i));
    }

    public void onFinish() {
        this.fragment.progressBar.setSubTitle(this.fragment.activity.getString(R.string.fatto));
    }

    public void onStart() {
    }
}
