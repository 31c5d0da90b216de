/*
 * When a tutorial showcase is dismissed with the wizard flag on, this binds the second board card
 * to the imageViewcarta3 view, through bindCardView with index 1.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class SecondCardWizardListener implements IShowcaseListener {
    final GameFragment game;

    SecondCardWizardListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) { }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // boardCards must hold at least two cards when the wizard is on, since index 1 is read.
        if (OpzioniGlobali.wizard) game.bindCardView(1, GameFragment.boardCards.get(1), game.rootView.findViewById(R.id.imageViewcarta3));
    }
}
