// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served by any registry):
// a one- to three-level options picker over the app's custom layout; returnData() hands the selected indexes to
// the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheelOptions = new WheelOptions<>(clickView, mPickerOptions.textSizeContent);
        wheelOptions.setTextColorCenter(mPickerOptions.textColorCenter);
        wheelOptions.setTextColorOut(mPickerOptions.textColorOut);
        wheelOptions.isCenterLabel(mPickerOptions.isCenterLabel);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        wheelOptions.setCyclic(mPickerOptions.cyclic1, mPickerOptions.cyclic2, mPickerOptions.cyclic3);
    }

    /** Hands the selected indexes to the OnOptionsSelectListener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            mPickerOptions.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], clickView);
        }
    }
}
