/*
 * Cancel button of the single-account confirmation dialog; it closes the dialog without
 * registering anything.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class  DismissDialogListener implements DialogInterface.OnClickListener {
    final RegisterClickListener listener;

    DismissDialogListener(RegisterClickListener registerClickListener) {
        listener = registerClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
