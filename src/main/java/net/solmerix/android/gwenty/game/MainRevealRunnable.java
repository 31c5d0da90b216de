/*
 * Reaches MainFragment only through the MainRevealLayoutListener that posted it, so it needs no
 * reference of its own beyond that one.
 */
package net.solmerix.android.gwenty.game;

/**
 * Runs the reveal on revealLayout after the delay set by MainRevealLayoutListener.
 */
class  MainRevealRunnable implements Runnable {
    final MainRevealLayoutListener listener;

    MainRevealRunnable(MainRevealLayoutListener revealLayoutListener) {
        listener = revealLayoutListener;
    }

    @Override
    public void run() {
        listener.fragment.revealLayout.reveal();
    }
}
