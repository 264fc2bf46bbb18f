/*
 * Shows one topic's detail screen: it fetches the topic's name, background text, creation time and
 * follow state by the topicId extra, renders them, and hosts a pager whose first page is an info
 * fragment configured from the topicName extra. The follow button keeps the current state as a
 * string tag ("1" means followed) that setTopicData seeds and handleGunzhu reads, sends inverted,
 * and flips once the server accepts the change. Publishing starts a picker screen for result with
 * request code 2; the type it returns opens one of three release screens with codes 3, 4 or 5, and
 * a successful return from those refreshes the first fragment and reloads the topic.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.view.ActivityReleaseContent;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.EllipsizeTexHelper;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityJuJiao extends BaseActivity {
    private TextView activity_topic_jujiao_fabu;
    private BaseTextView activity_jujiao_topic;
    private EllipsizeEndTextView activity_jujiao_content;
    private BaseTextView activity_jujiao_time;
    private BaseTextView activity_jujiao_zhuizong;
    private NoScrollViewPager activity_jujiao_vp;
    /**
     * Pages of the pager; onActivityResult casts index 0 to FragmentInfo, so the info fragment
     * must stay first in this list.
     */
    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jujiao);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("今日聚焦", null, null);
        activity_topic_jujiao_fabu = findViewById(R.id.activity_topic_jujiao_fabu);
        activity_jujiao_topic = findViewById(R.id.activity_jujiao_topic);
        activity_jujiao_content = findViewById(R.id.activity_jujiao_content);
        activity_jujiao_time = findViewById(R.id.activity_jujiao_time);
        activity_jujiao_zhuizong = findViewById(R.id.activity_jujiao_zhuizong);
        activity_jujiao_vp = findViewById(R.id.activity_jujiao_vp);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_jujiao_zhuizong, true);
        setClickListener(activity_topic_jujiao_fabu, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        // The list is created here before addFragmentToList fills it, and onActivityResult treats
        // a null or empty list as nothing to refresh.
        fragments = new ArrayList<>();
        FragmentInfo fragmentInfo = new FragmentInfo();
        setParams(fragmentInfo);
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(activity, fragments, fragmentManager, fragmentInfo);
        CFragmentPagerAdapter fragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // The offscreen limit equals the page count, so every page stays attached instead of being
        // destroyed and recreated when the selected page moves away from it.
        activity_jujiao_vp.setOffscreenPageLimit(fragments.size());
        activity_jujiao_vp.setAdapter(fragmentPagerAdapter);

        // Topic details load independently of the fragment, which fetches its own content from the
        // arguments set in setParams.
        getTopicData();
    }

    private void getTopicData() {
        // The request body starts from the map of user identity fields and adds the topic id; a
        // missing extra puts null under "topicId".
        Map map = askServer.getUserId();
        map.put("topicId", getIntent().getStringExtra("topicId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getBasicTopicInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // setTopicData ignores a null map, so a successful status with no usable data
                    // leaves the header views unchanged.
                    setTopicData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setTopicData(Map data) {
        if (data != null) {
            activity_jujiao_topic.setText("# " + data.get("name") + " #");
            // Concatenating with "" turns a missing value into the text "null", which is passed
            // through StringUtil.formatNull before the emptiness check decides whether the
            // background block is shown at all.
            String topicBackground = StringUtil.formatNull(data.get("topicBackground") + "", "", true);
            if (StringUtil.isEmpty(topicBackground)) {
                activity_jujiao_content.setVisibility(View.GONE);
            } else {
                activity_jujiao_content.setVisibility(View.VISIBLE);
                setEllText(topicBackground);
            }
            String isFollow = data.get("isFollow") + "";
            // The tag is the follow state handleGunzhu reads; any value other than "1", including
            // "null" for a missing field, is shown and treated as not followed.
            activity_jujiao_zhuizong.setTag(isFollow);
            if (isFollow.equals("1")) {
                activity_jujiao_zhuizong.setText("已关注");
                activity_jujiao_zhuizong.setTextColor(activity.getResources().getColor(R.color.gray888888));
                activity_jujiao_zhuizong.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            } else {
                activity_jujiao_zhuizong.setText("关注");
                activity_jujiao_zhuizong.setTextColor(activity.getResources().getColor(R.color.cheng));
                activity_jujiao_zhuizong.setBackgroundResource(R.drawable.bg_chengline_cor60_withgray);
            }
            activity_jujiao_time.setText(data.get("createTime") + "");
        }
    }

    /**
     * Shows the text collapsed to 5 lines with an orange "...展开" (expand) suffix; tapping that
     * suffix shows the full text with an orange "收起" (collapse) link, and tapping the link calls
     * this method again, so the two states alternate indefinitely.
     */
    public void setEllText(final String content) {
        EllipsizeTexHelper.OnEllipsizeClickListener onEllipsizeClickListener = new EllipsizeTexHelper.OnEllipsizeClickListener() {
            @Override
            public void onClick() {
                activity_jujiao_content.setMaxLines(Integer.MAX_VALUE);
                //设置收起语
                ClickableSpan cs_shouqi = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        setEllText(content);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);    //设置超链接不加下划线
                    }
                };
                int highlight = getResources().getColor(R.color.cheng);
                ForegroundColorSpan foregroundShouqi = new ForegroundColorSpan(highlight);  //设置收起字体颜色
                // The two span offsets rely on "收起" being two characters; for content "abc" the
                // string is "abc收起", length 5, and both spans cover indices 3 to 5.
                SpannableString ssb = new SpannableString(content + "收起");
                ssb.setSpan(foregroundShouqi, ssb.length() - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(cs_shouqi, ssb.length() - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan only receives taps when the TextView has a movement method, so
                // without this the collapse link would not respond.
                activity_jujiao_content.setMovementMethod(XLinkMovementMethod.getInstance());
                activity_jujiao_content.setMaxLines(Integer.MAX_VALUE);
                activity_jujiao_content.setText(ssb);
            }
        };
        activity_jujiao_content.setMaxLines(5);
        // The ellipsizing view decides where to cut and appends the suffix; the listener above
        // runs only when that suffix is tapped.
        activity_jujiao_content.setText(content, "...展开", getResources().getColor(R.color.cheng), onEllipsizeClickListener);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        switch (vId) {
            case R.id.activity_jujiao_zhuizong:
                handleGunzhu();
                break;
            case R.id.activity_topic_jujiao_fabu:
                fabu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the picker started by fabu; its chosen type selects the release
        // screen, and a missing type becomes "null" and matches no case.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String type = "" + data.getStringExtra("type");
            switch (type) {
                case "1"://寻思
                    releaseXunSi();
                    break;
                case "2"://论题
                    lunti();
                    break;
                case "3":
                    xuefu();
                    break;
            }

        } else if ((requestCode == 3 || requestCode == 4 || requestCode == 5) && resultCode == RESULT_OK) {
            // Codes 3, 4 and 5 come from the three release helpers below; after a successful post
            // both the fragment's content and the topic header are reloaded.
            if (fragments == null || fragments.size() == 0) {
                return;
            }
            ((FragmentInfo) fragments.get(0)).refreshForce();
            getTopicData();
        }
    }

    /**
     * The three release helpers build the same map with the topic name and a "focus" flag,
     * differing only in the screen opened and the request code that onActivityResult later
     * matches.
     */
    private void releaseXunSi() {
        Map map = new HashMap();
        map.put("topicName", getIntent().getStringExtra("topicName") + "");
        map.put("focus", "yes");
        ActivityReleaseXunSi.showInTopic(activity, map, 3);
    }

    private void lunti() {
        Map map = new HashMap();
        map.put("topicName", getIntent().getStringExtra("topicName") + "");
        map.put("focus", "yes");
        ActivityReleaseLunTi.showInTopic(activity, map, 4);
    }

    private void xuefu() {
        Map map = new HashMap();
        map.put("topicName", getIntent().getStringExtra("topicName") + "");
        map.put("focus", "yes");
        ActivityReleaseXueFu.showInTopic(activity, map, 5);
    }

    /**
     * The picker's answer returns through onActivityResult under request code 2, with the chosen
     * type in the "type" extra.
     */
    private void fabu() {
        Intent intent = new Intent(activity, ActivityReleaseContent.class);
        intent.putExtra("showShuYing", false);
        intent.putExtra("showCzj", false);
        intent.putExtra("showXueFu", false);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.anim_alpha_0_1_500, 0);
    }

    private void handleGunzhu() {
        Map map = askServer.getUserId();
        // Captured in a one-element array so the callback can read the state that was current when
        // the request was sent; before topic data arrives the tag is null, becomes "null", and the
        // request asks to follow.
        final String[] isFollow = {activity_jujiao_zhuizong.getTag() + ""};
        map.put("topicId", getIntent().getStringExtra("topicId") + "");
        if (isFollow[0].equals("1")) {
            map.put("isFollow", "0");
        } else {
            map.put("isFollow", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/followTopicByTopId", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The UI is flipped relative to the captured state rather than re-read from
                    // the tag, matching the value that was actually sent.
                    if (isFollow[0].equals("1")) {
                        activity_jujiao_zhuizong.setText("关注");
                        activity_jujiao_zhuizong.setTag("0");
                        activity_jujiao_zhuizong.setTextColor(activity.getResources().getColor(R.color.cheng));
                        activity_jujiao_zhuizong.setBackgroundResource(R.drawable.bg_chengline_cor60_withgray);
                    } else {
                        activity_jujiao_zhuizong.setText("已关注");
                        activity_jujiao_zhuizong.setTag("1");
                        activity_jujiao_zhuizong.setTextColor(activity.getResources().getColor(R.color.gray888888));
                        activity_jujiao_zhuizong.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                    }
                    // Marks the screen's result as OK so a caller that started it for result can
                    // tell the follow state changed; show uses startActivity, which delivers no
                    // result.
                    setResult(RESULT_OK);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    /**
     * Arguments for the info fragment; the topic name from the launching intent is passed as
     * "name", and the other keys configure how the fragment lists its content.
     */
    private void setParams(Fragment fragment){
        Bundle bundle=new Bundle();
        bundle.putBoolean("showNew_Hot",true);
        bundle.putBoolean("hasAll_new_hot",false);
        bundle.putInt("newHotType",0);
        bundle.putString("type","19");
        bundle.putString("name",getIntent().getStringExtra("topicName"));
        fragment.setArguments(bundle);
    }

    /**
     * Only entry point shown: topicId drives both server requests, topicName the fragment
     * arguments and the release screens.
     */
    public static void show(Context context, String topicId, String topicName) {
        Intent intent = new Intent(context, ActivityJuJiao.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }
}
