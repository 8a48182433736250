/*
 * Loads a server-paged list into LiveData, with subclasses supplying how to request a given page.
 * loadData asks for page 1 and replaces the list; loadMore asks for the page after the last one
 * the server reported and appends to the list. Both set hasMore and pageIndex from the response.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.complaint.model.resp.PageResult
import com.brivitro.base.model.HttpResult
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import io.reactivex.Observable

/**
 * Builds the request for one page index.
 */
typealias CreateRequest<T> = (Int) -> Observable<HttpResult<PageResult<T>>>

abstract class PageViewModel<T> : HttpViewModel() {
    // Page number the server last returned, not the one requested.
    private var pageIndex = 1

    private val hasMore = MutableLiveData(false)
    val hasMoreLiveData: LiveData<Boolean> = hasMore

    private val items = MutableLiveData<List<T>?>()
    val itemsLiveData: LiveData<List<T>?> = items

    abstract fun createRequest(): (Int) -> Observable<HttpResult<PageResult<T>>>

    fun loadData() {
        val firstPage = 1
        createRequest().invoke(firstPage).executeResult(
            showLoading = items.value.isNullOrEmpty(),
            onFinish = {
                refreshStatus.value = RefreshStatus.FINISH
            },
            onFail = {
                if (items.value.isNullOrEmpty()) {
                    // The fail screen appears only when no items are shown.
                    loadStatus.value = LoadStatus.FAIL
                }
            },
            onSuccess = {
                hasMore.value = it.pageIndex < it.totalPage
                pageIndex = it.pageIndex
                items.value = it.items
            }
        )
    }

    fun loadMore(fail: () -> Unit) {
        // hasMore is pageIndex < totalPage: page 2 of 3 gives true, page 3 of 3 gives false. A
        // failure leaves pageIndex unchanged, so a retry asks for the same page.
        createRequest().invoke(pageIndex + 1).executeResult(
            showLoading = items.value.isNullOrEmpty(),
            onFail = {
                fail()
            },
            onSuccess = {
                hasMore.value = it.pageIndex < it.totalPage
                pageIndex = it.pageIndex
                val list = arrayListOf<T>()
                items.value?.run(list::addAll)
                list.addAll(it.items)
                items.value = list
            }
        )
    }
}
