/*
 * Tour step listener for the name label: when its showcase is dismissed, it simulates a tap on the
 * label so the user lands in whatever that label's click handler opens. Nothing happens when the
 * showcase is displayed.
 */
package net.solmerix.android.gwenty.act;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class NicknameWizardListener implements IShowcaseListener {
    final Activity_Option owner;

    NicknameWizardListener(Activity_Option owner) {
        this.owner = owner;
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    /**
     * Taps the name label. With an empty nickname, onResume has set that tap to open the nickname
     * dialog.
     */
    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        GwentyUtils.logDebug("GWENTY-OPTION", "QUI FINITO");
        // performClick runs the label's current OnClickListener synchronously; if none is set,
        // nothing opens.
        this.owner.findViewById(R.id.textViewutente).performClick();
    }
}
