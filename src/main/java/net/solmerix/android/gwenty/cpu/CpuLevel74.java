/*
 * After super, rinforza swaps the weakest eligible archer below 8 for a new archer of 8 with
 * effettospeciale 0.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 74, mostri: the level 73 deck with an archer of 8 in place of a muster archer of 6.
 */
public class CpuLevel74 extends CpuLevel73 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 8, 0, false);
    }
}
