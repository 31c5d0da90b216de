/*
 * Settles who moves first, writes the matching message into textViewvinto, and hands over to
 * nextStep after a pause on the given handler.
 */
package net.solmerix.android.gwenty.game;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import net.solmerix.android.gwenty.R;

/**
 * Random coin toss that decides who starts.
 */
class CoinTossRunnable implements Runnable {
    final GameFragment fragment;
    final View dialogView;
    final Handler handler;
    final Runnable nextStep;

    CoinTossRunnable(GameFragment gameFragment, View view, Handler handler, Runnable runnable) {
        this.fragment = gameFragment;
        this.dialogView = view;
        this.handler = handler;
        this.nextStep = runnable;
    }

    public void run() {
        // About half the time enabled is forced to false. Otherwise enabled keeps the value it had
        // before.
        if (new Random().nextInt(2) == 0) {
            this.fragment.enabled = false;
        }
        ((TextView) this.dialogView.findViewById(R.id.textViewvinto)).setText(this.fragment.enabled ? this.fragment.activity.getString(R.string.hai_vinto_inizi_tu) : this.fragment.activity.getString(R.string.hai_perso_inizia_avversario));
        // Leaves the result text visible for 2500 ms before moving on to the next step.
        this.handler.postDelayed(this.nextStep, 2500);
    }
}
