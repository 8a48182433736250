package cn.obvatra.zhongtong.mvp.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The child is pulled past the scroll edge by half the finger's travel within one drag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BounceScrollViewTest {

    private static void touch(BounceScrollView view, int action, float y) {
        view.handleTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    @Test
    public void aNewDragAtTheTopStartsFromItsOwnFingerPosition() {
        BounceScrollView view = new BounceScrollView(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication());
        child.setMinimumHeight(300);
        view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        view.onFinishInflate();
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        // a scroll in the middle of the content ends with no bounce offset
        view.scrollTo(0, 50);
        touch(view, MotionEvent.ACTION_MOVE, 500);
        touch(view, MotionEvent.ACTION_UP, 500);

        // back at the top, a new drag's first move at y 100 does not move the child
        view.scrollTo(0, 0);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100);
        assertEquals(0, child.getTop());
        // a 40px pull down then moves it 20px
        touch(view, MotionEvent.ACTION_MOVE, 140);
        assertEquals(20, child.getTop());
    }
}
