package listener

import app.loadview.callback.LoadViewClickListener
import com.brivitro.viewprovider.ViewClickListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 集多个事件监听接口于一身的事件集线器。
 */
interface ClickListener : OnViewClickListener, OnViewLongClickListener, LoadViewClickListener, OnRefreshListener, ViewClickListener
