/*
 * Cancel button of the nickname dialog, installed by NicknameDialogShowListener once the dialog is
 * showing. During the second tour it moves on to the scroll step, just as NicknameUpdateListener
 * does on success.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;

import net.solmerix.android.gwenty.models.OpzioniGlobali;

class NicknameCancelClickListener implements View.OnClickListener {
    final NicknameDialogShowListener parent;

    NicknameCancelClickListener(NicknameDialogShowListener parent) {
        this.parent = parent;
    }

    /**
     * Cancel leaves the nickname empty but still continues the tour, if one is running.
     */
    @Override
    public void onClick(View view) {
        this.parent.alertDialog.dismiss();
        if(OpzioniGlobali.wizard_second) {
            this.parent.parent.owner.showScrollWizard();
        }
    }
}
