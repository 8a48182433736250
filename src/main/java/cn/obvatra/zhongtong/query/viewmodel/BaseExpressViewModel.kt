/*
 * Loads a paged list into a load-more adapter and keeps refresh, load-more and load status in
 * step. getData picks the page (1 on refresh, else the next one) and hands off to the subclass's
 * getSpecificData only when no request is running and the page is within the known total.
 * executeRequest's callbacks then set the total page count, roll the page back on error, update
 * the adapter's load-more state and append the mapped items to mList. mIsRequest is shared across
 * these steps: getData sets it and doFinal clears it. mAdapter must be assigned before any of
 * these methods run.
 */
package cn.obvatra.zhongtong.query.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.query.model.FilterEntity
import cn.obvatra.zhongtong.query.model.resp.IExpressResult
import com.brivitro.base.model.HttpResult
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.storage.SpUtill
import io.reactivex.Observable

abstract class BaseExpressViewModel<T> : BaseQueryViewModel() {

    /**
     * Set just before getSpecificData and cleared in doFinal or getData's else branch; while true,
     * refresh only ends the indicator and getData starts no request.
     */
    private var mIsRequest = false
    protected var mPageIndex = 0
    protected val mList = mutableListOf<T>()
    lateinit var mAdapter: BaseSingleAdapter<T>
    /**
     * Starts at DEFAULT_PAGE_COUNT so the first page always passes the bound; each success that
     * carries paging data replaces it with the server's total.
     */
    private var mTotalPage = DEFAULT_PAGE_COUNT
    val mFilterEntity = FilterEntity()

    private val mData = MutableLiveData<List<T>>()

    abstract fun getSpecificData()

    // Pages are only requested for a logged-in user.
    fun getData() {
        if (!SpUtill.getInstance().isLogin) {
            return
        }
        // Refresh restarts at page 1; otherwise the next page, e.g. after page 3 a load-more asks
        // for 4.
        if (mRefreshStatus.value == RefreshStatus.REFRESHING) {
            mPageIndex = 1
        } else {
            mPageIndex++
        }
        // Past the total (e.g. totalPage 4, index now 5) or while a request is in flight,
        // load-more is ended and any refresh finished instead.
        if (mPageIndex <= mTotalPage && !mIsRequest) {
            mIsRequest = true
            getSpecificData()
        } else {
            mIsRequest = false
            mAdapter.loadMoreModule?.loadMoreEnd()
            mRefreshStatus.value = RefreshStatus.FINISH
        }
    }

    fun loadMore() {
        // A load-more during a refresh is only acknowledged, so the page counter is not moved
        // while page 1 loads.
        if (mRefreshStatus.value == RefreshStatus.REFRESHING) {
            mAdapter.loadMoreModule?.loadMoreComplete()
            return
        }
        // FINISH makes getData take the next page rather than resetting to 1.
        mRefreshStatus.value = RefreshStatus.FINISH
        getData()
    }

    // Drops the shown items and reloads from the first page.
    fun login() {
        mList.clear()
        mAdapter.setDiffNewData(mList.toMutableList())
        refresh()
    }

    fun refresh() {
        // A refresh during a request just stops the indicator; the running request completes as
        // usual.
        if (mIsRequest) {
            mRefreshStatus.value = RefreshStatus.FINISH
            return
        }
        mRefreshStatus.value = RefreshStatus.REFRESHING
        // Resetting the total keeps a stale smaller total from blocking page 1.
        mTotalPage = DEFAULT_PAGE_COUNT
        getData()
    }

    fun updateSearch(keyword: String? = null) {
        mFilterEntity.keyword = keyword
        refresh()
    }

    open fun Observable<HttpResult<IExpressResult<T>>>.executeRequest(
        success: (List<T>.() -> List<T>?)? = null
    ) {
        // The loading indicator shows only while nothing is listed; success maps the raw items,
        // and a null mapper or null result appends nothing.
        val loadMoreModule = mAdapter.loadMoreModule
        request(
            this,
            isLoading = mList.isEmpty(),
            doFinal = {
                mIsRequest = false
            },
            doError = {
                if (mPageIndex == 1 && mList.isEmpty()) {
                    mLoadStatus.value = LoadStatus.FAIL
                }
                mPageIndex--
                if (mRefreshStatus.value == RefreshStatus.REFRESHING) {
                    mRefreshStatus.value = RefreshStatus.FINISH
                } else {
                    loadMoreModule?.loadMoreFail()
                }
            },
            doFailure = {
                mData.value = emptyList()
                mPageIndex--
                if (mRefreshStatus.value == RefreshStatus.REFRESHING) {
                    mRefreshStatus.value = RefreshStatus.FINISH
                }
                loadMoreModule?.loadMoreEnd()
            },
            doSuccess = {
                if (pageIndex == null || totalPage == null || items == null) {
                    if (mRefreshStatus.value == RefreshStatus.REFRESHING) {
                        mRefreshStatus.value = RefreshStatus.FINISH
                        mList.clear()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        loadMoreModule?.loadMoreEnd()
                    }
                } else {
                    if (mTotalPage != totalPage) {
                        mTotalPage = totalPage!!
                    }
                    // On the last page (e.g. 4 of 4) load-more is ended, else re-armed.
                    if (pageIndex == totalPage) {
                        loadMoreModule?.loadMoreEnd()
                    } else {
                        loadMoreModule?.loadMoreComplete()
                    }
                    // Old items stay visible until the refresh response arrives, then are
                    // replaced.
                    if (mRefreshStatus.value == RefreshStatus.REFRESHING) {
                        mRefreshStatus.value = RefreshStatus.FINISH
                        mList.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                }
                val newItems = if (success != null) {
                    success(items ?: emptyList()) ?: emptyList()
                } else {
                    emptyList()
                }
                mList.addAll(newItems)
                mLoadStatus.value =
                    if (mList.isEmpty()) LoadStatus.EMPTY else LoadStatus.SUCCESS
                mAdapter.setDiffNewData(mList.toMutableList())
            })

    }

    companion object {
        /**
         * Large enough to act as no limit until the server reports a total.
         */
        const val DEFAULT_PAGE_COUNT = 10000
    }
}
