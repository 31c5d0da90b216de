/*
 * Plays matches against the CPU through the UI: from the main screen's vs-CPU button through the
 * level screen and the deal to the board. The first test loops every 300 ms. It answers any card
 * chooser with its first card and takes the OK of any dialog, treating a dialog with a neutral
 * button as the end. On its turn it plays the leader once, then the strongest unit, and passes
 * when nothing fits. The second test plants a CartaSpeciale in the hand and checks that it returns
 * a unit to the hand. toTheFirstLevel, awaitTurn, play and the SLOTS table are shared by both
 * tests.
 */
package net.solmerix.android.gwenty.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.act.Activity_ChangeCardsInGame_New;
import net.solmerix.android.gwenty.act.Activity_ChangeCards_New;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.Preferences;

/** A match against the CPU, from the main screen's vs-CPU button to the end dialog. */
@RunWith(PhoneRunner.class)
public class CpuMatchTest {

	/**
	 * These are the ten hand slot views, in slot order; each slot's tag is its Carta.
	 */
	static final int[] SLOTS = {R.id.imageViewcarta, R.id.imageViewcarta2, R.id.imageViewcarta3, R.id.imageViewcarta4, R.id.imageViewcarta5,
			R.id.imageViewcarta6, R.id.imageViewcarta7, R.id.imageViewcarta8, R.id.imageViewcarta9, R.id.imageViewcarta10};

	/** The topmost dialog that shows, if any. */
	static AlertDialog shown() {
		AlertDialog top = null;
		// The loop keeps the last showing AlertDialog in the list, so with several dialogs open
		// the later one is answered.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d instanceof AlertDialog) top = (AlertDialog) d;
		return top;
	}

	static boolean buttonShows(AlertDialog d, int which) {
		Button b = d.getButton(which);
		// A button counts only when it is visible and labelled, which tells the end dialog's extra
		// buttons apart from absent ones.
		return b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0;
	}

	/** Picks the card view from the chooser's cover flow and confirms it. */
	static void chooseFirstCard(Phone phone) {
		phone.runUntil("the choices", 10000, () -> phone.top().findViewById(R.id.coverflow) != null && phone.top().findViewById(R.id.coverflow).isShown());
		FeatureCoverFlow flow = phone.top().findViewById(R.id.coverflow);
		// This pause lets the cover flow settle before its selected view is clicked.
		phone.runFor(300);
		flow.performItemClick(flow.getSelectedView(), 0, 0);
		phone.runUntil("its button", 5000, () -> phone.top().findViewById(R.id.buttonokgiocacarta) != null && phone.top().findViewById(R.id.buttonokgiocacarta).isShown());
		phone.tap(R.id.buttonokgiocacarta);
	}

