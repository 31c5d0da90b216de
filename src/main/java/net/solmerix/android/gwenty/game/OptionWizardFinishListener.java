/*
 * Attached only to the final step of MainFragment.startWizard, so dismissing that step moves the
 * player from the main screen to Activity_Option.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import android.content.Intent;

import net.solmerix.android.gwenty.act.Activity_Option;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Listener for the last wizard step: onShowcaseDisplayed() does nothing, onShowcaseDismissed() opens Activity_Option when the step is
 * finished.
 */
class  OptionWizardFinishListener implements IShowcaseListener {
    final MainFragment fragment;

    OptionWizardFinishListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView fancyShowCaseView) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView fancyShowCaseView) {
        GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI FINITO");
        // Uses the application context with the fragment's startActivity; getActivity must still
        // be non-null when the step is dismissed.
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(),Activity_Option.class));
    }
}
