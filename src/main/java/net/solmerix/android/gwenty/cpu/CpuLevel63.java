/*
 * Adds one archer upgrade after the parent's deck and sets the leader value after the parent's
 * faction step.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 63, mostri: the level 60 deck with a muster archer of 6 in place of a muster archer of 5.
 * Leader (skillregnante) 1, as at the boss of level 62 (CpuDeckLite).
 */
public class CpuLevel63 extends CpuLevel60 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 6, 6, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        // Replaces the 0 that CpuLevel55 assigns.
        fazione.skillregnante = 1;
    }
}
