/*
 * Base Rx observer that converts each item to a class chosen at construction and reports failures
 * to optional LiveData holders. onNext round-trips the item through JSON with JsonUtils, so it
 * becomes an instance of dataClass, then hands it to onNextResult, which subclasses override.
 * onError maps network, number-format and both server-result exception types to a message and tag
 * for showError.
 */
package com.brivitro.net;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.brivitro.loadview.LoadStatus;
import com.brivitro.net.util.JsonUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 观察者 处理具体结果
 */
public abstract class TypedResultObserver<T> extends DisposableObserver<T> {
    /**
     * Only the one-argument Class constructor sets this; with the other constructors it stays
     * null.
     */
    private Class<?> dataClass;

    /**
     * This constructor leaves both LiveData holders null, so errors are only printed, never shown.
     */
    public TypedResultObserver(Class dataClass){
        this.dataClass = dataClass;
    }

    public TypedResultObserver() {
    }

    public TypedResultObserver(MutableLiveData<String> messageLiveData) {
        this.messageLiveData = messageLiveData;
    }

    public TypedResultObserver(MutableLiveData<String> messageLiveData, MutableLiveData<LoadStatus> loadStatusLiveData) {
        this.messageLiveData = messageLiveData;
        this.loadStatusLiveData = loadStatusLiveData;
    }

    // 当请求失败回调onError的时候，业务弹出提示
    public MutableLiveData<String> messageLiveData;
    public MutableLiveData<LoadStatus> loadStatusLiveData;
    protected void showError(String msg,String errTag) {
        System.out.println("--------33333333333----------");
        if(messageLiveData !=null){
            messageLiveData.setValue(msg);
        }
        if(loadStatusLiveData !=null){
            loadStatusLiveData.setValue(LoadStatus.UNDO);
        }
    }

    /**
     * 需要具体处理的地方继承处理
     */
    protected void onNextResult(Object t) {
        com.apkfuns.logutils.LogUtils.d("----BSimpleObserver---onNextResult---" + t);

    }
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof UnknownHostException) {
            showError("网络未连接，请检查网络是否异常", "Net");
        } else if (e instanceof ConnectException) {
            showError("网络未连接，请检查网络是否异常", "Net");
        } else if (e instanceof NumberFormatException) {
            showError("数据格式转换错误", "Gson");
        } else if (e instanceof SocketTimeoutException) {
            showError("网络连接超时", "Socket");
        }else if(e instanceof BHttpResultException){
            System.out.println("--------1111111----------");
            BHttpResultException exception=(BHttpResultException) e;
            showError(exception.getMessage(), exception.getLocalizedMessage());
        } else if (e instanceof  HttpResultException) {
            System.out.println("--------222222222----------");
            HttpResultException exception = (HttpResultException) e;
            showError(exception.getMessage(), exception.getLocalizedMessage());
        }  else {//未知错误
            showError(e.getMessage(), "Unknow");
        }
    }

    /**
     * Example: an item that serializes to {"id":1} becomes a new dataClass instance with id 1;
     * JSON fields that dataClass lacks are dropped by Gson.
     */
    @Override
    public void onNext(@NonNull T t) {
        // 经 JSON 重新转换为 dataClass 类型
        Object result = JsonUtils.fromJsonString(JsonUtils.toJson(t), dataClass);
        onNextResult(result);
    }

}
