/*
 * Builds a fixed 39-card deck for the CPU opponent, holding no CartaMagia cards and two
 * CartaSpeciale cards of tipodicarta 1. It tags the faction and every card with deck type 2, and
 * deals the opening hand at random. The constructor must run caricamazzoavv first, because
 * caricafazione reads mazzo.tipomazzo and iterates mazzo.listamazzo. caricacarterandom moves cards
 * from the deck into the caller's hand, so the deck shrinks by one for each card dealt.
 */
package net.solmerix.android.gwenty.cpu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class CpuDeckLite extends Cpu {

	/**
	 * caricafazione stamps the deck type onto the cards, so the list must already hold all 39
	 * cards when it runs.
	 */
	public CpuDeckLite () {
		caricamazzoavv();
		caricafazione();
	}
	
	/**
	 * Deals up to ten cards by repeatedly picking a random index in the shrinking deck, appending
	 * that card to manocpu and removing it from mazzo.listamazzo. From a fresh 39-card deck into
	 * an empty hand, the hand ends with 10 cards and the deck with 29; if only 3 cards remain,
	 * just 3 are dealt.
	 */
	@Override
	public void caricacarterandom(List<Carta> manocpu) {

		Carta cartatmp = null;
		int tmpposition = 0;
		Random rrr = new Random();

		for (int j=0 ; j < 10; j++) {
			// Needed because Random.nextInt(0) throws IllegalArgumentException; with an empty deck
			// the loop runs its ten passes without dealing anything.
			if (mazzo.listamazzo.size() > 0) {
				tmpposition = rrr.nextInt(mazzo.listamazzo.size());
				cartatmp = mazzo.listamazzo.get(tmpposition);
				manocpu.add(cartatmp);
				// remove(Object) drops the first element equal to cartatmp rather than removing by
				// index.
				mazzo.listamazzo.remove(cartatmp);
			}
		}
		// The logged count is the full size of manocpu, so it also counts cards the hand held
		// before this call.
		GwentyUtils.logDebug("GWENTY-CPULIVTM", "QUI CARICO CARTE CPULIV1 " + manocpu.size());
	}

	/**
	 * Each call creates a new Fazione with specialskill equal to the deck type (2 here) and
	 * skillregnante 1. It then writes that type into every card currently in the deck; cards
	 * already moved to a hand keep their earlier value.
	 */
	@Override
	public void caricafazione() {
		fazione = new Fazione();
		fazione.specialskill = mazzo.tipomazzo;
		fazione.skillregnante = 1;
		for (int i = 0; i < mazzo.listamazzo.size(); i++) {
			mazzo.listamazzo.get(i).tipomazzo = mazzo.tipomazzo; 
		}
	}

	/**
	 * Assigns a new list, discarding any earlier deck, sets deck type 2 and appends 39 new cards
	 * in a fixed order; the draw supplies all the randomness.
	 */
	@Override
	public void caricamazzoavv() {

		mazzo.listamazzo = new ArrayList<Carta>();
		Carta tmpCarta;

		mazzo.tipomazzo = 2;

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 7;
		tmpCarta.effettospeciale = 7;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 2;
		tmpCarta.effettospeciale = 8;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaArciere();
		tmpCarta.valore = 6;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaArciere();
		tmpCarta.valore = 6;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 6;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 6;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 6;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 9;
		tmpCarta.effettospeciale = 3;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaArciere();
		tmpCarta.valore = 8;
		tmpCarta.effettospeciale = 3;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 8;
		tmpCarta.effettospeciale = 3;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 2;
		tmpCarta.effettospeciale = 2;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 2;
		tmpCarta.effettospeciale = 2;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaTrabucco();
		tmpCarta.valore = 2;
		tmpCarta.effettospeciale = 2;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaTrabucco();
		tmpCarta.valore = 2;
		tmpCarta.effettospeciale = 2;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 4;
		tmpCarta.effettospeciale = 10;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 4;
		tmpCarta.effettospeciale = 10;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 10;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 5;
		tmpCarta.effettospeciale = 10;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 10;
		tmpCarta.effettospeciale = 9;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 10;
		tmpCarta.effettospeciale = 9;
		mazzo.listamazzo.add(tmpCarta);

		// From here, five cards also set cartaspeciale to true.
		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 0;
		tmpCarta.cartaspeciale = true;
		tmpCarta.effettospeciale = 4;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaArciere();
		tmpCarta.valore = 7;
		tmpCarta.cartaspeciale = true;
		tmpCarta.effettospeciale = 2;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaTrabucco();
		tmpCarta.effettospeciale = 6;
		tmpCarta.cartaspeciale = true;
		tmpCarta.valore = 7;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaTrabucco();
		tmpCarta.effettospeciale = 6;
		tmpCarta.cartaspeciale = true;
		tmpCarta.valore = 7;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaTrabucco();
		tmpCarta.effettospeciale = 6;
		tmpCarta.cartaspeciale = true;
		tmpCarta.valore = 7;
		mazzo.listamazzo.add(tmpCarta);
		
		// Only tipodicarta is set on these CartaSpeciale cards, through a cast of tmpCarta; two of
		// them share tipodicarta 1.
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 0;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 1;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 1;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 2;
		mazzo.listamazzo.add(tmpCarta);
		
		// The closing five cards set valore alone.
		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 7;
		mazzo.listamazzo.add(tmpCarta);		
		
		tmpCarta = new CartaSoldato();
		tmpCarta.valore = 8;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaArciere();
		tmpCarta.valore = 7;
		mazzo.listamazzo.add(tmpCarta);		
		
		tmpCarta = new CartaArciere();
		tmpCarta.valore = 8;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaArciere();
		tmpCarta.valore = 8;
		mazzo.listamazzo.add(tmpCarta);

	}

}
