package net.solmerix.android.gwenty.act;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

class Activity_Option$13$1 implements DialogInterface.OnShowListener {
    final Activity_Option$13 parent;
    final AlertDialog alertDialog;
    final View settDialogView;

    Activity_Option$13$1(Activity_Option$13 parent, AlertDialog alertDialog, View settDialogView) {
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
        this.alertDialog.getButton(-2).setOnClickListener(new Activity_Option$13$1$1(this));
        this.alertDialog.getButton(-1).setOnClickListener(new Activity_Option$13$1$2(this));
    }
}
