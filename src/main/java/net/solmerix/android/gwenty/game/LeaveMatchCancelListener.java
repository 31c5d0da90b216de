/*
 * Reaches the fragment through the GameKeyListener that created it. No other match state is
 * changed, so the game simply carries on.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

/**
 * Cancel button of the leave-match dialog. It only clears alertDialog so back can ask again.
 */
class LeaveMatchCancelListener implements DialogInterface.OnClickListener {
    final GameKeyListener keyListener;

    LeaveMatchCancelListener(GameKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.keyListener.fragment.alertDialog = null;
    }
}
