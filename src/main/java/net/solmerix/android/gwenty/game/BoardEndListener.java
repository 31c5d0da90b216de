/*
 * Showcase listener whose only action is a GwentyUtils.logDebug call when the showcase is
 * dismissed; the GameFragment it is built with is stored, but neither callback reads it.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class BoardEndListener implements IShowcaseListener {
    final GameFragment game;

    BoardEndListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
    }
}
