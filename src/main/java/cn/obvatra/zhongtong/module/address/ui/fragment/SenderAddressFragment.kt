/*
 * Shows the sender address book as a list and lets the user search, copy, edit, delete or mark
 * entries as default. The page type read from the incoming event message decides how a row click
 * behaves: type 2 toggles rows for a multi-select confirmed by a button, and types 1, 8, 5 and 6
 * return the tapped address to the calling activity. The fragment creates one adapter and hands
 * the same instance to the view model, so both read and update the same list. Any successful
 * result from the add or edit page, and any pull-to-refresh, asks the view model to reload.
 */
package cn.obvatra.zhongtong.module.address.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.logFragmentEvent
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.address.ui.adapter.SenderAddressAdapter
import cn.obvatra.zhongtong.module.address.viewmodel.AddressBookViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.showToast
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_sender_address.*
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 发件人地址簿
 */
class SenderAddressFragment :
    BaseMVVMFragment<AddressBookViewModel>(R.layout.fragment_sender_address), LoadMoreModule {

    /**
     * Stays 0 when no event message arrives, in which case a row click matches no branch and only
     * logs.
     */
    private var pageType: Int = 0

    /**
     * Created in initView, and reading it before then throws.
     */
    private lateinit var mAdapter: SenderAddressAdapter

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        // The event must hold an Int, or this cast throws.
        eventMessage?.let {
            pageType = it.event as Int
        }
    }

    override fun initView() {
        super.initView()
        mAdapter = SenderAddressAdapter()
        if (pageType == 2) {
            mAdapter.isEditMode = true
            btnConfirm.visibility = View.VISIBLE
        }
        // The view model keeps this same adapter, so loads, default changes and deletions in the
        // view model show up in this fragment's list. The address type is set on the request
        // before the first load runs.
        mViewModel.apply {
            mAdapter = this@SenderAddressFragment.mAdapter
            rvList.adapter = this.mAdapter
            setupLoadMore()
            request.addressType = 1
        }.run { loadAddressList() }
    }

    override fun onLoadViewFail(v: View) {
        super.onLoadViewFail(v)
        mViewModel.loadAddressList()
    }

    override fun onEmptyClick(v: View) {
        super.onEmptyClick(v)
        mViewModel.loadAddressList()
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        etContent.setOnEditorActionListener(::onEditorSearch)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Emptying the box, including through the clear icon, hides that icon and calls
                // search with null. Typed text only starts a search when the keyboard's search
                // action fires.
                if (s.isNullOrEmpty()) {
                    ivSearchDelete.visibility = View.GONE
                    mViewModel.search(null)
                } else {
                    ivSearchDelete.visibility = View.VISIBLE
                }
                // Logged on every text change, so one typed word records several events.
                logFragmentEvent("address_book_sender_search_click")
            }
        })
        ivSearchDelete.setOnClickListener(::clearSearchInput)
        mViewModel.mAdapter.setOnItemClickListener(::handleItemClick)
        mViewModel.mAdapter.setOnItemLongClickListener(::copyAddress)
        mViewModel.mAdapter.setOnItemChildClickListener(::handleChildClick)
        btnConfirm.setOnClickListener(::confirmSelection)
        btnAddAddress.setOnClickListener(::openAddAddress)
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        logFragmentEvent("address_book_sender_select_click")
        when (pageType) {
            2 -> {
                // Clicking a row flips whether it is in the selection, checked by list membership.
                // Clicking the same row twice leaves it unselected.
                val list = mAdapter.selectedAddresses
                if (list.contains(mAdapter.data[position])) {
                    list.remove(mAdapter.data[position])
                } else {
                    list.add(mAdapter.data[position])
                }
                // Redraws every row so the selection marks match the list.
                adapter.notifyDataSetChanged()
                // For example, picking three rows enables the button and shows "确定(3)". Removing
                // the last one disables it again.
                btnConfirm.isEnabled = mAdapter.selectedAddresses.size > 0
                btnConfirm.text = "确定(${mAdapter.selectedAddresses.size})"
            }

            1, 8, 5, 6 -> {
                // 选中后关闭页面，返回地址信息
                val intent = Intent()
                // The row model must be Serializable for this cast to succeed.
                intent.putExtra("address", mAdapter.data[position] as Serializable)
                // If the fragment is no longer attached, no result is set and nothing closes.
                activity?.run {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun clearSearchInput(view: View) {
        etContent.text.clear()
    }

    /**
     * Returns true only for the search action, which consumes it. Other actions return false, so
     * the default handling still applies.
     */
    private fun onEditorSearch(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mViewModel.search(etContent.text.toString())
            return true
        }
        return false
    }

    private fun openAddAddress(view: View) {
        // Passes null where the edit path passes the row's model.
        AddAndEditAddressActivity.startActivityForFragment(
            SenderAddressFragment@ this,
            3,
            3,
            null
        )
        logFragmentEvent("address_book_sender_add_click")
    }

    private fun confirmSelection(view: View) {
        logFragmentEvent("address_book_sender_confirm_click")
        val intent = Intent()
        // Returns the whole selection as one extra under the same key used for single picks.
        intent.putExtra("address", mAdapter.selectedAddresses as Serializable)
        activity?.run {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun handleChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ivDefault,
            R.id.tvDefault -> {
                mViewModel.setDefaultAddress(position)
                logFragmentEvent("address_book_sender_default_click")
            }

            R.id.tvDelete -> {
                BaseDialogFragment.create<CommonDialog>(
                    EventBusHelper.toEventMessage(
                        CommonDialog.DialogBean(
                            "温馨提示", "确定删除该条地址吗？", getString(R.string.cancel), getString(R.string.confirm), true
                        )
                    )
                )
                    .withSubmitBlock {
                        // The position is captured at click time. A row without an id is left
                        // undeleted, even after the user confirms.
                        mAdapter.data[position].id?.let { id ->
                            mViewModel.deleteAddress(id, position)
                        }
                    }
                    .showInFragment(SenderAddressFragment@ this)
                logFragmentEvent("address_book_sender_delete_click")
            }

            R.id.tvEdit -> {
                // Opens the edit page with the tapped row's model. A successful return triggers a
                // refresh in onActivityResult.
                AddAndEditAddressActivity.startActivityForFragment(
                    SenderAddressFragment@ this,
                    1,
                    1,
                    mAdapter.data[position]
                )
                logFragmentEvent("address_book_sender_edit_click")
            }
        }
    }

    private fun copyAddress(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        val model = mAdapter.data[position]
        // For example, a row gives "name  phone provincecitydistrictaddress". The name and phone
        // are separated by two spaces, and the location parts are joined with nothing between
        // them.
        requireContext().setClipboardText(
            "${model.contactName}  ${model.phoneNumber} " +
                    "${model.province}${model.city}${model.district}${model.address}"
        )
        showToast(R.string.copy_success)
        logFragmentEvent("address_book_sender_copy_click")
        // Returning true consumes the long press.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Reloads after any launched page returns OK, whatever the request code.
            mViewModel.refresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.refresh()
    }


}
