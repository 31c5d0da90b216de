/*
 * Builds a CPU opponent whose deck is the same 32-card list, with the same values, that
 * CpuDeckOne3 builds. The constructor loads the deck first and the Fazione second, because the
 * Fazione takes its specialskill from the deck's tipomazzo. Dealing draws up to ten random cards
 * out of mazzo.listamazzo into a list supplied by the caller. Drawn cards leave the deck, so the
 * deck and the caller's hands share no entries.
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

public class CpuDeckTwo3 extends Cpu{

	/**
	 * Order matters: caricafazione reads mazzo.tipomazzo, which caricamazzoavv sets to 0. The body
	 * also assumes the superclass has already created mazzo.
	 */
	public CpuDeckTwo3 ()
	   	{
			caricamazzoavv(); 
			caricafazione();   
	   }
	
	
	/**
	 * Ten draws at most. Each draw picks a random position among the cards still in the deck, adds
	 * that card to listacarte and removes it from the deck. On a fresh deck, one call leaves 22
	 * cards and three calls leave 2.
	 */
	@Override
	public void caricacarterandom(List <Carta> listacarte) {
		
		 
		Carta carta;
		Random r=new Random();
		 
		    for(int i=0;i<10;i++){ 
		    	// Guards against an empty deck, where Random.nextInt(0) would throw
		    	// IllegalArgumentException. Once the deck runs out, the remaining passes add
		    	// nothing.
		    	if(mazzo.listamazzo.size()>0){
				   carta= mazzo.listamazzo.get(r.nextInt(mazzo.listamazzo.size()));
				   listacarte.add(carta);
				   mazzo.listamazzo.remove(carta);
		    	}
		    }
		    
		    // Reports listacarte.size(). If the caller passes a list that already holds cards,
		    // that count is higher than the number drawn here.
		    GwentyUtils.logDebug("GWENTY-CPULIVT","QUI CARICO CARTE CPULIV1 "+listacarte.size());		
	}
	
	@Override
	public void caricafazione ()
	{
		 // Builds a new Fazione each call. specialskill copies tipomazzo, 0 here, and
		 // skillregnante is fixed at 3 for this opponent.
		 this.fazione=new Fazione();
		 this.fazione.specialskill=this.mazzo.tipomazzo; // 0 avventur;	
		 this.fazione.skillregnante=3;
	}
	/**
	 * CARICA IL MAZZO DELLE AVVENTURE
	 */
	@Override
	public void caricamazzoavv ()
	{

		Carta carta0;
		// Starts a new list, so the cards from any earlier load are dropped rather than added to.
		mazzo.listamazzo=new ArrayList<Carta>();
		mazzo.tipomazzo=0;		
		// The first nine cards mix units with effettospeciale 7, 8, 9 and 4. The three valore-10
		// cards share effettospeciale 9, one each as soldier, archer and trabucco.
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
		 
		 
		 // A soldier with valore 0 that also sets cartaspeciale, unlike the other cards in this
		 // first group.
		 carta0=new CartaSoldato(); 
		 carta0.valore=0;
		 carta0.cartaspeciale=true;
		 carta0.effettospeciale=4;
		 mazzo.listamazzo.add(carta0);

		
		
		
		// Thirteen plainer units come next, with effettospeciale 1 except the last two, which use
		// 2.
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
		

		// Three identical trabucchi flagged cartaspeciale, with effettospeciale 6 and valore 7.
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
		
		// The final 7 cards are non-units: one CartaSpeciale for each tipodicarta from 0 to 2,
		// then one CartaMagia for each from 0 to 3. Their valore is never set.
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
