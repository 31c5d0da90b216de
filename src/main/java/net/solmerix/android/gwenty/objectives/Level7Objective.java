/*
 * Objective with id 1 and reward 2000, using the regnanti icon and the obbiettivo1 strings. It is
 * complete once the level from GameDataStore reaches 7, and it logs that level on each check.
 */
package net.solmerix.android.gwenty.objectives;

import android.content.Context;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

public class Level7Objective implements Obbiettivi {
    @Override
    public int getId() {return 1;}

    @Override
    public String titolo() {
        // Relies on MainActivity.activity being set, because the lookup goes through it.
        return MainActivity.activity.getString(R.string.obbiettivo1);
    }

    @Override
    public String descrizione() {
        return MainActivity.activity.getString(R.string.obbiettivo1desc);
    }

    @Override
    public int ricompensa() {
        return 2000;
    }

    @Override
    public int getPhotoResource() {
        return R.drawable.ic_obbiettivi_regnanti;
    }

    @Override
    public boolean completato(Context ctx) {
        // Read once so that the same value is both logged and compared.
        int lv = GameDataStore.getPrefLevel(ctx);
        GwentyUtils.logDebug("GWENTY-OB1", "LV "+lv);
        // The threshold is inclusive: level 7 completes the objective and 6 does not.
        return lv >= 7;
    }
}
