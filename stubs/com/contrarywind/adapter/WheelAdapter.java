// Stand-in for the wheelview library's WheelAdapter (com.contrarywind.adapter, not served).
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
