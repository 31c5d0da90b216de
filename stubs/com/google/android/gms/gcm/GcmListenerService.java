// Stand-in for Google Play services' GcmListenerService (com.google.android.gms.gcm): a small working replacement
// written from this project's callers. A service base: started with a message intent (action
// "com.google.android.c2dm.intent.RECEIVE", the sender in the extra "from", the data in the other extras) it calls
// onMessageReceived(from, data) (here on the calling thread).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public static final String ACTION = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            // Any RECEIVE intent counts as a message here; the library reads message_type and
            // routes deleted-message and send events to other callbacks.
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
