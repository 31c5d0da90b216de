/*
 * Drives the factions screen and the deck builder through the UI, then checks what the app stored
 * and sent. Each test starts at the main screen and taps through Activity_ChangeFazioni and
 * Activity_Tab_Crea_Mazzo. It waits with runUntil on view state, then reads GameDataStore, the
 * OpzioniGlobali statics and the GameServer's deckLog. The static helpers assume phone.top() is
 * already the activity they expect, so they must be called in screen order: openFactions before
 * showFaction, and openDeckBuilder before tapTab and toggle. The server is shared across tests, so
 * closeApp puts its startGold back after each test.
 */
package net.solmerix.android.gwenty.factions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alexvasilkov.foldablelayout.UnfoldableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_ChangeFazioni;
import net.solmerix.android.gwenty.act.Activity_Pesca_Nuove_Carte;
import net.solmerix.android.gwenty.act.Activity_Tab_Crea_Mazzo;
import net.solmerix.android.gwenty.draws.DrawTest;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

import server.GameServer;

@RunWith(PhoneRunner.class)
public class FactionsTest {

	/**
	 * JUnit builds a new instance for every test, so each test gets its own Phone.
	 */
	private final Phone phone = new Phone();

	@After
	public void closeApp() throws Exception {
		phone.closeApp();
		// The 2000-gold test raises startGold, and the server outlives the test, so it is reset
		// here; otherwise later sign-ups would start with 2000.
		Phone.server().startGold = 400;
	}

	/**
	 * A player with exactly 2000 gold (the server stand-in's starting gold for the new account, which the app
	 * stores at login) and level 28 (the app's stored level) unlocks a knights' leader, chooses it and the
	 * knights' faction.
	 */
	@Test
	public void choosingAFactionAndALeaderUnlockedFor2000Gold() throws Exception {
		GameServer server = Phone.server();
		// This is set before startToMainScreen because the account's gold is taken at login.
		server.startGold = 2000;
		MainActivity main = phone.startToMainScreen();
		// Level 28 is the lowest level that lets buttonseleziona accept faction 1, as the level
		// test below shows.
		GameDataStore.savePrefLevel(main, 28);
		// This is the index of the first deckLog entry this test causes, since login and earlier
		// tests leave entries before it; deckLog.get(seen) is then the unlock request.
		int seen = server.deckLog.size();
		openFactions(phone);
		showFaction(phone, 1);

		// The leader is still locked, so its dialog offers the unlock on the neutral button, which
		// is followed by a yes/no question.
		phone.tap(R.id.imageViewcartare2);
		phone.runUntil("the leader's card", 10000, () -> Phone.dialog() != null);
		phone.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);
		phone.runUntil("the unlock question", 10000, () -> Phone.dialog() != null);
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		// The unlock costs the whole 2000 gold, so waiting for oroattuale to reach 0 (2000 - 2000)
		// is how the test knows the server answered.
		phone.runUntil("the unlock", 10000, () -> OpzioniGlobali.oroattuale == 0);
		assertEquals(0, GameDataStore.getPrefForo(main));
		// Index 5 of the stored ruler flags turns true for this leader.
		assertTrue(GameDataStore.loadRulers(main).get(5));
		assertEquals("sblocca_regnanti", server.deckLog.get(seen).get(""));

		// The same image now opens the unlocked leader's dialog, where the positive button chooses
		// it rather than unlocking it.
		phone.tap(R.id.imageViewcartare2);
		phone.runUntil("the leader's card", 10000, () -> Phone.dialog() != null);
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		phone.runUntil("the leader chosen", 10000, () -> Phone.dialog() == null);
		assertEquals(1, GameDataStore.getRuler2(main));
		assertTrue(phone.top().findViewById(R.id.imageViewcartare2ck).isShown());

