/*
 * Starts multiplayer from the main screen once faction cards are available, otherwise shows an
 * access-problem toast.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;
import android.widget.Toast;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

class  MultiplayerClickListener implements View.OnClickListener {
    final MainFragment fragment;

    MultiplayerClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        if (!GameDataStore.ensureFactionCards(fragment.activity.getApplicationContext())) {
            Toast.makeText(fragment.activity.getApplicationContext(), fragment.activity.getString(R.string.spiacenti_problema_accesso), Toast.LENGTH_LONG).show();
        } else {
            // The tutorial flag is cleared only on this success path, before MainActivity switches
            // to its fifth fragment.
            OpzioniGlobali.wizard=false;
            MainActivity.showFifthFragment(true);
        }
    }
}
