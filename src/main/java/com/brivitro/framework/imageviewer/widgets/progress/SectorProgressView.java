/*
 * White ring with a pie sector inside. setProgerss stores the value and invalidates, and onDraw
 * sizes both shapes from the view's width.
 */
package com.brivitro.framework.imageviewer.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading progress as a filled sector inside a ring; progress runs from 0 to 1.
 */
public class SectorProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setProgerss(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a width of 200 gives a stroke of 10, a ring drawn on the rect 10..190, and a
        // sector drawn on 30..170 after the inset.
        float stroke = getWidth() / 20f;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawOval(rect, paint);
        rect.inset(stroke * 2, stroke * 2);
        paint.setStyle(Paint.Style.FILL);
        // Starts at -90 (the top) and sweeps clockwise 360 * progress degrees, so 0.25 fills a
        // quarter. true joins the arc to the centre, which makes a sector.
        canvas.drawArc(rect, -90, 360 * progress, true, paint);
    }
}
