/*
 * Draws a rounded rectangle in two passes over the same rectangle: first a paint with a
 * transparent fill that carries a shadow layer, then a solid fill on top, so only the blurred,
 * offset shadow shows around the shape. Instances come only from the nested Builder, and all
 * settings are fixed at construction. The drawing rectangle is recomputed whenever the bounds
 * change, or on the first draw if they never did.
 */
package com.easy.course.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle with a drop shadow, for use as a view background. The shadow is drawn with
 * Paint.setShadowLayer, so the view needs a software layer.
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint;
    private final Paint bgPaint;
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    /**
     * Inset drawing area shared by both passes; null until onBoundsChange runs, which draw forces
     * if needed.
     */
    private RectF rect;

    private ShadowDrawable(int shapeRadius, int shadowColor, int bgColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Same blur radius and offsets as the shadow layer, so the blurred, shifted shadow ends at
        // the bounds. For example, bounds (0,0,200,100) with shadowRadius 18, offsetX 0 and
        // offsetY 4 give rect (18,14,182,78). Its shadow, moved down 4, spreads from 14+4-18=0 to
        // 78+4+18=100.
        super.onBoundsChange(bounds);
        // Leaves room on each side for the blur and the offset.
        rect = new RectF(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Covers a draw that happens before any bounds change, using whatever getBounds holds
        // then.
        if (rect == null) {
            onBoundsChange(getBounds());
        }
        // Shadow pass first; the background pass then paints over the shape, so the shadow stays
        // visible only outside it.
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints get the alpha and the filter, so the shadow and the fill fade or tint
        // together.
        shadowPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the blurred edge leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Defaults give a white shape with 12 px corners, an 18 px blur of translucent black and no
     * offset; all values are canvas pixels.
     */
    public static class Builder {
        private int shapeRadius = 12;
        private int shadowColor = Color.parseColor("#4d000000");
        private int bgColor = Color.WHITE;
        private int shadowRadius = 18;
        private int offsetX = 0;
        private int offsetY = 0;

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Each call makes a new drawable from the current settings, so one builder can produce
         * several.
         */
        public ShadowDrawable builder() {
            return new ShadowDrawable(shapeRadius, shadowColor, bgColor, shadowRadius, offsetX, offsetY);
        }
    }
}
