/*
 * Dialog base that creates its view model in onCreate, then in initView subscribes, with this
 * dialog as lifecycle owner, to the application-wide boolean LiveData and to the view model's
 * message, load and refresh streams. Booleans go to onBooleanEvent, messages to onToast, load
 * states to loadView, and FINISH refresh states to onRefreshFinished.
 */
package com.brivitro.base.ui.dialog

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.getSuperTypeArgument
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.loadview.LoadStatus

abstract class BaseMVVMDialogFragment<VM : BaseViewModel>(vararg layoutIds: Int = IntArray(100)) : BaseDialogFragment(*layoutIds) {

    lateinit var mViewModel: VM

    /**
     * 全局布尔状态变化时回调
     */
    open fun onBooleanEvent(isShow: Boolean) {
    }

    override fun initView() {
        super.initView()
        BaseApplication.liveData.observe(this, Observer(::dispatchBoolean))
        mViewModel.message.observe(this, Observer(::dispatchString))
        mViewModel.loadStatus.observe(this, Observer(::dispatchLoadStatus))
        mViewModel.refreshStatus.observe(this, Observer(::dispatchRefreshStatus))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate runs, so parent code reached from there finds mViewModel
        // initialized and its lifecycleProvider set.
        mViewModel = ViewModelProviders.of(this).get(getSuperTypeArgument(BaseViewModel::class.java)) as VM
        mViewModel.lifecycleProvider = this
        super.onCreate(savedInstanceState)
    }

    open fun onRefreshFinished(finish: RefreshStatus) {
        refreshLayout?.finishRefresh()
    }

    private fun dispatchBoolean(isShow: Boolean) {
        onBooleanEvent(isShow)
    }

    private fun dispatchString(message: String) {
        onToast(message)
    }

    private fun dispatchLoadStatus(status: LoadStatus) {
        loadView?.showStatus(status)
    }

    private fun dispatchRefreshStatus(status: RefreshStatus?) {
        // Null and every value other than FINISH are dropped; for example REFRESHING triggers
        // nothing.
        status?.takeIf { it == RefreshStatus.FINISH }?.let { onRefreshFinished(it) }
    }
}
