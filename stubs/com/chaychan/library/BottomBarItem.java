// Stand-in for BottomBarLayout's BottomBarItem (com.chaychan.library, not served): one tab of the bottom bar,
// whose children show the selected state.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class BottomBarItem extends LinearLayout {

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setStatus(boolean isSelected) {
        // Only sets the selected flag; the library also swaps the icon and text colour.
        setSelected(isSelected);
    }
}
