/*
 * Handles incoming GCM messages. A message on the matchmaking topic whose username differs from
 * the locally stored one posts a notification that opens MainActivity with action MATCHMAKING.
 * Only messages dated within the last minute are notified. The date of the last notified message,
 * kept in Preferences under shared_mm_last_gcm, mutes any later message dated within 60 seconds of
 * it.
 */
package net.solmerix.android.gwenty.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

/**
 * Servizio per l'ascolto dei messaggi in arrivo all'applicazione: controlla il topic del messaggio e,
 * per le richieste di matchmaking recenti inviate da altri utenti, mostra una notifica.
 */
public class ListenerService extends GcmListenerService {
    /**
     * Parses the message's date field: a date and time followed by a numeric zone offset such as
     * +0100.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

    private void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("MATCHMAKING");

        // With FLAG_ONE_SHOT the pending intent can be sent only once, and SINGLE_TOP reuses
        // MainActivity if it is already on top.
        PendingIntent pendingIntent = PendingIntent.getActivity( this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so a new matchmaking notification replaces the previous one
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Matchmaking messages must carry a username, because it is dereferenced in the comparison
        // below.
        String username = data.getString("username");

        GwentyUtils.logDebug("GWENTY-LISTSRV", "Topic: "+ from + " | Username: " + username);

        if (from.startsWith("/topics/") && from.endsWith(getString(R.string.topic_matchmaking))) {
            // Skips requests sent by this user; when no username is stored, the default empty
            // string is compared instead.
            if (!(username.equals( Preferences.getInstance(getApplicationContext()).get(getApplication().getString(R.string.shared_username), "").toString()))) {
                Date datai;
                try {
                    // An unparseable date is treated as the current time, so the message counts as
                    // fresh.
                    datai = dateFormat.parse(data.getString("date"));
                } catch (ParseException e) {
                    datai=new Date();
                }
                GwentyUtils.logDebug("GWENTY-LISTSRV", "da stringa "+data.getString("date")+" ottengo "+datai+" e now "+new Date());

                // Fresh means dated less than 60000 ms before now: a date 59 s old passes and one
                // 61 s old is dropped.
                if ((datai.getTime() + 60000) > new Date().getTime()) {
                    // controllo se giusto per scrupolo sono l'unico ad aver mandato una notifica oppure e' partito altrove un broadcast per lo stesso mm
                    long last_rcv = (Long) Preferences.getInstance(getApplicationContext()).get(getString(R.string.shared_mm_last_gcm),0l);
                    GwentyUtils.logDebug("GWENTY-LISTSRV", "controllo per treno messaggi "+last_rcv);
                    // A stored 0 means nothing has been notified yet. Otherwise the new date must
                    // be over a minute after the stored one: with a stored time T, a message dated
                    // T+30 s is muted and one dated T+61 s is notified.
                    if (last_rcv==0l || (last_rcv) + 60000 < datai.getTime()) {
                        Preferences.getInstance(getApplicationContext()).put(getString(R.string.shared_mm_last_gcm), datai.getTime(), true);

                        showNotification(getString(R.string.gcm_matchmaking_title), getString(R.string.gcm_matchmaking_message));
                    }
                }
            }
        }
    }
}
