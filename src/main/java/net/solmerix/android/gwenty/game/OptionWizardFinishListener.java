package net.solmerix.android.gwenty.game;

import a.a.a.a.f;
import a.a.a.a.h;

import android.content.Intent;

import net.solmerix.android.gwenty.act.Activity_Option;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Listener for the last wizard step: a() does nothing, b() opens Activity_Option when the step is
 * finished.
 */
class  OptionWizardFinishListener implements f {
    final MainFragment fragment;

    OptionWizardFinishListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void a(h fancyShowCaseView) {

    }

    @Override
    public void b(h fancyShowCaseView) {
        GwentyUtils.logDebug("GWENTY-MAINFRAGMENT", "QUI FINITO");
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(),Activity_Option.class));
    }
}
