package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * When b is called, the wizard is marked as done before leaving the screen.
 */
class FinishWizardListener implements f {
    final GameFragment fragment;

    FinishWizardListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void a(h view) {
    }

    public void b(h view) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
        // Clears both in-memory flags and saves the shown state, so the wizard is not offered
        // again.
        GameFragment.wizardActive = false;
        OpzioniGlobali.wizard = false;
        GameDataStore.setWizardShown(this.fragment.activity.getApplicationContext());
        try {
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            MainActivity.showFirstFragment(false);
        }
    }
}
