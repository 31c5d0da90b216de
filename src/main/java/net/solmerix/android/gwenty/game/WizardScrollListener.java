/*
 * On dismissal with the wizard on, this leads the tutorial to its finish step. On phones it
 * registers ScrollChangeCallback from API 23 or ScrollChangedCallback below, either of which calls
 * showFinishTutorial on the first scroll. On tablets it calls showFinishTutorial directly. In both
 * cases the game view is then scrolled to the bottom.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import android.os.Build;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class WizardScrollListener implements IShowcaseListener {
    final GameFragment game;

    WizardScrollListener(GameFragment game) {
        this.game = game;
    }

    /**
     * Left empty; only onShowcaseDismissed acts in this listener.
     */
    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO x");
        if (OpzioniGlobali.wizard) {
            // The scroll view is fetched before the branch because the final fullScroll runs on
            // tablets too.
            final ScrollView scrollView = (ScrollView) game.rootView.findViewById(R.id.scrollviewgame);

            if (!game.getResources().getBoolean(R.bool.isTablet)) {

                //SCROLLVIEW LISTENER
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    scrollView.setOnScrollChangeListener(new ScrollChangeCallback(this, scrollView));
                } else {
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedCallback(this, scrollView));
                }
            } else {
                game.showFinishTutorial();
            }

            // On phones this scroll comes after registration, so the scroll it causes can fire the
            // callback that shows the finish step.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
}
