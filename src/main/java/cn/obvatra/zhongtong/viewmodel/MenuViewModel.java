/*
 * Fetches the remote configuration and exposes its id through menuId for observers; the service is
 * created once in the constructor, and each loadConfig call sends a new request whose result
 * replaces the previous id.
 */
package cn.obvatra.zhongtong.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.api.ConfigService;
import cn.obvatra.zhongtong.api.entity.response.ConfigResp;

import com.brivitro.net.ResultTransformer;
import com.brivitro.net.TypedResultObserver;
import com.brivitro.oldbase.viewmodel.BaseViewModel;
import com.brivitro.ztohttp.ext.HttpExtKt;

public class MenuViewModel extends BaseViewModel {

    private ConfigService configApi;
    public MutableLiveData<String> menuId = new MutableLiveData<>();
    public MenuViewModel(){
        configApi = HttpExtKt.createService(ConfigService.class);
    }

    public void loadConfig(){
        // Only successful responses update menuId, and on error it keeps its last value.
        configApi.getConfig()
                .compose(ResultTransformer.<ConfigResp>handleResult())
                .subscribe(new TypedResultObserver<ConfigResp>(message) {
                    @Override
                    public void onNext(ConfigResp result) {
                        // setValue, unlike postValue, has to run on the main thread, so this
                        // assignment depends on onNext being delivered there.
                        menuId.setValue(result.getId());
                    }
                });
    }
}
