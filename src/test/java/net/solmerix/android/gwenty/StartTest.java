package net.solmerix.android.gwenty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
