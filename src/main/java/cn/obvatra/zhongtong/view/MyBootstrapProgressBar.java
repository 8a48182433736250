/*
 * A Bootstrap progress bar whose brand can be chosen through the MyBootstrapProgressBar XML
 * attributes. Only the constructors that get an AttributeSet read it, after the superclass is
 * built.
 */
package cn.obvatra.zhongtong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.MyBootstrapBrand;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;

public class MyBootstrapProgressBar extends BootstrapProgressBar {

    public MyBootstrapProgressBar(Context context) {
        super(context);
    }

    public MyBootstrapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MyBootstrapProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArr = getContext().obtainStyledAttributes(
                attrs, R.styleable.MyBootstrapProgressBar);

        try {
            // The brand comes from styleable index 0, defaulting to -1 when unset. It is only
            // applied when fromAttributeValue maps the value to a brand.
            int brandIndex = typedArr.getInt(0, -1);
            MyBootstrapBrand brand = MyBootstrapBrand.fromAttributeValue(brandIndex);
            if (brand != null) {
                setBootstrapBrand(brand);
            }
        } finally {
            // The finally block returns the TypedArray to the pool even if reading or applying the
            // brand throws.
            typedArr.recycle();
        }
    }

}
