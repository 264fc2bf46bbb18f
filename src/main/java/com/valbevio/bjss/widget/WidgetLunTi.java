/*
 * Renders a debate card from a map: a title and, for thesis types 1 and 2, the two sides' vote
 * counts and opinions plus a progress bar giving the left side's share. The vote buttons post a
 * vote or a cancel to the server. On success the same map is updated in place, and the card is
 * redrawn either through the RecyclerView adapter item or by binding the map again. Binding must
 * come before any click, because the stored activity and the map captured by the listeners come
 * from the last setData call. Taps on the count labels go to an optional WidgetLuntiListener.
 */
package com.valbevio.bjss.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WidgetLunTi extends RelativeLayout {


    private BaseTextView widget_lunti_title;
    private LinearLayout widget_lunti_zheng_ll;
    private BaseTextView widget_lunti_zheng_num;
    private BaseTextView widget_lunti_zheng_guandian;
    private BaseTextView widget_lunti_zheng_addnum;
    private LinearLayout widget_lunti_fan_ll;
    private BaseTextView widget_lunti_fan_num;
    private BaseTextView widget_lunti_fan_guandian;
    private BaseTextView widget_lunti_fan_addnum;
    private Activity activity;
    private ProgressBar widget_lunti_progressbar;
    /**
     * Read at click time, so it may be set before or after binding.
     */
    private WidgetLuntiListener widgetLuntiListener;

    public WidgetLuntiListener getWidgetLuntiListener() {
        return widgetLuntiListener;
    }

    public void setWidgetLuntiListener(WidgetLuntiListener widgetLuntiListener) {
        this.widgetLuntiListener = widgetLuntiListener;
    }

    public WidgetLunTi(Context context) { //全局动态调用,通过new创建时使用
        super(context); //必须用父类的构造函数
        initView();
    }

    public WidgetLunTi(Context context, AttributeSet attrs) { //布局文件调用时系统自动调用
        super(context, attrs); //调用父类的构造方法
        initView();
    }

    public WidgetLunTi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_lunti, null);
        widget_lunti_title = view.findViewById(R.id.widget_lunti_title);
        widget_lunti_zheng_ll = view.findViewById(R.id.widget_lunti_zheng_ll);
        widget_lunti_zheng_num = view.findViewById(R.id.widget_lunti_zheng_num);
        widget_lunti_zheng_guandian = view.findViewById(R.id.widget_lunti_zheng_guandian);
        widget_lunti_zheng_addnum = view.findViewById(R.id.widget_lunti_zheng_addnum);
        widget_lunti_fan_ll = view.findViewById(R.id.widget_lunti_fan_ll);
        widget_lunti_fan_num = view.findViewById(R.id.widget_lunti_fan_num);
        widget_lunti_fan_guandian = view.findViewById(R.id.widget_lunti_fan_guandian);
        widget_lunti_fan_addnum = view.findViewById(R.id.widget_lunti_fan_addnum);
        widget_lunti_progressbar = view.findViewById(R.id.widget_lunti_progressbar);
        addView(view);
        // addView has already given the content RelativeLayout parameters; these are widened here
        // to fill the width and wrap the height, since the inflated root's own XML sizes were not
        // applied.
        LayoutParams lp = ((LayoutParams) view.getLayoutParams());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
    }

    public void setDataInPage(Activity activity, Map data) {
        setData(activity, data, 0, null, false);
    }

    /**
     * Used by list rows: after a successful vote the adapter refreshes item posi instead of the
     * card rebinding itself.
     */
    public void setDataInList(Activity activity, Map data, int posi, RecyclerView.Adapter adapter) {
        setData(activity, data, posi, adapter, true);
    }

    /**
     * A null map returns before anything changes, leaving the previous binding on screen.
     */
    private void setData(Activity activity, final Map data, final int posi, final RecyclerView.Adapter adapter, boolean isList) {
        if (data == null) {
            return;
        }
        this.activity = activity;
        Context context = getContext();
        String title = "" + LuntiUtil.getThesisTitle(data);
        widget_lunti_title.setText(title);
        // A missing key becomes the text "null", which the button colouring below treats like an
        // unknown side.
        String voteType = "" + data.get("voteType");

        String thesisType = "" + LuntiUtil.getThesisType(data);
        // Type "0" or empty hides both sides and the bar, and "1" or "2" shows them. Any other
        // type changes no visibility, so a recycled row keeps the state of its previous binding.
        if (thesisType.equals("0") || StringUtil.isEmpty(thesisType)) {
            widget_lunti_zheng_ll.setVisibility(GONE);
            widget_lunti_fan_ll.setVisibility(GONE);
            widget_lunti_progressbar.setVisibility(GONE);
        }
        if (thesisType.equals("1") || thesisType.equals("2")) {
            widget_lunti_progressbar.setVisibility(VISIBLE);

            int progress = 50;
            // When voteType is empty, the bar sits at the midpoint and the counts below are masked
            // as "**".
            if (StringUtil.isEmpty(voteType)) {
                widget_lunti_progressbar.setProgress(progress);
            } else {
                try {
                    int leftVoteCount = Integer.parseInt("" + data.get("leftVoteCount"));
                    int rightVoteCount = Integer.parseInt("" + data.get("rightVoteCount"));
                    // The left share is truncated to an int: 3 left and 1 right give 75, and 1 and
                    // 2 give 33. With both counts zero the bar stays at 50, which also avoids
                    // dividing by zero.
                    if (leftVoteCount != 0 || rightVoteCount != 0) {
                        double c = (leftVoteCount * 100.0) / (leftVoteCount + rightVoteCount);
                        progress = (int) c;
                    }
                    widget_lunti_progressbar.setProgress(progress);
                } catch (Exception e) {
                    // A count that is not an integer empties the bar.
                    widget_lunti_progressbar.setProgress(0);
                }
            }

            widget_lunti_zheng_ll.setVisibility(VISIBLE);
            widget_lunti_fan_ll.setVisibility(VISIBLE);

            if (StringUtil.isEmpty(voteType)) {
                widget_lunti_zheng_num.setText("正方(**)");
            } else {
                widget_lunti_zheng_num.setText("正方(" + StringUtil.formatNull("" + data.get("leftVoteCount"), "0", true) + ")");
            }
            widget_lunti_zheng_guandian.setText("" + data.get("leftOpinion"));
            if (StringUtil.isEmpty(voteType)) {
                widget_lunti_fan_num.setText("反方(**)");
            } else {
                widget_lunti_fan_num.setText("反方(" + StringUtil.formatNull("" + data.get("rightVoteCount"), "0", true) + ")");
            }
            widget_lunti_fan_guandian.setText("" + data.get("rightOpinion"));
        }
        // Only the chosen side's button is highlighted. "left" gives the left button
        // bg_chengse_cor15 with white_night text, and "right" gives the right one
        // bg_lightgreen_cornight20. An empty or any other value leaves both buttons gray with
        // textblack text.
        if (StringUtil.isEmpty(voteType)) {
            widget_lunti_zheng_addnum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            widget_lunti_fan_addnum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            widget_lunti_zheng_addnum.setTextColor(context.getResources().getColor(R.color.textblack));
            widget_lunti_fan_addnum.setTextColor(context.getResources().getColor(R.color.textblack));
        } else if (voteType.equals("left")) {
            widget_lunti_zheng_addnum.setBackgroundResource(R.drawable.bg_chengse_cor15);
            widget_lunti_fan_addnum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            widget_lunti_zheng_addnum.setTextColor(context.getResources().getColor(R.color.white_night));
            widget_lunti_fan_addnum.setTextColor(context.getResources().getColor(R.color.textblack));
        } else if (voteType.equals("right")) {
            widget_lunti_zheng_addnum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            widget_lunti_fan_addnum.setBackgroundResource(R.drawable.bg_lightgreen_cornight20);
            widget_lunti_zheng_addnum.setTextColor(context.getResources().getColor(R.color.textblack));
            widget_lunti_fan_addnum.setTextColor(context.getResources().getColor(R.color.white_night));
        } else {
            widget_lunti_zheng_addnum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            widget_lunti_fan_addnum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            widget_lunti_zheng_addnum.setTextColor(context.getResources().getColor(R.color.textblack));
            widget_lunti_fan_addnum.setTextColor(context.getResources().getColor(R.color.textblack));
        }

        if (isList) {
            setListenerInList(data, posi, adapter);
        } else {
            setListenerInPage(data);
        }


    }

    /**
     * A page has no adapter, so a successful vote falls through to setDataInPage for redrawing.
     */
    private void setListenerInPage(final Map data) {
        setListenerInList(data, 0, null);
    }

    private void setListenerInList(final Map data, final int posi, final RecyclerView.Adapter adapter) {
        widget_lunti_zheng_addnum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at each tap, so a vote made since binding is seen.
                String voteType = "" + data.get("voteType");
                // With no current vote, a left vote is added; an existing left vote is cancelled;
                // and an existing right vote must be cancelled first. Any other value, including
                // "null" for a missing key, is treated as a new vote.
                if (voteType.equals("")) {
                    vote(data, posi, "zheng", true, adapter);
                } else if (voteType.equals("left")) {
                    vote(data, posi, "zheng", false, adapter);
                } else if (voteType.equals("right")) {
                    ToastUtil.showToast("您已经投了反方，请先取消反方投票");
                } else {
                    vote(data, posi, "zheng", true, adapter);
                }
            }
        });
        widget_lunti_fan_addnum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String voteType = "" + data.get("voteType");
                // Mirror of the left button: an existing right vote is cancelled, and an existing
                // left vote blocks with a toast.
                if (voteType.equals("")) {
                    vote(data, posi, "fan", true, adapter);
                } else if (voteType.equals("left")) {
                    ToastUtil.showToast("您已经投了正方，请先取消正方投票");
                } else if (voteType.equals("right")) {
                    vote(data, posi, "fan", false, adapter);
                } else {
                    vote(data, posi, "fan", true, adapter);
                }
            }
        });
        widget_lunti_zheng_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetLuntiListener != null) {
                    widgetLuntiListener.onZhengNumClick(data);
                }
            }
        });
        widget_lunti_fan_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetLuntiListener != null) {
                    widgetLuntiListener.onFanNumClick(data);
                }
            }
        });
    }

    /**
     * Sends one vote or cancel for the given side and, when the server answers OK, applies the
     * same change to the local map. Relies on setData having stored the activity.
     */
    private void vote(final Map data, final int posi, final String type, final boolean isAdd, final RecyclerView.Adapter adapter) {
        AskServer askServer = AskServer.getInstance(activity);
        String canVote = "" + data.get("canVote");
        // Voting proceeds only when canVote is empty, "null" or "1"; any other value shows a toast
        // and sends nothing.
        if (canVote.equals("") || canVote.equals("null") || canVote.equals("1")) {
        } else {
            ToastUtil.showToast("已经发表了观点不可以操作");
            return;
        }

        Map map = askServer.getUserId();
        map.put("thesisId", LuntiUtil.getThesisId(data));
        if (type.equals("zheng")) {
            map.put("cons", "left");
        } else if (type.equals("fan")) {
            map.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }

        // In the request, 0 adds and 1 cancels; this numeric voteType is separate from the "left"
        // or "right" string kept in the map.
        if (isAdd) {
            map.put("voteType", 0);
        } else {
            map.put("voteType", 1);
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object data1) {
                ApiResultEntity resultEntity = (ApiResultEntity) data1;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // Adding records the chosen side and raises its count by one, so a
                    // leftVoteCount of 4 becomes 5.
                    if (isAdd) {
                        if (type.equals("zheng")) {
                            data.put("voteType", "left");
                            try{
                                int left = Integer.parseInt(""+data.get("leftVoteCount"));
                                left++;
                                data.put("leftVoteCount", (left));
                            }catch(Exception e){
                            }
                        } else if (type.equals("fan")) {
                            data.put("voteType", "right");
                            try{
                                int right = Integer.parseInt(""+data.get("rightVoteCount"));
                                right++;
                                data.put("rightVoteCount", (right));
                            }catch(Exception e){
                            }
                        }
                    } else {
                        // Cancelling clears the side and lowers its count, never below zero: 4
                        // becomes 3, and 0 stays 0. A non-numeric count is left untouched.
                        data.put("voteType", "");
                        if (type.equals("zheng")) {
                            try{
                                int left = Integer.parseInt(""+data.get("leftVoteCount"));
                                if(left>0){
                                    left--;
                                    data.put("leftVoteCount", (left));
                                }
                            }catch(Exception e){
                            }
                        } else if (type.equals("fan")) {
                            try{
                                int right = Integer.parseInt(""+data.get("rightVoteCount"));
                                if(right>0){
                                    right--;
                                    data.put("rightVoteCount", (right));
                                }
                            }catch(Exception e){
                            }
                        }
                    }
                    // The redraw reads the map just updated, so the bar, counts and button colours
                    // reflect the new vote.
                    if(adapter!=null){
                        adapter.notifyItemChanged(posi);
                    }else{
                        setDataInPage(activity,data);
                    }
                } else {
                    // A non-OK response shows the server's message and leaves the map unchanged.
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Both callbacks receive the bound map when a count label is tapped.
     */
    public interface WidgetLuntiListener {
        void onZhengNumClick(Map data);

        void onFanNumClick(Map data);
    }
}
