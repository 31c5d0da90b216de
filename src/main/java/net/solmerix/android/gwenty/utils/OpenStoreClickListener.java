/*
 * Dialog button listener used by showStoreDialog's OK button. On click it first dismisses the
 * dialog, then starts Activity_Negozio from the activity captured at construction.
 */
package net.solmerix.android.gwenty.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import net.solmerix.android.gwenty.act.Activity_Negozio;

/**
 * Opens the "Negozio" activity
 */

final class OpenStoreClickListener implements DialogInterface.OnClickListener {
    final Activity p;

    OpenStoreClickListener(Activity pActivity) {
        p = pActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent myIntent = new Intent(p, Activity_Negozio.class);
        p.startActivity(myIntent);
    }
}
