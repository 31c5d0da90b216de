/*
 * After the parent builds the deck, rinforza swaps the weakest eligible soldier below 4 for a new
 * soldier of 4, effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 36, cavalieri: the level 35 deck with a muster soldier of 4 in place of a muster soldier
 * of 2.
 */
public class CpuLevel36 extends CpuLevel35 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 4, 6, false);
    }
}
