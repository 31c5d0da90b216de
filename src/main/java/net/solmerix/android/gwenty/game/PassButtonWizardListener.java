package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Listener whose callbacks do nothing except log when b is called.
 */
class PassButtonWizardListener implements f {
    final GameFragment fragment;

    PassButtonWizardListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void a(h view) {
    }

    public void b(h view) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
    }
}
