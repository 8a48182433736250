package app.refresh;

/**
 * 刷新/加载可用状态监听器
 */
public interface StateListener {

    /**
     * 刷新/加载可用状态改变
     * @param enabled 是否可用
     */
    void onEnabledChanged(boolean enabled, boolean top);

}
