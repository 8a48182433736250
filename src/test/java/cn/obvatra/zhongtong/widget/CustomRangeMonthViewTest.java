/*
 * Renders CustomRangeMonthView into a bitmap and checks pixels after two taps pick a
 * Monday-to-Wednesday range. The view is measured seven cells wide and left to choose its own
 * height; the cell height is that height divided by six rows. Taps go straight to
 * dispatchTouchEvent and performClick, because the view is never attached to a window. Each sample
 * point is placed a few pixels inside or outside a circle or cell edge.
 */
package cn.obvatra.zhongtong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.obvatra.zhongtong.R;

/** A range picked on the month grid is drawn as two blue end circles joined by a band. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomRangeMonthViewTest {

    /**
     * Fixes the column width: the view is measured at exactly 7 × 100 = 700 px, so column i spans
     * i×100 to i×100+99.
     */
    private static final int CELL_WIDTH = 100;

    /**
     * The canvas is filled white first, so any pixel the view does not paint reads exactly
     * Color.WHITE in the assertions.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** a touch on the view (not attached to a window, so the click is performed here, not posted) */
    private static void tap(View view, float x, float y) {
        // The down event and the click come first; ACTION_CANCEL then ends the gesture without an
        // up event, so the view's own touch handling does not add a second click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.performClick();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    @Test
    public void aRangePickedMondayToWednesdayIsDrawnAsEndCirclesJoinedByABand() {
        Context context = RuntimeEnvironment.getApplication();
        CustomRangeMonthView view = new CustomRangeMonthView(context);
        // An UNSPECIFIED height lets the view choose its own height, from which cellHeight is
        // derived below.
        view.measure(View.MeasureSpec.makeMeasureSpec(7 * CELL_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int cellHeight = view.getMeasuredHeight() / 6;
        draw(view);

        // the third row (Sunday first) always holds days 9..21 of the month shown
        int cy = 2 * cellHeight + cellHeight / 2;
        // x = 150 is the centre of the second column, Monday with Sunday first; the next tap, at x
        // = 350, is Wednesday.
        tap(view, CELL_WIDTH + 50, cy);
        tap(view, 3 * CELL_WIDTH + 50, cy);
        Bitmap bitmap = draw(view);

        int blue = ContextCompat.getColor(context, R.color.base_blue);
        // Integer division first: with 100 px cells this gives 100 / 5 * 2 = 40, so the circle
        // spans 110..190 across Monday's cell.
        int radius = Math.min(CELL_WIDTH, cellHeight) / 5 * 2;
        // The sample is 5 px inside the top of the circle (cy − 35 for a radius of 40), above
        // where the band runs, so only the circle can colour it.
        assertEquals("Monday's circle", blue, bitmap.getPixel(CELL_WIDTH + 50, cy - radius + 5));
        assertEquals("Wednesday's circle", blue, bitmap.getPixel(3 * CELL_WIDTH + 50, cy - radius + 5));
        // x = 203 lies in Tuesday's cell, 3 px right of its left edge, where only the band is
        // drawn.
        int band = bitmap.getPixel(2 * CELL_WIDTH + 3, cy);
        assertNotEquals("Tuesday's band", Color.WHITE, band);
        // x = 197 is right of Monday's circle, which ends at 190, but still in Monday's cell, so
        // the band must start inside the first day.
        assertEquals("the band leaves Monday to the right", band, bitmap.getPixel(2 * CELL_WIDTH - 3, cy));
        assertEquals("the band reaches Wednesday from the left", band, bitmap.getPixel(3 * CELL_WIDTH + 3, cy));
        // x = 103 is left of Monday's circle, which starts at 110, so the band must not run out to
        // the left.
        assertEquals("nothing left of Monday's circle", Color.WHITE, bitmap.getPixel(CELL_WIDTH + 3, cy));
        // x = 397 is past Wednesday's circle, which ends at 390, so the band stops at the last
        // picked day.
        assertEquals("nothing right of Wednesday's circle", Color.WHITE, bitmap.getPixel(4 * CELL_WIDTH - 3, cy));
        assertEquals("Thursday is not picked", Color.WHITE, bitmap.getPixel(4 * CELL_WIDTH + 50, cy - radius + 5));
    }
}
