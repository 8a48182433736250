/*
 * Custom view that paints its whole bounds with one Paint. updateShader rebuilds the Paint's
 * shader after every setter and every size change, so the endpoint fractions, the colours and the
 * optional stops always match the current pixel size. Drawing is a single full-size rect. With
 * fewer than two colours, or before a size is known, the paint falls back to a solid colour.
 */
package com.brivitro.framework.zrn.components.lineargradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Fills itself with a linear gradient between a start and an end point given as fractions of its
 * size.
 */
public class LinearGradientView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    @Nullable
    private float[] locations;
    /**
     * The defaults run from top-centre to bottom-centre, giving a vertical gradient. Fractions are
     * multiplied by width and height, so (0.5, 1) on a 200x100 view becomes pixel (100, 100).
     */
    private float startX = 0.5f, startY = 0f, endX = 0.5f, endY = 1f;

    public LinearGradientView(Context context) {
        super(context);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        updateShader();
    }

    public void setLocations(@Nullable float[] locations) {
        this.locations = locations;
        updateShader();
    }

    public void setStart(float x, float y) {
        startX = x;
        startY = y;
        updateShader();
    }

    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
        updateShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        // Width or height is 0 before the first layout, and onSizeChanged calls back here once the
        // size is known. One colour paints solid. Zero colours, or several colours with no size
        // yet, paint colour 0, which is fully transparent.
        if (colors.length < 2 || getWidth() == 0 || getHeight() == 0) {
            paint.setShader(null);
            paint.setColor(colors.length == 1 ? colors[0] : 0);
        } else {
            // Stops are used only when their count equals the colour count. Otherwise null lets
            // LinearGradient spread the colours evenly.
            float[] positions = locations != null && locations.length == colors.length ? locations : null;
            paint.setShader(new LinearGradient(startX * getWidth(), startY * getHeight(),
                    endX * getWidth(), endY * getHeight(), colors, positions, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
