/*
 * A Bootstrap button whose brand and special-style flag come from the MyBootstrapButton XML
 * attributes. The two constructors that receive an AttributeSet read them once the superclass is
 * set up, while the context-only constructor keeps the library default brand.
 */
package cn.obvatra.zhongtong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.MyBootstrapBrand;

import com.beardedhen.androidbootstrap.BootstrapButton;

public class MyBootstrapButton extends BootstrapButton {
    public MyBootstrapButton(Context context) {
        super(context);
    }

    public MyBootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MyBootstrapButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArr = getContext().obtainStyledAttributes(attrs, R.styleable.MyBootstrapButton);
        try {
            // Styleable index 0 is the brand, read as an int with -1 when unset, and index 1 is
            // the special-style flag.
            int brandIndex = typedArr.getInt(0, -1);
            boolean isSpecialStyle = typedArr.getBoolean(1, false);
            MyBootstrapBrand brand = MyBootstrapBrand.fromAttributeValue(brandIndex);
            // A null brand leaves the superclass brand as it was, and the flag is set before
            // setBootstrapBrand so the brand is applied with it.
            if (brand != null) {
                brand.setSpecialStyle(isSpecialStyle);
                setBootstrapBrand(brand);
            }
        } finally {
            typedArr.recycle();
        }
    }
}
