// Stand-in for a Google Play services internal (com.google.android.gms.b.o, device-state helper used by
// WakeLockTracker): a small working replacement written from this project's callers.
package com.google.android.gms.b;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

public final class o {
    /** Device state: bit 1 screen on, bit 0 charging. */
    public static int a(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = power != null && power.isInteractive();
        Intent battery = battery(context);
        boolean charging = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        return (screenOn ? 2 : 0) | (charging ? 1 : 0);
    }

    /** Battery level as a fraction, NaN when unknown. */
    public static float b(Context context) {
        Intent battery = battery(context);
        if (battery == null) return Float.NaN;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? Float.NaN : level / (float) scale;
    }

    private static Intent battery(Context context) {
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
