package net.solmerix.android.gwenty.cpu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.solmerix.android.gwenty.PhoneRunner;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaPassato;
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
		Carta played = cpu.giocaCarta(hand, list(), list(), list(), list(), list(), list(), list(), list(), list(),
				10, new boolean[4], 0, 0, 0, 0, false, false, 0, cpu.mazzo.listamazzo);
		assertTrue(played + " from " + hand, hand.contains(played) && !(played instanceof CartaPassato));
	}

	private static List<Carta> list() {
		return new ArrayList<>();
	}
}
