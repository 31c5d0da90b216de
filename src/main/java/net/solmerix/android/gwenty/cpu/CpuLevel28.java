/*
 * Extends both construction hooks: caricamazzoavv adds one soldier upgrade after the parent's
 * deck, and caricafazione does its own work only after the parent's faction step has run.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 28, cavalieri: the CpuRegnanteCavalieriDeck (level 27) deck with a muster soldier of 2 in
 * place of a muster soldier of 1. Leader 0, as at level 27; the constructor of
 * CpuRegnanteCavalieriDeck builds the deck through the overrides here and below, then the
 * faction.
 */
public class CpuLevel28 extends CpuRegnanteCavalieriDeck {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        // Only non-hero soldiers below 2 whose effettospeciale is not 4, 7 or 8 can be replaced.
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 2, 6, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        // As in CpuDeckFull, every card takes the deck type, for the cavalieri images.
        for (int i = 0; i < mazzo.listamazzo.size(); i++) {
            mazzo.listamazzo.get(i).tipomazzo = mazzo.tipomazzo;
        }
    }
}
