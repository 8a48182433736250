package com.brivitro.oldbase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gyf.loadview.LoadStatus;
import com.trello.rxlifecycle3.b_2;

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

    /**
     * Stays null until setLifecycleProvider is called; subclasses must not use it before then.
     */
    protected b_2 lifecycleProvider;

    /**
     * Replaces any earlier provider.
     */
    public void setLifecycleProvider(b_2 provider) {
        lifecycleProvider = provider;
    }
}
