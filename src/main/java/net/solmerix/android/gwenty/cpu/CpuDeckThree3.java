/*
 * Sets up a CPU opponent with a fixed 34-card deck and a faction, and deals it a random hand. The
 * constructor builds mazzo.listamazzo first because caricafazione reads the mazzo.tipomazzo value
 * set while building it. caricacarterandom draws from that same list and removes each card it
 * hands out, so the deck and the hand share state and the deck gets smaller with each deal.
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

public class CpuDeckThree3 extends Cpu {
	/**
	 * The deck must exist before the faction is made, because the faction copies the deck type.
	 */
	public CpuDeckThree3(){
		caricamazzoavv();
		caricafazione();
	}
	@Override
	public void caricacarterandom(List<Carta> lm) {
		//Aggiungi fino a 10 carte alla mano
		Random rand = new Random();
		// The loop always tries ten draws. On a fresh 34-card deck, one call adds 10 cards to lm
		// and leaves 24. A second call leaves 14, and a fourth call can add only the last 4.
		for (int i = 0; i < 10 ; i++) {
			// This guard stops nextInt from receiving a bound of zero once the deck runs out. When
			// that happens, the remaining attempts add nothing.
			if(mazzo.listamazzo.size()>0) {
				// The index runs from 0 to size-1 of the current, already shrunken deck, so only
				// cards still present can be picked.
				Carta 		tmp = mazzo.listamazzo.get(rand.nextInt(mazzo.listamazzo.size()));
				lm.add(tmp);
				// Without this removal the same card could be drawn again and end up in the hand
				// more than once.
				mazzo.listamazzo.remove(tmp);
			}

		}
		// lm is appended to, not cleared, so the logged size also counts cards that were in lm
		// before the call.
		GwentyUtils.logDebug("GWENTY-CPULIV 2_1","QUI CARICO CARTE CPULIV1 "+lm.size());
	}

	@Override
	public void caricafazione(){
		fazione = new Fazione();
		// This reads tipomazzo, which caricamazzoavv sets to 0, so the order of the constructor's
		// calls matters.
		fazione.specialskill=mazzo.tipomazzo;
		fazione.skillregnante = 1;
	}
	@Override
	public void caricamazzoavv(){
		//Carico il mazzo
		mazzo.listamazzo = new ArrayList<>();
		// The list is replaced rather than cleared, so calling this again rebuilds the deck from
		// scratch and discards any cards left in the old one.
		mazzo.tipomazzo = 0;

		// The deck holds 8 CartaSoldato, 4 CartaSpeciale, 3 CartaMagia, 9 CartaArciere and 10
		// CartaTrabucco, for 34 in total. Cards that get no effettospeciale assignment keep
		// whatever value the card class starts with.
		CartaSoldato tmp0 = new CartaSoldato();
		tmp0.valore=8;
		mazzo.listamazzo.add(tmp0);

		CartaSoldato tmp1 = new CartaSoldato();
		tmp1.valore=5;
		mazzo.listamazzo.add(tmp1);

		CartaSoldato tmp2 = new CartaSoldato();
		tmp2.valore=4;
		tmp2.effettospeciale=4;
		mazzo.listamazzo.add(tmp2);

		CartaSoldato tmp3 = new CartaSoldato();
		tmp3.valore=5;
		mazzo.listamazzo.add(tmp3);

		CartaSoldato tmp4 = new CartaSoldato();
		tmp4.valore=4;
		mazzo.listamazzo.add(tmp4);


		CartaSoldato tmp5 = new CartaSoldato();
		tmp5.valore=4;
		mazzo.listamazzo.add(tmp5);

		CartaSoldato tmp6 = new CartaSoldato();
		tmp6.valore=4;
		mazzo.listamazzo.add(tmp6);

		CartaSoldato tmp7 = new CartaSoldato();
		tmp7.valore=4;
		mazzo.listamazzo.add(tmp7);

		CartaSpeciale tmp8 = new CartaSpeciale();
		tmp8.tipodicarta=0;
		mazzo.listamazzo.add(tmp8);

		CartaSpeciale tmp9 = new CartaSpeciale();
		tmp9.tipodicarta=0;
		mazzo.listamazzo.add(tmp9);

		CartaSpeciale tmp10 = new CartaSpeciale();
		tmp10.tipodicarta=1;
		mazzo.listamazzo.add(tmp10);

		CartaSpeciale tmp11 = new CartaSpeciale();
		tmp11.tipodicarta=1;
		mazzo.listamazzo.add(tmp11);

		CartaMagia tmp12 = new CartaMagia();
		tmp12.tipodicarta=1;
		mazzo.listamazzo.add(tmp12);

		CartaMagia tmp13 = new CartaMagia();
		tmp13.tipodicarta=2;
		mazzo.listamazzo.add(tmp13);

		CartaMagia tmp14 = new CartaMagia();
		tmp14.tipodicarta=3;
		mazzo.listamazzo.add(tmp14);

		// The nine CartaArciere below are the largest group besides the trabucchi. Three of them
		// carry effettospeciale 1.
		CartaArciere tmp15 = new CartaArciere();
		tmp15.valore=6;
		mazzo.listamazzo.add(tmp15);

		CartaArciere tmp16 = new CartaArciere();
		tmp16.valore=4;
		mazzo.listamazzo.add(tmp16);

		CartaArciere tmp16_old1 = new CartaArciere();
		tmp16_old1.valore=4;
		mazzo.listamazzo.add(tmp16_old1);

		CartaArciere tmp16_old2 = new CartaArciere();
		tmp16_old2.valore=4;
		mazzo.listamazzo.add(tmp16_old2);

		CartaArciere tmp16_old3 = new CartaArciere();
		tmp16_old3.valore=8;
		mazzo.listamazzo.add(tmp16_old3);

		CartaArciere tmp16_old5 = new CartaArciere();
		tmp16_old5.valore=5;
		tmp16_old5.effettospeciale=1;
		mazzo.listamazzo.add(tmp16_old5);

		CartaArciere tmp16_old6 = new CartaArciere();
		tmp16_old6.valore=5;
		tmp16_old6.effettospeciale=1;
		mazzo.listamazzo.add(tmp16_old6);

		CartaArciere tmp17_old5 = new CartaArciere();
		tmp17_old5.valore=5;
		tmp17_old5.effettospeciale=1;
		mazzo.listamazzo.add(tmp17_old5);


		CartaArciere tmp17 = new CartaArciere();
		tmp17.valore=6;
		mazzo.listamazzo.add(tmp17);


		// All ten CartaTrabucco are added last. Two have value 8 with effettospeciale 1, and one
		// has value 1 with effettospeciale 4.
		CartaTrabucco tmp18 = new CartaTrabucco();
		tmp18.valore=6;
		mazzo.listamazzo.add(tmp18);

		CartaTrabucco tmp19 = new CartaTrabucco();
		tmp19.valore=6;
		mazzo.listamazzo.add(tmp19);

		CartaTrabucco tmp20 = new CartaTrabucco();
		tmp20.valore=1;
		tmp20.effettospeciale=4;
		mazzo.listamazzo.add(tmp20);

		CartaTrabucco tmp21 = new CartaTrabucco();
		tmp21.valore=6;
		mazzo.listamazzo.add(tmp21);

		CartaTrabucco tmp21b = new CartaTrabucco();
		tmp21b.valore=4;
		mazzo.listamazzo.add(tmp21b);

		CartaTrabucco tmp22 = new CartaTrabucco();
		tmp22.valore=8;
		tmp22.effettospeciale=1;
		mazzo.listamazzo.add(tmp22);

		CartaTrabucco tmp23 = new CartaTrabucco();
		tmp23.valore=8;
		tmp23.effettospeciale=1;
		mazzo.listamazzo.add(tmp23);

		CartaTrabucco tmp24 = new CartaTrabucco();
		tmp24.valore=5;
		tmp24.effettospeciale=2;
		mazzo.listamazzo.add(tmp24);

		CartaTrabucco tmp25 = new CartaTrabucco();
		tmp25.valore=3;
		mazzo.listamazzo.add(tmp25);

		CartaTrabucco tmp25_old1 = new CartaTrabucco();
		tmp25_old1.valore=4;
		mazzo.listamazzo.add(tmp25_old1);



	}
}
