package com.valbevio.bjss.view.home;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 数据展示页面
 */


public class FragmentInfo extends BaseFragment {

    private AdapterInfo adapterInfo;
    /*
     * 0 关注的 Guan
     * 1 推荐的 Rec
     * 2 最新的 New
     * 3 精选的 Jin
     * 4 标签
     * 5 话题
     * 6 量子部落-推荐
     * 7 量子部落-动态
     * 8 量子部落-内容
     * 9 搜索
     * 10 我的热在
     * 11 我的收藏
     * 12 达人-推送
     * 13 最新 的点赞
     * 14 书影
     * 15 历史
     * 20 创作
     * 21 首页-文章流
     * 22 社团
     * 23 语音小说
     * 24 官方精选
     * */


    private String type = "1";//主页面类型
    /**
     * Read only by types "1" and "2" to choose dataType or an endpoint.
     */
    private String range = "";//主页面推荐类型
    /**
     * Compared as the text "true" when choosing pageSize in getData().
     */
    public String isLock = "true";
    private RelativeLayout fragment_home_rl_pay;//支付
    private List list;
    private List listFriend;
    private Map recommendMap;
    private Map friendsMap;
    /**
     * The default 3 selects "all", which sends an empty sortParam. The same default applies to
     * newHotType and recNewType.
     */
    private int hotJxType = 3; // 0 热点 1 精选 3 全部
    private int newHotType = 3; // 0 最新 1 热点 4 加入时间 3 全部
    private int recNewType = 3; // 0 热点 1 最新 3 全部
    private boolean needCleanList = false;
    private boolean isFirseLoadData = true;
    private boolean isHideCreate = false;

