/*
 * Builds a fixed 32-card CPU deck and a faction with skillregnante 3, then deals up to ten random
 * cards from it. The constructor fills the inherited mazzo before caricafazione copies
 * mazzo.tipomazzo into the faction. Dealt cards are removed from mazzo.listamazzo, so the deck
 * only grows back when caricamazzoavv runs again.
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

public class CpuDeckRegent3B extends Cpu {


	/**
	 * Keep this order: caricafazione reads tipomazzo, which caricamazzoavv sets. mazzo must
	 * already be non-null when this body runs.
	 */
	public CpuDeckRegent3B() {

		this.caricamazzoavv();
		this.caricafazione();

	}

	@Override
	public void caricacarterandom(List <Carta> lc)
	{	
		// A new unseeded Random is made per call, so hands vary between runs.
		Random generatoreNumeriCasuali = new Random();
		// Every pass checks the deck size. A deck with fewer than ten cards is dealt out entirely,
		// and an empty deck adds nothing rather than letting nextInt(0) throw.
		for(int i=0;i<10;i++){
			if(mazzo.listamazzo.size()>0 ){

				// The index is drawn from 0..size-1 of the current deck, so each remaining card
				// has an equal chance. The first pick is one of 32.
				Carta tmp=mazzo.listamazzo.get(generatoreNumeriCasuali.nextInt(mazzo.listamazzo.size()));

				lc.add(tmp);
				// Removing the dealt card keeps it from being dealt twice. One call on the full
				// deck leaves 22 cards.
				mazzo.listamazzo.remove(tmp);
			}
		}
		// lc.size() counts all of lc, including any cards the caller passed in.
		GwentyUtils.logDebug("GWENTY-CPULIVT", "QUI CARICO CARTE CPULIV1 "+lc.size()); 
	}

	@Override
	public void caricafazione() {

		fazione = new Fazione();
		fazione.specialskill = mazzo.tipomazzo;
		// A new Fazione replaces the old one on every call.
		fazione.skillregnante = 3;

	}

	@Override
	public void caricamazzoavv()
	{
		// A fresh list discards leftover cards, so a repeat call restores all 32 cards.
		mazzo.listamazzo= new ArrayList();

		mazzo.tipomazzo =0;

		// The first five cards use effettospeciale values 7, 8 and 9, which CpuDeckRegent2 and
		// CpuDeckRegent3A do not use.
		Carta c= new CartaSoldato();
		c.valore=7;
		c.effettospeciale=7;
		mazzo.listamazzo.add(c);

		
		c= new CartaSoldato();
		c.valore=2;
		c.effettospeciale=8;
		mazzo.listamazzo.add(c);	

		
		c= new CartaSoldato();
		c.valore=10;
		c.effettospeciale=9;
		mazzo.listamazzo.add(c);	
		
		c= new CartaArciere();
		c.valore=10;
		c.effettospeciale=9;
		mazzo.listamazzo.add(c);	
		
		c= new CartaTrabucco();
		c.valore=10;
		c.effettospeciale=9;
		mazzo.listamazzo.add(c);	

		c= new CartaSoldato();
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


		c= new CartaArciere();
		c.valore=7;
		c.effettospeciale=2;
		mazzo.listamazzo.add(c);


		// These three cards share the same fields but are distinct objects. Each deal still
		// removes exactly one element.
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

		// The CartaSpeciale and CartaMagia cards set only tipodicarta, so valore and
		// effettospeciale keep the values a new Carta starts with.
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

	}



}
