/*
 * A bottom-anchored dialog for choosing a courier. The view model loads couriers, and an observer
 * turns them into a list of rows for the multi-type adapter. Tapping a selectable row stores its
 * id in selectedId, redraws the list, passes the courier (or null for the "none" row) to
 * submitListener and dismisses. The add and empty rows open ScanSearchActivity with request code
 * 100. onActivityResult then sends the scanned code to the view model to bind a courier, and on
 * success reloads the list.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.Observer
import app.annotation.InheritedClassMarker
import app.dialog.HintDialogProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.send.model.AssignExpressman
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanAdd
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanEmpty
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanLeave
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanMultiItem
import cn.obvatra.zhongtong.module.send.model.AssignExpressmanNONE
import cn.obvatra.zhongtong.module.send.model.ChooseExpressEntity
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN_EMPTY
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_ASSIGN_EXPRESSMAN_NONE
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.viewmodel.AssignCourierViewModel
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment
import com.brivitro.oldbase.ToastUtils
import kotlinx.android.synthetic.main.dialog_choose_expressman.*
import org.jetbrains.anko.internals.AnkoInternals

@InheritedClassMarker(HintDialogProvider::class)
class ChooseExpressmanDialog : BaseMVVMDialogFragment<AssignCourierViewModel>(R.layout.dialog_choose_expressman) {
    /**
     * When true, the observer leaves out the "none" row, so a courier must be picked.
     */
    private var exclusiveExpress: Boolean = false
    var selectedExpressman: ExpressManResp? = null
    var addressInfo: AddressInfo? = null

    /**
     * Stands for "no courier": the "none" row counts as selected while selectedId equals this -1,
     * and tapping that row resets selectedId to it and submits null.
     */
    val defaultExpressmanId = -1
    var selectedId: Int = defaultExpressmanId

    /**
     * Each row type registered below must match a branch in convert. A type with no branch gets
     * its layout but no binding.
     */
    val adapter =
        object : BaseMultiItemQuickAdapter<AssignExpressmanMultiItem, BaseViewHolder>() {
            init {
                addItemType(ITEM_TYPE_ASSIGN_EXPRESSMAN, R.layout.item_assign_expressman)
                addItemType(ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE, R.layout.item_assign_expressman_leave)
                addItemType(ITEM_TYPE_ASSIGN_EXPRESSMAN_ADD, R.layout.item_assign_expressman_addnew)
                addItemType(
                    ITEM_TYPE_ASSIGN_EXPRESSMAN_EMPTY,
                    R.layout.item_assign_expressman_empty
                )
                addItemType(
                    ITEM_TYPE_ASSIGN_EXPRESSMAN_NONE,
                    R.layout.item_assign_expressman_none
                )
            }

            override fun convert(helper: BaseViewHolder, item: AssignExpressmanMultiItem) {
                when (item) {
                    is AssignExpressman ->
                        with(helper) {
                            // Shows the selected icon only on the row whose courier id equals
                            // selectedId. For example, with selectedId 7, only courier 7's row is
                            // marked.
                            getView<View>(R.id.select).setBackgroundResource(
                                if (selectedId != item.data.id) R.mipmap.icon_unselected else R.mipmap.icon_selected
                            )
                            getView<TextView>(R.id.name).text = item.data.name
                            getView<TextView>(R.id.address).text =
                                "${item.data.siteProvince}-${item.data.siteCity}-${item.data.siteDistrict}"

                            // The order matters: selectedId is updated before
                            // notifyDataSetChanged, so the redraw moves the mark. The listener
                            // then gets the courier before the dialog closes.
                            getView<View>(R.id.background).setOnClick {
                                selectedId = item.data.id
                                notifyDataSetChanged()
                                submitListener?.onSubmit(item.data)
                                dismissAllowingStateLoss()
                            }
                            if (item.data.isVacation) {
                                getView<TextView>(R.id.vacation_tv).visibility = View.VISIBLE
                            } else {
                                getView<TextView>(R.id.vacation_tv).visibility = View.GONE
                            }
                            // Shows the address warning when the courier's province, city or
                            // district differs from the sender address. The check runs only when
                            // addressInfo was supplied.
                            addressInfo?.let { addressInfo ->
                                if (addressInfo.province == item.data.siteProvince && addressInfo.city == item.data.siteCity && addressInfo.district == item.data.siteDistrict) {
                                    getView<TextView>(R.id.address_error_tv).visibility = View.GONE
                                } else {
                                    getView<TextView>(R.id.address_error_tv).visibility = View.VISIBLE
                                }
                            }

                        }
                    is AssignExpressmanLeave -> helper.apply {
                        getView<TextView>(R.id.name).text = item.data.name
                    }
                    is AssignExpressmanAdd -> helper.apply {
                        setScanListener(this)
                    }
                    is AssignExpressmanEmpty -> helper.apply {
                        setScanListener(this)
                    }
                    is AssignExpressmanNONE -> helper.apply {
                        // This row is marked while selectedId still holds the -1 default, so a
                        // caller with no preset courier sees it chosen.
                        getView<View>(R.id.select).setBackgroundResource(if (selectedId != defaultExpressmanId) R.mipmap.icon_unselected else R.mipmap.icon_selected)
                        getView<View>(R.id.background).setOnClick {
                            selectedId = defaultExpressmanId
                            notifyDataSetChanged()
                            submitListener?.onSubmit(null)
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }

    /**
     * Both the add and empty rows use this. The 100 passed here is the request code
     * onActivityResult checks for. The ".*" pattern accepts any scanned text.
     */
    private fun setScanListener(holder: BaseViewHolder) {
        holder.getView<View>(R.id.scan_tv).setOnClick {
            // Guards against a detached fragment, since requireActivity would throw without an
            // activity.
            if (activity != null) {
                startActivityForResult(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        ScanSearchActivity::class.java,
                        arrayOf(
                            "regexFailureText" to "请扫描正确的二维码",
                            "regex" to ".*"
                        )
                    ),
                    100
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()

        // Runs only when the dialog was opened with an event message. The cast throws
        // ClassCastException if that event is not a ChooseExpressEntity.
        eventMessage?.let {
            val entity = it.event as ChooseExpressEntity
            mTvTitle.text = entity.title
            mBtnSubmit.visibility = View.GONE
            // A preset courier's id preselects its row, and a missing courier falls back to -1.
            selectedId = entity.mExpressMan?.id ?: defaultExpressmanId
            exclusiveExpress = entity.isExclusiveExpress
            addressInfo = entity.addressBean
        }


        courier_recycle.adapter = adapter
        // An empty result shows just the empty row. Otherwise, for example, with A active and B
        // dismissed and not exclusive, the rows are [none, A, B as left, add].
        mViewModel.expressmen.observe(this, Observer {
            if (it.isEmpty()) {
                adapter.setNewInstance(mutableListOf(AssignExpressmanEmpty()))
            } else {
                adapter.setNewInstance(
                    mutableListOf<AssignExpressmanMultiItem>().apply {
                        if (!exclusiveExpress) add(AssignExpressmanNONE())
                        // when every courier has left, all of them are shown as left
                        addAll(if (it.none { !it.isDimission }) {
                            it.map(::AssignExpressmanLeave)
                        } else {
                            it.map { expressman ->
                                if (expressman.isDimission) AssignExpressmanLeave(expressman) else AssignExpressman(
                                    expressman
                                )
                            }
                        })
                        add(AssignExpressmanAdd())
                    }
                )
            }
        })
        // Loading starts after the observer is attached, so the first result is delivered to it.
        mViewModel.loadExpressmen()
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        super.onClickFromViewProvider(view)
        when (view.id) {
            // Closing with the close icon reports null to the listener, the same as picking the
            // "none" row.
            R.id.mIvClose -> {
                submitListener?.onSubmit(null)
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with code 3 for request 100 is handled. Any other result, such as a
        // cancelled scan, is ignored.
        if (resultCode == 3 && requestCode == 100) {
            data?.let { mIntent ->
                val qrCode = mIntent.getStringExtra("bill")
                // The first callback appends its text to a fixed sentence and shows it in
                // BindExpressmanErrorDialog, whose submit reports null. The second shows a toast,
                // reloads the list and passes its value to the listener.
                mViewModel.bindExpressman(
                    qrCode,
                    {
                        val message = "$it，推荐您使用官方取件，进行系统智能调度。".toEventMessage()
                        // Class.newInstance creates the dialog by reflection, which needs a public
                        // no-argument constructor.
                        BindExpressmanErrorDialog::class.java.newInstance()
                            .apply {
                                arguments = Bundle().apply {
                                    putSerializable("eventMessage", message)
                                }
                            }
                            .withSubmitBlock { submitListener?.onSubmit(null) }
                            .showInFragment(this@ChooseExpressmanDialog)
                    },
                    {
                        ToastUtils.showAppToast(context, "绑定成功")
                        mViewModel.loadExpressmen()
                        submitListener?.onSubmit(it)
                    }
                )
            }
        }
    }

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

}
