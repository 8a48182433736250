/*
 * Retrofit service declaring two POST endpoints; each sends its request object as the body and
 * returns an unexecuted Call yielding HttpResult, which the caller must execute or enqueue.
 */
package upgrade.api;

import com.brivitro.base.model.HttpResult;
import com.brivitro.framework.upgrade.entity.CollectUpgradeRequest;
import com.brivitro.framework.upgrade.entity.UpgradeRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 版本升级网络接口
 */
public interface UpgradeApi {
    // 开发环境
    String DEV_BASE_URL = "http://10.9.22.36:8081";
    /**
     * Because both endpoint paths start with a slash, Retrofit resolves them against the host root
     * of whichever base URL is used.
     */
    String TEST_BASE_URL = "https://upgrade-test.example";
    String LOCAL_BASE_URL = "http://10.9.26.142:8081";
    String PROD_BASE_URL = "https://upgrade.example";

    // 查看版本升级
    @POST("/version/queryByBundleIdAndPlatform")
    Call<HttpResult> queryUpgradeByBundle(@Body UpgradeRequest upgradeParam);

    // 上报下载次数
    @POST("/version/download/count")
    Call<HttpResult> countDownload(@Body CollectUpgradeRequest upgradeParam);
}
