/*
 * After super, rinforza swaps the weakest eligible archer below 6 for a new archer of 6,
 * effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 65, mostri: the level 64 deck with a muster archer of 6 in place of a muster archer of 5.
 */
public class CpuLevel65 extends CpuLevel64 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 6, 6, false);
    }
}
