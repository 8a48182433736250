/*
 * Supplies fill, edge and text colours for custom BootstrapBrand styles, where each constant pairs
 * a background colour resource with a text colour resource. Pressed and edge shades are derived
 * from the background with decreaseRgbChannels, and disabled shades with increaseOpacity. Two
 * mutable flags swap in a gray default look or a text-coloured disabled fill. Because enum
 * constants are shared, setting a flag affects every view that uses that constant.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.support.annotation.ColorInt;

import cn.obvatra.zhongtong.R;

import com.beardedhen.androidbootstrap.utils.ColorUtils;
import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;

/**
 * @see BootstrapBrand
 * 自定义的BootstrapBrand。
 */
public enum MyBootstrapBrand implements BootstrapBrand {
    GEEK(R.color.geek_bg, R.color.geek_text),
    SUBMIT(R.color.blue_new, R.color.white),
    VERIFY(R.color.red_new, R.color.white),
    RED_DARK(R.color.red_new_dark, R.color.white),
    BLUE_DARK(R.color.blue_progressbar, R.color.white);

    private final int color;
    private final int textColor;

    /**
     * When true, the default fill and edge use gray_rating and the default text uses white; active
     * and disabled colours ignore this flag.
     */
    private boolean isSpecialStyle;
    /**
     * When true, the disabled fill becomes the text colour instead of the opacity-adjusted
     * background.
     */
    private boolean isProgressBar;

    MyBootstrapBrand(int color, int textColor) {
        this.color = color;
        this.textColor = textColor;
    }

    /**
     * Gives a brand whose text uses the platform's white colour.
     */
    MyBootstrapBrand(int color) {
        this.color = color;
        this.textColor = android.R.color.white;
    }

    public void setSpecialStyle(boolean isSpecialStyle) {
        this.isSpecialStyle = isSpecialStyle;
    }

    public void setProgressBar(boolean isProgressBar) {
        this.isProgressBar = isProgressBar;
    }

    /**
     * Maps attribute values 7 through 11 to the constants in declaration order; any other value
     * returns null, which callers must handle.
     */
    public static MyBootstrapBrand fromAttributeValue(int value) {
        switch (value) {
            case 7:
                return GEEK;
            case 8:
                return SUBMIT;
            case 9:
                return VERIFY;
            case 10:
                return RED_DARK;
            case 11:
                return BLUE_DARK;
        }
        return null;
    }

    @Override
    public @ColorInt
    int defaultFill(Context context) {
        return isSpecialStyle ?
                ColorUtils.resolveColor(R.color.gray_rating, context)
                : ColorUtils.resolveColor(color, context);
    }

    @Override
    @ColorInt
    public int defaultEdge(Context context) {
        // The normal edge passes 0.025 to decreaseRgbChannels. The pressed fill and edge below
        // pass 0.125 and 0.15, so each state gets its own shade of the same background.
        return isSpecialStyle ?
                ColorUtils.resolveColor(R.color.gray_rating, context)
                : ColorUtils.decreaseRgbChannels(context, color,
                (float) 0.025);
    }

    @Override
    @ColorInt
    public int activeFill(Context context) {
        return ColorUtils.decreaseRgbChannels(context, color,
                (float) 0.125);
    }

    @Override
    @ColorInt
    public int activeEdge(Context context) {
        return ColorUtils.decreaseRgbChannels(context, color,
                (float) 0.15);
    }

    @Override
    @ColorInt
    public int disabledFill(Context context) {
        // The disabled fill and the disabled edge get different opacity adjustments, 165 and -25.
        return isProgressBar ?
                ColorUtils.resolveColor(textColor, context)
                : ColorUtils.increaseOpacity(context, color, 165);
    }

    @Override
    @ColorInt
    public int disabledEdge(Context context) {
        return ColorUtils.increaseOpacity(context, color, -25);
    }

    @Override
    @ColorInt
    public int defaultTextColor(Context context) {
        return isSpecialStyle ?
                ColorUtils.resolveColor(R.color.white, context)
                : ColorUtils.resolveColor(textColor, context);
    }

    @Override
    @ColorInt
    public int activeTextColor(Context context) {
        return ColorUtils.resolveColor(textColor, context);
    }

    @Override
    @ColorInt
    public int disabledTextColor(Context context) {
        return ColorUtils.resolveColor(textColor, context);
    }

    /**
     * Returns the background colour resource id as given to the constructor, not a resolved colour
     * value.
     */
    @Override
    @ColorInt
    public int getColor() {
        return color;
    }
}
