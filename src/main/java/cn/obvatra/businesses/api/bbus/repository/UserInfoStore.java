/*
 * Saves BUserInfo as JSON in AppCache and reads it back.
 */
package cn.obvatra.businesses.api.bbus.repository;

import cn.obvatra.businesses.api.bbus.entity.BUserInfo;

import com.brivitro.net.util.JsonUtils;
import com.brivitro.utils.common.AppCache;

public class UserInfoStore {
    /**
     * Returns whatever JsonUtils parses, so null is possible; there is no empty default as
     * getBTokenInfo has.
     */
    public static BUserInfo getUserInfo() {
        String bUserInfo = AppCache.getInstance().getBUserInfo();
        return JsonUtils.fromJsonString(bUserInfo,BUserInfo.class);
    }

    /**
     * logoutB passes null here to clear the stored profile.
     */
    public static void saveUserInfo(BUserInfo userInfo) {
        AppCache.getInstance().setBUserInfo(JsonUtils.toJson(userInfo));
    }
}
