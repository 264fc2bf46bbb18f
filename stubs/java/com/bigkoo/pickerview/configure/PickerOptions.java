// Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions (not served by any registry):
// the settings a builder collects for a TimePickerView or OptionsPickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public boolean isCenterLabel = true;
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public int textColorCenter = 0xff2a2a2a;
    /**
     * Gray here, while the library's PickerOptions defaults the text outside the middle row to the
     * lighter 0xFFa8a8a8.
     */
    public int textColorOut = Color.GRAY;
    public int textSizeContent = 18;
}
