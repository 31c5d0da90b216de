/*
 * Keeps the matchmaking subscription in line with the notification settings read from
 * GameDataStore, and hands the actual subscribe or unsubscribe to RegistrationIntentService. With
 * notifications off it unsubscribes, and with them on but no time window it subscribes. With a
 * window it picks the state for the current moment and arms an alarm that restarts this service at
 * the next window boundary. Each run cancels the previous alarm first, so the chain of runs keeps
 * at most one pending alarm.
 */
package net.solmerix.android.gwenty.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Servizio che, in base alle impostazioni di notifica, decide se e quando iscriversi o disiscriversi
 * dal matchmaking e programma un allarme per il prossimo cambio di stato.
 */
public class SubscribeService extends IntentService {

    public SubscribeService() {
        super("SubscribeService");
    }

    private void subscribe() {
        GwentyUtils.logDebug("Gwenty-SubscribeService", "subscribe");
        Intent intent = new Intent(getApplicationContext(), RegistrationIntentService.class);
        startService(intent);
    }

    private void clearSchedule(Context context) {
        GwentyUtils.logDebug("Gwenty-SubscribeService", "clearScheduleService");
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(buildPendingIntent(context, 0));
    }

    private void scheduleService(Context context, long inMillis) {
        GwentyUtils.logDebug("Gwenty-SubscribeService", "scheduleService a "+inMillis);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm is due.
        alarm.set(AlarmManager.RTC_WAKEUP, inMillis, buildPendingIntent(context, 0));
    }

    private void unsubscribe() {
        GwentyUtils.logDebug("Gwenty-SubscribeService", "unsubscribe");
        Intent intent = new Intent(getApplicationContext(), RegistrationIntentService.class);
        intent.setAction("CLOSE");
        startService(intent);
    }

    /**
     * The flags argument is passed as the request code. Every caller passes 0 and the intent is
     * identical, so the cancel in clearSchedule matches the alarm set by scheduleService.
     */
    PendingIntent buildPendingIntent(Context context, int flags) {
        Intent intent = new Intent(context, SubscribeService.class);

        return PendingIntent.getService(
                context,
                flags,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GwentyUtils.logDebug("Gwenty-SubscribeService", "onHandleIntent");

        if (GameDataStore.getNotifications(getApplicationContext())) {
            if (GameDataStore.getNotificationTime(getApplicationContext())) {

                String[] ini = GameDataStore.getNotificationStartTime(getApplicationContext());
                String[] end = GameDataStore.getNotificationEndTime(getApplicationContext());

                Calendar att = Calendar.getInstance();
                Calendar init = Calendar.getInstance();
                // Assumes each time array holds the hour and then the minute as integer strings;
                // anything else makes parseInt or the array access throw.
                init.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ini[0]));
                init.set(Calendar.MINUTE, Integer.parseInt(ini[1]));
                init.set(Calendar.SECOND, 0);
                init.set(Calendar.MILLISECOND, 0);
                Calendar endt = Calendar.getInstance();
                endt.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
                endt.set(Calendar.MINUTE, Integer.parseInt(end[1]));
                endt.set(Calendar.SECOND, 0);
                endt.set(Calendar.MILLISECOND, 0);

                // An end earlier than the start means the window crosses midnight.
                if (endt.getTimeInMillis() < init.getTimeInMillis()) {
                    // With a 22:00-06:00 window, at 02:00 the start moves back to yesterday 22:00,
                    // and at 23:00 or 12:00 the end moves to tomorrow 06:00.
                    if (att.getTimeInMillis() < endt.getTimeInMillis()) {
                        // dopo la mezzanotte, dentro la fascia iniziata ieri
                        init.add(Calendar.DATE, -1);
                    } else {
                        GwentyUtils.logDebug("Gwenty-SubscribeService", "Aggiungo 1 giorno");
                        endt.add(Calendar.DATE, 1);
                    }
                }

                GwentyUtils.logDebug("Gwenty-SubscribeService", "INIT ORA " + init + " " + endt + " " + att + " " + (att.getTimeInMillis() > init.getTimeInMillis()) + " " + (att.getTimeInMillis() < init.getTimeInMillis() ? true : false));

                // The bounds are strict, so equal start and end times give an empty window and
                // that setting never subscribes.
                if (att.getTimeInMillis() > init.getTimeInMillis() && att.getTimeInMillis() < endt.getTimeInMillis()) {
                    subscribe();
                    clearSchedule(getApplicationContext());
                    GwentyUtils.logDebug("Gwenty-SubscribeService", "schedulo prossimo stop "+endt.getTime());
                    // The alarm fires at the window end, and the run it starts finds itself
                    // outside the window and unsubscribes.
                    scheduleService(getApplicationContext(), endt.getTimeInMillis());
                } else {
                    unsubscribe();
                    clearSchedule(getApplicationContext());
                    Calendar s = (Calendar) init.clone();
                    // Once today's start has passed, the next start is tomorrow. With a
                    // 09:00-18:00 window at 20:00 the alarm is set for tomorrow 09:00, while at
                    // 12:00 with 22:00-06:00 it stays at today 22:00.
                    if (att.getTimeInMillis() > init.getTimeInMillis())
                        s.add(Calendar.DATE, 1);

                    GwentyUtils.logDebug("Gwenty-SubscribeService", "schedulo per prossimo inizio, da "+init.getTime()+ " in "+ s.getTime());
                    scheduleService(getApplicationContext(), s.getTimeInMillis());
                }
            } else {
                // With no window the service stays subscribed without an alarm; the cancel removes
                // any alarm left over from an earlier window setting.
                clearSchedule(getApplicationContext());
                subscribe();
            }
        } else {
            clearSchedule(getApplicationContext());
            unsubscribe();
        }
    }
}
