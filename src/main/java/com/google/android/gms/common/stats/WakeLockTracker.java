/*
 * Keeps one shared instance that turns wake lock calls into log events and passes them to the
 * component f.a through startService. The check that enables logging runs b() once and stores the
 * result in c. Calls with an empty key, or with a type other than 7, 8, 10 or 11, send nothing.
 */
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.b.o;

import java.util.List;

public class WakeLockTracker {
	private static WakeLockTracker b = new WakeLockTracker();
	/**
	 * Null until the first call to a(Context), then fixed for the life of the process.
	 */
	private static Integer c = null;
	private static String a = "WakeLockTracker";

	public static WakeLockTracker a() {
		return b;
	}

	private static boolean a(Context context) {
		if (c == null) {
			c = Integer.valueOf(b());
		}
		// Logging is on only when the stored level differs from f.b.
		return c.intValue() != f.b;
	}

	private static int b() {
		try {
			// If k.a() is false or throws SecurityException, the level is f.b, which turns logging
			// off.
			if (com.google.android.gms.b.k.a()) {
				return e.a.c().intValue();
			}
			return f.b;
		} catch (SecurityException securityException) {
			// fall back to the default level
		}
		return f.b;
	}

	public void a(Context context, String eventKey,
			int eventType, String lockName, String wakeLockKey,
			int wakeLockPid, List<String> wakeLockHost) {
		// Delegates to the full overload with a timeout of 0.
		a(context, eventKey, eventType, lockName,
				wakeLockKey, wakeLockPid, wakeLockHost, 0L);
	}

	public void a(Context wakeLockContext, String eventKey,
			int eventType, String lockName, String wakeLockKey,
			int wakeLockPid, List<String> wakeLockHost, long timeout) {
		if (a(wakeLockContext)) {
			// A null or empty key is logged and the call returns without building an event.
			if (TextUtils.isEmpty(eventKey)) {
				Log.e(a, "missing wakeLock key. " + eventKey);
				return;
			}
			
			long timeMillis = System.currentTimeMillis();
			
			if ((7 == eventType) || (8 == eventType) || (10 == eventType) || (11 == eventType)) {
				WakeLockEvent event = new WakeLockEvent(timeMillis,
						eventType, lockName, wakeLockPid,
						wakeLockHost, eventKey, SystemClock.elapsedRealtime(), o
								.a(wakeLockContext), wakeLockKey, wakeLockContext
								.getPackageName(), o.b(wakeLockContext),
						timeout);
				try {
					wakeLockContext.startService(new Intent().setComponent(f.a)
									.putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", event));
				} catch (Exception exception) {
					Log.wtf(a, exception);
				}
			}
		}
	}
}
