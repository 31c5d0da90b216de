/*
 * Builds a fixed 35-card opponent deck and deals random cards from it. The constructor fills
 * mazzo.listamazzo through caricamazzoavv, then builds the Fazione through caricafazione, which
 * copies the tipomazzo value that the first step set. caricacarterandom draws without replacement,
 * moving cards from mazzo.listamazzo into the caller's list. Repeated calls therefore share one
 * shrinking deck until it is empty.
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

public class CpuDeckOne extends Cpu{
    /**
     * The constructor body dereferences this.mazzo, so the Cpu superclass must have created it
     * before this runs. The two calls must stay in this order: swapped, caricafazione would copy
     * whatever tipomazzo held before the deck was loaded.
     */
    public CpuDeckOne()
    {


        this.caricamazzoavv(); //prima fase carico mazzo del nostro nemico
        this.caricafazione(); //e carico le skil

    }//parentesi chiusura costruttore

    @Override
    public void caricacarterandom(List<Carta> listacpu)
    {
        // A new unseeded Random on every call, so the draw order differs from run to run and
        // cannot be replayed.
        Random r = new Random();

        // This makes ten attempts, not ten guaranteed cards. With 35 cards, the first three calls
        // add 10 each, a fourth adds the last 5, and later calls add nothing.
        for(int i=0;i<10;i++)//peschiamo un tot di cart dal nostro mazzo
        {
            // The check also guards nextInt, which throws IllegalArgumentException when the bound
            // is 0.
            if(this.mazzo.listamazzo.size() > 0 )//se ce ancora roba nel cazziere CPU
            {
                // Picks a uniform index in [0, size). listacpu is appended to and never cleared,
                // so cards it already held stay in it.
                Carta c=this.mazzo.listamazzo.get(r.nextInt(this.mazzo.listamazzo.size()));
                listacpu.add(c);
                // Taking the card out of the deck keeps it from being dealt again on a later call.
                this.mazzo.listamazzo.remove(c); //rimuovio dal mazzo la carta eseguita dalla lista stessa
            }
        }
        // The logged number is the whole size of listacpu, including cards it held before this
        // call. CpuDeckTwo logs under this same tag.
        GwentyUtils.logDebug("GWENTY-CPULIV 2_2","QUI CARICO CARTE CPULIV1 "+listacpu.size());
    }


    @Override
    public void caricafazione()
    {
        // Replaces any earlier Fazione, so calling this again resets both fields.
        this.fazione=new Fazione(); //tipo di mazzo scelto


        // Mirrors the deck type, which is 0 here; it only holds the right value if caricamazzoavv
        // has already run.
        this.fazione.specialskill = this.mazzo.tipomazzo;
        this.fazione.skillregnante=2;

    }

    @Override
    public void caricamazzoavv()
    {
        // A fresh list discards anything left in the deck, so calling this again restores all 35
        // cards as new instances.
        this.mazzo.listamazzo=new ArrayList<Carta>();


        this.mazzo.tipomazzo = 0; //impostro tipo mazzo 0
        //BASE
        Carta soldato = new CartaSoldato();
        soldato.valore = 8; //FORTE SOLDATO NULLA

        this.mazzo.listamazzo.add(soldato); //aggiungo carta al RANDOM mazzo

        //SPECIALE
        Carta soldato1 = new CartaSoldato();
        soldato1.valore = 7;
        soldato1.effettospeciale = 7;
        this.mazzo.listamazzo.add(soldato1);

        //SPECIALE
        Carta soldato2 = new CartaSoldato();
        soldato2.valore = 7;
        soldato2.effettospeciale = 7;
        this.mazzo.listamazzo.add(soldato2);

        //SPECIALE
        Carta soldato3 = new CartaSoldato();
        soldato3.valore = 7;
        soldato3.effettospeciale = 7;
        this.mazzo.listamazzo.add(soldato3);


        //SPECIALE
        Carta soldato4 = new CartaSoldato();
        soldato4.valore = 4;
        soldato4.effettospeciale = 4;
        this.mazzo.listamazzo.add(soldato4);

        //SPECIALE
        Carta soldato5 = new CartaSoldato();
        soldato5.valore = 5;
        soldato5.effettospeciale = 4;
        this.mazzo.listamazzo.add(soldato5);

        //SPECIALE xena
        Carta soldato6 = new CartaSoldato();
        soldato6.valore = 4;
        soldato6.effettospeciale = 1;
        this.mazzo.listamazzo.add(soldato6);

        //SPECIALE xena
        Carta soldato7 = new CartaSoldato();
        soldato7.valore = 4;
        soldato7.effettospeciale = 1;
        this.mazzo.listamazzo.add(soldato7);

        //SPECIALE xena
        Carta soldato8 = new CartaSoldato();
        soldato8.valore = 4;
        soldato8.effettospeciale = 1;
        this.mazzo.listamazzo.add(soldato8);



        //CATA SPECIALE FULL CALL
        Carta speciale = new CartaSpeciale();
        speciale.tipodicarta = 0;
        this.mazzo.listamazzo.add(speciale);
        //CATA SPECIALE FULL CALL
        Carta speciale1 = new CartaSpeciale();
        speciale1.tipodicarta = 0;
        this.mazzo.listamazzo.add(speciale1);
        //CATA SPECIALE NO CAMPO IN AIUTO ALL'AVVERSARIO
        Carta speciale2 = new CartaSpeciale();
        speciale2.tipodicarta = 1;
        this.mazzo.listamazzo.add(speciale2);
        //CATA SPECIALE PLOTARMOR PIU POTENTE
        Carta speciale3 = new CartaSpeciale();
        speciale3.tipodicarta = 2;
        this.mazzo.listamazzo.add(speciale3);
        //CATA SPECIALE PLOTARMOR PIU POTENTE
        Carta speciale4 = new CartaSpeciale();
        speciale4.tipodicarta = 2;
        this.mazzo.listamazzo.add(speciale4);


        //CATA SPECIALE MAGIA
        Carta magia = new CartaMagia();
        magia.tipodicarta = 1;
        this.mazzo.listamazzo.add(magia);


        //CATA SPECIALE MAGIA
        Carta magia1 = new CartaMagia();
        magia1.tipodicarta = 2;
        this.mazzo.listamazzo.add(magia1);


        //CATA SPECIALE MAGIA
        Carta magia2 = new CartaMagia();
        magia2.tipodicarta = 3;
        this.mazzo.listamazzo.add(magia2);

        //ARCIERE
        Carta arciere = new CartaArciere();
        arciere.valore = 6;
        this.mazzo.listamazzo.add(arciere);

        //ARCIERE
        Carta arciere1 = new CartaArciere();
        arciere1.valore = 6;
        this.mazzo.listamazzo.add(arciere1);

        //ARCIERE
        Carta arciere2 = new CartaArciere();
        arciere2.valore = 6;
        this.mazzo.listamazzo.add(arciere2);

        //ARCIERE FORTE
        Carta arciere3 = new CartaArciere();
        arciere3.valore = 8;
        this.mazzo.listamazzo.add(arciere3);

        //SPECIALE xena
        Carta arciere4 = new CartaArciere();
        arciere4.valore = 5;
        arciere4.effettospeciale = 1;
        this.mazzo.listamazzo.add(arciere4);


        //SPECIALE xena
        Carta arciere5 = new CartaArciere();
        arciere5.valore = 5;
        arciere5.effettospeciale = 1;
        this.mazzo.listamazzo.add(arciere5);


        //SPECIALE xena
        Carta arciere6 = new CartaArciere();
        arciere6.valore = 5;
        arciere6.effettospeciale = 1;
        this.mazzo.listamazzo.add(arciere6);



        //TRABUCCO
        Carta trabucco = new CartaTrabucco();
        trabucco.valore = 7;
        this.mazzo.listamazzo.add(trabucco);
        //TRABUCCO
        Carta trabucco1 = new CartaTrabucco();
        trabucco1.valore = 7;
        this.mazzo.listamazzo.add(trabucco1);
        //SPECIALE
        Carta trabucco2 = new CartaTrabucco();
        // A low valore of 1 paired with effettospeciale 4, the same code that soldato4 and
        // soldato5 carry.
        trabucco2.valore = 1;
        trabucco2.effettospeciale = 4;
        this.mazzo.listamazzo.add(trabucco2);


        //TRABUCCO
        Carta trabucco3 = new CartaTrabucco();
        trabucco3.valore = 6;
        this.mazzo.listamazzo.add(trabucco3);
        //TRABUCCO
        Carta trabucco4 = new CartaTrabucco();
        trabucco4.valore = 6;
        this.mazzo.listamazzo.add(trabucco4);



        //SPECIALE xena
        Carta trabucco5 = new CartaTrabucco();
        trabucco5.valore = 8;
        trabucco5.effettospeciale = 1;
        this.mazzo.listamazzo.add(trabucco5);


        //SPECIALE xena
        Carta trabucco6 = new CartaTrabucco();
        trabucco6.valore = 8;

        trabucco6.effettospeciale = 1;
        this.mazzo.listamazzo.add(trabucco6);



        //SPECIALE
        Carta trabucco7 = new CartaTrabucco();
        // The only card in this deck with effettospeciale 2.
        trabucco7.valore = 5;
        trabucco7.effettospeciale = 2;
        this.mazzo.listamazzo.add(trabucco7);


        //TRABUCCO
        Carta trabucco8 = new CartaTrabucco();
        trabucco8.valore = 6;
        this.mazzo.listamazzo.add(trabucco8);
//TRABUCCO
        Carta trabucco9 = new CartaTrabucco();
        trabucco9.valore = 5;
        this.mazzo.listamazzo.add(trabucco9);


        //TRABUCCO
        Carta trabucco10 = new CartaTrabucco();
        trabucco10.valore = 6;
        this.mazzo.listamazzo.add(trabucco10);

    }//fine caricatore mazzo avvesario

}
