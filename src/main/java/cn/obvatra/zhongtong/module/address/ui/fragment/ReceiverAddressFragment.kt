/*
 * Lists the receiver addresses held by AddressBookViewModel and lets the user search, copy, edit,
 * delete, add or pick them. The integer in the event message sets addressType, which decides what
 * a row tap does. With type 2 taps toggle a multi-selection that the confirm button returns, with
 * 1, 8, 5 and 6 a tap returns that single address, and with any other type a tap only logs an
 * event. The adapter is created here and handed to the view model, and the listeners reach it
 * again through mViewModel.mAdapter. Pull-to-refresh and any OK activity result reload the list
 * through the view model.
 */
package cn.obvatra.zhongtong.module.address.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.logFragmentEvent
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.address.ui.adapter.ReceiverAddressAdapter
import cn.obvatra.zhongtong.module.address.viewmodel.AddressBookViewModel
import com.chad.library.adapter.base.module.LoadMoreModule
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.showToast
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import kotlinx.android.synthetic.main.fragment_receiver_address.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.io.Serializable

class ReceiverAddressFragment : BaseMVVMFragment<AddressBookViewModel>(R.layout.fragment_receiver_address), LoadMoreModule {
    private lateinit var mAdapter: ReceiverAddressAdapter
    /**
     * This stays 0 when no event message arrives. With 0, a row tap only logs an event.
     */
    private var addressType: Int = 0

    override fun onInitData(bundle: Bundle?) {
        super.onInitData(bundle)
        eventMessage?.let {
            // The cast throws if the event payload is not an Int.
            addressType = it.event as Int
        }
    }

    override fun initView() {
        super.initView()
        mAdapter = ReceiverAddressAdapter()
        // type 2 allows picking several addresses at once
        when (addressType) {
            2 -> {
                mAdapter.isEditMode = true
                btnConfirm.visibility = View.VISIBLE
            }
        }
        mViewModel.apply {
            // The fragment's own adapter is stored in the view model. Listeners attached later
            // through mViewModel.mAdapter therefore act on this same instance.
            mAdapter = this@ReceiverAddressFragment.mAdapter
            rvList.adapter = mAdapter
            rvList.itemAnimator = DefaultItemAnimator()
            setupLoadMore()
            // The list request always uses type 2, whatever addressType the fragment was opened
            // with.
            request.addressType = 2
            loadAddressList()
        }
    }

    override fun onLoadViewFail(v: View) {
        super.onLoadViewFail(v)
        // Both the load-failure view and the empty view retry by loading the list again.
        mViewModel.loadAddressList()
    }

    override fun onEmptyClick(v: View) {
        super.onEmptyClick(v)
        mViewModel.loadAddressList()
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        // Only the keyboard's search action runs a search and consumes the event. Every other
        // action returns false so the default handling goes on.
        etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mViewModel.search(etContent.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When the field becomes empty, the delete icon is hidden and search is called
                // with null rather than an empty string. The search event below is logged on every
                // change, clears included.
                if (s.isNullOrEmpty()) {
                    ivSearchDelete.visibility = View.GONE
                    mViewModel.search(null)
                } else {
                    ivSearchDelete.visibility = View.VISIBLE
                }
                logFragmentEvent("address_book_receiver_search_click")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        ivSearchDelete.setOnClickListener {
            // Clearing the text fires onTextChanged with empty text, which hides the icon and runs
            // search(null).
            etContent.text.clear()
        }
        mViewModel.mAdapter.apply {
            setOnItemClickListener { adapter, _, position ->
                logFragmentEvent("address_book_receiver_select_click")
                // type 2 toggles the selection; types 1, 8, 5 and 6 return the tapped address
                when (addressType) {
                    2 -> {
                        // Tapping a row that is already selected removes it, and tapping an
                        // unselected row adds it. Both go by the list's contains check on the
                        // row's item.
                        if (mAdapter.selectedAddresses.contains(mAdapter.data[position])) {
                            mAdapter.selectedAddresses.remove(mAdapter.data[position])
                        } else {
                            mAdapter.selectedAddresses.add(mAdapter.data[position])
                        }
                        // Redrawing every row lets each row show its new selected state.
                        adapter.notifyDataSetChanged()
                        // Confirm is enabled only with at least one selection, and its label shows
                        // the count, for example 确定(3) for three addresses.
                        btnConfirm.isEnabled = mAdapter.selectedAddresses.size > 0
                        btnConfirm.text = "确定(${mAdapter.selectedAddresses.size})"
                    }
                    1, 8, 5, 6 -> {
                        val intent = Intent()
                        // The cast throws if the row's item type is not Serializable.
                        intent.putExtra("address", mAdapter.data[position] as Serializable)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
            setOnItemLongClickListener { _, _, i ->
                mAdapter.data[i].apply {
                    // The copied text is the name, two spaces, the phone, a space, and then
                    // province, city, district and address joined with no separator.
                    requireContext().setClipboardText("$contactName  $phoneNumber ${province + city + district + address}")
                    showToast(R.string.copy_success)
                    logFragmentEvent("address_book_receiver_copy_click")
                }
                true
            }
            setOnItemChildClickListener { _, view, i ->
                when (view.id) {
                    R.id.tvEdit -> {
                        // Opens the editor for the tapped row's address.
                        AddAndEditAddressActivity.run { startActivity(requireActivity(), 2, 2, mAdapter.data[i]) }
                        logFragmentEvent("address_book_receiver_edit_click")
                    }
                    R.id.tvDelete -> {
                        BaseDialogFragment.create<CommonDialog>(
                                CommonDialog.DialogBean(
                                        "温馨提示",
                                        "确定删除该条地址吗？",
                                        getResString(R.string.cancel),
                                        getResString(R.string.confirm),
                                        true
                                ).toEventMessage()
                        ).withSubmitBlock {
                            // The delete runs only when the row has a non-null id. The row
                            // position is passed along with the id.
                            mAdapter.data[i].id?.let { id ->
                                mViewModel.deleteAddress(id, i)
                            }
                        }.showInFragment(this@ReceiverAddressFragment)
                        logFragmentEvent("address_book_receiver_delete_click")
                    }
                }
            }
        }
        btnConfirm.setOnClickListener {
            logFragmentEvent("address_book_receiver_confirm_click")
            val intent = Intent()
            // The whole selectedAddresses collection goes into one extra, and the cast throws if
            // that collection type is not Serializable.
            intent.putExtra("address", mAdapter.selectedAddresses as Serializable)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        btnAddAddress.setOnClickListener {
            // Passing null opens the editor with no address, so a new one can be entered.
            AddAndEditAddressActivity.run { startActivity(requireActivity(), 4, 4, null) }
            logFragmentEvent("address_book_receiver_add_click")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with an OK result reloads the list, so edits or additions made
        // elsewhere show up.
        if (resultCode == Activity.RESULT_OK) {
            mViewModel.refresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Pull-to-refresh reloads the list through the view model.
        mViewModel.refresh()
    }
}
