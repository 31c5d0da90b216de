/*
 * Makes two rinforza upgrades to the parent's deck and sets the leader value after the parent's
 * faction step.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 48 (boss), cavalieri: the level 47 deck with an always-present soldier of 10 in place of
 * a muster soldier of 4, and a trabucco of 8 in place of a trabucco of 7. Leader (skillregnante)
 * 3 from this boss on.
 */
public class CpuLevel48 extends CpuLevel47 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        // Later soldier upgrades of 5 cannot remove this card, because rinforza only replaces
        // cards weaker than the new one.
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 10, 9, false);
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 8, 0, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        fazione.skillregnante = 3;
    }
}
