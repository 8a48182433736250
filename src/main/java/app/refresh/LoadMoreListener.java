package app.refresh;

import androidx.annotation.NonNull;

import m1.j_2;

/**
 * 加载更多监听器
 */
public interface LoadMoreListener {
    void onLoadMore(@NonNull j_2 refreshLayout);
}
