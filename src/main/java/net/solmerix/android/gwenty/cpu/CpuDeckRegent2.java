/*
 * Builds a fixed 35-card CPU deck and a faction record, then deals a random hand from that deck.
 * The constructor fills the inherited mazzo first and only then builds the faction, because
 * caricafazione copies mazzo.tipomazzo. caricacarterandom moves up to ten cards out of
 * mazzo.listamazzo into a list the caller supplies. The deck shrinks by whatever was dealt, so a
 * second call deals from the cards that remain.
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

public class CpuDeckRegent2 extends Cpu{
	
	
	/**
	 * Order matters: swapping the two calls would make caricafazione read tipomazzo before
	 * caricamazzoavv sets it to 0. mazzo is dereferenced directly, so it must already be non-null
	 * when this body runs.
	 */
	public CpuDeckRegent2() {
		
		
		this.caricamazzoavv();
		this.caricafazione();
		
	}

	@Override
	public void caricacarterandom(List <Carta> lc)
	{	

		// A fresh unseeded Random is made on each call, so hands differ between runs and cannot be
		// replayed.
		Random generatoreNumeriCasuali = new Random();
		// Each of the ten passes checks the size first. A deck with fewer than ten cards is dealt
		// out completely, and an empty deck adds nothing instead of letting nextInt(0) throw.
		for(int i=0;i<10;i++){
			if(mazzo.listamazzo.size()>0 ){
				
				// nextInt(size) returns an index in 0..size-1. With 35 cards the first pick is one
				// of 35, the next one of 34, and so on.
				Carta tmp=mazzo.listamazzo.get(generatoreNumeriCasuali.nextInt(mazzo.listamazzo.size()));
				lc.add(tmp);
				// remove(Object) drops the first element equal to tmp, so the deck shrinks by one
				// on every pass. A single call on the full deck leaves 25 cards.
				mazzo.listamazzo.remove(tmp);
				}
			}
		// The logged count is lc's total size, which includes any cards it already held before the
		// call.
		GwentyUtils.logDebug("GWENTY-CPULIV3_5", "QUI CARICO CARTE CPULIV1 "+lc.size()); 
    }

	@Override
	public void caricafazione() {
		
		// Each call replaces any earlier Fazione with a new one.
		fazione = new Fazione();
		fazione.specialskill = mazzo.tipomazzo;
		// This is 2 here, against 3 in CpuDeckRegent3A and CpuDeckRegent3B.
		fazione.skillregnante = 2;
		
	}

	@Override
    public void caricamazzoavv()
	{
		// Replacing the list discards any cards left over from earlier dealing, so calling this
		// again restores the full 35-card deck.
		mazzo.listamazzo= new ArrayList();
		
		// This is set before the faction is built, since caricafazione copies it into
		// specialskill.
		mazzo.tipomazzo =0;
		 
		Carta c= new CartaSoldato();
		c.valore=4;
		c.effettospeciale=4;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=5;
		c.effettospeciale=4;
		mazzo.listamazzo.add(c);	
		
		c= new CartaTrabucco();
		c.valore=1;
		c.effettospeciale=4;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=0;
		c.cartaspeciale=true;
		c.effettospeciale=4;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=4;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=4;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=4;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=1;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=1;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=1;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaArciere();
		c.valore=5;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);	
		
		c= new CartaArciere();
		c.valore=5;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaArciere();
		c.valore=5;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaTrabucco();
		c.valore=8;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
				
		c= new CartaTrabucco();
		c.valore=8;
		c.effettospeciale=1;
		mazzo.listamazzo.add(c);
				
		c= new CartaTrabucco();
		c.valore=5;
		c.effettospeciale=2;
		mazzo.listamazzo.add(c);

		
		c= new CartaTrabucco();
		c.valore=5;
		c.effettospeciale=2;
		mazzo.listamazzo.add(c);

		
		c= new CartaArciere();
		c.valore=7;
		c.effettospeciale=2;
		mazzo.listamazzo.add(c);
		
		
		// The CartaSpeciale and CartaMagia cards set only tipodicarta, so valore keeps its initial
		// value.
		c= new CartaSpeciale();
		c.tipodicarta=0;
		mazzo.listamazzo.add(c);
		
		c= new CartaSpeciale();
		c.tipodicarta=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaSpeciale();
		c.tipodicarta=2;
		mazzo.listamazzo.add(c);
		
		c= new CartaMagia();
		c.tipodicarta=0;
		mazzo.listamazzo.add(c);
		
		c= new CartaMagia();
		c.tipodicarta=1;
		mazzo.listamazzo.add(c);
		
		c= new CartaMagia();
		c.tipodicarta=2;
		mazzo.listamazzo.add(c);
		
		c= new CartaMagia();
		c.tipodicarta=3;
		mazzo.listamazzo.add(c);
				
		// From here on only valore is set, so effettospeciale keeps the value a new Carta starts
		// with.
		c= new CartaSoldato();
		c.valore=5;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=6;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=7;
		mazzo.listamazzo.add(c);
		
		c= new CartaSoldato();
		c.valore=8;
		mazzo.listamazzo.add(c);
		
		
		
		c= new CartaArciere();
		c.valore=6;
		mazzo.listamazzo.add(c);
		
		c= new CartaArciere();
		c.valore=7;
		mazzo.listamazzo.add(c);
		
		c= new CartaArciere();
		c.valore=8;
		mazzo.listamazzo.add(c);
		
		c= new CartaTrabucco();
		c.valore=6;
		mazzo.listamazzo.add(c);
		
		c= new CartaTrabucco();
		c.valore=7;
		mazzo.listamazzo.add(c);
		
		c= new CartaTrabucco();
		c.valore=8;
		mazzo.listamazzo.add(c);
		
	}
	
}
