/*
 * Shows four invite tasks, each lit by the server once enough invited friends are counted, plus a
 * link to the invite-code share screen. On init, getData posts the user id to
 * getTaskLightInfoById, and setData renders every task from two keys of the reply: residueCount
 * and lightTypeList. Tapping a status button calls lightUp with that task's type (1 to 4), and a
 * successful reply triggers getData again so the screen shows the new lit state. The thresholds 2,
 * 3, 5 and 10 for types 1 to 4 are duplicated in setStatus and getTextColorContent, so they must
 * be changed together.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 任务中心
 */

public class ActivityTaskCenter extends BaseActivity {

    /**
     * Progress labels for task types 1 to 4, in declaration order; setData fills them with
     * getTextColorContent.
     */
    private TextView tv_maker_visiting_num;
    private TextView tv_maker_yinxiang_num;
    private TextView tv_maker_content_num;
    private TextView tv_maker_gif_num;
    private TextView tv_bot_yqm;
    private TextView tv_share_task;
    /**
     * Status buttons for task types 1 to 4, in the same order; onClick maps each one to the type
     * it passes to lightUp.
     */
    private BaseTextView bt_makervisiting_status;
    private BaseTextView bt_ic_makeryinxiang_status;
    private BaseTextView bt_makercontent_status;
    private BaseTextView bt_makergif_status;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("任务中心", null, null);
        tv_maker_visiting_num = findViewById(R.id.tv_maker_visiting_num);
        tv_maker_yinxiang_num = findViewById(R.id.tv_maker_yinxiang_num);
        tv_maker_content_num = findViewById(R.id.tv_maker_content_num);
        tv_maker_gif_num = findViewById(R.id.tv_maker_gif_num);
        tv_bot_yqm = findViewById(R.id.tv_bot_yqm);
        tv_share_task = findViewById(R.id.tv_share_task);
        bt_makervisiting_status = findViewById(R.id.bt_makervisiting_status);
        bt_ic_makeryinxiang_status = findViewById(R.id.bt_ic_makeryinxiang_status);
        bt_makercontent_status = findViewById(R.id.bt_makercontent_status);
        bt_makergif_status = findViewById(R.id.bt_makergif_status);


    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // The four status buttons and the share text are the only views routed to onClick.
        setClickListener(bt_makervisiting_status, true);
        setClickListener(bt_ic_makeryinxiang_status, true);
        setClickListener(bt_makercontent_status, true);
        setClickListener(bt_makergif_status, true);
        setClickListener(tv_share_task, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button id maps to a fixed task type, and that type must match the type setData uses
        // for the same button, or a tap would light a different task than the one displayed.
        switch (v.getId()) {
            case R.id.bt_makervisiting_status:
                lightUp(1);
                break;
            case R.id.bt_ic_makeryinxiang_status:
                lightUp(2);
                break;
            case R.id.bt_makercontent_status:
                lightUp(3);
                break;
            case R.id.bt_makergif_status:
                lightUp(4);
                break;
            case R.id.tv_share_task:
                // The share entry only opens the invite-code screen and does not touch the task
                // data.
                ActivityShareInfo.showInviteCode(activity);
                break;

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The same fetch runs again after every successful lightUp, so this is the single place
        // the screen's task state is loaded.
        getData();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getData() {
        // The request body is only the user id; the server decides residueCount and which types
        // are already lit.
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getTaskLightInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object bean) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) bean;
                // Only an OK status renders; any other status goes to apiNotDone and leaves the
                // views as they were.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultEntity.getData());
                    setData(data);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map data) {
        // A null map, for example when objToMap cannot convert the data, keeps whatever the views
        // last showed.
        if (data == null) return;


        // Each call re-reads residueCount and lightTypeList from the same map, so all four labels
        // and buttons reflect one reply.
        tv_maker_visiting_num.setText(getTextColorContent(data, 1));

        tv_maker_yinxiang_num.setText(getTextColorContent(data, 2));

        tv_maker_content_num.setText(getTextColorContent(data, 3));

        tv_maker_gif_num.setText(getTextColorContent(data, 4));

        setStatus(bt_makervisiting_status, data, 1);
        setStatus(bt_ic_makeryinxiang_status, data, 2);
        setStatus(bt_makercontent_status, data, 3);
        setStatus(bt_makergif_status, data, 4);
        //设置底部邀请码
        SpannableString yqm = new SpannableString("·为了防止遗漏，记得提醒好友填写邀请码哦");
        // The span covers indices 14 to 18: in this 20-character string that is "填写邀请码", coloured
        // orange, while the final "哦" is left out by the length - 1 end.
        yqm.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cheng)), 14, yqm.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_bot_yqm.setText(yqm);
    }

    private void setStatus(TextView textView, Map data, int type) {
        // 邀请 residueCount type 1：2 2：3, 3：5 4:10
        int residueCount = TypeConvertUtil.stringToInt("" + data.get("residueCount"));
        List<Object> lightTypeList = new ArrayList<>();
        // A missing lightTypeList is treated as an empty list, so every task counts as unlit.
        if (data.get("lightTypeList") != null) {
            lightTypeList = (List) data.get("lightTypeList");
        }
        boolean isLight = false;
        // A task is lit when any entry of lightTypeList parses to its type; the loop does not stop
        // early, but later matches only set the same flag again.
        for (int i = 0; i < lightTypeList.size(); i++) {
            if (TypeConvertUtil.stringToInt("" + lightTypeList.get(i)) == type) {
                isLight = true;
            }
        }
        if (isLight) {
            // A lit task's button is resized in place to 36 by 31 dp and shows the success image
            // instead of a coloured pill.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

            layoutParams.width = UIUtil.dip2px(activity, 36);
            layoutParams.height = UIUtil.dip2px(activity, 31);
            textView.setBackgroundResource(R.mipmap.ic_maker_success);
        } else {
            // An unlit task becomes tappable only once residueCount reaches its threshold; for
            // example, with residueCount 4, types 1 (needs 2) and 2 (needs 3) get the orange
            // background, while types 3 (needs 5) and 4 (needs 10) stay gray with gray text.
            if (type == 1) {
                if (residueCount >= 2) {
                    textView.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    enabled(textView);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                    disabled(textView);
                    textView.setTextColor(getResources().getColor(R.color.gray888888));
                }
            }
            if (type == 2) {
                if (residueCount >= 3) {
                    textView.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    enabled(textView);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                    disabled(textView);
                    textView.setTextColor(getResources().getColor(R.color.gray888888));
                }
            }
            if (type == 3) {
                if (residueCount >= 5) {
                    textView.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    enabled(textView);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                    disabled(textView);
                    textView.setTextColor(getResources().getColor(R.color.gray888888));
                }
            }
            if (type == 4) {
                if (residueCount >= 10) {
                    textView.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    enabled(textView);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                    disabled(textView);
                    textView.setTextColor(getResources().getColor(R.color.gray888888));
                }
            }

        }

    }

    private SpannableString getTextColorContent(Map map, int type) {
        // 邀请 residueCount type 1：2 2：3, 3：5 4:10
        int residueCount = TypeConvertUtil.stringToInt("" + map.get("residueCount"));
        List<Object> lightTypeList = new ArrayList<>();
        if (map.get("lightTypeList") != null) {
            lightTypeList = (List) map.get("lightTypeList");
        }
        boolean isLight = false;
        for (int i = 0; i < lightTypeList.size(); i++) {
            if (TypeConvertUtil.stringToInt("" + lightTypeList.get(i)) == type) {
                isLight = true;
            }
        }
        // The label shows min(residueCount, threshold) over the threshold: residueCount 1 for type
        // 2 gives "邀请1/3个好友", and 7 for type 2 gives "邀请3/3个好友".
        SpannableString sString = null;
        if (type == 1) {
            if (residueCount >= 2) {
                sString = new SpannableString("邀请2/2个好友");
            } else {
                sString = new SpannableString("邀请" + residueCount + "/2个好友");
            }
            // A lit task always shows the full count, even if the server's residueCount has since
            // dropped below the threshold.
            if (isLight) {
                sString = new SpannableString("邀请2/2个好友");
            }
        }
        if (type == 2) {
            if (residueCount >= 3) {
                sString = new SpannableString("邀请3/3个好友");
            } else {
                sString = new SpannableString("邀请" + residueCount + "/3个好友");
            }
            if (isLight) {
                sString = new SpannableString("邀请3/3个好友");
            }
        }
        if (type == 3) {
            if (residueCount >= 5) {
                sString = new SpannableString("邀请5/5个好友");
            } else {
                sString = new SpannableString("邀请" + residueCount + "/5个好友");
            }
            if (isLight) {
                sString = new SpannableString("邀请5/5个好友");
            }
        }
        if (type == 4) {
            if (residueCount >= 10) {
                sString = new SpannableString("邀请10/10个好友");
            } else {
                sString = new SpannableString("邀请" + residueCount + "/10个好友");
            }
            if (isLight) {
                sString = new SpannableString("邀请10/10个好友");
            }
        }

        if (isLight) {
            // Lit labels are coloured with color_b0 from index 1 to the end, which covers
            // everything after the first "邀" character.
            sString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b0)), 1, sString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // Unlit labels colour only the count: for "邀请1/3个好友" (length 8) the span runs from 2
            // to 5, covering "1/3", and for "邀请10/10个好友" (length 10) it runs from 2 to 7, covering
            // "10/10".
            sString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cheng)), 2, sString.length() - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sString;
    }

    public void lightUp(final int type) {
        Map map = askServer.getUserId();
        // The requested task type travels in the same map as the user id, and the server decides
        // whether the task can be lit.
        map.put("lightType", type);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/lightTaskByType", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object bean) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) bean;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("点亮成功");
                    // A fresh fetch is needed because this reply carries no task data; getData
                    // redraws the lit button and labels.
                    getData();
                    AppUtil.getIsUpdateGif(activity);
                } else {
                    // On a non-OK status nothing is reloaded, so the button keeps its previous
                    // look.
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

}
