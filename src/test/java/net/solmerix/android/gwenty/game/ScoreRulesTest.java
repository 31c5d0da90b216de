/*
 * Checks GameFragment's scoring and round outcome directly, without playing cards. Each test
 * builds a fresh level-0 match with board(), puts cards straight into the fragment's row lists and
 * weather flags, calls updateScore or checkMatchEnd, and reads the results back from the
 * fragment's fields and its score TextViews. The first test stacks weather, bond, morale, horn and
 * hero rules on both sides and then changes the weather. The second walks three tied rounds
 * through the faction tie-break to a drawn match end, reading each round's dialog.
 */
package net.solmerix.android.gwenty.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

/** The board's scoring and round rules, through GameFragment's own updateScore and checkMatchEnd on set-up rows. */
@RunWith(PhoneRunner.class)
public class ScoreRulesTest {

	/**
	 * Fills in the value, effect code and hero flag on any Carta subtype and hands back the same
	 * object, so a card can be built and added in one expression. As used here, effect 1 marks
	 * bonded cards and 3 the morale card.
	 */
	static <T extends Carta> T card(T c, int value, int effect, boolean hero) {
		c.valore = value;
		c.effettospeciale = effect;
		c.cartaspeciale = hero;
		return c;
	}

	/** A level-0 match set up by the fragment itself, on a screen of its own. */
	static GameFragment board() {
		// These fields are static and outlive a single test, so each board starts from the same
		// values; wizard is false so the tutorial match does not start.
		OpzioniGlobali.wizard = false;
		GameDataStore.updated = false;
		GameDataStore.currentLevel = 0;
		org.robolectric.android.controller.ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
		MainActivity.activity = controller.get(); // the screen that hosts the game
		GameFragment game = new GameFragment();
		GameFragment.instance = game;
		// commitNow attaches the fragment at once, so its views exist before the controller starts
		// it and startOnlineMatch runs on it.
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, game).commitNow();
		controller.start();
		game.startOnlineMatch();
		// Emptied after the match starts, so the tests begin with this list empty whatever
		// startOnlineMatch put in it.
		game.cardListI.clear();
		return game;
	}

	/**
	 * Reads a score TextView as an int; text that is not a number throws NumberFormatException and
	 * fails the test.
	 */
	static int shown(GameFragment game, int id) {
		return Integer.parseInt(((TextView) game.rootView.findViewById(id)).getText().toString());
	}

	@Test
	public void rowsScoreWithWeatherBondMoraleHornAndHeroes() {
		GameFragment game = board();
		// Frost on the soldiers: two bonded 4s count 1 each, doubled by their bond; a hero keeps its 10.
		game.soldierCards.add(card(new CartaSoldato(), 4, 1, false));
		game.soldierCards.add(card(new CartaSoldato(), 4, 1, false));
		game.soldierCards.add(card(new CartaSoldato(), 10, 0, true));
		game.weatherActive[0] = true;
		// Morale gives the other archer +1, and the horn doubles the row: (2 + 3 + 1) * 2.
		game.archerCards.add(card(new CartaArciere(), 2, 3, false));
		game.archerCards.add(card(new CartaArciere(), 3, 0, false));
		game.addOwnDoubler(1);
		// The horn does not double a hero: (8 + 5) * 2 - 8.
		game.cardListH.add(card(new CartaTrabucco(), 8, 0, true));
		game.cardListH.add(card(new CartaTrabucco(), 5, 0, false));
		game.addOwnDoubler(2);
		// The CPU: a soldier under the same frost, three bonded 3s (3 * 3 each), nothing in its siege row.
		game.cardListK.add(card(new CartaSoldato(), 6, 0, false));
		for (int i = 0; i < 3; i++) game.archerCards2.add(card(new CartaArciere(), 3, 1, false));
		game.updateScore();

		// Soldiers: each bonded 4 drops to 1 under frost and the bond doubles it to 2, so 2 + 2 +
		// 10 = 14. The player's total of 44 is 14 + 12 + 18.
		assertEquals(14, shown(game, R.id.textViewsoldatitot));
		assertEquals(12, shown(game, R.id.textViewarcieritot));
		assertEquals(18, shown(game, R.id.textViewtrabuccotot));
		assertEquals(44, game.playerScore);
		assertEquals(44, shown(game, R.id.textViewPunteggio));
		// The CPU's 6 drops to 1 under frost, and its three archers count 9 each, 27, for 1 + 27 =
		// 28.
		assertEquals(1, shown(game, R.id.textViewsoldatitotavv));
		assertEquals(27, shown(game, R.id.textViewarcieritotavv));
		assertEquals(28, shown(game, R.id.textViewPunteggioavv));

		// The full moon halves a hero under weather.
		game.weatherActive[3] = true;
		game.updateScore();
		// The hero's 10 is halved to 5, so the soldiers give 2 + 2 + 5 = 9 and the player's total
		// falls by 5 to 39.
		assertEquals(9, shown(game, R.id.textViewsoldatitot));
		assertEquals(39, game.playerScore);

		// The CPU's own figure without weather counts a bond group in full (4 + 4 each).
		assertEquals(16, GameDataStore.computeScore(game.soldierCards.subList(0, 2), false, true, false).miopunteggioparzialesenzamagia);

		// Clear weather (the CPU's sun card) lifts both frost and moon.
		game.applyCardEffect(new CartaMagia());
		game.updateScore();
		assertFalse(game.weatherActive[0] || game.weatherActive[3]);
		// Without frost each bonded 4 counts 8, so the soldiers give 8 + 8 + 10 = 26, while the
		// archer and siege rows keep 12 and 18.
		assertEquals(26 + 12 + 18, game.playerScore);
	}

	@Test
	public void tiesGoByFactionAndTheMatchEndsAfterThreeRounds() {
		GameFragment game = board();
		AlertDialog round;

		// A tie with the player's cavalieri (faction 1): the player takes the round.
		game.cardCount = 1;
		game.currentLevel.cpuLivello.fazione.specialskill = 0;
		// With both sides passed, checkMatchEnd ends the round at once; no cards are on the board,
		// so the round is a tie and the faction values decide it.
		game.playerPassed = game.opponentPassed = true;
		game.checkMatchEnd();
		// countU, countV and countM each reach 1 after the player's win, the CPU's win and the
		// draw, so the third call makes three rounds.
		assertEquals(1, game.countU);
		round = CpuMatchTest.shown();
		assertTrue(Phone.texts(round.getWindow().getDecorView()).contains(game.activity.getString(R.string.pareggio_ma_vinto)));
		round.dismiss();

		// A tie against a CPU whose faction skill is 1: the CPU takes it.
		game.cardCount = 0;
		game.currentLevel.cpuLivello.fazione.specialskill = 1;
		game.checkMatchEnd();
		assertEquals(1, game.countV);
		round = CpuMatchTest.shown();
		assertTrue(Phone.texts(round.getWindow().getDecorView()).contains(game.activity.getString(R.string.pareggio_ma_perso)));
		assertEquals("1", ((TextView) game.rootView.findViewById(R.id.textViewVittorie)).getText().toString());
		round.dismiss();

		// Otherwise a tie is a draw; after three rounds at 1-1-1 the match ends drawn: replay and exit, no next level.
		game.currentLevel.cpuLivello.fazione.specialskill = 0;
		game.checkMatchEnd();
		// This is the third round at 1-1-1, so the dialog shown is the end of the match rather
		// than the end of a round.
		assertEquals(1, game.countM);
		AlertDialog end = CpuMatchTest.shown();
		assertTrue(Phone.texts(end.getWindow().getDecorView()).contains(game.activity.getString(R.string.pareggio)));
		assertTrue(CpuMatchTest.buttonShows(end, DialogInterface.BUTTON_NEUTRAL));
		assertFalse(CpuMatchTest.buttonShows(end, DialogInterface.BUTTON_POSITIVE));
		// Runs whatever is still queued on the main looper, so work the dialogs posted runs inside
		// this test.
		ShadowLooper.idleMainLooper();
	}
}
