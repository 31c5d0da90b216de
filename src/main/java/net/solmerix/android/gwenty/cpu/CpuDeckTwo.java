/*
 * Builds a fixed 33-card opponent deck and deals random cards from it. The constructor first fills
 * mazzo.listamazzo, then creates the Fazione from the tipomazzo value that step wrote.
 * caricacarterandom draws without replacement into the caller's list. Successive calls keep
 * thinning the same deck until it runs dry, and the deck is only refilled by calling
 * caricamazzoavv again.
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

public class CpuDeckTwo extends Cpu{
    /**
     * The body relies on this.mazzo being non-null on entry. Loading the deck must precede
     * caricafazione, which copies tipomazzo from it.
     */
    public CpuDeckTwo()
    {


        this.caricamazzoavv(); //prima fase carico mazzo del nostro nemico
        this.caricafazione(); //e carico le skil

    }//parentesi chiusura costruttore

    @Override
    public void caricacarterandom(List<Carta> listacpu)
    {
        // A fresh unseeded Random on every call, so hands are not reproducible.
        Random r = new Random();

        // Up to ten cards per call. With 33 cards, three calls add 10 each, a fourth adds 3, and
        // any further call adds none.
        for(int i=0;i<10;i++)//peschiamo un tot di cart dal nostro mazzo
        {
            // Keeps nextInt from being called with a bound of 0, which would throw
            // IllegalArgumentException.
            if(this.mazzo.listamazzo.size() > 0 )//se ce ancora roba nel cazziere CPU
            {
                Carta c=this.mazzo.listamazzo.get(r.nextInt(this.mazzo.listamazzo.size()));
                listacpu.add(c);
                // Removing the drawn card stops it from being dealt twice.
                this.mazzo.listamazzo.remove(c); //rimuovio dal mazzo la carta eseguita dalla lista stessa
            }
        }
        // This is the same tag CpuDeckOne uses. The number is the total size of listacpu, not how
        // many cards this call added.
        GwentyUtils.logDebug("GWENTY-CPULIV 2_2", "QUI CARICO CARTE CPULIV1 " + listacpu.size());
    }



    @Override
    public void caricafazione()
    {
        // A new Fazione each time, so a second call overwrites both skill fields.
        this.fazione=new Fazione(); //tipo di mazzo scelto


        // Valid only after caricamazzoavv, which set tipomazzo to 0.
        this.fazione.specialskill = this.mazzo.tipomazzo;
        this.fazione.skillregnante=2;

    }

    @Override
    public void caricamazzoavv()
    {
        // Replacing the list throws away undealt cards, so a repeat call rebuilds all 33 as new
        // instances.
        this.mazzo.listamazzo=new ArrayList<Carta>();


        this.mazzo.tipomazzo = 0; //impostro tipo mazzo 0
        //BASE
        Carta carta = new CartaSoldato();
        carta.valore = 8; //FORTE SOLDATO NULLA
        this.mazzo.listamazzo.add(carta); //aggiungo carta al RANDOM mazzo


        //SPECIALE
        Carta carta1 = new CartaSoldato();
        carta1.valore = 10;
        carta1.effettospeciale = 9;
        this.mazzo.listamazzo.add(carta1);


        //SPECIALE
        Carta carta2 = new CartaArciere();
        carta2.valore = 10;
        carta2.effettospeciale = 9;
        this.mazzo.listamazzo.add(carta2);

        //SPECIALE
        Carta carta3 = new CartaTrabucco();
        carta3.valore = 10;
        carta3.effettospeciale = 9;
        this.mazzo.listamazzo.add(carta3);


        //SPECIALE
        Carta carta4 = new CartaSoldato();
        carta4.valore = 4;
        carta4.effettospeciale = 4;
        this.mazzo.listamazzo.add(carta4);



        //SPECIALE
        Carta carta5 = new CartaSoldato();
        carta5.valore = 0;
        carta5.cartaspeciale =true;
        carta5.effettospeciale = 4;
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

        //SPECIALE xena
        Carta carta8 = new CartaSoldato();
        carta8.valore = 4;
        carta8.effettospeciale = 1;
        this.mazzo.listamazzo.add(carta8);

        //CATA SPECIALE FULL CALL
        Carta speciale = new CartaSpeciale();
        speciale.tipodicarta = 0;
        this.mazzo.listamazzo.add(speciale);





//CATA SPECIALE NO CAMPO IN AIUTO ALL'AVVERSARIO
        Carta speciale1 = new CartaSpeciale();
        speciale1.tipodicarta = 1;
        this.mazzo.listamazzo.add(speciale1);

        //CATA SPECIALE NO CAMPO IN AIUTO ALL'AVVERSARIO
        Carta speciale2 = new CartaSpeciale();
        speciale2.tipodicarta = 1;
        this.mazzo.listamazzo.add(speciale2);

        //CATA SPECIALE NO CAMPO IN AIUTO ALL'AVVERSARIO
        Carta speciale3 = new CartaSpeciale();
        speciale3.tipodicarta = 1;
        this.mazzo.listamazzo.add(speciale3);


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

        //ARCIERE FORTE
        Carta arciere1 = new CartaArciere();
        arciere1.valore = 8;
        this.mazzo.listamazzo.add(arciere1);

        //SPECIALE xena
        Carta arciere2 = new CartaArciere();
        arciere2.valore = 5;
        arciere2.effettospeciale = 1;
        this.mazzo.listamazzo.add(arciere2);


        //SPECIALE xena
        Carta arciere3 = new CartaArciere();
        arciere3.valore = 5;
        arciere3.effettospeciale = 1;
        this.mazzo.listamazzo.add(arciere3);


        //SPECIALE xena
        Carta arciere4 = new CartaArciere();
        arciere4.valore = 5;
        arciere4.effettospeciale = 1;
        this.mazzo.listamazzo.add(arciere4);

        //ARCIERE
        Carta arciere5 = new CartaArciere();
        arciere5.valore = 6;
        this.mazzo.listamazzo.add(arciere5);



        //TRABUCCO
        Carta trabucco = new CartaTrabucco();
        trabucco.valore = 6;
        this.mazzo.listamazzo.add(trabucco);

        //TRABUCCO
        Carta trabucco1 = new CartaTrabucco();
        trabucco1.valore = 7;
        this.mazzo.listamazzo.add(trabucco1);

        //SPECIALE
        Carta trabucco2 = new CartaTrabucco();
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
        trabucco7.valore = 5;
        trabucco7.effettospeciale = 2;
        this.mazzo.listamazzo.add(trabucco7);


//TRABUCCO
        Carta trabucco8 = new CartaTrabucco();
        trabucco8.valore = 3;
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
