package cn.obvatra.zhongtong.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cn.obvatra.zhongtong.api.entity.response.ConfigResp;
import cn.obvatra.zhongtong.network.api.ConfigApi;

import com.brivitro.net.BaseObserver;
import com.brivitro.net.rx.RxHelper;
import com.brivitro.oldbase.viewmodel.BaseViewModel;
import com.brivitro.ztohttp.HttpClient;

/**
 * Holds the menu id fetched from the config endpoint and exposes it through menuId for observers.
 */
public class MenuViewModel extends BaseViewModel {

    private ConfigApi configApi;
    public MutableLiveData<String> menuId = new MutableLiveData<>();
    public MenuViewModel(){
        configApi = HttpClient.getInstance().create(ConfigApi.class);
    }

    public void loadConfig(){
        // The request is tied to lifecycle so the subscription ends with it; only successful
        // responses update menuId, and on error it keeps its last value.
        RxHelper.bindToLifecycle(configApi.getConfig(),lifecycle)
                .subscribe(new BaseObserver<ConfigResp>() {
                    @Override
                    public void onNext(ConfigResp result) {
                        menuId.setValue(result.getId());
                    }
                });
    }
}
