/*
 * Runnable that calls sendMatchSync on the fragment, so a sync can be posted to a handler.
 */
package net.solmerix.android.gwenty.game;

class SendMatchSyncRunnable implements Runnable {
    final GameFragment gameFragment;

    SendMatchSyncRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        gameFragment.sendMatchSync();
    }
}
