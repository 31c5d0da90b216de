/*
 * Tutorial-step callback for a MaterialShowcaseView, built with the GameFragment that shows the
 * step.
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Only writes a debug log in onShowcaseDismissed and does nothing in onShowcaseDisplayed.
 */
class DealEndListener implements IShowcaseListener
{
    /**
     * Held for the life of the listener; neither callback below reads it.
     */
    final GameFragment fragment;
    DealEndListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView animator) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView animator) {
          logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
    }
}
