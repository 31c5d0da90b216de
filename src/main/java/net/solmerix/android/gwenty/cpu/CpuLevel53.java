/*
 * Runs the same soldier upgrade once more; each call needs a fresh target under 5, because earlier
 * soldiers of 5 no longer qualify.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 53, cavalieri: the level 52 deck with a muster soldier of 5 in place of a muster soldier
 * of 4.
 */
public class CpuLevel53 extends CpuLevel52 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 5, 6, false);
    }
}
