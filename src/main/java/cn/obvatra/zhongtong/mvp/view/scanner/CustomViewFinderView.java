/*
 * Draws the overlay for a barcode scanner. It dims the area outside a centred framing rectangle,
 * adds four corner brackets and animates a scan line inside. updateFramingRect computes the
 * rectangle from the view size and orientation; it runs on size changes and from setupViewFinder.
 * onDraw does nothing until that rectangle exists. The animation keeps itself going by scheduling
 * delayed invalidations from inside the draw methods. It shows a pulsing line when the laser is
 * enabled and not paused, and otherwise a bitmap moving downward. The IViewFinder setters change
 * the paints or layout fields, which take effect on the next draw or the next rectangle update.
 */
package cn.obvatra.zhongtong.mvp.view.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.obvatra.zhongtong.R;

import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.core.IViewFinder;

public class CustomViewFinderView extends View implements IViewFinder {
    private static final String VIEW_FINDER_TAG = "ViewFinderView";
    /**
     * Alpha values rise to 255 and fall back, so cycling through them makes the line pulse; the
     * index wraps after the eighth entry.
     */
    private static final int ALPHA_SEQUENCE[] = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long LASER_DELAY_MS = 80L;
    private static final int MIN_SIZE_DELTA = 50;
    //三种屏幕选择框比例
    private static final float SQUARE_RATIO = 0.75f;
    private static final float LANDSCAPE_HEIGHT_SCALE = 1.4f;
    private static final float LANDSCAPE_RATIO = 0.75f;
    private static final float PORTRAIT_RATIO = 0.625f;
    private static final float WIDTH_RATIO = 0.625f;
    private static final int FRAME_MARGIN = 10;
    //扫描框是否为正方形
    protected boolean squareViewFinder = true;

    //是否开启激光线
    private boolean laserEnabled = true;
    //扫描线是否是暂停状态
    private boolean laserPaused = true;
    //扫描线颜色和扫描框四周遮罩颜色
    private final int laserColor;
    private final int maskColor;
    //四角边框粗细
    private final int borderWidth;
    //四角边框颜色
    private final int borderColor;
    //四角边框长度
    private final int borderLength;
    private float borderAlpha;
    //四个边角的Paint
    protected Paint borderPaint;

    //中心的扫描的框的padding
    private int viewFinderOffset;
    // 扫描的框
    private Rect framingRect;
    // 遮罩paint
    protected Paint maskPaint;
    // 边角长度
    protected int borderLineLength;
    //扫描线Paint
    protected Paint laserPaint;
    /**
     * Top y of the moving bitmap; 0 means "not started yet" and is replaced with the frame's top
     * on the next draw.
     */
    private int laserY;
    private Bitmap laserBitmap;
    /**
     * Current position in ALPHA_SEQUENCE, advanced once per drawLaserLine call.
     */
    private int alphaIndex;

