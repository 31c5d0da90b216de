/*
 * Builds a fixed 26-card opponent deck and deals random cards from it. The constructor loads
 * mazzo.listamazzo first, then derives the Fazione from the tipomazzo value that loading set.
 * caricacarterandom moves randomly chosen cards out of the deck into the caller's list, so the
 * deck shrinks across calls.
 */
package net.solmerix.android.gwenty.cpu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.CartaTrabucco;
import net.solmerix.android.gwenty.models.Cpu;
import net.solmerix.android.gwenty.models.Fazione;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class CpuDeckThree extends Cpu{
    /**
     * this.mazzo is dereferenced here, so it must already exist before the constructor body runs.
     * caricafazione must come second because it reads tipomazzo.
     */
    public CpuDeckThree()
    {


        this.caricamazzoavv(); //prima fase carico mazzo del nostro nemico
        this.caricafazione(); //e carico le skil

    }//parentesi chiusura costruttore

    @Override
    public void caricacarterandom(List<Carta> listacpu)
    {
        Random r = new Random();

        // Ten attempts per call. With 26 cards, two calls add 10 each, the third adds the
        // remaining 6, and later calls add nothing.
        for(int i=0;i<10;i++)//peschiamo un tot di cart dal nostro mazzo
        {
            // Without this check, an empty deck would make nextInt(0) throw
            // IllegalArgumentException.
            if(this.mazzo.listamazzo.size() > 0 )//se ce ancora roba nel cazziere CPU
            {
                Carta c=this.mazzo.listamazzo.get(r.nextInt(this.mazzo.listamazzo.size()));
                listacpu.add(c);
                // The removal makes the draw without replacement across calls.
                this.mazzo.listamazzo.remove(c); //rimuovio dal mazzo la carta eseguita dalla lista stessa
            }
        }
        // The count covers everything in listacpu, including cards it already held, because the
        // method only appends.
        GwentyUtils.logDebug("GWENTY-CPULIV 3_1","QUI CARICO CARTE CPULIV1 "+listacpu.size());
    }


    @Override
    public void caricafazione()
    {
        this.fazione=new Fazione(); //tipo di mazzo scelto


        // Has to follow caricamazzoavv so that it copies this deck's tipomazzo of 0.
        this.fazione.specialskill = this.mazzo.tipomazzo;
        this.fazione.skillregnante=2;

    }

    @Override
    public void caricamazzoavv()
    {
        // Calling this again drops any undealt cards and rebuilds all 26 from scratch.
        this.mazzo.listamazzo=new ArrayList<Carta>();


        this.mazzo.tipomazzo = 0; //impostro tipo mazzo 0
        //BASE
        Carta carta = new CartaSoldato();
        carta.valore = 10;
        carta.effettospeciale = 9; //diniegazione

        this.mazzo.listamazzo.add(carta); //aggiungo carta al RANDOM mazzo

        //SPECIALE
        Carta carta1 = new CartaArciere();
        carta1.valore = 10;
        carta1.effettospeciale = 9; //diniegazione
        this.mazzo.listamazzo.add(carta1);

        //SPECIALE
        Carta carta2 = new CartaTrabucco();
        carta2.valore = 10;
        carta2.effettospeciale = 9; //diniegazione
        this.mazzo.listamazzo.add(carta2);

        //SPECIALE
        Carta carta3 = new CartaSoldato();
        // Valore 0 with the cartaspeciale flag set. It is one of four cards here that set that
        // flag, alongside carta13 to carta15.
        carta3.valore = 0;
        carta3.cartaspeciale =true;
        carta3.effettospeciale = 4;
        this.mazzo.listamazzo.add(carta3);


        //SPECIALE xena
        Carta carta4 = new CartaSoldato();
        carta4.valore = 4;
        carta4.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta4);

        //SPECIALE xena
        Carta carta5 = new CartaSoldato();
        carta5.valore = 4;
        carta5.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta5);

        //SPECIALE xena
        Carta carta6 = new CartaSoldato();
        carta6.valore = 4;
        carta6.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta6);

        //SPECIALE xena
        Carta carta7 = new CartaSoldato();
        carta7.valore = 4;
        carta7.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta7);

        //ARCIERE
        Carta carta8 = new CartaArciere();
        carta8.valore = 5;
        carta8.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta8);


        //SPECIALE xena
        Carta carta9 = new CartaArciere();
        carta9.valore = 5;
        carta9.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta9);


        //SPECIALE xena
        Carta carta10 = new CartaArciere();
        carta10.valore = 5;
        carta10.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta10);

        //SPECIALE xena
        Carta carta11 = new CartaArciere();
        carta11.valore = 5;
        carta11.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta11);

        Carta carta12 = new CartaArciere();
        carta12.valore = 7;
        carta12.effettospeciale = 2; //VETO
        this.mazzo.listamazzo.add(carta12);

        //SPECIALE
        Carta carta13 = new CartaTrabucco();
        carta13.effettospeciale = 6;
        carta13.cartaspeciale = true;
        carta13.valore = 7;
        this.mazzo.listamazzo.add(carta13);

        Carta carta14 = new CartaTrabucco();
        carta14.effettospeciale = 6;
        carta14.cartaspeciale = true;
        carta14.valore = 7;
        this.mazzo.listamazzo.add(carta14);

        Carta carta15 = new CartaTrabucco();
        carta15.effettospeciale = 6;
        carta15.cartaspeciale = true;
        carta15.valore = 7;
        this.mazzo.listamazzo.add(carta15);



        // Three CartaSpeciale cards: tipodicarta 0 once and 1 twice. This deck holds no
        // CartaMagia.
        Carta carta16 = new CartaSpeciale();
        carta16.tipodicarta = 0;
        this.mazzo.listamazzo.add(carta16);

        Carta carta17 = new CartaSpeciale();
        carta17.tipodicarta = 1;
        this.mazzo.listamazzo.add(carta17);

        Carta carta18 = new CartaSpeciale();
        carta18.tipodicarta = 1;
        this.mazzo.listamazzo.add(carta18);


        //SOLDATO
        Carta carta19 = new CartaSoldato();
        carta19.valore = 6;
        this.mazzo.listamazzo.add(carta19);


        //SOLDATO
        Carta carta20 = new CartaSoldato();
        carta20.valore = 7;
        this.mazzo.listamazzo.add(carta20);

        //SOLDATO
        Carta carta21 = new CartaSoldato();
        carta21.valore = 8;
        this.mazzo.listamazzo.add(carta21);




        //ARCIERE
        Carta carta22 = new CartaArciere();
        carta22.valore = 8;
        this.mazzo.listamazzo.add(carta22);

        //TRABUCCO
        Carta carta23 = new CartaTrabucco();
        carta23.valore = 6;
        this.mazzo.listamazzo.add(carta23);

        //TRABUCCO
        Carta carta24 = new CartaTrabucco();
        carta24.valore = 7;
        this.mazzo.listamazzo.add(carta24);

        //TRABUCCO
        Carta carta25 = new CartaTrabucco();
        carta25.valore = 8;
        this.mazzo.listamazzo.add(carta25);

    }//fine caricatore mazzo avvesario

}
