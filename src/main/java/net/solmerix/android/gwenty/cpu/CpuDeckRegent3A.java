/*
 * Builds a fixed 26-card CPU deck and a faction with skillregnante 3, then deals up to ten random
 * cards from it. As in the other regent decks, the constructor must fill mazzo before
 * caricafazione reads mazzo.tipomazzo. Dealing removes cards from mazzo.listamazzo, so the deck
 * shrinks across calls until caricamazzoavv rebuilds it.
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

public class CpuDeckRegent3A extends Cpu {
	
	
	/**
	 * caricafazione copies mazzo.tipomazzo, so it has to run after caricamazzoavv sets that value
	 * to 0. mazzo must already be non-null here.
	 */
	public CpuDeckRegent3A() {
		
		this.caricamazzoavv();
		this.caricafazione();
		
	}

	@Override
	public void caricacarterandom(List <Carta> lc)
	{	
		// An unseeded Random is created on each call, so the hand cannot be reproduced.
		Random generatoreNumeriCasuali = new Random();
		// The size check guards every pass. If fewer than ten cards remain they are all dealt, and
		// an empty deck adds nothing instead of calling nextInt(0).
		for(int i=0;i<10;i++){
			if(mazzo.listamazzo.size()>0 ){
				
				Carta tmp=mazzo.listamazzo.get(generatoreNumeriCasuali.nextInt(mazzo.listamazzo.size()));
				
				lc.add(tmp);
				// Removing the dealt card shrinks the deck by one, so it cannot be dealt again.
				// The full 26-card deck drops to 16 after one call.
				mazzo.listamazzo.remove(tmp);
			}
		}
		// The logged size counts everything in lc, including cards the caller put there earlier.
		GwentyUtils.logDebug("GWENTY-CPULIVT", "QUI CARICO CARTE CPULIV1 "+lc.size()); 
    }

	@Override
	public void caricafazione() {
		
		fazione = new Fazione();
		fazione.specialskill = mazzo.tipomazzo;
		// Each call builds a new Fazione, dropping the previous one.
		fazione.skillregnante = 3;
		
	}

	@Override
    public void caricamazzoavv()
	{
		// The new list throws away whatever remained after earlier deals and refills all 26 cards.
		mazzo.listamazzo= new ArrayList();
		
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
		
		c= new CartaTrabucco();
		c.valore=1;
		c.effettospeciale=4;
		mazzo.listamazzo.add(c);	

		c= new CartaSoldato();
		c.valore=0;
		c.cartaspeciale=true;
		c.effettospeciale=4;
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
		c.cartaspeciale=true;
		c.effettospeciale=2;
		mazzo.listamazzo.add(c);
		
		// These three cards have identical fields but are separate objects. remove(Object) takes
		// out exactly one element per deal, so the deck still shrinks by one even when a copy is
		// picked.
		c= new CartaTrabucco();
		c.effettospeciale=6;
		c.cartaspeciale=true;
  		c.valore=7;
		mazzo.listamazzo.add(c);

		c= new CartaTrabucco();
		c.effettospeciale=6;
		c.cartaspeciale=true;
  		c.valore=7;
		mazzo.listamazzo.add(c);
		
		c= new CartaTrabucco();
		c.effettospeciale=6;
		c.cartaspeciale=true;
  		c.valore=7;
		mazzo.listamazzo.add(c);
		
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
		
		// These last three cards set only valore, so effettospeciale keeps the value a new Carta
		// starts with.
		c= new CartaSoldato();
		c.valore=8;
		mazzo.listamazzo.add(c);
		
		c= new CartaArciere();
		c.valore=8;
		mazzo.listamazzo.add(c);
		
		c= new CartaTrabucco();
		c.valore=8;
		mazzo.listamazzo.add(c);
		
		
	}
	
}
