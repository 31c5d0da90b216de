/*
 * After the parent builds the deck, rinforza swaps the weakest eligible trabucco below 6 for a new
 * trabucco of 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 37, cavalieri: the level 36 deck with a trabucco of 6 in place of a trabucco of 4.
 */
public class CpuLevel37 extends CpuLevel36 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 6, 0, false);
    }
}
