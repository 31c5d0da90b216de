/*
 * Reapplies the immersive system UI flags to the stored view each time that view's system UI
 * visibility changes.
 */
package net.solmerix.android.gwenty.utils;

import android.view.View;

final class ImmersiveVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final View x;

    ImmersiveVisibilityListener(View pView) {
        x = pView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        GwentyUtils.setImmersiveMode(x);
    }
}