    public CustomViewFinderView(Context context) {
        super(context);
        // Both constructors load the same colours, sizes and scan-line bitmap from resources, then
        // build the paints from them.
        laserColor = getResources().getColor(R.color.customer_laser);
        maskColor = getResources().getColor(R.color.customer_mask);
        borderColor = getResources().getColor(R.color.customer_border);
        borderWidth = getResources().getInteger(R.integer.cusutom_viewfinder_border_width);
        borderLength = getResources().getInteger(R.integer.cusutom_viewfinder_border_length);
        laserBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_line);
        viewFinderOffset = 0;
        initPaints();
    }

    public CustomViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        laserColor = getResources().getColor(R.color.customer_laser);
        maskColor = getResources().getColor(R.color.customer_mask);
        borderColor = getResources().getColor(R.color.customer_border);
        borderWidth = getResources().getInteger(R.integer.cusutom_viewfinder_border_width);
        borderLength = getResources().getInteger(R.integer.cusutom_viewfinder_border_length);
        laserBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_line);
        viewFinderOffset = 0;
        initPaints();
    }

    /**
     * 绑定Paint和常量
     */
    private void initPaints() {
        // The laser paint fills, while the border paint strokes with the resource width, so the
        // corners are drawn as outlines.
        laserPaint = new Paint();
        laserPaint.setColor(laserColor);
        laserPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        //边角长度
        this.borderLineLength = borderLength;
    }

    @Override
    public void setupViewFinder() {
        // Recomputes the frame before invalidating so the redraw uses the new rectangle.
        this.updateFramingRect();
        this.invalidate();
    }

    //绘制激光线描述
    public void drawLaserLine(Canvas canvas) {
        Rect framingRect = this.getFramingRect();
        //alphaIndex 就是 ALPHA_SEQUENCE的索引值
        this.laserPaint.setAlpha(ALPHA_SEQUENCE[this.alphaIndex]);
        //保证alphaIndex在index范围内
        this.alphaIndex = (this.alphaIndex + 1) % ALPHA_SEQUENCE.length;
        //画线的中心点
        int middle = framingRect.height() / 2 + framingRect.top;
        //绘制矩形
        canvas.drawRect((float) (framingRect.left + 2), (float) (middle - 1), (float) (framingRect.right - 1), (float) (middle + 2), this.laserPaint);
        // Schedules a redraw of only the frame area, grown by 10 px on each side, after 80 ms;
        // this keeps the pulse running while the branch is taken.
        this.postInvalidateDelayed(80L, framingRect.left - 10, framingRect.top - 10, framingRect.right + 10, framingRect.bottom + 10);
    }

    public void drawLaserBitmap(Canvas canvas) {
        Rect frame = getFramingRect();
        if (laserY == 0) {
            laserY = frame.top;
        }
        //绘制amin 扫描线
        int padding = (frame.right - frame.left) - laserBitmap.getWidth();
        int laserLeft = frame.left;
        if (padding > 0) {
            laserLeft = frame.left + padding / 2;
        }
        canvas.drawBitmap(laserBitmap, laserLeft, laserY, laserPaint);
        //递归绘制扫描线
        postInvalidateDelayed(10);
        laserY += 5;
        // With the frame top at 300 and bottom at 700, the bitmap is drawn at 300, 305, up to 690
        // (79 positions), then jumps back to the top.
        if (laserY > frame.bottom - 10) {
            laserY = frame.top;
        }

    }

    //绘制四个边角
    public void drawCorners(Canvas canvas) {
        Rect framingRect = this.getFramingRect();
        Path path = new Path();
        // Each corner starts on its vertical arm, borderLineLength from the corner, runs to the
        // corner point, then along the horizontal arm.
        path.moveTo((float) (framingRect.left), (float) (framingRect.top + borderLineLength));
        path.lineTo((float) (framingRect.left), (float) (framingRect.top));
        path.lineTo((float) (framingRect.left + borderLineLength), (float) (framingRect.top));
        canvas.drawPath(path, borderPaint);

        path.moveTo((float) (framingRect.right), (float) (framingRect.top + borderLineLength));
        path.lineTo((float) (framingRect.right), (float) (framingRect.top));
        path.lineTo((float) (framingRect.right - borderLineLength), (float) (framingRect.top));
        canvas.drawPath(path, borderPaint);

        path.moveTo((float) (framingRect.right), (float) (framingRect.bottom - borderLineLength));
        path.lineTo((float) (framingRect.right), (float) (framingRect.bottom));
        path.lineTo((float) (framingRect.right - borderLineLength), (float) (framingRect.bottom));
        canvas.drawPath(path, borderPaint);

        path.moveTo((float) (framingRect.left), (float) (framingRect.bottom - borderLineLength));
        path.lineTo((float) (framingRect.left), (float) (framingRect.bottom));
        path.lineTo((float) (framingRect.left + borderLineLength), (float) (framingRect.bottom));
        canvas.drawPath(path, borderPaint);
    }

    //绘制遮罩层，框框
    public void drawMask(Canvas canvas) {
        // Four bands cover everything outside the frame. The top and bottom bands span the full
        // width, and the left and right bands sit between them. The +1 offsets leave the frame's
        // right and bottom edge pixels undimmed and make the bands meet without overlap.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect framingRect = this.getFramingRect();
        //上
        canvas.drawRect(0f, 0f, (float) width, (float) (framingRect.top), maskPaint);
        //左
        canvas.drawRect(0f, (float) (framingRect.top), (float) framingRect.left, (float) (framingRect.bottom + 1), maskPaint);
        //右
        canvas.drawRect((float) (framingRect.right + 1), (float) (framingRect.top), (float) width, (float) (framingRect.bottom + 1), maskPaint);
        //底部
        canvas.drawRect(0.0F, (float) (framingRect.bottom + 1), (float) width, (float) height, maskPaint);
    }

    //设置扫描的框
    public synchronized void updateFramingRect() {
        Point viewResolution = new Point(getWidth(), getHeight());
        int width;
        int height;
        // Orientation value 1 selects the branches based on view width; any other value bases the
        // frame on view height.
        int orientation = DisplayUtils.getScreenOrientation(getContext());
        if (this.squareViewFinder) {
            // Square case: with orientation 1 and a 1080x1920 view, the side is 0.6 × 1080 = 648,
            // centred at left 216 and top 636.
            width = (int) ((orientation != 1 ? getHeight() : getWidth()) * 0.6F);
            height = width;
        } else if (orientation != 1) {
            // For other orientations, a non-square frame is 0.6 of the height and 1.4 times as
            // wide. A 1920x1080 view gives 648 high and 907 wide.
            height = (int) (getHeight() * 0.6F);
            width = (int) (LANDSCAPE_HEIGHT_SCALE * (float) height);
        } else {
            width = (int) (getWidth() * 0.6F);
            // For orientation 1, a non-square frame is 0.6 of the width with height at 0.75 of
            // that. A 1080 px wide view gives 648 × 486.
            height = (int) (width * LANDSCAPE_RATIO);
        }

        // If the computed size overflows the view, it is pulled to 50 px less than the view. For
        // example, a width of 907 in an 800 px wide view becomes 750.
        if (width > getWidth()) {
            width = getWidth() - MIN_SIZE_DELTA;
        }

        if (height > getHeight()) {
            height = getHeight() - MIN_SIZE_DELTA;
        }

        int leftOffset = (viewResolution.x - width) / 2;
        int topOffset = (viewResolution.y - height) / 2;
        // viewFinderOffset insets every side. An offset of 20 shrinks the centred rectangle by 40
        // px in each dimension.
        this.framingRect = new Rect(leftOffset + this.viewFinderOffset, topOffset + this.viewFinderOffset, leftOffset + width - this.viewFinderOffset, topOffset + height - this.viewFinderOffset);
    }

    @Override
    public Rect getFramingRect() {
        return this.framingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The frame stays null until a size change or setupViewFinder has computed it, so nothing
        // is drawn before layout.
        if (this.getFramingRect() != null) {
            drawMask(canvas);
            drawCorners(canvas);
            if (this.laserEnabled && !this.laserPaused) {
                this.drawLaserLine(canvas);
            } else {
                this.drawLaserBitmap(canvas);
            }

        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        // Only the new size matters; the frame is rebuilt from the view's current width and
        // height.
        this.updateFramingRect();
    }

    @Override
    public void setBorderAlpha(float alpha) {
        borderAlpha = alpha;
        // Maps 0..1 onto the paint's 0..255 alpha with truncation, so 0.5 gives 127.
        int colorAlpha = (int) (255.0f * alpha);
        borderPaint.setAlpha(colorAlpha);
    }

    @Override
    public void setBorderColor(int borderColor) {
        this.borderPaint.setColor(borderColor);
    }

    @Override
    public void setBorderCornerRadius(int borderCornersRadius) {
        // A CornerPathEffect rounds the joins of the corner paths with the given radius.
        this.borderPaint.setPathEffect(new CornerPathEffect((float) borderCornersRadius));
    }

    @Override
    public void setBorderCornerRounded(boolean isBorderCornersRounded) {
        // Chooses how the stroke joins at each corner point: rounded or cut off.
        if (isBorderCornersRounded) {
            this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
        } else {
            this.borderPaint.setStrokeJoin(Paint.Join.BEVEL);
        }
    }

    @Override
    public void setBorderLineLength(int borderLineLength) {
        // Read by drawCorners, so the new length appears on the next draw.
        this.borderLineLength = borderLineLength;
    }

    @Override
    public void setBorderStrokeWidth(int borderStrokeWidth) {
        this.borderPaint.setStrokeWidth((float) borderStrokeWidth);
    }

    @Override
    public void setLaserColor(int laserColor) {
        // drawLaserLine overwrites the alpha on every frame, so only the RGB part of this colour
        // persists on the line.
        this.laserPaint.setColor(laserColor);
    }

    @Override
    public void setLaserEnabled(boolean isLaserEnabled) {
        this.laserEnabled = isLaserEnabled;
    }

    @Override
    public void setMaskColor(int maskColor) {
        this.maskPaint.setColor(maskColor);
    }

    //设置扫描区域为正方形。
    @Override
    public void setSquareViewFinder(boolean set) {
        // Not applied until updateFramingRect runs again, for example through setupViewFinder or a
        // size change.
        this.squareViewFinder = set;
    }

    @Override
    public void setViewFinderOffset(int offset) {
        // Like the square flag, the offset is applied only when the frame is next recomputed.
        this.viewFinderOffset = offset;
    }
}
