/*
 * Lets the user pick a courier and returns the choice to the calling screen. On start it reads the
 * selected courier id from the intent and asks the view model to load couriers. The observed list
 * becomes rows of three kinds: selectable couriers, couriers marked as left, and a trailing add
 * row. Tapping a selectable row returns that courier as the "EXPRESSMAN" extra and finishes. The
 * add row opens the scanner, and a scanned "bill" code is passed to bindExpressman. Success
 * returns the bound courier; failure shows an error dialog.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.AssignExpressman
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanAdd
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanLeave
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanMultiItem
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.ui.dialog.BindExpressmanErrorDialog
import cn.obvatra.zhongtong.module.send.viewmodel.AssignCourierViewModel
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import org.jetbrains.anko.startActivityForResult

class AssignExpressmanActivity : BaseMVVMActivity<AssignCourierViewModel>(R.layout.activity_assign_expressman) {
    companion object {
        /**
         * Passed to ScanSearchActivity and checked again in onActivityResult, so the scan result
         * can be told apart from other results.
         */
        const val SCAN_REQUEST_CODE = 100
    }

    /**
     * Id of the selected courier, compared with each row's data.id to choose the selected or
     * unselected icon. A tap on a selectable row overwrites it.
     */
    var expressmanCode: Int = 0

    /**
     * Each item type constant is registered with its own row layout, and convert branches on the
     * item's concrete class to fill that layout.
     */
    val adapter: BaseMultiItemQuickAdapter<AssignExpressmanMultiItem, BaseViewHolder> =
        object : BaseMultiItemQuickAdapter<AssignExpressmanMultiItem, BaseViewHolder>() {
        init {
            addItemType(ITEM_TYPE_ASSIGN_EXPRESSMAN, R.layout.item_assign_expressman)
            addItemType(ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE, R.layout.item_assign_expressman_leave)
            addItemType(ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD, R.layout.item_assign_expressman_add)
        }

        override fun convert(helper: BaseViewHolder, item: AssignExpressmanMultiItem) {
            when (item) {
                is AssignExpressman -> {
                    helper.getView<View>(R.id.select).setBackgroundResource(
                        if (expressmanCode == item.data.id) R.mipmap.icon_selected else R.mipmap.icon_unselected
                    )
                    helper.getView<TextView>(R.id.name).text = item.data.name
                    helper.getView<TextView>(R.id.expressman_branch).text =
                        "${item.data.siteProvince}-${item.data.siteCity}-${item.data.siteDistrict}"
                    // The tap stores the new id and redraws the list, then finishes with the
                    // tapped courier's data as the "EXPRESSMAN" result.
                    helper.getView<View>(R.id.background).setOnClick {
                        expressmanCode = item.data.id
                        notifyDataSetChanged()
                        setResult(Activity.RESULT_OK, Intent().putExtra("EXPRESSMAN", item.data))
                        finish()
                    }
                }
                is AssignExpressmanLeave -> {
                    helper.getView<TextView>(R.id.name).text = item.data.name
                    helper.getView<TextView>(R.id.expressman_branch).text =
                        "${item.data.siteProvince}-${item.data.siteCity}-${item.data.siteDistrict}"
                }
                is AssignExpressmanAdd -> {
                    helper.getView<View>(R.id.background).setOnClick {
                        // The pattern ".*" matches any scanned text, so the failure text given
                        // here is only a parameter for the scanner.
                        startActivityForResult<ScanSearchActivity>(
                            SCAN_REQUEST_CODE,
                            "regexFailureText" to "请扫描正确的二维码",
                            "regex" to ".*"
                        )
                    }
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Falls back to 0 when the caller passes no "EXPRESSMAN_CODE".
        expressmanCode = intent.getIntExtra("EXPRESSMAN_CODE", 0)
        mViewModel.loadExpressmen()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.title_assign_courier)
        findViewById<RecyclerView>(R.id.courier_recycle).adapter = adapter
        // Each emission of the loaded list rebuilds all rows through renderExpressmen.
        mViewModel.expressmen.observe(this) { renderExpressmen(it) }
    }

    /**
     * There are three outcomes. An empty list shows the no-courier message with only an add row. A
     * list where every courier has left shows the leave message, with leave rows plus an add row.
     * Any other list hides the message. For example, [A active, B left] becomes
     * [AssignExpressman(A), AssignExpressmanLeave(B), AssignExpressmanAdd].
     */
    private fun renderExpressmen(list: List<ExpressManResp>) {
        if (list.isEmpty()) {
            findViewById<TextView>(R.id.message).visibility = View.VISIBLE
            findViewById<View>(R.id.message_close).visibility = View.VISIBLE
            findViewById<TextView>(R.id.message).text = getString(R.string.no_binding_courier)
            adapter.setNewInstance(mutableListOf<AssignExpressmanMultiItem>(AssignExpressmanAdd()))
        } else {
            // Reached only with a non-empty list, so all() here means at least one courier exists
            // and every one is marked isDimission.
            if (list.all { it.isDimission }) {
                findViewById<TextView>(R.id.message).visibility = View.VISIBLE
                findViewById<View>(R.id.message_close).visibility = View.VISIBLE
                findViewById<TextView>(R.id.message).text = getString(R.string.courier_leave)
                adapter.setNewInstance(arrayListOf<AssignExpressmanMultiItem>().apply {
                    addAll(list.map { AssignExpressmanLeave(it) })
                    add(AssignExpressmanAdd())
                })
            } else {
                findViewById<TextView>(R.id.message).visibility = View.GONE
                findViewById<View>(R.id.message_close).visibility = View.GONE
                adapter.setNewInstance(arrayListOf<AssignExpressmanMultiItem>().apply {
                    addAll(list.map {
                        if (!it.isDimission) AssignExpressman(it) else AssignExpressmanLeave(it)
                    })
                    add(AssignExpressmanAdd())
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only result code 3 for the scan request, with non-null data, is handled. Any other
            // result is ignored.
            resultCode == 3 && requestCode == SCAN_REQUEST_CODE && data != null -> {
                val qrCode = data.getStringExtra("bill")
                // The first lambda receives an error message and shows the dialog. The trailing
                // lambda receives the bound courier.
                mViewModel.bindExpressman(qrCode, { msg ->
                    var str = "${msg}，推荐您使用官方取件，进行系统智能调度。"
                    BindExpressmanErrorDialog().apply {
                        arguments = Bundle().apply { putSerializable("eventMessage", str.toEventMessage()) }
                    }.withSubmitBlock {
                        // Confirming the dialog finishes with RESULT_OK but no "EXPRESSMAN" extra,
                        // so the caller gets no courier from this path.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }.showInActivity(this@AssignExpressmanActivity)
                }) {
                    Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()
                    mViewModel.loadExpressmen()
                    // The courier returned by the bind call is sent back under the same
                    // "EXPRESSMAN" key that a row tap uses.
                    setResult(Activity.RESULT_OK, Intent().putExtra("EXPRESSMAN", it))
                    finish()
                }
            }
        }
    }

    override fun setListener() {
        super.setListener()
        // Closing hides both the message and its close button. The next render shows them again if
        // the list is empty or every courier has left.
        findViewById<View>(R.id.message_close).setOnClick {
            findViewById<View>(R.id.message_close).visibility = View.GONE
            findViewById<TextView>(R.id.message).visibility = View.GONE
        }
    }
}
