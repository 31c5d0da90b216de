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

// CpuLevel4
public class CpuLevel4 extends Cpu {
	
	/**
	 * The deck is built before the faction because caricafazione copies mazzo.tipomazzo into the
	 * faction. In the other order the faction would read the old tipomazzo.
	 */
	public CpuLevel4() {		
		caricamazzoavv(); // carico dati per il mazzo avversario
		caricafazione(); // carico dati per la fazione.
		
	}		
		
	
	/* =============================================================================================
	   CARICA CARTE RANDOM 	
	   ============================================================================================= 
	 */	
	@Override
	public void caricacarterandom(List<Carta> listacartein) {
		
		// Draws up to 10 cards into listacartein without replacement. The full 35-card deck holds
		// 25 after one call. If fewer than 10 remain, only those are drawn.
		Random rand = new Random(); 
		int carterandom=0;
		for (int f=0; f<10;f++) {					
			// Needed because nextInt throws on a bound of 0; on an empty deck nothing is added.
			if (mazzo.listamazzo.size()>0) { 
				carterandom=rand.nextInt(mazzo.listamazzo.size()); // prendo una carta a caso.				
				Carta cartarandom = mazzo.listamazzo.get(carterandom); // prendo carta
				listacartein.add(cartarandom);	// aggiungi
				// Removal is by object: List.remove(Object) takes out the first element equal to
				// the drawn card.
				mazzo.listamazzo.remove(cartarandom); // rimuovi 				
			}					
		}
		
		// listacartein is only appended to, so the logged size also counts cards it held before
		// the call.
		GwentyUtils.logDebug("GWENTY-CPULIV 1_4", "QUI CARICO CARTE CPULIV1 " + listacartein.size());
	}	

