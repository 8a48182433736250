/*
 * Draws a row of page dots straight onto the canvas after the children are drawn, with a
 * highlighted dot that slides between positions. Both dot images are decoded from resources in the
 * constructor and scaled to a 15 dp square, and the spacing also defaults to 15 dp. setPageCount
 * and setCurrentPosition only store their values and invalidate. dispatchDraw then centres
 * pageCount dots along the top edge and draws the current dot at (page + offset) × spacing, so it
 * moves smoothly while the user is swiping.
 */
package com.brivitro.framework.imageviewer.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brivitro.framework.imageviewer.R;

public class PagerIndicator  extends LinearLayout{

    private Context context;
    private int pageCount = 1;
    private int spacing;
    private int currentPage = 0;
    /**
     * Fractional progress toward the next page, added to currentPage when the highlighted dot is
     * placed.
     */
    private float pageOffset = 0f;

    private Paint paint;
    private Bitmap dotBitmap;
    private Bitmap currentDotBitmap;
    /**
     * Each axis is scaled on its own, so the result is always newSize square whatever the source
     * aspect ratio: a 30×20 image scaled to 45 gets sx 1.5 and sy 2.25.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newSize) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        float temp = newSize / 1.0f;
        float sx = (float) (1.0 * temp / width);
        float sy = (float) (1.0 * temp / height);
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);// 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        int newWidth = resizeBmp.getWidth();
        int newHeight = resizeBmp.getHeight();
        Log.e("newWidth", "newWidth" + newWidth);
        Log.e("newHeight", "newHeight" + newHeight);
        return resizeBmp;
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 2.75 gives 41.25 + 0.5, which truncates to 41.
     */
    private int dpToPx(Context context, float dp) {
        // 获取设备参数（包含像素密度）
        float density = context.getResources().getDisplayMetrics().density;
        // 转换 dp 到 px（四舍五入避免精度丢失）
        return (int) (dp * density + 0.5f);
    }


    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initResources();
    }

    private void initResources() {
        paint = new Paint();
        spacing = dpToPx(this.context,15f);
        dotBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_n),dpToPx(this.context,15f));
        currentDotBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_c),dpToPx(this.context,15f));
    }

    public void setPageCount(int pageCount, int spacing) {
        this.pageCount = pageCount;
        // The spacing argument is in dp and is converted here; the dot images keep their 15 dp
        // size, so a spacing below 15 makes neighbouring dots overlap.
        this.spacing = dpToPx(this.context,spacing);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The row width is pageCount × spacing, and the bitmaps are drawn by their left edge at y
        // 0. For example, width 1080, 5 pages and spacing 41 give (1080 − 205) / 2, which is 437
        // after integer division. The highlighted dot is drawn last, so it sits on top of the
        // normal dots.
        float startX = (getMeasuredWidth() - (pageCount * spacing)) / 2;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawBitmap(dotBitmap,  startX + (i * spacing), 0, paint);
        }

        //当前位置
        canvas.drawBitmap(currentDotBitmap, startX + (currentPage + pageOffset) * spacing, 0, paint);
    }

    /**
     * With position 2 and offset 0.5, the highlighted dot is drawn midway between dots 2 and 3.
     */
    public void setCurrentPosition(int position, float pageOffset) {
        this.currentPage = position;
        this.pageOffset = pageOffset;
        invalidate();
    }

}
