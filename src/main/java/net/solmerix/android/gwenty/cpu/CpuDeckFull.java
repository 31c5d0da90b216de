/*
 * Builds a fixed 42-card deck for the CPU opponent, tags the faction and every card with deck type
 * 2, and deals the CPU's opening hand from that deck at random. The constructor runs
 * caricamazzoavv before caricafazione, because the faction step reads mazzo.tipomazzo and walks
 * mazzo.listamazzo, and the deck builder sets both. caricacarterandom then moves cards out of
 * mazzo.listamazzo into the caller's hand list, so each drawn card leaves the deck and the deck
 * shrinks with every deal.
 */
package net.solmerix.android.gwenty.cpu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class CpuDeckFull extends Cpu {

	/**
	 * Order matters here: swapping these two calls would make caricafazione read the deck type and
	 * card list before caricamazzoavv has built them.
	 */
	public CpuDeckFull () {
		caricamazzoavv();
		caricafazione();
	}
	
	/**
	 * Deals up to ten cards. Each pass picks a uniform index into the current deck, appends that
	 * card to manocpu and deletes it from mazzo.listamazzo, so later passes choose only among the
	 * remaining cards. With the full 42-card deck and an empty hand, the hand ends at 10 and the
	 * deck at 32. With a deck of 4, just 4 cards are dealt and the other six passes do nothing.
	 */
	@Override
	public void caricacarterandom(List<Carta> manocpu) {

		Carta cartatmp = null;
		int tmpposition = 0;
		// A new unseeded Random is made on each call, so deals differ between games.
		Random rrr = new Random();

		for (int j=0 ; j < 10; j++) {
			// Guards the draw: nextInt(0) throws IllegalArgumentException, so once the deck is
			// empty the remaining iterations are skipped.
			if (mazzo.listamazzo.size() > 0) {
				tmpposition = rrr.nextInt(mazzo.listamazzo.size());
				cartatmp = mazzo.listamazzo.get(tmpposition);
				manocpu.add(cartatmp);
				mazzo.listamazzo.remove(cartatmp);
			}
		}
		// Logs the hand's total size, which also counts any cards manocpu already held, not just
		// the ones drawn here.
		GwentyUtils.logDebug("GWENTY-CPULIVTM", "QUI CARICO CARTE CPULIV1 " + manocpu.size());
	}

	/**
	 * Replaces any previous faction with one whose specialskill copies the deck type and whose
	 * skillregnante is 1. It then stamps that deck type onto every card still in the deck; cards
	 * already dealt to a hand are not updated by later calls.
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
	 * Discards any previous deck by assigning a new list, sets deck type 2 and appends 42 new card
	 * objects in a fixed order; randomness comes only from the draw. Cards with identical values
	 * are still separate objects.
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

		// These five cards set cartaspeciale to true in addition to valore and effettospeciale.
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
		
		// The CartaSpeciale and CartaMagia cards set only tipodicarta, reached through a cast of
		// tmpCarta; valore and effettospeciale stay at whatever the subclass leaves them.
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 0;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 1;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaSpeciale();
		((CartaSpeciale) tmpCarta).tipodicarta = 2;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaMagia();
		((CartaMagia) tmpCarta).tipodicarta = 0;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaMagia();
		((CartaMagia) tmpCarta).tipodicarta = 1;
		mazzo.listamazzo.add(tmpCarta);
		
		tmpCarta = new CartaMagia();
		((CartaMagia) tmpCarta).tipodicarta = 2;
		mazzo.listamazzo.add(tmpCarta);

		tmpCarta = new CartaMagia();
		((CartaMagia) tmpCarta).tipodicarta = 3;
		mazzo.listamazzo.add(tmpCarta);
		
		// The last five cards set only valore.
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
		
		tmpCarta = new CartaTrabucco();
		tmpCarta.valore = 8;
		mazzo.listamazzo.add(tmpCarta);

	}

}
