package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import m1.f_2;
import m1.g_2;
import m1.j_2;

/**
 * Every callback here is an empty no-op, so a subclass overrides only the events it needs and
 * ignores the rest. Because it implements MultiPurposeListener, one instance can act as the
 * refresh, load-more and state-change listener at once.
 */
public class SimpleMultiPurposeListener implements MultiPurposeListener {

    @Override
    public void onLoadMore(@NonNull j_2 refreshLayout) {

    }

    @Override
    public void onHeaderStart(g_2 header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterStart(f_2 footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onFooterReleased(f_2 footer, boolean refreshToKeepFooterView) {

    }

    @Override
    public void onHeaderMoving(g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderFinish(g_2 header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onRefresh(@NonNull j_2 refreshLayout) {

    }

    @Override
    public void onFooterMoving(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(f_2 footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderReleased(g_2 header, boolean refreshToKeepHeaderView) {

    }


}
