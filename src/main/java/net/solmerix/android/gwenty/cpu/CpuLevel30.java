/*
 * Once the parent deck exists, rinforza swaps the weakest eligible soldier under 2 for a new
 * soldier of 2 with effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 30, cavalieri: the level 29 deck with a muster soldier of 2 in place of a muster soldier
 * of 1.
 */
public class CpuLevel30 extends CpuLevel29 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 2, 6, false);
    }
}
