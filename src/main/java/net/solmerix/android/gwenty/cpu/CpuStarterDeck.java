/*
 * Builds a fixed 35-card starter deck for a computer opponent, derives its faction from that deck,
 * and deals random hands from it. The constructor fills the deck first and only then builds the
 * faction, because the faction copies the deck type that the deck loader sets. Dealing draws from
 * the same list the loader filled and removes each drawn card, so the deck shrinks across calls
 * until the loader runs again.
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

public class CpuStarterDeck extends Cpu
{
	/**
	 * Both loaders write into the inherited mazzo object, so it must already exist when this body
	 * runs; swapping the two calls would copy tipomazzo before the deck loader sets it.
	 */
	public CpuStarterDeck()
	{
		caricamazzoavv();
		caricafazione();
	}
	
	/**
	 * Appends up to ten cards to the caller's list, each chosen uniformly from what is left,
	 * without replacement because each drawn card is removed from the deck. With the full 35-card
	 * deck one call leaves 25; once fewer than ten remain, the size check turns the later
	 * iterations into no-ops, so an empty deck adds nothing and raises no error.
	 */
	@Override
	public void caricacarterandom(List<Carta> carteperplayer) 
	{	
		Carta cartastash;
		Random rand = new Random();
		
		for (int i=0;i<10;i++)
		{
			if (this.mazzo.listamazzo.size() > 0)
			{
				// The bound is the current size, which drops by one after each removal, so the
				// index is always in range.
				cartastash = this.mazzo.listamazzo.get(rand.nextInt(this.mazzo.listamazzo.size()));
				carteperplayer.add(cartastash);
				// Taking the card out keeps it from being dealt again in this or a later call.
				this.mazzo.listamazzo.remove(cartastash);
			}
		}
		
		// The logged count is the size of the whole list, so it includes any cards the caller's
		// list already held.
		GwentyUtils.logDebug("GWENTY-CPULIV 2_2","QUI CARICO CARTE CPULIV1 "+carteperplayer.size());
		
	}
	
	/**
	 * Creates a new faction on each call, discarding any earlier one; its special skill is the
	 * deck type, which is 0 for this deck.
	 */
	@Override
	public void caricafazione()
	{	
		this.fazione = new Fazione();
				
		this.fazione.specialskill = this.mazzo.tipomazzo;	
		this.fazione.skillregnante = 1;
	}
	
	/**
	 * Replaces the deck list outright, so calling it again restores all 35 cards and drops any
	 * earlier draws. The deck holds 8 CartaSoldato, 5 CartaSpeciale, 3 CartaMagia, 8 CartaArciere
	 * and 11 CartaTrabucco; any field not set here keeps whatever the card class gives it.
	 */
	@Override
	public void caricamazzoavv()
	{
		this.mazzo.listamazzo = new ArrayList<Carta>();
		this.mazzo.tipomazzo = 0;
		
		CartaSoldato cartatemp;
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 8;		
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 6;		
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 4;
		cartatemp.effettospeciale = 4;
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 5;
		cartatemp.effettospeciale = 4;
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 4;
		cartatemp.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 4;
		cartatemp.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 4;
		cartatemp.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartatemp);
		
		cartatemp = new CartaSoldato();
		cartatemp.valore = 6;
		this.mazzo.listamazzo.add(cartatemp);
		
		// Special and magic cards get only a tipodicarta value here and no valore.
		CartaSpeciale cartasptemp;
		
		cartasptemp = new CartaSpeciale();
		cartasptemp.tipodicarta = 0;
		this.mazzo.listamazzo.add(cartasptemp);
		
		cartasptemp = new CartaSpeciale();
		cartasptemp.tipodicarta = 0;
		this.mazzo.listamazzo.add(cartasptemp);
		
		cartasptemp = new CartaSpeciale();
		cartasptemp.tipodicarta = 1;
		this.mazzo.listamazzo.add(cartasptemp);
		
		cartasptemp = new CartaSpeciale();
		cartasptemp.tipodicarta = 1;
		this.mazzo.listamazzo.add(cartasptemp);
		
		cartasptemp = new CartaSpeciale();
		cartasptemp.tipodicarta = 1;
		this.mazzo.listamazzo.add(cartasptemp);
		
		CartaMagia cartamagiatemp;
		
		cartamagiatemp = new CartaMagia();
		cartamagiatemp.tipodicarta = 1;
		this.mazzo.listamazzo.add(cartamagiatemp);
		
		cartamagiatemp = new CartaMagia();
		cartamagiatemp.tipodicarta = 2;
		this.mazzo.listamazzo.add(cartamagiatemp);
		
		cartamagiatemp = new CartaMagia();
		cartamagiatemp.tipodicarta = 3;
		this.mazzo.listamazzo.add(cartamagiatemp);
		
		CartaArciere cartaarciere;
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 6;		
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 5;		
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 5;		
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 8;		
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 5;
		cartaarciere.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 5;
		cartaarciere.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 5;
		cartaarciere.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartaarciere);
		
		cartaarciere = new CartaArciere();
		cartaarciere.valore = 6;		
		this.mazzo.listamazzo.add(cartaarciere);
		
		// The largest group, eleven cards, with valore ranging from 1 to 8.
		CartaTrabucco cartatrabucco;
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 6;		
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 7;		
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 1;
		cartatrabucco.effettospeciale = 4;
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 6;		
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 6;		
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 8;
		cartatrabucco.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 8;
		cartatrabucco.effettospeciale = 1;
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 5;
		cartatrabucco.effettospeciale = 2;
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 3;		
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 4;		
		this.mazzo.listamazzo.add(cartatrabucco);
		
		cartatrabucco = new CartaTrabucco();
		cartatrabucco.valore = 6;		
		this.mazzo.listamazzo.add(cartatrabucco);
	}
	
}
