// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): a small working
// replacement written from this project's callers. Keeps every hit it is sent, in order, in {@link #hits}.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** The hits sent, each with the screen name set at the time under "&cd". */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private String screenName;
    boolean flagA;
    boolean flagB;

    /** one of the tracker's enable… switches (exception reporting / auto activity tracking), kept as given */
    public void a(boolean enable) {
        flagA = enable;
    }

    /** the other enable… switch, kept as given */
    public void b(boolean enable) {
        flagB = enable;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<String, String>(hit);
        if (screenName != null) copy.put("&cd", screenName);
        hits.add(copy);
    }
}
