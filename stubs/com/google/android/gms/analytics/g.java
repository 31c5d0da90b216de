// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics, obfuscated g): a small working
// replacement written from this project's callers. Nothing leaves the device: its trackers keep the hits they are sent.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class g {
    private static g instance;
    private final Logger logger = new Logger();
    boolean flag;
    boolean autoActivityReports;

    /** getInstance */
    public static synchronized g a(Context context) {
        if (instance == null) instance = new g();
        return instance;
    }

    /** a boolean setting of the analytics instance, kept as given */
    public void b(boolean value) {
        flag = value;
    }

    /** enableAutoActivityReports: recorded only; no activity reports are made here. */
    public void a(Application application) {
        autoActivityReports = true;
    }

    /** getLogger */
    public Logger g() {
        return logger;
    }

    /** newTracker(configuration resource) */
    public q a(int configResId) {
        return new q();
    }

    public static class Logger {
        int level;

        /** setLogLevel */
        public void a(int level) {
            this.level = level;
        }
    }
}
