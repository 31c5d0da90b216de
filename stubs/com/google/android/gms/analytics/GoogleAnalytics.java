// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): a small working
// replacement written from this project's callers. Nothing leaves the device: its trackers keep the hits they are sent.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    boolean flag;
    boolean autoActivityReports;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** a boolean setting of the analytics instance, kept as given */
    public void b(boolean value) {
        flag = value;
    }

    /** enableAutoActivityReports: recorded only; no activity reports are made here. */
    public void enableAutoActivityReports(Application application) {
        autoActivityReports = true;
    }

    public Logger getLogger() {
        return logger;
    }

    /** newTracker(configuration resource) */
    public Tracker newTracker(int configResId) {
        // The resource is ignored here, unlike the library, which reads the tracker's settings
        // from that XML configuration.
        return new Tracker();
    }

    public static class Logger {
        int level;

        public void setLogLevel(int level) {
            this.level = level;
        }
    }
}
