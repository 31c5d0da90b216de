/*
 * Given by MainFragment.showHint to each tour step except the last; dismissing such a step is only
 * logged, and nothing else is triggered here.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Listener for every wizard step but the last: onShowcaseDisplayed() does nothing, onShowcaseDismissed() only logs.
 */
class  WizardEndListener implements IShowcaseListener {
    final MainFragment fragment;

    WizardEndListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView fancyShowCaseView) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView fancyShowCaseView) {
        // Same log tag and text as the final step's listener.
        GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI FINITO");
    }
}
