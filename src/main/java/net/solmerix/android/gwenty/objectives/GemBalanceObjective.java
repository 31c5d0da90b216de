/*
 * Objective with id 7 and reward 1000, using the obbiettivo8 title and description strings. It is
 * complete once the static OpzioniGlobali.gemmettuale reaches 2000.
 */
package net.solmerix.android.gwenty.objectives;

import android.content.Context;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.models.OpzioniGlobali;

public class GemBalanceObjective implements Obbiettivi {

    @Override
    public int getId() {
        return 7;
    }

    @Override
    public String titolo() {
        // Needs MainActivity.activity to be set, because strings are resolved through it.
        return MainActivity.activity.getString(R.string.obbiettivo8);
    }

    @Override
    public String descrizione() {
        return MainActivity.activity.getString(R.string.obbiettivo8desc);
    }

    @Override
    public int ricompensa() {
        return 1000;
    }

    @Override
    public int getPhotoResource() {
        return R.drawable.ic_obbiettivi_obbiettivo;
    }

    @Override
    public boolean completato(Context ctx) {
        // Ignores ctx; the threshold is inclusive, so 2000 completes the objective and 1999 does
        // not.
        return OpzioniGlobali.gemmettuale >= 2000;
    }
}
