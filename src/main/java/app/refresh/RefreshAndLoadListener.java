package app.refresh;

/**
 * 监听刷新和加载事件
 */
public interface RefreshAndLoadListener extends RefreshListener, LoadMoreListener {
}
