/*
 * Base Rx observer that turns request failures into a user-facing message and a reset load state,
 * each written to a LiveData holder only if that holder was supplied. onError maps known exception
 * types to fixed messages and tags, then calls showError. Subclasses supply onNext, and onComplete
 * does nothing.
 */
package com.brivitro.net;

import androidx.lifecycle.MutableLiveData;

import com.brivitro.loadview.LoadStatus;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class LiveDataObserver<T> extends DisposableObserver<T> {

    public LiveDataObserver() {
    }
    public LiveDataObserver(MutableLiveData<String> messageLiveData) {
        this.messageLiveData = messageLiveData;
    }

    public LiveDataObserver(MutableLiveData<String> messageLiveData, MutableLiveData<LoadStatus> loadStatusLiveData) {
        this.messageLiveData = messageLiveData;
        this.loadStatusLiveData = loadStatusLiveData;
    }

    // 当请求失败回调onError的时候，业务弹出提示
    public MutableLiveData<String> messageLiveData;
    public MutableLiveData<LoadStatus> loadStatusLiveData;
    /**
     * LiveData.setValue must run on the main thread, which holds when the upstream observes on
     * AndroidSchedulers.mainThread as ResultTransformer does.
     */
    protected void showError(String msg,String errTag) {
        if(messageLiveData !=null){
            messageLiveData.setValue(msg);
        }
        if(loadStatusLiveData !=null){
            loadStatusLiveData.setValue(LoadStatus.UNDO);
        }
    }
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // UnknownHostException and ConnectException both give the same not-connected message with
        // tag Net.
        if (e instanceof UnknownHostException) {
            showError("网络未连接，请检查网络是否异常", "Net");
        } else if (e instanceof ConnectException) {
            showError("网络未连接，请检查网络是否异常", "Net");
        } else if (e instanceof NumberFormatException) {
            showError("数据格式转换错误", "Gson");
        } else if (e instanceof SocketTimeoutException) {
            showError("网络连接超时", "Socket");
        } else if (e instanceof HttpResultException) {
            HttpResultException exception = (HttpResultException) e;
            // The message comes from the server result, and the tag is its status code via
            // getLocalizedMessage.
            showError(exception.getMessage(), exception.getLocalizedMessage());
        }  else {//未知错误
            // Any other throwable falls back to its own message, which may be null.
            // BHttpResultException lands here too, because it is not a subclass of
            // HttpResultException.
            showError(e.getMessage(), "Unknow");
        }    }

}
