package app.listeners

import app.loadview.callback.LoadViewClickListener
import app.refresh.RefreshListener
import com.brivitro.viewprovider.ViewProviderListener

/**
 * 集多个事件监听接口于一身的事件集线器。
 */
interface ViewEventHub : ViewClickListener, ViewLongClickListener, LoadViewClickListener, RefreshListener, ViewProviderListener
