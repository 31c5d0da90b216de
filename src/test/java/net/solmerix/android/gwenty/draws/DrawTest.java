/*
 * Drives the draw screen from a fresh account whose start values are set on the shared GameServer
 * before the app starts, then checks labels, the static carteninja list and the saved deck after
 * each draw or refusal. Hero cards are made from a PNG the test writes and hands back as the
 * result of the image picker. The test then decodes the uploaded card and measures its yellow spot
 * to check that the proportions survived. Real draw traversals and view animations are switched on
 * before each test, and the server's start values are put back after it.
 */
package net.solmerix.android.gwenty.draws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_CreaCartaEroe;
import net.solmerix.android.gwenty.act.Activity_Pesca_Nuove_Carte;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

/**
 * Drawing new cards and making a custom hero card, from the main screen's draw button (faction 0, ninja).
 * Gold and gems come from the server stand-in's start values for the account the test makes.
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

	/**
	 * JUnit makes a new instance for every test, so each test gets its own Phone.
	 */
	private final Phone phone = new Phone();

	/**
	 * The reveal's animations run as the screen draws, as on a phone: Robolectric's own stepping drops an
	 * AnimationSet whose child animations another running set shares, as the three-card reveal's do.
	 */
	@Before
	public void realAnimations() {
		ShadowView.setUseRealDrawTraversals(true);
		ShadowView.setUseRealViewAnimations(true);
	}

	@After
	public void serverDefaults() throws Exception {
		// The server outlives the sandbox, so its start values go back to 400 and 0 for the tests
		// that run after this one.
		Phone.server().startGold = 400;
		Phone.server().startGems = 0;
	}

	/** A new account with this gold and these gems (the server stand-in's start values), on the draw screen. */
	private Activity_Pesca_Nuove_Carte drawScreen(int gold, int gems) throws Exception {
		// These values must be set before startToMainScreen, which creates the account and takes
		// its values from the server.
		Phone.server().startGold = gold;
		Phone.server().startGems = gems;
		phone.startToMainScreen();
		phone.tap(R.id.button_pesca_carte);
		phone.runUntil("the draw screen", 10000, () -> phone.top() instanceof Activity_Pesca_Nuove_Carte);
		return (Activity_Pesca_Nuove_Carte) phone.top();
	}

	private String label(int id) {
		return ((TextView) phone.top().findViewById(id)).getText().toString();
	}

	/** Draws through a banner until the drawn cards show with their OK button, then closes them. */
	public static void draw(Phone phone, int banner) {
		phone.tap(banner);
		// The OK button may not exist yet, so it is checked for null before isShown.
		phone.runUntil("the drawn cards", 20000, () -> phone.top().findViewById(R.id.buttonokgiocacarta) != null
				&& phone.top().findViewById(R.id.buttonokgiocacarta).isShown());
		phone.tap(R.id.buttonokgiocacarta);
	}

	/**
	 * Opens the hero card screen through a banner, leaves its explanation with "choose an image" and
	 * picks a PNG that the test writes (red, with a round yellow spot), as the picker of another app hands it back.
	 */
	private Activity heroScreenWithImage(int banner) throws Exception {
		phone.tap(banner);
		phone.runUntil("the hero card screen", 10000, () -> phone.top() instanceof Activity_CreaCartaEroe && Phone.dialog() != null);
		Activity crea = phone.top();
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		phone.runUntil("the picker", 5000, () -> Phone.dialog() == null);
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// The circle of radius 60 sits at the centre of a 240 by 360 image, so yellowSpot measures
		// a 121 by 121 box with a ratio of 1.
		Bitmap image = Bitmap.createBitmap(240, 360, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.RED);
		Paint yellow = new Paint();
		yellow.setColor(Color.YELLOW);
		canvas.drawCircle(120, 180, 60, yellow);
		try (FileOutputStream out = new FileOutputStream(png)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker the activity started (receiveResult finds it by action and type, or fails).
		Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*");
		shadowOf(crea).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		return crea;
	}

	@Test
	public void drawsForGoldAndForGemsJoinTheSavedCollection() throws Exception {
		Activity_Pesca_Nuove_Carte pesca = drawScreen(400, 450);
		int before = OpzioniGlobali.carteninja.size();
		assertEquals("450", label(R.id.textViewgemme));

		draw(phone, R.id.linlaypescaoro);
		// 400 − 300: one draw from linlaypescaoro took 100 and added one card.
		assertEquals("300", label(R.id.textVieworo));
		assertEquals(before + 1, OpzioniGlobali.carteninja.size());
		assertEquals(before + 1, GameDataStore.loadDeck(pesca, 0).size());

		draw(phone, R.id.linlaypescagemmepertre);
		assertEquals("0", label(R.id.textViewgemme));
		// The gem banner added three more cards (before + 4) and took all 450 gems.
		assertEquals(before + 4, GameDataStore.loadDeck(pesca, 0).size());
		assertEquals(0, GameDataStore.getGems(pesca));
		// The gem draw left the stored value from getPrefForo at 300.
		assertEquals(300, GameDataStore.getPrefForo(pesca));
	}

	@Test
	public void aHeroCardIsMadeSavedAndShared() throws Exception {
		Activity_Pesca_Nuove_Carte pesca = drawScreen(400, 1000);
		Activity crea = heroScreenWithImage(R.id.linlaypescaeroe7);
		((Spinner) crea.findViewById(R.id.spinnerCreaCarta)).setSelection(1); // archers
		phone.runFor(500);
		// The editor's card area shows the picture over the class background.
		View area = (View) crea.findViewById(R.id.result).getParent();
		Bitmap shown = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
		area.draw(new Canvas(shown));
		assertTrue("no yellow spot in the editor", yellowSpot(shown) != null);
		phone.tap(R.id.creaCartaSaveBtn);
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE); // buy it
		// The wait ends when the dialog's title equals ben_fatto_amico, which is shown once the
		// card is made.
		phone.runUntil("the card made", 20000, () -> crea.getString(R.string.ben_fatto_amico).equals(titleOf(Phone.dialog())));

		// The new hero is the last entry of carteninja.
		Carta hero = OpzioniGlobali.carteninja.get(OpzioniGlobali.carteninja.size() - 1);
		assertEquals(7, hero.valore);
		assertEquals("CartaArciere", hero.getClass().getSimpleName());
		assertTrue(hero.getResourceCarta(), hero.getResourceCarta().startsWith("http"));
		List<Carta> saved = GameDataStore.loadDeck(crea, 0);
		assertEquals(hero.getResourceCarta(), saved.get(saved.size() - 1).getResourceCarta());
		// The card the server received keeps the editor's proportions: the yellow spot is still round.
		Bitmap card;
		// The card's resource points to the server, so decoding it reads the image that was
		// uploaded.
		try (InputStream in = new URL(hero.getResourceCarta()).openStream()) {
			card = BitmapFactory.decodeStream(in);
		}
		int[] spot = yellowSpot(card);
		assertTrue("no yellow spot on the card", spot != null);
		// The width over the height must stay within 0.1 of 1.
		assertEquals(1.0, spot[0] / (double) spot[1], 0.1);

		phone.tapDialogButton(DialogInterface.BUTTON_NEGATIVE); // Share
		// peek leaves the chooser queued, so Phone can still act on it in the wait that follows.
		shadowOf(Looper.getMainLooper()).idle(); // the click, but not yet the Phone's following of started activities
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// The chooser wraps the share intent in EXTRA_INTENT, and the shared file's Uri is that
		// intent's EXTRA_STREAM.
		Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("net.solmerix.fileprovider", shared.getAuthority());
		phone.runUntil("the draw screen", 10000, () -> phone.top() == pesca);
		// 1000 − 300: making the value-7 hero took 700 gems.
		assertEquals("300", label(R.id.textViewgemme));
	}

	@Test
	public void drawsAndHeroCardsAreRefusedAsTheCodeSetsOut() throws Exception {
		// Fifty is too little for the 100 that a gold draw costs in the first test, and zero gems
		// is too few for the gem banner.
		Activity_Pesca_Nuove_Carte pesca = drawScreen(50, 0);
		String noGold = pesca.getString(R.string.spiacente_oro_insufficiente_pesca);
		int before = OpzioniGlobali.carteninja.size();

		phone.tap(R.id.linlaypescaoro); // too little gold: a message
		assertEquals(noGold, ShadowToast.getTextOfLatestToast());
		phone.tap(R.id.linlaypescagemmepertre); // too few gems: the store is offered
		assertEquals(pesca.getString(R.string.no_gemme_vedere_negozio), messageOf(Phone.dialog()));
		phone.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
		phone.runFor(500);
		// Neither refused draw added a card or changed the textVieworo label.
		assertEquals(before, OpzioniGlobali.carteninja.size());
		assertEquals("50", label(R.id.textVieworo));

		// A hero card of value 7 owned already, as the app stores one: that value is refused.
		OpzioniGlobali.carteninja.add(Carta.deserializza("9999|*|net.solmerix.android.gwenty.models.CartaSoldato|*|7|*|true|*|0|*|0|*|false|*|0|*|http://127.0.0.1:8642/ai/eroe/eroe_9999.png|*|"));
		phone.tap(R.id.linlaypescaeroe7);
		assertEquals(pesca.getString(R.string.ehi_eroe_personalizzato_gia_creato), ShadowToast.getTextOfLatestToast());
		phone.runFor(500);
		assertTrue(phone.top() == pesca);

		// Value 10 with too few gems: Save offers the store, and the app lives on.
		heroScreenWithImage(R.id.linlaypescaeroe10);
		phone.tap(R.id.creaCartaSaveBtn);
		assertEquals(pesca.getString(R.string.no_gemme_vedere_negozio), messageOf(Phone.dialog()));
	}

	/** The width and height of the picture's yellow spot in an image, or null where it shows none. */
	private static int[] yellowSpot(Bitmap image) {
		// The bounds start inverted, and right stays −1 when no pixel matches.
		int left = image.getWidth(), right = -1, top = image.getHeight(), bottom = -1;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int c = image.getPixel(x, y);
				// Yellow has red and green above 200 and blue below 80; the red background fails
				// the green test.
				if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) {
					left = Math.min(left, x); right = Math.max(right, x); top = Math.min(top, y); bottom = Math.max(bottom, y);
				}
			}
		// The bounds are inclusive, hence the + 1 on each side.
		return right < 0 ? null : new int[] {right - left + 1, bottom - top + 1};
	}

	private static String messageOf(android.app.Dialog dialog) {
		// A missing dialog or message view gives null rather than an exception.
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	private static String titleOf(android.app.Dialog dialog) {
		TextView title = dialog == null ? null : (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
		return title == null ? null : title.getText().toString();
	}
}
