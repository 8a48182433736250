/*
 * Fragment base that builds its view model in onCreate, before the parent restores arguments and
 * calls onInitData. In observeEvents it wires the application-wide boolean LiveData and the view
 * model's message, load and refresh streams to hooks. A pull-to-refresh sets refreshStatus to
 * REFRESHING, and only a later FINISH value ends the refresh animation through onRefreshFinished.
 */
package com.brivitro.base.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.getSuperTypeArgument
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.loadview.LoadStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout

abstract class BaseMVVMFragment<VM : BaseViewModel>(vararg layoutIds: Int) : BaseFragment(*layoutIds) {

    lateinit var mViewModel: VM

    /**
     * 全局布尔状态变化时回调
     */
    open fun onBooleanEvent(isShow: Boolean) {
    }

    /**
     * Runs from onViewCreated after initView; observers stay active until this fragment's view is
     * destroyed.
     */
    override fun observeEvents() {
        super.observeEvents()
        BaseApplication.liveData.observe(viewLifecycleOwner, Observer(::dispatchBoolean))
        mViewModel.message.observe(viewLifecycleOwner, Observer(::dispatchString))
        mViewModel.loadStatus.observe(viewLifecycleOwner, Observer(::dispatchLoadStatus))
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer(::dispatchRefreshStatus))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, because the parent's onCreate calls onInitData, which may
        // already use mViewModel.
        mViewModel = ViewModelProvider(this).get(getSuperTypeArgument(BaseViewModel::class.java)) as VM
        mViewModel.lifecycleProvider = this
        super.onCreate(savedInstanceState)
    }

    open fun onRefreshFinished(status: RefreshStatus) {
        refreshLayout?.finishRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Only marks the state and loads nothing; finishRefresh runs only once refreshStatus later
        // holds FINISH.
        mViewModel.refreshStatus.value = RefreshStatus.REFRESHING
    }

    private fun dispatchBoolean(isShow: Boolean) {
        onBooleanEvent(isShow)
    }

    private fun dispatchString(message: String) {
        showToast(message)
    }

    private fun dispatchLoadStatus(status: LoadStatus) {
        loadView?.showStatus(status)
    }

    private fun dispatchRefreshStatus(status: RefreshStatus?) {
        // The REFRESHING value written by onRefresh is ignored here.
        if (status == RefreshStatus.FINISH) {
            onRefreshFinished(status)
        }
    }
}
