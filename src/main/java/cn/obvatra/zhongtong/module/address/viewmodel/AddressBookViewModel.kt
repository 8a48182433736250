/*
 * Runs a paged, searchable address list held in mAdapter. refresh, search and load-more each set
 * the page index on the shared request, then call loadAddressList. That call's callbacks replace
 * or append rows and publish load and refresh states. mAdapter is lateinit, so it must be assigned
 * before setupLoadMore or any load. Setting a default and deleting use the same service and change
 * the adapter only on an empty successful result.
 */
package cn.obvatra.zhongtong.module.address.viewmodel

import app.address.api.AddressManageApi
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.req.AddressInfoReq
import cn.obvatra.zhongtong.module.address.model.req.DeleteAddressReq
import cn.obvatra.zhongtong.module.address.ui.adapter.SenderAddressAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.ztohttp.ext.createService

class AddressBookViewModel : HttpViewModel() {

    /**
     * setDefaultAddress acts only when this is a SenderAddressAdapter.
     */
    lateinit var mAdapter: BaseQuickAdapter<AddressInfo, BaseViewHolder>

    private var pageIndex = 1
    private var pageSize = 10

    /**
     * Shared by every list call. The keyword survives refresh and is replaced only by search.
     */
    var request: AddressInfoReq = AddressInfoReq(pageIndex, pageSize)

    val addressService: AddressManageApi = createService(AddressManageApi::class.java)

    fun setupLoadMore() {
        mAdapter.loadMoreModule.preLoadNumber = 1
        // Load-more only advances the page. Rows are appended later in loadAddressList's success
        // branch.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }
    }

    private fun loadNextPage() {
        // The counter moves first. The fail branch steps it back, so a retry asks for the same
        // page.
        pageIndex += 1
        request.pageIndex = pageIndex
        loadAddressList()
    }

    fun refresh() {
        pageIndex = 1
        request.pageIndex = pageIndex
        loadAddressList()
    }

    fun search(keyword: String?) {
        // A new keyword restarts at page 1, so the results replace the rows instead of being
        // appended.
        pageIndex = 1
        request.pageIndex = pageIndex
        request.keyword = keyword
        loadAddressList()
    }

    fun setDefaultAddress(position: Int) {
        if (mAdapter is SenderAddressAdapter) {
            val senderAdapter = mAdapter as SenderAddressAdapter
            val selectedIndex = senderAdapter.findDefaultIndex()
            // Choosing the row that is already the default sends no request.
            if (selectedIndex != position) {
                val model = mAdapter.data[position]
                model.isDefault = true
                // The adapter's default marker moves only through the empty-result callback; nothing is
                // done on success or fail here.
                addressService.updateAddress(model).executeResult(onSuccessEmpty = {
                    senderAdapter.setDefaultPosition(position)
                })
            }
        }
    }

    fun deleteAddress(id: String, position: Int) {
        // The row is removed only in the empty-result callback, and the empty state is shown once the
        // last row is gone.
        addressService.deleteAddress(DeleteAddressReq(id)).executeResult(onSuccessEmpty = {
            mAdapter.removeAt(position)
            if (mAdapter.data.isEmpty()){
                loadStatus.value = LoadStatus.EMPTY
            }
        })
    }


    fun loadAddressList() {
        // The loading indicator appears only while the adapter has no rows, which is the first
        // fill.
        addressService.listAddresses(request).executeResult(showLoading = mAdapter.data.isEmpty(), onFail = {
            if (pageIndex > 1) {
                // If page 3 fails, pageIndex goes back to 2, and the next load-more requests page
                // 3 again.
                pageIndex--
                mAdapter.loadMoreModule.loadMoreFail()
            } else {
                loadStatus.value = LoadStatus.FAIL
            }
            if (refreshStatus.value == RefreshStatus.REFRESHING) {
                refreshStatus.value = RefreshStatus.FINISH
            }
        }, onSuccessEmpty = {
            if (pageIndex > 1) {
                // An empty later page keeps the current rows visible. An empty first page shows
                // the empty state.
                loadStatus.value = LoadStatus.SUCCESS
            } else {
                loadStatus.value = LoadStatus.EMPTY
            }
            mAdapter.loadMoreModule.loadMoreEnd()
            if (refreshStatus.value == RefreshStatus.REFRESHING) {
                refreshStatus.value = RefreshStatus.FINISH
            }
        }, onSuccess = { it.run {
            // Here this is the response. For example, page 3 of 3 stops further load-more, while
            // page 2 of 3 allows it.
            if (this.pageIndex >= this.totalPageCount) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }
            // The label is needed because the response has its own pageIndex.
            if (this@AddressBookViewModel.pageIndex > 1) {
                this.items?.let { items -> mAdapter.addData(items) }
                loadStatus.value = LoadStatus.SUCCESS
            } else {
                // Page 1 comes from refresh or search, so setList replaces all existing rows.
                mAdapter.setList(this.items)
                loadStatus.value = if (this.items.isNullOrEmpty()) LoadStatus.EMPTY else LoadStatus.SUCCESS
            }
            // All three callbacks close an active refresh, so the pull indicator always stops.
            if (refreshStatus.value == RefreshStatus.REFRESHING) {
                refreshStatus.value = RefreshStatus.FINISH
            }
        } })
    }


}
