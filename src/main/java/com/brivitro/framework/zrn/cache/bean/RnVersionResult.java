/*
 * Describes which bundle to use for an appKey and where it comes from. It converts to and from
 * JSON through one shared Gson and can be passed as a Parcelable. The local bundle path is derived
 * from androidUrl through RnCachePaths. isNeedDownload combines that path with the URL's prefix to
 * decide whether a download is needed.
 */
package com.brivitro.framework.zrn.cache.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.zrn.cache.RnCachePaths;
import com.google.gson.Gson;

/**
 * 版本查询结果: resultType 0-远程 1-ZMAS 3-asset 4-缓存优先的本地路径
 */
@Keep
public class RnVersionResult implements Parcelable {

    private static final Gson GSON = new Gson();

    public String appKey;
    public String versionCode;
    public String androidUrl;
    public boolean preLoad;
    public int resultType;
    public String previousCacheFile;

    /**
     * 解压后的 bundle 路径，按下载地址生成
     */
    @Nullable
    public String getBundleFilePath() {
        // Null for a null or empty URL, so callers must handle having no local path.
        if (TextUtils.isEmpty(androidUrl)) {
            return null;
        }
        return RnCachePaths.getCachePath(androidUrl);
    }

    /**
     * 线上地址且本地还没有对应的 bundle 时需要下载
     */
    public boolean isNeedDownload() {
        // True only when the URL starts with "http", which also covers "https", and no file exists
        // yet at the derived path; any other URL never needs a download.
        return androidUrl != null && androidUrl.startsWith("http") && !FileUtil.isFileExists(getBundleFilePath());
    }

    /**
     * Copies every field; a field added to the class must also be added here, to the Parcel
     * constructor and to writeToParcel. A null argument leaves this object unchanged.
     */
    public void copyOf(@Nullable RnVersionResult other) {
        if (other == null) {
            return;
        }
        this.appKey = other.appKey;
        this.versionCode = other.versionCode;
        this.androidUrl = other.androidUrl;
        this.preLoad = other.preLoad;
        this.resultType = other.resultType;
        this.previousCacheFile = other.previousCacheFile;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    @Nullable
    public static RnVersionResult fromJson(@Nullable String json) {
        // Returns null for null, empty or malformed JSON instead of throwing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, RnVersionResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public RnVersionResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected RnVersionResult(Parcel in) {
        this.appKey = in.readString();
        this.versionCode = in.readString();
        this.androidUrl = in.readString();
        this.preLoad = in.readByte() != 0;
        this.resultType = in.readInt();
        this.previousCacheFile = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
        dest.writeString(this.versionCode);
        dest.writeString(this.androidUrl);
        // The boolean travels as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.preLoad ? (byte) 1 : 0);
        dest.writeInt(this.resultType);
        dest.writeString(this.previousCacheFile);
    }

    public static final Creator<RnVersionResult> CREATOR = new Creator<RnVersionResult>() {
        @Override
        public RnVersionResult createFromParcel(Parcel source) {
            return new RnVersionResult(source);
        }

        @Override
        public RnVersionResult[] newArray(int size) {
            return new RnVersionResult[size];
        }
    };

    @Override
    public String toString() {
        // Returns the JSON form, so logs show every field.
        return toJson();
    }
}
