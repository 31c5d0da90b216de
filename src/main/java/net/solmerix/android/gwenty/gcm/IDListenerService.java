package net.solmerix.android.gwenty.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Alla rigenerazione del token avvia SubscribeService, che decide se iscriversi
 * o disiscriversi dal topic di matchmaking.
 */
public class IDListenerService extends InstanceIDListenerService {

    /**
     * Reruns SubscribeService so the subscribe or unsubscribe decision is reapplied with the
     * refreshed token.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(getApplicationContext(), SubscribeService.class);
        startService(intent);
    }
}
