/*
 * One-shot scroll listener for API levels below 23, attached through the ViewTreeObserver. It
 * removes itself on the first change and then shows the board tutorial.
 */
package net.solmerix.android.gwenty.game;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener
{
    final ScrollOnEndListener owner;
    final ScrollView scrollView;

    ScrollChangedListener(ScrollOnEndListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        // It removes itself before the tutorial call, so repeated scroll notifications cannot
        // trigger it again.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        owner.fragment.showBoardTutorial();
    }
}
