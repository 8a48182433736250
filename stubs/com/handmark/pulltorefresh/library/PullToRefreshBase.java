// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library, not served): holds the
// refreshable view; when it can scroll no further in the set direction, a drag past the threshold and release
// starts a refresh (the listener is told), and onRefreshComplete() ends it. Each state change goes to the pull
// event listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * No header or footer layout is added, so a pull moves nothing on screen, unlike the library,
 * where a loading layout follows the finger and stays shown while refreshing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Has no MANUAL_REFRESH_ONLY, which the library's Mode offers.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * The library's State also has MANUAL_REFRESHING and OVERSCROLLING; they never occur here.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode pullDirection;
    private State state = State.RESET;
    private float downY;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 64 dp here; the library takes it from the size of its
        // header or footer layout.
        threshold = 64 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    public final void onRefreshComplete() {
        if (state != State.RESET) setState(State.RESET);
    }

    private boolean canPull(Mode direction) {
        return mode == direction || mode == Mode.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && canPull(Mode.PULL_FROM_START) && !refreshableView.canScrollVertically(-1)) {
                pullDirection = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && canPull(Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1)) {
                pullDirection = Mode.PULL_FROM_END;
            }
            if (pullDirection != null) {
                setState(State.PULL_TO_REFRESH);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullDirection == null || state == State.REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = Math.abs(ev.getY() - downY);
                State next = pulled >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != state) setState(next);
                return true;
            case MotionEvent.ACTION_UP:
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else {
                    setState(State.RESET);
                }
                pullDirection = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setState(State.RESET);
                pullDirection = null;
                return true;
            default:
                return true;
        }
    }

    private void setState(State state) {
        this.state = state;
        if (pullEventListener != null) pullEventListener.onPullEvent(this, state, pullDirection);
    }
}
