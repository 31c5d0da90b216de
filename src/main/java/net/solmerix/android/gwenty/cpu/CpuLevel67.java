/*
 * After super, rinforza swaps the weakest eligible archer below 6 for a new archer of 6 with
 * effettospeciale 6.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 67, mostri: the level 66 deck with a muster archer of 6 in place of a muster archer of 5.
 */
public class CpuLevel67 extends CpuLevel66 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 6, 6, false);
    }
}
