/*
 * Final tour step: when its showcase is dismissed, it ends the second tour both in memory and in
 * storage, then closes the option screen.
 */
package net.solmerix.android.gwenty.act;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class NotificationWizardListener implements IShowcaseListener {
    final Activity_Option owner;

    NotificationWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    /**
     * Last stage. Clearing wizard_second stops onKeyDown from consuming keys and keeps onResume
     * from restarting the tour. The flag is also persisted.
     */
    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
        OpzioniGlobali.wizard_second = false;
        GameDataStore.setWizard2Shown(Activity_Option.activity);
        // Called last, so the tour flag is already cleared and saved when the activity goes away.
        Activity_Option.activity.finish();
    }
}
