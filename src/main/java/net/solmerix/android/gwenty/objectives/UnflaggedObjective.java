/*
 * Objective with id 9 and reward 2500, using the obbiettivo icon and the obbiettivo10 strings. It
 * is complete whenever GameDataStore does not report the user as a guest.
 */
package net.solmerix.android.gwenty.objectives;

import android.content.Context;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Obbiettivi;
import net.solmerix.android.gwenty.storage.GameDataStore;

public class UnflaggedObjective implements Obbiettivi {

    @Override
    public int getId() {
        return 9;
    }

    @Override
    public String titolo() {
        // Needs MainActivity.activity to be set, because getString is called on it.
        return MainActivity.activity.getString(R.string.obbiettivo10);
    }

    @Override
    public String descrizione() {
        return MainActivity.activity.getString(R.string.obbiettivo10desc);
    }

    @Override
    public int ricompensa() {
        return 2500;
    }

    @Override
    public int getPhotoResource() {
        return R.drawable.ic_obbiettivi_obbiettivo;
    }

    @Override
    public boolean completato(Context ctx) {
        // The guest flag is inverted: a guest has not completed the objective, and any non-guest
        // has.
        return !(GameDataStore.isGuest(ctx));
    }
}