	/* =============================================================================================
	   CARICA FAZIONE   
	   ============================================================================================= 
	*/
	@Override
	public void caricafazione() {
		// Replaces any earlier faction. specialskill mirrors the deck type, so caricamazzoavv must
		// have run first.
		fazione = new Fazione(); // creo la fazione
		fazione.specialskill = mazzo.tipomazzo; // skill speciale
		fazione.skillregnante = 0; // skill regnante
	}	

	
	/* =============================================================================================
	   CARICA MAZZO AVVERSARIO 
	   ============================================================================================= 
	*/
	@Override
	public void caricamazzoavv() {				
			// A new list drops cards left from an earlier build, so calling this again restores
			// all 35 cards: 10 soldiers, 1 special, 4 magic, 10 archers, 10 trabucchi.
			mazzo.listamazzo = new ArrayList<Carta>(); // creo array.
			mazzo.tipomazzo=0; 
			
			/* creo le carte da inserire nel mazzo */
			
			// CARTE SOLDATI ==========================================================================							
			CartaSoldato s1 = new CartaSoldato();
			// Soldier values total 43, and no soldier sets effettospeciale.
			s1.valore = 5;
			mazzo.listamazzo.add(s1);
			
			CartaSoldato s2 = new CartaSoldato();
			s2.valore = 5;
			mazzo.listamazzo.add(s2);

			CartaSoldato s3 = new CartaSoldato();
			s3.valore = 4;
			mazzo.listamazzo.add(s3);

			CartaSoldato s4 = new CartaSoldato();
			s4.valore = 3;
			mazzo.listamazzo.add(s4);

			CartaSoldato s5 = new CartaSoldato();
			s5.valore = 4;
			mazzo.listamazzo.add(s5);

			CartaSoldato s6 = new CartaSoldato();
			s6.valore = 6;
			mazzo.listamazzo.add(s6);
			
			CartaSoldato s7 = new CartaSoldato();
			s7.valore = 4;
			mazzo.listamazzo.add(s7);
			
			CartaSoldato s8 = new CartaSoldato();
			s8.valore = 4;
			mazzo.listamazzo.add(s8);

			CartaSoldato s9 = new CartaSoldato();
			s9.valore = 4;
			mazzo.listamazzo.add(s9);

			CartaSoldato s10 = new CartaSoldato();
			s10.valore = 4;
			mazzo.listamazzo.add(s10);

			// CARTE MAGIE ============================================++=================================
			CartaSpeciale sp1 = new CartaSpeciale(); // creo carta speciale.
			// sp1 is a CartaSpeciale, not a CartaMagia, though it shares tipodicarta 0 with m1.
			sp1.tipodicarta = 0;
			mazzo.listamazzo.add(sp1); // mette in lista la carta.	
			
			CartaMagia m1 = new CartaMagia();
			m1.tipodicarta = 0;
			mazzo.listamazzo.add(m1); // mette in lista la carta.	
			
			CartaMagia m2 = new CartaMagia();
			m2.tipodicarta = 1;
			mazzo.listamazzo.add(m2); // mette in lista la carta.				
			
			CartaMagia m3 = new CartaMagia();
			m3.tipodicarta = 2;
			mazzo.listamazzo.add(m3); // mette in lista la carta.				
			
			CartaMagia m4 = new CartaMagia();
			m4.tipodicarta = 3;
			mazzo.listamazzo.add(m4); // mette in lista la carta.
			
			// CARTE ARCIERI ==========================================================================			
			CartaArciere a1 = new CartaArciere(); // creo la carta
			// Archer values total 48 (6+4+4+4+8+4+4+3+5+6).
			a1.valore = 6;
			mazzo.listamazzo.add(a1);

			CartaArciere a2 = new CartaArciere(); // creo la carta
			a2.valore = 4;
			mazzo.listamazzo.add(a2);

			CartaArciere a3 = new CartaArciere(); // creo la carta
			a3.valore = 4;
			mazzo.listamazzo.add(a3);
			
			CartaArciere a4 = new CartaArciere(); // creo la carta
			a4.valore = 4;
			mazzo.listamazzo.add(a4);

			CartaArciere a5 = new CartaArciere(); // creo la carta
			a5.valore = 8;
			mazzo.listamazzo.add(a5);

			CartaArciere a6 = new CartaArciere(); // creo la carta
			a6.valore = 4;
			mazzo.listamazzo.add(a6);

			CartaArciere a7 = new CartaArciere(); // creo la carta
			a7.valore = 4;
			mazzo.listamazzo.add(a7);

			CartaArciere a8 = new CartaArciere(); // creo la carta
			a8.valore = 3;
			mazzo.listamazzo.add(a8);
			
			CartaArciere a9 = new CartaArciere(); // creo la carta
			a9.valore = 5;
			mazzo.listamazzo.add(a9);

			CartaArciere a10 = new CartaArciere(); // creo la carta
			a10.valore = 6;
			mazzo.listamazzo.add(a10);
			
			// CARTE TRABUCCHI =======================================================================================
			CartaTrabucco t1 = new CartaTrabucco();
			t1.valore=6;			
			mazzo.listamazzo.add(t1);  // aggiunge carta a mazzo
			
			CartaTrabucco t2 = new CartaTrabucco();
			t2.valore=6;						
			mazzo.listamazzo.add(t2);  // aggiunge carta a mazzo
			
			CartaTrabucco t3 = new CartaTrabucco();
			// t3 and t8 are the only trabucchi with effettospeciale set; trabucco values total 41.
			t3.valore=1;
			t3.effettospeciale=4;
			mazzo.listamazzo.add(t3);  // aggiunge carta a mazzo
			
			CartaTrabucco t4 = new CartaTrabucco();
			t4.valore=6;			
			mazzo.listamazzo.add(t4);  // aggiunge carta a mazzo
			
			CartaTrabucco t5 = new CartaTrabucco();
			t5.valore=4;						
			mazzo.listamazzo.add(t5);  // aggiunge carta a mazzo
			
			CartaTrabucco t6 = new CartaTrabucco();
			t6.valore=3;						
			mazzo.listamazzo.add(t6);  // aggiunge carta a mazzo
			
			CartaTrabucco t7 = new CartaTrabucco();
			t7.valore=3;
			mazzo.listamazzo.add(t7);  // aggiunge carta a mazzo
			
			CartaTrabucco t8 = new CartaTrabucco();
			t8.valore=5;
			t8.effettospeciale=2;
			mazzo.listamazzo.add(t8);  // aggiunge carta a mazzo
			
			CartaTrabucco t9 = new CartaTrabucco();
			t9.valore=3;						
			mazzo.listamazzo.add(t9);  // aggiunge carta a mazzo
			
			CartaTrabucco t10 = new CartaTrabucco();
			t10.valore=4;						
			mazzo.listamazzo.add(t10);  // aggiunge carta a mazzo
			
	}


}
