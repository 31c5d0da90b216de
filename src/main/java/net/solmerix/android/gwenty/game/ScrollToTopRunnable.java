/*
 * Delayed task posted by LevelsFragment.onCreateView that scrolls the level ScrollView to its
 * bottom with fullScroll(FOCUS_DOWN); any exception is printed rather than thrown.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;

class ScrollToTopRunnable implements Runnable {
    final private LevelsFragment owner;

    ScrollToTopRunnable(LevelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            ((ScrollView) owner.rootView.findViewById(R.id.scrollview_livelli)).fullScroll(View.FOCUS_DOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
