/*
 * Plays multiplayer matches between the app and an OtherPlayer that talks to the same local
 * GameServer over HTTP. In the first test the app waits first, so the other player decides who
 * starts. Both sides then play two rounds move by move, and the app collects 10 gems. In the
 * second test the other player waits first, so the app decides who starts. The server's
 * silentMillis is then set to 0 so the opponent counts as gone, and the app wins by default. Each
 * step waits on the app's GameFragment flags before the other player makes its next post.
 */
package net.solmerix.android.gwenty.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.Phone;
import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import server.GameServer;

@RunWith(PhoneRunner.class)
public class MultiplayerTest {

	@Test
	public void aWholeMatchAgainstAnotherPlayerEndsWithTheWinnersGems() throws Exception {
		Phone phone = new Phone();
		MainActivity main = phone.startToMainScreen();
		// The nanoTime suffix keeps each sign-up name new on the shared server.
		OtherPlayer other = new OtherPlayer("other" + System.nanoTime());

		// Matchmaking: the app waits first, so the other player is told to choose, and it starts.
		phone.tap(R.id.button_multiplayer);
		phone.runUntil("the app waiting for a match", 30000, () -> Phone.page(main) instanceof MatchmakingFragment && ((MatchmakingFragment) Phone.page(main)).canExit);
		// Back while waiting asks with the dialogmm message, and its positive button is tapped
		// before the other player polls.
		phone.pressBack();
		assertEquals(main.getString(R.string.dialogmm), ((TextView) Phone.dialog().findViewById(android.R.id.message)).getText().toString());
		phone.tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
		String[] paired = other.matchmaking().split("\\|\\*\\|");
		// Field 1 of the pairing reply is "true" for the player who waits second, which is the one
		// that must call matchinit.
		assertEquals("true", paired[1]);
		assertEquals("ok", other.play("matchinit", "t", "0"));
		MatchmakingFragment mm = (MatchmakingFragment) Phone.page(main);
		phone.runUntil("the card swap screen", 30000, () -> phone.top() != main);
		assertEquals(other.nick, ((TextView) mm.rootView.findViewById(R.id.textViewname2)).getText().toString());
		// The hand counts as dealt once boardCards holds 10 cards; Back then leaves the swap
		// screen.
		phone.runUntil("the hand dealt", 30000, () -> GameFragment.boardCards.size() == 10);
		phone.pressBack();
		phone.runUntil("the board", 30000, () -> phone.top() == main && Phone.page(main) instanceof GameFragment);
		GameFragment game = (GameFragment) Phone.page(main);

		// Round 1: the other player's soldier, the app's strongest card, the other's soldier, the app's pass, the other's pass
		// (the round counts once).
		phone.runUntil("the app polling for the opponent's move", 30000, () -> !game.enabled && game.cpuTurn);
		other.play("match", "c", other.soldier, "ns", "0", "nc", "9");
		// counterR rising above 0 shows that the app received the other player's soldier.
		phone.runUntil("the app's turn", 30000, () -> game.playerTurn && !game.cpuTurn && game.counterR > 0);
		playStrongestCard(phone, game);
		phone.runUntil("the app's move", 30000, () -> other.moves().size() > 0);
		// The score after one soldier is recorded so the next wait can detect the second soldier.
		int oneSoldier = game.counterR;
		other.play("match", "c", other.soldier, "ns", "0", "nc", "8");
		phone.runUntil("the app's turn", 30000, () -> game.playerTurn && !game.cpuTurn && game.counterR > oneSoldier);
		phone.tapLong(R.id.buttonPassa);
		phone.runUntil("the app's pass", 30000, () -> other.moves().size() > 1);
		other.play("match", "c", "-99", "ns", "0", "nc", "7");
		// The extra second lets any repeated round end show up, so the assert checks that the
		// round counted once.
		phone.runUntil("the round's end", 30000, () -> game.countU > 0);
		phone.runFor(1000);
		assertEquals(1, game.countU);

		// Round 2, handed over through matchround/: the other passes at once, the app plays a card and passes.
		phone.runUntil("the app asking for the next round", 30000, () -> other.roundDone());
		phone.runUntil("the app polling for the opponent's move", 30000, () -> game.cpuTurn && !game.opponentPassed);
		other.play("match", "c", "-99", "ns", "0", "nc", "8");
		phone.runUntil("the app's turn", 30000, () -> game.opponentPassed && game.playerTurn && !game.cpuTurn);
		playStrongestCard(phone, game);
		// The filter skips moves ending in "|o|-99", so the wait needs a second move that is not
		// one of those.
		phone.runUntil("the app's move", 30000, () -> other.moves().stream().filter(m -> !m.endsWith("|o|-99")).count() > 1);
		phone.runFor(1000);
		phone.tapLong(R.id.buttonPassa);

		// The end: the app won 2-0; matchfinish/ answers the winner's gems once the other has posted its loss.
		phone.runUntil("the match's end", 30000, () -> game.countU == 2 && Phone.dialog() != null);
		// The other player posts its result before the app's gems are expected.
		assertEquals("1", other.play("matchfinish", "v", "1"));
		TextView message = Phone.dialog().findViewById(R.id.textViewComunicazioni);
		phone.runUntil("the gems won", 30000, () -> message.getText().toString().contains(" 10 "));
		// The gems must be in memory and stored alike.
		assertEquals(10, OpzioniGlobali.gemmettuale);
		assertEquals(10, GameDataStore.getGems(main));
		phone.tapDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
		phone.runUntil("the main screen", 30000, () -> Phone.page(main) instanceof MainFragment && !main.isFinishing());
	}

