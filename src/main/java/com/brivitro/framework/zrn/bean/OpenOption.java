/*
 * Carries the page-open settings: title bar colour, immersive status bar and dark status bar text.
 * These settings can be made with Builder, converted to and from JSON through JsonUtil, or passed
 * between components as a Parcelable. Builder starts the colour from a colour resource, while the
 * public no-arg constructor leaves it 0 and both flags false. Once built, only the dark-mode flag
 * can be changed. writeToParcel and the Parcel constructor must agree on field order.
 */
package com.brivitro.framework.zrn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.JsonUtil;
import com.brivitro.framework.zrn.R;

@Keep
public class OpenOption implements Parcelable {
    //region private fields
    @ColorInt
    private int titleBarBackgroundColor;
    private boolean immersiveStatusBar;
    private boolean statusBarDarkMode;
    //endregion
    //region public method

    public static Builder builder() {
        return new Builder();
    }

    /**
     * from json string
     *
     * @param options {@link String}
     * @return {@link OpenOption}
     */
    public static OpenOption fromJson(String options) {
        return JsonUtil.fromJson(options, OpenOption.class);
    }

    @ColorInt
    public int getTitleBarBackgroundColor() {
        return this.titleBarBackgroundColor;
    }

    public boolean isImmersiveStatusBar() {
        return this.immersiveStatusBar;
    }

    public boolean isStatusBarDarkMode() {
        return this.statusBarDarkMode;
    }

    /**
     * The only setter on the class; colour and the immersive flag are fixed once the object is
     * built.
     */
    public void setStatusBarDarkMode(boolean darkMode) {
        this.statusBarDarkMode = darkMode;
    }

    public String toJson() {
        // Produces JSON that fromJson can turn back into an OpenOption.
        return JsonUtil.toJson(this);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor. Booleans go out as byte 1 or 0.
        dest.writeInt(this.titleBarBackgroundColor);
        dest.writeByte(this.immersiveStatusBar ? (byte) 1 : 0);
        dest.writeByte(this.statusBarDarkMode ? (byte) 1 : 0);
    }
    //endregion

    public OpenOption() {
    }

    /**
     * Private, so Builder.build is the only caller; it copies the three builder values unchanged.
     */
    private OpenOption(Builder builder) {
        this.titleBarBackgroundColor = builder.titleBarBackgroundColor;
        this.immersiveStatusBar = builder.immersiveStatusBar;
        this.statusBarDarkMode = builder.statusBarDarkMode;
    }

    /**
     * Reads in the same order writeToParcel writes: color int first, then the immersive flag and
     * the dark mode flag, each as a byte.
     */
    protected OpenOption(Parcel in) {
        this.titleBarBackgroundColor = in.readInt();
        this.immersiveStatusBar = in.readByte() != 0;
        this.statusBarDarkMode = in.readByte() != 0;
    }

    /**
     * Android locates this public static CREATOR by name to rebuild instances from a Parcel.
     * newArray returns an array of nulls.
     */
    public static final Creator<OpenOption> CREATOR = new Creator<OpenOption>() {
        @Override
        public OpenOption createFromParcel(Parcel source) {
            return new OpenOption(source);
        }

        @Override
        public OpenOption[] newArray(int size) {
            return new OpenOption[size];
        }
    };

    public static class Builder {
        //region private fields
        private int titleBarBackgroundColor = AppUtils.getColor(R.color.lego_zrn_title_bar_bg);
        private boolean immersiveStatusBar = false;
        private boolean statusBarDarkMode = false;
        //endregion

        public OpenOption build() {
            return new OpenOption(this);
        }

        public Builder setImmersiveStatusBar(boolean isImmersive) {
            this.immersiveStatusBar = isImmersive;
            return this;
        }

        public Builder setStatusBarDarkMode(boolean isDarkMode) {
            this.statusBarDarkMode = isDarkMode;
            return this;
        }

        /**
         * @param color @ColorInt int
         */
        public Builder setTitleBarBackgroundColor(@ColorInt int color) {
            this.titleBarBackgroundColor = color;
            return this;
        }
    }
}
