/*
 * Volley response listener whose onResponse ignores the returned string, so a successful request
 * leaves the game unchanged.
 */
package net.solmerix.android.gwenty.game;

import com.android.volley.Response;

class IgnoreStringResponseListener implements Response.Listener<String> {
    final GameFragment gameFragment;

    IgnoreStringResponseListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onResponse(String response) {
    }
}
