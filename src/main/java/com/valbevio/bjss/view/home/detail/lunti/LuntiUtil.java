/*
 * Reads thesis fields out of loosely keyed maps by trying several key spellings in turn, and for
 * id and title also a nested "replayThesisContent" map. Each getter builds its result with "" +
 * value, so a missing key becomes the text "null". That text is what the fallback checks compare
 * against, and it can also be the value returned.
 */
package com.valbevio.bjss.view.home.detail.lunti;

import java.util.Map;

public class LuntiUtil {

    /**
     * 获取论题id
     */
    public static String getThesisId(Map map) {
        // A null map gives "". Example: {"id":7} misses "thesisid" and "thesisId" (both "null")
        // and then yields "7". If every key misses and there is no nested map, the result is the
        // text "null", not "".
        String thesisId = "";
        if (map != null) {
            thesisId = "" + map.get("thesisid");
            if (thesisId.equals("null")) thesisId = "" + map.get("thesisId");
            if (thesisId.equals("null")) thesisId = "" + map.get("id");
            // A stored value whose text is "null" is treated the same as a missing key.
            if (thesisId.equals("null")) {
                Map replayThesisContent = (Map) map.get("replayThesisContent");
                if (replayThesisContent != null) {
                    thesisId = "" + replayThesisContent.get("thesisId");
                }
            }
        }
        return thesisId;
    }

    /**
     * 获取论题标题
     */
    public static String getThesisTitle(Map map) {
        String thesisTitle = "";
        if (map != null) {
            thesisTitle = "" + map.get("thesistitle");
            if (thesisTitle.equals("null")) thesisTitle = "" + map.get("thesisTitle");
            if (thesisTitle.equals("null")) thesisTitle = "" + map.get("title");
            if (thesisTitle.equals("null")) {
                Map replayThesisContent = (Map) map.get("replayThesisContent");
                if (replayThesisContent != null) {
                    thesisTitle = "" + replayThesisContent.get("thesisTitle");
                }
            }
        }
        return thesisTitle;
    }

    /**
     * 获取论题type
     */
    public static String getThesisType(Map map) {
        String type = "";
        if (map != null) {
            type = "" + map.get("thesistype");
            if (type.equals("null")) type = "" + map.get("thesisType");
        }
        return type;
    }

    /**
     * 是否可以操作论题
     *
     * @return lockStatus 不为 1 时返回 true
     */
    public static boolean canOperInLunti(Map map) {
        // A null map, a missing key ("null") or any value other than the text "1" counts as
        // unlocked; an Integer 1 prints as "1" and locks.
        if (map == null) return true;
        String lockStatus = "" + map.get("lockStatus");
        if (!lockStatus.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

}
