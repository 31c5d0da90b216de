/*
 * Applies the music checkbox in three steps. It copies the box's state into OpzioniGlobali.musica,
 * stops background music when the box has been cleared, and saves the new value. The box is found
 * by id through the static Activity_Option.activity, not through the clicked view.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.CheckBox;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.BackgroundMusic;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class MusicClickListener implements View.OnClickListener {
    final Activity_Option owner;

    MusicClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * The checkbox already shows its new state when the click arrives. Music is stopped only on
     * disable; enabling does not start it here.
     */
    @Override
    public void onClick(View v) {
        OpzioniGlobali.musica = ((CheckBox) Activity_Option.activity.findViewById(R.id.checkBoxMusica)).isChecked();
        if(!OpzioniGlobali.musica) {
            BackgroundMusic.stopMusic(this.owner.getApplicationContext(), true);
        }
        GwentyUtils.logDebug("GWENTY-OPTION", "" + OpzioniGlobali.musica);
        // Saved last, after the global flag and the player are already updated, so memory and
        // storage agree once the click is handled.
        GameDataStore.saveMusic(Activity_Option.activity.getApplicationContext(), OpzioniGlobali.musica);
    }
}
