/*
 * Clips the children to a circle during a reveal. The radius field is the only state. dispatchDraw
 * draws the children unclipped when the radius is negative, and inside a centred circle of that
 * radius otherwise. setContentShown and the reveal animator set the radius and invalidate.
 */
package net.solmerix.android.gwenty.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content can be hidden (setContentShown(false)) and then revealed by a circle
 * growing from the centre (reveal()).
 */
public class RevealLayout extends FrameLayout {
    private final Path clip = new Path();
    // radius of the visible circle; negative when the content is fully shown
    private float radius = -1;

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentShown(boolean shown) {
        // Zero hides the children entirely, since a zero-radius circle clips everything away.
        radius = shown ? -1 : 0;
        invalidate();
    }

    public void reveal() {
        // The final radius is half the diagonal, the distance from the centre to a corner, so the
        // circle ends up covering the whole view: a 300 by 400 layout grows to 250.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()) / 2);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On the last frame the radius returns to -1, so drawing leaves the clip once the
                // animation ends.
                radius = animation.getAnimatedFraction() < 1 ? (Float) animation.getAnimatedValue() : -1;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
