/*
 * Checks the app's start on a fresh sandbox: the guest account with its start values, the question
 * Back asks on the rotated main screen, the update prompt shown when the server's minimum version
 * is above the app's, and a guest turned into a registered Google account. The GameServer object
 * is shared across sandboxes, so any field a test changes is put back in a finally block.
 */
package net.solmerix.android.gwenty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

@RunWith(PhoneRunner.class)
public class StartTest {

	@Test
	public void firstStartMakesAGuestAccountThenTheMainScreenShows() throws Exception {
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		// The 400 and 0 are the server's default start values for a new account, which DrawTest
		// restores after each of its tests.
		assertEquals("400", ((TextView) main.findViewById(R.id.textVieworo)).getText().toString());
		assertEquals("0", ((TextView) main.findViewById(R.id.textViewgemme)).getText().toString());
		assertTrue(main.findViewById(R.id.guestButton).isShown());
	}

	/** Turned, the main screen still asks before Back leaves the app. */
	@Test
	public void backOnTheTurnedMainScreenAsksBeforeLeaving() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This is stored before Phone starts the app, so the app already reads it on its first
		// launch.
		Preferences.getInstance(app).setValue(app.getString(R.string.shared_wizard2), false, true); // the tour seen
		Phone phone = new Phone();
		phone.startToMainScreen();
		// Rotation recreates the activity, so the checks use the returned activity and not the one
		// from startToMainScreen.
		Activity turned = phone.rotate();
		phone.runFor(500);
		phone.pressBack();
		assertEquals(turned.getString(R.string.vuoi_davvero_uscire), ((TextView) Phone.dialog().findViewById(android.R.id.message)).getText().toString());
		// Back only opened the question; the activity has not started finishing.
		assertFalse(turned.isFinishing());
	}

	/** A version older than the server's minimum is told to update: OK asks for the store's page, Annulla goes on. */
	@Test
	public void anOldVersionIsAskedToUpdateAndCanGoOn() throws Exception {
		Phone phone = new Phone();
		GameServer server = Phone.server();
		Application app = RuntimeEnvironment.getApplication();
		// One above the app's own version code is the smallest minimum that makes this build count
		// as old.
		server.minVersion = GwentyUtils.getVersionCode(app) + 1;
		try {
			// The test launches MainActivity itself and only reaches the main screen through
			// toMainScreen, once the update dialog has been answered.
			MainActivity main = phone.launch(MainActivity.class, new Intent(app, MainActivity.class));
			phone.runUntil("the update question", 30000, () -> Phone.dialog() != null);
			String said = Phone.texts(Phone.dialog().getWindow().getDecorView());
			assertTrue(said, said.startsWith(app.getString(R.string.aggiornamento) + "\nÈ disponibile una nuova versione."));

			// OK: only its listener runs here (a tap closes the dialog too, and the test goes on through Annulla).
			((android.support.v7.app.AlertDialog) Phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// AlertController passes a button click on as a handler message, so running a single
			// looper task runs the listener and records the started activity before it is read.
			shadowOf(Looper.getMainLooper()).runOneTask();
			Intent store = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=" + app.getString(R.string.pkg_app), store.getDataString());

			// The negative button closes the dialog, and startup then goes on to the main screen.
			phone.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
			phone.toMainScreen(main);
		} finally {
			// The server outlives this sandbox, so a raised minimum left in place would put the
			// update prompt in front of every later test in the JVM.
			server.minVersion = 0;
		}
	}

	@Test
	public void theGuestRegistersTheGoogleAccountOnTheDevice() throws Exception {
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		phone.tap(R.id.guestButton);
		// With no account on the device, the guest button only shows a toast.
		assertEquals(main.getString(R.string.nessun_accoun_trovato), ShadowToast.getTextOfLatestToast());

		// A "com.google" account is added to the shadow AccountManager, so the next tap finds an
		// account to offer.
		shadowOf(AccountManager.get(main)).addAccount(new Account("giocatore@gmail.com", "com.google"));
		phone.tap(R.id.guestButton);
		// The registration runs while the closeable from keepProcessAlive is open;
		// try-with-resources closes it once the guest flag clears or runUntil gives up.
		try (AutoCloseable alive = Phone.keepProcessAlive()) {
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			phone.runUntil("the registration", 20000, () -> !GameDataStore.isGuest(main));
		}
		// The stored username becomes the name of the device account.
		assertEquals("giocatore@gmail.com", Preferences.getInstance(main).getValue(main.getString(R.string.shared_username), ""));
	}
}
