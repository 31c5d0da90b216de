/*
 * Showcase callback for a wizard step that needs no follow-up when shown or dismissed. Unlike
 * FinishWizardListener, it leaves the wizard flags and the screen as they are, and its debug text
 * ends in an extra x.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Listener whose callbacks do nothing except log when onShowcaseDismissed is called.
 */
class TrabuccoWizardListener implements IShowcaseListener {
    final GameFragment fragment;

    TrabuccoWizardListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onShowcaseDisplayed(MaterialShowcaseView view) {
    }

    public void onShowcaseDismissed(MaterialShowcaseView view) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO x");
    }
}
