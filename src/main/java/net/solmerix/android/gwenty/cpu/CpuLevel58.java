/*
 * After super, rinforza swaps the weakest eligible non-hero trabucco below 6 for a new trabucco of
 * 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 58, mostri: the level 57 deck with a trabucco of 6 in place of a trabucco of 5.
 */
public class CpuLevel58 extends CpuLevel57 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 6, 0, false);
    }
}
