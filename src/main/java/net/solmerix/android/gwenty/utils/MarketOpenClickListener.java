/*
 * Dialog button listener that, when pressed, opens the market details page for the stored package
 * name through openMarketUrl, using the activity it was built with.
 */
package net.solmerix.android.gwenty.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Open an app page on the market app
 */
final class MarketOpenClickListener implements DialogInterface.OnClickListener {
    final Activity p;
    final String x;

    MarketOpenClickListener(Activity pActivity, String pName) {
        p = pActivity;
        x = pName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GwentyUtils.openMarketUrl(p, "market://details?id=", x);
    }
}
