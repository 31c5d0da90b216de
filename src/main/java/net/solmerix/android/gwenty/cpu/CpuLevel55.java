/*
 * Makes two trabucco upgrades to the parent's deck, then sets a leader value after the faction
 * step.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 55 (boss), mostri: the CpuDeckLite (level 62) deck with a hero muster trabucco of 7 in
 * place of a medic trabucco of 2, and a trabucco of 5 in place of a medic trabucco of 2. Leader
 * 0. CpuDeckLite stamps the cards with its deck type in caricafazione; its constructor builds the
 * deck through the overrides here and below, then the faction.
 */
public class CpuLevel55 extends CpuDeckLite {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 7, 6, true);
        // Runs after the hero call, whose new card is marked cartaspeciale and so cannot be the
        // one replaced here.
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 5, 0, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        // Subclasses inherit this 0 until CpuLevel63 assigns 1.
        fazione.skillregnante = 0;
    }
}
