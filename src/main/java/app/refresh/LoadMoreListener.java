/*
 * Declares the single callback a refresh layout calls when the user asks to load more.
 */
package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 加载更多监听器
 */
public interface LoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
