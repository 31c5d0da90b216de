/*
 * Listener for the personalization step of the tour; its only work is a debug log on dismissal,
 * and showing the showcase does nothing.
 */
package net.solmerix.android.gwenty.act;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class PersonalizationWizardListener implements IShowcaseListener {
    final Activity_Option owner;

    PersonalizationWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    /**
     * Only logs. The tour moves on from the next step's listener, NicknameWizardListener.
     */
    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        // Uses the same tag and text as the other tour listeners, so the log alone does not show
        // which step ended.
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
    }
}
