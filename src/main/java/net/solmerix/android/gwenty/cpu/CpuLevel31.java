/*
 * After the parent's caricamazzoavv, rinforza swaps the weakest eligible trabucco under 4 for a
 * new one; with none, the deck grows.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 31, cavalieri: the level 30 deck with a trabucco of 4 in place of a trabucco of 2.
 */
public class CpuLevel31 extends CpuLevel30 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 4, 0, false);
    }
}
