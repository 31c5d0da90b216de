/*
 * Global layout listener that holds off MainFragment's reveal animation until revealLayout has
 * been laid out. It removes itself on the first callback, then posts a MainRevealRunnable that
 * keeps this listener as its route back to the fragment.
 */
package net.solmerix.android.gwenty.game;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * One-shot: on the first layout pass it unregisters itself and schedules the reveal.
 */
class  MainRevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment fragment;

    MainRevealLayoutListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onGlobalLayout() {
        // Remove the listener before proceeding
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.revealLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        } else {
            fragment.revealLayout.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        }

        // The reveal runs 50 ms after layout.
        fragment.revealLayout.postDelayed(new MainRevealRunnable(this),
                50);
    }
}
