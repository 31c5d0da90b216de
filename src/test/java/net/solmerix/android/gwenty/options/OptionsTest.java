/*
 * Drives the options screen as a user does, through Phone's taps and waits, and checks each
 * setting in two places. One is the value GameDataStore saved; the other is its effect elsewhere,
 * such as the static player in BackgroundMusic, the matchmaking topic on GcmPubSub, the alarms in
 * Robolectric's shadow AlarmManager, or the test GameServer's nickname and avatar records. A
 * second test runs the nickname dialog's refusals. The third skips the screen: it saves
 * notification windows relative to the current minute, runs SubscribeService for each and checks
 * the subscription and the single wake-up alarm.
 */
package net.solmerix.android.gwenty.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.gcm.GcmPubSub;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_Option;
import net.solmerix.android.gwenty.gcm.SubscribeService;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.Preferences;

import server.GameServer;

@RunWith(PhoneRunner.class)
public class OptionsTest {

	/**
	 * The topic that the notification settings subscribe to and unsubscribe from.
	 */
	private static final String TOPIC = "/topics/matchmaking";

	@Test
	public void eachSettingThroughTheOptionsScreen() throws Exception {
		// Set on the shared test server and cleared in finally, so a failing assertion does not
		// leave it set for other tests.
		Phone.server().nicknameUntilChosen = true;
		try {
			Phone phone = new Phone();
			MainActivity main = phone.startToMainScreen();
			// Runs any services started so far, before the settings are changed.
			Phone.runServices();
			tourSeen(main);
			assertTrue(player().isPlaying());

			// Music off: saved, and the main screen stays silent; on again: it plays there.
			Activity_Option options = openOptions(phone);
			phone.tap(R.id.checkBoxMusica);
			assertFalse(GameDataStore.getMusic(main));
			backToMain(phone, main);
			// With music off, the static player is not merely paused but absent.
			assertNull(player());
			options = openOptions(phone);
			phone.tap(R.id.checkBoxMusica);
			assertTrue(GameDataStore.getMusic(main));
			backToMain(phone, main);
			assertTrue(player().isPlaying());

			// In-game music, sound effects, the opponent's card explanations: saved off.
			options = openOptions(phone);
			phone.tap(R.id.checkBoxMusicaInGame);
			phone.tap(R.id.checkBoxEffettoSonoro);
			phone.tap(R.id.checkBoxSpiegazioni);
			// Each setting is checked both as saved and in its static copy in OpzioniGlobali.
			assertFalse(GameDataStore.getMusicInGame(main) || OpzioniGlobali.musicaingame);
			assertFalse(GameDataStore.getSoundEffects(main) || OpzioniGlobali.effettisonori);
			assertFalse(GameDataStore.getOpponentMessages(main) || OpzioniGlobali.dialogcomunicazioneavversariocarte);

			// Notifications off (the time window goes off with them): unsubscribed, no alarm left.
			AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
			phone.tap(R.id.checkBoxNotifiche);
			// The subscription work runs as a service, so it is run before the topic and the
			// alarms are checked.
			Phone.runServices();
			assertFalse(GameDataStore.getNotifications(main) || GameDataStore.getNotificationTime(main));
			// The time-window box is unticked on screen as well.
			assertFalse(((CheckBox) options.findViewById(R.id.checkBoxNotificheOrario)).isChecked());
			assertFalse(GcmPubSub.getInstance(main).topics.contains(TOPIC));
			assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
			// On, at any hour: subscribed.
			phone.tap(R.id.checkBoxNotifiche);
			Phone.runServices();
			assertTrue(GameDataStore.getNotifications(main));
			assertTrue(GcmPubSub.getInstance(main).topics.contains(TOPIC));
			// Notifications at any hour leave nothing to wake for, so no alarm is set.
			assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
			// Only from an hour ago to an hour from now (the time pickers): subscribed until the window's end.
			phone.tap(R.id.checkBoxNotificheOrario);
			// At 14:30 this gives a window from 13:30 to 15:30, with the current time inside it.
			Calendar start = later(thisMinute(), -60), end = later(start, 120);
			pickTime(phone, R.id.linlayOrarioInizioNot, start);
			pickTime(phone, R.id.linlayOrarioFineNot, end);
			Phone.runServices();
			assertTrue(GameDataStore.getNotificationTime(main));
			// getNotificationStartTime returns the hour and minute parts, joined here to compare
			// with the unpadded form the test saved, such as 9:5 for 09:05. The shown end time
			// below is zero-padded instead.
			assertEquals(start.get(Calendar.HOUR_OF_DAY) + ":" + start.get(Calendar.MINUTE), String.join(":", GameDataStore.getNotificationStartTime(main)));
			assertEquals(String.format("%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)),
					((TextView) options.findViewById(R.id.textViewOrarioFineNotReal)).getText().toString());
			assertTrue(GcmPubSub.getInstance(main).topics.contains(TOPIC));
			// Inside the window the one alarm is set for the window's end; thisMinute zeroed the
			// seconds, so the times match to the millisecond.
			assertEquals(end.getTimeInMillis(), onlyAlarm(alarms).triggerAtTime);

			// The nickname, set once (the server accepts it): saved and shown.
			assertEquals(main.getString(R.string.tappa_impsta_nick), ((TextView) options.findViewById(R.id.textViewutente)).getText().toString());
			phone.tap(R.id.textViewutente);
			phone.runUntil("the nickname dialog", 5000, () -> Phone.dialog() != null);
			((EditText) Phone.dialog().findViewById(R.id.editTextNome)).setText("Mine");
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			// Waits for both conditions: the name saved after the server accepted it, and the
			// dialog closed.
			phone.runUntil("the nickname saved", 10000, () -> "Mine".equals(GameDataStore.getName2(main)) && Phone.dialog() == null);
			assertEquals("Mine", ((TextView) options.findViewById(R.id.textViewutente)).getText().toString());

			// The avatar grid (a registered player: a guest's top bar shows the register button instead).
			Preferences.getInstance(main).putBoolean(main.getString(R.string.isGuest), false, true);
			phone.tap(R.id.imageViewutente);
			phone.runUntil("the avatar grid", 5000, () -> Phone.dialog() != null);
			GridView grid = Phone.dialog().findViewById(R.id.gridview);
			assertEquals(8, grid.getCount());
			// Position 2 of the grid; the server then records 2 as the player's first avatar
			// value, and OpzioniGlobali.avatar1 holds the same.
			grid.performItemClick(grid.getChildAt(2), 2, 2);
			String user = Preferences.getInstance(main).getValue(main.getString(R.string.shared_username), "").toString();
			GameServer server = Phone.server();
			phone.runUntil("the server told", 10000, () -> server.avatars(user)[0] == 2);
			assertEquals(2, OpzioniGlobali.avatar1);
			backToMain(phone, main);
			// The top-bar image is identified by the resource name recorded in its bitmap.
			phone.runUntil("the avatar in the top bar", 10000, () -> shows((ImageView) main.findViewById(R.id.guestButton), "avatar_ninja_03_256px"));
		} finally {
			Phone.server().nicknameUntilChosen = false;
		}
	}

	@Test
	public void aNicknameTooShortTakenOrAlreadyChangedIsRefusedWithItsMessage() throws Exception {
		Phone.server().nicknameUntilChosen = true;
		try {
			Phone phone = new Phone();
			MainActivity main = phone.startToMainScreen();
			tourSeen(main);
			openOptions(phone);
			phone.tap(R.id.textViewutente);
			phone.runUntil("the nickname dialog", 5000, () -> Phone.dialog() != null);
			EditText name = Phone.dialog().findViewById(R.id.editTextNome);

			// The length check answers without any wait for the server, so the toast is read at
			// once.
			name.setText("ab");
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals(main.getString(R.string.nickname_valido_minimo_3_car_max_10), ShadowToast.getTextOfLatestToast());

			// Another user already holds this nickname on the server, which refuses it.
			Phone.server().nicknameChosen("someone@z.eu", "Taken");
			name.setText("Taken");
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			phone.runUntil("the taken message", 10000, () -> main.getString(R.string.spiacenti_nick_gia_usato).equals(ShadowToast.getTextOfLatestToast()));

			String user = Preferences.getInstance(main).getValue(main.getString(R.string.shared_username), "").toString();
			// The player already has a nickname on the server, so a second one is refused.
			Phone.server().nicknameChosen(user, "Elsewhere");
			name.setText("Another");
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			phone.runUntil("the changed-once message", 10000, () -> main.getString(R.string.spiacente_cambio_nick_solo_una_volta).equals(ShadowToast.getTextOfLatestToast()));

			// After every refusal the dialog stays open and no nickname is saved.
			assertTrue(Phone.dialog() != null);
			assertEquals("", GameDataStore.getName2(main));
		} finally {
			Phone.server().nicknameUntilChosen = false;
		}
	}

	@Test
	public void theNotificationWindowSubscribesInsideItAndWakesAtItsNextEdge() {
		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Both notification settings are on, so only the window decides the outcome.
		GameDataStore.saveNotifications(app, true);
		GameDataStore.saveNotificationTime(app, true);
		// {start, end, subscribed, alarm}, in minutes from now; a start after the end spans midnight.
		int[][] cases = {{-60, 60, 1, 60}, {60, 120, 0, 60}, {120, 60, 1, 60}, {60, -60, 0, 60}, {-120, -60, 0, 22 * 60}};
		for (int[] c : cases) {
			Calendar now = thisMinute(), start = later(now, c[0]), end = later(now, c[1]);
			GameDataStore.saveNotificationStart(app, start.get(Calendar.HOUR_OF_DAY) + ":" + start.get(Calendar.MINUTE));
			GameDataStore.saveNotificationEnd(app, end.get(Calendar.HOUR_OF_DAY) + ":" + end.get(Calendar.MINUTE));
			// Each case starts the service again, and onlyAlarm finding exactly one alarm shows
			// that a run replaces the earlier alarm.
			app.startService(new Intent(app, SubscribeService.class));
			Phone.runServices();
			// The window names the failing case in the assertion message.
			String window = c[0] + ".." + c[1];
			assertEquals(window, c[2] == 1, GcmPubSub.getInstance(app).topics.contains(TOPIC));
			assertEquals(window, later(now, c[3]).getTimeInMillis(), onlyAlarm(alarms).triggerAtTime);
		}
	}

	/** The player has taken the options screen's tour already (the tour has its own test). */
	private static void tourSeen(Context context) {
		// Clears both the saved flag and its static copy in OpzioniGlobali.
		Preferences.getInstance(context).putBoolean(context.getString(R.string.shared_wizard2), false, true);
		OpzioniGlobali.wizard_second = false;
	}

	private static Activity_Option openOptions(Phone phone) {
		phone.tap(R.id.imageViewBtOpz);
		phone.runUntil("the options screen", 10000, () -> phone.top() instanceof Activity_Option);
		return (Activity_Option) phone.top();
	}

	private static void backToMain(Phone phone, MainActivity main) {
		phone.pressBack();
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
	}

	/** Sets a time with the picker that the view opens, as a person does. */
	private static void pickTime(Phone phone, int view, Calendar time) {
		phone.tap(view);
		// The tap opens a TimePickerDialog, which is the dialog Phone finds; its positive button
		// delivers the time as a user's OK does.
		TimePickerDialog picker = (TimePickerDialog) Phone.dialog();
		picker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Now, to the minute. */
	private static Calendar thisMinute() {
		Calendar time = Calendar.getInstance();
		// Seconds and milliseconds are zeroed because the settings carry only hour and minute, so
		// times built here match the alarms to the millisecond.
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}

	private static Calendar later(Calendar time, int minutes) {
		// Works on a clone so the given Calendar is left unchanged; add rolls the date over
		// midnight when needed.
		Calendar later = (Calendar) time.clone();
		later.add(Calendar.MINUTE, minutes);
		return later;
	}

	private static ShadowAlarmManager.ScheduledAlarm onlyAlarm(AlarmManager alarms) {
		// Fails unless exactly one alarm is scheduled, then returns it.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		return shadowOf(alarms).getNextScheduledAlarm();
	}

	private static MediaPlayer player() {
		// Reads the private static field by reflection; it is null when no player exists.
		return ReflectionHelpers.getStaticField(BackgroundMusic.class, "player");
	}

	private static boolean shows(ImageView view, String drawable) {
		// Robolectric's shadow bitmap describes where it was loaded from, so the drawable's name
		// identifies the image; any other drawable type counts as not shown.
		return view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription().contains(drawable);
	}
}
