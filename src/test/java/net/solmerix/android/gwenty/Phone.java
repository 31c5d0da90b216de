/*
 * Test driver that plays the part of the device around the app under Robolectric. The stack holds
 * one controller per open activity, top first. launch pushes onto it; followActivities turns
 * intents the app started into launches and pops finished screens with their results. Every wait
 * goes through runUntil, which advances the main looper and then follows activities. Taps, Back,
 * dialogs and text reading all act on the top of that stack or on the latest dialog shown.
 */
package net.solmerix.android.gwenty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import net.solmerix.android.gwenty.game.GameFragment;
import net.solmerix.android.gwenty.game.MainFragment;

import server.GameServer;
import server.SharedServer;

/**
 * Runs the app under Robolectric as a phone would: the activities it starts are launched on top, a
 * finished one is closed and the one below resumes with its result, the main looper's clock moves on.
 */
public final class Phone {

	/**
	 * Activity controllers with the visible one at the head; peek and pop take the top, and
	 * closeApp walks the stack from top to bottom.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/** The game-server stand-in, on the port that the app's ai_server string names, once per JVM. */
	public static GameServer server() throws Exception {
		return SharedServer.get();
	}

	/** A phone on wifi whose networks carry their type names, as a real one's do, and that plays sounds. */
	public Phone() {
		// Sounds last an hour: at each end of a looping track (the music) Robolectric's shadow schedules its next
		// event twice, so short tracks double the main looper's messages every loop until nothing else runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// Setting PHONE_LOG in the environment sends Robolectric's log output to standard out.
		if (System.getenv("PHONE_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network info gets a type name that matches its type, and only the wifi ones are
		// marked connected here; the others keep their shadow state.
		for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
			boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
			ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
			if (wifi) shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
		}
	}

	/**
	 * Starts the app from its launcher on a first start, as a person does: the splash, a guest account, the
	 * tutorial's intro left with its exit button, then the main screen.
	 */
	public MainActivity startToMainScreen() throws Exception {
		// Makes sure the shared server exists before the app is launched.
		server();
		return toMainScreen(launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
	}

	/** From the launched app on a first start, once its splash goes on to the login, to the main screen. */
	public MainActivity toMainScreen(MainActivity main) {
		// Both checks are needed: findViewById returns null until the login layout is on the top
		// screen, and the view may exist without being shown yet.
		runUntil("the login choices", 30000, () -> top().findViewById(R.id.buttonguest) != null && top().findViewById(R.id.buttonguest).isShown());
		tap(R.id.buttonguest);
		// The tutorial counts as reached when the main activity is on top showing the game
		// fragment and a dialog; the negative button is the one that leaves it.
		runUntil("the tutorial", 30000, () -> top() == main && page(main) instanceof GameFragment && dialog() != null);
		tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
		runUntil("the main screen", 30000, () -> page(main) instanceof MainFragment && dialog() == null);
		return main;
	}

	/**
	 * The app restarts itself by ending its process (GwentyUtils.restartApp); the test JVM stays, and the
	 * app falls back to starting its launcher activity, as it does where the exit is refused.
	 */
	@SuppressWarnings("removal")
	public static AutoCloseable keepProcessAlive() {
		// The replacement throws on any exit call and allows every other permission check, so
		// System.exit from the app becomes a SecurityException while the rest of the test runs
		// unrestricted.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkExit(int status) { throw new SecurityException("the test JVM stays"); }
			@Override public void checkPermission(java.security.Permission permission) { }
		});
		// Closing the returned handle removes the security manager, so the handle suits a
		// try-with-resources block around the restart.
		return () -> System.setSecurityManager(null);
	}

	/**
	 * Closes the app and starts it again from its launcher, as after its process ended: every screen is
	 * destroyed and the session cookies, which the app keeps in memory only, are gone; stored data stay.
	 */
	public MainActivity restartApp() {
		closeApp();
		((java.net.CookieManager) java.net.CookieHandler.getDefault()).getCookieStore().removeAll();
		return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Closes every screen of the app (finished, then destroyed), so the next start is a first one again (an @After). */
	public void closeApp() {
		// Every screen is marked finished before any is destroyed. Only the top screen, the
		// resumed one, is paused and stopped, because launch already paused and stopped each
		// screen it covered.
		for (ActivityController<? extends Activity> screen : stack) screen.get().finish();
		if (!stack.isEmpty()) stack.pop().pause().stop().destroy();
		while (!stack.isEmpty()) stack.pop().destroy();
	}

	/** The fragment that MainActivity shows. */
	public static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Pauses and stops the current top before building the new one, as a new screen covers the
	 * old. setup runs create, start, post-create, resume and visible, and then window focus is
	 * given.
	 */
	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		if (!stack.isEmpty()) stack.peek().pause().stop();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
		stack.push(controller);
		return controller.get();
	}

	/** The app goes to the background and is opened again: the top screen is paused and stopped, then started and resumed. */
	public void leaveAndReturn() {
		stack.peek().pause().stop();
		stack.peek().start().resume();
	}

	/** The phone is turned: the top screen is made again in landscape, as Android does on a rotation. */
	public Activity rotate() {
		// The +land qualifier is added to the current ones and stays for the rest of the test.
		// configurationChange recreates the activity unless it declares that it handles the
		// change; top then returns the controller's current instance.
		RuntimeEnvironment.setQualifiers("+land");
		stack.peek().configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible().windowFocusChanged(true);
		return top();
	}

	public Activity top() {
		return stack.peek().get();
	}