		// Choosing the faction returns to the main screen, whose gold label must show what is left
		// after the unlock.
		phone.tap(R.id.buttonseleziona);
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
		assertEquals(1, GameDataStore.getFactionChoice(main));
		assertEquals("0", ((TextView) main.findViewById(R.id.textVieworo)).getText().toString());
	}

	/** The deck builder: a card toggled on the "all" tab and one on the magic tab, saved and sent on leaving. */
	@Test
	public void buildingADeckSavesItAndSendsItToTheServer() throws Exception {
		GameServer server = Phone.server();
		MainActivity main = phone.startToMainScreen();
		// This marks where the deck request will land in deckLog.
		int seen = server.deckLog.size();
		openDeckBuilder(phone, 0);
		Carta card = toggle(phone, 0, 0);
		tapTab(phone, 1);
		Carta magic = toggle(phone, 1, 0);
		// Both cards start selected in a new account's deck, so one toggle each deselects them.
		assertFalse(card.selezionata || magic.selezionata);
		assertEquals("Selezionate: 23 / 32\nSpeciali e magiche: 5 /10", info(phone, 1));

		phone.pressBack();
		// The wait needs both conditions, because the screen can change before the deck request
		// reaches the server, or the other way round.
		phone.runUntil("the deck sent", 10000, () -> phone.top() instanceof Activity_ChangeFazioni && server.deckLog.size() > seen);
		Map<String, String> sent = server.deckLog.get(seen);
		assertEquals("aggiorna_selezione_carte", sent.get(""));
		assertEquals("0", sent.get("fazione"));
		// The config field holds one entry per card, split on "|!|", and each entry's fields are
		// split on "|*|" (both as escaped regexes); field 6 of each toggled card must read
		// "false".
		String[] cards = sent.get("config").split("\\|!\\|");
		assertEquals(32, cards.length);
		for (String c : cards)
			if (c.startsWith(card.idCartaUtente + "|*|") || c.startsWith(magic.idCartaUtente + "|*|")) assertEquals("false", c.split("\\|\\*\\|")[6]);
		// The saved deck keeps all 32 cards, deselected ones included, and its counts match the
		// info line above.
		List<Carta> saved = GameDataStore.loadDeck(main, 0);
		assertEquals(32, saved.size());
		assertEquals(23, GameDataStore.countSelectedNonSpecial(saved));
		assertEquals(5, GameDataStore.countSelectedZeroSpecial(saved));
		// Back on the factions screen, the deck's summary shows the new count.
		assertTrue(phone.screenTexts().contains("Carte selezionate: 23\n"));
	}

	/**
	 * The deck rules: Back is refused with more than 10 special/magic cards, then with fewer than 22 others; a
	 * tab's counts are current when it is shown again; toggles on the type tabs keep every card of the deck.
	 */
	@Test
	public void theDeckNeeds22CardsAndAtMost10SpecialOrMagicOnes() throws Exception {
		GameServer server = Phone.server();
		MainActivity main = phone.startToMainScreen();
		// A deck holding five more magic cards than a new account's: 11 special/magic ones selected.
		for (int i = 0; i < 5; i++) {
			// These go into carteninja, the deck that openDeckBuilder(phone, 0) edits.
			Carta magic = new CartaMagia();
			magic.cartaspeciale = true;
			magic.selezionata = true;
			OpzioniGlobali.carteninja.add(magic);
		}
		int seen = server.deckLog.size();
		// This Back is refused by the rule of at most 10 special/magic cards, and the builder
		// stays on top.
		openDeckBuilder(phone, 0);
		phone.pressBack();
		// This gives the refusal toast time to post before it is read.
		phone.runFor(500);
		assertEquals(main.getString(R.string.attenzione_no_piu_10_speciali_magiche), ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof Activity_Tab_Crea_Mazzo);

		tapTab(phone, 3);
		toggle(phone, 3, 0);
		tapTab(phone, 2);
		// 37 is the new account's 32 cards plus the five added above. The tab shows the count
		// after the toggle made on tab 3, so a tab's info is refreshed when it is shown again.
		assertEquals("Selezionate: 23 / 37\nSpeciali e magiche: 11 /10", info(phone, 2));
		// The end counts of 22 and 10, reached after re-toggling one card below, show that at this
		// Back the deck holds 10 special/magic cards but only 21 others, so the 22-card rule
		// refuses.
		toggle(phone, 2, 0);
		toggle(phone, 2, 1);
		tapTab(phone, 1);
		toggle(phone, 1, 0);
		phone.pressBack();
		phone.runFor(500);
		assertEquals(main.getString(R.string.seleziona_prima_minimo_22_carte), ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof Activity_Tab_Crea_Mazzo);

		tapTab(phone, 2);
		// Re-selecting this one card gives 22 others and 10 special/magic cards, which Back
		// accepts.
		toggle(phone, 2, 1);
		phone.pressBack();
		phone.runUntil("the deck sent", 10000, () -> phone.top() instanceof Activity_ChangeFazioni && server.deckLog.size() > seen);
		List<Carta> saved = GameDataStore.loadDeck(main, 0);
		// All 37 cards are stored, not only the selected ones.
		assertEquals(37, saved.size());
		assertEquals(22, GameDataStore.countSelectedNonSpecial(saved));
		assertEquals(10, GameDataStore.countSelectedZeroSpecial(saved));
	}

	/**
	 * Faction 1 can be chosen from level 28, faction 2 from level 56, faction 3 never, and none with fewer than
	 * 22 selected cards, even when all leaders are unlocked.
	 */
	@Test
	public void aFactionCanBeChosenOnlyFromItsLevelAndWith22Cards() throws Exception {
		MainActivity main = phone.startToMainScreen();
		// Every one of the 18 leaders is unlocked, so a refusal can only come from the level or
		// the card count.
		GameDataStore.saveRulers(main, new ArrayList<>(Collections.nCopies(18, true)));

		openFactions(phone);
		// At the new account's level both factions are refused.
		refused(phone, main, 1);
		refused(phone, main, 2);
		leaveFactions(phone, main);

		GameDataStore.savePrefLevel(main, 28);
		openFactions(phone);
		refused(phone, main, 2);
		chosen(phone, main, 1);

		GameDataStore.savePrefLevel(main, 56);
		// Deselecting nine ninja cards drops faction 0 below 22 selected cards, so it is refused
		// at level 56 while faction 2 is accepted.
		for (int i = 0; i < 9; i++) OpzioniGlobali.carteninja.get(i).selezionata = false;
		openFactions(phone);
		refused(phone, main, 3);
		refused(phone, main, 0);
		chosen(phone, main, 2);
	}

	/**
	 * After a draw for the ninja, their "see cards" reloads their cards and the screen stays; the knights'
	 * "see cards" then shows the knights' own cards and leaves their list theirs.
	 */
	@Test
	public void aFactionsReloadedCardsStayWithThatFaction() throws Exception {
		MainActivity main = phone.startToMainScreen();
		phone.tap(R.id.button_pesca_carte);
		// A gold draw is made first; the wait below expects it to leave riordinamazzo[0] set for
		// the ninja deck.
		phone.runUntil("the draw screen", 10000, () -> phone.top() instanceof Activity_Pesca_Nuove_Carte);
		DrawTest.draw(phone, R.id.linlaypescaoro);
		phone.pressBack();
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);

		openFactions(phone);
		showFaction(phone, 0);
		phone.tap(R.id.buttonvedicarte);
		// With the flag set, "see cards" reloads the ninja cards in place and clears the flag,
		// instead of opening the deck builder.
		phone.runUntil("the ninja's cards reloaded", 10000, () -> !OpzioniGlobali.riordinamazzo[0] && Phone.dialog() == null);
		assertTrue(phone.top() instanceof Activity_ChangeFazioni);
		closeDetails(phone);
		showFaction(phone, 1);
		phone.tap(R.id.buttonvedicarte);
		phone.runUntil("the deck builder", 10000, () -> phone.top() instanceof Activity_Tab_Crea_Mazzo);
		// The knights' builder gets faction 1, and every card in the chosen deck and in
		// cartecavalieri has tipomazzo 1, so the earlier ninja reload left no cards here.
		assertEquals(1, OpzioniGlobali.fazionemazzoscelto);
		assertFalse(OpzioniGlobali.mazzoscelto.isEmpty());
		for (Carta card : OpzioniGlobali.mazzoscelto) assertEquals(1, card.tipomazzo);
		for (Carta card : OpzioniGlobali.cartecavalieri) assertEquals(1, card.tipomazzo);
	}

	/**
	 * This helper records the stored choice, taps select, dismisses the refusal and checks that
	 * the choice is unchanged. It then folds the details away so the next showFaction starts from
	 * the list.
	 */
	static void refused(Phone phone, Context context, int faction) {
		int before = GameDataStore.getFactionChoice(context);
		showFaction(phone, faction);
		phone.tap(R.id.buttonseleziona);
		phone.runUntil("the refusal", 10000, () -> Phone.dialog() != null);
		phone.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		phone.runUntil("the refusal closed", 10000, () -> Phone.dialog() == null);
		assertTrue(phone.top() instanceof Activity_ChangeFazioni);
		// The faction number goes into the message so a failure names which faction was wrongly
		// accepted.
		assertEquals("faction " + faction, before, GameDataStore.getFactionChoice(context));
		closeDetails(phone);
	}

	/** Back folds a faction's details away, back to the list. */
	static void closeDetails(Phone phone) {
		phone.pressBack();
		// The view is looked up once, and the wait then polls its visibility.
		View details = phone.top().findViewById(R.id.details_layout);
		phone.runUntil("the list", 10000, () -> details.getVisibility() == View.INVISIBLE);
	}

	/**
	 * Accepting a faction closes the factions screen, so the caller must open it again before the
	 * next pick.
	 */
	static void chosen(Phone phone, MainActivity main, int faction) {
		showFaction(phone, faction);
		phone.tap(R.id.buttonseleziona);
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
		assertEquals(faction, GameDataStore.getFactionChoice(main));
	}

	static void leaveFactions(Phone phone, MainActivity main) {
		phone.pressBack();
		phone.runUntil("the main screen", 10000, () -> phone.top() == main);
	}

	static void openFactions(Phone phone) {
		phone.tap(R.id.button_fazioni);
		phone.runUntil("the factions", 10000, () -> phone.top() instanceof Activity_ChangeFazioni);
	}

	/** Taps the faction's picture in the list and waits until its details have unfolded. */
	static void showFaction(Phone phone, int faction) {
		// A ListView only has child views for visible rows, so the row is scrolled into view
		// first.
		ListView list = phone.top().findViewById(R.id.list_view);
		list.setSelection(faction);
		phone.runUntil("faction row " + faction, 10000, () -> list.getFirstVisiblePosition() <= faction && faction <= list.getLastVisiblePosition());
		// The child index is the position minus the first visible one; for example, faction 3 with
		// row 1 first visible is child 2.
		list.getChildAt(faction - list.getFirstVisiblePosition()).findViewById(R.id.list_item_image).performClick();
		UnfoldableView unfold = phone.top().findViewById(R.id.unfoldable_view2);
		phone.runUntil("the details of faction " + faction, 10000, unfold::isUnfolded);
	}

	static void openDeckBuilder(Phone phone, int faction) {
		openFactions(phone);
		showFaction(phone, faction);
		phone.tap(R.id.buttonvedicarte);
		phone.runUntil("the deck builder", 10000, () -> phone.top() instanceof Activity_Tab_Crea_Mazzo);
	}

	/** Taps the deck builder's tab and waits until its page shows. */
	static void tapTab(Phone phone, int tab) {
		// The first child of the tabs view holds one view per tab, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) phone.top().findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(tab).performClick();
		// page() is null until the pager has created that tab's fragment, so the wait checks for
		// null before calling isShown.
		phone.runUntil("tab " + tab, 10000, () -> Activity_Tab_Crea_Mazzo.pager.getCurrentItem() == tab && page(phone, tab) != null && page(phone, tab).isShown());
	}

	/** Taps the card at this position of the page's grid; returns the card. */
	static Carta toggle(Phone phone, int tab, int position) {
		GridView grid = page(phone, tab).findViewById(R.id.gridView1);
		// The click goes through the grid's item listener with the visible child for that
		// position.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
		// The adapter's item is the Carta the click toggled, so callers can read its selezionata
		// afterwards.
		return (Carta) grid.getAdapter().getItem(position);
	}

	static String info(Phone phone, int tab) {
		return ((TextView) page(phone, tab).findViewById(R.id.textviewinfocreamazzo)).getText().toString();
	}

	static View page(Phone phone, int tab) {
		Activity_Tab_Crea_Mazzo builder = (Activity_Tab_Crea_Mazzo) phone.top();
		// This is the tag FragmentPagerAdapter gives each page's fragment; the result is null
		// until that page has been created.
		android.support.v4.app.Fragment fragment = builder.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return fragment == null ? null : fragment.getView();
	}
}
