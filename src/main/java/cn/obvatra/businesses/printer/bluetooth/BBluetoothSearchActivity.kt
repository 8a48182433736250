/*
 * Screen that searches for nearby Bluetooth printers and connects to the one the user picks. It
 * does not poll; three LiveData values from BluetoothTask push search status, found devices and
 * connection status into the adapter, the footer button and the load view. A search starts when
 * the screen opens and again from the footer button, each time through a location check that may
 * first show a consent dialog and ask for fine-location permission. Tapping a device's status view
 * connects by MAC and arms a flag, so the next Connected status closes the screen.
 */
package cn.obvatra.businesses.printer.bluetooth

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.obvatra.businesses.printer.template.BPrintTemplateSettingsActivity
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.bindActivityIds
import com.brivitro.base.ext.getViewColor
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.loadview.LoadStatus
import kotlinx.android.synthetic.main.activity_bluetooth_search.*
import kotlinx.android.synthetic.main.item_bluetooth_search_again.view.*
import kotlinx.android.synthetic.main.item_bluetooth_search_tips.view.*
import org.jetbrains.anko.startActivity

/**
 * 蓝牙打印机搜索与连接
 */
class BBluetoothSearchActivity : BaseMVVMActivity<BluetoothSearchViewModel>(R.layout.activity_bluetooth_search) {

    /**
     * Holds the found devices. Its child clicks are wired in setListener, and the two footers are
     * added in initView.
     */
    private val searchAdapter by lazy { BluetoothSearchAdapter() }

    /**
     * 品牌提示adapter
     */
    private val brandAdapter by lazy { BluetoothBrandAdapter() }

    /**
     * 重新搜索提示view
     */
    private val searchAgainView by lazy { inflateView(R.layout.item_bluetooth_search_again) }

    /**
     * 底部内容view
     */
    private val tipsView by lazy { inflateView(R.layout.item_bluetooth_search_tips) }

    /**
     * Set only by connectPrinter and never cleared. A Connected status delivered before the user
     * taps a device therefore leaves the screen open.
     */
    private var finishOnConnected = false

