/*
 * Builds on the parent's deck: rinforza swaps the weakest eligible soldier below 4 for a new
 * soldier of 4 with effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 38, cavalieri: the level 37 deck with a muster soldier of 4 in place of a muster soldier
 * of 2.
 */
public class CpuLevel38 extends CpuLevel37 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 4, 6, false);
    }
}
