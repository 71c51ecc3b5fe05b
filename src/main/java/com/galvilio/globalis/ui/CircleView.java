/*
 * Draws an anti-aliased stroked arc in the primary color as a ring that starts at the top and
 * sweeps by angle degrees. onSizeChanged creates bounds and sets the stroke width, so it must run
 * before onDraw. setAngle redraws only when the value changes, and setColor does not redraw.
 */
package com.galvilio.globalis.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import nl.overv.vreemden.R;

public class CircleView extends View {

    public final Paint paint;

    public RectF bounds;
    /**
     * Sweep in degrees: 360 draws a full circle, and Canvas draws negative values
     * counter-clockwise.
     */
    public float angle = 0.0f;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        if (angle == this.angle) {
            return;
        }
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas angles start at three o'clock and grow clockwise, so 270 starts the arc at twelve
        // o'clock.
        canvas.drawArc(bounds, 270.0f, angle, false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The cast truncates before the integer halving. At density 1.5, 6dp is 9.0 px, which
        // becomes 9 and then 4.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics()) / 2;

        paint.setStrokeWidth(strokeWidth);

        int strokeHalf = Math.round(paint.getStrokeWidth() / 2.0f);
        // The rect is inset by half the stroke so the stroke stays inside the view. A 4 px stroke
        // gives an inset of 2 on each side.
        bounds = new RectF(strokeHalf, strokeHalf, w - strokeHalf, h - strokeHalf);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
