/*
 * Volley error listener that drops every error, so a failed request is neither logged nor handled
 * here.
 */
package net.solmerix.android.gwenty.game;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class NoOpErrorListener implements Response.ErrorListener {
    final GameFragment gameFragment;

    NoOpErrorListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
