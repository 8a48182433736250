/*
 * Collects a complaint's category, reason and remark and merges them into one
 * ComplaintCreateReasonData. Call observeBillStatus first. It subscribes to CategoryConfig.json
 * and, on each emission, takes the way whose billStatusCode matches the status. It then publishes
 * that way's categories and clears any earlier choices. selectCategory publishes the chosen
 * category's reasons and clears the reason, while selectReason and setRemark fill in the rest.
 * result is rebuilt from all three current values whenever any of them changes.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.obvatra.zhongtong.module.complaint.model.Category
import cn.obvatra.zhongtong.module.complaint.model.CategoryConfig
import cn.obvatra.zhongtong.module.complaint.model.ComplaintCreateReasonData
import cn.obvatra.zhongtong.module.complaint.model.CreateReasonJson
import cn.obvatra.zhongtong.module.complaint.model.Reason
import cn.obvatra.zhongtong.module.complaint.model.emptyCategory
import cn.obvatra.zhongtong.module.complaint.model.emptyReason
import com.brivitro.base.viewmodel.BaseViewModel

/**
 * 选择原因、问题、备注
 */
class ComplaintCreateReasonViewModel : BaseViewModel() {

    /**
     * Holds the last status passed to observeBillStatus and stays null until the first call. It is
     * compared there to skip repeated subscriptions.
     */
    private var billStatus: Int? = null

    private val categoryData = MutableLiveData(emptyCategory)
    val category: LiveData<Category> = categoryData

    private val reasonData = MutableLiveData(emptyReason)
    val reason: LiveData<Reason> = reasonData

    private val categoryListData = MutableLiveData<List<Category>>()
    val categoryList: LiveData<List<Category>> = categoryListData

    private val reasonListData = MutableLiveData<List<Reason>>()
    val reasonList: LiveData<List<Reason>> = reasonListData

    private val remarkData = MutableLiveData("")

    /**
     * The sources only feed the mediator while result itself has an active observer. Each change
     * rebuilds the whole value, so selectCategory, which sets both the category and the reason,
     * publishes twice.
     */
    val result: LiveData<ComplaintCreateReasonData> = MediatorLiveData<ComplaintCreateReasonData>().also { mediator ->
        val observer = Observer<Any?> { publishResult(mediator) }
        mediator.addSource(reason, observer)
        mediator.addSource(category, observer)
        mediator.addSource(remarkData, observer)
    }

    private fun buildResult(): ComplaintCreateReasonData {
        // A missing category, reason or remark becomes an empty string, so the result never holds
        // null codes.
        val categoryCode = categoryData.value?.categoryCode ?: ""
        val reasonCode = reasonData.value?.reasonCode ?: ""
        val remark = remarkData.value ?: ""
        return ComplaintCreateReasonData(categoryCode, reasonCode, remark)
    }

    private var jsonObserver: Observer<CreateReasonJson>? = null

    /**
     * observeForever is not tied to a lifecycle, so the observer must be removed here. Otherwise
     * CategoryConfig.json would keep calling selectWay on this cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        jsonObserver?.let {
            CategoryConfig.json.removeObserver(it)
        }
    }

    /**
     * Repeating the same status returns early so a second observer is not added; a new status
     * removes the earlier observer and keeps the new one.
     */
    fun observeBillStatus(billStatus: Int) {
        if (this.billStatus == billStatus) {
            return
        }

        this.billStatus = billStatus
        jsonObserver?.let {
            CategoryConfig.json.removeObserver(it)
        }
        val observer = Observer<CreateReasonJson> {
            selectWay(billStatus, it)
        }
        jsonObserver = observer
        CategoryConfig.json.observeForever(observer)
    }

    private fun selectWay(billStatus: Int, json: CreateReasonJson) {
        // first throws NoSuchElementException if no way in the JSON has this billStatusCode.
        val way = json.wayList.first {
            billStatus == it.billStatusCode
        }
        // A null category list becomes empty. The category and reason are reset so that a choice
        // made under another status is not carried into this way's list.
        categoryListData.value = way.categoryList ?: emptyList()
        categoryData.value = emptyCategory
        reasonData.value = emptyReason
        reasonListData.value = emptyList()
    }

    fun setRemark(value: String) {
        remarkData.value = value
    }

    fun selectReason(reason: Reason) {
        reasonData.value = reason
    }

    /**
     * The reason is cleared and the reason list replaced, so a reason from the previous category
     * cannot stay selected.
     */
    fun selectCategory(type: Category) {
        categoryData.value = type
        reasonData.value = emptyReason
        reasonListData.value = type.reasonList ?: emptyList()
    }

    private fun publishResult(mediator: MediatorLiveData<ComplaintCreateReasonData>) {
        mediator.value = buildResult()
    }
}
