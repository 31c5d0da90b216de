/*
 * Makes two rinforza upgrades of value 10 to the parent's deck and sets the leader value after the
 * faction step.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaTrabucco;

/**
 * Level 76 (boss), mostri: the level 75 deck with an always-present archer of 10 in place of a
 * muster archer of 6, and an always-present trabucco of 10 in place of a trabucco of 8. Leader
 * (skillregnante) 3 from this boss on.
 */
public class CpuLevel76 extends CpuLevel75 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        // Any non-hero archer below 10 without effect 4, 7 or 8 may be the one replaced.
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 10, 9, false);
        CpuLevel2.rinforza(mazzo, new CartaTrabucco(), 10, 9, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        // Replaces the 2 set by CpuLevel69.
        fazione.skillregnante = 3;
    }
}
