package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Listener for every wizard step but the last: a() does nothing, b() only logs.
 */
class  WizardEndListener implements f {
    final MainFragment fragment;

    WizardEndListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void a(h fancyShowCaseView) {

    }

    @Override
    public void b(h fancyShowCaseView) {
        GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI FINITO");
    }
}
