// Stand-in for a Google Play services internal (com.google.android.gms.b.k, used by WakeLockTracker): a small working
// replacement written from this project's callers. Answers that stats logging is off.
package com.google.android.gms.b;

public final class k {
    /** Whether the stats level may be read: never here. */
    public static boolean a() {
        return false;
    }
}
