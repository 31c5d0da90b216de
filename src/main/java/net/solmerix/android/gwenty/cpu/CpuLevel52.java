/*
 * Repeats the parent's upgrade: the soldier of 5 added before is not below 5, so this call picks
 * another soldier or grows the deck.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 52, cavalieri: the level 51 deck with a muster soldier of 5 in place of a muster soldier
 * of 4.
 */
public class CpuLevel52 extends CpuLevel51 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 5, 6, false);
    }
}
