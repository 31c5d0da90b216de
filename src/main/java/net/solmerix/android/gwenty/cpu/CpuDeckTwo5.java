/*
 * Builds a computer opponent's 35-card deck from fixed values and deals random hands from it. The
 * constructor runs caricamazzoavv first and caricafazione second, because the faction copies
 * mazzo.tipomazzo, which is assigned while the deck is filled. caricacarterandom moves cards from
 * mazzo.listamazzo into the hand list passed by the caller. The same card objects then live in the
 * hand, and the deck keeps getting smaller until it is rebuilt.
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

public class CpuDeckTwo5 extends Cpu {
	
	/**
	 * caricamazzoavv writes into mazzo and does not create it, so mazzo must already be non-null
	 * when super() returns. It must also run before caricafazione, which reads the deck type.
	 */
	public CpuDeckTwo5(){
		super();
		this.caricamazzoavv();
		this.caricafazione();
	}

	/**
	 * Deals up to 10 cards without replacement. A new 35-card deck keeps 25 after one call, 15
	 * after two and 5 after three. A fourth call moves only those 5 cards, and the remaining
	 * passes find the deck empty.
	 */
	@Override
	public void caricacarterandom(List<Carta> carte_mano) {
		Carta temp;
		Random rand = new Random();
		for(int i =0; i < 10; i++)
		{
			// This check keeps rand.nextInt from being called with 0, which throws
			// IllegalArgumentException.
			if(mazzo.listamazzo.size() >0 )
			{
				// nextInt(size) gives an index from 0 to size - 1. With 35 cards, any index from 0
				// to 34 can be picked.
				temp = mazzo.listamazzo.get(rand.nextInt(mazzo.listamazzo.size()));
				carte_mano.add(temp);
				// remove(Object) takes out the first element equal to temp, so each draw shrinks
				// the deck by exactly one card.
				mazzo.listamazzo.remove(temp);
			}
		}
		// The logged size covers the whole hand, so cards the caller put in beforehand are counted
		// too.
		GwentyUtils.logDebug("GWENTY-CPULIV 2_2", "QUI CARICO CARTE CPULIV1 "+carte_mano.size());
		
	}

	@Override
	public void caricafazione() {
		fazione = new Fazione();
		// Takes the deck type that caricamazzoavv set to 0. If this runs before the deck is built,
		// it copies whatever tipomazzo held earlier.
		fazione.specialskill=mazzo.tipomazzo;
		fazione.skillregnante=1;
		
	}

	@Override
	public void caricamazzoavv() {
		// A new list replaces the previous deck, so calling this again discards what was dealt and
		// brings back all 35 cards.
		mazzo.listamazzo= new ArrayList<Carta>();
		mazzo.tipomazzo=0;
		// The variable is reused, but a new card is created before each add, so every list entry
		// is a separate object.
		CartaSoldato crs = new CartaSoldato();
		crs.valore=8;
		mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=5;
		mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=4;
		mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=5;
		crs.effettospeciale=4;
		mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=1;
		mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=1;
		mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=1;
		mazzo.listamazzo.add(crs);
		
		// Three more soldier cards, each with valore 1 and effettospeciale 1, bring this group to
		// 10 soldiers.
		crs = new CartaSoldato();
		crs.valore=1;
		crs.effettospeciale=1;
		mazzo.listamazzo.add(crs);
		
		crs = new CartaSoldato();
		crs.valore=1;
		crs.effettospeciale=1;
		mazzo.listamazzo.add(crs);
		
		crs = new CartaSoldato();
		crs.valore=1;
		crs.effettospeciale=1;
		mazzo.listamazzo.add(crs);
		
		
		// Four special cards (two of type 0, two of type 1) and three magic cards (types 1 to 3)
		// follow.
		CartaSpeciale cse = new CartaSpeciale();
		cse.tipodicarta=0;
		mazzo.listamazzo.add(cse);
		cse  = new CartaSpeciale();
		cse.tipodicarta=0;
		mazzo.listamazzo.add(cse);
		cse = new CartaSpeciale();
		cse.tipodicarta=1;
		mazzo.listamazzo.add(cse);
		cse = new CartaSpeciale();
		cse.tipodicarta=1;
		mazzo.listamazzo.add(cse);
		CartaMagia cmg = new CartaMagia();
		cmg.tipodicarta=1;
		mazzo.listamazzo.add(cmg);
		cmg = new CartaMagia();
		cmg.tipodicarta=2;
		mazzo.listamazzo.add(cmg);
		cmg = new CartaMagia();
		cmg.tipodicarta=3;
		mazzo.listamazzo.add(cmg);
		CartaArciere ca = new CartaArciere();
		ca.valore=6;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=4;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=4;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=8;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		ca.effettospeciale=1;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		ca.effettospeciale=1;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		ca.effettospeciale=1;
		mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=6;
		mazzo.listamazzo.add(ca);
		// Ten trebuchet cards finish the deck: 10 + 4 + 3 + 8 + 10 = 35.
		CartaTrabucco ct = new CartaTrabucco();
		ct.valore=6;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=6;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=1;
		ct.effettospeciale=4;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=6;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=4;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=8;
		ct.effettospeciale=1;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=8;
		ct.effettospeciale=1;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=5;
		ct.effettospeciale=2;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=3;
		mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=4;
		mazzo.listamazzo.add(ct);
		
	}

}
