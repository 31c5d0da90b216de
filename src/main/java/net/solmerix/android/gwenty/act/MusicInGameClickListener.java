/*
 * Mirrors the in-game music checkbox into OpzioniGlobali.musicaingame and saves it; unlike
 * MusicClickListener, it never starts or stops playback.
 */
package net.solmerix.android.gwenty.act;

import android.view.View;
import android.widget.CheckBox;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;

class MusicInGameClickListener implements View.OnClickListener {
    final Activity_Option owner;

    MusicInGameClickListener(Activity_Option owner) {
        this.owner = owner;
    }

    /**
     * Reads the post-click checkbox state, then keeps the global and the stored value in step.
     */
    @Override
    public void onClick(View v) {
        // Found by id through the activity; the clicked view v is not used.
        OpzioniGlobali.musicaingame = ((CheckBox) Activity_Option.activity.findViewById(R.id.checkBoxMusicaInGame)).isChecked();
        GameDataStore.saveMusicInGame(Activity_Option.activity.getApplicationContext(), OpzioniGlobali.musicaingame);
    }
}
