/*
 * Builds a home-feed tab. It has a top area (an image banner, a topic ticker, a message-bubble
 * ticker and a daily carousel) above a ViewPager of FragmentInfo pages with a title indicator. The
 * "type" argument read in setFieldData decides, in initData, which page set is built:
 * loadRecommendData, loadLatestData or loadOnlineVoiceData. The first two then overwrite the type
 * field with "1" or "2", and setJuJiaoData, setBannerData and onResume branch on those rewritten
 * values. Server replies from askServer callbacks feed setBubbleData, setScoopData and
 * setDailyData, while setJuJiaoData and setBannerData take lists pushed in by a caller. Public
 * methods such as refresh, stopVideoAudios and toIndexAndRefresh act on the page at the pager's
 * current index, so they need the fragments list to be built first.
 */
package com.valbevio.bjss.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.banner.DataBean;
import com.valbevio.bjss.banner.MultipleTypesAdapter;
import com.valbevio.bjss.banner.RoomBean;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.activity.ActivityReleaseBubbles;
import com.valbevio.bjss.im.activity.ActivityScoop;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.util.BannerHelper;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityJuJiao;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.match.ActivityMatchSign;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;
import com.valbevio.bjss.widget.VerticalBanner;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Each view field below is looked up once in initView from mView and then reused by the load, set
 * and visibility methods further down.
 */
