/*
 * Runs when a tutorial showcase is dismissed and, if the wizard option is on, leads into the board
 * tutorial. On tablets the tutorial is shown at once. On other devices the game scroll view is
 * first scrolled to the bottom, and the tutorial is shown by a one-shot listener on the first
 * scroll event.
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;
import static net.solmerix.android.gwenty.utils.GwentyUtils.logException;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;

class ScrollOnEndListener implements IShowcaseListener
{
final GameFragment fragment;
ScrollOnEndListener(GameFragment fragment){
    this.fragment=fragment;
}

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView animator) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView animator) {
        // Any exception, such as a failed view lookup or cast, is logged and swallowed, so
        // dismissing the showcase never propagates an error.
        try {
            logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");

            if (OpzioniGlobali.wizard) {

                if (!fragment.getResources().getBoolean(R.bool.isTablet)) {
                    ScrollView scrollView = (ScrollView) fragment.rootView.findViewById(R.id.scrollviewgame);
                    // View.setOnScrollChangeListener exists only from API 23, so older devices use
                    // the ViewTreeObserver listener instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this, scrollView));
                    } else {
                        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this, scrollView));
                    }

                    // The listener is registered before this scroll so the scroll's own events
                    // reach it. If the view is already at the bottom and no scroll happens, the
                    // tutorial waits for a later scroll.
                    scrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    fragment.showBoardTutorial();
                }
            }

        }catch(Exception e){
            logException("GWENTY-GAMEFRAGMENT", e);
        }
    }
}
