/*
 * Creates a CPU opponent whose deck is a fixed list of 32 cards, and deals random hands from it.
 * The constructor must fill the inherited mazzo through caricamazzoavv before caricafazione runs,
 * since the faction copies mazzo.tipomazzo, which is set to 0 there. Each call to
 * caricacarterandom moves up to 10 cards from mazzo.listamazzo into the given list, so the deck
 * only shrinks until caricamazzoavv rebuilds it.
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

public class CpuDeckTwo2 extends Cpu {

    /**
     * caricafazione reads tipomazzo, so it has to follow caricamazzoavv.
     */
    public CpuDeckTwo2()
    {
        caricamazzoavv();
        caricafazione();

    }

    /**
     * The hand is extended, not reset, and grows by at most 10. Each pick is uniform over the
     * cards left: a full deck uses nextInt(32), and after one removal it uses nextInt(31).
     */
    @Override
    public void caricacarterandom(List<Carta> mano) {

        Random random = new Random();
        Carta ca = null;

        // draws up to 10 random cards from the deck into the hand
        for (int k = 0;k<10;k++) {
            // Without this check, nextInt would receive 0 and throw once the deck runs out. A deck
            // with 3 cards yields 3 cards and 7 idle passes.
            if (mazzo.listamazzo.size()>0) {
                ca = mazzo.listamazzo.get(random.nextInt(mazzo.listamazzo.size()));
                mano.add(ca);
                // Removing the drawn card keeps it from being picked again by the following passes
                // or calls.
                mazzo.listamazzo.remove(ca);
            }

        }
        // Logs the size of the whole hand after the deal, not the number of cards drawn.
        GwentyUtils.logDebug("GWENTY-CPULIVT", "QUI CARICO CARTE CPULIV1 " + mano.size());

    }

    /**
     * Overwrites any previous faction. specialskill takes the deck type, so it depends on
     * caricamazzoavv having run, and skillregnante is always 3.
     */
    @Override
    public void caricafazione()
    {
        fazione = new Fazione();
        fazione.specialskill = mazzo.tipomazzo;
        fazione.skillregnante = 3;
    }

    @Override
    public void caricamazzoavv()
    {
        // Starting from a new list means a repeat call restores the full 32 cards rather than
        // adding to the leftovers.
        mazzo.listamazzo = new ArrayList<Carta>();
        mazzo.tipomazzo = 0;
        // The first 25 entries are unit cards (12 CartaSoldato, 5 CartaArciere, 8 CartaTrabucco),
        // each with a valore and an effettospeciale code; four also set cartaspeciale.
        Carta card1 = new CartaSoldato();
        card1.valore = 7;
        card1.effettospeciale = 7;
        mazzo.listamazzo.add(card1);
        Carta card2 = new CartaSoldato();
        card2.valore = 2;
        card2.effettospeciale = 8;
        mazzo.listamazzo.add(card2);
        Carta card3 = new CartaSoldato();
        card3.valore = 10;
        card3.effettospeciale = 9;
        mazzo.listamazzo.add(card3);
        Carta card4 = new CartaArciere();
        card4.valore = 10;
        card4.effettospeciale = 9;
        mazzo.listamazzo.add(card4);
        Carta card5 = new CartaTrabucco();
        card5.valore = 10;
        card5.effettospeciale = 9;
        mazzo.listamazzo.add(card5);
        Carta card6 = new CartaSoldato();
        card6.valore = 4;
        card6.effettospeciale = 4;
        mazzo.listamazzo.add(card6);
        Carta card7 = new CartaSoldato();
        card7.valore = 5;
        card7.effettospeciale = 4;
        mazzo.listamazzo.add(card7);
        Carta card8 = new CartaTrabucco();
        card8.valore = 1;
        card8.effettospeciale = 4;
        mazzo.listamazzo.add(card8);
        Carta card9 = new CartaSoldato();
        card9.valore = 0;
        card9.cartaspeciale = true;
        card9.effettospeciale = 4;
        mazzo.listamazzo.add(card9);
        Carta card10 = new CartaSoldato();
        card10.valore = 4;
        card10.effettospeciale = 1;
        mazzo.listamazzo.add(card10);
        Carta card11 = new CartaSoldato();
        card11.valore = 4;
        card11.effettospeciale = 1;
        mazzo.listamazzo.add(card11);
        Carta card12 = new CartaSoldato();
        card12.valore = 4;
        card12.effettospeciale = 1;
        mazzo.listamazzo.add(card12);
        Carta card13 = new CartaSoldato();
        card13.valore = 1;
        card13.effettospeciale = 1;
        mazzo.listamazzo.add(card13);
        Carta card14 = new CartaSoldato();
        card14.valore = 1;
        card14.effettospeciale = 1;
        mazzo.listamazzo.add(card14);
        Carta card15 = new CartaSoldato();
        card15.valore = 1;
        card15.effettospeciale = 1;
        mazzo.listamazzo.add(card15);
        Carta card16 = new CartaArciere();
        card16.valore = 5;
        card16.effettospeciale = 1;
        mazzo.listamazzo.add(card16);
        Carta card17 = new CartaArciere();
        card17.valore = 5;
        card17.effettospeciale = 1;
        mazzo.listamazzo.add(card17);
        Carta card18 = new CartaArciere();
        card18.valore = 5;
        card18.effettospeciale = 1;
        mazzo.listamazzo.add(card18);
        Carta card19 = new CartaTrabucco();
        card19.valore = 8;
        card19.effettospeciale = 1;
        mazzo.listamazzo.add(card19);
        Carta card20 = new CartaTrabucco();
        card20.valore = 8;
        card20.effettospeciale = 1;
        mazzo.listamazzo.add(card20);
        Carta card21 = new CartaTrabucco();
        card21.valore = 5;
        card21.effettospeciale = 2;
        mazzo.listamazzo.add(card21);
        Carta card22 = new CartaArciere();
        card22.valore = 7;
        card22.effettospeciale = 2;
        mazzo.listamazzo.add(card22);
        Carta card23 = new CartaTrabucco();
        card23.effettospeciale = 6;
        card23.cartaspeciale = true;
        card23.valore = 7;
        mazzo.listamazzo.add(card23);
        Carta card24 = new CartaTrabucco();
        card24.effettospeciale = 6;
        card24.cartaspeciale = true;
        card24.valore = 7;
        mazzo.listamazzo.add(card24);
        Carta card25 = new CartaTrabucco();
        card25.effettospeciale = 6;
        card25.cartaspeciale = true;
        card25.valore = 7;
        mazzo.listamazzo.add(card25);

        // The final seven cards set nothing but tipodicarta: three CartaSpeciale numbered 0 to 2,
        // then four CartaMagia numbered 0 to 3.
        Carta card26 = new CartaSpeciale();
        card26.tipodicarta = 0;
        mazzo.listamazzo.add(card26);
        Carta card27 = new CartaSpeciale();
        card27.tipodicarta = 1;
        mazzo.listamazzo.add(card27);
        Carta card28 = new CartaSpeciale();
        card28.tipodicarta = 2;
        mazzo.listamazzo.add(card28);

        Carta card29 = new CartaMagia();
        card29.tipodicarta = 0;
        mazzo.listamazzo.add(card29);

        Carta card30 = new CartaMagia();
        card30.tipodicarta = 1;
        mazzo.listamazzo.add(card30);

        Carta card31 = new CartaMagia();
        card31.tipodicarta = 2;
        mazzo.listamazzo.add(card31);

        Carta card32 = new CartaMagia();
        card32.tipodicarta = 3;
        mazzo.listamazzo.add(card32);

    }
}
