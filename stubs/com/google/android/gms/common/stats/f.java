// Stand-in for a Google Play services internal (com.google.android.gms.common.stats.f, stats constants used by
// WakeLockTracker): a small working replacement written from this project's callers.
package com.google.android.gms.common.stats;

import android.content.ComponentName;

final class f {
    /** The stats logging service. */
    static final ComponentName a = new ComponentName("com.google.android.gms",
            "com.google.android.gms.common.stats.GmsCoreStatsService");
    /** Logging level off. */
    static final int b = 0;
}
