/*
 * Runs paged loading of an express list, where subclasses start the call in createRequest and
 * usually build it with executeRequest. Filter changes and refreshes go through restartLoading,
 * which marks the list as refreshing and calls loadPage. loadPage moves pageIndex and replaces any
 * pending request. The executeRequest callbacks then roll the index back on failure or empty
 * pages, end or complete load-more, and rebuild items, totalCount and the summary. The adapter
 * must be set before any of this runs, since every path touches it.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.FilterEntity
import cn.obvatra.zhongtong.module.query.model.resp.IExpressResult
import cn.obvatra.zhongtong.module.send.utils.colorAll
import com.brivitro.base.ext.getViewColor
import com.brivitro.base.model.HttpResult
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.common.AppCache
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import app.network.observer.BaseResultObserver

abstract class BaseExpressViewModel<T> : BaseQueryViewModel() {
    companion object {
        /**
         * Upper page bound used until a response reports the real page count, so early loadPage
         * calls pass the pageIndex <= totalPage check.
         */
        const val DEFAULT_PAGE_LIMIT = 10000
    }

    /**
     * Replaced by the response's totalPage; once pageIndex passes it, loadPage ends load-more
     * without sending a request.
     */
    private var totalPage: Int = DEFAULT_PAGE_LIMIT
    protected var pageIndex: Int = 0
    /**
     * Page index saved when a refresh starts, put back if that refresh fails.
     */
    private var pageIndexBeforeRefresh: Int = 0
    protected var totalCount: Int = 0
    private var requestObserver: DisposableObserver<IExpressResult<T>>? = null
    /**
     * True after a time or keyword change, so the next request shows the loading view even when
     * items exist; refreshList and onLoadMore clear it.
     */
    private var filterChanged: Boolean = false
    lateinit var adapter: BaseSingleAdapter<T>
    val filter = FilterEntity()
    private val itemsLiveData = MutableLiveData<List<T>>()
    protected val items: MutableList<T> = mutableListOf()
    private val summary = MutableLiveData<CharSequence>("")
    private var timeDescription = "近一个月"

    fun updateTimeRange(startTime: String?, endTime: String?, timeDes: String) {
        filterChanged = true
        timeDescription = timeDes
        filter.startTime = startTime
        filter.endTime = endTime
        restartLoading()
    }

    abstract fun createRequest(): BaseResultObserver<IExpressResult<T>>

    protected fun updateSummary() {
        if (totalCount > 0) {
            // For a SendExpressViewModel with totalCount 12 the text reads 您近一个月寄出的快递共12件, with
            // the number coloured through the adapter's RecyclerView.
            summary.postValue(
                SpannableStringBuilder("您")
                    .append(timeDescription)
                    .append(
                        if (this is SendExpressViewModel) {
                            "寄出"
                        } else {
                            "收到"
                        }
                    )
                    .append("的快递共")
                    .append(
                        totalCount.toString().colorAll(
                            adapter.recyclerView.getViewColor(R.color.base_blue)
                        )
                    )
                    .append("件")
            )
        } else {
            summary.postValue("")
        }
    }

    open fun Observable<HttpResult<IExpressResult<T>>>.executeRequest(
        success: (List<T>.() -> List<T>)? = null
    ): BaseResultObserver<IExpressResult<T>> {
        val loadMoreModule = adapter.loadMoreModule
        return executeResult(
            showLoading = items.isEmpty() || filterChanged,
            onFail = {
                if (pageIndex == 1 && items.isEmpty()) {
                    loadStatus.value = LoadStatus.FAIL
                }
                // A failed refresh keeps the shown items, so paging goes on from their last page.
                pageIndex = if (refreshStatus.value == RefreshStatus.REFRESHING) pageIndexBeforeRefresh else pageIndex - 1
                if (refreshStatus.value == RefreshStatus.REFRESHING) {
                    refreshStatus.value = RefreshStatus.FINISH
                } else {
                    loadMoreModule.loadMoreFail()
                }
            },
            onSuccessEmpty = {
                itemsLiveData.value = emptyList()
                pageIndex--
                if (refreshStatus.value == RefreshStatus.REFRESHING) {
                    // On refresh an empty page means the whole list is empty, so items, totalCount
                    // and summary are cleared; during load-more it only means there are no further
                    // pages.
                    refreshStatus.value = RefreshStatus.FINISH
                    this@BaseExpressViewModel.items.clear()
                    adapter.notifyDataSetChanged()
                    loadStatus.value = LoadStatus.EMPTY
                    this@BaseExpressViewModel.totalCount = 0
                    updateSummary()
                } else {
                    loadMoreModule.loadMoreEnd()
                }
            },
            onSuccess = { it.run {
                // With full paging info the server's totalPage is kept, and load-more ends when
                // the returned page is the last, e.g. page 3 of 3.
                if (this.pageIndex != null && this.totalPage != null && this.items != null) {
                    if (this@BaseExpressViewModel.totalPage != this.totalPage) {
                        this@BaseExpressViewModel.totalPage = this.totalPage!!
                    }
                    if (this.pageIndex == this.totalPage) {
                        loadMoreModule.loadMoreEnd()
                    } else {
                        loadMoreModule.loadMoreComplete()
                    }
                    // Old items are cleared only after a successful refresh, so they stay visible
                    // while it loads and if it fails.
                    if (refreshStatus.value == RefreshStatus.REFRESHING) {
                        refreshStatus.value = RefreshStatus.FINISH
                        this@BaseExpressViewModel.items.clear()
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // Without paging fields, a load-more response counts as the last page.
                    if (refreshStatus.value == RefreshStatus.REFRESHING) {
                        refreshStatus.value = RefreshStatus.FINISH
                        this@BaseExpressViewModel.items.clear()
                        adapter.notifyDataSetChanged()
                    } else {
                        loadMoreModule.loadMoreEnd()
                    }
                }
                // 只有传入 success 时才会把返回的数据加入列表
                val validItems = success?.invoke(this.items.orEmpty()) ?: emptyList()
                this@BaseExpressViewModel.items.addAll(validItems)
                // EMPTY when success kept nothing and no earlier items remain.
                loadStatus.value = if (this@BaseExpressViewModel.items.isEmpty()) {
                    LoadStatus.EMPTY
                } else {
                    LoadStatus.SUCCESS
                }
                this@BaseExpressViewModel.totalCount = this.totalCount!!
                updateSummary()
                adapter.setDiffNewData(this@BaseExpressViewModel.items)
            } }
        )
    }

    fun loadPage() {
        if (AppCache.getInstance().isLogin()) {
            if (refreshStatus.value == RefreshStatus.REFRESHING) {
                pageIndexBeforeRefresh = pageIndex
                pageIndex = 1
            } else {
                pageIndex++
            }
            // After page 3 of 3, a further load-more raises pageIndex to 4 and lands in the else
            // branch.
            if (pageIndex <= totalPage) {
                // 取消尚未结束的上一次请求
                if (requestObserver != null) {
                    if (!requestObserver!!.isDisposed) {
                        requestObserver?.dispose()
                    }
                    requestObserver = null
                    // Resets the load view before the replacement request starts.
                    loadStatus.value = LoadStatus.UNDO
                }
                // The observer is kept so that a later loadPage can cancel it.
                requestObserver = createRequest()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
                refreshStatus.value = RefreshStatus.FINISH
            }
        }
    }

    val summaryLiveData: MutableLiveData<CharSequence>
        get() = summary

    fun onLoadMore() {
        filterChanged = false
        // During a refresh, load-more is acknowledged without a request, so the two never move
        // pageIndex at the same time.
        if (refreshStatus.value == RefreshStatus.REFRESHING) {
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            refreshStatus.value = RefreshStatus.FINISH
            loadPage()
        }
    }

    /**
     * Also removes header views before reloading from page 1.
     */
    fun resetList() {
        items.clear()
        adapter.removeAllHeaderView()
        adapter.notifyDataSetChanged()
        refreshList()
    }

    fun refreshList() {
        filterChanged = false
        restartLoading()
    }

    private fun restartLoading() {
        refreshStatus.value = RefreshStatus.REFRESHING
        totalPage = DEFAULT_PAGE_LIMIT // 设置一个较大的分页数量
        loadPage()
    }

    fun updateKeyword(keyword: String? = null) {
        filterChanged = true
        filter.keyword = keyword
        restartLoading()
    }
}
