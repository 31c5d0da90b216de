/*
 * Counterpart for lower API levels on the view tree observer. It unregisters itself on the first
 * scroll change and does nothing else, leaving its owner reference unused.
 */
package net.solmerix.android.gwenty.game;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class TabletScrollChangedCallback implements ViewTreeObserver.OnScrollChangedListener {
    final TabletWizardScrollListener owner;
    final ScrollView scrollView;

    TabletScrollChangedCallback(TabletWizardScrollListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }
}
