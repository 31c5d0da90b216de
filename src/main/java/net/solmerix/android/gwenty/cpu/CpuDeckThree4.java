/*
 * Sets up a computer opponent whose deck holds a fixed set of 34 cards, and deals it a random
 * hand. The constructor builds the deck with caricamazzoavv before calling caricafazione. The
 * order is required because the faction's specialskill is copied from mazzo.tipomazzo, which only
 * gets its value during deck building. caricacarterandom moves drawn cards out of mazzo.listamazzo
 * into a list owned by the caller. The deck therefore gets smaller with each deal, and both lists
 * refer to the same card objects.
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

public class CpuDeckThree4 extends Cpu {
	
	/**
	 * Swapping the two calls would make caricafazione read tipomazzo before it is set.
	 * caricamazzoavv also relies on mazzo already being created by the time super() returns.
	 */
	public CpuDeckThree4(){
		super();
		this.caricamazzoavv();
		this.caricafazione();
	}

	/**
	 * Picks up to 10 cards at random positions and removes each one from the deck. A fresh 34-card
	 * deck drops to 24 after one call, and a second call leaves 14. A deck with fewer than 10
	 * cards is simply emptied.
	 */
	@Override
	public void caricacarterandom(List<Carta> carte_mano) {
		Carta temp;
		Random rand = new Random();
		for(int i =0; i < 10; i++)
		{
			// Random.nextInt needs a positive bound, so an empty deck must skip the draw rather
			// than call nextInt(0).
			if(this.mazzo.listamazzo.size() >0 )
			{
				temp = this.mazzo.listamazzo.get(rand.nextInt(this.mazzo.listamazzo.size()));
				carte_mano.add(temp);
				// Removing by object removes the first equal element, so the drawn card cannot be
				// picked again later in the loop.
				this.mazzo.listamazzo.remove(temp);
			}
		}
		// carte_mano.size() counts every card in the hand, not just those added by this call.
		GwentyUtils.logDebug("GWENTY-CPULIV 2_2", "QUI CARICO CARTE CPULIV1 "+carte_mano.size());
		
	}

	@Override
	public void caricafazione() {
		// Each call creates a new Fazione, so any earlier faction object and its settings are
		// replaced.
		this.fazione = new Fazione();
		// This is 0 for this deck, because caricamazzoavv sets tipomazzo just before this method
		// runs from the constructor.
		this.fazione.specialskill=this.mazzo.tipomazzo;
		this.fazione.skillregnante=1;
		
	}

	@Override
	public void caricamazzoavv() {
		// Assigning a new list resets the deck completely, so calling this again restores all 34
		// cards even after hands have been dealt.
		this.mazzo.listamazzo= new ArrayList<Carta>();
		this.mazzo.tipomazzo=0;
		// Each card gets its own new instance before it is added, so every list entry is a
		// separate object and changing one does not change another.
		CartaSoldato crs = new CartaSoldato();
		crs.valore=8;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=6;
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
		crs.effettospeciale=1;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=1;
		this.mazzo.listamazzo.add(crs);
		crs = new CartaSoldato();
		crs.valore=4;
		crs.effettospeciale=1;
		this.mazzo.listamazzo.add(crs);
		
		// An eighth soldier brings this group to 8 cards: 8 + 5 + 3 + 8 + 10 = 34 in total.
		crs = new CartaSoldato();
		crs.valore=6;
		this.mazzo.listamazzo.add(crs);
		
		
		// Five special cards here, two of type 0 and three of type 1, followed by three magic
		// cards of types 1, 2 and 3.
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
		CartaArciere ca = new CartaArciere();
		ca.valore=6;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
		this.mazzo.listamazzo.add(ca);
		ca = new CartaArciere();
		ca.valore=5;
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
		// Ten trebuchet cards end the list. Card fields not assigned here keep the default values
		// of their classes.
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
		ct.valore=5;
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
