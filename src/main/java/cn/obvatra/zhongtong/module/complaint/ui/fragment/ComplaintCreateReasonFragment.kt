/*
 * Lets the user pick a complaint category and a reason and type a remark, passing each choice to
 * ComplaintCreateReasonViewModel, whose result a host reads through reasonLiveData. The view
 * model's category and reason lists feed two adapters, and a section is hidden when its list is
 * empty. A tap toggles a selection by comparing it with the view model's current value. The bill
 * status comes from the event message or later from setOtherAndStatus. The remark box caps input
 * at 200 characters, strips characters in the emoji ranges and shows a counter once the trimmed
 * text reaches 10 characters.
 */
package cn.obvatra.zhongtong.module.complaint.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.module.complaint.model.Category
import cn.obvatra.zhongtong.module.complaint.model.ComplaintCreateReasonData
import cn.obvatra.zhongtong.module.complaint.model.CreateReasonBillStatusCode
import cn.obvatra.zhongtong.module.complaint.model.Reason
import cn.obvatra.zhongtong.module.complaint.model.emptyCategory
import cn.obvatra.zhongtong.module.complaint.model.emptyReason
import cn.obvatra.zhongtong.module.complaint.ui.adapter.ComplaintCreateAdapter
import cn.obvatra.zhongtong.module.complaint.viewmodel.ComplaintCreateReasonViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import kotlinx.android.synthetic.main.fragment_complaint_create_reason.*
import service.CustomerServiceUrls

class ComplaintCreateReasonFragment : BaseMVVMFragment<ComplaintCreateReasonViewModel>(R.layout.fragment_complaint_create_reason) {

    /**
     * Only used to build the human-agent URL; stays null when the event message carries no String.
     */
    var other: String? = null

    /**
     * Lazy, so mViewModel must exist on first use; the adapter gets the same category holder whose
     * value onCategoryClick compares against.
     */
    val typeAdapter: ComplaintCreateAdapter<Category> by lazy { ComplaintCreateAdapter(mViewModel.category) }

    val reasonAdapter: ComplaintCreateAdapter<Reason> by lazy { ComplaintCreateAdapter(mViewModel.reason) }


    /**
     * The InputFilter callback ignores the range arguments and returns the whole source with every
     * regex match removed, so pasted text is cleaned as well as typed text.
     */
    private fun filterEmoji(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val emojiRegex = "[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]".toRegex()
        return source.replace(emojiRegex, "")
    }

    private fun onCategoryClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = typeAdapter.data[position]
        // Category "G" offers a hand-over to a human agent instead of being selected
        if (item.categoryCode == "G") {
            BaseDialogFragment.create<CommonDialog>(
                CommonDialog.DialogBean("提示", "是否需要转人工服务为您继续处理？", "暂不处理", "转人工").toEventMessage()
            ).withSubmitBlock {
                CommonWebActivity.launch(activity, "人工客服", CustomerServiceUrls.getUrl(other))
            }.showInFragment(this)
            // Runs right after the dialog is shown, whatever the user picks, so "G" never stays
            // selected through this path.
            mViewModel.selectCategory(emptyCategory)
        } else {
            // Picks between emptyCategory and the tapped item, depending on whether the tapped
            // item equals the current selection, so a second tap on the same row clears it.
            mViewModel.selectCategory((item == mViewModel.category.value).ifElseValue(emptyCategory, item))
        }
    }

    private fun onReasonClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = reasonAdapter.data[position]
        mViewModel.selectReason((item == mViewModel.reason.value).ifElseValue(emptyReason, item))
    }

    private fun onCategoryListChanged(list: List<Category>) {
        when (list.isEmpty()) {
            true -> mSelectComplaintType.visibility = View.GONE
            else -> mSelectComplaintType.visibility = View.VISIBLE
        }
        typeAdapter.setNewInstance(list.toMutableList())
    }

    private fun onReasonListChanged(list: List<Reason>) {
        // An empty reason list also hides the remark editor, because a remark is only asked for
        // alongside a reason.
        when (list.isEmpty()) {
            true -> {
                mSelectComplaintReason.visibility = View.GONE
                mEvaluationEditView.visibility = View.GONE
            }
            else -> {
                mSelectComplaintReason.visibility = View.VISIBLE
                mEvaluationEditView.visibility = View.VISIBLE
            }
        }
        reasonAdapter.setNewInstance(list.toMutableList())
    }

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        // Falls back to the Default status code when there is no event message or its event is not
        // an Int.
        val billStatus = eventMessage?.event as? Int ?: CreateReasonBillStatusCode.Default.code
        mViewModel.observeBillStatus(billStatus)
        other = eventMessage?.other as? String
    }

    override fun initView() {
        super.initView()
        mRvSelectComplaintType.adapter = typeAdapter
        mRvSelectComplaintReason.adapter = reasonAdapter

        // The 200 limit matches the "/200" counter shown in afterTextChanged.
        mEvaluationEdit.filters = arrayOf(InputFilter.LengthFilter(200), InputFilter(::filterEmoji))
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        mEvaluationEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The threshold uses trimmed length but the counter shows raw length: "
                // abcdefghij " has 10 trimmed characters and shows "13/200", while "  abc  " shows
                // the minimum-length prompt.
                when ((s?.toString() ?: "").trim().length >= 10) {
                    true -> {
                        mEvaluationEditLength.text = "${(s?.toString() ?: "").length}/200"
                    }
                    else -> {
                        mEvaluationEditLength.text = "至少输入10个字"
                    }
                }
                // The raw, untrimmed text goes to the view model on every change, even below the
                // 10-character threshold.
                mViewModel.setRemark(s.toString())
            }
        })
        typeAdapter.setOnItemClickListener(::onCategoryClick)
        reasonAdapter.setOnItemClickListener(::onReasonClick)
    }

    override fun observeEvents() {
        super.observeEvents()
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        mViewModel.categoryList.observe(this, Observer(::onCategoryListChanged))
        mViewModel.reasonList.observe(this, Observer(::onReasonListChanged))
    }

    val reasonLiveData: LiveData<ComplaintCreateReasonData> get() = mViewModel.result


    /**
     * Lets a host change the agent URL input and re-run the status lookup after the fragment is
     * built; mViewModel must already be available.
     */
    fun setOtherAndStatus(other: String?, status: Int) {
        this.other = other
        mViewModel.observeBillStatus(status)
    }
}
