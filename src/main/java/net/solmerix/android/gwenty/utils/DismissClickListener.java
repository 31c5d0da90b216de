/*
 * Dialog button listener that closes the dialog its button belongs to when pressed.
 */
package net.solmerix.android.gwenty.utils;

import android.content.DialogInterface;

/**
 * Dismisses the dialog
 */

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
