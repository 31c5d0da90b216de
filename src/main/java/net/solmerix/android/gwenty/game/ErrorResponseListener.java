/*
 * Volley error listener for a GameFragment request that picks its reaction from the HTTP status.
 * 401 and 405 get nothing beyond the log, 403 and 334 go to handleRequestError(1), and any other
 * code shows a retry toast. An error with no network response at all goes to
 * handleRequestError(2).
 */
package net.solmerix.android.gwenty.game;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

class ErrorResponseListener implements Response.ErrorListener {
    final GameFragment game;
    /**
     * Decides whether an unexpected status also schedules the hide runnable; only a value of 1
     * does.
     */
    final int attempt;

    ErrorResponseListener(GameFragment game, int attempt) {
        this.game = game;
        this.attempt = attempt;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "errore "+  error);
        if (error.networkResponse != null) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse con status code " + error.networkResponse.statusCode);
            switch(error.networkResponse.statusCode) {
                case 401:
                case 405:
                    break;
                case 403:
                case 334:
                    game.handleRequestError(1);
                    break;
                default:
                    Toast.makeText(game.activity.getApplicationContext(),R.string.errore_imprevisto_riprova, Toast.LENGTH_LONG).show();
                    // The toast appears on every attempt, but only attempt 1 posts
                    // game.hideRunnable after game.delayMs.
                    if (attempt==1) game.handler.postDelayed(game.hideRunnable, game.delayMs);
                    break;
            }
        } else { //qualsiasi altro errore
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse senza status code (3)");
            // destroyed is true only while progressBar.c() runs, and is false again before
            // handleRequestError(2) is called.
            game.destroyed = true;
            game.progressBar.c();
            game.destroyed = false;
            game.handleRequestError(2);
        }
    }
}
