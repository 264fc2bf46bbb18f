// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.WheelOptions (not served by any registry):
// the three linked wheels of an OptionsPickerView, found in its layout by the ids options1, options2, options3.
// The second wheel shows the sub-list of the first wheel's item, the third that of the second's; unused levels
// are hidden and report index 0.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.valbevio.bjss.R;

import java.util.List;

public class WheelOptions<T> {

    private final WheelView wv_option1;
    private final WheelView wv_option2;
    private final WheelView wv_option3;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public WheelOptions(View view, int textSize) {
        wv_option1 = view.findViewById(R.id.options1);
        wv_option2 = view.findViewById(R.id.options2);
        wv_option3 = view.findViewById(R.id.options3);
        if (wv_option1 == null || wv_option2 == null || wv_option3 == null) {
            throw new IllegalStateException("the options picker layout lacks WheelViews options1..3");
        }
        for (WheelView wheel : new WheelView[]{wv_option1, wv_option2, wv_option3}) {
            wheel.setTextSize(textSize);
        }
        wv_option1.setOnItemSelectedListener(index -> {
            fillOption2(index, 0);
            fillOption3(index, 0, 0);
        });
        wv_option2.setOnItemSelectedListener(index -> fillOption3(wv_option1.getCurrentItem(), index, 0));
    }

    /**
     * Only the linked mode exists here, so each lower wheel is always refilled from the sub-list
     * under the wheel above. The library also offers independent wheels through setNPicker.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv_option1.setCurrentItem(0);
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillOption2(0, 0);
        fillOption3(0, 0, 0);
    }

    private void fillOption2(int option1, int selected) {
        if (mOptions2Items == null) {
            return;
        }
        List<T> items = option1 < mOptions2Items.size() ? mOptions2Items.get(option1) : null;
        wv_option2.setAdapter(new ArrayWheelAdapter<>(items));
        wv_option2.setCurrentItem(selected);
    }

    private void fillOption3(int option1, int option2, int selected) {
        if (mOptions3Items == null) {
            return;
        }
        List<List<T>> level = option1 < mOptions3Items.size() ? mOptions3Items.get(option1) : null;
        List<T> items = level != null && option2 < level.size() ? level.get(option2) : null;
        wv_option3.setAdapter(new ArrayWheelAdapter<>(items));
        wv_option3.setCurrentItem(selected);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public void setTextColorCenter(int color) {
        wv_option1.setTextColorCenter(color);
        wv_option2.setTextColorCenter(color);
        wv_option3.setTextColorCenter(color);
    }

    public void setTextColorOut(int color) {
        wv_option1.setTextColorOut(color);
        wv_option2.setTextColorOut(color);
        wv_option3.setTextColorOut(color);
    }

    public void isCenterLabel(boolean isCenterLabel) {
        wv_option1.isCenterLabel(isCenterLabel);
        wv_option2.isCenterLabel(isCenterLabel);
        wv_option3.isCenterLabel(isCenterLabel);
    }

    /** The selected index of each level (0 for a level without data). */
    public int[] getCurrentItems() {
        return new int[]{
                wv_option1.getCurrentItem(),
                mOptions2Items == null ? 0 : wv_option2.getCurrentItem(),
                mOptions3Items == null ? 0 : wv_option3.getCurrentItem()};
    }
}
