/*
 * Volley error handler that decides between retrying and ending the match. It does not resend
 * anything itself: it posts hideRunnable on the fragment's handler after delayMs. pauseLength
 * limits how many times this happens; PlayResponseListener resets it to 5 and PlayErrorListener
 * also lowers it. Ending goes through setRound with code 1 or 2.
 */
package net.solmerix.android.gwenty.game;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Error handler that uses pauseLength as a retry budget.
 */
class NewRoundErrorListener implements Response.ErrorListener {
    final GameFragment fragment;

    NewRoundErrorListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onErrorResponse(VolleyError error) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "errore " + error);
        // When error.networkResponse is null there is no code to switch on.
        if (error.networkResponse != null) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse con status code " + error.networkResponse.statusCode);
            switch (error.networkResponse.statusCode) {
                // Code 334 ends the match with code 1 at once and leaves pauseLength unchanged.
                case 334:
                    this.fragment.setRound(1);
                    break;
                case 401:
                case 403:
                case 405:
                    // While pauseLength is positive, hideRunnable is rescheduled after delayMs.
                    // Once it reaches zero, the match ends with code 2.
                    if (this.fragment.pauseLength > 0) {
                        this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
                    } else {
                        this.fragment.setRound(2);
                    }
                    // The budget is lowered on every error, including the one that ends the match,
                    // so it can go negative. Starting from 5 (set in PlayResponseListener), five errors
                    // in a row are retried and the sixth ends the match.
                    this.fragment.pauseLength = this.fragment.pauseLength - 1;
                    break;
                // Any other status code shows a generic error toast first, then follows the same
                // retry rule as 401, 403 and 405.
                default:
                    Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.spiacenti_errore_riprova, Toast.LENGTH_LONG).show();
                    if (this.fragment.pauseLength > 0) {
                        this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
                    } else {
                        this.fragment.setRound(2);
                    }
                    this.fragment.pauseLength = this.fragment.pauseLength - 1;
                    break;
            }
        } else {
            // Without a response, the timeout toast appears only when a retry is scheduled. The
            // call that ends the match shows no toast.
            if (this.fragment.pauseLength > 0) {
                this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
                Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.connessione_scaduta, Toast.LENGTH_LONG).show();
            } else {
                this.fragment.setRound(2);
            }
            // As in the coded cases, the budget drops even on the call that ends the match, for
            // example from 0 to -1.
            this.fragment.pauseLength = this.fragment.pauseLength - 1;
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse senza status code (3)");
        }
    }
}
