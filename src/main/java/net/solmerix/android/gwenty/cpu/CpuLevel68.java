/*
 * After super, rinforza swaps the weakest eligible archer below 8 for a new archer of 8 with
 * effettospeciale 0.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 68, mostri: the level 67 deck with an archer of 8 in place of a scruta archer of 5.
 */
public class CpuLevel68 extends CpuLevel67 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 8, 0, false);
    }
}
