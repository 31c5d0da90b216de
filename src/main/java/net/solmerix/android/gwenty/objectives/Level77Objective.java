/*
 * Objective with id 14 and reward 2000, using the regnanti icon and the obbiettivo14 strings. It
 * completes when the level stored in GameDataStore is 77 or more.
 */
package net.solmerix.android.gwenty.objectives;

import android.content.Context;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.storage.GameDataStore;

public class Level77Objective implements Obbiettivi {
    @Override
    public int getId() {
        return 14;
    }

    @Override
    public String titolo() {
        // Strings come through MainActivity.activity, so that field must be set beforehand.
        return MainActivity.activity.getString(R.string.obbiettivo14);
    }

    @Override
    public String descrizione() {
        return MainActivity.activity.getString(R.string.obbiettivo14desc);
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
    public boolean completato(Context ctx) { return GameDataStore.getPrefLevel(ctx)>=77; }
}
