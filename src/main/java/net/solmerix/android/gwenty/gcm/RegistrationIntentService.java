/*
 * Fetches the instance ID token for the gcm_defaultSenderId sender. It unsubscribes from the
 * matchmaking topic when the intent action is CLOSE and subscribes for any other or missing
 * action. The outcome is recorded as SentTokenToServer in the default shared preferences. A local
 * RegistrationComplete broadcast is sent at the end whether or not the work succeeded.
 */
package net.solmerix.android.gwenty.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/***
 * Servizio che esegue la registrazione al service bus per il tramite di GCM
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("GWENTY-RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Runs on the IntentService worker thread, so this blocking token request stays off
            // the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

            GwentyUtils.logDebug("GWENTY-RegIntentService", "GCM Registration Token ricevuto");
            if (intent.getAction() != null && intent.getAction().equals("CLOSE")) {
                prepareUnsubscribe(token);
                // The flag is cleared before the unsubscribe call, so it stays false even if
                // unsubscribing throws.
                sharedPreferences.edit().putBoolean("SentTokenToServer", false).apply();
                unsubscribeTopic(token, getResources().getString(R.string.topic_matchmaking));
            } else {
                prepareSubscribe(token);
                subscribeTopic(token, getResources().getString(R.string.topic_matchmaking));
                // Set to true only after subscribeTopic returns without throwing.
                sharedPreferences.edit().putBoolean("SentTokenToServer", true).apply();
            }
        } catch (Exception e) {
            // Any failure, including an IOException from the pub/sub calls, leaves the flag false.
            GwentyUtils.logException("GWENTY-RegIntentService", e);
            // Mark the token as not sent.
            sharedPreferences.edit().putBoolean("SentTokenToServer", false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("RegistrationComplete");
        // Sent outside the try, so listeners in this app are told after failures too.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * Empty hook called before subscribing; prepareUnsubscribe plays the same role before
     * unsubscribing.
     */
    private void prepareSubscribe(String token) {
        // nessuna operazione
    }


    private void subscribeTopic(String token, String topicName) throws IOException {
        GwentyUtils.logDebug("GWENTY-RegIntentService", "subscribeTopic su "+topicName);
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        // The /topics/ prefix builds the path that ListenerService matches on incoming messages.
        pubSub.subscribe(token, "/topics/" + topicName, null);
    }


    private void unsubscribeTopic(String token, String topicName) throws IOException {
        GwentyUtils.logDebug("GWENTY-RegIntentService", "unsubscribeTopic su "+topicName);
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        pubSub.unsubscribe(token, "/topics/" + topicName);
    }


    private void prepareUnsubscribe(String token) {
        // nessuna operazione
    }
}
