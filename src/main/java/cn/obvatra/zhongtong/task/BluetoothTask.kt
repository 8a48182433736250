/*
 * Configures the Bluetooth library at startup once the privacy policy is accepted, and turns its
 * scan, connect and adapter-status callbacks into process-wide LiveData that screens observe. All
 * state lives in the companion object: a private deviceList that is copied into devices after each
 * change, plus searchStatus, connectionStatus, bluetoothStatus, error, loadStatus and pendingMac.
 * Callers use the companion's startScan, connect and disconnect, and the library then calls back
 * onScanStart, onScanResult, onConnectStart, onConnectSuccess and the rest, which update each
 * entry's status. Only one device is kept marked Connected, and when the adapter closes every
 * listed device is disconnected and a chosen Bluetooth printer is cleared.
 */
package cn.obvatra.zhongtong.task

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cn.obvatra.businesses.printer.bluetooth.BBluetoothSearchActivity
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.zhongtong.ext.showNoBluetoothDialog
import cn.obvatra.zhongtong.ext.showConnectFailedDialog
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchEntity
import cn.obvatra.zhongtong.module.printe.model.BluetoothSearchStatus
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import cn.obvatra.zhongtong.module.printe.ui.activity.BluetoothSearchActivity
import cn.obvatra.zhongtong.module.printe.ui.activity.PrinterManagementActivity
import com.brivitro.base.BaseLiveData
import com.brivitro.base.common.ActivityStack
import com.brivitro.base.common.BaseApplication
import com.brivitro.bluetooth.callback.BluetoothStatusCallback
import com.brivitro.bluetooth.callback.ConnectCallback
import com.brivitro.bluetooth.callback.ScanCallback
import com.brivitro.bluetooth.entity.ConnectInfo
import com.brivitro.bluetooth.entity.ScanResult
import com.brivitro.bluetooth.exception.BluetoothException
import com.brivitro.bluetooth.exception.ConnectException
import com.brivitro.bluetooth.ext.bluetooth
import com.brivitro.bluetooth.ext.bluetoothConnect
import com.brivitro.bluetooth.ext.bluetoothDisconnect
import com.brivitro.bluetooth.ext.isBluetoothConnected
import com.brivitro.bluetooth.ext.bluetoothScanStart
import com.brivitro.bluetooth.ext.bluetoothScanStop
import com.brivitro.bluetooth.sealed.BluetoothStatus
import com.brivitro.bluetooth.sealed.ScanMode
import com.brivitro.loadview.LoadStatus
import com.brivitro.taskdispatcher.task.Task
import com.brivitro.utils.common.AppCache

/**
 * The instance has no fields of its own, so every callback reads and writes the companion's shared
 * state.
 */
class BluetoothTask : Task(), ScanCallback, ConnectCallback {

    override fun run() {
        // Without privacy-policy consent this object is never registered as a callback, and the
        // companion LiveData keep their initial values.
        if (!AppCache.getInstance().isPrivacyPolicy) {
            return
        }
        bluetooth(false) {
            extApplication = BaseApplication.instance
            // Timeout in milliseconds: 10 * 1000 = 10000 ms, ten seconds.
            scanTimeout = 10 * 1000L
            scanMode = ScanMode.Basic
            useBondedDevices(false)
            autoScan(true)
            autoConnectWhenAvailable(true)
            // The first alternative accepts names that begin with one of the listed prefixes
            // followed by anything; for example, a name beginning "HM" matches.
            filterWithName = "^(JLP|QR|HM|XT|ZTO|ELP|ATP|F01|KM).*|MobilePrinter$"
            bluetoothStatusCallback = object : BluetoothStatusCallback {
                override fun onBluetoothStatus(mac: String, status: BluetoothStatus) {
                    // Any adapter status change resets loadStatus to UNDO before the status is
                    // handled.
                    loadStatus.value = LoadStatus.UNDO
                    when (status) {
                        BluetoothStatus.Opened -> {
                            // After a connect fails because the adapter is off, pendingMac stays
                            // set while a search or printer-management screen is on top, so the
                            // connection is retried here once the adapter opens.
                            if (pendingMac.isNotBlank()) {
                                BluetoothTask.connect(pendingMac)
                            }
                        }
                        BluetoothStatus.Closed -> {
                            // Every entry is handled, not only connected ones: each is marked
                            // Connection and disconnected in the library, but the list is not
                            // shrunk.
                            deviceList.forEach {
                                disconnect(it.mac)
                            }
                            resetPrinterState()
                        }

                        BluetoothStatus.None -> {
                            searchStatus.value = BluetoothSearchStatus.None
                        }
                        else -> {}
                    }
                    // This is published last, after searchStatus and any reconnect attempt.
                    bluetoothStatus.value = status
                }
            }
            addScanCallback(this@BluetoothTask)
            addConnectCallback(this@BluetoothTask)
        }
    }

