package app.refresh;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新状态监听器
 */
public interface StateChangedListener {

    /**
     * 状态改变
     * @param refreshLayout 刷新/加载对象
     * @param oldState 旧状态
     * @param newState 新状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);
}
