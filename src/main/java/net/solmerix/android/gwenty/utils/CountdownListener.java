/*
 * onStart and the first onTick come on the thread that starts the run; later ticks come on the
 * main thread.
 */
package net.solmerix.android.gwenty.utils;

/**
 * Listener of a CircularProgressBar run: onStart once, onTick with each value, onFinish when the
 * last value is reached. A stopped run calls none of them again.
 */
public interface CountdownListener {
    void onStart();

    void onTick(int value);

    void onFinish();
}
