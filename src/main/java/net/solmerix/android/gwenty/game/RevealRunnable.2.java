package net.solmerix.android.gwenty.game;

/**
 * Runs the reveal on revealLayout after the delay set by RevealLayoutListener.
 */
class  RevealRunnable implements Runnable {
    final RevealLayoutListener listener;

    RevealRunnable(RevealLayoutListener revealLayoutListener) {
        listener = revealLayoutListener;
    }

    @Override
    public void run() {
        listener.fragment.revealLayout.reveal();
    }
}
