/*
 * On dismissal with the wizard on, this branches on the isTablet resource. On phones it registers
 * a one-shot callback, TabletScrollChangeCallback from API 23 or TabletScrollChangedCallback
 * below, then scrolls the game view to the bottom; those callbacks only unregister themselves, so
 * no further step follows on that path. On tablets it calls showCardTutorial directly.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import android.os.Build;
import android.widget.ScrollView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class TabletWizardScrollListener implements IShowcaseListener {
    final GameFragment game;

    TabletWizardScrollListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO x");
        if (OpzioniGlobali.wizard) {
            if (!game.getResources().getBoolean(R.bool.isTablet)) {
                final ScrollView scrollView = (ScrollView) game.rootView.findViewById(R.id.scrollviewgame);
                //SCROLLVIEW LISTENER
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // The callback is registered before fullScroll, so the scroll that call starts
                    // reaches it.
                    scrollView.setOnScrollChangeListener(new TabletScrollChangeCallback(this, scrollView));
                } else {
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new TabletScrollChangedCallback(this, scrollView));
                }
                //SMOOTH
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            } else {
                game.showCardTutorial();
            }
        }
    }
}
