// Stand-in for FoldableLayout's UnfoldableView (com.alexvasilkov.foldablelayout): a small working replacement written
// from this project's callers. Unfolds the details view out of the cover view's place (a scale animation with the
// glance shading laid over it, no 3D fold), folds it back, reports its state and tells the listener.
package com.alexvasilkov.foldablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alexvasilkov.foldablelayout.shading.GlanceFoldShading;

public class UnfoldableView extends FrameLayout {
    private static final long DURATION = 400L;
    private GlanceFoldShading shading;
    private OnFoldingListener listener;
    private View details;
    private ValueAnimator animator;
    private boolean unfolding;
    private boolean unfolded;

    public UnfoldableView(Context context) {
        super(context);
    }

    public UnfoldableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFoldShading(GlanceFoldShading shading) {
        this.shading = shading;
    }

    public void setOnFoldingListener(OnFoldingListener listener) {
        this.listener = listener;
    }

    public void unfold(View coverView, final View detailsView) {
        details = detailsView;
        int[] cover = new int[2];
        int[] at = new int[2];
        coverView.getLocationInWindow(cover);
        detailsView.getLocationInWindow(at);
        detailsView.setPivotY(cover[1] - at[1] + coverView.getHeight() / 2f);
        if (shading != null) detailsView.setForeground(new BitmapDrawable(getResources(), shading.glance));
        unfolding = true;
        unfolded = false;
        if (listener != null) listener.onUnfolding(this);
        scale(detailsView, 0f, 1f, () -> {
            detailsView.setForeground(null);
            unfolding = false;
            unfolded = true;
            if (listener != null) listener.onUnfolded(this);
        });
    }

    public void foldBack() {
        if (details == null || !(unfolding || unfolded)) return;
        final View detailsView = details;
        detailsView.setForeground(null);
        unfolding = false;
        unfolded = false;
        if (listener != null) listener.onFoldingBack(this);
        scale(detailsView, detailsView.getScaleY(), 0f, () -> {
            detailsView.setScaleY(1f);
            if (listener != null) listener.onFoldedBack(this);
        });
    }

    private void scale(final View view, float from, float to, final Runnable end) {
        if (animator != null) animator.cancel();
        view.setScaleY(from);
        animator = ValueAnimator.ofFloat(from, to).setDuration(DURATION);
        animator.addUpdateListener(a -> view.setScaleY((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) end.run();
            }
        });
        animator.start();
    }

    public boolean isUnfolding() {
        return unfolding;
    }

    public boolean isUnfolded() {
        return unfolded;
    }

    // Stand-in for FoldableLayout's UnfoldableView.OnFoldingListener (com.alexvasilkov.foldablelayout):
    // a small working replacement written from this project's callers.
    public interface OnFoldingListener {
        /**
         * The library's listener also has a fold-progress callback; this one reports only the
         * starts and ends of unfolding and folding back.
         */
        void onUnfolding(UnfoldableView view);

        void onUnfolded(UnfoldableView view);

        void onFoldingBack(UnfoldableView view);

        void onFoldedBack(UnfoldableView view);
    }
}
