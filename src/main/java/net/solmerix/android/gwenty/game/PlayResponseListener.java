/*
 * Volley success handler for a card play. The reply body is only logged and is not parsed.
 */
package net.solmerix.android.gwenty.game;

import com.android.volley.Response;

import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Success handler for a card play. It restores the retry budget to 5 and hands control back from
 * the CPU turn.
 */
class PlayResponseListener implements Response.Listener<String> {
    final GameFragment fragment;

    PlayResponseListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void onResponse(String str) {
        this.fragment.pauseLength = 5;
        this.fragment.cpuTurn = false;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " RISPOSTA GIOCO CARTA " + str);
        // Waits for the opponent unless the opponent has passed, the player has not, and
        // tryAutoPass returns true.
        if (!this.fragment.opponentPassed || this.fragment.playerPassed || !this.fragment.tryAutoPass()) {
            this.fragment.waitForOpponent();
        }
    }
}
