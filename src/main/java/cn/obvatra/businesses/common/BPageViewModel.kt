/*
 * Holds a paged list for a screen: loadData fetches page 1 and replaces the list, while loadMore
 * fetches the page after the last loaded one and appends to it. Both publish through data and
 * hasMore, and hasMore goes false once a page comes back null or empty.
 */
package cn.obvatra.businesses.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.obvatra.businesses.api.bbus.entity.BPageResult
import cn.obvatra.businesses.viewmodel.BHttpViewModel
import com.brivitro.base.model.RefreshStatus
import com.brivitro.loadview.LoadStatus
import com.brivitro.net.BHttpResult
import io.reactivex.Observable

abstract class BPageViewModel<T> : BHttpViewModel() {

    abstract val pageRequest: (page: Int) -> Observable<BHttpResult<BPageResult<T>>>

    private val hasMoreState = MutableLiveData(false)
    val hasMore: LiveData<Boolean> = hasMoreState

    /**
     * Last page loaded successfully; it only advances on success, so a failed loadMore asks for
     * the same page again.
     */
    private var page = 1
    private val mutableData = MutableLiveData<List<T>>()
    val data: LiveData<List<T>> = mutableData

    fun setData(newData: List<T>?) {
        mutableData.value = newData
    }

    fun loadData() {
        val firstPage = 1
        pageRequest.invoke(firstPage).executeResult(
            showLoading = mutableData.value.isNullOrEmpty(),
            onFail = {
                // Only show the failure page when nothing has been loaded yet
                if (mutableData.value.isNullOrEmpty())
                    loadStatus.value = LoadStatus.FAIL
            },
            onFinish = { refreshStatus.value = RefreshStatus.FINISH },
        ) {
            // A null or empty page means nothing further can be loaded.
            hasMoreState.value = it?.data.orEmpty().isNotEmpty()
            this.page = firstPage
            mutableData.value = it?.data
        }
    }

    fun loadMore(fail: () -> Unit) {
        val nextPage = page + 1
        pageRequest(nextPage).executeResult(showLoading = mutableData.value.isNullOrEmpty(), onFail = { fail() }) {
            hasMoreState.value = it?.data.orEmpty().isNotEmpty()
            this.page = nextPage
            // Builds a fresh list from the held items plus the new page, e.g. 20 held and 10
            // fetched give 30 items, leaving the old list untouched.
            mutableData.value = mutableListOf<T>().apply {
                addAll(mutableData.value.orEmpty())
                addAll(it?.data.orEmpty())
            }
        }
    }

}
