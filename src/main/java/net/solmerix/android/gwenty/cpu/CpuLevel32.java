/*
 * The parent's deck comes first; rinforza then swaps the weakest eligible soldier under 2 for a
 * new soldier of 2, effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 32, cavalieri: the level 31 deck with a muster soldier of 2 in place of a muster soldier
 * of 1.
 */
public class CpuLevel32 extends CpuLevel31 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 2, 6, false);
    }
}
