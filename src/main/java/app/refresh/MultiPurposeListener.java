package app.refresh;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
* 多用途监听器
*/
public interface MultiPurposeListener extends RefreshAndLoadListener, StateChangedListener {

    /**
     * Header 开始
     */
    void onHeaderStart(RefreshHeader header, int headerHeight, int extendHeight);

    /**
     * Footer 开始
     */
    void onFooterStart(RefreshFooter footer, int footerHeight, int extendHeight);

    /**
     * Header 移动
     * @param isDragging 是否在拖动
     * @param percent 拖动的百分比
     * @param offset 像素偏移量
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent,
                        int offset, int headerHeight, int extendHeight);

    /**
     * Header 结束
     */
    void onHeaderFinish(RefreshHeader header, int headerHeight, int extendHeight);

    /**
     * Footer 释放
     */
    void onFooterReleased(RefreshFooter footer, boolean refreshToKeepFooterView);

    /**
     * Footer 移动
     * @param isDragging 是否在拖动
     * @param percent 拖动的百分比
     * @param offset 像素偏移量
     */
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent,
                        int offset, int footerHeight, int extendHeight);

    /**
     * Footer 结束
     */
    void onFooterFinish(RefreshFooter footer, int footerHeight, int extendHeight);

    /**
     * Header 释放
     */
    void onHeaderReleased(RefreshHeader header, boolean refreshToKeepHeaderView);
}