    override fun onConnectFail(e: ConnectException) {
        error.value = e
        // The top activity decides the handling. On the search or printer-management screen, a
        // dialog is shown and pendingMac is kept for a retry when the adapter opens. Anywhere
        // else, the pending connection is forgotten.
        val activity = ActivityStack.instance.topActivity as FragmentActivity?
        if (activity is BluetoothSearchActivity || activity is PrinterManagementActivity) {
            // Only this exact message text selects the no-Bluetooth dialog, and the same text is
            // checked in onScanFail; any other failure gets the generic connect-failed dialog.
            if (e.msg == "蓝牙未打开") {
                activity?.showNoBluetoothDialog(loadStatus)
            } else {
                activity?.showConnectFailedDialog()
            }
        } else {
            pendingMac = ""
        }
        // The device is reported as Connection, the same status that disconnect sets, whichever
        // screen is on top.
        connectionStatus.value = BluetoothSearchEntity.Status.Connection(e.mac)
    }

    override fun onConnectStart(mac: String) {
        markConnecting(mac)
        connectionStatus.value = BluetoothSearchEntity.Status.Connecting(mac)
    }

    /**
     * Finds the entry for mac, or adds one if the system adapter knows a non-blank name for it,
     * for example when connect is called for a mac that no scan has listed. A device with no name
     * gets no entry, yet onConnectStart still publishes Connecting.
     */
    private fun markConnecting(mac: String) {
        var device = deviceList.lastOrNull { it.mac == mac }
        // getDefaultAdapter() returns null on hardware without Bluetooth, which leaves name null
        // and adds no entry.
        var name = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(mac)?.name
        if (device == null && !name.isNullOrBlank()) {
            device = BluetoothSearchEntity(name, mac)
            deviceList.add(device)
        }
        if (device != null) {
            device.status = BluetoothSearchEntity.Status.Connecting(mac)
            // The same list instance is assigned again, which still makes LiveData notify
            // observers.
            devices.value = deviceList
        }
    }

    override fun onConnectSuccess(connectInfo: ConnectInfo) {
        // Clearing pendingMac stops the Opened handler from reconnecting a device that is already
        // connected.
        pendingMac = ""
        markConnected(connectInfo)
        connectionStatus.value = BluetoothSearchEntity.Status.Connected(connectInfo.mac)
    }

    private fun markConnected(connectInfo: ConnectInfo) {
        val mac = connectInfo.mac
        // Only one device stays marked Connected, so every other Connected entry is disconnected
        // first. If mac has no entry, nothing is marked here, but onConnectSuccess still reports
        // Connected.
        disconnectConnectedExcept(mac)
        deviceList.lastOrNull { it.mac == mac }?.status = BluetoothSearchEntity.Status.Connected(mac)
        devices.value = deviceList
    }

    /**
     * 断开连接
     */
    override fun onDisConnect(mac: String) {
        // Only connectionStatus changes here. An entry whose disconnect did not go through
        // disconnect() stays marked Connected until isConnected or isAnyConnected checks it
        // against the library.
        connectionStatus.value = BluetoothSearchEntity.Status.Connection(mac)
    }

    override fun onScanFail(e: BluetoothException) {
        // The library's message text picks the branch. One message sets None, as the adapter None
        // status does. The not-opened message also shows a dialog on either search screen. Every
        // other failure just ends the search.
        when (e.msg) {
            "不支持蓝牙" -> {
                searchStatus.value = BluetoothSearchStatus.None
            }
            "蓝牙未打开" -> {
                val activity = ActivityStack.instance.topActivity as FragmentActivity?
                if (activity is BluetoothSearchActivity || activity is BBluetoothSearchActivity) {
                    (ActivityStack.instance.topActivity as FragmentActivity?)?.showNoBluetoothDialog(
                        loadStatus
                    )
                }
                searchStatus.value = BluetoothSearchStatus.NotSearched
            }
            else -> {
                searchStatus.value = BluetoothSearchStatus.NotSearched
            }
        }

        // error is published for every scan failure, after searchStatus.
        error.value = e
    }

    override fun onScanResult(result: ScanResult) {
        addScannedDevice(result)
    }

    override fun onScanStart() {
        // Devices that are not connected are dropped at scan start; a connected device keeps its
        // entry and status.
        deviceList.removeAll { it.status !is BluetoothSearchEntity.Status.Connected }
        devices.value = deviceList
        searchStatus.value = BluetoothSearchStatus.Searching
    }

    override fun onScanStop() {
        searchStatus.value = BluetoothSearchStatus.NotSearched
    }

