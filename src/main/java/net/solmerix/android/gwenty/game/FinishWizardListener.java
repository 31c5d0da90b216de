/*
 * Showcase listener that ends the tutorial wizard once its last showcase is dismissed. It clears
 * the static wizard flags that GameKeyListener also reads, saves the shown state through
 * GameDataStore with the application context, and then leaves the game screen.
 */
package net.solmerix.android.gwenty.game;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * When onShowcaseDismissed is called, the wizard is marked as done before leaving the screen.
 */
class FinishWizardListener implements IShowcaseListener {
    final GameFragment fragment;

    FinishWizardListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    /**
     * Showing the showcase needs no action; only its dismissal matters.
     */
    public void onShowcaseDisplayed(MaterialShowcaseView view) {
    }

    public void onShowcaseDismissed(MaterialShowcaseView view) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // Clears both in-memory flags and saves the shown state, so the wizard is not offered
        // again.
        GameFragment.wizardActive = false;
        OpzioniGlobali.wizard = false;
        GameDataStore.setWizardShown(this.fragment.activity.getApplicationContext());
        // If popping the back stack throws, for example when getActivity returns null,
        // showFirstFragment(false) is used as the other way out of the screen.
        try {
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            MainActivity.showFirstFragment(false);
        }
    }
}
