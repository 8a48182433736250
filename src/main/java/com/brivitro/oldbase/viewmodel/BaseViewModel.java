/*
 * Base ViewModel offering two observable LiveData fields, a prompt message and a load status, plus
 * a lifecycle provider that is only stored here, through its setter, for subclasses to read.
 */
package com.brivitro.oldbase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivitro.loadview.LoadStatus;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * ViewModel 基础配置
 */
public class BaseViewModel extends ViewModel {

    /**
     * 提示消息
     */
    public MutableLiveData<String> message = new MutableLiveData<>();
    /**
     * 状态信息
     */
    public MutableLiveData<LoadStatus> loadStatus = new MutableLiveData<>();

    protected LifecycleProvider<?> lifecycleProvider;

    public void setLifecycleProvider(LifecycleProvider<?> provider) {
        lifecycleProvider = provider;
    }
}
