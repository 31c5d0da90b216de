/*
 * Measures the imageViewcarta view from GameFragment's rootView on the first global layout pass,
 * stores its pixel width and height in cardWidth and cardHeight, logs them, and unregisters
 * itself.
 */
package net.solmerix.android.gwenty.game;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Reads the card image size once layout has run. Before that, getWidth and getHeight return 0.
 */
class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameFragment fragment;

    CardLayoutListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    /**
     * Must be registered on imageViewcarta's own observer, since that is the observer the removal
     * below uses.
     */
    public void onGlobalLayout() {
        GwentyUtils.getImageDisplayBounds((ImageView) this.fragment.rootView.findViewById(R.id.imageViewcarta));
        // Code that reads cardWidth or cardHeight before this first layout pass does not see the
        // measured size.
        this.fragment.cardWidth = this.fragment.rootView.findViewById(R.id.imageViewcarta).getWidth();
        this.fragment.cardHeight = this.fragment.rootView.findViewById(R.id.imageViewcarta).getHeight();
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "IMG X E Y " + this.fragment.cardWidth + " " + this.fragment.cardHeight);
        // The listener removes itself so the measurement runs only once. API levels below 16 only
        // have the older removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT < 16) {
            this.fragment.rootView.findViewById(R.id.imageViewcarta).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.fragment.rootView.findViewById(R.id.imageViewcarta).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
