/*
 * Runs the waybill search screen: a text field, a right-side icon, a cancel/query button and a
 * search history list supplied by SearchViewModel. The text watcher sets a hasText flag. That flag
 * decides whether the icon clears the field or opens the scanner, and whether the button searches
 * or closes the screen. Typing, history taps, the keyboard search action and scan results all end
 * in searchWaybill. History loads in initData and reaches the adapter through the results LiveData
 * observed in dataBindView.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isBillNumber
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.ext.loginActivity
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.ui.adapter.SearchAdapter
import cn.obvatra.zhongtong.module.query.viewmodel.SearchViewModel
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.showKeyboardForView
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.intentFor

class SearchActivity : BaseMVVMActivity<SearchViewModel>(R.layout.activity_search),
    SearchAdapter.SearchItemListener, OnItemChildClickListener {

    /**
     * True while the field holds non-blank text. Both click handlers read it, so the icon and the
     * button act on the current field state.
     */
    private var hasText = false

    override fun initBar() {
        super.initBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initView() {
        super.initView()
        mRvContent.adapter = mViewModel.adapter
        mEtContent.showKeyboardForView()

    }

    override fun setListener() {
        super.setListener()
        mViewModel.adapter.setSearchItemListener(this)

        mViewModel.adapter.setOnItemChildClickListener(this)
        mEtContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty, so it shows the scan icon, and the button
                // then closes the screen instead of searching.
                s?.run {
                    if (s.isNullOrBlank()) {
                        hasText = false
                        mIvSearchRight.setImageResource(R.mipmap.icon_search_scan)
                        mTvCancel.text = "取消"
                    } else {
                        hasText = true
                        mIvSearchRight.setImageResource(R.mipmap.icon_waybill_search_close)
                        mTvCancel.text = "查询"
                    }
                }
                // Runs on every edit, including setText calls from history taps and scan results.
                // A null Editable is passed as an empty string.
                mViewModel.addHistory(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mIvSearchRight.setOnClick {
            if (hasText) {
                mEtContent.setText("")
            } else {
                // onActivityResult does not check request code 1; it reacts only to result code 3.
                startActivityForResult(
                    Intent(this, ScanSearchActivity::class.java), 1
                )
            }
        }
        mTvCancel.setOnClick {
            if (hasText) {
                searchWaybill()
            } else finish()
        }
        mEtContent.setOnEditorActionListener { v, actionId, _ -> onSearchEditorAction(v, actionId) }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mViewModel.queryAll()
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.results.observe(this) { mViewModel.adapter.updateHistory(it) }
    }

    override fun onSearchChildClick(childView: View, searchEntity: SearchChildEntity) {
        val content = searchEntity.title
        // The close icon id comes from the com.brivitro.framework.zrn R class, not this app's R.
        if (childView.id == com.brivitro.framework.zrn.R.id.ivClose) {
            mViewModel.delete(searchEntity)
        } else {
            // Titles equal to these two string resources open the order list instead of starting a
            // waybill search.
            if (content == getString(R.string.text_search_send)
                || content == getString(R.string.text_search_receiver)
            ) {
                goOrderList(content)
            } else {
                // Setting the text fires the watcher, so hasText is true before searchWaybill
                // reads the field. The cursor is then moved to the end.
                mEtContent.setText(content)
                mEtContent.setSelection(content.length)
                searchWaybill()
            }


        }
    }

    private fun searchWaybill() {
        val content = mEtContent.text.toString()
        // A value that fails isBillNumber only shows an error toast, and nothing is added to the
        // saved searches.
        if (content.isBillNumber()) {
            startLoginActivity(intentFor<WaybillDetailsFirstActivity>("eventMessage" to OrderBillReq(content).toEventMessage()))
            // Runs after the details screen is started, so only valid numbers are saved and
            // refresh the history list.
            mViewModel.updateAndQuery(content)
        } else {
            onToast(getString(R.string.toast_error_bill));
        }
    }

    private fun goOrderList(content: String) {
        loginActivity<NewExpressActivity>("eventMessage" to content.toEventMessage())
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the tvOption child asks for confirmation, and deleteAll runs only when the dialog's
        // submit action fires.
        if (view.id == R.id.tvOption) {
            BaseDialogFragment.create<CommonDialog>(
                CommonDialog.DialogBean("提示", "确认删除全部历史记录？", isOneButton = false).toEventMessage()
            )
                .withSubmitBlock {
                    mViewModel.deleteAll()
                }
                .showInActivity(this)
        }
    }

    private fun onSearchEditorAction(v: TextView, actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchWaybill()
            // Returning true consumes the search action. Any other IME action returns false, so
            // the default handling applies.
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request that returns result code 3 with a bill extra is handled. The scanned value
        // fills the field and is searched like typed text.
        if (resultCode == 3 && data != null) {
            data.getStringExtra("bill")?.let {
                mEtContent.setText(it)
                mEtContent.setSelection(it.length)
                searchWaybill()
            }
        }
    }
}
