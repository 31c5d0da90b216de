/*
 * Upgrades the parent's deck twice, then sets the leader value after the parent's faction step.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 34 (boss), cavalieri: the level 33 deck with a hero muster trabucco of 7 in place of a
 * trabucco of 3, and a muster soldier of 4 in place of a muster soldier of 2. Leader
 * (skillregnante) 1 from this boss on.
 */
public class CpuLevel34 extends CpuLevel33 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        // With eroe true the card is marked cartaspeciale, so no later rinforza call can replace
        // it.
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 7, 6, true);
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 4, 6, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        fazione.skillregnante = 1;
    }
}
