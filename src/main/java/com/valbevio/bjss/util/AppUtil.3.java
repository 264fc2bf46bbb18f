package com.valbevio.bjss.util;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.voiceroom.model.NewTokenListener;
import com.valbevio.bjss.voiceroom.model.RoomMuListener;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppUtil {
    /**
     * Shows the action sheet for one feed item. map is that item's data, and posi is its index in
     * list and adapter. The shield and "not this content" actions remove the row on success, and
     * the switches update map in place.
     */
    public static void showSetArticalDialog(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter) {
        // The soft keyboard is closed before the sheet is built, with a delay of 50 passed to
        // hideSoftInput.
        new InputManager(activity).hideSoftInput(50);
        // Concatenating with "" turns a missing key into the text "null", so equals() never throws
        // here. An absent dataType matches no branch.
        String dataType = "" + map.get("dataType");
        String dataRange = "" + map.get("dataRange");


        // Any dataType other than 1, 2, 8 or 33 keeps height 0. The sheet then opens with height 0
        // and the slide-in animation starts at offset 0, so it does not move.
        int height = 0;
        if (dataType.equals("1")) {
            height = ScreenUtil.dp2dx(activity, 325);
            height = height + 3;
        } else if (dataType.equals("2")) {
            height = ScreenUtil.dp2dx(activity, 325);
            height = height + 3;
        } else if (dataType.equals("33") || dataType.equals("8")) {
            height = ScreenUtil.dp2dx(activity, 325);
            height = height + 3;
        }

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();


        // The listener below is an anonymous class and can only capture an effectively final
        // local, and height is reassigned above, so this copy is needed.
        int finalHeight = height;
        bottomSheetDialogHelper.show(activity, R.layout.dialog_set_artical, height, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                // The sheet content starts finalHeight pixels below its resting place and slides
                // up to 0 over 300 ms.
                ObjectAnimator anim = ObjectAnimator.ofFloat(view,
                        "translationY", finalHeight,0);
                anim.setDuration(300);
                anim.start();
                String clickSpeckStatus = "" + map.get("clickSpeckStatus");
                //0可点击 1不可点击


                BaseTextView dialog_set_artical_noInterest = view.findViewById(R.id.dialog_set_artical_noInterest);
                BaseTextView dialog_set_artical_shui = view.findViewById(R.id.dialog_set_artical_shui);
                BaseTextView dialog_set_artical_jubao = view.findViewById(R.id.dialog_set_artical_jubao);
                BaseTextView dialog_set_artical_cancel = view.findViewById(R.id.dialog_set_artical_cancel);
                BaseTextView dialog_the_article = view.findViewById(R.id.dialog_the_article);
                BaseTextView dialog_set_anonymous_user = view.findViewById(R.id.dialog_set_anonymous_user);
                BaseTextView dialog_set_anonymous_all = view.findViewById(R.id.dialog_set_anonymous_all);

                RelativeLayout rl_zhiding = view.findViewById(R.id.rl_zhiding);
                RelativeLayout rl_jinxuan = view.findViewById(R.id.rl_jinxuan);
                SwitchCompat activity_zhiding_setting_sw = view.findViewById(R.id.activity_zhiding_setting_sw);
                SwitchCompat activity_jinxuan_setting_sw = view.findViewById(R.id.activity_jinxuan_setting_sw);

                new SwitchHelper(activity_zhiding_setting_sw).setClassicalStyle();
                new SwitchHelper(activity_jinxuan_setting_sw).setClassicalStyle();


                if (dataType.equals("2"))
                    dialog_the_article.setVisibility(View.VISIBLE);

                if (map.get("topicname") == null) {
                    dialog_set_artical_noInterest.setVisibility(View.GONE);
                } else {
                    dialog_set_artical_noInterest.setVisibility(View.VISIBLE);
                }

                if ("yes".equals(map.get("isanon"))) {
                    dialog_set_artical_shui.setVisibility(View.GONE);
                    dialog_set_anonymous_user.setVisibility(View.VISIBLE);
                    dialog_set_anonymous_all.setVisibility(View.VISIBLE);
                } else {
                    dialog_set_artical_shui.setVisibility(View.VISIBLE);
                }

                // This block must stay after the topicname and isanon checks, because for types 8
                // and 33 it overrides their visibility. It hides "no interest", "shui" and report
                // even when those checks showed them.
                if (dataType.equals("8") || dataType.equals("33")) {
                    rl_zhiding.setVisibility(View.VISIBLE);
                    rl_jinxuan.setVisibility(View.VISIBLE);
                    dialog_set_artical_noInterest.setVisibility(View.GONE);
                    dialog_set_artical_shui.setVisibility(View.GONE);
                    dialog_set_artical_jubao.setVisibility(View.GONE);

                    String topType = "" + map.get("topType");
                    String groupChoice = "" + map.get("groupChoice");

                    // Each switch starts from the flag stored in map, and topTribal writes that
                    // flag back after a successful change.
                    activity_zhiding_setting_sw.setChecked("1".endsWith(topType));
                    activity_jinxuan_setting_sw.setChecked("1".endsWith(groupChoice));
                } else {
                    rl_zhiding.setVisibility(View.GONE);
                    rl_jinxuan.setVisibility(View.GONE);
                }


                // This runs after the visibility rules, so the shui entry is disabled and dimmed
                // even when it is hidden.
                if (clickSpeckStatus.equals("1")) {
                    dialog_set_artical_shui.setEnabled(false);
                    dialog_set_artical_shui.setAlpha(0.5f);
                } else {
                    dialog_set_artical_shui.setEnabled(true);
                    dialog_set_artical_shui.setAlpha(1f);
                }

                // A click on a SwitchCompat arrives after it has toggled, so isChecked() here is
                // the state the user asked for. map is only rewritten once the server answers with
                // status 200.
                activity_zhiding_setting_sw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true 表示说说置顶  false表示说说取消置顶
                        topTribal(activity, map, posi, adapter, activity_zhiding_setting_sw.isChecked(), 1);
                    }
                });
                activity_jinxuan_setting_sw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topTribal(activity, map, posi, adapter, activity_jinxuan_setting_sw.isChecked(), 2);
                    }
                });

                dialog_set_artical_noInterest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each action dismisses the sheet before its request starts, so the result
                        // is shown only as a toast and a list update.
                        bottomSheetDialogHelper.dismiss();
                        String topicName = "" + map.get("topicname");
                        noHuaTiAndUser(activity, map, posi, list, adapter, 1, topicName);
                    }
                });
                dialog_set_artical_shui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String userId = "" + map.get("userId");
                        noHuaTiAndUser(activity, map, posi, list, adapter, 0, userId);//屏蔽用户
                    }
                });

                dialog_set_anonymous_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String userId = "" + map.get("userId");
                        noHuaTiAndUser(activity, map, posi, list, adapter, 2, userId);//屏蔽指定用户的全部匿名内容
                    }
                });

                dialog_set_anonymous_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // Type 3 sends the fixed value "allAnon" instead of an id.
                        noHuaTiAndUser(activity, map, posi, list, adapter, 3, "allAnon");//屏蔽所有匿名内容
                    }
                });

                dialog_the_article.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String userId = "" + map.get("userId");
                        noArticle(activity, map, posi, list, adapter, 0, userId);
                    }
                });

                dialog_set_artical_jubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();

                        // Outer types other than 0 to 4 open nothing, and the dialog has already
                        // been dismissed at that point.
                        switch (getOuterType(map)) {
                            case "0"://寻思

                                ActivityJubao.show(activity, "xunsi", getOuterId(map));
                                break;
                            case "1"://论文
                                ActivityJubao.show(activity, "thesis", getOuterId(map));
                                break;
                            case "2"://演讲
                                ActivityJubao.show(activity, "speech", getOuterId(map));
                                break;
                            case "3":
                                ActivityJubao.show(activity, "article", getOuterId(map));
                                break;
                            case "4":
                                ActivityJubao.show(activity, "question", getOuterId(map));
                                break;
                        }
                    }
                });
                dialog_set_artical_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });


            }

        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the dialog, so no hidden dialog is left
                // attached to the window.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }


    //置顶或精选
    public static void topTribal(FragmentActivity activity, Map map, int posi, RecyclerView.Adapter adapter, boolean isTop, int type) {
        // A null map returns before any request, so nothing is sent and nothing is shown.
        if (map == null)
            return;

        Map params = new HashMap<>();
        String url = "";
        if (type == 1) {
            //置顶
            if (isTop) {
                // The request sends the opposite digit of what the success branch stores in map:
                // checked sends topType "0" and then stores "1". Keep both sides in step if either
                // changes.
                params.put("topType", "0");
            } else {
                params.put("topType", "1");
            }
            params.put("pushContId", AppUtil.getOuterId(map));
            params.put("dataType", AppUtil.getTypeString(map));

            url = "/tribe/pushTopContentById";
        } else {
            // Unlike topType, groupChoice sends the same digit that is stored on success: checked
            // sends "1".
            if (isTop) {
                params.put("groupChoice", "1");
            } else {
                params.put("groupChoice", "0");
            }
            params.put("dataId", AppUtil.getOuterId(map));
            params.put("dataType", AppUtil.getTypeString(map));
            url = "/tribe/settingGroupChoice";
        }


        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                // The result object is cast straight to ApiResultEntity, and any status other than
                // 200 shows the server message.
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    if (type == 1) {
                        map.put("topType", isTop ? "1" : "0");
                    } else {
                        map.put("groupChoice", isTop ? "1" : "0");
                    }
                    // posi was captured when the dialog opened, so it must still point at the same
                    // row when the response arrives.
                    adapter.notifyItemChanged(posi);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Returns null both for null and for a value that is not a List, so callers must check the
     * result. Only the non-List case is logged.
     */
    public static List objToList(Object obj) {
        if (obj == null) return null;
        if (obj instanceof List) {
            return (List) obj;
        } else {
            L.i("____类型不是List____");
        }
        return null;
    }

    //屏蔽用户或话题或匿名内容 0用户1话题2指定用户的匿名内容3全部匿名
    private static void noHuaTiAndUser(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter, int type, String param) {
        Map params = new HashMap<>();
        params.put("shieldContParam", param);
        // type is sent boxed as an Integer: 0 user, 1 topic, 2 one user's anonymous content, 3 all
        // anonymous content.
        params.put("shieldContType", type);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/indexshield/shieldIndexContentById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // posi is an int, so this is List.remove(int), which removes by index rather
                    // than by value. The row must leave the list before notifyItemRemoved, so the
                    // adapter's count matches the data it reports.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //上麦
    public static void getIsRoomMai(FragmentActivity activity, String roomId, String micNumber, RoomMuListener roomMuListener) {
        Map map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("micNumber", micNumber);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/upMic", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // Any status other than 200 goes to onError. A network failure only shows a
                    // toast and calls neither listener method.
                    roomMuListener.onSuccess();
                } else {
                    roomMuListener.onError();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    //获取房间的访问token或RTM token
    public static void getRoomToken(FragmentActivity activity, String roomId, int type, NewTokenListener onResult) {
        Map map = new HashMap<>();
        map.put("roomId", roomId);
        String url = "";
        // Only type 1 asks for the room access token. Every other value requests the RTM token.
        if (type == 1) {
            url = "/agoraRadio/getAccessTokenByRoom";
        } else {
            url = "/agoraRadio/getRtmAccessTokenByToken";
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // With status 200 but no data object, neither onSuccess nor onError is called,
                    // so the caller gets no answer.
                    Map map = (Map) bean.getData();
                    if (map != null) {
                        // If accessToken is absent, the listener receives the text "null" rather
                        // than null.
                        String accessToken = "" + map.get("accessToken");
                        onResult.onSuccess(accessToken);
                    }
                } else {
                    onResult.onError();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //查询用户是否能上麦
    public static void getUserMaiStatus(FragmentActivity activity, String roomId, RoomMuListener roomMuListener) {
        Map map = new HashMap<>();
        map.put("roomId", roomId);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/userJoinRoomById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // As in getRoomToken, a 200 response without data calls neither listener
                    // method.
                    Map map = (Map) bean.getData();
                    if (map != null) {
                        // The value is read as text before conversion, so a missing upMic is
                        // passed in as "null".
                        boolean upMic = TypeConvertUtil.stringToBoolean("" + map.get("upMic"));
                        if (upMic) {
                            roomMuListener.onSuccess();
                        } else {
                            roomMuListener.onError();
                            // An absent upLastMinute is shown to the user as "null".
                            ToastUtil.showToast(map.get("upLastMinute") + "分钟以后才可以上麦");
                        }
                    }

                } else {
                    roomMuListener.onError();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    //调用查询是否上传过动态个签接口，并根据结果分别调用本地保存
    public static void getIsUpdateGif(FragmentActivity activity) {
        HashMap map = new HashMap();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api"
                , AskServer.url_pro + "/mycenter/getUploadGifStatusByUserId", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response res) {
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity bean = (ApiResultEntity) o;
                        if (bean.getStatus() == 200) {
                            try {
                                // A missing data object throws inside the try. The exception is
                                // caught and printed, and none of the preferences are written.
                                Map data = (Map) bean.getData();
                                boolean gen = TypeConvertUtil.stringToBoolean("" + data.get("uploadGif"));
                                if (gen) {
                                    // The preference key is spelled "isUploadGig", and readers
                                    // must use exactly that key.
                                    new SPUtil(activity).setValue("isUploadGig", true);
                                } else {
                                    new SPUtil(activity).setValue("isUploadGig", false);
                                }
                                // isUploadFirst is cleared only after uploadGif has been read and
                                // stored. A parse failure leaves it unchanged.
                                new SPUtil(activity).setValue("isUploadFirst", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    //不看该内容
    private static void noArticle(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter, int type, String param) {

        Map params = new HashMap<>();
        params.put("collectId", AppUtil.getOuterId(map));
        // Outer types other than 0 to 4 add no dataType, so the request carries only collectId.
        switch (getOuterType(map)) {
            case "0"://寻思

                params.put("dataType", "xunsi");
                break;
            case "1"://论文
                params.put("dataType", "thesis");
                break;
            case "2"://演讲
                params.put("dataType", "speech");
                break;
            case "3":
                params.put("dataType", "artical");
                break;
            case "4":
                params.put("dataType", "challenge");
                break;
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/userSettingNotSeeContById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // Same removal rule as noHuaTiAndUser: the item is removed by index before the
                    // adapter is notified.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    //水
    private static void shui(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter) {

        Map params = new HashMap<>();
        params.put("collectId", AppUtil.getOuterId(map));
        switch (getOuterType(map)) {
            case "0"://寻思

                params.put("dataType", "xunsi");
                break;
            case "1"://论文
                params.put("dataType", "thesis");
                break;
            case "2"://演讲
                params.put("dataType", "speech");
                break;
            case "3":
                params.put("dataType", "artical");
                break;
            case "4":
                params.put("dataType", "challenge");
                break;
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/addPointlessSpeckById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // The row at posi is removed only after status 200. Other statuses keep it and
                    // show the server message.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //不感兴趣
    private static void noInterest(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter) {

        Map params = new HashMap<>();
        params.put("collectId", AppUtil.getOuterId(map));
        switch (getOuterType(map)) {
            case "0"://寻思

                params.put("dataType", "xunsi");
                break;
            case "1"://论文
                params.put("dataType", "thesis");
                break;
            case "2"://演讲
                params.put("dataType", "speech");
                break;
            case "3":
                params.put("dataType", "artical");
                break;
            case "4":
                params.put("dataType", "challenge");
                break;
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/addNotinterestedById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == 200) {
                    // Unlike the other removal requests, success here removes the row without a
                    // toast.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


}
