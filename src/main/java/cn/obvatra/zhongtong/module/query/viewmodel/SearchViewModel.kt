/*
 * Backs a search screen by holding a sectioned adapter of suggestion and history rows, keeping
 * search history in a local database and sending a waybill order request. Each history change runs
 * its database call on the IO dispatcher inside viewModelScope, then gives the returned list to
 * the adapter. Any database exception becomes an empty list. queryAll publishes stored entries
 * through the results LiveData rather than the adapter.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.dao.ZtoDatabase
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity
import cn.obvatra.zhongtong.module.query.model.SearchEntity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.adapter.SearchAdapter
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.ExpressApi

class SearchViewModel : HttpViewModel() {

    private val api = createService<ExpressApi>()

    /**
     * Built lazily, so the first method that touches adapter also creates its two starting
     * sections and registers tvOption child clicks.
     */
    val adapter by lazy {
        val searchAdapter = SearchAdapter()
        searchAdapter.addChildClickViewIds(R.id.tvOption)
        searchAdapter.setNewInstance(
                mutableListOf(
                        SearchEntity(title = "推荐搜索", data = mutableListOf(
                                SearchChildEntity(BaseApplication.context.getString(R.string.text_search_send), false),
                                SearchChildEntity(BaseApplication.context.getString(R.string.text_search_receiver), false)
                        )),
                        SearchEntity(title = "搜索历史", option = "清空")
                )
        )
        searchAdapter
    }

    /**
     * Starts with an empty list, so observers never receive null before queryAll posts a value.
     */
    val results: MutableLiveData<List<SearchChildEntity>> = MutableLiveData(mutableListOf())

    fun delete(searchChildEntity: SearchChildEntity) {
        viewModelScope.launch {
            val all: List<SearchChildEntity>? = withContext(Dispatchers.IO) {
                try {
                    ZtoDatabase.instance.searchDao.deleteAndList(searchChildEntity)
                } catch (e: Exception) {
                    mutableListOf<SearchChildEntity>()
                }
            }
            adapter.updateHistory(all)
        }
    }

    fun deleteAll() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { ZtoDatabase.instance.searchDao.deleteAll() }
            // Passes null rather than a list once the table has been cleared.
            adapter.updateHistory(null)
        }
    }

    /**
     * Only changes the adapter in memory, with no database write.
     */
    fun addHistory(waybill: String) {
        adapter.addHistory(waybill)
    }

    fun queryAll() {
        viewModelScope.launch {
            val queryAll = withContext(Dispatchers.IO) {
                try {
                    ZtoDatabase.instance.searchDao.queryAll()
                } catch (e: Exception) {
                    mutableListOf<SearchChildEntity>()
                }
            }
            results.postValue(queryAll)
        }
    }

    /**
     * With a null wayBill, saveWaybill(null) still returns the stored history, and the network
     * request is skipped.
     */
    fun updateAndQuery(wayBill: String? = null) {
        viewModelScope.launch {
            val searchByWaybill = withContext(Dispatchers.IO) {
                try {
                    ZtoDatabase.instance.searchDao.saveWaybill(wayBill).toMutableList()
                } catch (e: Exception) {
                    mutableListOf<SearchChildEntity>()
                }
            }
            // drop the entry past the tenth history item
            if (searchByWaybill.size > 10) {
                // Example: 11 saved entries put index 10 out, leaving 10 rows.
                searchByWaybill.removeAt(10)
            }
            adapter.updateHistory(searchByWaybill)
        }
        if (wayBill != null) {
            // Sent right after launch, so the request does not wait for the history save to
            // finish.
            api.orderBill(OrderBillReq(wayBill)).execute(showLoading = false, checkFail = { _: String, _: String -> false })
        }
    }

}
