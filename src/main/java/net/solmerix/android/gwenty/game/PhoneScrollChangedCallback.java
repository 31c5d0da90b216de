/*
 * One-shot scroll listener for lower API levels, registered on the view tree observer. On the
 * first change it unregisters itself and then calls showCardThreeTutorial once.
 */
package net.solmerix.android.gwenty.game;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class PhoneScrollChangedCallback implements ViewTreeObserver.OnScrollChangedListener {
    final PhoneWizardScrollListener owner;
    final ScrollView scrollView;

    PhoneScrollChangedCallback(PhoneWizardScrollListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        owner.game.showCardThreeTutorial();
    }
}
