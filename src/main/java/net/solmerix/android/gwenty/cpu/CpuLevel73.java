/*
 * After super, rinforza swaps the weakest eligible soldier below 9 for a new soldier of 9 with
 * effettospeciale 3.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 73, mostri: the level 72 deck with a morale soldier of 9 in place of a muster soldier of
 * 5.
 */
public class CpuLevel73 extends CpuLevel72 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 9, 3, false);
    }
}
