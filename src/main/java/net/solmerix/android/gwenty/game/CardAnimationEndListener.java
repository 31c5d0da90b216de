package net.solmerix.android.gwenty.game;

import android.view.animation.Animation;

import net.solmerix.android.gwenty.models.Carta;

/**
 * After a card-play animation, plays the opponent's card (true: the CPU's, false: a remote
 * player's), then updates the score.
 */
class CardAnimationEndListener implements Animation.AnimationListener {
    final GameFragment gameFragment;
    final boolean playerTurn;
    final Carta card;

    CardAnimationEndListener(GameFragment gameFragment, boolean playerTurn, Carta card) {
        this.gameFragment = gameFragment;
        this.playerTurn = playerTurn;
        this.card = card;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // An exception silently stops the remaining steps, after overlays may already be removed.
        try {
            gameFragment.removeCardOverlays();
            if (playerTurn) {
                // The CPU's card leaves its hand, then the round goes on (playCard checks the end).
                gameFragment.playCard(card);
                gameFragment.updateScore();
            } else {
                // playCard checks the end once, so a round both players passed counts once.
                gameFragment.playCard(card);
                gameFragment.updateScore();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
