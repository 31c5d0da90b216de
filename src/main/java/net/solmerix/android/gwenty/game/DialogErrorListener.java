package net.solmerix.android.gwenty.game;

import android.support.v7.a.j;
import android.view.View;

import com.android.a.ab;
import com.android.a.v;

/**
 * Runs when the dialog's request fails.
 */
class DialogErrorListener implements v {

    final GameFragment fragment;
    final j dialog;

    DialogErrorListener(GameFragment fragment, j dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void a(ab error) {

        // The views dialog.a returns for -1 and -2 must exist, or this throws.
        dialog.a(-1).setVisibility(View.VISIBLE);
        dialog.a(-2).setVisibility(View.VISIBLE);
    }
}
