/*
 * Toggles a like on a feed item: the item's map supplies its current isLike state and its type,
 * which decide the request's operationType and aimType. The POST goes through AskServer, and only
 * a reply with status OK updates the map's heatCount and isLike, refreshes the adapter row and
 * calls onSuccess. A transport failure calls onFail alone, while a non-OK status calls onFail and
 * also shows the server message.
 */
package com.valbevio.bjss.util;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ZanUtil {

    /**
     * Callback for the toggle outcome; a null listener is simply skipped in every path.
     */
    public interface OnResultListenre {
        void onFail();

        void onSuccess(Map map);
    }

    /**
     * Convenience overload with no list and no listener.
     */
    public static void handleZan(Activity activity, Map map, int posi, RecyclerView.Adapter adapter, String id) {
        handleZan(activity, map, posi, null, adapter, id, null);
    }

    public static void handleZan(Activity activity, Map map, int posi, RecyclerView.Adapter adapter, String id, OnResultListenre onResultListenre) {
        handleZan(activity, map, posi, null, adapter, id, onResultListenre);
    }

    public static void handleZan(Activity activity, Map map, int posi, List list, RecyclerView.Adapter adapter, String id, OnResultListenre onResultListenre) {
        Map params = new HashMap<>();
        // Prefixing "" to String.valueOf turns a missing value into "null", which matches neither
        // branch below, so no operationType is sent.
        String isLike = "" + String.valueOf(map.get("isLike"));

        String aimType = "";
        // Types not listed leave aimType as an empty string.
        switch (AppUtil.getOuterType(map)) {
            case "0":
                aimType = "xunsi";
                break;
            case "1":
                aimType = "thesis";
                break;
            case "2":
                aimType = "speech";
                break;
            case "3":
                aimType = "article";
                break;
            case "4":
                aimType = "question";
                break;
            case "-1":
            case "-3":
                aimType = "comment";
                break;
            case "-2":
                aimType = "commentspeech";
                break;
        }

        params.put("aimId", id);
        params.put("aimType", aimType);
        // isLike is read once before the request and the callback uses this captured value, so a
        // change to the map while the request is pending doesn't alter the toggle.
        if (isLike.equals("0")) {
            params.put("operationType", "yes");
        } else if (isLike.equals("1")) {
            params.put("operationType", "no");
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/pushXunSi/heatOrChannelHeatById", params, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        if (onResultListenre != null) {
                            onResultListenre.onFail();
                        }
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;

                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // A heatCount that isn't an integer skips the count update, but isLike
                            // below is still flipped.
                            try {
                                // 点赞成功
                                int num = Integer.parseInt("" + map.get("heatCount"));
                                // 如果之前没点赞
                                if (isLike.equals("0")) {
                                    num++;
                                } else if (isLike.equals("1")) {
                                    num--;
                                }
                                // E.g. isLike "0" and heatCount "12" give 13, and the count is put
                                // back as an Integer rather than a string.
                                map.put("heatCount", num);
                            } catch (Exception e) {
                            }

                            // 本地数据更改点赞状态
                            // 如果之前没点赞
                            if (isLike.equals("0")) {
                                map.put("isLike", "1");
                            } else if (isLike.equals("1")) {
                                map.put("isLike", "0");
                            }

                            // Only the row at posi is redrawn, and the same mutated map is then
                            // handed to the listener.
                            adapter.notifyItemChanged(posi);
                            if (onResultListenre != null) {
                                onResultListenre.onSuccess(map);
                            }
                        } else {
                            if (onResultListenre != null) {
                                onResultListenre.onFail();
                            }
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

}
