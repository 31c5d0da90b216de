/*
 * Volley error handler for game requests. It turns the HTTP status into a result shown through
 * showTextResult, or retries. A retry posts fragment.hideRunnable after delayMs and uses up one of
 * pauseLength's attempts. It does so only while flagAs is false and attempts remain; otherwise the
 * code falls back to showTextResult(0).
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import net.solmerix.android.gwenty.R;

class GameErrorListener implements Response.ErrorListener
{
    final GameFragment fragment;
    GameErrorListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Volley leaves networkResponse null when no HTTP reply arrived, so that case takes the
        // network-error branch below.
        if(error.networkResponse != null) {

            logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse con status code " + error.networkResponse.statusCode);

            switch (error.networkResponse.statusCode) {

                case 334:
                    fragment.showTextResult(1);
                    break;

                case 333:
                    // A tie goes to showTextResult(0): countU 3 and countV 3 fails the strict
                    // comparison.
                    if(fragment.countU > fragment.countV){
                        fragment.showTextResult(1);
                    }
                    else {
                        fragment.showTextResult(0);
                    }
                    break;

                // These three statuses end without a toast, a retry or a result.
                case 401:
                case 403:
                case 405:

                    break;

                default:
                    Toast.makeText(fragment.activity.getApplicationContext(), R.string.spiacenti_errore_riprova, Toast.LENGTH_LONG).show();

                    // With pauseLength 2 and flagAs false, the first two such errors each schedule
                    // a retry and lower it to 1 and then 0. The third error shows result 0.
                    if(!fragment.flagAs && fragment.pauseLength > 0){
                        // riprova dopo un ritardo finché restano tentativi
                        fragment.handler.postDelayed(fragment.hideRunnable,fragment.delayMs);
                        fragment.pauseLength--;
                    }
                    else{
                        fragment.showTextResult(0);
                    }

                    // flagAs is cleared after every default-status error, so a later error can
                    // retry again. The no-response branch below leaves flagAs unchanged.
                    fragment.flagAs = false;
                    break;
            }

        }
        else {

            logDebug("GWENTY-GAMEFRAGMENT", "onErrorResponse senza status code (3)");

            Toast.makeText(fragment.activity.getApplicationContext(), R.string.errore_rete_riprova, Toast.LENGTH_LONG).show();

            if(!fragment.flagAs && fragment.pauseLength > 0){
                // riprova dopo un ritardo finché restano tentativi
                fragment.handler.postDelayed(fragment.hideRunnable,fragment.delayMs);
                fragment.pauseLength--;
            }
            else{
                fragment.showTextResult(0);
            }
        }
    }
}
