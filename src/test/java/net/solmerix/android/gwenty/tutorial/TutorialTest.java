/*
 * Walks the first-run tutorial and the second tour by their hint texts. startTutorial starts the
 * app as a guest and passes the two intro dialogs. dismissHint then waits for a
 * MaterialShowcaseView overlay whose text contains a given string resource and taps its dismiss
 * word. The first test goes through all 25 tutorial hints to the main screen. The second leaves
 * the tutorial with Back, follows the second tour from the main screen into Options and out, and
 * restarts the tutorial from Options' button; both tests check that the tour flags are cleared.
 */
package net.solmerix.android.gwenty.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_Option;
import net.solmerix.android.gwenty.game.GameFragment;
import net.solmerix.android.gwenty.game.MainFragment;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

/** The first-run tutorial match (wizard_01 ... wizard_25) and the second tour (wizard_26 ... wizard_37). */
@RunWith(PhoneRunner.class)
public class TutorialTest {

	@Test
	public void tutorialFromFirstStartToItsEnd() throws Exception {
		Phone phone = new Phone();
		MainActivity main = startTutorial(phone);
		// The board (01-14), the card zoom (15-17), then the steps at the CPU's hand sizes 9, 8 and 7 (18-25).
		for (int n = 1; n <= 25; n++) dismissHint(phone, text(main, String.format("wizard_%02d", n)));
		dismissHint(phone, main.getString(R.string.wizard_complimenti_finito));
		phone.runUntil("the main screen", 10000, () -> Phone.page(main) instanceof MainFragment);
		// Both the static flag and the saved one are cleared at the end.
		assertFalse(OpzioniGlobali.wizard);
		assertFalse("a next start shows no tutorial", GameDataStore.isWizardShown(main));
	}

	@Test
	public void backAsksBeforeLeavingTheTutorialThenTheSecondTourEndsInOptionsWhoseButtonRestartsIt() throws Exception {
		Phone phone = new Phone();
		Phone.server().nicknameUntilChosen = true;
		try {
			MainActivity main = startTutorial(phone);
			dismissHint(phone, text(main, "wizard_01"));
			// Back asks; Annulla keeps the tutorial going, OK leaves it for the main screen.
			phone.pressBack();
			// Back alone does not leave: the game stays on screen while the question shows.
			assertTrue(Phone.page(main) instanceof GameFragment);
			assertEquals(main.getString(R.string.sei_sicuro_di_voler_abbandonare_wizard), ((TextView) Phone.dialog().findViewById(android.R.id.message)).getText().toString());
			// The negative button keeps the tutorial going, on to its next hint.
			phone.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
			dismissHint(phone, text(main, "wizard_02"));
			phone.pressBack();
			phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			phone.runUntil("the main screen", 10000, () -> Phone.page(main) instanceof MainFragment);
			assertFalse(GameDataStore.isWizardShown(main));

			// The second tour: the main screen's steps; the last one opens Options.
			for (String step : new String[] {"wizard_26", "wizard_27", "wizard_28", "wizard_28b", "wizard_29", "wizard_30", "wizard_31", "wizard_32", "wizard_33"})
				dismissHint(phone, text(main, step));
			phone.runUntil("the options", 10000, () -> phone.top() instanceof Activity_Option);
			// No nickname yet: the profile steps open the nickname dialog (left with Annulla), then the rest close Options.
			dismissHint(phone, text(main, "wizard_34"));
			dismissHint(phone, text(main, "wizard_35"));
			phone.runUntil("the nickname dialog", 5000, () -> Phone.dialog() != null);
			phone.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
			dismissHint(phone, text(main, "wizard_36"));
			dismissHint(phone, text(main, "wizard_37"));
			phone.runUntil("the main screen", 10000, () -> phone.top() == main);
			assertFalse(OpzioniGlobali.wizard_second);
			assertFalse("a next start shows no second tour", GameDataStore.isWizard2Shown(main));

			// Options' tutorial button closes Options and starts the tutorial match again.
			phone.tap(R.id.imageViewBtOpz);
			phone.runUntil("the options", 10000, () -> phone.top() instanceof Activity_Option);
			phone.tap(R.id.buttonwizard);
			// Waits for the main screen with the game showing and a dialog up, which is the
			// tutorial's first intro.
			phone.runUntil("the tutorial again", 10000, () -> phone.top() == main && Phone.page(main) instanceof GameFragment && Phone.dialog() != null);
			assertTrue(OpzioniGlobali.wizard);
		} finally {
			Phone.server().nicknameUntilChosen = false;
		}
	}

	/** A first start to the tutorial's intro, its start button, then the second intro's continue button. */
	private static MainActivity startTutorial(Phone phone) throws Exception {
		// Called for what it sets up before the app starts; its result is not used.
		Phone.server();
		// A phone that is tapped is in touch mode: the game screen's view keeps the focus, and Back reaches its key listener.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainActivity main = phone.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Waits until the guest button is both present and shown, for up to 30 seconds.
		phone.runUntil("the login choices", 30000, () -> phone.top().findViewById(R.id.buttonguest) != null && phone.top().findViewById(R.id.buttonguest).isShown());
		phone.tap(R.id.buttonguest);
		phone.runUntil("the tutorial", 30000, () -> phone.top() == main && Phone.page(main) instanceof GameFragment && Phone.dialog() != null);
		// The first intro's start button, then the second intro's continue button.
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		phone.runUntil("the second intro", 5000, () -> Phone.dialog() != null);
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		return main;
	}

	private static String text(MainActivity main, String name) {
		// Looks a string up by its resource name; a missing name gives id 0, and getString then
		// throws.
		return main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName()));
	}

	/** Waits for the hint whose text holds this one, then taps its dismiss word. */
	private static void dismissHint(Phone phone, String text) {
		// A one-element array lets the lambda hand the found view out, since a lambda can only use
		// effectively final locals.
		TextView[] dismiss = new TextView[1];
		phone.runUntil("the hint " + text, 20000, () -> {
			// Scrolls are advanced on every poll, so a hint that scrolls into view can appear.
			computeScroll(phone.top().getWindow().getDecorView());
			return (dismiss[0] = hint(phone.top().getWindow().getDecorView(), text)) != null;
		});
		dismiss[0].performClick();
	}

	/** A frame's scrolling: a ScrollView's smooth scroll moves on only as it is drawn, and Robolectric does not draw. */
	private static void computeScroll(View view) {
		// Visits every view in the tree, depth first.
		view.computeScroll();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
	}

	/** The dismiss word of the showing hint (the MaterialShowcaseView overlay: a mask whose last child is the text and the word). */
	private static TextView hint(View view, String text) {
		if (view instanceof uk.co.deanwild.materialshowcaseview.MaterialShowcaseView) {
			// The overlay's last child is the bubble; its first child holds the text and its
			// second the dismiss word.
			ViewGroup bubble = (ViewGroup) ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
			// The match ignores letter case on both sides; an overlay with other text returns null
			// without searching its children.
			return ((TextView) bubble.getChildAt(0)).getText().toString().toUpperCase().contains(text.toUpperCase()) ? (TextView) bubble.getChildAt(1) : null;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = hint(((ViewGroup) view).getChildAt(i), text);
				// The first match in child order wins.
				if (found != null) return found;
			}
		return null;
	}
}
