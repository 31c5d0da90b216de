package net.solmerix.android.gwenty.game;

import android.view.animation.Animation;

import net.solmerix.android.gwenty.models.Carta;

/**
 * After a card-play animation, applies the card for the player or plays it for the opponent, then
 * updates the score.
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
                gameFragment.applyCardEffect(card);
                gameFragment.updateScore();
            } else {
                // Only this branch checks for the end of the match, after the score is updated.
                gameFragment.playCard(card);
                gameFragment.updateScore();
                gameFragment.checkMatchEnd();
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
