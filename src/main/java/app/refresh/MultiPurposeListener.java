package app.refresh;

import m1.f_2;
import m1.g_2;

/**
* 多用途监听器
*/
public interface MultiPurposeListener extends RefreshAndLoadListener, StateChangedListener {

    /**
     * Header 开始
     */
    void onHeaderStart(g_2 header, int headerHeight, int extendHeight);

    /**
     * Footer 开始
     */
    void onFooterStart(f_2 footer, int footerHeight, int extendHeight);

    /**
     * Header 移动
     * @param isDragging 是否在拖动
     * @param percent 拖动的百分比
     * @param offset 像素偏移量
     */
    void onHeaderMoving(g_2 header, boolean isDragging, float percent,
                        int offset, int headerHeight, int extendHeight);

    /**
     * Header 结束
     */
    void onHeaderFinish(g_2 header, int headerHeight, int extendHeight);

    /**
     * Footer 释放
     */
    void onFooterReleased(f_2 footer, boolean refreshToKeepFooterView);

    /**
     * Footer 移动
     * @param isDragging 是否在拖动
     * @param percent 拖动的百分比
     * @param offset 像素偏移量
     */
    void onFooterMoving(f_2 footer, boolean isDragging, float percent,
                        int offset, int footerHeight, int extendHeight);

    /**
     * Footer 结束
     */
    void onFooterFinish(f_2 footer, int footerHeight, int extendHeight);

    /**
     * Header 释放
     */
    void onHeaderReleased(g_2 header, boolean refreshToKeepHeaderView);
}
