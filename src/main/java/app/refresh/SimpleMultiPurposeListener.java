/*
 * Gives an empty implementation of every MultiPurposeListener callback: refresh, load-more, state
 * changes, and header and footer start, move, release and finish. A caller can subclass it and
 * override only the events it needs.
 */
package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Every override has an empty body and none calls another. Overriding one method therefore never
 * changes when or whether the others run, and an event that is not overridden is silently dropped.
 */
public class SimpleMultiPurposeListener implements MultiPurposeListener {

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onHeaderStart(RefreshHeader header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterStart(RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    /**
     * Satisfies the RestrictTo-marked state callback from StateChangedListener, so state
     * transitions reach this class and do nothing.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, boolean refreshToKeepFooterView) {

    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader header, boolean refreshToKeepHeaderView) {

    }


}
