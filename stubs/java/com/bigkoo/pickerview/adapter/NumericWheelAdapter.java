// Stand-in for Android-PickerView's com.bigkoo.pickerview.adapter.NumericWheelAdapter (not served by any registry):
// the whole numbers minValue..maxValue as wheel items.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Clamped at 0 here; the library returns maxValue - minValue + 1, even negative.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    public int indexOf(Integer o) {
        return o == null ? -1 : o - minValue;
    }
}
