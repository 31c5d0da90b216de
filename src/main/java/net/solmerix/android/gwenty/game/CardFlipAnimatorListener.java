/*
 * Chains the two halves of a card flip. When the first animation ends, it swaps the
 * imageViewCartaCapo drawable to the card back and starts a second rotationY animation from 90 to
 * 180 degrees, which FlipAnimatorListener watches.
 */
package net.solmerix.android.gwenty.game;

import static net.solmerix.android.gwenty.utils.GwentyUtils.loadImage;
import static net.solmerix.android.gwenty.utils.GwentyUtils.logDebug;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import net.solmerix.android.gwenty.R;

class CardFlipAnimatorListener implements Animator.AnimatorListener
{
/**
 * The fragment supplies rootView, where the card view is looked up, and animDelay, the duration of
 * the second half.
 */
final GameFragment fragment;
    CardFlipAnimatorListener(GameFragment fragment){
        this.fragment=fragment;
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        logDebug("GWENTY-GAMEFRAGMENT", "QUI FINITO 1 anim");

        // The second half starts at 90 degrees, where the view is edge-on, so the drawable swap
        // made here is not visible.
        loadImage((ImageView) fragment.rootView.findViewById(R.id.imageViewCartaCapo), R.drawable.carte_retro, 200, true);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(fragment.rootView.findViewById(R.id.imageViewCartaCapo), "rotationY", 90, 180);
        // The second half uses the same fragment.animDelay value, so both halves take equal time.
        anim2.setDuration(fragment.animDelay);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.addListener(new FlipAnimatorListener(this));
        anim2.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
