/*
 * Starts from the deck its parent's caricamazzoavv builds, then rinforza swaps the weakest
 * eligible non-hero trabucco below 8 for a new trabucco of 8 with effettospeciale 0.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 16, ninja: the CpuDeckThree (level 15) deck with a trabucco of 8 in place of a trabucco
 * of 6. The deck and the leader (2) are those of CpuDeckThree, whose constructor builds them
 * through the overrides here and below.
 */
public class CpuLevel16 extends CpuDeckThree {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 8, 0, false);
    }
}
