/*
 * Base view model holding shared LiveData for load, refresh, message and loading state, with
 * opt-in EventBus registration through isUseEventBus. Unlike BaseAndroidViewModel, loadStatus
 * starts with no value, while refreshStatus starts at UNDO.
 */
package com.brivitro.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.trello.rxlifecycle3.LifecycleProvider
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.model.RefreshStatus
import com.brivitro.loadview.LoadStatus

/**
 * 描述：基础ViewModel
 */
open class BaseViewModel : ViewModel() {
    /**
     * 用于在viewModel中使用Rxlifecycle
     */
    lateinit var lifecycleProvider: LifecycleProvider<*>

    /**
     * 是否双向绑定eventbus
     */
    var isUseEventBus = false
        set(value) {
            // Registers or unregisters only on a real change, so setting true twice never
            // registers twice.
            if (value != field) {
                if (value) EventBusHelper.register(this) else EventBusHelper.unregister(this)
            }
            field = value
        }

    val className: String = javaClass.simpleName

    //加载条样式
    var loadStatus: MutableLiveData<LoadStatus> = MutableLiveData()

    //刷新样式
    val refreshStatus = MutableLiveData<RefreshStatus>(RefreshStatus.UNDO)

    //错误信息
    val message = MutableLiveData<String>()

    //加载loading
    val loading = MutableLiveData<Boolean>()

    init {
        if (isUseEventBus) {
            EventBusHelper.register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters only while the flag is true, so a cleared model keeps no bus subscription.
        if (isUseEventBus) {
            EventBusHelper.unregister(this)
        }
    }

}
