/*
 * Volley listener for the round request. A body of exactly "0" sets pauseLength to 5 and then
 * resolves the turn when the fragment is enabled, or waits for the opponent otherwise. Any other
 * body posts hideRunnable on the fragment's handler after delayMs.
 */
package net.solmerix.android.gwenty.game;

import com.android.volley.Response;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class RoundResponseListener implements Response.Listener<String> {
    final GameFragment gameFragment;

    RoundResponseListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onResponse(String response) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " QUI NUOVO ROUND " + response);
        // equals is exact, so a body such as "0\n" takes the else branch. A null response would
        // throw here.
        if (response.equals("0")) {
            gameFragment.pauseLength = 5;
            if (gameFragment.enabled) {
                gameFragment.resolveTurn();
            } else {
                gameFragment.waitForOpponent();
            }
        } else {
            gameFragment.handler.postDelayed(gameFragment.hideRunnable, gameFragment.delayMs);
        }
    }
}
