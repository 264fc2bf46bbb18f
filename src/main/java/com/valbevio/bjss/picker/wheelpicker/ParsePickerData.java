/*
 * Turns a JSON array of provinces, each holding nested city and area lists, into the three
 * parallel lists that a linked wheel picker takes, and hands them to ParseDataListener on the UI
 * thread. start() reads the JSON from an asset file. start(String) parses on a new background
 * thread, or, once a result has been delivered, sends the cached lists again without parsing. The
 * lists and raw data are instance fields that each parse clears and refills, and the getters
 * return those same live lists.
 */
package com.valbevio.bjss.picker.wheelpicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParsePickerData {
    // 省数据key-value对
    public static final String keyProvinceName = "name";
    // 市数据key-value对
    public static final String keyCityListName = "citylist";
    public static final String keyCityName = "name";
    // 县/区数据key-value对
    public static final String keyAreaListName = "arealist";
    public static final String keyAreaName = "name";

    private Activity activity;//调用的Activity
    /**
     * Holds the raw province maps exactly as Jackson produced them; onSuccess receives this list
     * cast to List<Map>.
     */
    private List data = new ArrayList();//java数据对象，保存JSON数据
    //onSuccess回调的数据
    private List<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Index i in all three lists refers to the same province, so options3Items.get(i).get(c) lists
     * the area names of city c in province i.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();
    //是否成功解析了JSON数据
    private boolean isSuccess;
    //默认JSON数据文件名
    private String fileName = "province.json";

    //parseData完成回掉
    public interface ParseDataListener {
        /**
         * 成功
         * @param options1Items
         * @param options2Items
         * @param options3Items
         * @param data 原始data数据
         */
        void onSuccess(List<String> options1Items,
                       List<List<String>> options2Items,
                       List<List<List<String>>> options3Items, List<Map> data);

        void onFailed();
    }

    private ParseDataListener listener;//listener

    private ObjectMapper mapper;

    /**
     * 将数据源解析成数组
     * @param activity
     * @param listener
     */
    public ParsePickerData(Activity activity, ParseDataListener listener) {
        this.activity = activity;
        this.listener = listener;

        // Reading into ArrayList.class gives plain List and Map trees, which addDataToList walks
        // by key.
        this.mapper = new ObjectMapper();
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    //开始解析数据
    public void start(String jsonData) {
        // Cached path: once a parse has reached the listener, any new jsonData is ignored and the
        // existing lists are sent again.
        if (isSuccess) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(options1Items, options2Items, options3Items, (List<Map>)data);
                    }
                });
            }
            return;
        }
        // 子线程中解析省市区数据
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on the background thread. The method is synchronized so two overlapping
                // parses cannot interleave their clearing and refilling of the shared lists.
                addDataToList(jsonData);
            }
        }.start();
    }

    public void start() {
        // The asset is read on the calling thread before parsing is handed off. On a read error,
        // whatever text was gathered (possibly empty) is still parsed.
        String JsonData = getJsonStringFromAssets(activity, this.fileName);
        start(JsonData);
    }

    private synchronized void addDataToList(String jsonData){
        ArrayList jsonBean = parseData(jsonData);//用Jackson解析成列表
        // A null result means parsing failed and parseData has already posted onFailed, so the
        // lists from any earlier parse stay untouched.
        if(jsonBean==null) return;
        /**
         * 添加地区数据
         */
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        // data is replaced rather than appended to, and callers hold these same instances, so they
        // see the new contents.
        this.data.clear();
        this.data.addAll(jsonBean);
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            Map province = (Map)jsonBean.get(i);

            // Concatenating with "" turns a missing name into the text "null". Province names skip
            // parseName, so they keep that text.
            String _provinceName = province.get(keyProvinceName) + "";// 省名字
            // Each province must carry a citylist array and each city an arealist array; a missing
            // one leaves null here, and size() then throws on the background thread.
            List<Map> citys = (ArrayList<Map>) province.get(keyCityListName);// 该省的城市列表（第二级）
            List<String> _cityNameList = new ArrayList<>();// 该省的所有城市名字列表
            List<List<String>> _areaList = new ArrayList<>();// 该省的所有地区列表（第三级）

            for (int c = 0; c < citys.size(); c++) {//遍历该省份的所有城市
                Map city = citys.get(c);
                // Example: {"name":null} becomes "null" after concatenation, and parseName then
                // maps it to "".
                _cityNameList.add( parseName(city.get(keyCityName) + "") );

                List<Map> areas = (List<Map>) city.get(keyAreaListName);
                List<String> _innerAreaList = new ArrayList<>();//该城市的所有地区列表
                for (int a = 0; a < areas.size(); a++) {//遍历该城市的所有地区
                    Map area = areas.get(a);
                    String areaName = parseName(area.get(keyAreaName) + "");
                    _innerAreaList.add(areaName);
                }
                _areaList.add(_innerAreaList);
            }
            // The three adds happen together for each province, which keeps the indices of the
            // three lists aligned.
            options1Items.add(_provinceName);
            options2Items.add(_cityNameList);
            options3Items.add(_areaList);

        }
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(options1Items, options2Items, options3Items, (List<Map>) data);
                    // isSuccess is set only after onSuccess has run on the UI thread. A start()
                    // that arrives before then, or any start() when the listener is null, parses
                    // again.
                    isSuccess = true;
                }
            });
        }
    }

    private String parseName(String name){
        // Matching "null" catches the text produced by concatenating a null value; an area
        // literally named "null" also becomes "".
        if (name == null || name.equals("null") || name.equals("")) {
            return "";
        }
        return name;
    }
    private ArrayList parseData(String result){//Jackson 解析成列表
        // A null argument becomes empty text, so Jackson is given a string and reports the problem
        // as a parse failure.
        if(result==null) result = "";
        ArrayList parsed = null;
        try {
            parsed = mapper.readValue(result, ArrayList.class);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure, onFailed is posted to the UI thread and null is returned, which makes
            // addDataToList stop.
            if(listener != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed();
                    }
                });
            }
        }
        return parsed;
    }

    /**
     * 读取本地省市区assets
     * @param context
     * @param fileName 根据文件名
     * @return
     */
    private String getJsonStringFromAssets(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // The reader is built without a charset, so it decodes with the platform default,
            // which is UTF-8 on Android.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops the line breaks, so the lines are joined without separators; JSON
                // allows that between tokens.
                stringBuilder.append(line);
            }
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * These getters return the live lists, which are empty until a parse finishes and are changed
     * by later parses on a background thread.
     */
    public List<String> getOptions1Items() {
        return options1Items;
    }

    public List<List<String>> getOptions2Items() {
        return options2Items;
    }

    public List<List<List<String>>> getOptions3Items() {
        return options3Items;
    }
}