	/** Moves the app on (main looper in steps of simulated time) until the condition holds. */
	public void runUntil(String what, long timeoutMillis, BooleanSupplier condition) {
		// The timeout is measured in wall-clock time, while each pass advances the looper's
		// simulated clock by 100 ms, so a 30000 ms timeout allows about 30 real seconds however
		// much simulated time that covers.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// Idling first means the condition is checked only after pending work has run and new
			// activities have been followed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			followActivities();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " on " + top());
			// The short real sleep gives threads off the main looper time to run between passes.
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Lets the app run for a while, as time passes on a phone. */
	public void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition turns true after millis real milliseconds, with one second of slack before
		// runUntil times out; meanwhile the simulated clock advances about 100 ms per pass.
		runUntil("time to pass", millis + 1000, () -> System.currentTimeMillis() >= end);
	}

	private void followActivities() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// An implicit intent has no component and is dropped without launching anything.
			if (next.getComponent() == null) continue; // a picker or a chooser of another app
			try {
				launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			} catch (ClassNotFoundException e) {
				// An activity outside the app (the store, a share sheet): nothing to run.
			}
		}
		// Finished screens are popped one at a time from the top, but the bottom one always stays,
		// so the last screen is never removed here. The screen below then receives the result of
		// its pending request, if any, and is started and resumed.
		while (stack.size() > 1 && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			ShadowActivity finished = shadowOf(done.get());
			done.pause().stop().destroy();
			Activity below = top();
			// getNextStartedActivityForResult consumes the recorded request, so each finished
			// screen answers at most one request of the screen below.
			ShadowActivity.IntentForResult request = shadowOf(below).getNextStartedActivityForResult();
			if (request != null) shadowOf(below).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
			stack.peek().start().resume();
		}
	}

	/** Taps the view with this id on the top activity's screen. */
	public void tap(int id) {
		View view = top().findViewById(id);
		// Only shown views can be tapped, so a test fails here when a person would find nothing to
		// tap, instead of clicking a hidden view.
		if (view == null || !view.isShown()) throw new AssertionError("no view " + id + " on the screen of " + top());
		view.performClick();
	}

	/** Taps the row at this position of the list (a RecyclerView) with this id, as a finger does: down, then up. */
	public void tapRow(int listId, int position) {
		android.support.v7.widget.RecyclerView list = top().findViewById(listId);
		// findViewByPosition returns null for a row that is not laid out, so only rows currently
		// on screen can be tapped.
		View row = list.getLayoutManager().findViewByPosition(position);
		if (row == null || !row.isShown()) throw new AssertionError("no row " + position + " in list " + listId + " on " + top());
		// Row coordinates are in the list's own space, which is what dispatchTouchEvent on the
		// list expects; the touch lands on the row's centre.
		float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
			// Both events carry the same time, so the gesture is a zero-length tap.
			android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		// the finger stays off past the double-tap time, so that the next tap is a tap of its own
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 1));
	}

	/** Long-presses the view with this id on the top activity's screen. */
	public void tapLong(int id) {
		View view = top().findViewById(id);
		if (view == null || !view.isShown()) throw new AssertionError("no view " + id + " on the screen of " + top());
		view.performLongClick();
	}

	/** Presses the Back key, as the device delivers it: to a showing dialog, else to the focused view, then the activity. */
	public void pressBack() {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			// Each of down and up goes to the latest showing dialog if there is one, and otherwise
			// to the top activity's dispatchKeyEvent.
			if (dialog() != null) dialog().dispatchKeyEvent(key); else top().dispatchKeyEvent(key);
		}
	}

	/**
	 * Runs the services the app has started, as the system does: an IntentService's onHandleIntent (here on
	 * the calling thread), another service's onStartCommand; then the services those started.
	 */
	public static void runServices() {
		Intent next;
		// Loops until no started service is left, so services that a service starts run within the
		// same call.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<?> type;
			// A service class not found on the classpath is skipped.
			try { type = Class.forName(next.getComponent().getClassName()); } catch (ClassNotFoundException e) { continue; }
			if (android.app.IntentService.class.isAssignableFrom(type)) {
				org.robolectric.android.controller.IntentServiceController<? extends android.app.IntentService> service =
						Robolectric.buildIntentService(type.asSubclass(android.app.IntentService.class), next).create();
				// onHandleIntent is protected, so it is called by reflection, synchronously,
				// instead of on an IntentService worker thread.
				ReflectionHelpers.callInstanceMethod(android.app.IntentService.class, service.get(), "onHandleIntent",
						ReflectionHelpers.ClassParameter.from(Intent.class, next));
				service.destroy();
			} else Robolectric.buildService(type.asSubclass(android.app.Service.class), next).create().startCommand(0, 1).destroy();
		}
	}

	/**
	 * Taps a notification: its PendingIntent starts the activity as the system does. A SINGLE_TOP intent for
	 * the activity on top reaches that one's onNewIntent (paused, then resumed); any other is launched.
	 */
	public void open(android.app.Notification notification) {
		// Only the saved intent is used, so the intent must name its component; the
		// PendingIntent's own kind is not looked at.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		// The SINGLE_TOP path needs both the flag and the same activity class on top; otherwise a
		// new instance is launched above it, even for the same class.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top().getClass().getName().equals(intent.getComponent().getClassName()))
			stack.peek().pause().newIntent(intent).resume();
		else try {
			launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The dialog on top of the screen, if one shows. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing; once it is dismissed, an older dialog
		// that still shows is not returned.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on top. */
	public void tapDialogButton(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
	}

	/** The texts a person sees on the top activity's screen, one a line. */
	public String screenTexts() {
		return texts(top().getWindow().getDecorView());
	}

	/** The texts a person sees in this view (a dialog's: dialog.getWindow().getDecorView()), one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not shown, or that has a hidden ancestor, contributes nothing, and
		// neither do its children.
		if (!view.isShown()) return;
		// Empty texts are skipped, and texts appear in depth-first child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
	}
}
