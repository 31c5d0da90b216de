/*
 * On top of the parent's deck, rinforza swaps the weakest eligible trabucco below 8 for a new
 * trabucco of 8.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 47, cavalieri: the level 46 deck with a trabucco of 8 in place of a trabucco of 6.
 */
public class CpuLevel47 extends CpuLevel46 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 8, 0, false);
    }
}
