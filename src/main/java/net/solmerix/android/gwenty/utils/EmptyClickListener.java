/*
 * Dialog button listener with an empty body; pressing its button runs no extra code.
 */
package net.solmerix.android.gwenty.utils;

import android.content.DialogInterface;

/**
 * Does nothing
 */

final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
