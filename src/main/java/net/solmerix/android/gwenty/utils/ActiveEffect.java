/*
 * Draws a round badge with centred text as a Drawable placed on another view's overlay. start adds
 * it and stop removes it. show also posts a runnable on the target, and that runnable calls stop
 * after the delay.
 */
package net.solmerix.android.gwenty.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * A small text badge drawn over the top-right corner of a view, on the view's overlay (API 18 and
 * up; below that nothing is drawn). start() keeps it until stop(); show() shows it for two seconds.
 */
public class ActiveEffect extends Drawable {
    private final View target;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Posted by show; stop removes any pending copy before taking the badge off, so calling stop
     * early leaves nothing to fire later.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public ActiveEffect(Context context, View target) {
        this.target = target;
        // The text is 12 density-independent units, turned into pixels by the density factor, e.g.
        // 24 px on a density-2 screen.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        badgePaint.setColor(0xCCB00000);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void start() {
        if (Build.VERSION.SDK_INT >= 18) {
            setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(this);
        }
    }

    public void show() {
        start();
        target.postDelayed(hide, 2000);
    }

    public void stop() {
        target.removeCallbacks(hide);
        if (Build.VERSION.SDK_INT >= 18)
            target.getOverlay().remove(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // the target's current size, since its width can change after start (a new score)
        float r = textPaint.getTextSize() * 0.8f;
        // The radius is 0.8 of the text size, and the centre sits r in from the right and top
        // edges, so the circle touches both: with 24 px text, r = 19.2, and on a 200 px wide view
        // cx = 180.8.
        float cx = target.getWidth() - r;
        canvas.drawCircle(cx, r, r, badgePaint);
        // The baseline is a third of the text size below the circle's centre, which roughly
        // centres the glyphs vertically: with 24 px text it lies at 27.2.
        canvas.drawText(text, cx, r + textPaint.getTextSize() / 3, textPaint);
    }

    /**
     * Alpha and colour filters from the overlay are ignored; the two paints keep their own
     * colours.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
