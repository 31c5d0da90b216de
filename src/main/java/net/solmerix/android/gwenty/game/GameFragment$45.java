package net.solmerix.android.gwenty.game;

import com.android.a.w;

import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Success handler for a card play. It restores the retry budget to 5 and hands control back from
 * the CPU turn.
 */
class GameFragment$45 implements w<String> {
    final GameFragment fragment;

    GameFragment$45(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    public void a(String str) {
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
