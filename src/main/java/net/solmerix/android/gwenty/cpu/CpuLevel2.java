/*
 * Holds rinforza, the upgrade step each higher level calls after super.caricamazzoavv, so every
 * level's deck is its parent's deck with its own calls applied in order.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.Mazzo;

/**
 * Level 2, ninja, and the tutorial's opponent (the tutorial then replaces its hand): the plain
 * 34-card starter deck of level 1 (OpponentCpu) with a soldier of 6 in place of the soldier of 1
 * and an archer of 8 in place of an archer of 2. Leader 0. The constructor of OpponentCpu builds
 * the deck through the override here, then the faction.
 */
public class CpuLevel2 extends OpponentCpu {

    /**
     * Each later level takes the deck of the level before it and makes it stronger through this.
     * nuova gets valore, effettospeciale and, for a hero, cartaspeciale; then it takes the place
     * of the weakest card of its own class that is weaker than it and is neither a hero nor a
     * spy, scorch or horn card, so the deck keeps its size. With no such card nuova is only added.
     */
    static void rinforza(Mazzo mazzo, Carta nuova, int valore, int effettospeciale, boolean eroe) {
        // Overwrites nuova's fields, so nuova must be a card not yet in any deck.
        nuova.valore = valore;
        nuova.effettospeciale = effettospeciale;
        nuova.cartaspeciale = eroe;
        // The strict < test below keeps the first of several equally weak cards in list order.
        Carta debole = null;
        for (Carta c : mazzo.listamazzo) {
            // getClass equality needs the exact same class, so subclasses never match; the removed
            // card's effect is lost, as nuova brings its own effettospeciale.
            if (c.getClass() == nuova.getClass() && !c.cartaspeciale && c.valore < valore
                    && c.effettospeciale != 4 && c.effettospeciale != 7 && c.effettospeciale != 8
                    && (debole == null || c.valore < debole.valore)) {
                debole = c;
            }
        }
        if (debole != null) {
            mazzo.listamazzo.remove(debole);
        }
        // Example: soldiers of 1, 1 and 3 with valore 6 lose the first soldier of 1 and the size
        // stays the same; with valore 1 none is weaker, so the list grows by one.
        mazzo.listamazzo.add(nuova);
    }

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        rinforza(mazzo, new CartaSoldato(), 6, 0, false);
        rinforza(mazzo, new CartaArciere(), 8, 0, false);
    }
}
