/*
 * Confirm handler for the leave-match dialog built by GameKeyListener. It first clears
 * alertDialog, then takes one of two exits depending on GameDataStore.updated. One is a teardown
 * of the fragment's handler callback and countdown that ends in showFirstFragment(false); the
 * other is a plain back-stack pop. Each teardown step sits in its own try block, so a failure in
 * one does not prevent the next.
 */
package net.solmerix.android.gwenty.game;

import android.content.DialogInterface;

import net.solmerix.android.gwenty.MainActivity;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;

/**
 * Confirm button for leaving a match.
 */
class LeaveMatchConfirmListener implements DialogInterface.OnClickListener {
    final GameKeyListener keyListener;

    LeaveMatchConfirmListener(GameKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.keyListener.fragment.alertDialog = null;
        // When GameDataStore.updated is set, pending hideRunnable callbacks and the countdown are
        // stopped before returning to the first fragment.
        if (GameDataStore.updated) {
            // closing is set on the fragment before any teardown step runs, and it stays true
            // afterwards.
            this.keyListener.fragment.closing = true;
            try {
                this.keyListener.fragment.handler.removeCallbacks(this.keyListener.fragment.hideRunnable);
            } catch (Exception e) {
                GwentyUtils.logException("GWENTY-GAMEFRAGMENT", e);
            }
            try {
                // While destroyed is true, TurnProgressListener's onFinish skips its random play. The
                // flag is cleared again right after stopCountdown.
                this.keyListener.fragment.destroyed = true;
                if (this.keyListener.fragment.progressBar != null) {
                    this.keyListener.fragment.progressBar.stopCountdown();
                }
                this.keyListener.fragment.destroyed = false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                MainActivity.showFirstFragment(false);
                // Both the normal path and the failing path return here, so the pop below is
                // reached only when GameDataStore.updated is false.
                return;
            } catch (Exception e3) {
                e3.printStackTrace();
                return;
            }
        }
        // Otherwise the fragment is popped, and any failure is ignored.
        try {
            this.keyListener.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e4) {
        }
    }
}
