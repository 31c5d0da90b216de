/*
 * On top of the parent's deck, rinforza swaps the weakest eligible soldier below 4 for a new
 * soldier of 4, effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 43, cavalieri: the level 42 deck with a muster soldier of 4 in place of a muster soldier
 * of 2.
 */
public class CpuLevel43 extends CpuLevel42 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 4, 6, false);
    }
}
