/*
 * Deferred task that plays one CPU card. It clears the fragment's cpuTurn flag and then calls
 * playCpuCard with the stored card and position.
 */
package net.solmerix.android.gwenty.game;

import net.solmerix.android.gwenty.models.Carta;

class CardPlayRunnable implements Runnable
{
    final GameFragment fragment;
    final Carta card;
    final int position;
    CardPlayRunnable(GameFragment fragment, Carta card, int position) {
        this.fragment=fragment;
        this.card=card;
        this.position=position;
    }


    @Override
    public void run() {
        // The flag is cleared before playCpuCard runs, so that call sees cpuTurn false.
        fragment.cpuTurn = false;
        fragment.playCpuCard(card,position);
    }
}
