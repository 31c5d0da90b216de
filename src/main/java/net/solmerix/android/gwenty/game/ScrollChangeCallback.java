/*
 * One-shot scroll listener for API 23 and up, owned by WizardScrollListener. The first scroll
 * event detaches it from the scroll view and then asks the GameFragment for the finish tutorial.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class ScrollChangeCallback implements View.OnScrollChangeListener {
    final WizardScrollListener owner;
    final ScrollView scrollView;

    ScrollChangeCallback(WizardScrollListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChange(View v, int i, int i1, int i2, int i3) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SCROLL");
        // Detached before the call so that later scrolls do not repeat it.
        scrollView.setOnScrollChangeListener(null);
        owner.game.showFinishTutorial();
    }
}
