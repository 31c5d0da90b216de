/*
 * One-shot scroll listener for API 23 and up. The first scroll event it receives removes it from
 * the scroll view and then starts the third-card tutorial through its owner's GameFragment.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class PhoneScrollChangeCallback implements View.OnScrollChangeListener {
    final PhoneWizardScrollListener owner;
    final ScrollView scrollView;

    PhoneScrollChangeCallback(PhoneWizardScrollListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChange(View v, int i, int i1, int i2, int i3) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SCROLL");
        // Clearing the listener before the call keeps later scroll events from starting that
        // tutorial again.
        scrollView.setOnScrollChangeListener(null);
        owner.game.showCardThreeTutorial();
    }
}
