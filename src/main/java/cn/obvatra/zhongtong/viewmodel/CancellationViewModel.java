package cn.obvatra.zhongtong.viewmodel;

import androidx.lifecycle.MutableLiveData;

import api.LogOffApi;

import com.brivitro.net.BaseObserver;
import com.brivitro.net.rx.RxHelper;
import com.brivitro.oldbase.viewmodel.BaseViewModel;
import com.brivitro.ztohttp.HttpClient;

/**
 * Closes the account on the server; cancelResult turns true once the server accepts it.
 */
public class CancellationViewModel extends BaseViewModel {

    private LogOffApi logOffApi;
    public MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();
    public CancellationViewModel(){
        logOffApi = HttpClient.getInstance().create(LogOffApi.class);
    }

    public void cancel(){
        RxHelper.bindToLifecycle(logOffApi.logOff(),lifecycle)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        cancelResult.setValue(true);
                    }
                });
    }
}
