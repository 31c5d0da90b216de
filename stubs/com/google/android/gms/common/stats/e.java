// Stand-in for a Google Play services internal (com.google.android.gms.common.stats.e, the stats settings used by
// WakeLockTracker): a small working replacement written from this project's callers. Its level setting reads off.
package com.google.android.gms.common.stats;

final class e {
    /** The logging level setting. */
    static final e a = new e();

    /** The setting's value. */
    Integer c() {
        return f.b;
    }
}
