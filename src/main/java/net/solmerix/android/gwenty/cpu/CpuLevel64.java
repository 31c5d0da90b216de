/*
 * After super, rinforza swaps the weakest eligible non-hero trabucco below 7 for a new trabucco of
 * 7.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 64, mostri: the level 63 deck with a trabucco of 7 in place of a trabucco of 6.
 */
public class CpuLevel64 extends CpuLevel63 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 7, 0, false);
    }
}
