/*
 * OK button of the 409 registration-error dialog; it only closes the dialog, and the guest state
 * is left as it was.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

class  RegisterErrorDismissListener implements DialogInterface.OnClickListener {
    final RegisterErrorListener listener;

    RegisterErrorDismissListener(RegisterErrorListener registerErrorListener) {
        listener = registerErrorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
