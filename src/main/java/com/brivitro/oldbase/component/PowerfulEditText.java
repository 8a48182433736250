/*
 * An AppCompatEditText subclass with no behaviour of its own; its three constructors hand their
 * arguments straight to the superclass, so it can be created in code or inflated from XML with
 * attributes and a default style.
 */
package com.brivitro.oldbase.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框
 */
public class PowerfulEditText extends AppCompatEditText {

    public PowerfulEditText(Context context) {
        super(context);
    }

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerfulEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