    /**
     * Pays to unlock a user's home page. userId comes from the fragment arguments and replaces the
     * value put in by getUserId().
     */
    private void payingPost(int cyberAmount, String cyberPwd, DiyDialog diyDialog
            , BaseTextView tv_msg, BaseTextView tv_oper, BaseEditText et) {
        String userId = getArguments().getString("userId", "");
        Map p = askServer.getUserId();
        p.put("userId", userId);
        p.put("cyberAmount", cyberAmount);
        p.put("cyberPwd", cyberPwd);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/payLockUserHomePageById", p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == 200) {
                            diyDialog.dismiss();

                            //data 带入真实数据
                            ToastUtil.showToast("解锁成功");
                            isLock = "true";
                            // After unlocking, the next page is fetched with isRefresh false,
                            // marking it as a continuation rather than a reload from page 1.
                            page++;
                            isRefresh = false;
                            getData();

                            // Both visibility and alpha are reset so the pay layer no longer
                            // shows.
                            fragment_home_rl_pay.setVisibility(View.GONE);
                            fragment_home_rl_pay.setAlpha(0);
                            ((ActivityHomePage) activity).showLock();
                        } else {
                            // The password field is cleared on every failed payment, whatever the
                            // status.
                            et.setText("");
                            tv_msg.setText(er.getMsg());
                            // Status 579 offers "忘记密码", which opens the payment password editor.
                            // Status 577 offers "充值", which opens the account page. Any other
                            // status shows only the message.
                            if (er.getStatus() == 579) {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_oper.setText("忘记密码");
                                tv_oper.setVisibility(View.VISIBLE);
                                tv_oper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                                    }
                                });
                            } else if (er.getStatus() == 577) {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_oper.setText("充值");
                                tv_oper.setVisibility(View.VISIBLE);
                                tv_oper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(activity);
                                    }
                                });
                            } else {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_oper.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Deleted items are handled before any refresh decision.
        AppUtil.handleDelInResume(list, adapterInfo, refreshLoadmoreLayout);
        // The stored flag forces one list-clearing refresh and is then reset, so it acts only
        // once.
        if (spUtil.getValue("needFragmentInfoRefresh", false)) {
            refreshForce();
            spUtil.setValue("needFragmentInfoRefresh", false);
        } else {
            // The "all" search tab skips the automatic refresh on its first resume only. Every
            // later resume goes through refresh().
            if (type.equals("9") && getArguments().getString("searchType").equals("all") && isFirseLoadData) {
                isFirseLoadData = false;
            } else {
                refresh();
            }
        }
    }

    /**
     * Reloads only when a refresh is pending or the list is empty.
     */
    public void refresh() {
        if (needRefresh || (list.size() == 0))
            refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Reloads from page 1 with isRefresh true, unlike the page++ path after payment.
     */
    public void setIsLock() {
        isLock = "true";
        L.i("解锁=====" + isLock);
        page = 1;
        isRefresh = true;
        fragment_home_rl_pay.setVisibility(View.GONE);
        getData();
    }

    /**
     * 强制刷新
     */
    public void refreshForce() {
        // refreshLoadmoreLayout may be null here; nothing happens in that case.
        if (refreshLoadmoreLayout != null) {
            needCleanList = true;
            refreshLoadmoreLayout.autoRefresh();
            // For type "8" a forced refresh also sets isHideCreate.
            if ("8".equals(type))
                isHideCreate = true;
        }
    }

    public void refreshOnClick() {
        if (refreshLoadmoreLayout != null) {
            // A click is ignored while a refresh is still pending.
            if (needRefresh)
                return;
            needCleanList = true;
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    private void getData() {
        // The message count is refreshed only when the host is ActivityHome and is not finishing.
        if (getActivity() instanceof ActivityHome) {
            ActivityHome activityHome = (ActivityHome) getActivity();
            if (activityHome != null && !activityHome.isFinishing())
                activityHome.getMsgCount();
        }
        Map p = askServer.getUserId();
        String url = "";

        // Every branch sets url, and most add their own keys to p; the shared paging and sort keys
        // are added after the switch. A type not listed leaves url as "".
        switch (type) {
            case "0": {//关注的
                // The follow tab fires a second request for its top block alongside the list
                // request.
                getDataGuanDianTop();
                url = "/myfollow/getMyNewFollowListByPage";
                break;
            }

            case "1": {//量子推荐
                url = "/myfollow/getIndexRecommendContentListByPage";
                // range picks the dataType for type "1". Range "4" switches to the challenge
                // endpoint and sends no dataType. Any other value outside 0 to 5 empties url.
                switch (range) {
                    case "0"://全部
                        p.put("dataType", "all");
                        break;
                    case "1"://荀思
                        p.put("dataType", "xunsi");
                        break;
                    case "2"://论文
                        p.put("dataType", "thesis");
                        break;
                    case "3"://演说
                        p.put("dataType", "speech");
                        break;
                    case "4"://挑战
                        url = "/challenge/getIndexChallengeListByPage";
                        break;
                    case "5":   //默认
                        p.put("dataType", "default");
                        break;
                    default:
                        url = "";
                        break;
                }
                break;
            }

            case "2": {  //量子最新
                url = "/myfollow/getNewContentListByPage";
                // For type "2", range "4" keeps the endpoint but sends no dataType.
                switch (range) {
                    case "0"://全部
                        p.put("dataType", "all");
                        break;
                    case "1"://荀思
                        p.put("dataType", "xunsi");
                        break;
                    case "2"://论文
                        p.put("dataType", "thesis");
                        break;
                    case "3"://演说
                        p.put("dataType", "speech");
                        break;
                    case "4"://社团
                        break;
                    default:
                        url = "";
                        break;
                }
                break;
            }

            case "3": {//量子精选
                url = "/SquareController/getChoiceContentListByPage";
                break;
            }
            case "4": {//量子标签
                int typeInner = getArguments().getInt("typeInner");
                switch (typeInner) {
                    case 0:
                        p.put("queryType", "xunsi");
                        break;
                    case 1:
                        p.put("queryType", "thesis");
                        break;
                    case 2:
                        p.put("queryType", "article");
                        break;
                }
                p.put("labelname", getArguments().getString("name"));
                url = "/SquareController/getSquareLabelListByPage";
                break;
            }
            case "5": {//量子话题
                p.put("topicname", getArguments().getString("name"));
                p.put("queryType", "all");
                url = "/SquareController/getSquareTopicAllListByPage";
                break;
            }
            case "6"://推荐4
            {
                url = "/tribe/getTribeReCommendListByPage";
                break;
            }
            case "7"://动态5
            {
                url = "/tribe/getTribeTrendsListByPage";
                break;
            }

            case "8": {//内容6
                // Concatenating with "" sends a missing argument as the text "null" instead of
                // leaving it out. The same holds for the other "" + getString(...) values below.
                String groupId = "" + getArguments().getString("groupId");
                String searchKey = "" + getArguments().getString("searchKey");
                String dataType = "" + getArguments().getString("dataType");//类型
                p.put("groupId", groupId);
                p.put("searchKey", searchKey);
                p.put("dataType", dataType);
                url = "/tribe/getTribeDataInfoListByPage";
                break;
            }

            case "9": {//搜索
                p.put("dataType", getArguments().getString("searchType"));
                String searchContent = "";
                // searchKey comes only from ActivitySearch. Under any other host, searchContent
                // stays "" and the method returns at the next check.
                if (getActivity() instanceof ActivitySearch) {
                    searchContent = ((ActivitySearch) getActivity()).getSearchContent();
                    p.put("searchKey", searchContent);
                }
                // An empty search shows a toast and returns before any request, so none of the
                // callbacks below run.
                if (searchContent.equals("")) {
                    ToastUtil.showToast("搜索内容不能为空");
                    return;
                }
                url = "/search/getSearchDataInfoByPage";
                break;

            }

            case "10": {//我的热在
                url = "/myheatAndCollect/getMyHeatDataInfoByPage";
                break;

            }

            case "11": {//我的收藏
                // bookmarkId is sent only when the argument exists, so it is never sent as "null".
                if (getArguments().getString("bookmarkId") != null) {
                    p.put("bookmarkId", "" + getArguments().getString("bookmarkId"));
                }
                url = "/myheatAndCollect/getMyCollectDataInfoByPage";
                break;
            }

            case "12": { //12 达人-推送
                String queryType = "" + getArguments().getString("dataType");//类型
                // "jingxuan" uses a different endpoint and sends only userId, without dataType or
                // searchKey.
                if (queryType.equals("jingxuan")) {
                    p.put("userId", getArguments().getString("userId"));
                    url = "/mycenter/getChoiceContentById";
                } else {
                    p.put("dataType", queryType);
                    p.put("userId", getArguments().getString("userId"));
                    String search = "" + getArguments().getString("search");
                    if (!StringUtil.isEmpty(search)) {
                        p.put("searchKey", search);
                    }
                    url = "/mycenter/getMyPushContentListByPage";
                }
                break;
            }
            case "13": {//【最新】的点赞
                String dataType = "" + getArguments().getString("dataType");//类型
                p.put("dataType", dataType);
                url = "/mycreatorcenter/getSelectContentListByPage";
                break;
            }
            case "14": {//书影
                String shadowId = "" + getArguments().getString("shadowId");
                String bookTakeType = getArguments().getString("bookTakeType");
                p.put("shadowId", shadowId);
                p.put("bookTakeType", bookTakeType);
                url = "/bookshadow/getBookShadowTakeListByPage";
                break;
            }
            case "15":
                url = "/pushThesisController/getHistoryGameThesisListByPage";
                break;
            case "16": {//首页-荀思
                p.put("queryType", "0");
                p.put("sortParam", "choice");
                url = "/pushXunSi/getIndexPushXunSiInfoByPage";
                break;
            }
            case "17": { //首页-论文
                p.put("queryType", "0");
                p.put("sortParam", "choice");
                url = "/pushThesisController/getIndexPushAndNewThesisListByPage";
                break;
            }
            case "18":
                p.put("queryType", "0");
                p.put("sortParam", "choice");
                url = "/pushSpeech/getIndexPushAndNewSpeechListByPage";
                break;
            case "19": //话题－关注
                p.put("topicname", getArguments().getString("name"));
                url = "/SquareController/getFocusTopicInfoListByTopicName";
                break;
            case "20": //灵感创作tab
                p.put("creativeId", "" + getArguments().getString("id"));
                url = "/creative/getCreativeContextListById";
                break;
            case "21": //首页文章流
                p.put("creativeType", "" + getArguments().getString("creativeType"));
                url = "/creative/getArticleIndexListPage";
                break;
            case "22": //社团
                p.put("dataType", "" + getArguments().getString("dataType"));
                p.put("assocId", "" + getArguments().getString("assocId"));
                url = "/association/getAssociationContentByPage";
                break;
            case "23": //语音小说
                p.put("gameStatus", "" + getArguments().getString("gameStatus"));
                url = "/vioceThesis/getVoiceThesisRoomList";
                break;
            case "24": //官方精选
                p.put("dataType", "" + getArguments().getString("datajinxuanType"));
                url = "/officialChoice/getOfficialChoiceInfoList";
                break;
            // Type "30" sends empty shadowId and bookTakeType and records a statistics event on
            // every fetch, including each page load.
            case "30":
                p.put("shadowId", "");
                p.put("bookTakeType", "");
                StatService.onEvent(activity, "10003", "[书影]", 1);
                url = "/bookshadow/getBookShadowListByPage";
                break;
            case "31":
                url = "/SquareController/getIndexTopicInfoListByPage";
                break;
            case "32":
                url = "/pushThesisController/getIndexThesisTagListByPage";
                break;
            case "33":
                p.put("groupId", getArguments().getString("groupId_tribal"));//社区id
                url = "/tribe/getTribeChoiceDataInfoListByPage";
                break;
        }

        // pageSize depends on the lock state first. A lock value of "true" gives 10; otherwise
        // type "20" gives 3 and every other type gives 6.
        p.put("currentPage", page);
        if ("true".equals(isLock))
            p.put("pageSize", 10);
        else if ("20".equals(type))
            p.put("pageSize", 3);
        else
            p.put("pageSize", 6);

        // sortParam is derived here only when the type branch above did not set it; types 16, 17
        // and 18 preset "choice" and skip this block. Exactly one of the three show flags must be
        // true for a sort to be chosen. Any other combination, including none or several, sends an
        // empty sortParam.
        if (p.get("sortParam") == null) {
            boolean showHot_Jx = getArguments().getBoolean("showHot_Jx", false);
            boolean showNew_Hot = getArguments().getBoolean("showNew_Hot", false);
            boolean showRec_New = getArguments().getBoolean("showRec_New", false);
            if (showHot_Jx && !showNew_Hot && !showRec_New) {
                if (hotJxType == 0)
                    p.put("sortParam", "hot");
                else if (hotJxType == 1)
                    p.put("sortParam", "choice");
                else if (hotJxType == 3)
                    p.put("sortParam", "");
            } else if (showNew_Hot && !showHot_Jx && !showRec_New) {
                if (newHotType == 0)
                    p.put("sortParam", "new");
                else if (newHotType == 1)
                    p.put("sortParam", "hot");
                else if (newHotType == 4)
                    p.put("sortParam", "timeAsc");
                else
                    p.put("sortParam", "");
            } else if (showRec_New && !showHot_Jx && !showNew_Hot) {
                if (recNewType == 0)
                    p.put("sortParam", "hot");
                else if (recNewType == 1)
                    p.put("sortParam", "new");
                else
                    p.put("sortParam", "");
            } else {
                p.put("sortParam", "");
            }
            // Type "2" always sends an empty sortParam, whatever the flags and selected sort
            // produced above.
            if (type.equals("2"))
                p.put("sortParam", "");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        // On a network failure the placeholder view is shown with no data.
                        setZhanWei(null);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == 200) {
                            // needRefresh is cleared before the data is applied, so refresh() and
                            // refreshOnClick() treat this list as loaded.
                            setNeedRefresh(false);
                            //data 带入真实数据
                            setData(objToMap(er.getData()));


                        } else {
                            ToastUtil.showToast(er.getMsg());
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished because the same request serves
                        // pull-to-refresh and load-more.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);

    }

    /**
     * Uses the same page counter as the main list, with a fixed page size of 15.
     */
    private void getDataFriend() {
        Map p = askServer.getUserId();
        //数据填充
        p.put("currentPage", page);
        p.put("pageSize", 15);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getAmusingUserListByPage", p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == 200) {
                            //data 带入真实数据
                            setDataFriend(objToMap(er.getData()));
                        } else {
                            apiNotDone(er);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    /**
     * 关注
     */
    private void getDataGuanDianTop() {
        Map p = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getMyFollowContInfoById", p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == 200) {
                            //data 带入真实数据
                            setGuanDianData(objToList(er.getData()));
                        } else {
                            apiNotDone(er);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    /**
     * Wraps the follow top block as one item with replaytype "223". Each call replaces the
     * previous map.
     */
    private void setGuanDianData(List mList) {
        recommendMap = new HashMap();
        recommendMap.put("replaytype", "223");
        recommendMap.put("list", mList);
    }

    /**
     * A null result leaves listFriend unchanged. Otherwise its contents are replaced by "rows" and
     * wrapped with replaytype "224".
     */
    private void setDataFriend(Map map) {
        if (map == null) {
            return;
        }
        listFriend.clear();
        List list = (List) map.get("rows");
        listFriend.addAll(list);
        friendsMap = new HashMap();
        friendsMap.put("replaytype", "224");
        friendsMap.put("list", listFriend);
    }

}
