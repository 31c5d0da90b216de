package net.solmerix.android.gwenty.act;

import a.a.a.a.f;
import a.a.a.a.h;

import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class NotificationWizardListener implements f {
    final Activity_Option owner;

    NotificationWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void a(h showcaseView) {
    }

    /**
     * Last stage. Clearing wizard_second stops onKeyDown from consuming keys and keeps onResume
     * from restarting the tour. The flag is also persisted.
     */
    @Override
    public void b(h showcaseView) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
        OpzioniGlobali.wizard_second = false;
        GameDataStore.setWizard2Shown(Activity_Option.activity);
        Activity_Option.activity.finish();
    }
}