	@Test
	public void aMatchAgainstTheFirstLevelRunsFromTheLevelsScreenToItsEnd() throws Exception {
		// A returning player who has seen the main screen's tour.
		Context app = RuntimeEnvironment.getApplication();
		Preferences.getInstance(app).setValue(app.getString(R.string.shared_wizard2), false, true);
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		// The gold is recorded before the match so a win can be checked as exactly 20 more.
		int gold = OpzioniGlobali.oroattuale;

		GameFragment game = toTheFirstLevel(phone, main);
		assertEquals(10, GameFragment.boardCards.size());
		assertEquals(10, game.cardListI.size());

		boolean leaderTried = false;
		AlertDialog end = null;
		// The 150-second limit is wall-clock time, not the emulated clock that runFor advances.
		long deadline = System.currentTimeMillis() + 150000;
		while (end == null) {
			assertTrue("the match goes on", System.currentTimeMillis() < deadline);
			phone.runFor(300);
			if (phone.top() instanceof Activity_ChangeCardsInGame_New) {
				chooseFirstCard(phone);
				continue;
			}
			// Any other screen is left to run until the board returns.
			if (phone.top() != main) continue;
			AlertDialog d = shown();
			if (d != null) {
				if (buttonShows(d, DialogInterface.BUTTON_NEUTRAL)) end = d; // replay: the match is over
				else if (buttonShows(d, DialogInterface.BUTTON_POSITIVE)) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				continue;
			}
			// No move is made while cards animate or after the player has passed.
			if (game.animating || game.playerPassed) continue;
			// The player's turn: the CPU's played cards have left its hand.
			for (java.util.List<Carta> row : java.util.Arrays.asList(game.cardListK, game.archerCards2, game.cardListM))
				for (Carta c : row) assertFalse(game.cardListI.contains(c));
			// The leader is tried only once per match, on the first free turn.
			if (!leaderTried) {
				leaderTried = true;
				phone.tap(R.id.imageViewCartaCapo);
				phone.runUntil("the leader zoom", 3000, () -> main.findViewById(R.id.buttonokgiocacarta) != null && main.findViewById(R.id.buttonokgiocacarta).isShown());
				assertEquals(main.getString(R.string.gioca_regnante), ((TextView) main.findViewById(R.id.buttonokgiocacarta)).getText().toString());
				phone.tap(R.id.buttonokgiocacarta);
				// The test expects coinFlipped to be set at once when the leader is played.
				assertTrue("the leader is used up", game.coinFlipped);
				continue;
			}
			// The strongest unit card in the hand.
			View slot = null;
			// The strongest-card search allows any effettospeciale except 2 and picks the highest
			// valore; ties keep the earlier slot because the comparison is strict.
			for (int id : SLOTS) {
				View v = main.findViewById(id);
				Carta c = (Carta) v.getTag();
				if (v.isShown() && (c instanceof CartaSoldato || c instanceof CartaArciere || c instanceof CartaTrabucco) && c.effettospeciale != 2
						&& (slot == null || c.valore > ((Carta) slot.getTag()).valore)) slot = v;
			}
			for (int id : SLOTS) // else any card but a decoy or a medic
				if (slot == null && main.findViewById(id).isShown() && main.findViewById(id).getTag() != null) {
					Carta c = (Carta) main.findViewById(id).getTag();
					if (!(c instanceof CartaSpeciale && c.tipodicarta == 0) && c.effettospeciale != 2) slot = main.findViewById(id);
				}
			// The player passes when nothing can be played, or when the opponent has passed and
			// playerScore is already above counterR. Passing then ends the round won instead of
			// spending cards.
			boolean ahead = game.opponentPassed && game.playerScore > game.counterR;
			if (slot == null || ahead) {
				// A long click on buttonPassa is how the board passes.
				main.findViewById(R.id.buttonPassa).performLongClick();
			} else {
				play(phone, main, slot);
			}
		}

		String said = Phone.texts(end.getWindow().getDecorView());
		// A draw counts as not won, so it too must show no next-level button.
		boolean won = game.countU > game.countV;
		assertEquals(won, buttonShows(end, DialogInterface.BUTTON_POSITIVE)); // next level only after a win
		if (won) {
			assertTrue(said, said.contains(main.getString(R.string.bravo_hai_vinto) + " 20 " + main.getString(R.string.oro)));
			assertEquals(gold + 20, OpzioniGlobali.oroattuale);
			assertEquals(1, GameDataStore.getPrefLevel(main));
			server.GameServer server = Phone.server();
			// The server's profile record must start with the new gold and level 1; it is polled
			// because the update is sent in the background.
			phone.runUntil("the server told", 10000, () -> server.profile(account(main)).startsWith((gold + 20) + "|-|1|-|"));
		} else {
			assertTrue(said, said.contains(game.countV > game.countU ? main.getString(R.string.hai_perso) : main.getString(R.string.pareggio)));
			assertEquals(gold, OpzioniGlobali.oroattuale);
			assertEquals(0, GameDataStore.getPrefLevel(main));
		}
		// Exit goes back to the levels, where a win has opened the next level.
		end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.runUntil("the levels again", 5000, () -> Phone.page(main) instanceof LevelsFragment && main.findViewById(R.id.imageViewliv1).isShown());
		// The second level's icon shows exactly when the match was won.
		assertEquals(won, main.findViewById(R.id.imageViewliv2).isShown());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aDecoyTakesAUnitBackToTheHandOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Preferences.getInstance(app).setValue(app.getString(R.string.shared_wizard2), false, true);
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		GameFragment game = toTheFirstLevel(phone, main);

		// The hand is changed only when it is the player's turn and nothing is animating.
		awaitTurn(phone, main, game);
		// A decoy in the hand, as a deck deals one, in the first unit card's slot.
		View decoySlot = slot(main);
		CartaSpeciale decoy = new CartaSpeciale();
		GameFragment.boardCards.set(GameFragment.boardCards.indexOf(decoySlot.getTag()), decoy);
		decoySlot.setTag(decoy);
		decoySlot.setOnClickListener(new PlaceCardClickListener(game, 4));
		// The decoy now fills the first plain unit's slot, so this finds the next unit card.
		View unitSlot = slot(main);
		Carta unit = (Carta) unitSlot.getTag();
		play(phone, main, unitSlot);

		awaitTurn(phone, main, game);
		play(phone, main, decoySlot);
		// The chooser's first card is the unit just played, as the asserts below require.
		chooseFirstCard(phone);
		phone.runUntil("the board", 5000, () -> phone.top() == main);
		assertTrue(GameFragment.boardCards.contains(unit));
		assertFalse(onTheRows(game, unit));
		// The app left and opened again: the unit stays in the hand.
		phone.leaveAndReturn();
		phone.runFor(500);
		assertFalse(onTheRows(game, unit));
	}

