/*
 * Deferred retry that re-runs bindLabel on its owner's GameFragment with the owner's dialog,
 * message view and mode.
 */
package net.solmerix.android.gwenty.game;

class ScoreRetryRunnable implements Runnable {
    final ScoreResponseListener owner;

    ScoreRetryRunnable(ScoreResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.game.bindLabel(owner.dialog, owner.messageView, owner.mode);
    }
}
