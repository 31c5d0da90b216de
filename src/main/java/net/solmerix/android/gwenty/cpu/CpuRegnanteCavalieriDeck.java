/*
 * Builds a 34-card deck of type 1 for a CPU opponent and deals from it at random. The constructor
 * fills mazzo.listamazzo, then derives the Fazione, whose specialskill comes from the deck's
 * tipomazzo and whose skillregnante is 0. Before each deal, caricacarterandom copies the deck's
 * tipomazzo onto every card still in the deck. It then moves up to ten random cards into the
 * caller's list. Cards that have been dealt are no longer in the deck, so later deals stamp only
 * the cards that remain.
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

public class CpuRegnanteCavalieriDeck extends Cpu{

	/**
	 * Loads the deck before the Fazione, because caricafazione copies mazzo.tipomazzo, which
	 * becomes 1 only inside caricamazzoavv. The body assumes the superclass already provides
	 * mazzo.
	 */
	public CpuRegnanteCavalieriDeck ()
	   	{
			caricamazzoavv(); 
			caricafazione(); 
	   	}
	
	/**
	 * Cards carry their own tipomazzo, which is stamped here rather than when the deck is built. A
	 * card taken out of mazzo.listamazzo by any other route keeps whatever tipomazzo it had.
	 */
	@Override
	public void caricacarterandom(List <Carta> listacarte) { 
		Carta carta;
		Random r=new Random();
		 
		int i,j;
		
            // Runs over the whole remaining deck on every call, not just the ten cards about to be
            // drawn. On an empty deck it does nothing.
            for(j=0;j<this.mazzo.listamazzo.size();j++){  
            	this.mazzo.listamazzo.get(j).tipomazzo=this.mazzo.tipomazzo; 	
		    }
		      
		    // Each draw picks an index from 0 to size-1, adds that card to listacarte and removes
		    // a card from the deck. With 34 cards, one call leaves 24, and the fourth call draws
		    // only the last 4.
		    for( i=0;i<10;i++){ 
		    	// Skipping the draw when the deck is empty avoids Random.nextInt(0), which throws.
		    	if(mazzo.listamazzo.size()>0){
				   carta= mazzo.listamazzo.get(r.nextInt(mazzo.listamazzo.size()));
				   listacarte.add(carta);
				   mazzo.listamazzo.remove(carta);
		    	}
		    }
		    
		    // The size logged is the total of listacarte, including cards it held before this
		    // call.
		    GwentyUtils.logDebug("GWENTY-CPULIVREGNANTECAVALIERI1","QUI CARICO CARTE CPULIV1 "+listacarte.size());		
	}
	
	@Override
	public void caricafazione ()
	{
		 // Overwrites any previous Fazione. specialskill takes the value 1 set by caricamazzoavv,
		 // and skillregnante is fixed at 0 here, unlike the 3 used by CpuDeckOne3 and CpuDeckTwo3.
		 this.fazione=new Fazione();
		 this.fazione.specialskill=this.mazzo.tipomazzo;  //specialskill del regnante sarà il mazzo che documenta se sono avventur-cavalierio
		 this.fazione.skillregnante=0;
	}
	/**
	 * CARICA IL MAZZO DEI CAVALIERI
	 */
	@Override
	public void caricamazzoavv ()
	{

		Carta carta0;
		// A fresh list, so a repeated load resets the deck to all 34 cards instead of adding to
		// it.
		this.mazzo.listamazzo=new ArrayList<Carta>();
		this.mazzo.tipomazzo=1;		
		carta0=new CartaSoldato(); 
		carta0.valore=7;
		carta0.effettospeciale=7;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaSoldato(); 
		carta0.valore=2;
		carta0.effettospeciale=8;
		mazzo.listamazzo.add(carta0);
		// Ten soldiers with effettospeciale 6 come next: three at valore 4, four at 2 and three at
		// 1.
		carta0=new CartaSoldato(); 
		carta0.valore=4;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=4;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=4;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaSoldato(); 
		carta0.valore=2;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=2;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=2;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);	
		carta0=new CartaSoldato(); 
		carta0.valore=2;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);	
	    
		carta0=new CartaSoldato(); 
		carta0.valore=1;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=1;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=1;
		carta0.effettospeciale=6;
		mazzo.listamazzo.add(carta0);		
		
		
		carta0=new CartaSoldato(); 
		carta0.valore=10;
		carta0.effettospeciale=9;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaArciere(); 
		carta0.valore=10;
		carta0.effettospeciale=9;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaTrabucco(); 
		carta0.valore=10;
		carta0.effettospeciale=9;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaSoldato(); 
		carta0.valore=0;
		carta0.cartaspeciale=true;
		carta0.effettospeciale=4;
		mazzo.listamazzo.add(carta0);
		
		// An archer flagged cartaspeciale, with valore 7 and effettospeciale 2. It comes just
		// before three flagged trabucchi that use effettospeciale 6.
		carta0=new CartaArciere(); 
		carta0.valore=7;
		carta0.cartaspeciale=true;
		carta0.effettospeciale=2;
		mazzo.listamazzo.add(carta0);
		
	     carta0=new CartaTrabucco(); 
		 carta0.effettospeciale=6;
		 carta0.cartaspeciale=true;
		 carta0.valore=7;
		 mazzo.listamazzo.add(carta0);		
		 carta0=new CartaTrabucco(); 
		 carta0.effettospeciale=6;
		 carta0.cartaspeciale=true;
		 carta0.valore=7;
		 mazzo.listamazzo.add(carta0);
		 carta0=new CartaTrabucco(); 
		 carta0.effettospeciale=6;
		 carta0.cartaspeciale=true;
		 carta0.valore=7;
		 mazzo.listamazzo.add(carta0);
		
		
		
		// One CartaSpeciale for each tipodicarta from 0 to 2, then one CartaMagia for each from 0
		// to 3. Together they add 7 cards, and none of them sets valore.
		CartaSpeciale cartas1=new CartaSpeciale();
		cartas1.tipodicarta=0;
		mazzo.listamazzo.add(cartas1);
		cartas1=new CartaSpeciale();
		cartas1.tipodicarta=1;
		mazzo.listamazzo.add(cartas1);
		cartas1=new CartaSpeciale();
		cartas1.tipodicarta=2;
		mazzo.listamazzo.add(cartas1);
		
		CartaMagia cartam1=new CartaMagia();
		cartam1.tipodicarta=0;
		mazzo.listamazzo.add(cartam1);
		cartam1=new CartaMagia();
		cartam1.tipodicarta=1;
		mazzo.listamazzo.add(cartam1);
		cartam1=new CartaMagia();
		cartam1.tipodicarta=2;
		mazzo.listamazzo.add(cartam1);
		cartam1=new CartaMagia();
		cartam1.tipodicarta=3;
		mazzo.listamazzo.add(cartam1);
		
		// The last 7 units set only valore, so their effettospeciale and cartaspeciale keep the
		// Carta defaults. They bring the deck to 34: 20 units above, the 7 non-units and these 7.
		carta0=new CartaSoldato(); 
		carta0.valore=7;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaSoldato(); 
		carta0.valore=8;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaArciere(); 
		carta0.valore=8;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaTrabucco(); 
		carta0.valore=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaTrabucco(); 
		carta0.valore=2;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaTrabucco(); 
		carta0.valore=3;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaTrabucco(); 
		carta0.valore=4;
		mazzo.listamazzo.add(carta0);

	}
}
