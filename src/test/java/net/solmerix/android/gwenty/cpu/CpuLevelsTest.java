/*
 * Checks the CPU opponents built by GameDataStore.buildLevel: every level from 0 to 77 has a CPU,
 * a faction and a deck of at least ten cards, and a level's CPU picks a card through giocaCarta.
 * The hands and board rows are built by hand from soldiers of given values, and the remaining
 * arguments are zeros and false flags except where a test sets them.
 */
package net.solmerix.android.gwenty.cpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.storage.GameDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PhoneRunner.class)
public class CpuLevelsTest {

	@Test
	public void everyLevelHasAWholeDeckAndFaction() {
		for (int level = 0; level <= 77; level++) {
			Livello built = GameDataStore.buildLevel(level);
			Cpu cpu = built.cpuLivello;
			assertNotNull("level " + level, cpu);
			assertNotNull("faction of level " + level, cpu.fazione);
			// Ten cards is the size of the hand that caricacarterandom deals, as the second test
			// shows.
			assertTrue("deck of level " + level, cpu.mazzo.listamazzo.size() >= 10);
			// The levels from 28 on (cavalieri, then mostri) stamp their cards with the deck's kind.
			if (level >= 28 && level <= 76 && cpu.getClass().getSimpleName().startsWith("CpuLevel"))
				for (Carta card : cpu.mazzo.listamazzo)
					assertTrue("card of level " + level, card.tipomazzo == cpu.mazzo.tipomazzo && card.tipomazzo > 0);
		}
	}

	@Test
	public void aNewLevelsCpuPlaysACardFromItsHand() {
		Cpu cpu = GameDataStore.buildLevel(45).cpuLivello;
		List<Carta> hand = new ArrayList<>();
		cpu.caricacarterandom(hand);
		assertTrue(hand.size() == 10);
		// Every row list is empty, the weather array is all false and the deck is passed last.
		Carta played = cpu.giocaCarta(hand, list(), list(), list(), list(), list(), list(), list(), list(), list(),
				10, new boolean[4], 0, 0, 0, 0, false, false, 0, cpu.mazzo.listamazzo);
		// The played card must come from the hand and must not be a CartaPassato.
		assertTrue(played + " from " + hand, hand.contains(played) && !(played instanceof CartaPassato));
	}

	@Test
	public void aKnightsLeaderBringsIceFromTheDeckWhenNoIceIsInHand() {
		Cpu cpu = GameDataStore.buildLevel(27).cpuLivello; // knights, leader skill 0: a weather card of the deck
		// Every CartaMagia whose tipodicarta is not 1 is removed, so the only weather card the
		// leader can take from the deck is type 1.
		cpu.mazzo.listamazzo.removeIf(c -> c instanceof CartaMagia && c.tipodicarta != 1);
		// The hand holds only a soldier of 1, while the third list holds two soldiers of 5.
		List<Carta> hand = list(soldier(1));
		Carta played = cpu.giocaCarta(hand, list(), list(soldier(5), soldier(5)), list(), list(), list(), list(), list(), list(), list(),
				10, new boolean[4], 0, 0, 0, 0, false, false, 0, cpu.mazzo.listamazzo);
		assertTrue(played + " from " + hand, played instanceof CartaRegnante && ((CartaRegnante) played).scelta.tipodicarta == 1);
	}

	@Test
	public void aTrailingCpuTriesItsHandWithoutChangingTheBoardsWeather() {
		Cpu cpu = GameDataStore.buildLevel(3).cpuLivello;
		CartaMagia ice = new CartaMagia();
		ice.tipodicarta = 1;
		boolean[] weather = new boolean[4];
		// The player has passed ahead, 10 to 0, in the first round.
		cpu.giocaCarta(list(ice, soldier(1)), list(), list(soldier(5), soldier(5)), list(), list(), list(), list(), list(), list(), list(),
				10, weather, 10, 0, 0, 0, true, true, 0, cpu.mazzo.listamazzo);
		// All four weather flags are still false after the call.
		assertArrayEquals(new boolean[4], weather);
	}

	private static Carta soldier(int value) {
		Carta card = new CartaSoldato();
		card.valore = value;
		return card;
	}

	/**
	 * The list is copied into an ArrayList because the list from Arrays.asList cannot grow or
	 * shrink.
	 */
	private static List<Carta> list(Carta... cards) {
		return new ArrayList<>(Arrays.asList(cards));
	}
}
