/*
 * Drives the countdown in the who-starts dialog: each run either shows one second less and
 * schedules another tick, or, at zero, closes the dialog and starts the multiplayer turn with the
 * player not moving first.
 */
package net.solmerix.android.gwenty.game;

import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Countdown tick for the coin-toss dialog. The remaining seconds live as an Integer in the tag of
 * textViewtemporimasto, and that tag must be set before the first run.
 */
class ChooseStarterCountdownRunnable implements Runnable {
    final GameFragment fragment;
    final View dialogView;
    final Handler handler;
    final AlertDialog dialog;

    ChooseStarterCountdownRunnable(GameFragment gameFragment, View view, Handler handler, AlertDialog dialog) {
        this.fragment = gameFragment;
        this.dialogView = view;
        this.handler = handler;
        this.dialog = dialog;
    }

    public void run() {
        int intValue = ((Integer) this.dialogView.findViewById(R.id.textViewtemporimasto).getTag()).intValue();
        // Each tick lowers the count by one and reposts coinTossRunnable after 1000 ms. For
        // example, a tag of 10 gives ten visible ticks before the timeout branch runs.
        if (intValue > 0) {
            intValue--;
            this.dialogView.findViewById(R.id.textViewtemporimasto).setTag(Integer.valueOf(intValue));
            ((TextView) this.dialogView.findViewById(R.id.textViewtemporimasto)).setText(this.fragment.activity.getString(R.string.scegli_entro) + " " + intValue + "s");
            // The next tick is the fragment's coinTossRunnable, not this object, so the countdown
            // goes on only while that field leads back here.
            this.handler.postDelayed(this.fragment.coinTossRunnable, 1000);
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "RUNNABLE TEMPO " + intValue);
            // Example: a tag of 1 shows 0s and posts once more; that next run finds 0 and falls
            // through to the timeout.
            return;
        }
        this.dialog.dismiss();
        // Letting the timer run out means the player does not take the first turn.
        this.fragment.enabled = false;
        this.dialog.dismiss();
        // enabled is cleared first so startMultiplayerTurn already sees that the player does not
        // start.
        this.fragment.startMultiplayerTurn();
        // The score update and associateMatch(0) come after the turn starts and are skipped while
        // GameDataStore.updated is false.
        if (GameDataStore.updated) {
            this.fragment.updateScore();
            this.fragment.associateMatch(0);
        }
    }
}
