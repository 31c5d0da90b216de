/*
 * Runnable that dismisses the fragment's attesaDialog. It prints the stack trace of any exception
 * instead of letting it escape, for example a NullPointerException when the dialog field is null.
 */
package net.solmerix.android.gwenty.game;

import net.solmerix.android.gwenty.utils.GwentyUtils;

class CloseAttesaRunnable implements Runnable {
    final GameFragment gameFragment;

    CloseAttesaRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CHIUDO");
        try {
            gameFragment.attesaDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
