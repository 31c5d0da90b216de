/*
 * After super, rinforza swaps the weakest eligible soldier below 8 for a new soldier of 8 with
 * effettospeciale 0.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 71, mostri: the level 70 deck with a soldier of 8 in place of a muster soldier of 5.
 */
public class CpuLevel71 extends CpuLevel70 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 8, 0, false);
    }
}
