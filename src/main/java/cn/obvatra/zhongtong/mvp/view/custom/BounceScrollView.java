/*
 * Lets the single child of a NestedScrollView be dragged past the top or bottom scroll edge and
 * springs it back on release. While the view is at an edge, each move shifts the child by half the
 * finger travel. The child's bounds before its first shift are kept in originalRect, and a
 * non-empty originalRect marks an active offset until resetPosition restores those bounds.
 */
package cn.obvatra.zhongtong.mvp.view.custom;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class BounceScrollView extends NestedScrollView {

    private View contentView;    // scrollView 的唯一子 view
    private Rect originalRect = new Rect();
    private float lastTouchY;
    private boolean pulling = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        // The first child is taken once inflation is done; with no child, contentView stays null
        // and touches get only ordinary scrolling.
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null)
            handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void handleTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (isOffset()) {
                    // 手指抬起的时候，复位
                    resetPosition();
                }
                pulling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                int deltaY = (int) (lastTouchY - nowY);
                // The first move after a release only records its position, because lastTouchY
                // still holds the previous gesture's value, so its delta is zeroed.
                if (!pulling) {
                    // 一旦用户开始下拉或者上拉，则默认为正在滑动
                    deltaY = 0;
                }
                lastTouchY = nowY;

                // The child is shifted only at an edge, by half the delta truncated toward zero: a
                // finger moving down 40 px gives deltaY -40, so top and bottom each grow by 20,
                // while a 1 px delta moves nothing.
                if (isAtScrollEdge()) {
                    if (originalRect.isEmpty()) {
                        // 如果原始位置是空的话，先保存contentView的状态
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }

                    // 开启偏移
                    contentView.layout(contentView.getLeft(), contentView.getTop() - (deltaY / 2),
                            contentView.getRight(), contentView.getBottom() - (deltaY / 2));
                }
                pulling = true;
                break;
            default:
                break;
        }

    }

    /**
     * 复位
     */
    public void resetPosition() {
        // The animation's start is read from the child's current top before the relayout below
        // moves it back; clearing originalRect afterwards makes isOffset false until the next
        // shift.
        TranslateAnimation trans = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        trans.setDuration(200);
        contentView.startAnimation(trans);

        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }


    public boolean isOffset() {
        return !originalRect.isEmpty();
    }

    public boolean isAtScrollEdge() {
        // contentView比自身要大的话，才表示孩子contentView的显示区域大于等于实际显示区域，才有滚动到边界的情况发生
        int dY = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // For a 1500 px child in a 1000 px view, dY is 500, so scrollY 0 or 500 counts as an edge;
        // a child shorter than the view gives a negative dY, which leaves scrollY 0 as the only
        // edge.
        if (scrollY == 0 || scrollY == dY) {
            return true;
        }
        return false;
    }
}
