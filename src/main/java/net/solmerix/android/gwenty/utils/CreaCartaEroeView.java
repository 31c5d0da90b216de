/*
 * Extends the subsampling pan/zoom image view to mask its drawing with a bitmap. With no
 * centralBackground, drawing is the parent's alone. With one, the parent draws into an offscreen
 * layer, the bitmap is composited onto that layer, and the layer is merged back at restore.
 */
package net.solmerix.android.gwenty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The pan/zoom view of the hero-card editor. Once centralBackground (the card's central area, view
 * sized) is set, the user's image is shown only over it, with the central background under the
 * image's transparent parts; outside it the view stays transparent, so the card background behind
 * the view (and in the composed card) shows. bitmapPaint is the paint the editor composes with.
 */
public class CreaCartaEroeView extends SubsamplingScaleImageView {
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public Bitmap centralBackground;
    private final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CreaCartaEroeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_ATOP keeps the image only where the bitmap has pixels and puts the bitmap beneath
        // it, so image pixels over the bitmap's transparent areas vanish.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centralBackground == null) {
            super.onDraw(canvas);
            return;
        }
        // The layer isolates the image, so DST_ATOP combines it with the bitmap alone and not with
        // what was already drawn beneath this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The bitmap is drawn unscaled at the view's origin, so it must already match the view's
        // size.
        canvas.drawBitmap(centralBackground, 0, 0, backgroundPaint);
        canvas.restoreToCount(layer);
    }
}
