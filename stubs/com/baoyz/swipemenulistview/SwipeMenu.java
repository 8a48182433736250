// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview, not served): the buttons of one row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() { return context; }
    public void addMenuItem(SwipeMenuItem item) { items.add(item); }
    public List<SwipeMenuItem> getMenuItems() { return items; }
    public SwipeMenuItem getMenuItem(int index) { return items.get(index); }
    public int getViewType() { return viewType; }
}
