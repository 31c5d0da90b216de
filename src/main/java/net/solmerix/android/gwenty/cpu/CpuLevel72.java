/*
 * After super, rinforza swaps the weakest eligible archer below 8 for a new one of 8 with
 * effettospeciale 3.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 72, mostri: the level 71 deck with a morale archer of 8 in place of a muster archer of 5.
 */
public class CpuLevel72 extends CpuLevel71 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 8, 3, false);
    }
}
