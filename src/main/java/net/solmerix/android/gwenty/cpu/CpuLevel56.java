/*
 * After super, rinforza swaps the weakest eligible archer below 5 for a new archer of 5,
 * effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 56, mostri: the level 55 deck with a muster archer of 5 in place of a medic archer of 2.
 */
public class CpuLevel56 extends CpuLevel55 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 5, 6, false);
    }
}
