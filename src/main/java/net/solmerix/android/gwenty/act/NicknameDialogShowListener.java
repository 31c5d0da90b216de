/*
 * Runs when the nickname dialog appears and replaces the click handling on its two buttons. It
 * holds the dialog and its inflated view, so the cancel and confirm listeners and the request
 * callbacks below them can dismiss the dialog and reach its views.
 */
package net.solmerix.android.gwenty.act;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

class NicknameDialogShowListener implements DialogInterface.OnShowListener {
    final NicknameClickListener parent;
    final AlertDialog alertDialog;
    final View settDialogView;

    NicknameDialogShowListener(NicknameClickListener parent, AlertDialog alertDialog, View settDialogView) {
        this.parent = parent;
        this.alertDialog = alertDialog;
        this.settDialogView = settDialogView;
    }

    /**
     * Runs at show time, when the buttons exist. -1 and -2 equal DialogInterface.BUTTON_POSITIVE
     * and BUTTON_NEGATIVE.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // A button's own OnClickListener replaces AlertDialog's handler, so a tap no longer closes
        // the dialog by itself; each listener calls dismiss when needed.
        this.alertDialog.getButton(-2).setOnClickListener(new NicknameCancelClickListener(this));
        this.alertDialog.getButton(-1).setOnClickListener(new NicknameConfirmClickListener(this));
    }
}
