/*
 * The parent's deck comes first; rinforza then swaps the weakest eligible trabucco below 5 for a
 * new trabucco of 5.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 33, cavalieri: the level 32 deck with a trabucco of 5 in place of a trabucco of 3.
 */
public class CpuLevel33 extends CpuLevel32 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 5, 0, false);
    }
}
