// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common): a small working
// replacement written from this project's callers. The stand-ins of the services this app uses are always present,
// so the check answers SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** True for services missing (1), needing an update (2) or disabled (3). */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // A bare message dialog; the library's dialog offers the fix and reports its outcome back
        // under requestCode.
        return new AlertDialog.Builder(activity).setMessage("Google Play services: error " + errorCode).create();
    }
}
