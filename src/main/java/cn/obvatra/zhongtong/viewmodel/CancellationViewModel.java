/*
 * Creates the log-off service once, in the constructor. Each cancel call sends one log-off request
 * on the io scheduler and handles the answer on the main thread. The observer is given the base
 * model's message and loadStatus, and onNext writes a refusal text into that same message. An
 * accepted answer only sets cancelResult.
 */
package cn.obvatra.zhongtong.viewmodel;

import androidx.lifecycle.MutableLiveData;

import api.LogOffApi;

import com.brivitro.base.model.HttpResult;
import com.brivitro.net.TypedResultObserver;
import com.brivitro.oldbase.viewmodel.BaseViewModel;
import com.brivitro.ztohttp.ext.HttpExtKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Closes the account on the server; cancelResult turns true once the server accepts it.
 */
public class CancellationViewModel extends BaseViewModel {

    private LogOffApi logOffApi;
    /**
     * Only ever set to true in this class; nothing resets it.
     */
    public MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();
    public CancellationViewModel(){
        logOffApi = HttpExtKt.createService(LogOffApi.class);
    }

    public void cancel(){
        logOffApi.logOff()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TypedResultObserver<HttpResult<String>>(message, loadStatus) {
                    @Override
                    public void onNext(HttpResult<String> result) {
                        // A refused close leaves cancelResult unset and shows the server's message.
                        if (result.isStatus()) {
                            // setValue is allowed here because observeOn has moved this callback
                            // onto the main thread.
                            cancelResult.setValue(true);
                        } else {
                            message.setValue(result.getMessage());
                        }
                    }
                });
    }
}
