/*
 * Runs the settings screen: a list leading to account cancellation and the about screen, a logout
 * button, and two links that open the terms sheet. initView fills the two-row list and reads the
 * settingFrom extra. onResume removes the cancellation row and hides logout when no user is logged
 * in. Logout and revoking consent both lead to clearUserData, which clears the saved search data,
 * token, login flag, push state, cached courier list and send cache. The settingFrom flag decides
 * which path each of those dialogs takes.
 */
package cn.obvatra.zhongtong.module.user

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator

import cn.obvatra.businesses.api.bbus.repository.BTokenManager
import cn.obvatra.businesses.api.bbus.repository.UserInfoStore
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.module.query.viewmodel.SearchViewModel
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.module.user.adapter.UserSetAdapter
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import cn.obvatra.zhongtong.mvp.view.logout.CancellationActivity
import cn.obvatra.zhongtong.push.PushManager

import com.apkfuns.logutils.LogUtils
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.widget.ItemDecoration
import com.brivitro.utils.common.AppCache
import com.brivitro.ztohttp.ext.createService

import api.UserApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_user_set.*

import org.jetbrains.anko.internals.AnkoInternals

class UserSetActivity : BaseActivity(R.layout.activity_user_set) {

    /**
     * Read once in initView from the settingFrom intent extra. When true, logout calls
     * BTokenManager.logoutB instead of the server logout, and revoking consent opens LoginActivity
     * before closing.
     */
    private var settingFrom: Boolean = false

    private var adapter = UserSetAdapter()

    /**
     * Created on first use, which here is only inside clearUserData, with this activity passed in
     * as its lifecycleProvider.
     */
    private val searchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java).apply { lifecycleProvider = this@UserSetActivity }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.my_set_text)
        rvSetList.adapter = adapter
        rvSetList.itemAnimator = DefaultItemAnimator()
        rvSetList.addItemDecoration(ItemDecoration(getColorCompat(R.color.divider_color), leftMargin = 12))
        // The first entry is dropped in onResume when the user is not logged in
        adapter.setList(arrayListOf("注销账号", "关于星辰"))
        settingFrom = intent.getBooleanExtra("settingFrom", false)
        LogUtils.d(settingFrom)
    }

    override fun onResume() {
        super.onResume()
        // The size check keeps the removal to a single time. onResume runs on every return to the
        // screen, and after the first removal the list holds one entry, so the remaining about row
        // is never removed.
        if (!AppCache.getInstance().isLogin && adapter.data.size == 2) {
            adapter.removeAt(0)
            btnExit.visibility = View.GONE
        }
        // The debug button is hidden on every resume, whatever the login state.
        btnTest.visibility = View.GONE
    }

    override fun setListener() {
        super.setListener()
        btnExit.setOnClickListener { showLogoutDialog() }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            if (position == 0 && quickAdapter.data.size == 2) {
                AnkoInternals.internalStartActivity(
                    this@UserSetActivity,
                    CancellationActivity::class.java,
                    arrayOf()
                )
            } else {
                AnkoInternals.internalStartActivity(
                    this@UserSetActivity,
                    AboutZtoActivity::class.java,
                    arrayOf()
                )
            }
        }
        tv_service.setOnClickListener { showBottomDialog() }
        tv_register_terms.setOnClickListener { showBottomDialog() }
        btnTest.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this@UserSetActivity,
                DebugActivity::class.java,
                arrayOf()
            )
        }
    }

    /**
     * The select block relies on the option order. The first option opens the terms, and the
     * second is added only for a logged-in user, so any non-zero position means revoke.
     */
    private fun showBottomDialog() {
        val beans: MutableList<SelectBean> = mutableListOf(
            SelectBean(
                "查看协议",
                getColorCompat(R.color.tv_color_text)
            )
        )
        if (AppCache.getInstance().isLogin) {
            beans.add(
                SelectBean(
                    "撤销同意条款",
                    getColorCompat(R.color.tv_color_text)
                )
            )
        }
        BaseDialogFragment.create<SelectDialog>(EventBusHelper.toEventMessage(beans))
            .withSelectBlock { _, position ->
                if (position == 0) {
                    val intent = Intent(
                        this,
                        ServicePrivacyActivity::class.java
                    )
                    // Passed as false whatever the real login state is.
                    intent.putExtra("isLogin", false)
                    startActivity(intent)
                } else {
                    showRevokeDialog()
                }
            }
            .showInActivity(this)
    }


    private fun showLogoutDialog() {
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    title = "提示",
                    content = "确认退出登录?"
                )
            )
        ).withSubmitBlock {
            // With settingFrom set, only BTokenManager.logoutB is called from this block;
            // clearUserData and finish are not.
            if (settingFrom) {
                BTokenManager.logoutB()
            } else {
                // The server is told first, while the token is still held; local data is cleared
                // whatever it answers.
                UserApi::class.java.createService().logout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        clearUserData()
                        finish()
                    }, {
                        clearUserData()
                        finish()
                    })
            }
        }.showInActivity(this)
    }

    private fun showRevokeDialog() {
        // The revoke action sits on the cancel-side button
        BaseDialogFragment.create<CommonDialog>(
            EventBusHelper.toEventMessage(
                CommonDialog.DialogBean(
                    title = "如撤销同意条款，将会退出登录状态，确认撤销吗？",
                    cancel = "撤销",
                    submit = getString(R.string.cancel),
                    leftColor = getColorCompat(R.color.blue_0279FF),
                    rightColor = getColorCompat(R.color.tv_color_content)
                )
            )
        ).withCancelBlock {
            // Both branches clear local data and close this screen. With settingFrom, the login
            // screen is started just before finish.
            if (settingFrom) {
                clearUserData()
                AnkoInternals.internalStartActivity(
                    this@UserSetActivity,
                    LoginActivity::class.java,
                    arrayOf()
                )
                finish()
            } else {
                clearUserData()
                finish()
            }
        }.showInActivity(this)
    }

    /**
     * The token and cached courier list are set to empty strings rather than removed. The B-side
     * token and stored user info are cleared only when isBLogined is set, and are left as they are
     * otherwise.
     */
    private fun clearUserData() {
        searchViewModel.deleteAll()
        SpConstants.token = ""
        AppCache.getInstance().isLogin = false
        PushManager.resetPush()
        SpConstants.myExpressManList = ""
        SendPreferences.clearCache()
        if (AppCache.getInstance().isBLogined) {
            BTokenManager.clearBTokenInfo()
            UserInfoStore.saveUserInfo(null)
        }
    }
}
