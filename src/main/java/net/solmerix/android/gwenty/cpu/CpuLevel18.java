/*
 * After the parent builds the deck, rinforza replaces the weakest eligible archer under 8 with a
 * new archer of 8, effettospeciale 0.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;

/**
 * Level 18, ninja: the level 17 deck with an archer of 8 in place of a bond archer of 5.
 */
public class CpuLevel18 extends CpuLevel17 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 8, 0, false);
    }
}
