/*
 * Volley error handler for a card-play request. It keeps the card and payload from construction,
 * so a retry calls sendPlayRequest with exactly the same arguments. It first halts polling and the
 * turn countdown, then either resends or ends the match through setRound. pauseLength is the retry
 * budget, and PlayResponseListener resets it to 5 on success.
 */
package net.solmerix.android.gwenty.game;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Error handler for a card play. It retries with the same card and payload while pauseLength is
 * positive.
 */
class PlayErrorListener implements Response.ErrorListener {
    final GameFragment fragment;
    final String payload;
    final Carta card;

    PlayErrorListener(GameFragment gameFragment, Carta carta, String str) {
        this.fragment = gameFragment;
        this.card = carta;
        this.payload = str;
    }

    public void onErrorResponse(VolleyError error) {
        // Polling and the countdown are stopped on every error. Because destroyed is left true,
        // TurnProgressListener cannot auto-play after this.
        this.fragment.cancelPolling();
        this.fragment.destroyed = true;
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.stopCountdown();
        }
        if (error.networkResponse != null) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse con status code " + error.networkResponse.statusCode);
            switch (error.networkResponse.statusCode) {
                // Code 666 ends the match with code 0 and no retry.
                case 666:
                    this.fragment.setRound(0);
                    break;
                default:
                    // pauseLength is lowered only when a retry is sent. From 5, five retries are
                    // sent and the sixth failure ends the match.
                    if (this.fragment.pauseLength > 0) {
                        // Unlike in NewRoundErrorListener, the budget is lowered before the resend
                        // and only while it is positive, so here it never drops below 0.
                        this.fragment.pauseLength = this.fragment.pauseLength - 1;
                        this.fragment.sendPlayRequest(this.card, this.payload);
                        return;
                    }
                    // A coded error that arrives with the budget at 0 ends the match with code 0.
                    this.fragment.setRound(0);
                    return;
            }
        } else {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse senza status code (3)");
            // This path keeps the same budget rule as the coded path, but the match ends with code
            // 2 instead of 0.
            if (this.fragment.pauseLength > 0) {
                this.fragment.pauseLength = this.fragment.pauseLength - 1;
                this.fragment.sendPlayRequest(this.card, this.payload);
            } else {
                this.fragment.setRound(2);
            }
            // This toast shows on every error without a code, including the one that ends the
            // match.
            Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.spiacenti_errore_rete_riprovo, Toast.LENGTH_LONG).show();
        }
    }
}
