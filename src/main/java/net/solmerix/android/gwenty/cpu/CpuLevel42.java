/*
 * On top of the parent's deck, rinforza swaps the weakest eligible non-hero trabucco below 7 for a
 * new trabucco of 7.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 42, cavalieri: the level 41 deck with a trabucco of 7 in place of a trabucco of 5.
 */
public class CpuLevel42 extends CpuLevel41 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 7, 0, false);
    }
}
