/*
 * Dialog button handler that resets the fragment for a new online match. It resets the card views,
 * sets GameDataStore.limit to 99 and re-enables play. It zeroes the counters and clears the four
 * weather flags and the first-player, coin and deal flags. Then it turns sessionEnabled on, starts
 * round index, empties the card lists, calls startOnlineMatch and dismisses the dialog.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.storage.GameDataStore;

class RestartMatchListener implements DialogInterface.OnClickListener {
    final GameFragment gameFragment;
    final int index;

    RestartMatchListener(GameFragment gameFragment, int index) {
        this.gameFragment = gameFragment;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gameFragment.initializeCardTags();
        gameFragment.hideCardViews();
        GameDataStore.limit = 99;

        gameFragment.enabled = true;
        gameFragment.countU = 0;
        gameFragment.countV = 0;
        gameFragment.countM = 0;
        gameFragment.abilityPending = false;
        gameFragment.weatherActive[0] = false;
        gameFragment.weatherActive[1] = false;
        gameFragment.weatherActive[2] = false;
        gameFragment.weatherActive[3] = false;
        gameFragment.firstPlayer = false;
        gameFragment.coinFlipped = false;
        gameFragment.cardsDealt = false;

        GameDataStore.sessionEnabled = true;
        // startRound runs before the lists are cleared, so it still sees the previous match's
        // cards.
        gameFragment.startRound(true, index);
        // Any failure while clearing is ignored, and the match still starts.
        try {
            GameFragment.opponentCards.clear();
            gameFragment.listQ.clear();
            GameFragment.boardCards.clear();
            GameFragment.playerGraveyard.clear();
            gameFragment.cardListO.clear();
        } catch (Exception ex) {
        }
        gameFragment.startOnlineMatch();
        dialog.dismiss();
    }
}
