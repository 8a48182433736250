/*
 * Creates the view model in onCreate and, in dataBindView, routes its LiveData to page callbacks:
 * load status to mLoadView, messages to onToast, loading to onFinish and a FINISH refresh status
 * to onRefreshFinish, while the application-wide login LiveData drives onLogin. A pull-to-refresh
 * marks refreshStatus REFRESHING, and a later FINISH closes the refresh layout.
 */
package com.brivitro.base.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.getSuperTypeArgument
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.BaseViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * ViewModel的实现基类
 */
abstract class BaseMVVMActivity<VM : BaseViewModel> : BaseActivity {

    lateinit var mViewModel: VM

    constructor(vararg layoutIds: Int) : super(*layoutIds)

    override fun dataBindView() {
        super.dataBindView()

        // Every observer here is tied to this activity's lifecycle, so LiveData stops delivering
        // once it is destroyed and no manual removal is needed.
        BaseApplication.liveData.observe(this, Observer {
            onLogin(it)
        })

        mViewModel.apply {
            loadStatus.observe(this@BaseMVVMActivity, Observer {
                mLoadView.showStatus(it)
            })
            message.observe(this@BaseMVVMActivity, Observer {
                onToast(it)
            })
            loading.observe(this@BaseMVVMActivity, Observer {
                onFinish(it)
            })
            refreshStatus.observe(this@BaseMVVMActivity, Observer {
                // REFRESHING, set by onRefresh, is ignored here; only FINISH reaches
                // onRefreshFinish.
                if (it == RefreshStatus.FINISH) {
                    onRefreshFinish(it)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化ViewModel
        mViewModel = ViewModelProviders.of(this).get(getSuperTypeArgument(BaseViewModel::class.java)) as VM

        mViewModel.lifecycleProvider = this

        // The view model is assigned before super.onCreate, so the lateinit field is already set
        // if the base onCreate reaches setLayout or dataBindView, which both read it.
        super.onCreate(savedInstanceState)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.refreshStatus.value = RefreshStatus.REFRESHING
    }

    /**
     * ViewModel.refreshStatus为FINISH时触发(在super.dataBindView()有效)
     *
     * @param refreshStatus 刷新状态
     */
    open fun onRefreshFinish(refreshStatus: RefreshStatus) {
        mRefreshLayout?.finishRefresh()
    }

    /**
     * BaseApplication.liveData变更时触发(在super.dataBindView()有效)

     * @param isLogin 是否已登录
     */
    open fun onLogin(isLogin: Boolean) {

    }

    /**
     * ViewModel.loading变更时触发, 为true时关闭页面(在super.dataBindView()有效)
     */
    open fun onFinish(finish: Boolean) {
        if (finish) finish()
    }

}
