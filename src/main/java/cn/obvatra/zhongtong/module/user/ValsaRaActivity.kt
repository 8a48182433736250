/*
 * Lists the user's waybill accounts under a header that shows their count, with an empty-state
 * layout set on the adapter. initData asks the view model to load the list, and the observer set
 * in dataBindView writes each result into the adapter and header. Default changes and unbinding
 * are only sent to the view model, and the list shown here changes only when the observed data
 * does. A RESULT_OK return from AddValsaRaActivity triggers a reload.
 */
package cn.obvatra.zhongtong.module.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.module.user.adapter.ValsaRaAdapter
import cn.obvatra.zhongtong.module.user.model.ValsaRaListResp
import cn.obvatra.zhongtong.module.user.viewmodel.ValsaRaViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment

import kotlinx.android.synthetic.main.activity_sheet_account.*

import org.jetbrains.anko.internals.AnkoInternals

class ValsaRaActivity : BaseMVVMActivity<ValsaRaViewModel>(R.layout.activity_sheet_account) {

    private var adapter = ValsaRaAdapter()
    /**
     * Set in initView and written in onResultChanged, so it relies on initView running before the
     * first list result is delivered.
     */
    private lateinit var mTvHead: TextView

    override fun dataBindView() {
        super.dataBindView()
        // Each emitted list replaces the adapter contents and the header text.
        mViewModel.getAccountList().observe(this) { onResultChanged(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mViewModel.loadValsaRaList()
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "电子面单账号"
        rvOrderList.adapter = adapter
        mTvHead = View.inflate(this, R.layout.view_sheet_account_top, null) as TextView
        adapter.addHeaderView(mTvHead)
        adapter.setEmptyView(R.layout.view_sheet_account_empty)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads, whatever the request code; the only request started here uses
        // 100.
        if (resultCode == Activity.RESULT_OK) {
            mViewModel.loadValsaRaList()
        }
    }

    override fun setListener() {
        super.setListener()
        // The adapter reports child clicks only for registered ids. onItemChildClick branches on
        // these same three ids.
        adapter.addChildClickViewIds(R.id.llDelete, R.id.ivSelect, R.id.tvSelected)
        btnAddSheet.setOnClickListener { onSubmitClick(it) }
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(quickAdapter, view, position)
        }
    }

    private fun onResultChanged(resp: ValsaRaListResp) {
        adapter.setList(resp.items)
        adapter.notifyDataSetChanged()
        // The header ends with the item count; for example, three accounts give (3), and an empty
        // list gives (0).
        mTvHead.text = "星辰快递网点账号(${resp.items.size})"
    }

    private fun onSubmitClick(view: View) {
        // Started for a result so that a successful add comes back through onActivityResult and
        // reloads the list.
        AnkoInternals.internalStartActivityForResult(
            this,
            AddValsaRaActivity::class.java,
            100,
            arrayOf()
        )
    }

    /**
     * The adapter parameter is the adapter that reported the click; the row itself is read from
     * this.adapter at the same position.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ivSelect, R.id.tvSelected -> {
                // The only remaining default account cannot be switched off
                if (adapter.data.size == 1 && this.adapter.data[position].isDefault == 1) {
                    showLastAccountDialog()
                } else {
                    // Any other tap, including one on the current default while other accounts
                    // exist, sends that row's waybill account to the view model.
                    mViewModel.setDefaultValsaRa(this.adapter.data[position].wayBillAccount)
                }
            }

            R.id.llDelete -> {
                showDeleteDialog(this.adapter.data[position].wayBillAccount)
            }
        }
    }

    /**
     * No block is attached, so closing this dialog changes nothing.
     */
    private fun showLastAccountDialog() {
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    title = "提示",
                    content = "该面单当前为唯一使用状态面单，无法关闭，否则将导致无法打印",
                    submit = "我知道了"
                )
            )
        ).showInActivity(this)
    }


    private fun showDeleteDialog(wayBillAccount: String) {
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    title = "提示",
                    content = "确认删除网点账号信息吗？"
                )
            )
        ).withSubmitBlock {
            // Nothing is unbound until the user confirms; the account is captured when the dialog
            // is built.
            mViewModel.unbindValsaRa(wayBillAccount)
        }.showInActivity(this)
    }
}