    private fun addScannedDevice(result: ScanResult) {
        // Only connectable classic devices are listed, so a result of DEVICE_TYPE_LE or
        // DEVICE_TYPE_DUAL never appears.
        if (result.connectable && result.device.type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            deviceList.forEach {
                // This return leaves addScannedDevice, not just forEach, so a mac already listed
                // is neither added again nor republished. This covers an entry kept because it was
                // Connected at scan start.
                if (it.mac == result.device.address) return
            }
            deviceList.add(
                BluetoothSearchEntity(
                    result.device.name,
                    result.device.address
                )
            )
            devices.value = deviceList
        }
    }

    companion object {
        /**
         * It starts as NotSearched, so observers see a state before any scan runs.
         */
        val searchStatus = MutableLiveData<BluetoothSearchStatus>(BluetoothSearchStatus.NotSearched)
        /**
         * It has no initial value, so observers receive nothing until the first connect event.
         */
        val connectionStatus = MutableLiveData<BluetoothSearchEntity.Status>()

        val bluetoothStatus = BaseLiveData<BluetoothStatus>()
        val error = BaseLiveData<Throwable>()
        val devices = MutableLiveData<List<BluetoothSearchEntity>>()
        /**
         * Observers of devices receive this same instance each time, so later edits change the
         * list they hold.
         */
        private val deviceList = mutableListOf<BluetoothSearchEntity>()
        val loadStatus = MutableLiveData(LoadStatus.UNDO)
        /**
         * Holds the mac of the last requested connection. connect sets it; it is cleared on
         * success, or on a failure away from the search and printer-management screens. The Opened
         * handler reconnects to it.
         */
        var pendingMac = ""

        fun startScan() {
            bluetoothScanStart()
        }

        fun stopScan() {
            bluetoothScanStop()
        }

        /**
         * Checks only the first entry marked Connected, confirming it with the library. It returns
         * false when no entry is marked, whatever the library holds.
         */
        fun isAnyConnected(): Boolean {
            deviceList.forEach {
                if (it.status is BluetoothSearchEntity.Status.Connected)
                    return isConnected(it.mac)
            }
            return false
        }

        /**
         * Repairs a stale mark: if the library reports no connection, disconnect resets the entry
         * to Connection and also tells the library.
         */
        fun isConnected(mac: String) = run {
            val connected = isBluetoothConnected(mac)
            if (!connected) disconnect(mac)
            connected
        }

        /**
         * Skips the request when this mac is already marked Connected. Otherwise it records
         * pendingMac before starting, so a failure while the adapter is off can be retried on
         * Opened.
         */
        fun connect(mac: String) {
            deviceList.forEach {
                if (it.status is BluetoothSearchEntity.Status.Connected && it.mac == mac)
                    return
            }
            pendingMac = mac
            bluetoothConnect(mac)
        }

        /**
         * The entry is marked Connection at once, before the library reports anything, so status
         * checks made right after see it as disconnected.
         */
        fun disconnect(mac: String) {
            deviceList.forEach {
                if (it.mac == mac) {
                    it.status = BluetoothSearchEntity.Status.Connection(mac)
                }
            }
            bluetoothDisconnect(mac)
        }

        /**
         * A print that failed for want of the printer (codes -1 and -7) drops that printer's
         * connection.
         */
        fun handlePrinterError(mac: String) {
            disconnect(mac)
        }

        fun disconnectAll() {
            deviceList.forEach {
                if (it.status is BluetoothSearchEntity.Status.Connected) {
                    disconnect(it.mac)
                }
            }
        }

        /**
         * markConnected uses this so that mac stays the only entry marked Connected.
         */
        private fun disconnectConnectedExcept(mac: String) {
            deviceList.forEach {
                if (it.status is BluetoothSearchEntity.Status.Connected && it.mac != mac) {
                    disconnect(it.mac)
                }
            }
        }
    }

    /**
     * isBLogined chooses the store: PrinterManagement when false, BPrinterManagement when true.
     * The selected printer is cleared only if it is a Bluetooth one, and then the current printer
     * list is passed back to that store's refresh method.
     */
    private fun resetPrinterState() {
        if (!AppCache.getInstance().isBLogined) {
            val connectedPrinter = PrinterManagement.mConnectedPrinter.value
            if (connectedPrinter != null && connectedPrinter.isBluetooth) {
                PrinterManagement.mConnectedPrinter.value = null
            }
            val printers = PrinterManagement.mPrinters.value
            if (printers != null) {
                PrinterManagement.getPrinter(printers)
            }
        } else {
            val selectedPrinter = BPrinterManagement.selectedPrinter.value
            if (selectedPrinter != null && selectedPrinter.isBluetooth) {
                BPrinterManagement.selectedPrinter.value = null
            }
            val printers = BPrinterManagement.printerList.value
            if (printers != null) {
                BPrinterManagement.updatePrinterList(printers)
            }
        }
    }
}
