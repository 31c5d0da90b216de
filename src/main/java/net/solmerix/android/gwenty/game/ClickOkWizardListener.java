/*
 * When a tutorial showcase is dismissed and the wizard flag is on, this presses the confirm button
 * of the game's card dialog in code, so the walkthrough moves on without the user tapping it.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class ClickOkWizardListener implements IShowcaseListener {
    final GameFragment game;

    ClickOkWizardListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView intro) { }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView intro) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // The button is looked up in game.cardDialog, so that dialog must already hold a
        // buttonokgiocacarta view. With the wizard off, dismissal only logs.
        if (OpzioniGlobali.wizard) game.cardDialog.findViewById(R.id.buttonokgiocacarta).performClick();
    }
}
