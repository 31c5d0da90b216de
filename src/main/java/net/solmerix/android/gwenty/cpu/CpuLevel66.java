/*
 * After super, rinforza swaps the weakest eligible soldier below 8 for a new soldier of 8 with
 * effettospeciale 0.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 66, mostri: the level 65 deck with a soldier of 8 in place of a muster soldier of 5.
 */
public class CpuLevel66 extends CpuLevel65 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 8, 0, false);
    }
}
