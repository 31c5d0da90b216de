/*
 * Once the parent deck exists, rinforza swaps the weakest eligible non-hero trabucco under 3 for a
 * new trabucco of 3.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 29, cavalieri: the level 28 deck with a trabucco of 3 in place of a trabucco of 1.
 */
public class CpuLevel29 extends CpuLevel28 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 3, 0, false);
    }
}
