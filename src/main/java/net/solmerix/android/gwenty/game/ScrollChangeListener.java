/*
 * One-shot scroll listener, used on API 23 and above. On the first scroll event it unregisters
 * itself and asks the fragment to show the board tutorial.
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;

import android.view.View;
import android.widget.ScrollView;

class ScrollChangeListener implements View.OnScrollChangeListener
{
    final ScrollOnEndListener owner;
    final ScrollView scrollView;

    ScrollChangeListener(ScrollOnEndListener owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        logDebug("GWENTY-GAMEFRAGMENT", "QUI SCROLL");
        // A single scroll produces many callbacks. Clearing the listener first means
        // showBoardTutorial is called only once.
        scrollView.setOnScrollChangeListener(null);
        owner.fragment.showBoardTutorial();
    }
}
