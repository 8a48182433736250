// Stand-in for the wheelview library's WheelView (com.contrarywind.view, not served): the platform NumberPicker
// showing the items of a WheelAdapter.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;

public class WheelView extends NumberPicker {
    private WheelAdapter<?> adapter;
    private boolean cyclic = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * An Integer from 0 to 9 shows as one digit here, while the library's wheel pads it to two, so
     * 5 shows as 05 there.
     */
    public static String textOf(Object item) {
        if (item == null) return "";
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        return item.toString();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int n = adapter == null ? 0 : adapter.getItemsCount();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, n - 1));
        if (n > 0) {
            String[] texts = new String[n];
            for (int i = 0; i < n; i++) texts[i] = textOf(adapter.getItem(i));
            setDisplayedValues(texts);
        } else {
            setDisplayedValues(new String[]{""});
        }
        setWrapSelectorWheel(cyclic);
        setValue(0);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return adapter == null || adapter.getItemsCount() == 0 ? 0 : getValue();
    }

    public void setCurrentItem(int currentItem) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        setValue(Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1)));
    }
}
