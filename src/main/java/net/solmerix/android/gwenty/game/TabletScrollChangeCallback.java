/*
 * Scroll listener for API 23 and up. On the first scroll event it logs and removes itself from the
 * scroll view; it starts no tutorial step, and its owner field is not read.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class TabletScrollChangeCallback implements View.OnScrollChangeListener {
    final TabletWizardScrollListener owner;
    final ScrollView scrollView;

    TabletScrollChangeCallback(TabletWizardScrollListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChange(View v, int i, int i1, int i2, int i3) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI SCROLL");
        scrollView.setOnScrollChangeListener(null);
    }
}
