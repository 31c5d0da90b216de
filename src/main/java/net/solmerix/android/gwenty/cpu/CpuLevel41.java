/*
 * Makes two rinforza upgrades to the parent's deck, then sets a leader value after the parent's
 * faction step.
 */
package net.solmerix.android.gwenty.cpu;

import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaSoldato;

/**
 * Level 41 (boss), cavalieri: the level 40 deck with a hero medic archer of 7 added, and a muster
 * soldier of 4 in place of a muster soldier of 2. Leader (skillregnante) 2 from this boss on.
 */
public class CpuLevel41 extends CpuLevel40 {

    @Override
    public void caricamazzoavv() {
        super.caricamazzoavv();
        // Replaces the weakest eligible archer under 7 if there is one, and otherwise grows the
        // deck; as a hero, this card can never be replaced later.
        CpuLevel2.rinforza(mazzo, new CartaArciere(), 7, 2, true);
        CpuLevel2.rinforza(mazzo, new CartaSoldato(), 4, 6, false);
    }

    @Override
    public void caricafazione() {
        super.caricafazione();
        fazione.skillregnante = 2;
    }
}
