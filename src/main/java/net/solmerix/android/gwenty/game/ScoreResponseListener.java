/*
 * Turns the server's reply into a gem reward shown in the given dialog. An empty reply schedules
 * ScoreRetryRunnable, which calls bindLabel again with the same dialog, text view and mode after
 * 2.5 seconds. A reply other than "1" and longer than one character fills the message and, when it
 * parses, credits that many gems.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.OpzioniGlobali;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class ScoreResponseListener implements Response.Listener<String> {

    final GameFragment game;
    final AlertDialog dialog;
    final TextView messageView;
    /**
     * mode 0 is the only value that makes the positive and negative buttons visible.
     */
    final int mode;

    ScoreResponseListener(GameFragment game, AlertDialog dialog, TextView messageView, int mode) {
        this.game = game;
        this.dialog = dialog;
        this.messageView = messageView;
        this.mode = mode;
    }

    @Override
    public void onResponse(String response) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", response);
        if (response.length() == 0) { //risposta vuota: riprova più tardi
            // Each empty reply schedules exactly one more bindLabel call; the Handler uses the
            // looper of the thread delivering the response.
            new Handler().postDelayed(new ScoreRetryRunnable(this), 2500);
        } else {
            // "1" and any single character are ignored. Example: "15" shows a message containing
            // 15 and adds 15 to gemmettuale.
            if (!response.equals("1") && response.length() > 1) {
                messageView.setText(game.activity.getString(R.string.coplimenti_hai_vinto).toUpperCase() + " " + response + " " + game.activity.getString(R.string.gemme).toUpperCase());
                if (this.mode == 0) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                }
                int gemme = 0;
                // For a non-numeric reply the text and buttons are still shown, but the
                // NumberFormatException is swallowed, so no gems are added, saved or sent.
                try {
                    gemme = Integer.parseInt(response);
                    // The balance is updated before it is saved and before the views are
                    // refreshed, so both see the new total.
                    OpzioniGlobali.gemmettuale += gemme;
                    GameDataStore.saveGems(game.activity);
                    MainActivity.updateCurrencyViews();
                    ((AppController) game.activity.getApplication()).sendWinGemme(gemme);
                } catch (NumberFormatException e) {

                }
            }
        }

    }
}
