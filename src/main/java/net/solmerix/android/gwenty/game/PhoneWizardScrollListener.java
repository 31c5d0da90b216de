/*
 * On dismissal of a tutorial showcase with the wizard on, this moves the tutorial to the
 * third-card step. On phones it first waits for a scroll event: it registers
 * PhoneScrollChangeCallback from API 23 or PhoneScrollChangedCallback below, then scrolls the game
 * view to the bottom. On tablets it calls showCardThreeTutorial straight away.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import android.os.Build;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class PhoneWizardScrollListener implements IShowcaseListener {
    final GameFragment game;

    PhoneWizardScrollListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) { }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO x");
        if (OpzioniGlobali.wizard) {

            // The device type comes from the isTablet boolean resource.
            if (!game.getResources().getBoolean(R.bool.isTablet)) {

                final ScrollView scrollView = (ScrollView) game.rootView.findViewById(R.id.scrollviewgame);
                //SCROLLVIEW LISTENER
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // The callback is registered before fullScroll, so the scroll that call starts
                    // can trigger the next step.
                    scrollView.setOnScrollChangeListener(new PhoneScrollChangeCallback(this, scrollView));
                } else {
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new PhoneScrollChangedCallback(this, scrollView));
                }
                //SMOOTH
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            } else {
                game.showCardThreeTutorial();
            }
        }
    }
}
