/*
 * Lists nearby Bluetooth printers and connects to one the user picks. It observes three
 * BluetoothTask LiveData streams: search status restyles the retry footer and the load view, the
 * device list fills the adapter, and connection status updates item rows and may close the screen.
 * Searching starts in initData and again from the footer's retry text, but only goes straight
 * ahead when isLocationEnabled() holds; otherwise a dialog first leads to a fine-location
 * permission request. The connectRequested flag links the item tap to the later Connected event.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.ext.isLocationEnabled
import cn.obvatra.zhongtong.ext.requestPermissionsForActivity
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchEntity
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchStatus
import cn.obvatra.zhongtong.module.printe.ui.adapter.BluetoothBrandAdapter
import cn.obvatra.zhongtong.module.printe.ui.adapter.BluetoothSearchAdapter
import cn.obvatra.zhongtong.module.printe.ui.adapter.decoration.BluetoothSearchItemDecoration
import cn.obvatra.zhongtong.module.printe.viewmodel.BluetoothSearchViewModel
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ext.bindActivityIds
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.loadview.LoadStatus
import kotlinx.android.synthetic.main.activity_bluetooth_search.*
import kotlinx.android.synthetic.main.item_bluetooth_search_again.view.*
import kotlinx.android.synthetic.main.item_bluetooth_search_tips.view.*
import org.jetbrains.anko.startActivity

/**
 * 蓝牙设备搜索界面
 */
open class BluetoothSearchActivity :
    BaseMVVMActivity<BluetoothSearchViewModel>(R.layout.activity_bluetooth_search) {

    /**
     * Set only in connectDevice. It lets a Connected status close the screen only after the user
     * tapped a device here, not when LiveData hands a new observer its latest value.
     */
    private var connectRequested = false

    private val adapter by lazy { BluetoothSearchAdapter() }

    private val brandAdapter by lazy { BluetoothBrandAdapter() }

    /**
     * The retry footer. Its tvSearch is the click target bound in setListener and is restyled by
     * the search status observer, so it must be inflated before either runs.
     */
    private val searchView: View by lazy {
        inflateView(
            R.layout.item_bluetooth_search_again
        )
    }

    /**
     * The tips footer that hosts the horizontal brand list filled in initData.
     */
    private val tipsView: View by lazy {
        inflateView(
            R.layout.item_bluetooth_search_tips
        )
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "添加蓝牙打印机"
        mTvRight.text = "模板设置"
        mRvContent.adapter = adapter
        mRvContent.addItemDecoration(BluetoothSearchItemDecoration())
        tipsView.rvBrand.layoutManager =
            LinearLayoutManager(this@BluetoothSearchActivity, LinearLayoutManager.HORIZONTAL, false)
        tipsView.rvBrand.adapter = brandAdapter

        // Footers are added in this order, so the retry row sits above the tips.
        adapter.addFooterView(searchView)
        adapter.addFooterView(tipsView)
    }

    override fun setListener() {
        super.setListener()
        bindActivityIds(R.id.tvSearch, view = searchView)
        bindActivityIds(R.id.mTvRight)
        // Only taps on an item's tvStatus start a connection. The cast assumes every data row is a
        // BluetoothSearchEntity.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvStatus) {
                connectDevice(adapter.data[position] as BluetoothSearchEntity)
                AnalyticsHelper.onEvent(
                    this@BluetoothSearchActivity,
                    "bluetooth_printer_connection"
                )
            }
        }
    }

    override fun onClick(v: View, view: View?) {
        super.onClick(v, view)
        when (v.id) {
            R.id.mTvRight -> {
                startActivity<PrintTemplateSettingsActivity>()
            }
            R.id.tvSearch -> {
                search()
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()
        // 搜索状态改变
        BluetoothTask.searchStatus.observe(this@BluetoothSearchActivity) {
            // None and Searching make the retry text unclickable, and only NotSearched enables it.
            // For example, Searching shows "搜索中···" with the loading view, and NotSearched
            // restores "重新搜索" in blue.
            val tvSearch = searchView.tvSearch
            when (it) {
                BluetoothSearchStatus.None -> {
                    tvSearch.apply {
                        isClickable = false
                        setTextColor(getColorCompat(R.color.tv_color_text))
                        text = "该设备不支持蓝牙功能"
                    }
                    mLoadView.showStatus(LoadStatus.UNDO)
                }
                BluetoothSearchStatus.Searching -> {
                    tvSearch.apply {
                        isClickable = false
                        setTextColor(getColorCompat(R.color.tv_color_text))
                        text = "搜索中···"
                    }
                    mLoadView.showStatus(LoadStatus.LOADING)
                }
                BluetoothSearchStatus.NotSearched -> {
                    tvSearch.apply {
                        isClickable = true
                        setTextColor(getColorCompat(R.color.base_blue))
                        text = "重新搜索"
                    }
                    mLoadView.showStatus(LoadStatus.UNDO)
                }
            }
        }

        // 搜索的蓝牙列表
        BluetoothTask.devices.observe(this@BluetoothSearchActivity) {
            adapter.setList(it)
        }

        // 蓝牙设备连接状态改变
        BluetoothTask.connectionStatus.observe(this@BluetoothSearchActivity) {
            adapter.updateStatus(it)
            if (it is BluetoothSearchEntity.Status.Connecting) {
                mLoadView.showStatus(LoadStatus.LOADING)
            } else {
                mLoadView.showStatus(LoadStatus.UNDO)
                if (it is BluetoothSearchEntity.Status.Connected && connectRequested) {
                    finish()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // A search is started every time initData runs. The brand list comes from the view model
        // and does not depend on the search.
        search()

        brandAdapter.setList(mViewModel.getBrands())
    }

    /**
     * 判断手机是否打开定位功能
     */
    private fun search() {
        // With location enabled, the search starts at once. Otherwise no search starts until the
        // user accepts the dialog.
        if (isLocationEnabled()) {
            mViewModel.startSearch()
        } else {
            val message = EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    "\"速达宝\"需要定位权限",
                    "开启后，速达宝可以搜索您附近的蓝牙设备信息",
                    getString(R.string.noAllow),
                    getString(R.string.allow),
                    true
                )
            )
            // The dialog gets its title, text and button labels from the serialized event message
            // under the "eventMessage" key.
            val dialog = CommonDialog::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putSerializable("eventMessage", message)
                }
            }
            dialog.withSubmitBlock {
                // Accepting the dialog asks for ACCESS_FINE_LOCATION. startSearch is called from
                // the callback passed to requestPermissionsForActivity.
                requestPermissionsForActivity(
                    getString(R.string.permissions_title_location),
                    getString(R.string.permissions_content_location_bluetooth),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                )
                {
                    mViewModel.startSearch()
                }
            }
                .showInActivity(this@BluetoothSearchActivity)
        }
    }

    private fun connectDevice(device: BluetoothSearchEntity) {
        // Connects by MAC address. The flag is set at this point, so any Connected status that
        // follows will close the screen.
        mViewModel.connect(device.mac)
        connectRequested = true
    }
}