    override fun setListener() {
        super.setListener()
        // tvSearch lives in the inflated footer rather than the activity layout, so that view is
        // passed to the binding.
        bindActivityIds(R.id.tvSearch, view = searchAgainView)
        bindActivityIds(R.id.mTvRight)
        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            onDeviceItemChildClick(adapter, view, position)
        }
    }

    override fun dataBindView() {
        super.dataBindView()
        // The observers are tied to this activity's lifecycle. Each LiveData delivers its latest
        // value once the screen becomes active, so the UI starts from the current Bluetooth state.
        BluetoothTask.searchStatus.observe(this){
            updateSearchButton(it)
        }
        BluetoothTask.devices.observe(this){
            updateDeviceList(it)
        }
        BluetoothTask.connectionStatus.observe(this){
            updateConnectionStatus(it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A search starts as soon as the screen opens; the user does not have to tap first.
        startSearchWithPermission()
        brandAdapter.setList(mViewModel.getBrands())
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "添加蓝牙打印机"
        mTvRight.text = "模板设置"

        mRvContent.adapter = searchAdapter
        mRvContent.addItemDecoration(BluetoothSearchItemDecoration())

        // The brand hints scroll horizontally inside the tips footer, below the device list.
        with(tipsView) {
            rvBrand.layoutManager = LinearLayoutManager(this@BBluetoothSearchActivity,
                LinearLayoutManager.HORIZONTAL, false)
            rvBrand.adapter = brandAdapter
        }
        searchAdapter.apply {
            // Footers appear in the order they are added: the search-again button first, then the
            // tips.
            addFooterView(searchAgainView)
            addFooterView(tipsView)
        }
    }

    override fun onClick(v: View, view: View?) {
        super.onClick(v, view)
        when (v.id) {
            R.id.mTvRight -> {
                startActivity<BPrintTemplateSettingsActivity>()
            }
            R.id.tvSearch -> {
                startSearchWithPermission()
            }
        }
    }

    /**
     * Only NotSearched makes the footer button clickable. None and Searching disable it, and any
     * other status leaves the button and load view as they were.
     */
    private fun updateSearchButton(status: BluetoothSearchStatus){
        val button = searchAgainView.tvSearch
        when(status){
            BluetoothSearchStatus.None -> {
                button.isClickable = false
                button.setTextColor(button.getViewColor(R.color.tv_color_text))
                button.text = "该设备不支持蓝牙功能"
                mLoadView.showStatus(LoadStatus.UNDO)
            }
            BluetoothSearchStatus.Searching -> {
                button.isClickable = false
                button.setTextColor(button.getViewColor(R.color.tv_color_text))
                button.text = "搜索中···"
                mLoadView.showStatus(LoadStatus.LOADING)
            }
            BluetoothSearchStatus.NotSearched -> {
                button.isClickable = true
                button.setTextColor(button.getViewColor(R.color.base_blue))
                button.text = "重新搜索"
                mLoadView.showStatus(LoadStatus.UNDO)
            }
            else -> {}
        }
    }

    private fun updateDeviceList(entities: List<BluetoothSearchEntity>?){
        searchAdapter.setList(entities)
    }

    /**
     * The adapter gets every status first, so list items reflect it whatever the load view then
     * shows.
     */
    private fun updateConnectionStatus(status: BluetoothSearchEntity.Status){
        searchAdapter.updateStatus(status)
        when(status){
            is BluetoothSearchEntity.Status.Connecting -> {
                mLoadView.showStatus(LoadStatus.LOADING)
            }
            is BluetoothSearchEntity.Status.Connected -> {
                mLoadView.showStatus(LoadStatus.UNDO)
                // The screen closes only after a connect the user started here, since only
                // connectPrinter sets this flag.
                if (finishOnConnected){
                    finish()
                }
            }
            else ->{
                mLoadView.showStatus(LoadStatus.UNDO)
            }
        }
    }

    private fun onDeviceItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        // Only a tap on the tvStatus child connects; other child views are ignored.
        if (R.id.tvStatus == view.id){
            // The clicked row is read from the adapter's data by position and cast to
            // BluetoothSearchEntity.
            val item = adapter.data[position] as BluetoothSearchEntity
            connectPrinter(item)
            AnalyticsHelper.onEvent(this, "bluetooth_printer_connection")
        }
    }

    private fun startSearchWithPermission(){
        // When isLocationEnabled is true the search starts at once. Otherwise a consent dialog is
        // shown first.
        if (isLocationEnabled()) {
            mViewModel.startSearch()
        } else {
            val no = getString(R.string.noAllow)
            val yes = getString(R.string.allow)
            val eventMessage = CommonDialog.DialogBean(
                "\"示例物流\"需要定位权限",
                "开启后，示例物流可以搜索您附近的蓝牙设备信息", no, yes, true).toEventMessage()
            // The dialog is created through its no-argument constructor, and its content travels
            // in the arguments Bundle under the "eventMessage" key.
            val dialog = CommonDialog::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putSerializable("eventMessage", eventMessage)
                }
            }
            // Only the submit button asks for fine-location permission. The search starts in that
            // request's callback, so declining the dialog starts no search.
            dialog.withSubmitBlock {
                this@BBluetoothSearchActivity.requestPermissionsForActivity(this@BBluetoothSearchActivity.getString(R.string.permissions_title_location),
                    this@BBluetoothSearchActivity.getString(R.string.permissions_content_location_bluetooth),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mViewModel.startSearch()
                }
            }.showInActivity(this)
        }
    }

    private fun connectPrinter(entity: BluetoothSearchEntity){
        // Connects by MAC through the view model. The flag is set at the same time, so the
        // Connected status that follows closes the screen.
        mViewModel.connect(entity.mac)
        finishOnConnected = true
    }
}
