package net.solmerix.android.gwenty.act;

import android.content.DialogInterface;
import android.support.v7.a.j;
import android.view.View;

class Activity_Option$13$1 implements DialogInterface.OnShowListener {
    final Activity_Option$13 parent;
    final j alertDialog;
    final View settDialogView;

    Activity_Option$13$1(Activity_Option$13 parent, j alertDialog, View settDialogView) {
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
        this.alertDialog.a(-2).setOnClickListener(new Activity_Option$13$1$1(this));
        this.alertDialog.a(-1).setOnClickListener(new Activity_Option$13$1$2(this));
    }
}
