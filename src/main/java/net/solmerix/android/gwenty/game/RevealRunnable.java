/*
 * Delayed task that calls reveal() on the owning RulesFragment's revealLayout.
 */
package net.solmerix.android.gwenty.game;

class RevealRunnable implements Runnable {
    final private RevealLayoutListener owner;

    RevealRunnable(RevealLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.revealLayout.reveal();
    }
}
