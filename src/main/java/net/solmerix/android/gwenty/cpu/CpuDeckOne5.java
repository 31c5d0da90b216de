/*
 * Builds one fixed 32-card deck for a computer opponent and deals a random hand from it. The
 * constructor fills mazzo through caricamazzoavv and then sets up the faction in caricafazione.
 * That order matters because caricafazione reads mazzo.tipomazzo, which is only set while the deck
 * is built. caricacarterandom later moves cards from mazzo.listamazzo into the caller's hand list.
 * The deck and the hand then hold the same card objects, and the deck loses each card that is
 * drawn.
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

public class CpuDeckOne5 extends Cpu {
	/**
	 * The deck must exist before the faction, since caricafazione copies mazzo.tipomazzo. mazzo
	 * itself must already be non-null after super(), because caricamazzoavv writes into it and
	 * does not create it.
	 */
	public CpuDeckOne5(){
		super();
		this.caricamazzoavv();
		this.caricafazione();
	}
	

	/**
	 * Draws up to 10 cards without replacement. From a fresh 32-card deck, one call leaves 22
	 * cards in mazzo and adds 10 to carte_mano. If only 4 cards remain, only 4 are drawn and the
	 * other six loop passes do nothing.
	 */
	@Override
	public void caricacarterandom(List<Carta> carte_mano) {
		Carta temp;
		Random rand = new Random();
		for(int i =0; i < 10; i++)
		{
			// This guard is needed because Random.nextInt(0) throws IllegalArgumentException once
			// the deck is empty.
			if(this.mazzo.listamazzo.size() >0 )
			{
				temp = this.mazzo.listamazzo.get(rand.nextInt(this.mazzo.listamazzo.size()));
				carte_mano.add(temp);
				// remove(Object) drops the first element equal to the drawn card, so each pass
				// shrinks the deck by one and the same card is not dealt twice.
				this.mazzo.listamazzo.remove(temp);
			}
		}
		// The logged count is the size of the whole hand, including any cards carte_mano already
		// held before the call.
		GwentyUtils.logDebug("GWENTY-CPULIV 2_2", "QUI CARICO CARTE CPULIV1 "+carte_mano.size());
		
	}

	

	@Override
	public void caricafazione() {
		this.fazione = new Fazione();
		// Copies the deck type, which caricamazzoavv sets to 0. Calling this before the deck is
		// built would copy whatever value tipomazzo held earlier.
		this.fazione.specialskill=this.mazzo.tipomazzo;
		this.fazione.skillregnante=1;
		
		
	}

	@Override
	public void caricamazzoavv() {
		// A new list replaces the old one, so calling this again throws away the drawn state and
		// restores all 32 cards.
		this.mazzo.listamazzo= new ArrayList<Carta>();
		this.mazzo.tipomazzo=0;
		// A new object is created before every add. Reusing one reference would put the same card
		// into the list several times, and a change to one entry would show in all of them.
		CartaSoldato crs = new CartaSoldato();
		crs.valore=8;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=5;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=4;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=5;
		crs.effettospeciale=4;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		this.mazzo.listamazzo.add(crs);
		// Four special cards follow, two with tipodicarta 0 and two with 1, then three magic cards
		// with types 1 to 3.
		CartaSpeciale cse = new CartaSpeciale();
		cse.tipodicarta=0;
		this.mazzo.listamazzo.add(cse);
		cse  = new CartaSpeciale();
		cse.tipodicarta=0;
		this.mazzo.listamazzo.add(cse);
		cse = new CartaSpeciale();
		cse.tipodicarta=1;
		this.mazzo.listamazzo.add(cse);
		cse = new CartaSpeciale();
		cse.tipodicarta=1;
		this.mazzo.listamazzo.add(cse);
		CartaMagia cmg = new CartaMagia();
		cmg.tipodicarta=1;
		this.mazzo.listamazzo.add(cmg);
		cmg = new CartaMagia();
		cmg.tipodicarta=2;
		this.mazzo.listamazzo.add(cmg);
		cmg = new CartaMagia();
		cmg.tipodicarta=3;
		this.mazzo.listamazzo.add(cmg);
		// Eight archer cards and then ten trebuchet cards complete the deck: 7 + 4 + 3 + 8 + 10 =
		// 32.
		CartaArciere ca = new CartaArciere();
		ca.valore=6;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=4;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=4;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=8;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		ca.effettospeciale=1;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		ca.effettospeciale=1;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		ca.effettospeciale=1;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=6;
		this.mazzo.listamazzo.add(ca);
		CartaTrabucco ct = new CartaTrabucco();
		ct.valore=6;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=6;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=1;
		ct.effettospeciale=4;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=6;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=4;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=8;
		ct.effettospeciale=1;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=8;
		ct.effettospeciale=1;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=5;
		ct.effettospeciale=2;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=3;
		this.mazzo.listamazzo.add(ct);
		ct = new CartaTrabucco();
		ct.valore=4;
		this.mazzo.listamazzo.add(ct);
		
	}



}
