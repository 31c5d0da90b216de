/*
 * Listener for lower API levels on the view tree observer. It unregisters itself on the first
 * scroll change, then calls showFinishTutorial exactly once.
 */
package net.solmerix.android.gwenty.game;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollChangedCallback implements ViewTreeObserver.OnScrollChangedListener {
    final WizardScrollListener owner;
    final ScrollView scrollView;

    ScrollChangedCallback(WizardScrollListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        owner.game.showFinishTutorial();
    }
}
