/*
 * Builds a fixed deck for one CPU opponent, attaches a faction to it and deals a random opening
 * hand from that deck. The constructor fills mazzo.listamazzo before it builds fazione, because
 * caricafazione copies mazzo.tipomazzo. caricacarterandom then moves cards out of that same
 * listamazzo into the caller's list, so the deck shrinks with every draw.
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

public class CpuDeckOne4 extends Cpu {
	/**
	 * Swapping these two calls would make caricafazione read tipomazzo before caricamazzoavv has
	 * set it.
	 */
	public CpuDeckOne4(){
		caricamazzoavv();
		caricafazione();
	}
	@Override
	public void caricacarterandom(List<Carta> lm) {
		//Aggiungi fino a 10 carte alla mano
		Random rand = new Random();
		// There are always ten attempts. With the 24 cards built below, one call moves 10 cards
		// into lm and leaves 14 in the deck.
		for (int i = 0; i < 10 ; i++) {
			// An empty deck skips the attempt, so lm can gain fewer than ten cards and nextInt
			// never gets a zero bound, which would throw.
			if(mazzo.listamazzo.size()>0) {
				// nextInt(size) gives an index from 0 to size-1, so every remaining card is
				// equally likely. The Random is unseeded, so hands differ from run to run.
				Carta 		tmp = mazzo.listamazzo.get(rand.nextInt(mazzo.listamazzo.size()));
				lm.add(tmp);
				// Taking the drawn card out of the deck keeps a later pass from drawing it again.
				mazzo.listamazzo.remove(tmp);
			}

		}
		// The logged count is lm's whole size, including any cards lm held before the call.
		GwentyUtils.logDebug("GWENTY-CPULIV REGN_1","QUI CARICO CARTE CPULIV1 "+lm.size());
	}

	@Override
	public void caricafazione(){
		fazione = new Fazione();
		// This copies the deck type, so it depends on caricamazzoavv having run first.
		fazione.specialskill=mazzo.tipomazzo;
		fazione.skillregnante = 1;
	}
	@Override
	public void caricamazzoavv(){
		//Carico il mazzo
		mazzo.listamazzo = new ArrayList<>();
		// The deck list is replaced rather than cleared, so a second call discards the previous
		// deck.
		mazzo.tipomazzo = 0;

		// The deck holds 24 cards: 4 CartaSoldato, 4 CartaSpeciale, 3 CartaMagia, 3 CartaArciere
		// and 10 CartaTrabucco. The order in which they are added does not matter, since draws use
		// random indices.
		CartaSoldato tmp0 = new CartaSoldato();
		tmp0.valore=4;
		tmp0.effettospeciale=4;
		mazzo.listamazzo.add(tmp0);

		CartaSoldato tmp1 = new CartaSoldato();
		tmp1.valore=5;
		tmp1.effettospeciale=4;
		mazzo.listamazzo.add(tmp1);

		CartaSoldato tmp2 = new CartaSoldato();
		tmp2.valore=5;
		mazzo.listamazzo.add(tmp2);

		CartaSoldato tmp3 = new CartaSoldato();
		tmp3.valore=4;
		mazzo.listamazzo.add(tmp3);

		CartaSpeciale tmp4 = new CartaSpeciale();
		tmp4.tipodicarta=0;
		mazzo.listamazzo.add(tmp4);

		CartaSpeciale tmp5 = new CartaSpeciale();
		tmp5.tipodicarta=0;
		mazzo.listamazzo.add(tmp5);

		CartaSpeciale tmp6 = new CartaSpeciale();
		tmp6.tipodicarta=1;
		mazzo.listamazzo.add(tmp6);

		CartaSpeciale tmp7 = new CartaSpeciale();
		tmp7.tipodicarta=1;
		mazzo.listamazzo.add(tmp7);

		CartaMagia tmp8 = new CartaMagia();
		tmp8.tipodicarta=1;
		mazzo.listamazzo.add(tmp8);

		CartaMagia tmp9 = new CartaMagia();
		tmp9.tipodicarta=2;
		mazzo.listamazzo.add(tmp9);

		CartaMagia tmp10 = new CartaMagia();
		tmp10.tipodicarta=3;
		mazzo.listamazzo.add(tmp10);

		CartaArciere tmp11 = new CartaArciere();
		tmp11.valore=6;
		mazzo.listamazzo.add(tmp11);

		CartaArciere tmp12 = new CartaArciere();
		tmp12.valore=4;
		mazzo.listamazzo.add(tmp12);

		CartaArciere tmp13 = new CartaArciere();
		tmp13.valore=8;
		mazzo.listamazzo.add(tmp13);


		CartaTrabucco tmp16 = new CartaTrabucco();
		tmp16.valore=6;
		mazzo.listamazzo.add(tmp16);

		CartaTrabucco tmp17 = new CartaTrabucco();
		tmp17.valore=6;
		mazzo.listamazzo.add(tmp17);

		CartaTrabucco tmp18 = new CartaTrabucco();
		tmp18.valore=1;
		tmp18.effettospeciale=4;
		mazzo.listamazzo.add(tmp18);

		CartaTrabucco tmp19 = new CartaTrabucco();
		tmp19.valore=6;
		mazzo.listamazzo.add(tmp19);

		CartaTrabucco tmp20 = new CartaTrabucco();
		tmp20.valore=1;
		tmp20.effettospeciale=3;
		mazzo.listamazzo.add(tmp20);

		CartaTrabucco tmp21 = new CartaTrabucco();
		tmp21.valore=8;
		tmp21.effettospeciale=1;
		mazzo.listamazzo.add(tmp21);

		CartaTrabucco tmp22 = new CartaTrabucco();
		tmp22.valore=8;
		tmp22.effettospeciale=1;
		mazzo.listamazzo.add(tmp22);

		CartaTrabucco tmp23 = new CartaTrabucco();
		tmp23.valore=5;
		tmp23.effettospeciale=2;
		mazzo.listamazzo.add(tmp23);

		CartaTrabucco tmp24 = new CartaTrabucco();
		tmp24.valore=1;
		tmp24.effettospeciale=3;
		mazzo.listamazzo.add(tmp24);

		CartaTrabucco tmp25 = new CartaTrabucco();
		tmp25.valore=1;
		tmp25.effettospeciale=3;
		mazzo.listamazzo.add(tmp25);

	}
}
