package app.refresh;

import androidx.annotation.NonNull;

import m1.j_2;

/**
 * 刷新监听器
 */
public interface RefreshListener {
    /**
     * 刷新
     */
    void onRefresh(@NonNull j_2 refreshLayout);
}
