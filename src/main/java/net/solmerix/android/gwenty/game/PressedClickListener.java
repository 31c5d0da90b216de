/*
 * Click listener whose only action on each click is a debug log call; the stored GameFragment is
 * not used.
 */
package net.solmerix.android.gwenty.game;

import android.view.View;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class PressedClickListener implements View.OnClickListener {
    final GameFragment game;

    PressedClickListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PREMUTO");
    }
}
