/*
 * Supplies Rx transformers that unwrap a server envelope into its payload and turn an unsuccessful
 * envelope into an exception that reaches the observer's onError. Both subscribe on the io
 * scheduler and deliver on the Android main thread, so observers such as LiveDataObserver can
 * write LiveData directly.
 */
package com.brivitro.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivitro.base.model.HttpResult;
import com.brivitro.net.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResultTransformer {

    /**
     将 HttpResult 解包为 result，失败时抛出 HttpResultException；在 io 线程订阅，主线程回调
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> handleResult() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<HttpResult<T>> observable) {
                return observable.map(new Function<HttpResult<T>, T>() {
                    @Override
                    public T apply(HttpResult<T> httpResult) throws Exception {
                        // isStatus is the success flag. A false flag throws inside map, and Rx
                        // turns that into onError carrying the HttpResultException.
                        if (httpResult.isStatus()) {
                            return httpResult.getResult();
                        }
                        throw new HttpResultException(httpResult);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     将 BHttpResult 解包为数据，失败时抛出 BHttpResultException；在 io 线程订阅，主线程回调
     */
    public static <T> ObservableTransformer<Object,T> resultTransformer(){
        return new ObservableTransformer<Object, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable observable) {
                // The raw Observable is unchecked, so each item is cast to BHttpResult; an item of
                // another type throws ClassCastException into onError.
                return observable.map(new Function<Object, T>() {
                    @Override
                    public T apply(Object result) throws Exception {
                        // Every item is serialized to JSON just for the debug log, before the
                        // cast.
                        com.apkfuns.logutils.LogUtils.d("----接口 结果---tHttpResult---" + JsonUtils.toJson(result));
                        BHttpResult tHttpResult = (BHttpResult) result;
                        //根据服务器返回的code去处理
                        if (tHttpResult.isSuccess()) {
                            //data为null时，返回errMessage，errMessage也为null时返回空字符串
                            if(tHttpResult.getData()==null){
                                // On success with null data, the result is the error message or an
                                // empty string cast to T, which only matches callers whose T is
                                // String or Object.
                                if(tHttpResult.getErrMessage()==null) return (T) "";
                                return (T)tHttpResult.getErrMessage();
                            }
                            return (T) tHttpResult.getData();
                        } else {
                            // Both branches throw the same exception, whether or not an error code
                            // is present.
                            if (TextUtils.isEmpty(tHttpResult.getErrCode())) {
                                throw new BHttpResultException(tHttpResult);
                            }else{
                                throw new BHttpResultException(tHttpResult);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }      };
    }

}
