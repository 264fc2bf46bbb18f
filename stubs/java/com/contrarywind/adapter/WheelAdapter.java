// Stand-in for Android-PickerView's com.contrarywind.adapter.WheelAdapter (not served by any registry):
// the items one WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
