/*
 * Deferred task that starts the next round by calling postNewRound on the fragment.
 */
package net.solmerix.android.gwenty.game;

class RefreshRunnable implements Runnable
{
    final GameFragment fragment;
    RefreshRunnable(GameFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.postNewRound();
    }
}