	@Test
	public void theAppChoosesWhoStartsAndTheOpponentLeavingEndsTheMatchInItsFavour() throws Exception {
		Phone phone = new Phone();
		// A phone that is tapped is in touch mode: the game screen's view keeps the focus, and Back reaches its key listener.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MainActivity main = phone.startToMainScreen();
		OtherPlayer other = new OtherPlayer("leaver" + System.nanoTime());
		// The other waits first, so the app is told to choose; its choice reaches the other through matchinit/.
		assertEquals(null, other.matchmaking());
		phone.tap(R.id.button_multiplayer);
		phone.runUntil("the card swap screen", 30000, () -> phone.top() != main);
		assertEquals("false", other.matchmaking().split("\\|\\*\\|")[1]);
		phone.runUntil("the hand dealt", 30000, () -> GameFragment.boardCards.size() == 10);
		phone.pressBack();
		phone.runUntil("the board", 30000, () -> phone.top() == main && Phone.page(main) instanceof GameFragment);
		GameFragment game = (GameFragment) Phone.page(main);
		// The one-element array lets the lambda keep the last matchinit reply.
		String[] otherStarts = new String[1];
		phone.runUntil("the app's choice", 30000, () -> !(otherStarts[0] = other.play("matchinit")).isEmpty());
		// The app's board is enabled exactly when matchinit answers "1".
		assertEquals(otherStarts[0].equals("1"), game.enabled);

		// Back in the match asks first.
		phone.pressBack();
		assertEquals(main.getString(R.string.abbandonare_una_partita_multiplayer), ((TextView) Phone.dialog().findViewById(android.R.id.message)).getText().toString());
		// The negative button keeps the match going, which the rest of the test relies on.
		phone.tapDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);

		// The other falls silent: the app's next poll is answered 334 and the app wins.
		GameServer server = Phone.server();
		// silentMillis is saved and restored in the finally block, so later tests get the server's
		// usual timeout even if a wait fails.
		long silent = server.silentMillis;
		try {
			server.silentMillis = 0;
			// When the app moves first, it must play so that it then starts polling for the silent
			// opponent.
			if (game.enabled) {
				phone.runUntil("the app's turn", 30000, () -> game.playerTurn && !game.cpuTurn);
				playStrongestCard(phone, game);
			}
			phone.runUntil("the match's end", 60000, () -> Phone.dialog() != null && Phone.dialog().findViewById(R.id.textViewComunicazioni) != null);
			TextView message = Phone.dialog().findViewById(R.id.textViewComunicazioni);
			phone.runUntil("the gems won", 30000, () -> message.getText().toString().contains(" 10 "));
		} finally {
			server.silentMillis = silent;
		}
	}

	/** Taps the strongest unit card of the hand, then the zoom's play button. */
	private static void playStrongestCard(Phone phone, GameFragment game) {
		android.view.View best = null;
		for (int id : new int[] {R.id.imageViewcarta, R.id.imageViewcarta2, R.id.imageViewcarta3, R.id.imageViewcarta4, R.id.imageViewcarta5,
				R.id.imageViewcarta6, R.id.imageViewcarta7, R.id.imageViewcarta8, R.id.imageViewcarta9, R.id.imageViewcarta10}) {
			android.view.View v = game.rootView.findViewById(id);
			Carta c = (Carta) v.getTag();
			if (c != null && !c.cartaspeciale && (c instanceof CartaSoldato || c instanceof CartaArciere || c instanceof CartaTrabucco) && c.effettospeciale == 0
					&& (best == null || c.valore > ((Carta) best.getTag()).valore)) best = v;
		}
		best.performClick();
		phone.runUntil("the card's play button", 10000, () -> game.cardDialog != null && game.cardDialog.findViewById(R.id.buttonokgiocacarta).isShown());
		game.cardDialog.findViewById(R.id.buttonokgiocacarta).performClick();
	}
}
