/*
 * Runnable that calls associateMatch(1) on the fragment when it runs, for example when posted to a
 * handler.
 */
package net.solmerix.android.gwenty.game;

class AssociateMatchRunnable implements Runnable {
    final GameFragment gameFragment;

    AssociateMatchRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        gameFragment.associateMatch(1);
    }
}
