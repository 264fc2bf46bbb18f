// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by any registry):
// a date/time picker over the app's custom layout; returnData() hands the date on the wheels to the
// OnTimeSelectListener. The wheels live in the private field wheelTime (read by the app by reflection).
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private WheelTime wheelTime;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheelTime = new WheelTime(clickView, mPickerOptions.type, mPickerOptions.textSizeContent);
        if (mPickerOptions.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback(() ->
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(wheelTime.getDate()));
        }
        wheelTime.setRangDate(mPickerOptions.startDate, mPickerOptions.endDate);
        wheelTime.setLabels(mPickerOptions.labels);
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        setDate(initialDate());
    }

    private Calendar initialDate() {
        Calendar now = Calendar.getInstance();
        if (mPickerOptions.startDate != null && now.before(mPickerOptions.startDate)) {
            return mPickerOptions.startDate;
        }
        if (mPickerOptions.endDate != null && now.after(mPickerOptions.endDate)) {
            return mPickerOptions.endDate;
        }
        return now;
    }

    /** Turns the wheels to the given date (kept inside the range). */
    public void setDate(Calendar date) {
        Calendar calendar = date == null ? Calendar.getInstance() : date;
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getDate(), clickView);
        }
    }
}
