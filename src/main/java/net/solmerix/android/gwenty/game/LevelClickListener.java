/*
 * Handles a tap on a level slot: it enables the session, stores the slot's level as
 * GameDataStore.currentLevel, asks MainActivity to show its fourth fragment and clears the busy
 * flag.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class LevelClickListener implements View.OnClickListener {
    final private LevelsFragment owner;
    final private int level;

    LevelClickListener(LevelsFragment owner, int liv) {
        this.owner = owner;
        this.level = liv;
    }

    @Override
    public void onClick(View arg0) {
        GameDataStore.sessionEnabled = true;
        GwentyUtils.logDebug(owner.TAG, "LIVELLO SELEZIONATO " + level);
        // The chosen level is stored before the fragment switch is requested.
        GameDataStore.currentLevel = level;
        MainActivity.showFourthFragment(true);
        GameDataStore.busy = false;
    }
}
