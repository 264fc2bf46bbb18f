/*
 * Shows one item, fetched by the "id" intent extra from /challenge/getChallengeDetailById, as the
 * first row of a RecyclerView, with that item's childChallengeList entries listed below it. It
 * then loads the speech named by the item's speechId into a second panel that can be expanded and
 * collapsed. The refresh and load-more listeners set page and isRefresh and then call getData,
 * whose response goes to setData; setData fills the shared list, which the row adapter and the
 * AudioPlayerView both hold. The public methods onContentClick, onZhiChiFanDuiClick and
 * onVoiceClick change row maps in place and then notify the adapter. finish hands a JSON summary
 * of the main item back to the caller that started this screen with request code 6620.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanDianDetail;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.adapter.AdapterZhiyi;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityDetailZhiYi extends BaseActivity {
    private RelativeLayout fragment_detail_zhiyi_menu;
    private RecyclerView activity_zhiyi_detail_rv;
    /**
     * Rows shared by adapterZhiyi and the audio player view: index 0 is the main item (itemType
     * "0") and later entries are its children (itemType "1"), each holding its parent map.
     */
    private List list;
    private AdapterZhiyi adapterZhiyi;
    private TextView activity_guandian_detail_misk;
    private LinearLayout activity_detail_guandian_up_ll,activity_guandian_detail_ll;
    private RecyclerView activity_guandian_detail_rv;
    private BaseTextView activity_detail_zhiyi_title,btv_down_img;
    private RelativeLayout activity_detail_guandian_title_ll;
    /**
     * Rows of the speech panel: a TYPE_USER_INFO header map first, then the speechPushcount
     * entries or a single deleted-text entry.
     */
    private List guandianList;
    private BaseTextView activity_zhiyi_zhiyi;
    private AdapterGuanDianDetail adapterGuanDianDetail;
    private AudioPlayerView activity_zhiyi_detail_av;
    private DragChildRelativeLayout activity_zhiyi_detail_dcrl;
    private Map dataMap;
    private RelativeLayout rl_lunti_rv;
    private BaseTextView activity_zhiyi_detail_luntiTitle;
    /**
     * Latest top-level map given to setData, which getReturnData reads; while it is null, the
     * result holds only the type.
     */
    private Map  contentMap = null;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhiyi_detail);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("",null,null);

        setStatusBarHeight(findViewById(R.id.fragment_detail_lunti_statusbar));

        findViewById(R.id.fragment_detail_lunti_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_lunti_rv = findViewById(R.id.rl_lunti_rv);
        fragment_detail_zhiyi_menu = findViewById(R.id.fragment_detail_zhiyi_menu);
        activity_zhiyi_detail_rv = findViewById(R.id.activity_zhiyi_detail_rv);
        activity_zhiyi_detail_rv.setLayoutManager(new LinearLayoutManager(activity));

        ((SimpleItemAnimator)activity_zhiyi_detail_rv.getItemAnimator()).setSupportsChangeAnimations(false);

        activity_zhiyi_detail_luntiTitle = findViewById(R.id.activity_zhiyi_detail_luntiTitle);

        // Inherited field that the completion callbacks of getData and onZhiChiFanDuiClick use to
        // stop the refresh and load-more indicators.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        activity_guandian_detail_misk = findViewById(R.id.activity_guandian_detail_misk);
        activity_detail_guandian_up_ll = findViewById(R.id.activity_detail_guandian_up_ll);
        activity_guandian_detail_rv = findViewById(R.id.activity_guandian_detail_rv);
        activity_guandian_detail_rv.setLayoutManager(new LinearLayoutManager(activity));
        activity_guandian_detail_ll = findViewById(R.id.activity_guandian_detail_ll);
        activity_detail_guandian_title_ll = findViewById(R.id.activity_detail_guandian_title_ll);
        activity_detail_zhiyi_title = findViewById(R.id.activity_detail_zhiyi_title);
        activity_zhiyi_zhiyi = findViewById(R.id.activity_zhiyi_zhiyi);
        btv_down_img = findViewById(R.id.btv_down_img);
        activity_zhiyi_detail_av = findViewById(R.id.activity_zhiyi_detail_av);
        activity_zhiyi_detail_dcrl = findViewById(R.id.activity_zhiyi_detail_dcrl);
        // The audio player view is registered as draggable on both axes within this container.
        activity_zhiyi_detail_dcrl.addDragView(activity_zhiyi_detail_av);
        activity_zhiyi_detail_dcrl.setCanDragHorizontal(true);
        activity_zhiyi_detail_dcrl.setCanDragVertical(true);
        activity_zhiyi_detail_dcrl.setDrag_mode(1);

        // Returning true consumes every touch on the expanded panel, so gestures on it do not
        // reach the list underneath.
        activity_guandian_detail_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        setClickListener(activity_zhiyi_detail_luntiTitle,false);
        setClickListener(activity_detail_guandian_up_ll,true);
        setClickListener(activity_detail_guandian_title_ll,true);
        setClickListener(fragment_detail_zhiyi_menu,true);
        setClickListener(activity_zhiyi_zhiyi,true);

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts at page 1, and isRefresh makes setData clear the list and
                // reload the speech panel.
                page = 1;
                isRefresh = true;

                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more asks for the next page; with isRefresh false, setData appends the
                // returned children to the existing rows and does not add the returned top-level
                // map again.
                page++;
                isRefresh = false;

                getData();
            }
        });

        activity_zhiyi_detail_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the user starts dragging the list, an open audio player is collapsed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity_zhiyi_detail_av != null && !activity_zhiyi_detail_av.isClose()) {
                    activity_zhiyi_detail_av.showPlayer(false);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        // The list must exist before the adapter and the player are given it, because all three
        // share this one instance.
        list = new ArrayList();
        adapterZhiyi = new AdapterZhiyi(activity, list);
        adapterZhiyi.setLin(false);
        activity_zhiyi_detail_rv.setAdapter(adapterZhiyi);
        adapterZhiyi.setZanAdapter(adapterZhiyi);

        activity_zhiyi_detail_av.setList(list);
        activity_zhiyi_detail_av.setActivity(this);
        activity_zhiyi_detail_av.setFragmentAudioIn_initData(new FragmentAudio());
        refreshLoadmoreLayout.autoRefresh();

        guandianList = new ArrayList();
        adapterGuanDianDetail = new AdapterGuanDianDetail(activity, guandianList);
        adapterGuanDianDetail.setIsGuanDian(true);
        adapterGuanDianDetail.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
            @Override
            public void playAudil(Map map, int position) {
                // Rows without audio_info are ignored. A relative audio_url gets the upload audio
                // domain as a prefix, so "a/b.mp3" becomes the domain followed by "a/b.mp3", while
                // a URL that starts with "http" is used unchanged.
                Map audio_info = (Map) map.get("audio_info");
                if (audio_info == null) {
                    return;
                }
                String audioUrl = audio_info.get("audio_url") + "";
                if (!audioUrl.startsWith("http")) {
                    audioUrl = Upload.getAudioDomain() + audioUrl;
                }
                activity_zhiyi_detail_av.playAudio(audioUrl, map, adapterGuanDianDetail, position);
            }

            @Override
            public void onImgClick(List imgUrls, Map map, int position) {
                //扫描图片
                ActivityScanMedia.show(activity, imgUrls, position);
            }
        });
        activity_guandian_detail_rv.setAdapter(adapterGuanDianDetail);
    }

    /**
     * Builds the request from the user id map: currentPage from page, a fixed pageSize of 20, and
     * challengeId from the "id" extra, which becomes the text "null" if the extra is missing. An
     * OK status goes to setData; any other status goes to apiNotDone; a transport failure goes to
     * onFailer.
     */
    private void getData() {
        Map  parmas = askServer.getUserId();
        parmas.put("currentPage",page);
        parmas.put("pageSize",20);
        parmas.put("challengeId",getIntent().getStringExtra("id") + "");

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/challenge/getChallengeDetailById", parmas, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity  resultEntity = (ApiResultEntity) o;
                        if(resultEntity.getStatus() == AskServer.OK){
                            setData(objToMap(resultEntity.getData()));
                        }else {
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                        // Both indicators are stopped on completion, because this request serves
                        // both the refresh gesture and the load-more gesture.
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }

    /**
     * A null payload empties the list instead of leaving stale rows.
     */
    private void setData( Map  map) {
        if(map == null){
            list.clear();
            adapterZhiyi.notifyDataSetChanged();
            return;
        }

        map.put("itemType","0");
        map.put("inDetail",true);
        // Kept for getReturnData; after a refresh this is the same object as row 0, so vote
        // changes to that row also show in the returned agreeCount.
        contentMap = map;

        if (isRefresh) {
            list.clear();
            list.add(map);

            // The speech panel is loaded only on refresh, so paging does not reload it.
            String speechId = map.get("speechId") +"";
            if (!StringUtil.isEmpty(speechId)) {
                getGuanDianData(speechId);
            }
        }
        // Makes the main item the default target of the activity_zhiyi_zhiyi button until another
        // row is chosen.
        onContentClick(map, 0);

        List children = (List) map.get("childChallengeList");
        if(children != null && children.size() != 0){
            // The nested list is removed from the main map, and each child is flattened into its
            // own row with a parent link that zhiyi later uses for the speechId. For example, a
            // main item with 3 children produces list indices 0 to 3.
            map.remove("childChallengeList");
            for (int i = 0; i < children.size(); i++) {
                Map childMap = (Map) children.get(i);
                childMap.put("parent",map);
                childMap.put("itemType","1");
                childMap.put("inDetail",true);
                list.add(childMap);
            }
        }

        // Every row, old and new, is flagged as shown in detail.
        for (int i = 0; i < list.size(); i++) {
            ((Map) list.get(i)).put("detail", true);
        }

        adapterZhiyi.setLinNum(15);
        adapterZhiyi.notifyDataSetChanged();
    }

    /**
     * 得到观点数据
     * @param speechId
     *
     */
    private void getGuanDianData(String speechId) {
        // Runs separately from the paging request; its completion callback is empty because this
        // request does not drive the refresh indicators.
        Map parmas = askServer.getUserId();
        parmas.put("speechId",speechId);

        askServer.request_content(activity,"POST_CONTENT","api",
                AskServer.url_pro+"/speechdetail/getSpeechDetailInfo",parmas,null,new AskServer.OnResult(){
                    @Override
                    public void success(Object data) {
                        ApiResultEntity  resultEntity = (ApiResultEntity) data;
                        if(resultEntity.getStatus() == AskServer.OK){
                            setGuanDianData(objToMap(resultEntity.getData()));
                        }else {
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * A null payload leaves the panel as it was. Missing keys read below become the text "null"
     * through string concatenation.
     */
    private void setGuanDianData(Map map) {
        if(map == null){
            return;
        }

        dataMap = map;
        AppUtil.changeIsFollowToNull(map);
        //观点详情和话题详情页面 话题显示数据处理

        String authtype = map.get("authtype")+"";
        String authname = map.get("authname")+"";
        String header = map.get("headphoto")+"";
        String nickname = map.get("nickName")+"";
        String cons = map.get("cons")+"";
        String userId = map.get("userId") + "";
        String isFollow = "" + map.get("isFollow");
        String isAnon = map.get("isanon") + "";
        String thesisType = "" + map.get("thesisType");
        String thesisTitle = "" + map.get("thesisTitle");
        String thesisId = "" + map.get("thesisId");
        String level = "" + map.get("level");

        // The header is rebuilt on each load, so clearing first keeps a single TYPE_USER_INFO row
        // at the top.
        guandianList.clear();
        map.put("detail",true);
        activity_zhiyi_detail_luntiTitle.setText(map.get("thesisTitle") + "");
        // Tapping the title opens ActivityDetailLunti with the thesis id, title and type that
        // LuntiUtil takes from this speech map.
        activity_zhiyi_detail_luntiTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityDetailLunti.show(activity, LuntiUtil.getThesisId(map),LuntiUtil.getThesisTitle(map), LuntiUtil.getThesisType(map));
            }
        });

        Map userInfo = new HashMap();
        userInfo.put("userId",userId);
        userInfo.put("headphoto",header);
        userInfo.put("nickname",nickname);
        userInfo.put("authtype",authtype);
        userInfo.put("authname",authname);
        userInfo.put("isanon",isAnon);
        userInfo.put("cons",cons);
        userInfo.put("isFollow",isFollow);
        userInfo.put("thesisId",thesisId);
        userInfo.put("thesisTitle",thesisTitle);
        userInfo.put("thesisType",thesisType);
        userInfo.put("level",level);
        userInfo.put("type", "TYPE_USER_INFO");
        guandianList.add(userInfo);

        List pushcount = (List) map.get("speechPushcount");

        // A flag of "0" replaces the speech content with one plain-text entry saying it has been
        // deleted, so the panel still shows one content row.
        String flag = map.get("flag") +"";
        if(flag.equals("0")){
            Map textMap = new HashMap();
            textMap.put("type", "type_text");
            textMap.put("text_content", "该观点已经删除");
            textMap.put("text_spans", new ArrayList<>());
            textMap.put("text_hint", "");
            pushcount = new ArrayList();
            pushcount.add(textMap);
        }

        if(pushcount != null){
            for (int i = 0; i < pushcount.size(); i++) {
                Map pushMap = (Map) pushcount.get(i);
                // Each content entry gets the speech's userId, headphoto and speechId copied into
                // it, so the panel adapter can read them from the entry itself.
                pushMap.put("userId", map.get("userId") + "");
                pushMap.put("headphoto", map.get("headphoto") + "");
                pushMap.put("speechId", map.get("speechId") + "");
            }
            guandianList.addAll(pushcount);
        }

        //得到观点的内容
        String content = AppUtil.getStringContent(pushcount);
        if (content.equals("")) {
            content = "观点";
        }

        activity_detail_zhiyi_title.setText(content);
        activity_detail_guandian_title_ll.setVisibility(View.VISIBLE);
        btv_down_img.setVisibility(View.VISIBLE);
        adapterGuanDianDetail.notifyDataSetChanged();
        // Runs after the next layout pass and switches the panel list's height to WRAP_CONTENT, so
        // it sizes itself to the newly bound rows.
        activity_guandian_detail_rv.post(new Runnable() {
            @Override
            public void run() {
               int hig = activity_guandian_detail_rv.getHeight();
                ViewGroup.LayoutParams   layoutParams = activity_guandian_detail_rv.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                activity_guandian_detail_rv.setLayoutParams(layoutParams);

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Tapping the title bar expands the panel and hides the bar. INVISIBLE keeps the bar's
            // space, so the layout does not shift. The up area reverses this.
            case R.id.activity_detail_guandian_title_ll:
                activity_guandian_detail_ll.setVisibility(View.VISIBLE);
                activity_detail_guandian_title_ll.setVisibility(View.INVISIBLE);
                break;
            case R.id.activity_detail_guandian_up_ll:
                activity_guandian_detail_ll.setVisibility(View.INVISIBLE);
                activity_detail_guandian_title_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_zhiyi_zhiyi:
                zhiyi();
                break;
            case R.id.fragment_detail_zhiyi_menu:
                showMenu();
                break;
        }
    }

    /**
     * Acts on the row map that onContentClick stored as the button's tag; it does nothing until a
     * row has been set.
     */
    private void zhiyi(){
        Object text_spans_obj = activity_zhiyi_zhiyi.getTag();

        if (text_spans_obj == null) {
            return;
        }

        if (text_spans_obj instanceof Map) {
            Map clickUserInfo = (Map) text_spans_obj;
            String isAnon = "" + clickUserInfo.get("isAnon");
            // The key "isAnon" is tried first, and "isanon" is used when that value is missing
            // (read as "null") or empty.
            if(isAnon.equals("null") || isAnon.equals("")){
                isAnon = "" + clickUserInfo.get("isanon");
            }
            String challengeType = "" + clickUserInfo.get("flag");//"0 删除"

            // A row without a parent is the main item and passes its own speechId. Child rows pass
            // their parent's speechId, while the ids and names still come from the child.
            if(clickUserInfo.get("parent") == null){
                ActivityReleaseZhiYi.showInZhiYi(activity,
                        (List)clickUserInfo.get("pushContent"),
                        "" + clickUserInfo.get("speechId"),
                        "" + clickUserInfo.get("rootChallengeId"),
                        "" + clickUserInfo.get("challengeId"),
                        "" + clickUserInfo.get("nickName"),
                        "" + clickUserInfo.get("userId"),
                        isAnon,
                        challengeType);
            }else{
                Map parent = (Map) clickUserInfo.get("parent");
                ActivityReleaseZhiYi.showInZhiYi(activity,
                        (List)clickUserInfo.get("pushContent"),
                        "" + parent.get("speechId"),
                        "" + clickUserInfo.get("rootChallengeId"),
                        "" + clickUserInfo.get("challengeId"),
                        "" + clickUserInfo.get("nickName"),
                        "" + clickUserInfo.get("userId"),
                        isAnon,
                        challengeType);
            }
        }
    }

    private void showMenu() {
    }

    public static void show(Activity activity, String id){
        Intent intent = new Intent(activity,ActivityDetailZhiYi.class);
        intent.putExtra("id", id);
        // Request code 6620 is what lets the caller receive the summary that finish sets as the
        // result.
        activity.startActivityForResult(intent, 6620);
    }


    /**
     * Shows "@ " followed by the author's nickName, or a fixed anonymous label, and stores the row
     * map as the tag that zhiyi reads.
     */
    public void onContentClick(Map map, int postion) {
        if(AppUtil.isAnon(map)){
            activity_zhiyi_zhiyi.setText("@ 匿名必友");
        }else{
            activity_zhiyi_zhiyi.setText("@ " + map.get("nickName"));
        }

        activity_zhiyi_zhiyi.setTag(map);
    }

    /**
     * Chooses the request from the row's current vote. If the row is already supported (isClick
     * "1", clickType "1"), a support tap sends clickType "yes" with challengeType "1" to cancel
     * it, and an oppose tap is refused. If it is already opposed, the reverse applies. Any other
     * clickType stops with an error toast. A row with no vote sends "yes" or "no" with
     * challengeType "0".
     */
    public void onZhiChiFanDuiClick(Map map, int postion, boolean isDianZan) {
        Map parmas = askServer.getUserId();
        parmas.put("challengeId", "" + map.get("challengeId"));

        if ((map.get("isClick") + "").equals("1")) {//已经点击了对应这个观点
            String clickType = map.get("clickType") + "";
            if (clickType.equals("1")) {//已经支持
                if (isDianZan) {//取消支持
                    parmas.put("clickType", "yes");
                    parmas.put("challengeType", "1");
                } else {
                    ToastUtil.showToast("请先取消支持");
                    return;
                }
            } else if (clickType.equals("0")) {//已经反对
                if (isDianZan) {
                    ToastUtil.showToast("请先取消反对");
                    return;
                } else {//取消反对
                    parmas.put("clickType", "no");
                    parmas.put("challengeType", "1");
                }
            } else {
                ToastUtil.showToast("数据错误");
                return;
            }
        } else {
            if (isDianZan) {
                parmas.put("clickType", "yes");
                parmas.put("challengeType", "0");
            } else {
                parmas.put("clickType", "no");
                parmas.put("challengeType", "0");
            }
        }

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/challenge/supportOrOpposeChallengeById", parmas, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity  resultEntity = (ApiResultEntity) o;
                        if(resultEntity.getStatus() == AskServer.OK){
                            // An agreeCount that cannot be parsed counts as 0, so a first support
                            // on such a row writes 1.
                            int agree = 0;
                            try {
                                agree = Integer.parseInt(map.get("agreeCount") + "");
                            }catch (Exception e){}

                            // Repeats the request-side decision so the local state matches what
                            // was sent. For example, agreeCount "12" plus a new support gives 13,
                            // isClick "1" and clickType "1". Cancelling a support gives 12 again
                            // and isClick "0". Votes against change only isClick and clickType,
                            // never agreeCount.
                            if ((map.get("isClick") + "").equals("1")) {//已经点击了对应这个观点
                                String clickType = map.get("clickType") + "";
                                if (clickType.equals("1")) {//已经支持
                                    if (isDianZan) {//取消支持
                                        agree--;
                                        map.put("isClick","0");
                                        map.put("agreeCount",agree);
                                    } else {
                                        ToastUtil.showToast("请先取消支持");
                                    }
                                } else if (clickType.equals("0")) {//已经反对
                                    if (isDianZan) {
                                        ToastUtil.showToast("请先取消反对");
                                    } else {//取消反对
                                        map.put("isClick","0");
                                    }
                                } else {
                                    ToastUtil.showToast("数据错误");
                                    return;
                                }
                            } else {
                                if (isDianZan) {
                                    agree++;
                                    map.put("isClick","1");
                                    map.put("clickType","1");
                                    map.put("agreeCount",agree);
                                } else {
                                    map.put("isClick","1");
                                    map.put("clickType","0");
                                }
                            }
                            adapterZhiyi.notifyItemChanged(postion);

                        }else {
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }

    @Override
    public void finish() {
        // Every exit through finish returns RESULT_OK with the summary map serialized under
        // "returnData".
        Intent intent = new Intent();
        intent.putExtra("returnData", JsonHelper.getInstance().mapToJson(getReturnData()));
        setResult(RESULT_OK,intent);
        super.finish();
    }

    /**
     * The type is always "4". The id and agreeCount come from contentMap. browserCount is returned
     * one higher than loaded (for example "41" becomes 42) and is left out when it is not a
     * number.
     */
    public Map getReturnData(){
        Map rereturnMap = new HashMap();
        if (contentMap != null) {
            rereturnMap.put("id", contentMap.get("challengeId") + "");
            rereturnMap.put("agreeCount", contentMap.get("agreeCount") + "");
            try {
                rereturnMap.put("browserCount", Integer.parseInt(contentMap.get("browserCount") + "") + 1);
            }catch (Exception e){}
        }
        rereturnMap.put("type", "4");

        return rereturnMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first goes to AppUtil.handleChangeInDetail, before the request-specific
        // handling below.
        AppUtil.handleChangeInDetail(this,requestCode,resultCode,data);
        if (requestCode == 20 && resultCode == RESULT_OK) {
            //回复列表数据发生了改变，更新对应观点的底部list
            if (data != null) {
                // For request 20, the first row whose challengeId matches the returned id has its
                // replayChallengeCount raised by one (for example 2 becomes 3) and is redrawn. A
                // count that is not a number ends the scan with no change.
                String id = data.getStringExtra("id") + "";
                for (int i = 0; i < list.size(); i++) {
                    Map map = (Map) list.get(i);
                    if (id.equals(map.get("challengeId") + "")) {
                        try {
                            map.put("replayChallengeCount", Integer.parseInt(map.get("replayChallengeCount") + "") + 1);
                            adapterZhiyi.notifyItemChanged(i);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                }

            }
        }else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Request 100 reloads everything from page 1 through the refresh listener.
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    public void onVoiceClick(Map map, int postion) {
        // Voice playback needs the row's pushContent; a row without it is ignored.
        List pushcount = (List) map.get("pushContent");
        if (pushcount == null) {
            return;
        }

        AppUtil.playVoice(pushcount, activity_zhiyi_detail_av, map, adapterZhiyi, postion);
    }

    public void onDel(Map map, int postion) {

    }

}
