// Stand-in for Google Play services' GcmPubSub (com.google.android.gms.gcm): a small working replacement written from
// this project's callers. Subscribing and unsubscribing record the topic in {@link #topics}.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private static GcmPubSub instance;
    /** The topics subscribed to now. */
    public final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) instance = new GcmPubSub();
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        check(registrationToken, topic);
        topics.add(topic);
    }

    public void unsubscribe(String registrationToken, String topic) throws IOException {
        check(registrationToken, topic);
        topics.remove(topic);
    }

    private static void check(String registrationToken, String topic) {
        if (registrationToken == null || registrationToken.isEmpty()) throw new IllegalArgumentException("Invalid token");
        // Only the prefix is checked here; the library also rejects topic names with characters
        // outside its allowed pattern.
        if (topic == null || !topic.startsWith("/topics/")) throw new IllegalArgumentException("Invalid topic name: " + topic);
    }
}
