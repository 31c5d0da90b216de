/*
 * Feeds matchmaking-topic messages straight into ListenerService.onMessageReceived and counts the
 * notifications that follow, through Robolectric's shadow NotificationManager. The first test goes
 * on to open the notification and waits until the running MainActivity shows MatchmakingFragment.
 * The second sends messages that must be dropped: the player's own username, a date older than a
 * minute and another topic. It then checks the one-minute spacing between notifications that are
 * shown.
 */
package net.solmerix.android.gwenty.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.game.MatchmakingFragment;
import net.solmerix.android.gwenty.utils.Preferences;

@RunWith(PhoneRunner.class)
public class MatchmakingPushTest {

	@Test
	public void aPlayerLookingForAMatchIsNotifiedAndTheNotificationOpensMatchmaking() throws Exception {
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		receive("other@z.eu", new Date());
		List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		phone.open(shown.get(0));
		phone.runUntil("the matchmaking screen", 10000, () -> Phone.page(main) instanceof MatchmakingFragment);
		// Opening the notification brings back the same MainActivity rather than starting another.
		assertTrue(phone.top() == main);
	}

	@Test
	public void ownOldOtherTopicAndTooFrequentMessagesShowNothing() {
		Context app = RuntimeEnvironment.getApplication();
		Preferences.getInstance(app).putString(app.getString(R.string.shared_username), "me@z.eu");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = System.currentTimeMillis();
		receive("me@z.eu", new Date(now));
		// A date 61 seconds old is dropped, while the one 30 seconds old below is shown.
		receive("other@z.eu", new Date(now - 61000));
		receive("/topics/other", "other@z.eu", new Date(now));
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		receive("other@z.eu", new Date(now - 30000));
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// cancelAll empties the shadow's list, so the counts below start again from zero.
		notifications.cancelAll();
		// Within a minute (of the senders' dates) of the one shown: none; a minute after it: shown.
		receive("third@z.eu", new Date(now));
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		// Dated 31 seconds after now, which is 61 seconds after the shown message's now - 30000,
		// so past the minute.
		receive("third@z.eu", new Date(now + 31000));
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	/** A message of the matchmaking topic, as Play services hands it to the app. */
	private static void receive(String username, Date date) {
		receive("/topics/matchmaking", username, date);
	}

	private static void receive(String topic, String username, Date date) {
		Bundle data = new Bundle();
		data.putString("username", username);
		// The date travels as text to the second with a zone offset, so milliseconds never reach
		// the service.
		data.putString("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").format(date));
		// Each message goes to a newly created service, so the spacing checked above holds across
		// service instances.
		Robolectric.buildService(ListenerService.class).create().get().onMessageReceived(topic, data);
	}
}
