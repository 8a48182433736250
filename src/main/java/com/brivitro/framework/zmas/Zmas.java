package com.brivitro.framework.zmas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.zpackage.net.PackageVersionCallback;
import com.brivitro.framework.zmas.zpackage.observer.ValueObserver;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Response;
import packagecache.PackageCache;
import packagecache.PackageCallback;

/**
 * 功能描述: 对外提供的API封装
 */
public class Zmas {


    /**
     * 注册监听
     *
     * @param observer 监听对象
     */
    public static <T> void registerObserver(@NonNull ValueObserver<T> observer) {
        // Every call goes to the PackageCache singleton; this class keeps no state of its own.
        PackageCache.getInstance().addObserver(observer);
    }

    /**
     * 获取APP相关配置信息
     *
     * @return 配置信息
     */
    public static Map<String, Object> getConfig(String key) {
        return PackageCache.getInstance().getAppData(key);
    }

    /**
     * 获取数据的文件
     *
     * @param key 配置key
     * @return 返回缓存的文件
     */
    public static File getFile(String key) {
        return PackageCache.getInstance().getPackageFile(key);
    }


    /**
     * 获取下载到本地的值
     *
     * @param key          搜索的key
     * @param expectedType 期望返回值的类型
     * @param defaultValue 默认值
     * @return 返回指定类型的值
     */
    public static <T> T getValue(@NonNull String key, @NonNull String expectedType, @Nullable T defaultValue) {
        // expectedType is a type name string checked by the cache; defaultValue comes back when
        // there is no cached value for the key.
        T value = PackageCache.getInstance().getCachedOrDefault(key, expectedType, defaultValue);

        return value;
    }

    /**
     * 判断是否缓存指定key的数据
     *
     * @param key 配置key
     * @return 是否缓存该数据
     */
    public static boolean hasKey(String key) {
        //目前判断的逻辑：只是判断是否有下载到本地
        return PackageCache.getInstance().isPackageDownloaded(key);
    }


    /**
     * 请求下载文件，如果已经缓存默认取缓存中的字符串
     *
     * @param key      搜索的key
     * @param callback 回调
     */
    public static void requestValue(@NonNull String key, @Nullable PackageCallback callback) {
        // May answer from cache; request() below goes to the download path instead.
        PackageCache.getInstance().loadPackage(key, callback);
    }

    /**
     * 请求下载文件
     *
     * @param packageKey      请求的资源key
     * @param versionCallback callback
     */
    public static void request(@NonNull String packageKey, @Nullable PackageVersionCallback versionCallback) {
        PackageCache.getInstance().downloadPackage(packageKey, versionCallback);
    }


    /**
     * 重置，清空当前的所有数据，重置http请求队列中的数据
     */
    public static void reset() {
        // Drops all current data and pending requests, so values read before this may no longer
        // match.
        PackageCache.getInstance().refreshPackages();
    }

    /**
     * 注销监听
     *
     * @param observer 监听对象
     */
    public static <T> void unregisterObserver(@NonNull ValueObserver<T> observer) {
        PackageCache.getInstance().removeObserver(observer);
    }

    /**
     * 设置服务端需要的额外参数
     *
     * @param extras 参数列表
     */
    public static void setConfig(@Nullable Map<String, Object> extras) {
        PackageCache.getInstance().setExtras(extras);
    }

    /**
     * 直接获取
     *
     * @param key 关键字
     * @return 返回response的结果，异常说明URL请求失败或一些内部错误
     */
    public static Response fetchResponse(String key) throws IOException {
        // Caller owns the returned Response and must close it; an IOException means the request
        // failed.
        return PackageCache.getInstance().requestPackage(key);
    }


}