	/** From the main screen to the board of the first level, with two of the dealt cards swapped. */
	static GameFragment toTheFirstLevel(Phone phone, MainActivity main) {
		phone.tap(R.id.button_vs_cpu);
		phone.runUntil("the levels", 5000, () -> Phone.page(main) instanceof LevelsFragment && main.findViewById(R.id.imageViewliv1).isShown());
		// Only level 1 is open on a new account.
		assertFalse(main.findViewById(R.id.imageViewliv2).isShown());
		phone.tap(R.id.imageViewliv1);

		// The dealt cards: two swaps, then the screen closes by itself.
		phone.runUntil("the dealt cards", 10000, () -> phone.top() instanceof Activity_ChangeCards_New && phone.top().findViewById(R.id.coverflow).isShown());
		for (int swap = 0; swap < 2; swap++) {
			FeatureCoverFlow flow = phone.top().findViewById(R.id.coverflow);
			phone.runFor(300);
			// Each swap clicks the card at position 2, confirms it and waits 2 seconds; it then
			// taps buttonannullacarta.
			flow.performItemClick(flow.getSelectedView(), 2, 0);
			phone.runUntil("the swap button", 5000, () -> phone.top().findViewById(R.id.buttonokgiocacarta) != null && phone.top().findViewById(R.id.buttonokgiocacarta).isShown());
			phone.tap(R.id.buttonokgiocacarta);
			phone.runFor(2000);
			phone.tap(R.id.buttonannullacarta);
		}
		phone.runUntil("the board", 5000, () -> phone.top() == main);
		return (GameFragment) Phone.page(main);
	}

	/** Until the player may play: the board with no dialog and no card moving (a dialog's OK is taken). */
	static void awaitTurn(Phone phone, MainActivity main, GameFragment game) {
		// Any dialog with an OK button is answered while waiting, since round messages can block
		// the turn; the wait allows 30 seconds.
		phone.runUntil("the player's turn", 30000, () -> {
			AlertDialog d = shown();
			if (d != null && buttonShows(d, DialogInterface.BUTTON_POSITIVE)) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			return phone.top() == main && shown() == null && !game.animating;
		});
	}

	/** The first shown hand slot with a unit card of no special effect. */
	static View slot(MainActivity main) {
		for (int id : SLOTS) {
			View v = main.findViewById(id);
			// Only effettospeciale 0 is accepted here, which is stricter than the match loop's
			// test.
			if (v.isShown() && (v.getTag() instanceof CartaSoldato || v.getTag() instanceof CartaArciere || v.getTag() instanceof CartaTrabucco)
					&& ((Carta) v.getTag()).effettospeciale == 0) return v;
		}
		throw new AssertionError("no plain unit card in the hand");
	}

	static void play(Phone phone, MainActivity main, View slot) {
		slot.performClick();
		phone.runUntil("the card zoom", 3000, () -> main.findViewById(R.id.buttonokgiocacarta) != null && main.findViewById(R.id.buttonokgiocacarta).isShown());
		phone.tap(R.id.buttonokgiocacarta);
	}

	static boolean onTheRows(GameFragment game, Carta card) {
		// These are the player's three rows; a card in none of them is off the board.
		return game.soldierCards.contains(card) || game.archerCards.contains(card) || game.cardListH.contains(card);
	}

	private static String account(MainActivity main) {
		// The account name is read from the app's preferences to look up its server profile.
		return (String) Preferences.getInstance(main).getValue(main.getString(R.string.shared_username), "");
	}
}
