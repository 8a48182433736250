package com.brivitro.framework.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;

/**
 * Builds a tiled watermark background for a View. One bitmap holds the caller's text and a fixed
 * brand string, each drawn rotated. They sit two per row, with their order swapped on the second
 * row, and the bitmap is wrapped in a drawable that repeats in both directions. Gaps and the angle
 * are instance fields. The brand cell size is computed only once per instance, on the first draw,
 * and the text measurements are redone on every call.
 */
public class WatermarkDrawer {

    private int horizontalGap = 80;
    private int tileGap = 160;
    private int verticalGap = 100;

    private int textSize;
    private int textWidth;

    /**
     * Degrees. Text is drawn after rotate(-angle), so it slopes upward to the right.
     */
    private float angle = 20;
    /**
     * Zero means not yet computed. After the first createDrawable call it stays fixed for this
     * instance.
     */
    private int headerWidth;
    private int headerHeight;

    private final int baseTextSize = 14;
    private String brandText = "ZTO";

    private int ceilToInt(double value) {
        return (int) Math.ceil(value);
    }

    private BitmapDrawable createDrawable(Context context, String namePhone, int backrgound) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.density = context.getResources().getDisplayMetrics().density;
        // Recomputed on every call from the 14 base size via ScreenUtil.dp2px; it also serves as
        // the left margin and padding inside each cell.
        textSize = ScreenUtil.dp2px(baseTextSize);
        paint.setTextSize(textSize);
        textWidth = (int) paint.measureText(namePhone);
        int brandWidth =(int) paint.measureText(brandText);
        if(headerWidth==0){
            headerWidth = largeGap(brandWidth);
            headerHeight = smallGap(brandWidth);
        }

        // The width and height of the caller's text cell, derived from its measured width the same
        // way as the brand cell.
        int lwidth = largeGap(textWidth);
        int lheight = smallGap(textWidth);


        // Example: with textSize 40, lwidth 95, lheight 32 and headerWidth 60, the bitmap is
        // 60+95+80+80+160 = 475 wide and 2*(100+32+40) = 344 tall. The row height
        // verticalGap+lheight+textSize is 172 here.
        Bitmap bitmap = Bitmap.createBitmap(headerWidth + lwidth+2*textSize+horizontalGap+tileGap, 2 * (verticalGap + lheight+textSize), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backrgound); //背景色
        /*设置背景画笔 start*/
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#FFEDEDED"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);
        paint.setTextSize(textSize);
        /*设置背景画笔 end*/

        canvas.translate(textSize, verticalGap + lheight+textSize);
        canvas.rotate(-angle);
        canvas.drawText(namePhone, 0, 0, paint);
        // Undoing the rotation before each translate keeps the moves along the unrotated x and y
        // axes.
        canvas.rotate(angle);
        // Steps right by the width of the caller's text cell to reach the second column of row
        // one.
        canvas.translate(lwidth+horizontalGap+textSize, 0);
        canvas.rotate(-angle);
        //ZTO
        canvas.drawText(brandText, 0, 0, paint);
        canvas.rotate(angle);
        // Returns to the left column and drops one row, where the brand string comes first.
        canvas.translate(-(lwidth+horizontalGap+textSize), verticalGap + lheight+textSize);
        canvas.rotate(-angle);
        //ZTO
        canvas.drawText(brandText, 0, 0, paint);
        canvas.rotate(angle);
        // Steps right by the brand cell width, because the brand occupies the first column on this
        // row.
        canvas.translate(headerWidth+horizontalGap+textSize, 0);
        canvas.rotate(-angle);
        canvas.drawText(namePhone, 0, 0, paint);

        canvas.save();
        canvas.restore();

        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // 设置为平铺模式
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // 开启抗锯齿
        bitmapDrawable.setDither(true);
        return bitmapDrawable;
    }

    /**
     * Integer division happens before the square root. For textWidth 100: 10000/10 = 1000, sqrt
     * about 31.6, ceil 32.
     */
    private int smallGap(int textWidth) {
        return ceilToInt(Math.sqrt((textWidth * textWidth / 10)));
    }

    /**
     * For textWidth 100: 10000/10*9 = 9000, sqrt about 94.9, ceil 95. Together with smallGap the
     * squares add up to about textWidth², so the two act as legs of a right triangle whose
     * hypotenuse is the text width.
     */
    private int largeGap(int textWidth) {
        return ceilToInt(Math.sqrt(textWidth * textWidth / 10*9));
    }

    /**
     * Uses a white background. Any exception is printed, and the view keeps its previous
     * background.
     */
    public void setWatermark(View view, String str) {
        try {
            BitmapDrawable drawable = createDrawable(view.getContext(), str, Color.WHITE);
            view.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setWatermark(View view, String str, int backrgound) {
        try {
            BitmapDrawable drawable = createDrawable(view.getContext(), str, backrgound);
            view.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
