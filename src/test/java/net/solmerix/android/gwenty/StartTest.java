package net.solmerix.android.gwenty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.widget.TextView;

import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhoneRunner.class)
public class StartTest {

	@Test
	public void firstStartMakesAGuestAccountThenTheMainScreenShows() throws Exception {
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		assertEquals("400", ((TextView) main.findViewById(R.id.textVieworo)).getText().toString());
		assertEquals("0", ((TextView) main.findViewById(R.id.textViewgemme)).getText().toString());
		assertTrue(main.findViewById(R.id.guestButton).isShown());
	}

	@Test
	public void theGuestRegistersTheGoogleAccountOnTheDevice() throws Exception {
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		phone.tap(R.id.guestButton);
		assertEquals(main.getString(R.string.nessun_accoun_trovato), ShadowToast.getTextOfLatestToast());

		shadowOf(AccountManager.get(main)).addAccount(new Account("giocatore@gmail.com", "com.google"));
		phone.tap(R.id.guestButton);
		try (AutoCloseable alive = Phone.keepProcessAlive()) {
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			phone.runUntil("the registration", 20000, () -> !GameDataStore.isGuest(main));
		}
		assertEquals("giocatore@gmail.com", Preferences.getInstance(main).getValue(main.getString(R.string.shared_username), ""));
	}
}
