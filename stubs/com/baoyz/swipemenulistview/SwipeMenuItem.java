// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview, not served): one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    final Context context;
    String title;
    int titleColor = 0xFFFFFFFF;
    int titleSize = 16;
    int width;
    Drawable background;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) { this.title = title; }
    public void setTitleColor(int color) { this.titleColor = color; }
    public void setTitleSize(int sp) { this.titleSize = sp; }
    public void setWidth(int width) { this.width = width; }
    public void setBackground(Drawable background) { this.background = background; }
    public void setIcon(Drawable icon) { this.icon = icon; }
}
