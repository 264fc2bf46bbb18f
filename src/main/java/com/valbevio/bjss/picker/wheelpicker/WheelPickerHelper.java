/*
 * Builds and shows wheel pickers from the pickerview library: a date and time picker held within a
 * start–end range, and a one-, two- or three-level linked options picker. Each show call builds a
 * new view and stores it in a field. The Cancel and Submit buttons wired by the custom layout
 * listeners act on whatever view that field holds at click time. After building, reflection on the
 * library's private fields sets whether each time wheel wraps. getThreeCombinedResult maps the
 * selected indices back to the three texts, giving empty strings where an index or list is
 * missing.
 */
package com.valbevio.bjss.picker.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.util.ReflectHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelPickerHelper {
    /**
     * These layout ids are read when a picker is built, so a setter call affects only pickers
     * shown afterwards.
     */
    private int layout_Res_Time = R.layout.pickerview_time_c;
    private int layout_Res_Options = R.layout.pickerview_options_c;
    private int layout_Res_Topbar = R.layout.include_pickerview_topbar_c;

    /**
     * Holds the most recently shown picker of each kind. The button listeners and the range clamp
     * read these fields when they run, so one helper showing two pickers of the same kind makes
     * the buttons act on the newer one.
     */
    private TimePickerView timePickerView;
    private OptionsPickerView threeCombinedPicker;

    public WheelPickerHelper() {
    }

    public void showTimePicker(Context mActivity, final Calendar start, final Calendar end
            , boolean needYear, boolean needMonth, boolean needDay, boolean needHour
            , boolean needMin, boolean needSec, OnTimeSelectListener onTimeSelectListener){
        // The initial selection defaults to the current moment.
        showTimePicker(mActivity,Calendar.getInstance(),
                start,end, needYear, needMonth, needDay, needHour, needMin, needSec, onTimeSelectListener);
    }

    /**
     * 开始选择时间
     * @param mActivity 当前Activity
     * @param start 起始时间
     * @param end
     */
    public void showTimePicker(Context mActivity,Calendar selectedDate, final Calendar start, final Calendar end
            , boolean needYear, boolean needMonth, boolean needDay, boolean needHour
            , boolean needMin, boolean needSec, OnTimeSelectListener onTimeSelectListener) {
        //时间选择器
        TimePickerBuilder builder = getTimePickerBulider(mActivity, layout_Res_Time,
                getCustomTimeListener(),start,end,needYear,needMonth,needDay,needHour,needMin,needSec,onTimeSelectListener);
        // The field is assigned before any user scrolling can happen, and the change listener
        // built in getTimePickerBulider depends on that.
        this.timePickerView = builder.build();
        // Must run after build() because the wheels exist only then. Year, month and day never
        // wrap while hour, minute and second do, whatever the need flags say.
        setTimePickerCyclic(timePickerView,false,false,false,true,true,true);

        this.timePickerView.setDate(selectedDate);
        this.timePickerView.show();
    }

    /**
     *
     * @param context
     * @param layoutRes
     * @param customListener
     * @param startDate 可选范围的起始
     * @param endDate 可选范围的结束
     * @param needYear
     * @param needMonth
     * @param needDay
     * @param needHour
     * @param needMin
     * @param needSec
     * @param onTimeSelectListener
     * @return
     */
    public TimePickerBuilder getTimePickerBulider(Context context, int layoutRes, CustomListener customListener
            ,final Calendar startDate,final Calendar endDate
            ,boolean needYear,boolean needMonth,boolean needDay,boolean needHour
            ,boolean needMin,boolean needSec
            , OnTimeSelectListener onTimeSelectListener){
        // The boolean array order year, month, day, hour, minute, second matches the label order
        // given to setLabel.
        TimePickerBuilder builder = new TimePickerBuilder(context, onTimeSelectListener)
                .setLayoutRes(layoutRes, customListener)
                .setType(new boolean[]{needYear,needMonth,needDay,needHour,needMin,needSec})//显示年/月/日/时/分/秒
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Clamps scrolling to the range. For example, with a range of 2020-01-01
                        // to 2020-12-31, scrolling to 2021-03 snaps back to the end date.
                        // startDate and endDate must be non-null. If start lies after end, both
                        // branches can fire and the start date wins.
                        if(date.getTime()>endDate.getTimeInMillis()){
                            timePickerView.setDate(endDate);
                        }
                        if(date.getTime()<startDate.getTimeInMillis()){
                            timePickerView.setDate(startDate);
                        }
                    }
                })
                .isDialog(false)//非弹框模式
                .setTextColorCenter(new SPUtil(context).getIsNight()? Color.WHITE:Color.BLACK)//设置中间字体颜色
                .setTextColorOut(Color.GRAY)//设置选中以外的其他选择项文字颜色
                .setContentTextSize(16)//设置文字大小
                .setRangDate(startDate, endDate)//设置可选时间范围
                .isCenterLabel(false)//设置是否放中间 false则是平均分布
                .setLunarCalendar(false)
                .setLabel("年","月","日","时","分","秒");//设置标签的字符串
        return builder;
    }
    //对应支持的数据结构是：
    //【省级】List<String>
    //【市级】List<List<String>>
    //【县级】List<List<List<String>>>
    /**
     * 显示1个选择窗
     * @param context
     * @param options1Items 城市数据省
     * @param option1Cyclic 是否循环
     * @param onOptionsSelectListener
     */
    public void showOnePicker(Context context, List<String> options1Items, boolean option1Cyclic, OnOptionsSelectListener onOptionsSelectListener){
        // Passing null for levels two and three selects the one-level branch in showThreePicker.
        showThreePicker(context, options1Items,null,null, option1Cyclic,false,false, onOptionsSelectListener);
    }
    //显示城市选择窗口
    public void showThreePicker(Context context, List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items, boolean option1Cyclic, boolean option2Cyclic, boolean option3Cyclic, OnOptionsSelectListener onOptionsSelectListener) {
        //选项选择器
        this.threeCombinedPicker = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setLayoutRes(layout_Res_Options, getOptionsCustomListener())
                .isDialog(false)//非弹框模式
                .setCyclic(option1Cyclic,option2Cyclic,option3Cyclic)//设置是否循环
                .setTextColorCenter(new SPUtil(context).getIsNight()? Color.WHITE:Color.BLACK)//设置中间字体颜色
                .setTextColorOut(Color.GRAY)//设置选中以外的其他选择项文字颜色
                .setContentTextSize(16)//设置文字大小
                .isCenterLabel(false)
                .build();
        // Branch choice depends on which lists are non-null. Any other combination, such as a null
        // first level or a third level without a second, makes no setPicker call before show().
        if(options1Items!=null&&options2Items!=null&&options3Items!=null){//三级联动数据
            // The lists must be aligned: options2Items.get(i) holds the children of
            // options1Items.get(i), and options3Items.get(i).get(c) the children of that city, as
            // ParsePickerData produces them.
            this.threeCombinedPicker.setPicker(options1Items, options2Items, options3Items);
        }else if(options1Items!=null&&options2Items!=null&&options3Items==null){//两级联动数据
            this.threeCombinedPicker.setPicker(options1Items, options2Items);
        }else if(options1Items!=null&&options2Items==null&&options3Items==null){//一级数据
            this.threeCombinedPicker.setPicker(options1Items);
        }
        this.threeCombinedPicker.show();
    }

    public String[] getThreeCombinedResult(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items, int options1, int option2, int options3, View v){
        //返回三个级别选中项的文字，取不到时为空串
        String tx1 = options1Items!=null  && options1<options1Items.size() && options1Items.get(options1)!=null ? options1Items.get(options1) : "";
        // Each level is guarded against a null list, an index past the end and a null element
        // before get is called. For example, options1 = 2 with a two-element options1Items gives
        // "" at every level. Indices are assumed non-negative, because get(-1) would throw.
        String tx2 = options2Items!=null  && options1<options2Items.size() && options2Items.get(options1)!=null && option2<options2Items.get(options1).size()
                && options2Items.get(options1).get(option2)!=null ?
                options2Items.get(options1).get(option2) : "";
        String tx3 = options3Items!=null  && options1<options3Items.size() && options3Items.get(options1)!=null && option2<options3Items.get(options1).size()
                && options3Items.get(options1).get(option2)!=null
                && options3<options3Items.get(options1).get(option2).size() && options3Items.get(options1).get(option2).get(options3)!=null
                ?
                options3Items.get(options1).get(option2).get(options3) : "";
        return new String[]{tx1, tx2, tx3};
    }

    public CustomListener getOptionsCustomListener(){
        CustomListener customListener = new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The layout must contain btnCancel and btnSubmit; otherwise findViewById returns
                // null and setting the click listener throws.
                Button btnCancel = v.findViewById(R.id.btnCancel);
                Button btnSubmit = v.findViewById(R.id.btnSubmit);
                TextView tvTitle = v.findViewById(R.id.tvTitle);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        threeCombinedPicker.dismiss();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current selection to the OnOptionsSelectListener
                        // given to the builder, and only then is the picker dismissed.
                        threeCombinedPicker.returnData();
                        threeCombinedPicker.dismiss();
                    }
                });
            }
        };
        return customListener;
    }
    /**
     * 设置是否循环滚动 true则是循环 false不循环
     * @param pickerView
     * @param yearCyclic
     * @param monthCyclic
     * @param dayCyclic
     * @param hoursCyclic
     * @param minutesCyclic
     * @param secondsCyclic
     */
    public void setTimePickerCyclic(TimePickerView pickerView,boolean yearCyclic,boolean monthCyclic,boolean dayCyclic,boolean hoursCyclic,boolean minutesCyclic,boolean secondsCyclic){
        // The names here must match the library's internal class and field names. The picker holds
        // a WheelTime, which holds the six wheels.
        Class clazzPicker = ReflectHelper.getClazz("com.bigkoo.pickerview.view.TimePickerView");
        Field fieldWheelTime = ReflectHelper.getFieldFromClass(clazzPicker,"wheelTime");
        Class clazzTime = ReflectHelper.getClazz("com.bigkoo.pickerview.view.WheelTime");

        Field fieldWv_year = ReflectHelper.getFieldFromClass(clazzTime,"wv_year");
        Field fieldWv_month = ReflectHelper.getFieldFromClass(clazzTime,"wv_month");
        Field fieldWv_day = ReflectHelper.getFieldFromClass(clazzTime,"wv_day");
        Field fieldWvHours = ReflectHelper.getFieldFromClass(clazzTime,"wv_hours");
        Field fieldWvMinutes = ReflectHelper.getFieldFromClass(clazzTime,"wv_minutes");
        Field fieldWvSeconds = ReflectHelper.getFieldFromClass(clazzTime,"wv_seconds");
        try {
            // Any exception in this block stops at the failing call, so the wheels after it keep
            // their previous cycling setting; the exception is only printed.
            WheelTime objWheelTime = (WheelTime) fieldWheelTime.get(pickerView);

            // setCyclic is looked up once on WheelView, the type of every wv_ field, and invoked
            // on each wheel instance in turn.
            Class<?> superclass = ReflectHelper.getClazz("com.contrarywind.view.WheelView");
            Method declaredMethodCyclic = ReflectHelper.getMethodFromClass(superclass,"setCyclic",boolean.class);
            declaredMethodCyclic.invoke(fieldWv_year.get(objWheelTime),yearCyclic);
            declaredMethodCyclic.invoke(fieldWv_month.get(objWheelTime),monthCyclic);
            declaredMethodCyclic.invoke(fieldWv_day.get(objWheelTime),dayCyclic);
            declaredMethodCyclic.invoke(fieldWvHours.get(objWheelTime),hoursCyclic);
            declaredMethodCyclic.invoke(fieldWvMinutes.get(objWheelTime),minutesCyclic);
            declaredMethodCyclic.invoke(fieldWvSeconds.get(objWheelTime),secondsCyclic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustomListener getCustomTimeListener(){
        CustomListener customListener = new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnCancel = v.findViewById(R.id.btnCancel);
                Button btnSubmit = v.findViewById(R.id.btnSubmit);
                TextView tvTitle = v.findViewById(R.id.tvTitle);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the selected date to the OnTimeSelectListener given to
                        // the builder before the picker is dismissed.
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    }
                });
            }
        };
        return customListener;
    }
    // 布局设置
    public int getLayout_Res_Time() {
        return layout_Res_Time;
    }

    /**
     * A new id takes effect on the next showTimePicker call; a picker that is already shown keeps
     * its layout.
     */
    public void setLayout_Res_Time(int layout_Res_Time) {
        this.layout_Res_Time = layout_Res_Time;
    }

    public int getLayout_Res_Options() {
        return layout_Res_Options;
    }

    public void setLayout_Res_Options(int layout_Res_Options) {
        this.layout_Res_Options = layout_Res_Options;
    }

    public int getLayout_Res_Topbar() {
        return layout_Res_Topbar;
    }

    public void setLayout_Res_Topbar(int layout_Res_Topbar) {
        this.layout_Res_Topbar = layout_Res_Topbar;
    }
}
