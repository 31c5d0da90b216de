/*
 * After super, rinforza swaps the weakest eligible archer below 8 for a new archer of 8 with
 * effettospeciale 3.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 70, mostri: the level 69 deck with a morale archer of 8 in place of a scruta archer of 5.
 */
public class CpuLevel70 extends CpuLevel69 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 8, 3, false);
    }
}
