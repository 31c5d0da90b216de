/*
 * Builds a fixed 32-card deck for a CPU opponent and deals from it at random. The constructor
 * fills mazzo.listamazzo and sets its tipomazzo to 0, then creates the Fazione from that deck
 * type, so the two loaders must run in that order. caricacarterandom later moves up to ten
 * randomly chosen cards from the shared deck list into the caller's list. The deck shrinks with
 * every deal, so repeated calls can never hand out more than the 32 cards built here.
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

public class CpuDeckOne3 extends Cpu{

	/**
	 * Relies on the inherited mazzo already existing when this body runs. caricafazione copies
	 * mazzo.tipomazzo, so calling it first would read the deck type before caricamazzoavv sets it.
	 */
	public CpuDeckOne3 (){

		caricamazzoavv(); 
		caricafazione();   
	}
	
	/**
	 * Appends to listacarte without clearing it. Each pass picks an index from 0 to size-1 of the
	 * remaining deck and then removes a card, so the deck loses one card per draw.
	 */
	@Override
	public void caricacarterandom(List <Carta> listacarte) {
		
		Carta carta;
		Random r=new Random();
		 
		    for(int i=0;i<10;i++){ 
		    	// Stops drawing once the deck is empty, because nextInt(0) would throw. With 4
		    	// cards left, the first 4 passes move them and the other 6 passes do nothing.
		    	if(mazzo.listamazzo.size()>0){
				   carta= mazzo.listamazzo.get(r.nextInt(mazzo.listamazzo.size()));
				   listacarte.add(carta);
				   mazzo.listamazzo.remove(carta);
		    	}
		    }
		    
		    // The logged count is the whole list size, including any cards the caller had already
		    // put in it.
		    GwentyUtils.logDebug("GWENTY-CPULIVT","QUI CARICO CARTE CPULIV1 "+listacarte.size());		
	}

	@Override
	public void caricafazione ()
	{
		 // Replaces any earlier Fazione. specialskill mirrors the deck type written by
		 // caricamazzoavv, so it is 0 for this deck.
		 this.fazione=new Fazione();
		 this.fazione.specialskill=this.mazzo.tipomazzo; // 0 avventur;	
		 this.fazione.skillregnante=3;
	}

	/**
	 * Throws away any earlier deck list and rebuilds it, so a second call resets the deck to all
	 * 32 cards. Every entry is a new object, even where two cards have equal values.
	 */
	@Override
	public void caricamazzoavv ()
	{
		Carta carta0;
		mazzo.listamazzo=new ArrayList<Carta>();
		mazzo.tipomazzo=0;		
		carta0=new CartaSoldato(); 
		carta0.valore=7;
		carta0.effettospeciale=7;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaSoldato(); 
		carta0.valore=2;
		carta0.effettospeciale=8;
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
		carta0.valore=4;
		carta0.effettospeciale=4;
		mazzo.listamazzo.add(carta0);
		
		carta0=new CartaSoldato(); 
		carta0.valore=5;
		carta0.effettospeciale=4;
		mazzo.listamazzo.add(carta0);
		
	     carta0=new CartaTrabucco(); 
		 carta0.valore=1;
		 carta0.effettospeciale=4;
		 mazzo.listamazzo.add(carta0);
		 
		 
		 carta0=new CartaSoldato(); 
		 carta0.valore=0;
		 carta0.cartaspeciale=true;
		 carta0.effettospeciale=4;
		 mazzo.listamazzo.add(carta0);

		
		
		
		// Thirteen ordinary units with effettospeciale 1 or 2 follow: six soldiers, four archers
		// and three trabucchi.
		carta0=new CartaSoldato(); 
		carta0.valore=4;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=4;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=4;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=1;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);		
		carta0=new CartaSoldato(); 
		carta0.valore=1;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaSoldato(); 
		carta0.valore=1;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaArciere(); 
		carta0.valore=5;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaArciere(); 
		carta0.valore=5;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaArciere(); 
		carta0.valore=5;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaTrabucco(); 
		carta0.valore=8;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaTrabucco(); 
		carta0.valore=8;
		carta0.effettospeciale=1;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaTrabucco(); 
		carta0.valore=5;
		carta0.effettospeciale=2;
		mazzo.listamazzo.add(carta0);
		carta0=new CartaArciere(); 
		carta0.valore=7;
		carta0.effettospeciale=2;
		mazzo.listamazzo.add(carta0);
		

		// Three identical flagged trabucchi. They bring the unit cards to 25: 9 above, 13 in the
		// middle block and these 3.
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
		
		// One CartaSpeciale for each tipodicarta from 0 to 2, and below it one CartaMagia for each
		// from 0 to 3. These are the last 7 of the 32 cards, and they keep the default valore and
		// effettospeciale.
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

	}
}
