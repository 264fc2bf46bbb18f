// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.WheelTime (not served by any registry):
// the six date/time wheels of a TimePickerView, found in its layout by the ids year, month, day, hour, min,
// second (the app reads the fields wv_year ... wv_seconds by reflection, so they keep these names). Months and
// days follow the chosen year and month and stay inside the start/end range; hours, minutes and seconds run over
// the whole day. Wheels switched off by the type array are hidden and keep the value set by setPicker.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.valbevio.bjss.R;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {

    public interface ISelectTimeCallback {
        void onTimeSelectChanged();
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_minutes;
    private WheelView wv_seconds;
    private final boolean[] type;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private int startMonth = 1;
    private int endMonth = 12;
    private int startDay = 1;
    private int endDay = 31;
    private ISelectTimeCallback selectChangeCallback;

    public WheelTime(View view, boolean[] type, int textSize) {
        this.type = type;
        wv_year = view.findViewById(R.id.year);
        wv_month = view.findViewById(R.id.month);
        wv_day = view.findViewById(R.id.day);
        wv_hours = view.findViewById(R.id.hour);
        wv_minutes = view.findViewById(R.id.min);
        wv_seconds = view.findViewById(R.id.second);
        WheelView[] wheels = wheels();
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] == null) {
                throw new IllegalStateException("the time picker layout lacks a WheelView for field " + i);
            }
            wheels[i].setTextSize(textSize);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_minutes.setAdapter(new NumericWheelAdapter(0, 59));
        wv_seconds.setAdapter(new NumericWheelAdapter(0, 59));
        wv_year.setOnItemSelectedListener(index -> {
            updateMonths();
            changed();
        });
        wv_month.setOnItemSelectedListener(index -> {
            updateDays();
            changed();
        });
        wv_day.setOnItemSelectedListener(index -> changed());
        wv_hours.setOnItemSelectedListener(index -> changed());
        wv_minutes.setOnItemSelectedListener(index -> changed());
        wv_seconds.setOnItemSelectedListener(index -> changed());
    }

    private WheelView[] wheels() {
        return new WheelView[]{wv_year, wv_month, wv_day, wv_hours, wv_minutes, wv_seconds};
    }

    private void changed() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        selectChangeCallback = callback;
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    /** Puts the wheels on the given date; month is 0-based as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wv_year.setCurrentItem(year - startYear);
        updateMonths();
        setValue(wv_month, month + 1);
        updateDays();
        setValue(wv_day, day);
        wv_hours.setCurrentItem(h);
        wv_minutes.setCurrentItem(m);
        wv_seconds.setCurrentItem(s);
    }

    private static int valueOf(WheelView wheel) {
        return ((NumericWheelAdapter) wheel.getAdapter()).getItem(wheel.getCurrentItem());
    }

    private static void setValue(WheelView wheel, int value) {
        NumericWheelAdapter adapter = (NumericWheelAdapter) wheel.getAdapter();
        wheel.setCurrentItem(Math.max(0, Math.min(adapter.indexOf(value), adapter.getItemsCount() - 1)));
    }

    /** Months offered for the chosen year, keeping the chosen month where it still fits. */
    private void updateMonths() {
        int year = valueOf(wv_year);
        int previous = wv_month.getAdapter() == null ? startMonth : valueOf(wv_month);
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        wv_month.setAdapter(new NumericWheelAdapter(min, max));
        setValue(wv_month, Math.max(min, Math.min(previous, max)));
        updateDays();
    }

    /** Days offered for the chosen year and month, keeping the chosen day where it still fits. */
    private void updateDays() {
        int year = valueOf(wv_year);
        int month = valueOf(wv_month);
        int previous = wv_day.getAdapter() == null ? 1 : valueOf(wv_day);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = year == startYear && month == startMonth ? startDay : 1;
        int max = year == endYear && month == endMonth ? Math.min(endDay, daysInMonth) : daysInMonth;
        wv_day.setAdapter(new NumericWheelAdapter(min, max));
        setValue(wv_day, Math.max(min, Math.min(previous, max)));
    }

    public void setLabels(String[] labels) {
        WheelView[] wheels = wheels();
        for (int i = 0; i < wheels.length && i < labels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColorOut(color);
        }
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : wheels()) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }

    /** The date on the wheels. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(valueOf(wv_year), valueOf(wv_month) - 1, valueOf(wv_day),
                valueOf(wv_hours), valueOf(wv_minutes), valueOf(wv_seconds));
        return calendar.getTime();
    }
}
