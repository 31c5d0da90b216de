/*
 * Volley success handler whose requestType is fixed at construction. For requestType 1 the reply
 * text sets the fragment's enabled flag. For every type, the reply also decides whether a turn
 * step runs at all, and enabled then routes that step to waitForOpponent or resolveTurn. For other
 * request types enabled keeps whatever earlier code set.
 */
package net.solmerix.android.gwenty.game;

import com.android.volley.Response;

import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Success handler. For requestType 1 it sets who plays next from the response, then routes the
 * turn.
 */
class SuccessResponseListener implements Response.Listener<String> {
    final GameFragment fragment;
    final int requestType;

    SuccessResponseListener(GameFragment gameFragment, int i) {
        this.fragment = gameFragment;
        this.requestType = i;
    }

    public void onResponse(String str) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " QUI " + str);
        if (this.requestType == 1) {
            // "0" gives the turn to the player and "1" gives it to the opponent. Any other reply
            // schedules hideRunnable and leaves enabled unchanged.
            if (str.equals("0")) {
                this.fragment.enabled = true;
            } else if (str.equals("1")) {
                this.fragment.enabled = false;
            } else {
                // hideRunnable is posted, yet the flow still continues below, so a non-empty
                // unknown reply also runs a turn step.
                this.fragment.handler.postDelayed(this.fragment.hideRunnable, this.fragment.delayMs);
            }
        }
        // An empty reply is ignored unless GameDataStore.paused is set.
        if (str.length() > 0 || GameDataStore.paused) {
            if (!this.fragment.enabled) {
                this.fragment.waitForOpponent();
            } else {
                this.fragment.resolveTurn();
            }
        }
    }
}
