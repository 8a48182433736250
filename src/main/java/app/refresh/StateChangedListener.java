package app.refresh;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import m1.j_2;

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
    void onStateChanged(@NonNull j_2 refreshLayout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);
}
