/*
 * Listener for the second half of a card flip, attached by CardFlipAnimatorListener. Its only
 * action is a debug log when that half ends.
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;

import android.animation.Animator;

class FlipAnimatorListener implements Animator.AnimatorListener
{
/**
 * The listener that started this half; the callbacks below do not read it.
 */
final CardFlipAnimatorListener owner;

    FlipAnimatorListener(CardFlipAnimatorListener owner) {
        this.owner=owner;
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

        logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO");
    }
    @Override
    public void onAnimationCancel(Animator animator) {

    }
    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
