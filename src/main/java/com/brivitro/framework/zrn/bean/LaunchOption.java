/*
 * Holds the parameters for launching one RN page: plain string fields, optional page-open
 * settings, a version lookup result, a method-name array and a free-form Bundle. getCloseNumber
 * turns the closeNumber text into an int. getString and getBoolean read custom values that were
 * put into the bundle.
 */
package com.brivitro.framework.zrn.bean;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

import java.util.Arrays;
import java.util.Locale;

@Keep
public class LaunchOption {
    /**
     * Key strings that match the names of the string fields below, except DOWNLOAD_URL, whose key
     * is "url".
     */
    public static final String APP_KEY = "appKey";
    public static final String DOWNLOAD_URL = "url";
    public static final String MODULE_NAME = "moduleName";
    public static final String VERSION = "version";
    public static final String CLOSE_NUMBER = "closeNumber";

    /**
     * 加载地址中的 appKey, 当前 RN 项目所属的应用的 key
     */
    public String appKey = "";
    /**
     * rn 的入口
     */
    public String loadUrl = "";
    /**
     * 模块名称
     */
    public String moduleName = "";
    /**
     * 下载地址
     */
    public String downloadUrl = "";
    /**
     * 版本号
     */
    public String version = "";
    /**
     * 连续关闭次数
     */
    public String closeNumber = "";
    /**
     * 页面打开方式
     */
    @Nullable
    public OpenOption openOption;
    /**
     * 限制允许 RN 调用的 Native Android 代码的方法
     */
    @Nullable
    public String[] callbackMethods;

    @Nullable
    public RnVersionResult rnVersionResult;

    /**
     * 开发者自由定义的 key-value 容器, 方便传递自定义的一些值
     */
    @NonNull
    public final Bundle bundle = new Bundle();

    /**
     * 获取关闭页面次数, 无法解析时为 0
     */
    public int getCloseNumber() {
        // 0 is the result for null, empty or unparsable text. For example, "3" gives 3, while
        // "abc" or an overflowing "9999999999" throws NumberFormatException, is logged and gives
        // 0.
        int close = 0;
        if (!TextUtils.isEmpty(closeNumber)) {
            try {
                close = Integer.parseInt(closeNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return close;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null callbackMethods and the element list otherwise.
        return "LaunchOption{" +
                "appKey='" + appKey + '\'' +
                ", loadUrl='" + loadUrl + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", version='" + version + '\'' +
                ", closeNumber='" + closeNumber + '\'' +
                ", rnVersionResult=" + rnVersionResult +
                ", openOption=" + openOption +
                ", methods=" + Arrays.toString(callbackMethods) +
                ", bundle=" + bundle +
                '}';
    }

    public String getString(@Nullable String key, String defaultValue) {
        // Bundle returns defaultValue when the key is absent or maps to null.
        return bundle.getString(key, defaultValue);
    }

    public boolean getBoolean(@Nullable String key, boolean defaultValue) {
        // Only String values count; a value stored under another type makes getString return null,
        // so the default is used.
        String value = bundle.getString(key);
        if (value == null) return defaultValue;
        // Locale.ROOT makes case folding independent of the device language. Only "false" or "0"
        // in any case gives false, so "FALSE" is false while "no" or "" is true.
        value = value.toLowerCase(Locale.ROOT);
        return !"false".equals(value) && !"0".equals(value);
    }
}
