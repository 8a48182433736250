/*
 * Builds a parameter map of platform, app id and OS version and passes it with an entity name to
 * PackageApiClient's package-version query, whose result reaches the caller's callback.
 */
package analytics;

import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.manager.ZmasManager;
import com.brivitro.framework.zmas.zpackage.net.PackageApiClient;
import com.brivitro.framework.zmas.zpackage.net.PackageVersionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息上报工具方法
 */
public class ReportHelper {
    /**
     * 上报接口
     * @param callback 回调
     */
    public static void report(String entName, PackageVersionCallback callback) {
        // A new map is built on each call, so reports share no map.
        Map<String, Object> map = new HashMap<>();
        // Platform is fixed; only the app key and OS version vary.
        map.put("platform", "Android");
        map.put("appKey", ZmasManager.getInstance().getAppId());
        map.put("osVersion", DeviceInfoUtils.getOsVersion());
        PackageApiClient.getInstance().queryPackageVersion(entName, map, callback);
    }

}
