/*
 * A custom ring view together with its stepping engine. All animation goes through the private run
 * method. It replaces any current run and posts one Runnable per step on a main-looper handler.
 * That Runnable is kept in step, which serves both as the handle that stop removes and as the
 * token a running step checks to see whether it has been superseded. onDraw reads only progress,
 * max, indeterminate and the two strings, so each setter just stores its value and invalidates.
 */
package net.solmerix.android.gwenty.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to progress/max, with a title and a subtitle in its centre. startCountdown and
 * animateProgress (the same run) step the progress one unit at a time on the main thread, from one
 * value to another, telling the listener each value and calling onFinish at the last one. Every
 * stop method (stop, stopAnimation, stopCountdown, c, release, and reset, refresh and show) ends a
 * run without calling the listener.
 */
public class CircularProgressBar extends View {

    /**
     * Told once with true when an animateProgress run reaches its last value.
     */
    public interface CircularProgressBarCallback {
        void threadFinalize(boolean finished);
    }

    /**
     * Bound to the main looper, so every step after the first runs on the UI thread, whichever
     * thread started the run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String title = "";
    private String subTitle = "";
    private int max = 100;
    private int progress;
    private boolean indeterminate;
    /**
     * The runnable of the current run, or null when none is running; run sets it, and it is
     * cleared by stop or when the run finishes.
     */
    private Runnable step;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.WHITE);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setColor(Color.LTGRAY);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        invalidate();
    }

    public void setTitleColor(int color) {
        titlePaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * An indeterminate ring spins a quarter arc instead of showing the progress, until reset.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    /**
     * Steps from from to to over durationMs: 8 to 0 over 8000 ms ticks 8, 7, ..., 0 once a second
     * and finishes at 0.
     */
    public void startCountdown(int from, int to, CountdownListener listener, int durationMs) {
        animateProgress(from, to, listener, durationMs);
    }

    /**
     * Steps from from to to over durationMs: 0 to 30 over 30000 ms ticks once a second.
     */
    public void animateProgress(int from, int to, CountdownListener listener, int durationMs) {
        // The step length is the duration divided by the number of steps, with at least one step
        // so that equal ends never divide by zero. Examples: 10 to 0 over 5000 ms gives 500 ms; 0
        // to 3 over 1000 ms truncates to 333 ms; 3 to 3 finishes on its first step without
        // waiting.
        run(from, to, durationMs / Math.max(1, Math.abs(to - from)), listener);
    }

    /**
     * Adapts the boolean callback to a listener that ignores start and ticks and reports true only
     * on finish; a stopped run never calls it.
     */
    public void animateProgress(int from, int to, final CircularProgressBarCallback callback, int durationMs) {
        animateProgress(from, to, new CountdownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTick(int value) {
            }

            @Override
            public void onFinish() {
                callback.threadFinalize(true);
            }
        }, durationMs);
    }

    private void run(final int from, final int to, final long stepMs, final CountdownListener listener) {
        // Cancels the earlier run first, so at most one step runnable is ever pending on the
        // handler.
        stop();
        // A run always draws determinate progress, even if setIndeterminate(true) was called
        // before it.
        indeterminate = false;
        step = new Runnable() {
            // The next value to show; it lives inside the runnable, so each run counts on its own.
            int value = from;

            @Override
            public void run() {
                progress = value;
                invalidate();
                listener.onTick(value);
                // the listener may have stopped this run
                if (step != this)
                    return;
                // The last value is drawn and ticked before finishing, so a run from 8 to 0 calls
                // onTick nine times and then onFinish once.
                if (value == to) {
                    // step is cleared before onFinish, so the finished run no longer counts as
                    // current, and a run the listener starts from onFinish becomes the only one.
                    step = null;
                    listener.onFinish();
                    return;
                }
                // Moves one unit toward to; the equality check above ends the run, so the value
                // never passes to.
                value += to > from ? 1 : -1;
                // Each later step is posted stepMs after the previous one ran, so the time spent
                // in the listener adds to the total duration.
                handler.postDelayed(this, stepMs);
            }
        };
        // The step is remembered before onStart because the listener may stop this run or start
        // another. The first step runs at once, on the calling thread, and only if step still
        // holds it.
        Runnable first = step;
        listener.onStart();
        if (step == first)
            first.run();
    }

    public void stop() {
        if (step != null) {
            // Removing the pending post and clearing step together means that a step already
            // running sees step != this and stops after its tick.
            handler.removeCallbacks(step);
            step = null;
        }
    }

    public void stopAnimation() {
        stop();
    }

    public void stopCountdown() {
        stop();
    }

    public void c() {
        stop();
    }

    public void release() {
        stop();
    }

    /**
     * Stops the run and empties the ring.
     */
    public void reset() {
        stop();
        progress = 0;
        indeterminate = false;
        invalidate();
    }

    public void refresh() {
        stop();
        invalidate();
    }

    public void show() {
        stop();
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the smaller side and is centred, with a stroke a twelfth of that side: a
        // 240 by 300 view gets size 240 and stroke 20.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so that the stroke's outer edge meets the square's
        // edge; with the numbers above, the oval spans 220 px.
        oval.set(cx - size / 2 + stroke / 2, cy - size / 2 + stroke / 2, cx + size / 2 - stroke / 2, cy + size / 2 - stroke / 2);
        canvas.drawOval(oval, ringPaint);
        if (indeterminate) {
            // The quarter arc's start angle advances one degree every 3 ms of uptime, a full turn
            // about every 1.08 s. postInvalidateOnAnimation asks for the next frame, so the spin
            // goes on only while indeterminate is set.
            canvas.drawArc(oval, (SystemClock.uptimeMillis() / 3) % 360, 90, false, progressPaint);
            postInvalidateOnAnimation();
        } else if (max > 0) {
            // The arc starts at -90 degrees, the top, and sweeps clockwise in proportion: progress
            // 25 of max 100 draws 90 degrees. A max of zero or less draws no arc.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
        titlePaint.setTextSize(size / 4);
        subTitlePaint.setTextSize(size / 9);
        // The title is a quarter of size, with its baseline a third of its height below centre.
        // The subtitle's baseline sits a further 1.4 times its own size lower. For size 240: title
        // 60 px at cy+20, subtitle about 26.7 px at about cy+57.
        canvas.drawText(title, cx, cy + titlePaint.getTextSize() / 3, titlePaint);
        canvas.drawText(subTitle, cx, cy + titlePaint.getTextSize() / 3 + subTitlePaint.getTextSize() * 1.4f, subTitlePaint);
    }
}
