/*
 * After the parent's deck is built, rinforza trades the weakest eligible trabucco below 8 for a
 * new one of 8.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 17, ninja: the level 16 deck with a trabucco of 8 in place of a trabucco of 7.
 */
public class CpuLevel17 extends CpuLevel16 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 8, 0, false);
    }
}
