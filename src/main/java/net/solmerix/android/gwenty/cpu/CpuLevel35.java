/*
 * After the parent builds the deck, rinforza swaps the weakest eligible non-hero trabucco below 5
 * for a new one of 5.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 35, cavalieri: the level 34 deck with a trabucco of 5 in place of a trabucco of 4.
 */
public class CpuLevel35 extends CpuLevel34 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 5, 0, false);
    }
}
