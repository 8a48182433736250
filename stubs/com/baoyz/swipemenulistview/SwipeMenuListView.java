// Stand-in for SwipeMenuListView's SwipeMenuListView (com.baoyz.swipemenulistview, not served): a ListView whose rows slide left under
// the finger to show the menu the creator made for them; a tap on a menu button tells the listener and
// closes the row, a tap on the row is an item click.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    /**
     * Returns nothing here, so a button click always closes the row, whereas the library's
     * listener returns a boolean: false closes the menu and true keeps it open.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private class Row extends HorizontalScrollView {
        final LinearLayout content;
        final LinearLayout buttons;
        View itemView;
        int position;
        SwipeMenu menu;

        Row(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            content = new LinearLayout(context);
            buttons = new LinearLayout(context);
            content.addView(buttons, 0, new LinearLayout.LayoutParams(0, 0));
            addView(content);
        }

        void bind(View item, int position, SwipeMenu menu) {
            this.position = position;
            this.menu = menu;
            if (itemView != item) {
                if (itemView != null) content.removeView(itemView);
                itemView = item;
                content.addView(item, 0, new LinearLayout.LayoutParams(SwipeMenuListView.this.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                item.setOnClickListener(v -> performItemClick(Row.this, Row.this.position, getAdapter().getItemId(Row.this.position)));
            } else {
                item.getLayoutParams().width = SwipeMenuListView.this.getWidth();
            }
            buttons.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem mi = items.get(i);
                TextView b = new TextView(getContext());
                b.setGravity(Gravity.CENTER);
                b.setText(mi.title);
                b.setTextColor(mi.titleColor);
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, mi.titleSize);
                if (mi.background != null) b.setBackground(mi.background);
                if (mi.icon != null) b.setCompoundDrawablesWithIntrinsicBounds(null, mi.icon, null, null);
                b.setOnClickListener(v -> {
                    if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(Row.this.position, Row.this.menu, index);
                    smoothScrollTo(0, 0);
                });
                int w = mi.width > 0 ? mi.width : (int) (90 * getResources().getDisplayMetrics().density);
                buttons.addView(b, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            buttons.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollTo(0, 0);
        }

        @Override
        public boolean onTouchEvent(android.view.MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                int half = buttons.getWidth() / 2;
                smoothScrollTo(getScrollX() > half ? buttons.getWidth() : 0, 0);
                return true;
            }
            return handled;
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            View item = adapter.getView(position, row.itemView, row.content);
            SwipeMenu menu = new SwipeMenu(parent.getContext(), adapter.getItemViewType(position));
            if (menuCreator != null) menuCreator.create(menu);
            row.bind(item, position, menu);
            return row;
        }

        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
