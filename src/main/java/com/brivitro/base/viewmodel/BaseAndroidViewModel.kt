/*
 * Holds shared observable UI state for view models that need the Application: load status, error
 * message and loading flag. It also carries a lifecycle provider, which must be assigned before it
 * is read.
 */
package com.brivitro.base.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.trello.rxlifecycle3.LifecycleProvider
import com.brivitro.loadview.LoadStatus

/**
 * 描述：基础ViewModel AndroidViewModel
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 用于在viewModel中使用Rxlifecycle
     */
    lateinit var lifecycleProvider: LifecycleProvider<*>
    val className: String = javaClass.simpleName

    //加载条样式
    var loadStatus: MutableLiveData<LoadStatus> = MutableLiveData<LoadStatus>()

    //错误信息
    val message = MutableLiveData<String>()

    //加载loading
    val loading = MutableLiveData<Boolean>()

    init {
        // Starts at UNDO so observers get a defined state at once.
        loadStatus.value = LoadStatus.UNDO
    }
}
