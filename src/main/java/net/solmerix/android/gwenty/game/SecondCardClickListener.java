/*
 * When a tutorial showcase is dismissed with the wizard flag on, this simulates a tap on the
 * imageViewcarta2 view, so that view's click handler runs as if the user had tapped it.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class SecondCardClickListener implements IShowcaseListener {
    final GameFragment game;

    SecondCardClickListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) { }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // The view is looked up on game.activity rather than on game.rootView.
        if (OpzioniGlobali.wizard) game.activity.findViewById(R.id.imageViewcarta2).performClick();
    }
}
