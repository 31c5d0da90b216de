/*
 * Once super has built the deck, rinforza swaps the weakest eligible soldier below 5 for a new
 * soldier of 5, effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 51, cavalieri: the level 50 deck with a muster soldier of 5 in place of a muster soldier
 * of 4.
 */
public class CpuLevel51 extends CpuLevel50 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 5, 6, false);
    }
}
