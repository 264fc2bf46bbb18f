package com.valbevio.bjss.util;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShanChang;
import com.valbevio.bjss.adapter.AdapterShanChangWode;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.listener.WhispersListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppUtil {

    /**
     * 未关注
     */
    public static void setWGZ(final Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.cheng));
        textView.setBackgroundResource(R.drawable.bg_chengline_cor60);
    }

    /**
     * 变为没有是否关注状态
     */
    public static void changeIsFollowToNull(Map map) {
        if (map == null) return;
        // Expects an isFollow value to be present. Only "yes" is changed, and it becomes the
        // string "null", not a null value.
        if (map.get("isFollow").equals("yes"))
            map.put("isFollow", "null");
    }

    public static void setHomePageListener(final Context context, View inc_userinfo, final RecyclerView.ViewHolder viewHolder, final List list) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the listener follows rows that have
                // moved. A value of -1 means the holder is no longer bound to an item, and the
                // click is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == -1) return;
                Map user = (Map) list.get(position);
                if (!canInUserInfo(user)) return;
                ActivityHomePage.show(context, "" + user.get("userId"));
            }
        };

        ImageView iv_avatar = inc_userinfo.findViewById(R.id.include_userinfo_icon);
        BaseTextView tv_name = inc_userinfo.findViewById(R.id.include_userinfo_nickName);
        BaseTextView tv_aboutCity = inc_userinfo.findViewById(R.id.include_userinfo_unit);

        // One listener is shared by the avatar, name and unit views. Any of them missing from the
        // layout is simply skipped.
        if (iv_avatar != null)
            iv_avatar.setOnClickListener(listener);
        if (tv_name != null)
            tv_name.setOnClickListener(listener);
        if (tv_aboutCity != null)
            tv_aboutCity.setOnClickListener(listener);

    }

    /**
     * 去除用户加入对象textMap最后多余的换行
     *
     * @param list
     */
    public static void removeEndSpace(List list) {
        if (list == null || list.size() == 0) return;
        Map textMap = null;
        // The scan stops at index 1, so the item at index 0 is never chosen. Only the last
        // "type_text" item after it is trimmed.
        for (int i = list.size() - 1; i > 0; i--) {
            Map map = (Map) list.get(i);
            if (("" + map.get("type")).equals("type_text")) {
                textMap = map;
                break;
            }
        }
        removeEndSpace(textMap);
    }

    /**
     * 去除用户加入最后多余的换行
     *
     * @param textMap
     */
    public static void removeEndSpace(Map textMap) {
        if (textMap == null || textMap.size() == 0) return;
        String textCont = "" + textMap.get("text_content");
        if (StringUtil.isEmpty(textCont)) return;
        //去除尾部换行
        while (textCont.length() > 0 && ("" + textCont.charAt(textCont.length() - 1)).equals("\n")) {
            boolean isSpace = false;
            List spanList = (List) textMap.get("text_spans");
            //末尾字符在某个span范围内时不能去除
            if (spanList != null) {
                for (int j = 0; j < spanList.size(); j++) {
                    Map map = (Map) spanList.get(j);
                    try {
                        int spanStart = (int) map.get("spanStart");
                        int spanEnd = (int) map.get("spanEnd");
                        // Span bounds are inclusive at both ends. A span whose bounds are not
                        // Integer values throws on the cast, is caught and is ignored.
                        if (textCont.length() - 1 <= spanEnd && textCont.length() - 1 >= spanStart) {
                            isSpace = true;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            //不能去除，保持原内容不变
            if (isSpace) return;
            textCont = textCont.substring(0, textCont.length() - 1);
        }
        textMap.put("text_content", textCont);
    }

    public static void setBianShouShanChang(Context context, Map map, RecyclerView rv_shanchang) {
        List<Map> listSc = new ArrayList<>();
        String sMainlyMainly = StringUtil.formatNull("" + map.get("mainlyMainly"), "", true);
        if (!sMainlyMainly.equals("")) {
            // Each comma-separated piece becomes one entry. Example: "a,b" gives two entries.
            // Empty pieces between commas, as in "a,,b", are kept as entries.
            String[] arr = sMainlyMainly.split(",");
            for (int i = 0; i < arr.length; i++) {
                Map mapSc = new HashMap();
                mapSc.put("name", arr[i]);
                listSc.add(mapSc);
            }
        }
        // The list is hidden when there are no entries, so no empty adapter is shown.
        if (listSc.size() != 0) {
            rv_shanchang.setVisibility(View.VISIBLE);
            rv_shanchang.setAdapter(new AdapterShanChang(context, listSc));
        } else {
            rv_shanchang.setVisibility(View.GONE);
        }
    }

    public static void setBianShouShanChangWode(Context context, Map map, RecyclerView rv_shanchang) {
        List<Map> listSc = new ArrayList<>();
        String sMainlyMainly = StringUtil.formatNull("" + map.get("mainlyMainly"), "", true);
        if (!sMainlyMainly.equals("")) {
            String[] arr = sMainlyMainly.split(",");
            for (int i = 0; i < arr.length; i++) {
                Map mapSc = new HashMap();
                mapSc.put("name", arr[i]);
                listSc.add(mapSc);
            }
        }
        if (listSc.size() != 0) {
            rv_shanchang.setVisibility(View.VISIBLE);
            rv_shanchang.setAdapter(new AdapterShanChangWode(context, listSc));
        } else {
            rv_shanchang.setVisibility(View.GONE);
        }
    }

    public static void setTjpl(Context context, EllipsizeEndTextView tv_tuijian, BaseTextView bgz, Map map, int position, RecyclerView.Adapter adapter) {

        Map followUserInfo = (Map) map.get("followUserInfo");
        if (followUserInfo == null) followUserInfo = new HashMap();

        Map user = (Map) followUserInfo.get("myFollowUser");
        if (user == null) user = new HashMap();

        String sUsageInfo = "" + map.get("usageType");
        // For usageType "1" the tip text is set but the view stays hidden. Any type other than "1"
        // or "2" hides the view and clears its text.
        if (sUsageInfo.equals("1")) {
            tv_tuijian.setText("" + followUserInfo.get("showTip"));
            tv_tuijian.setVisibility(View.GONE);
        } else if (sUsageInfo.equals("2")) {
            //关注用户最新评论
            tv_tuijian.setVisibility(View.VISIBLE);
            // Missing nested maps and lists are replaced with empty ones, so a partial reply still
            // renders without casting null.
            Map commentContent = (Map) followUserInfo.get("followUserComment");
            if (commentContent == null) commentContent = new HashMap();
            Map textMap = (Map) commentContent.get("textMap");
            if (textMap == null) textMap = new HashMap();
            List imgList = (List) commentContent.get("imgList");
            if (imgList == null) imgList = new ArrayList();
            setCommentContentInfo(context, textMap, imgList, adapter, map, position, tv_tuijian, 3);
        } else {
            tv_tuijian.setVisibility(View.GONE);
            tv_tuijian.setText("");
        }
        boolean anon = isAnon(user);
        if (bgz != null) {
            // The label is "匿名必友:" when isAnon is true. Otherwise it is the nickname followed by a
            // colon.
            bgz.setText(anon ? "匿名必友:" : user.get("nickname") + ":");
        }

    }

    /**
     * 发私信
     *
     * @param context
     * @param userId
     * @param whispersListener
     */
    public static void sendWhispers(final FragmentActivity context, final String userId, final WhispersListener whispersListener) {
        DiyDialog.show(context, R.layout.dialog_whispers_item, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                final BaseEditText dialog_jibiji_et = view.findViewById(R.id.dialog_jibiji_et);
                RelativeLayout dialog_chongzhi_close = view.findViewById(R.id.dialog_chongzhi_close);
                final BaseTextView dialog_chongzhi_ok = view.findViewById(R.id.dialog_chongzhi_ok);
                final BaseTextView btv_edt_num = view.findViewById(R.id.btv_edt_num);
                CopyUtil.setEditTextInputSpace(dialog_jibiji_et, 200);
                // new Handler() binds to the calling thread's Looper, so this must run on the main
                // thread. The keyboard opens 500 ms after the dialog view is built.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //弹出软键盘
                        dialog_jibiji_et.requestFocus();
                        new InputManager(context).showSoftInput(dialog_jibiji_et);
                    }
                }, 500);

                dialog_jibiji_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The "/200" counter mirrors the limit passed to setEditTextInputSpace, so
                        // the two numbers must change together.
                        btv_edt_num.setText(dialog_jibiji_et.getText().length() + "/200");
                        // The button is enabled for any text, including spaces only. Such text is
                        // trimmed on click and rejected with a toast instead.
                        if (dialog_jibiji_et.getText().length() > 0) {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.shape_select_sex);
                            dialog_chongzhi_ok.setEnabled(true);
                        } else {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                            dialog_chongzhi_ok.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                //取消
                dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        //隐藏键盘
                        new InputManager(context).hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
                dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sText = dialog_jibiji_et.getText().toString().trim();
                        if (sText.equals("")) {
                            ToastUtil.showToast("请说出你的心里话");
                        } else {
                            // The dialog is dismissed before the request is sent. Failures of the
                            // request show nothing to the user.
                            diyDialog.dismiss();
                            addWhispers(context, sText, userId, whispersListener);
                            //隐藏键盘
                            new InputManager(context).hideSoftInputInDialog(diyDialog.getDialog());
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * 发送私信请求
     *
     * @param context
     * @param sText
     * @param userId
     */
    private static void addWhispers(final FragmentActivity context, String sText, String userId, final WhispersListener whispersListener) {
        Map<String, String> jsonMap = AskServer.getInstance(context).getUserId();
        jsonMap.put("sendUserId", userId);
        jsonMap.put("whisperContent", sText);
        AskServer.getInstance(context).request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/firstSendWhisperContent", jsonMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity_notice = (ApiResultEntity) result;
                // 200 here is the status field inside the API result, not the HTTP code.
                if (entity_notice.getStatus() == 200) {
                    ToastUtil.showToast("发送成功哦");
                    Map map = (Map) entity_notice.getData();
                    String texts = "" + map.get("whisperConnId");
                    // The listener receives whisperConnId from the reply data as a string.
                    whispersListener.onClick(texts);
                } else {
                    ToastUtil.showToast(entity_notice.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public static void delComment(Context context, Map mapInfo, int position, List dataList, RecyclerView.Adapter adapter) {
        delComment(context, mapInfo, position, dataList, adapter, null);
    }

    public static void delComment(Context context, Map mapInfo, final int posi, final List dataList, final RecyclerView.Adapter adapter, final CommentDelListener listener) {
        Map json = new HashMap();
        String Url = "";
        String Url_param = "";
        String type = AppUtil.getOuterType(mapInfo);//类型 1相片 2说说 3 文章 4挑战
        switch (type) {
            case "0":
                Url = "/pushXunSi/delPicOrArticleCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "-1":
                Url = "/pushXunSi/delPicOrArticleCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "1"://相片
                Url_param = "" + mapInfo.get("");
                break;
            case "2"://说说
                Url = "/pushSpeech/delSpeechCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "-2":
                Url = "/pushSpeech/delSpeechCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "3"://文章
                Url_param = "" + mapInfo.get("id");
                Url = "/pushXunSi/delPicOrArticleCommentById";
                break;
            case "-3":
                Url = "/pushXunSi/delPicOrArticleCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "4"://挑战
                // For challenges the id comes from challengeId, and the same value is sent as both
                // commentId and challengeId.
                Url_param = "" + mapInfo.get("challengeId");
                Url = "/challenge/delChallengeById";
                break;
        }

        json.put("commentId", Url_param);
        if (type.equals("4")) {
            json.put("challengeId", Url_param);
        }
        // The context is cast to Activity, so callers must pass an Activity.
        AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT", "api", AskServer.url_pro + Url, json, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity_notice = (ApiResultEntity) result;
                if (entity_notice.getStatus() == 200) {
                    Map data = (Map) entity_notice.getData();
                    //如果没有孩子，直接删除
                    if (data == null) {
                        // posi was captured when the delete was started. The list must not have
                        // shifted before the response arrives, or a different row is removed.
                        dataList.remove(posi);
                        // Runs after the removal, so size 1 means only the first row is left. If
                        // that row has selectAll "1001", the whole list is cleared.
                        if ("4".equals(type) && dataList.size() == 1) {//挑战，子级为0还要判断首条是不是全部
                            String selectAll = "" + ((Map) dataList.get(0)).get("selectAll");
                            if ("1001".equals(selectAll)) {
                                dataList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        String ccoun = "" + data.get("childCommentCount");
                        // Concatenating a missing key gives the string "null". In that case the
                        // count is read from childChallengeCount instead.
                        if (ccoun.equals("null")) {
                            ccoun = "" + data.get("childChallengeCount");
                        }
                        //没有下级，直接删除
                        if (ccoun.equals("0")) {
                            dataList.remove(posi);
                            adapter.notifyItemRemoved(posi);
                            if ("4".equals(type) && dataList.size() == 1) {//挑战，子级为0还要判断首条是不是全部
                                String selectAll = "" + ((Map) dataList.get(0)).get("selectAll");
                                if ("1001".equals(selectAll)) {
                                    dataList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            //修改为隐藏提示
                            mapInfo.put("flag", "0");
                            adapter.notifyItemChanged(posi);
                        }
                    }
                    // The listener is called for every status-200 reply, after the list and
                    // adapter have already been updated.
                    if (listener != null)
                        listener.onDel(mapInfo, posi);
                } else {
                    ToastUtil.showToast(entity_notice.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public static void setBianShouInfo(Map map, BaseTextView btv_bianshouinfo) {
        //参与比赛次数
        String gameCount = "" + map.get("gameCount");
        gameCount = gameCount.equals("0") ? "" : ("参与" + gameCount + "次比赛·");
        //收获赞次数
        String heatCount = "" + map.get("heatCount");
        heatCount = heatCount.equals("0") ? "" : ("收获" + heatCount + "赞·");
        String runticketCount = "" + map.get("runticketCount");
        runticketCount = runticketCount.equals("0") ? "" : ("收获" + runticketCount + "跑票·");
        String agreeCount = "" + map.get("agreeCount");
        agreeCount = agreeCount.equals("0") ? "" : ("收获" + agreeCount + "支持·");
        //讨论次数
        String challengeCount = "" + map.get("challengeCount");
        challengeCount = challengeCount.equals("0") ? "" : ("进行" + challengeCount + "讨论·");
        String followCount = "" + map.get("followCount");
        followCount = followCount.equals("0") ? "" : ("被" + followCount + "关注");

        // Zero counts contribute nothing. Example: gameCount 3, followCount 5 and every other
        // count 0 gives "参与3次比赛·被5关注". If followCount is 0, the text ends with "·".
        String Judge = gameCount + heatCount + runticketCount + agreeCount + challengeCount + followCount;
        // The view is hidden only when every count is "0".
        if (StringUtil.isEmpty(Judge)) {
            btv_bianshouinfo.setVisibility(View.GONE);
        } else {
            btv_bianshouinfo.setVisibility(View.VISIBLE);
            btv_bianshouinfo.setText(Judge);
        }
    }

    public interface CommentDelListener {
        void onDel(Map mapInfo, int position);
    }

}
