/*
 * Starts the rules screen's reveal after its first layout. It unregisters itself so it runs once,
 * then posts a RevealRunnable 50 ms later on the reveal layout.
 */
package net.solmerix.android.gwenty.game;

import android.os.Build;
import android.view.ViewTreeObserver;

class RevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RulesFragment owner;

    RevealLayoutListener(RulesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The removal method was renamed at API 16.
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            owner.revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            owner.revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        owner.revealLayout.postDelayed(new RevealRunnable(this), 50);
    }
}
