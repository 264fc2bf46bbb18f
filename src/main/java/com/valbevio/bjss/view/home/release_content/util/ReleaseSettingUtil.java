/*
 * Fills option lists for a publish screen with maps keyed "name", "id" and "c", the checked flag.
 * The load methods append to the given list without clearing it and then refresh the adapter, so
 * calling one twice duplicates the options. setChoosedTime moves the check within such a list by
 * matching ids, adding an entry when none matches.
 */
package com.valbevio.bjss.view.home.release_content.util;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.view.home.release_content.AdapterReleaseItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseSettingUtil {
    /**
     * Visibility options with ids "0" to "3", and the first starts checked. The "3" option is
     * added only when pageType is not 1, so that page gets three options.
     */
    public static void loadAccessData(List list, AdapterReleaseItem adapterReleaseItem ,int pageType) {
        Map public_ = new HashMap();
        public_.put("name", "公开");
        public_.put("id", "0");
        public_.put("c", true);
        Map att_me_can_see = new HashMap();
        att_me_can_see.put("name", "仅关注我的人可见");
        att_me_can_see.put("id", "1");
        att_me_can_see.put("c", false);
        Map vipLevel = new HashMap();
        vipLevel.put("name", "V1以上用户可见");
        vipLevel.put("id", "2");
        vipLevel.put("c", false);
        Map just_me_can_see = new HashMap();
        just_me_can_see.put("name", "仅自己可见");
        just_me_can_see.put("id", "3");
        just_me_can_see.put("c", false);
        Map just_shetuan_can_see = new HashMap();
        just_shetuan_can_see.put("name", "社团可见");
        just_shetuan_can_see.put("id", "4");
        just_shetuan_can_see.put("c", false);
        list.add(public_);
        list.add(att_me_can_see);
        list.add(vipLevel);
        if (pageType != 1){
            list.add(just_me_can_see);
        }

        adapterReleaseItem.notifyDataSetChanged();
    }

    public static void loadPushTimeData(List list, AdapterReleaseItem adapterReleaseItem) {
        Map halfHour = new HashMap();
        halfHour.put("name", "半小时后");
        // Ids are hour counts as text, so "0.5" is half an hour; setChoosedTime matches on these
        // values.
        halfHour.put("id", "0.5");
        halfHour.put("c", false);
        Map one_hour = new HashMap();
        one_hour.put("name", "1小时后");
        one_hour.put("id", "1");
        one_hour.put("c", false);
        Map three_hour = new HashMap();
        three_hour.put("name", "3小时后");
        three_hour.put("id", "3");
        three_hour.put("c", false);
        Map customTime = new HashMap();
        customTime.put("name", "自定义时间");
        customTime.put("id", "");
        // The custom entry carries a "type" marker in place of a duration id.
        customTime.put("type", "customTime");
        customTime.put("c",false);
        list.add(halfHour);
        list.add(one_hour);
        list.add(three_hour);
        list.add(customTime);
        adapterReleaseItem.notifyDataSetChanged();
    }

    /**
     * Checks the entry whose id equals min and unchecks all others. With no match a new entry for
     * min hours goes to the front: inserted when the first entry is still the "0.5" preset,
     * otherwise it replaces the first entry, an earlier custom one. Example: min "5" inserts at 0;
     * a later "6" replaces that entry. The list must not be empty when nothing matches, because
     * list.get(0) is read.
     */
    public static void setChoosedTime(String min, List list, RecyclerView.Adapter adapter) {
        //选中
        boolean ifInList = false;
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String id = "" + map.get("id");
            if(id.equals(min)){
                ifInList = true;
                map.put("c", true);
                adapter.notifyItemChanged(i);
            }else{
                map.put("c", false);
                adapter.notifyItemChanged(i);
            }
        }
        if (!ifInList) {
            Map customTime = new HashMap();
            customTime.put("name", min+"小时后");
            customTime.put("id", min);
            customTime.put("c", true);

            String firstId = "" + ((Map) list.get(0)).get("id");
            if(firstId.equals("0.5")){
                list.add(0,customTime);
                adapter.notifyItemInserted(0);
            }else{
                list.set(0,customTime);
                adapter.notifyItemChanged(0);
            }
        }
    }
}
