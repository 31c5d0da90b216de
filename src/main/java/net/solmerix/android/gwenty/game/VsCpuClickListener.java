/*
 * Starts a game against the CPU once faction cards are available, otherwise shows an
 * access-problem toast.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

class  VsCpuClickListener implements View.OnClickListener {
    final MainFragment fragment;

    VsCpuClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the check, so the tutorial flag is off even when the toast path is taken.
        OpzioniGlobali.wizard=false;
        if(!GameDataStore.ensureFactionCards(fragment.activity.getApplicationContext())) {
            Toast.makeText(fragment.activity.getApplicationContext(), fragment.activity.getString(R.string.spiacenti_problema_accesso), Toast.LENGTH_LONG).show();
        } else {
            // Both store flags are set before MainActivity switches to its third fragment.
            GameDataStore.modified = false;
            GameDataStore.busy=true;
            MainActivity.showThirdFragment(true);
        }
    }
}
