/*
 * Builds on the parent's deck: rinforza swaps the weakest eligible trabucco below 6 for a new
 * trabucco of 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 39, cavalieri: the level 38 deck with a trabucco of 6 in place of a trabucco of 5.
 */
public class CpuLevel39 extends CpuLevel38 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 6, 0, false);
    }
}
