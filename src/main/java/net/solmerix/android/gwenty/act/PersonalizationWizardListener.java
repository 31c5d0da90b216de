package net.solmerix.android.gwenty.act;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class PersonalizationWizardListener implements f {
    final Activity_Option owner;

    PersonalizationWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void a(h showcaseView) {
    }

    /**
     * Only logs. The tour moves on from the next step's listener, NicknameWizardListener.
     */
    @Override
    public void b(h showcaseView) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
    }
}
