/*
 * When a tutorial showcase is dismissed with the wizard flag on, this binds the first board card
 * to the imageViewcarta view, through bindCardView with index 0.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class FirstCardWizardListener implements IShowcaseListener {
    final GameFragment game;

    FirstCardWizardListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) { }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // This reads the static boardCards at index 0, so the list must hold at least one card
        // whenever the wizard is on.
        if (OpzioniGlobali.wizard) game.bindCardView(0, GameFragment.boardCards.get(0), game.rootView.findViewById(R.id.imageViewcarta));
    }
}
