/*
 * Objective with id 4 and reward 2000, shown with the regnanti icon and the obbiettivo4 strings.
 * It is complete from level 28 upward, as read from GameDataStore.
 */
package net.solmerix.android.gwenty.objectives;

import android.content.Context;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.storage.GameDataStore;

public class Level28Objective implements Obbiettivi {
    @Override
    public int getId() {
        return 4;
    }

    @Override
    public String titolo() {
        // Needs MainActivity.activity to be non-null, because the string lookup goes through it.
        return MainActivity.activity.getString(R.string.obbiettivo4);
    }

    @Override
    public String descrizione() {
        return MainActivity.activity.getString(R.string.obbiettivo4desc);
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
    public boolean completato(Context ctx) { return GameDataStore.getPrefLevel(ctx)>=28; }

}
