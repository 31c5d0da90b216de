/*
 * Builds a fixed computer opponent. The constructor fills the 34-card deck and then sets the
 * faction from the deck type, so the deck must exist before the faction is made. Dealing moves up
 * to ten randomly chosen cards from the deck into the given hand, removing each from the deck so
 * it cannot be drawn twice.
 */
package net.solmerix.android.gwenty.cpu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaMagia;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class OpponentCpu extends Cpu {

	public OpponentCpu() {
		// Must run first, because caricafazione reads mazzo.tipomazzo.
		caricamazzoavv();
		caricafazione();
	}

	@Override
	public void caricacarterandom(List<Carta> mano) {
		Random generator = new Random();
		for (int i = 0; i < 10; i++) {
			// The size check stops drawing when the deck runs out; with 4 cards left only 4 are
			// added and the remaining iterations do nothing.
			if (mazzo.listamazzo.size() > 0) {
				// nextInt(size) yields an index from 0 to size - 1, so every remaining card can be
				// drawn.
				Carta nuovacarta = mazzo.listamazzo.get(generator.nextInt(mazzo.listamazzo.size()));
				mano.add(nuovacarta);
				mazzo.listamazzo.remove(nuovacarta);
			}
		}
		// The logged count is the hand's total size, including any cards it held before this call.
		GwentyUtils.logDebug(GWENTY_CPULIV1_1, "QUI CARICO CARTE CPULIV1 " + mano.size());
	}

	@Override
	public void caricafazione() {
		fazione = new Fazione();
		// Copies the deck type, which caricamazzoavv sets to 0.
		fazione.specialskill = mazzo.tipomazzo;
		fazione.skillregnante = 0;
	}

	@Override
	public void caricamazzoavv() {
		// A new list replaces any earlier deck, so calling this again resets the opponent's cards.
		mazzo.listamazzo = new ArrayList<Carta>();
		mazzo.tipomazzo = 0;
		// Ten soldiers whose values add up to 36.
		CartaSoldato sol1 = new CartaSoldato();
		sol1.valore = 5;
		mazzo.listamazzo.add(sol1);
		CartaSoldato sol2 = new CartaSoldato();
		sol2.valore = 5;
		mazzo.listamazzo.add(sol2);
		CartaSoldato sol3 = new CartaSoldato();
		sol3.valore = 4;
		mazzo.listamazzo.add(sol3);
		CartaSoldato sol4 = new CartaSoldato();
		sol4.valore = 3;
		mazzo.listamazzo.add(sol4);
		CartaSoldato sol5 = new CartaSoldato();
		sol5.valore = 4;
		mazzo.listamazzo.add(sol5);
		CartaSoldato sol6 = new CartaSoldato();
		sol6.valore = 1;
		mazzo.listamazzo.add(sol6);
		CartaSoldato sol7 = new CartaSoldato();
		sol7.valore = 4;
		mazzo.listamazzo.add(sol7);
		CartaSoldato sol8 = new CartaSoldato();
		sol8.valore = 3;
		mazzo.listamazzo.add(sol8);
		CartaSoldato sol9 = new CartaSoldato();
		sol9.valore = 4;
		mazzo.listamazzo.add(sol9);
		CartaSoldato sol10 = new CartaSoldato();
		sol10.valore = 3;
		mazzo.listamazzo.add(sol10);
		// Four magic cards with tipodicarta 0 to 3; none of them is given a valore.
		CartaMagia magia11 = new CartaMagia();
		magia11.tipodicarta = 0;
		mazzo.listamazzo.add(magia11);
		CartaMagia magia12 = new CartaMagia();
		magia12.tipodicarta = 1;
		mazzo.listamazzo.add(magia12);
		CartaMagia magia13 = new CartaMagia();
		magia13.tipodicarta = 2;
		mazzo.listamazzo.add(magia13);
		CartaMagia magia14 = new CartaMagia();
		magia14.tipodicarta = 3;
		mazzo.listamazzo.add(magia14);
		// Ten archers whose values add up to 35.
		CartaArciere arc1 = new CartaArciere();
		arc1.valore = 6;
		mazzo.listamazzo.add(arc1);
		CartaArciere arc2 = new CartaArciere();
		arc2.valore = 4;
		mazzo.listamazzo.add(arc2);
		CartaArciere arc3 = new CartaArciere();
		arc3.valore = 2;
		mazzo.listamazzo.add(arc3);
		CartaArciere arc4 = new CartaArciere();
		arc4.valore = 2;
		mazzo.listamazzo.add(arc4);
		CartaArciere arc5 = new CartaArciere();
		arc5.valore = 2;
		mazzo.listamazzo.add(arc5);
		CartaArciere arc6 = new CartaArciere();
		arc6.valore = 2;
		mazzo.listamazzo.add(arc6);
		CartaArciere arc7 = new CartaArciere();
		arc7.valore = 4;
		mazzo.listamazzo.add(arc7);
		CartaArciere arc8 = new CartaArciere();
		arc8.valore = 2;
		mazzo.listamazzo.add(arc8);
		CartaArciere arc9 = new CartaArciere();
		arc9.valore = 5;
		mazzo.listamazzo.add(arc9);
		CartaArciere arc10 = new CartaArciere();
		arc10.valore = 6;
		mazzo.listamazzo.add(arc10);
		// Ten catapults whose values add up to 35.
		CartaTrabucco t1 = new CartaTrabucco();
		t1.valore = 6;
		mazzo.listamazzo.add(t1);
		CartaTrabucco t2 = new CartaTrabucco();
		t2.valore = 6;
		mazzo.listamazzo.add(t2);
		CartaTrabucco t3 = new CartaTrabucco();
		t3.valore = 1;
		// t3 is the only card in this deck that gets an effettospeciale value.
		t3.effettospeciale = 4;
		mazzo.listamazzo.add(t3);
		CartaTrabucco t4 = new CartaTrabucco();
		t4.valore = 6;
		mazzo.listamazzo.add(t4);
		CartaTrabucco t5 = new CartaTrabucco();
		t5.valore = 1;
		mazzo.listamazzo.add(t5);
		CartaTrabucco t6 = new CartaTrabucco();
		t6.valore = 2;
		mazzo.listamazzo.add(t6);
		CartaTrabucco t7 = new CartaTrabucco();
		t7.valore = 2;
		mazzo.listamazzo.add(t7);
		CartaTrabucco t8 = new CartaTrabucco();
		t8.valore = 4;
		mazzo.listamazzo.add(t8);
		CartaTrabucco t9 = new CartaTrabucco();
		t9.valore = 3;
		mazzo.listamazzo.add(t9);
		CartaTrabucco t10 = new CartaTrabucco();
		t10.valore = 4;
		mazzo.listamazzo.add(t10);
		return;
	}

	private static final String GWENTY_CPULIV1_1 = "GWENTY-CPULIV 1_1";

}
