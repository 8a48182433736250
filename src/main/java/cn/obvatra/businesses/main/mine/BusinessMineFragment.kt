/*
 * Business-side profile screen that greets the user, opens settings and lets the user switch
 * identity. A switch goes through BSwitchIDDialog, then BTokenManager.bTransToC. Only a true
 * result clears the Bluetooth and printer state, starts MainActivity and finishes this activity.
 */
package cn.obvatra.businesses.main.mine

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvatra.businesses.api.bbus.repository.BTokenManager
import cn.obvatra.businesses.api.bbus.repository.UserInfoStore
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.MainActivity
import cn.obvatra.zhongtong.common.utils.logFragmentEvent
import cn.obvatra.zhongtong.module.user.UserSetActivity
import cn.obvatra.zhongtong.task.BluetoothTask
import com.brivitro.base.ext.setClickListener
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.common.AppCache
import org.jetbrains.anko.internals.AnkoInternals

class BusinessMineFragment : BaseFragment(R.layout.fragment_business_mine) {

    override fun initView() {
        super.initView()
        // No greeting is set when UserInfoStore returns no user info.
        UserInfoStore.getUserInfo()?.let {
            requireView().findViewById<TextView>(R.id.tv_name).let { tv ->
                tv.text = "Hi，${it.userName}"
            }
        }

    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        requireView().findViewById<ImageView>(R.id.img_setting).let {
            it.setClickListener {
                // Passes settingFrom=true as an intent extra to UserSetActivity.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    UserSetActivity::class.java,
                    arrayOf("settingFrom" to true)
                )
            }
        }
        requireView().findViewById<ImageView>(R.id.img_scan).let {
            it.setClickListener {
                Log.e("setting", "打开 setting 页面")
                // Only logs and clears the isBLogined flag in AppCache; no screen is opened.
                AppCache.getInstance().isBLogined = false
            }
        }
        requireView().findViewById<View>(R.id.view_identifier).let {
            it.setClickListener {
                // The dialog is built with isP false, so only its v2 option responds and onSwitch
                // always receives false, which this listener ignores.
                val d = BSwitchIDDialog(false)
                d.listener = object : BSwitchIDDialog.OnSwitchListener {
                    override fun onSwitch(isP: Boolean) {
                        // The callback resets the loading state to UNDO whatever the result. On
                        // false, the dialog stays open and nothing else happens.
                        loadView?.showStatus(LoadStatus.LOADING)
                        BTokenManager().bTransToC {
                            loadView?.showStatus(LoadStatus.UNDO)
                            if (it) {
                                clearDevices()

                                logFragmentEvent("switch_personal")
                                // Starts MainActivity with the extra mine=2, then finishes the
                                // current activity and dismisses the dialog.
                                AnkoInternals.internalStartActivity(
                                    requireActivity(),
                                    MainActivity::class.java,
                                    arrayOf("mine" to 2)
                                )
                                activity?.finish()
                                d.dismiss()
                            }
                        }
                    }
                }
                d.showInFragment(this@BusinessMineFragment)
            }
        }
    }

    ///清空已连接设备
    private fun clearDevices() {
        // Stops any Bluetooth scan and sets the selected printer to null, so observers of that
        // value see no printer.
        BluetoothTask.stopScan()
        BPrinterManagement.selectedPrinter.value = null
    }
}