public class FragmentInfoContainer extends BaseFragment {
    private MagicIndicator fragment_info_indicator;
    private LinearLayout fragment_info_bubble_ll;
    private NoScrollViewPager fragment_info_vp;
    private Banner fragment_info_banner,banner_ribao;
    private TextView tv_activity_name, tv_activity_time, tv_mb_xunsi, tv_mb_lunti;
    private LinearLayout fragment_info_jujiao_ll;
    private VerticalBanner fragment_info_jujiao_vb;
    private TextView tv_jujiao_bot;
    private VerticalBanner fragment_info_bubble_vb;
    /**
     * Holds the pager's pages in tab order. It is null until one of the three load methods runs,
     * and every index into it comes from the pager's current item or a tab position.
     */
    private List<Fragment> fragments;
    /**
     * Starts as the "type" argument, such as "recommend". loadRecommendData then sets it to "1"
     * and loadLatestData sets it to "2". The online branch leaves the argument value in place, so
     * the checks for "1" or "2" are false there.
     */
    private String type = "";
    /**
     * Holds the banner entries whose bannerType is "1", collected by setBannerData. It stays null
     * until that method gets a non-null list, and the recommend indicator's click handler checks
     * for that before it touches the banner.
     */
    private List bisai;
    private LinearLayout ll_mb_top;
    private AppBarLayout fragment_container_appbar;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        // mView is assigned before the base call because initView reads every view from it.
        mView= inflater.inflate(R.layout.fragment_recommend,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_info_indicator=mView.findViewById(R.id.fragment_info_indicator);
        ll_mb_top = mView.findViewById(R.id.ll_mb_top);
        fragment_info_vp=mView.findViewById(R.id.fragment_info_vp);
        fragment_info_banner=mView.findViewById(R.id.fragment_info_banner);
        tv_activity_name = mView.findViewById(R.id.tv_activity_name);
        tv_activity_time = mView.findViewById(R.id.tv_activity_time);
        tv_mb_xunsi = mView.findViewById(R.id.tv_mb_xunsi);
        tv_mb_lunti = mView.findViewById(R.id.tv_mb_lunti);
        // The app bar is found under the fragment_xuefu_appbar id, and isShow is the only method
        // here that makes it visible.
        fragment_container_appbar = mView.findViewById(R.id.fragment_xuefu_appbar);
        banner_ribao=mView.findViewById(R.id.banner_ribao);

        fragment_info_bubble_ll = mView.findViewById(R.id.fragment_info_bubble_ll);

        // The banner is sized to the screen width minus 30 dp, with a fixed height-to-width ratio.
        // For example, on a 1080 px screen where 30 dp is 90 px, the width is 990 and the height
        // is (int)(990 × 0.3043…) = 301.
        ViewGroup.LayoutParams aLp = fragment_info_banner.getLayoutParams();
        aLp.width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2dx(activity, 30);
        aLp.height = (int) (aLp.width * 0.30434782608695654);
        fragment_info_banner.setLayoutParams(aLp);

        fragment_info_jujiao_ll = mView.findViewById(R.id.fragment_info_jujiao_ll);
        fragment_info_jujiao_vb = ((VerticalBanner)mView.findViewById(R.id.fragment_info_jujiao_vb));
        tv_jujiao_bot = mView.findViewById(R.id.tv_jujiao_bot);
        fragment_info_bubble_vb = mView.findViewById(R.id.fragment_info_bubble_vb);
    }
    //获取漂流瓶数据
    private void getBubbleData() {
        // Fetches the bubble list for the current user; initData calls this only for the "latest"
        // type. A reply that is not OK is dropped without apiNotDone, unlike the other requests
        // here, so setBubbleData is simply never called for it.
        String url = AskServer.url_pro + "/biyouBubble/getIndexBubbleList";
        final Map params =  askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api",
                url,
                params,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object objresult) {
                        ApiResultEntity api = (ApiResultEntity)objresult;
                        if (api.getStatus() == AskServer.OK)
                        {
                            // objToList turns the payload into the list of maps that setBubbleData
                            // reads, each expected to hold bubbleContent and bubbleId.
                            setBubbleData(objToList(api.getData()));
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }

    /**
     * Binds each entry to an item_home_bubble row. The text shows bubbleContent, and tapping the
     * throw button opens that bubble through getScoopData. Rotation starts only with two or more
     * entries, so a single bubble stays still.
     */
    private void setBubbleData(List list) {
        fragment_info_bubble_vb.init(list, R.layout.item_home_bubble, new VerticalBanner.OnGetViewListener() {
            @Override
            public void onGetView(final List<Object> datas, int pos, View view) {
                final Map map = (Map)datas.get(pos);
                BaseTextView content = view.findViewById(R.id.item_bubbles_tv);
                BaseTextView scoop = view.findViewById(R.id.item_bubbles_throw);
                // Concatenating with "" turns a missing key into the text "null" instead of
                // throwing.
                content.setText(map.get("bubbleContent") + "");
                scoop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getScoopData(map.get("bubbleId") + "");
                    }
                });
            }
        }, 2000, 1000, false, true);
        if (list.size() > 1) {
            fragment_info_bubble_vb.start();
        }
    }

    //获得捞瓶数据
    private void getScoopData(final String bubbleId) {
        // Asks the server to open one bubble. The id goes in as a single-element list under
        // bubbleId, and the reply goes to setScoopData together with the same id.
        String url = AskServer.url_pro + "/biyouBubble/openUserBubble";
        List<String> list = new ArrayList<>();
        list.add(bubbleId);
        final Map params =  askServer.getUserId();
        params.put("bubbleId", list);
        askServer.request_content(activity, "POST_CONTENT",
                "api",
                url,
                params,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object objresult) {
                        ApiResultEntity api = (ApiResultEntity)objresult;
                        if (api.getStatus() == AskServer.OK)
                        {
                            setScoopData(objToMap(api.getData()), bubbleId);
                        } else {
                            apiNotDone(api);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }

    /**
     * A null reply is ignored. Otherwise the state field is read as text: "0" offers to throw a
     * new bubble through showThrowBubble, and "1" opens ActivityScoop with the reply and an id map
     * whose id_a is the opened bubble and whose id_b is empty. Any other state opens nothing.
     */
    private void setScoopData(Map scoopData, String bubbleId) {
        if (scoopData == null) return;
        String state = scoopData.get("state") + "";
        if ("0".equals(state)) {
            showThrowBubble();
        } else {
            Map idMap = new HashMap();
            idMap.put("id_a", bubbleId);
            idMap.put("id_b", "");
            if ("1".equals(state)) {
                ActivityScoop.showInScoop(activity, scoopData, idMap);
            }
        }
    }

    /**
     * Shows the dialog_bubble dialog. Its confirm button opens ActivityReleaseBubbles with six
     * empty strings and then dismisses, while the close area only dismisses.
     */
    private void showThrowBubble() {
        DiyDialog.show(activity, R.layout.dialog_bubble, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View dialogRootView, final DiyDialog diyDialog) {
                BaseTextView enter = dialogRootView.findViewById(R.id.dialog_2xieyi_ok);
                RelativeLayout close = dialogRootView.findViewById(R.id.dialog_close);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityReleaseBubbles.show(activity, "" , "", "", "", "", "");
                        diyDialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, true);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // The arguments must carry a "type" string, since equals is called on it both here and in
        // initData.
        Bundle bundle=getArguments();
        type=bundle.getString("type");
        // Both branches hide the topic container, so it stays hidden until setJuJiaoData decides
        // otherwise.
        if(type.equals("recommend")){
            fragment_info_jujiao_ll.setVisibility(View.GONE);
        }else {
            fragment_info_jujiao_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the topic ticker from a caller-supplied list of maps holding topicId and topicName. A
     * null or empty list hides the container and its bottom label, then returns. Otherwise both
     * are shown only when type is "1" (the recommend set), but the ticker is bound either way. Any
     * exception thrown while binding is printed and swallowed.
     */
    public void setJuJiaoData(List dataList) {
        if (dataList == null || dataList.size() == 0) {
            fragment_info_jujiao_ll.setVisibility(View.GONE);
            tv_jujiao_bot.setVisibility(View.GONE);
            return;
        }
        try {
            if ("1".equals(type)) {
                fragment_info_jujiao_ll.setVisibility(View.VISIBLE);
                tv_jujiao_bot.setVisibility(View.VISIBLE);
            } else {
                fragment_info_jujiao_ll.setVisibility(View.GONE);
                tv_jujiao_bot.setVisibility(View.GONE);
            }
            fragment_info_jujiao_vb.init(dataList, R.layout.item_jujiao, new VerticalBanner.OnGetViewListener() {
                @Override
                public void onGetView(List<Object> datas, int pos, View view) {
                    final Map map = (Map) datas.get(pos);
                    BaseTextView tv = view.findViewById(R.id.item_jujiao_tv);
                    // Each topic is shown wrapped in '#', so topicName "news" gives "#news#".
                    // Tapping it opens ActivityJuJiao with the topic's id and name.
                    tv.setText("#" + map.get("topicName") + "#");
                    tv.setOnClickListener(view1 ->
                            ActivityJuJiao.show(activity, map.get("topicId") + "", map.get("topicName") + ""));
                }
            }, 2000, 1000, false, true);
            // As with the bubbles, rotation runs only when there are two or more entries.
            if (dataList.size() > 1) {
                fragment_info_jujiao_vb.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the entries whose bannerType is "1", storing them in bisai, and shows them in the
     * image banner. The banner is visible only when bisai is non-empty and type is "1". For
     * example, entries typed "1", "2", "1" give a bisai of two and a visible banner on the
     * recommend set. A null list returns at once and leaves bisai as it was.
     */
    public void setBannerData(List dataList) {
        if (dataList == null) return;

        bisai = new ArrayList();
        for (int i = 0; i < dataList.size(); ++i) {
            Map map = (Map) dataList.get(i);
            // toString is called on bannerType, so every entry must carry that key.
            if ("1".equals(map.get("bannerType").toString())){
                bisai.add(map);
            }
        }
        if(bisai.size()==0){
            fragment_info_banner.setVisibility(View.GONE);
        }else{
            if ("1".equals(type)) {
                fragment_info_banner.setVisibility(View.VISIBLE);
            } else {
                fragment_info_banner.setVisibility(View.GONE);
            }
            BannerHelper.setBanner(activity, this, fragment_info_banner, bisai, new BannerHelper.ImgLoader() {
                @Override
                public void onLoad(ImageView imageView, Object o, int i, int i1) {
                    Map map = (Map) o;
                    if ("1".equals(map.get("bannerType").toString())) {
                        Map gameInfo = (Map) map.get("gameInfo");
                        GlideUtil.setCornerBmp_centerCrop(activity, "" + gameInfo.get("entranceImg"), imageView, 20, true);
                        tv_activity_name.setVisibility(View.GONE);
                        tv_activity_time.setVisibility(View.GONE);
                    }
                    if ("2".equals(map.get("bannerType").toString())) {
                        Map indexGroupBanner = (Map) map.get("indexGroupBanner");
                        GlideUtil.setCornerBmp_centerCrop(activity, "" + indexGroupBanner.get("bannerUrl"), imageView, 20, true);
                        tv_activity_name.setVisibility(View.GONE);
                        tv_activity_time.setVisibility(View.GONE);
                    }
                    if ("3".equals(map.get("bannerType").toString())) {
                        Map indexTopicBanner = (Map) map.get("indexTopicBanner");
                        GlideUtil.setCornerBmp_centerCrop(activity, "" + indexTopicBanner.get("bannerUrl"), imageView, 20, true);
                        tv_activity_name.setVisibility(View.GONE);
                        tv_activity_time.setVisibility(View.GONE);
                    }
                    if ("4".equals(map.get("bannerType").toString())) {
                        Map indexContentBanner = (Map) map.get("indexContentBanner");
                        GlideUtil.setCornerBmp_centerCrop(activity, "" + indexContentBanner.get("bannerUrl"), imageView, 20, true);
                        tv_activity_name.setVisibility(View.GONE);
                        tv_activity_time.setVisibility(View.GONE);
                    }
                }
            }, new OnBannerListener() {
                @Override
                public void OnBannerClick(Object o, int i) {
                    Map map = (Map) o;

                    if ("1".equals(map.get("bannerType").toString())) {
                        Map gameInfo = (Map) map.get("gameInfo");
                        String status = "" + gameInfo.get("gameStatus");
                        if (status.equals("0")) {
                            ActivityMatchSign.show(activity, gameInfo.get("thesisId") + "");
                        } else if (status.equals("1")) {
                            ActivityDetailLunti.show(activity,
                                    LuntiUtil.getThesisId(gameInfo),
                                    LuntiUtil.getThesisTitle(gameInfo),
                                    LuntiUtil.getThesisType(gameInfo)
                            );
                        }
                    } else if ("2".equals(map.get("bannerType").toString())) {
                        Map indexGroupBanner = (Map) map.get("indexGroupBanner");
                        ActivityBuluoDetail.show(activity, indexGroupBanner.get("groupId") + "");
                    } else if ("3".equals(map.get("bannerType").toString())) {
                        Map indexTopicBanner = (Map) map.get("indexTopicBanner");
                        ActivityTopicContent.showGuanzhu(activity, indexTopicBanner.get("topicId") + "", indexTopicBanner.get("topicName") + "");
                    } else if ("4".equals(map.get("bannerType").toString())) {
                        Map indexContentBanner = (Map) map.get("indexContentBanner");
                        // contentType is compared without string conversion, so it matches only
                        // when it is a String. A type that matches none of the four opens nothing.
                        if ("xunsi".equals(indexContentBanner.get("contentType"))) {
                            ActivityDetailXunSi.showBanner(activity, indexContentBanner.get("contentId") + "");
                        }
                        if ("thesis".equals(indexContentBanner.get("contentType"))) {
                            ActivityDetailLunti.showWithoutResult(activity, indexContentBanner.get("contentId") + "");
                        }
                        if ("speech".equals(indexContentBanner.get("contentType"))) {
                            ActivityDetailGuanDian.showBanner(activity, indexContentBanner.get("contentId") + "");
                        }
                        if ("article".equals(indexContentBanner.get("contentType"))) {
                            ActivityDetailXueFu.showBanner(activity, indexContentBanner.get("contentId") + "");
                        }

                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * 判断指示器是否显示
     */
    public boolean isIndicatorVisible() {
        // Returns false, rather than failing, before initView has found the indicator.
        if (fragment_info_indicator == null)return false;
        return fragment_info_indicator.getVisibility() == View.VISIBLE;
    }

    public void isShow(int position){
        // Position 1 shows the app bar. Any other position hides the banner, the activity labels
        // and the topic views without touching the app bar, and any exception along the way is
        // printed and ignored.
        if (position == 1){
            fragment_container_appbar.setVisibility(View.VISIBLE);
        }else {
            try {
            fragment_info_banner.setVisibility(View.GONE);
            tv_activity_name.setVisibility(View.GONE);
            tv_activity_time.setVisibility(View.GONE);
            fragment_info_jujiao_ll.setVisibility(View.GONE);
            tv_jujiao_bot.setVisibility(View.GONE);
            }catch (Exception e){ e.printStackTrace();}
        }

    }

    public void setShow(int position){
        // Shows the image banner only on page 0. The recommend indicator calls this after a tab
        // change when bisai has entries.
        if (position == 0){
            fragment_info_banner.setVisibility(View.VISIBLE);
        }else {
            fragment_info_banner.setVisibility(View.GONE);
        }

    }

    /**
     * 设置指示器是否显示
     * @param visible 是否显示
     */
    public void setIndicatorVisible(boolean visible, int position) {
        // Only position 1 affects the pages. There, showing the indicator turns their new/hot
        // switch off and hiding it turns the switch on. Hiding also hides ll_mb_top, and showing
        // does not bring it back.
        boolean isDarenKanban = false;
        if (position == 1) {
            isDarenKanban = true;
        }
        if (visible) {
            fragment_info_indicator.setVisibility(View.VISIBLE);
            if (isDarenKanban) showNewHot(false);
        } else {
            fragment_info_indicator.setVisibility(View.GONE);
            ll_mb_top.setVisibility(View.GONE);
            if (isDarenKanban) showNewHot(true);
        }
    }

    public void showNewHot(boolean newHot) {
        // Passes the flag to every FragmentInfo page, so fragments must already have been built by
        // one of the load methods.
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment mFragment = fragments.get(i);
            if (mFragment instanceof FragmentInfo){
                FragmentInfo fragmentInfo = (FragmentInfo)mFragment;
                fragmentInfo.showNewHot(newHot);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects type to still hold the argument value. The bubble strip is shown only for
        // "latest", which also starts the bubble request. Any other value builds no pages and
        // leaves fragments null.
        if(type.equals("recommend")){//推荐
            loadRecommendData();
            fragment_info_bubble_ll.setVisibility(View.GONE);
        }else if(type.equals("latest")){//最新
            fragment_info_bubble_ll.setVisibility(View.VISIBLE);
            loadLatestData();
            getBubbleData();
        }else if(type.equals("online")){//线上
            loadOnlineVoiceData();
            fragment_info_bubble_ll.setVisibility(View.GONE);
        }
    }

    private void loadToadayDaily() {
        // Requests the daily list for the current user and hands it to setDailyData. onResume
        // calls this whenever type is "2", so the latest set refetches and rebuilds the carousel
        // on every resume.
        String url = AskServer.url_pro + "/dailyCast/getDailyCastList";
        Map params = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api",
                url,
                params,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object objresult) {
                        ApiResultEntity api = (ApiResultEntity) objresult;
                        if (api.getStatus() == AskServer.OK) {
                            setDailyData(objToList(api.getData()));
                        } else {
                            apiNotDone(api);
                        }

                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }

    private void setDailyData(List data) {
        // An empty list returns before any setup and leaves banner_ribao with whatever visibility
        // it already had. A non-empty list makes it visible and gives it a new adapter.
        if (data.size() > 0) {
            banner_ribao.setVisibility(View.VISIBLE);
        } else {
            return;
        }


        //内容展示
        banner_ribao.setBannerRound(15);
        banner_ribao.setIndicator(new CircleIndicator(mContext));
        List<DataBean> beans = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map map = (Map) data.get(i);
            // Entries whose collectType is "5" become a RoomBean wrapped in a DataBean of view
            // type 4. All other entries become a plain DataBean with view type 1.
            if("5".equals(""+map.get("collectType"))){
                RoomBean bean = new RoomBean();
                bean.setCollectType("" + map.get("collectType"));
                bean.setCreateTime("" + map.get("createTime"));
                bean.setCreateUserId("" + map.get("createUserId"));
                bean.setFlag("" + map.get("flag"));
                bean.setHeadphoto("" + map.get("headphoto"));
                bean.setNickName("" + map.get("nickName"));
                bean.setOnlineUserCount("" + map.get("onlineUserCount"));
                bean.setPtime("" + map.get("ptime"));
                bean.setRoomId("" + map.get("roomId"));
                bean.setRoomName("" + map.get("roomName"));
                // Null mic-user lists and null hope lists are replaced by empty lists, so the
                // beans never hold null in those fields.
                if (map.get("radioMicUserInfoDTOList") != null) {
                    bean.setRadioMicUserInfoDTOList((List) map.get("radioMicUserInfoDTOList"));
                } else {
                    bean.setRadioMicUserInfoDTOList(new ArrayList<>());
                }
                // roomType is filled from the roomTheme key, not from a roomType key.
                bean.setRoomType("" + map.get("roomTheme"));
                bean.setRoomTypeId("" + map.get("roomTypeId"));
                bean.setSpeakStatus("" + map.get("speakStatus"));
                DataBean dataBean = new DataBean(bean,4);
                beans.add(dataBean);
            }else {
                DataBean bean = new DataBean();
                bean.setAuthtype("" + map.get("authtype"));
                bean.setHeadphoto("" + map.get("headphoto"));
                bean.setImageUrl("" + map.get("castCover"));
                bean.setNickname("" + map.get("nickName"));
                bean.setAuthname("" + map.get("authname"));
                bean.setrBId("" + map.get("dailyId"));
                bean.setTitle("" + map.get("contTitle"));
                bean.setUserid("" + map.get("userId"));
                bean.setCollectId("" + map.get("collectId"));
                bean.setSignature("" + map.get("signature"));
                // collectType is parsed as an int here, so a missing or non-numeric value throws
                // NumberFormatException. The room branch above compares the same key as text
                // instead.
                bean.setCollectType(Integer.parseInt("" + map.get("collectType")));
                bean.setIsAnon("" + map.get("isAnon"));
                bean.setViewType(1);
                if (map.get("hopeList") != null) {
                    bean.setHopeList((List) map.get("hopeList"));
                } else {
                    bean.setHopeList(new ArrayList<>());
                }
                // thesistype is copied only when collectType is 2.
                if (bean.getCollectType() == 2) {
                    bean.setThesistype(map.get("thesistype") + "");
                }
                beans.add(bean);
            }
        }
        MultipleTypesAdapter adapter = new MultipleTypesAdapter(mContext,beans);
        banner_ribao.setAdapter(adapter);
        // Both indicator widths are 12, so the dots differ only in color: white when unselected
        // and color_96 when selected.
        banner_ribao.setIndicatorNormalWidth(12);
        banner_ribao.setIndicatorSelectedWidth(12);
        banner_ribao.setIndicatorNormalColor(mContext.getResources().getColor(R.color.white));
        banner_ribao.setIndicatorSelectedColor(mContext.getResources().getColor(R.color.color_96));
    }

    /**
     * Builds five titles and five pages for the recommend set and sets type to "1", which enables
     * the image banner and the topic ticker. The pages handed to addFragmentToList are, in order:
     * range 5 with recNewType 1, range 0 with recNewType 1, range 0 with recNewType 0, then range
     * 1 and range 3 with the new/hot switch on.
     */
    private void loadRecommendData(){
        fragment_info_indicator.setVisibility(View.VISIBLE);
        List list=new ArrayList();
        list.add("默认");
        list.add("最新");
        list.add("热门");
        list.add("寻思");
        list.add("观点");
        IndicatorHelper.bindIndicator(mContext,fragment_info_indicator, mContext.getResources().getColor(R.color.cheng),
                mContext.getResources().getColor(R.color.gray888888),0,15,15, fragment_info_vp,
                list, true, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int pos) {

                        TextView tv=(TextView)iPagerTitleView;
                        // Margins and width are set in a posted runnable so that they run after
                        // the indicator has attached the title view and given it layout params,
                        // which are then cast to margin params.
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)tv.getLayoutParams();
                                layoutParams.topMargin= ScreenUtil.dp2dx(activity,8);
                                layoutParams.bottomMargin= ScreenUtil.dp2dx(activity,8);
                                layoutParams.leftMargin= ScreenUtil.dp2dx(activity,10);
                                layoutParams.rightMargin= ScreenUtil.dp2dx(activity,10);

                                layoutParams.width=(int)((ScreenUtil.getScreenWidth(activity)-ScreenUtil.dp2dx(activity,80))*0.25);
                                tv.setLayoutParams(layoutParams);
                                tv.setBackgroundResource(R.drawable.bg_white_cor5_noline);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(List parentTitles, int pos, ViewPager vp) {
                        ((FragmentInfo)fragments.get(vp.getCurrentItem())).stopVideoAudios();
                        vp.setCurrentItem(pos);
                        if(bisai!=null){
                            if(bisai.size()==0){
                                fragment_info_banner.setVisibility(View.GONE);
                            }else{
                                setShow(pos);
                            }
                        }
                    }
                });
        fragments=new ArrayList<>();
        // From this point type is "1", not "recommend". setJuJiaoData and setBannerData test for
        // that value, and the bundles below pass it on to the pages.
        type = "1";
        FragmentInfo info=new FragmentInfo();
        Bundle bundle=new Bundle();
        bundle.putString("range", "5");
        bundle.putString("type",type);
        bundle.putInt("recNewType",1);
        bundle.putBoolean("showRec_New", true);

        info.setArguments(bundle);

        FragmentInfo info1=new FragmentInfo();
        Bundle bundle1=new Bundle();
        bundle1.putString("range", "0");
        bundle1.putString("type",type);
        bundle1.putInt("recNewType",1);
        bundle1.putBoolean("showRec_New", true);
        info1.setArguments(bundle1);

        FragmentInfo infoNew=new FragmentInfo();
        Bundle hotBundle=new Bundle();
        hotBundle.putString("range", "0");
        hotBundle.putString("type",type);
        hotBundle.putBoolean("showRec_New", true);
        hotBundle.putInt("recNewType",0);
        infoNew.setArguments(hotBundle);


        FragmentInfo info2=new FragmentInfo();
        Bundle bundle2=new Bundle();
        bundle2.putString("range", "1");
        bundle2.putString("type",type);
        bundle2.putBoolean("showNew_Hot", true);
        info2.setArguments(bundle2);

        FragmentInfo info3=new FragmentInfo();
        Bundle bundle3=new Bundle();
        bundle3.putString("range", "2");
        bundle3.putString("type",type);
        bundle3.putBoolean("showNew_Hot", true);
        info3.setArguments(bundle3);

        FragmentInfo info4=new FragmentInfo();
        Bundle bundle4=new Bundle();
        bundle4.putString("range", "3");
        bundle4.putString("type",type);
        bundle4.putBoolean("showNew_Hot", true);
        info4.setArguments(bundle4);


        // Using the child fragment manager ties the pages to this fragment's lifecycle.
        FragmentManager fm=getChildFragmentManager();
        addFragmentToList(this,fragments,fm,info,info1, infoNew, info2,info4);

        CFragmentPagerAdapter adapter=new CFragmentPagerAdapter(fm,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragments);

        // An offscreen limit equal to the page count keeps every page's view alive, while
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT asks for only the visible page to be resumed.
        fragment_info_vp.setOffscreenPageLimit(fragments.size());
        fragment_info_vp.setAdapter(adapter);
        fragment_info_vp.setCurrentItem(0);

    }

    /**
     * Builds four pages for the latest set, with ranges 0 to 3 and the new/hot switch off, and
     * sets type to "2", which makes onResume fetch the daily carousel. This indicator's click
     * handler only stops media and switches page; it never touches the banner.
     */
    private void loadLatestData(){
        fragment_info_indicator.setVisibility(View.VISIBLE);
        List list=new ArrayList();
        list.add("全部");
        list.add("寻思");
        list.add("论题");
        list.add("观点");
        IndicatorHelper.bindIndicator(mContext,fragment_info_indicator, mContext.getResources().getColor(R.color.cheng),
                mContext.getResources().getColor(R.color.gray888888),0,15,15, fragment_info_vp,
                list, true, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int pos) {

                        TextView tv=(TextView)iPagerTitleView;
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)tv.getLayoutParams();
                                layoutParams.topMargin= ScreenUtil.dp2dx(activity,8);
                                layoutParams.bottomMargin= ScreenUtil.dp2dx(activity,8);
                                layoutParams.leftMargin= ScreenUtil.dp2dx(activity,10);
                                layoutParams.rightMargin= ScreenUtil.dp2dx(activity,10);

                                // Each title has 10 dp margins on the left and right, so four
                                // titles use 80 dp of margin and each gets a quarter of what is
                                // left. For example, on a 1080 px screen at 3 px per dp: (1080 −
                                // 240) × 0.25 = 210 px.
                                layoutParams.width=(int)((ScreenUtil.getScreenWidth(activity)-ScreenUtil.dp2dx(activity,80))*0.25);
                                tv.setLayoutParams(layoutParams);
                                tv.setBackgroundResource(R.drawable.bg_white_cor5_noline);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(List parentTitles, int pos, ViewPager vp) {
                        ((FragmentInfo)fragments.get(vp.getCurrentItem())).stopVideoAudios();
                        vp.setCurrentItem(pos);
                    }
                });

        fragments=new ArrayList<>();
        // The pages receive the same "2" in their bundles.
        type = "2";
        FragmentInfo info=new FragmentInfo();
        Bundle bundle=new Bundle();
        bundle.putString("range", "0");
        bundle.putString("type",type);
        bundle.putBoolean("showNew_Hot", false);
        info.setArguments(bundle);

        FragmentInfo info1=new FragmentInfo();
        Bundle bundle1=new Bundle();
        bundle1.putString("range", "1");
        bundle1.putString("type",type);
        bundle1.putBoolean("showNew_Hot", false);
        info1.setArguments(bundle1);


        FragmentInfo info2=new FragmentInfo();
        Bundle bundle2=new Bundle();
        bundle2.putString("range", "2");
        bundle2.putString("type",type);
        bundle2.putBoolean("showNew_Hot", false);
        info2.setArguments(bundle2);

        FragmentInfo info3=new FragmentInfo();
        Bundle bundle3=new Bundle();
        bundle3.putString("range", "3");
        bundle3.putString("type",type);
        bundle3.putBoolean("showNew_Hot", false);
        info3.setArguments(bundle3);


        FragmentManager fm=getChildFragmentManager();
        addFragmentToList(this,fragments,fm,info,info1,info2,info3);

        CFragmentPagerAdapter adapter=new CFragmentPagerAdapter(fm,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragments);

        fragment_info_vp.setOffscreenPageLimit(fragments.size());
        fragment_info_vp.setAdapter(adapter);
        fragment_info_vp.setCurrentItem(0);
    }

    /**
     * Builds four pages that all pass type "23" and differ only by gameStatus: empty, "1", "0" and
     * "2", in tab order, with showNew_Hot and showOperll off. The type field is not changed, so it
     * keeps the argument value and the banner, topic and daily checks stay false.
     */
    private void loadOnlineVoiceData() {
        fragment_info_indicator.setVisibility(View.VISIBLE);
        List list=new ArrayList();
        list.add("全部");
        list.add("进行中");
        list.add("未开始");
        list.add("已结束");
        IndicatorHelper.bindIndicator(mContext,fragment_info_indicator, mContext.getResources().getColor(R.color.cheng),
                mContext.getResources().getColor(R.color.gray888888),0,15,15, fragment_info_vp,
                list, true, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int pos) {

                        TextView tv=(TextView)iPagerTitleView;
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)tv.getLayoutParams();
                                layoutParams.topMargin= ScreenUtil.dp2dx(activity,8);
                                layoutParams.bottomMargin= ScreenUtil.dp2dx(activity,8);
                                layoutParams.leftMargin= ScreenUtil.dp2dx(activity,10);
                                layoutParams.rightMargin= ScreenUtil.dp2dx(activity,10);

                                layoutParams.width=(int)((ScreenUtil.getScreenWidth(activity)-ScreenUtil.dp2dx(activity,80))*0.25);
                                tv.setLayoutParams(layoutParams);
                                tv.setBackgroundResource(R.drawable.bg_white_cor5_noline);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(List parentTitles, int pos, ViewPager vp) {
                        ((FragmentInfo)fragments.get(vp.getCurrentItem())).stopVideoAudios();
                        vp.setCurrentItem(pos);
                    }
                });
        fragments=new ArrayList<>();

        FragmentInfo info=new FragmentInfo();
        Bundle bundle=new Bundle();
        bundle.putString("gameStatus","");
        bundle.putString("type","23");
        bundle.putBoolean("showNew_Hot",false);
        bundle.putBoolean("showOperll", false);
        info.setArguments(bundle);

        FragmentInfo info1=new FragmentInfo();
        Bundle bundle1=new Bundle();
        bundle1.putString("gameStatus", "1");
        bundle1.putString("type","23");
        bundle1.putBoolean("showNew_Hot",false);
        bundle1.putBoolean("showOperll", false);
        info1.setArguments(bundle1);

        FragmentInfo info2=new FragmentInfo();
        Bundle bundle2=new Bundle();
        bundle2.putString("gameStatus", "0");
        bundle2.putString("type","23");
        bundle2.putBoolean("showNew_Hot",false);
        bundle2.putBoolean("showOperll", false);
        info2.setArguments(bundle2);

        FragmentInfo info3=new FragmentInfo();
        Bundle bundle3=new Bundle();
        bundle3.putString("gameStatus", "2");
        bundle3.putString("type","23");
        bundle3.putBoolean("showNew_Hot",false);
        bundle3.putBoolean("showOperll", false);
        info3.setArguments(bundle3);
        FragmentManager fm=getChildFragmentManager();
        addFragmentToList(this,fragments,fm,info,info1,info2,info3);

        CFragmentPagerAdapter adapter=new CFragmentPagerAdapter(fm,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragments);

        fragment_info_vp.setOffscreenPageLimit(fragments.size());
        fragment_info_vp.setAdapter(adapter);
        fragment_info_vp.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field type is "2" only after loadLatestData has run, so only the latest set
        // refetches the daily list on each resume.
        if(type.equals("2")){
            loadToadayDaily();
            L.i("onResume++++++refresh++++");
        }
        // A local copy of the original argument shadows the field here. Prefixing "" turns a
        // missing value into the string "null" instead of throwing.
        String type=""+getArguments().getString("type");

        if(type.equals("recommend")){
            // For the recommend set, re-applies the pager's current index to the indicator with
            // the smooth flag false, so its highlight matches the visible page after returning.
            FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(fragment_info_indicator);
            mFragmentContainerHelper.handlePageSelected(fragment_info_vp.getCurrentItem(), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed only to the current page, and nothing happens before the pages
        // exist.
        if (fragments == null || fragments.size() == 0) return;
        fragments.get(fragment_info_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops media on the current page. fragments must already be built, and each page is cast to
     * FragmentInfo.
     */
    public void stopVideoAudios(){
        ((FragmentInfo)fragments.get(fragment_info_vp.getCurrentItem())).stopVideoAudios();
    }

    /**
     * 切换到指定tab并刷新
     */
    public void toIndexAndRefresh(int pos) {
        // pos must be a valid page index. The pager moves first, and then that page is
        // force-refreshed.
        fragment_info_vp.setCurrentItem(pos);
        ((FragmentInfo)fragments.get(pos)).refreshForce();
    }

    /**
     * Calls refreshOnClick on the page at the pager's current index, which needs fragments to be
     * built.
     */
    public void refresh() {
        ((FragmentInfo)fragments.get(fragment_info_vp.getCurrentItem())).refreshOnClick();
    }
}
