/*
 * Runs the post-composing screen of ActivityReleaseXunSi. It sets up the media grid and the
 * wrapping label list, and watches the title and content fields to switch the release button on or
 * off. It loads the full label list from the server, and shows or hides the book/film, Czj, group
 * and topic cards from the maps passed in. Taps on media, meme, topic, label, link, mention and
 * settings are passed on to utility classes or other activities. All screen state lives on the
 * activity and is read and written through its getters and setters; only isEdit is kept here.
 * getResultMap gathers that state into one request map, either flat (isF) or wrapped with draftId
 * and dataType.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi.handler;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.ActivityAddTopic;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseSetting;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.util.AiteUtil;
import com.valbevio.bjss.view.home.release_content.util.MarkUtil;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.WidgetCzj;
import com.valbevio.bjss.widget.WidgetShuYing;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerXunSi {

    /**
     * Every method reaches views and state through this activity and none checks it for null, so
     * it must be the activity whose layout holds all the views named here.
     */
    private ActivityReleaseXunSi activityReleaseXunSi;
    /**
     * When true, getResultMap uses getEditTextSpansExactEnds regardless of isF.
     */
    private boolean isEdit = false;//是否是编辑

    public HandlerXunSi(ActivityReleaseXunSi activityReleaseXunSi){
        this.activityReleaseXunSi = activityReleaseXunSi;
    }

    //初始化view
    public void initView(){
        // These views are read fresh from the activity on each call, so initView only works once
        // the activity's views exist.
        final MediaContainer activity_release_xunsi_mc = activityReleaseXunSi.getActivity_release_xunsi_mc();
        final RecyclerView activity_release_xunsi_remark_rv = activityReleaseXunSi.getActivity_release_xunsi_remark_rv();

        // Label chips wrap onto new rows from the left, and each item is stretched to the height
        // of its row.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activityReleaseXunSi);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        activity_release_xunsi_remark_rv.setLayoutManager(layoutManager);

        // The add tile's icon follows the night-mode flag stored in SPUtil, and each tile gets a
        // delete icon.
        activity_release_xunsi_mc.setShowAdd(true);
        boolean night = new SPUtil(activityReleaseXunSi).getIsNight();
        if (night){
            activity_release_xunsi_mc.setAddResId(R.mipmap.jiahao7_16);
        }else {
            activity_release_xunsi_mc.setAddResId(R.mipmap.jiahao7_15);
        }
        activity_release_xunsi_mc.setShowDelIcon(true);
        activity_release_xunsi_mc.setDelResId(R.mipmap.shanchu7_15);
        // Tapping the tile whose "type" is "type_add" opens image selection; tapping any other
        // tile previews it. A delete removes the item and then calls setMCVisibility, so the grid
        // hides once it is empty. Long press does nothing.
        activity_release_xunsi_mc.init(activityReleaseXunSi, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mediaContainer, List mediaList, int index, Map current) {
                if (current.get("type").equals("type_add")) {  //如果是添加
                    selectMedia("img");
                } else {
                    mediaContainer.showMedia(mediaList, index, current);
                }
            }
            @Override
            public void onDelete(MediaContainer mediaContainer, List mediaList, Map del) {
                mediaContainer.delMedia(mediaList, del);
                activityReleaseXunSi.getHandlerXunSi().setMCVisibility();
            }
            @Override
            public void onLongItemClick(MediaContainer container, List mediaList, int index, Map current) {

            }
        });
    }

    //绑定监听
    public void bindListener(){
        // The title field, its counter and the content field are captured once, and both watchers
        // below read their current text instead of the CharSequence argument.
        final BaseEditText activity_release_xunsi_title = activityReleaseXunSi.getActivity_release_xunsi_title();
        final BaseTextView activity_release_xunsi_tnum = activityReleaseXunSi.getActivity_release_xunsi_tnum();
        final BaseEditText activity_release_xunsi_content = activityReleaseXunSi.getActivity_release_xunsi_content();
        activity_release_xunsi_title.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String title = activity_release_xunsi_title.getText().toString();
                String content = activity_release_xunsi_content.getText().toString();
                // The counter shows the title length over 80, e.g. a 12-character title shows
                // "12/80". This watcher only displays the count and never shortens the text.
                activity_release_xunsi_tnum.setText(title.length() + "/80");
                // Any title text turns release on, and release turns off only when both fields are
                // empty. With an empty title but some content, the state is left as the content
                // watcher set it.
                if (title.length() > 0) {
                    activityReleaseXunSi.setReleaseStatus(true);
                }
                if (title.length() == 0 && content.length() == 0){
                    activityReleaseXunSi.setReleaseStatus(false);
                }
            }
            @Override public void afterTextChanged(Editable editable) { }
        });
        // Mirrors the title watcher without the counter. Content text turns release on; two empty
        // fields turn it off.
        activity_release_xunsi_content.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String title = activity_release_xunsi_title.getText().toString();
                String content = activity_release_xunsi_content.getText().toString();
                if (content.length() > 0) {
                    activityReleaseXunSi.setReleaseStatus(true);
                }
                if (title.length() == 0 && content.length() == 0){
                    activityReleaseXunSi.setReleaseStatus(false);
                }
            }
            @Override public void afterTextChanged(Editable editable) { }
        });
    }

    public void initData(){
        // Runs the release permission check for "pic" before any other setup.
        ReleaseUtil.checkReleasePermission(activityReleaseXunSi,"pic",null);
        activityReleaseXunSi.setStatusBarTextColorBlack();
        String from = activityReleaseXunSi.getFrom();
        final MediaContainer activity_release_xunsi_mc = activityReleaseXunSi.getActivity_release_xunsi_mc();
        final RecyclerView activity_release_xunsi_remark_rv = activityReleaseXunSi.getActivity_release_xunsi_remark_rv();
        final BaseEditText activity_release_xunsi_title = activityReleaseXunSi.getActivity_release_xunsi_title();
        final LinearLayout activity_release_xunsi_oper_setting = activityReleaseXunSi.getActivity_release_xunsi_oper_setting();

        // Sets up drag handling on the media grid, then sets up the keyboard for the activity.
        ReleaseUtil.setDrag(activity_release_xunsi_mc);
        KeyBoardUtil.setKeyboard(activityReleaseXunSi);
        // The same list object goes to the adapter and to the activity's list_mark, so marks added
        // through getList_mark are the items the adapter shows.
        List list = new ArrayList();
        AdapterReleaseMark adapter = new AdapterReleaseMark(activityReleaseXunSi,list);
        activity_release_xunsi_remark_rv.setAdapter(adapter);
        activityReleaseXunSi.setAdapterReleaseMark(adapter);
        activityReleaseXunSi.setList_mark(list);
        // Starts the async label fetch. addMark refuses to open until the result has arrived.
        activityReleaseXunSi.getHandlerXunSi().getTotalMarks();

        //从编辑页过来的
        if (from.equals("3") || from.equals("4")) {
            activityReleaseXunSi.getHandlerEdit().getEditData();
            activityReleaseXunSi.disabled(activity_release_xunsi_oper_setting);    //禁用设置
        } else {
            activityReleaseXunSi.getHandlerDraft().timeDown(); //定时器
            activityReleaseXunSi.enabled(activity_release_xunsi_oper_setting);     //启用设置
        }

        // After 1000 ms the title gets focus and the keyboard, the cursor moves to the end of any
        // loaded title, and the release tips are shown with 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_release_xunsi_title.requestFocus();
                activityReleaseXunSi.inputManager.showSoftInput(activity_release_xunsi_title);
                activity_release_xunsi_title.setSelection(activity_release_xunsi_title.getText().toString().length());
                ReleaseUtil.showReleaseTips(activityReleaseXunSi,0);
            }
        },1000);
    }

    public void setPageByFrom() {
        activityReleaseXunSi.getFrom();
    }

    //得到所有标签
    public void getTotalMarks(){
        // Posts the user id to getAllLabel. On an OK status the returned data becomes
        // list_totalMark. Other statuses go to apiNotDone, and network failures go to onFailer.
        AskServer askServer = activityReleaseXunSi.askServer;
        Map param = askServer.getUserId();
        askServer.request_content(activityReleaseXunSi,"POST_CONTENT","api",AskServer.url_pro + "/userlogin/getAllLabel",param, null, new AskServer.OnResult() {
            @Override public void fail(Call call, IOException e, Response response) {
                activityReleaseXunSi.onFailer(call,e,response);
            }
            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    List list = activityReleaseXunSi.objToList(result.getData());
                    activityReleaseXunSi.setList_totalMark(list);
                } else {
                    activityReleaseXunSi.apiNotDone(result);
                }
            }
            @Override public void complete() { }
        },0);
    }

    //设置书影
    public void setShuYingData(Map map){
        // The map is stored before the null check, so getShuYingMap returns null once the card is
        // cleared. chooseCzj relies on that for its either-or rule.
        activityReleaseXunSi.setShuYingMap(map);
        WidgetShuYing widgetShuYing = activityReleaseXunSi.getActivity_release_widget_shuying();
        if (map == null){
            widgetShuYing.setVisibility(View.GONE);
        }else {
            widgetShuYing.setVisibility(View.VISIBLE);
            // When from is "2" the delete button is hidden. Otherwise the delete click calls this
            // method again with null, which clears the stored map and hides the card.
            if ("2".equals(activityReleaseXunSi.getFrom())) { widgetShuYing.setDelVisibility(false); }
            else { widgetShuYing.setDelVisibility(true); }
            widgetShuYing.setGuanZhuVisibility(false);
            widgetShuYing.setData(map, new WidgetShuYing.ShuYingClickListener() {
                @Override public void onDelClick() { setShuYingData(null); }
                @Override public void onGuanZhuClick(TextView textView) { }
            });
        }
    }
    //设置Czj
    public void setCzjData(Map map){
        // Same flow as setShuYingData, except the delete button is always shown. Deleting stores
        // null, so chooseShuYing becomes allowed again.
        activityReleaseXunSi.setCzjMap(map);
        WidgetCzj widgetCzj = activityReleaseXunSi.getActivity_release_widget_czj();
        if (map == null){
            widgetCzj.setVisibility(View.GONE);
        }else {
            widgetCzj.setVisibility(View.VISIBLE);
            widgetCzj.setDelVisibility(true);
            widgetCzj.setDingyueVisibility(false);
            widgetCzj.setData(map, new WidgetCzj.CzjClickListener() {
                @Override public void onDelClick() { setCzjData(null); }
                @Override public void onDingYueClick(TextView textView) { }
            });
        }
    }
    //设置部落
    public void setBuluoData(Map map){
        // Unlike the other setters, this one does not store the map on the activity. It only shows
        // or hides the group row.
        if (map == null){
            activityReleaseXunSi.getActivity_release_xunsi_buluo_ll().setVisibility(View.GONE);
        }else {
            activityReleaseXunSi.getActivity_release_xunsi_buluo_ll().setVisibility(View.VISIBLE);
            // Concatenating with "" turns a missing value into text before the emptiness check. A
            // name that passes is shown padded with a space on each side.
            String group_name = "" + map.get("buluo_name");
            if (StringUtil.isEmpty(group_name)) {
                activityReleaseXunSi.getActivity_release_xunsi_buluo_ll().setVisibility(View.GONE);
            }else {
                activityReleaseXunSi.getActivity_release_xunsi_buluo_tv().setText(" " + group_name + " ");
            }
        }
    }
    //设置话题
    public void setTopicData(Map map){
        // Stores the map first. An id of "-1" then clears that same stored map in place and resets
        // the label to the not-chosen text, so getResultMap sees an empty map and sends an empty
        // topicname.
        activityReleaseXunSi.setTopicMap(map);
        // Null hides the row without resetting its label text. A valid name updates the label, but
        // visibility is not set to VISIBLE here.
        if (map == null){
            activityReleaseXunSi.getActivity_release_xunsi_huati_ll().setVisibility(View.GONE);
        }else {
            String id = "" + map.get("id");
            if ("-1".equals(id)) {
                activityReleaseXunSi.getTopicMap().clear();
                activityReleaseXunSi.item_topic__xunsicontent.setText("未选择话题 >");
            } else {
                String name = "" + map.get("topicName");
                if (StringUtil.isEmpty(name)){
                    activityReleaseXunSi.getActivity_release_xunsi_huati_ll().setVisibility(View.GONE);
                }else {
                    activityReleaseXunSi.item_topic__xunsicontent.setText(name + " > ");
                }
            }
        }
    }



    //设置MC的View可见性
    public void setMCVisibility(){
        // An empty or null grid list hides the grid. The add tile is hidden once there are more
        // than 8 items: 9 images hides it, 8 keeps it. This matches the 9-image limit in
        // selectMedia.
        MediaContainer mediaContainer = activityReleaseXunSi.getActivity_release_xunsi_mc();
        List list = mediaContainer.getPureList();
        if (list == null || list.size() == 0) {
            mediaContainer.setVisibility(View.GONE);
        }else {
            mediaContainer.setVisibility(View.VISIBLE);
            if (mediaContainer.getPureList().size() > 8){
                mediaContainer.setAddVisibility(false);
            }else {
                mediaContainer.setAddVisibility(true);
            }
        }
        // Release is turned on here whatever the grid holds, including after the last item is
        // deleted.
        activityReleaseXunSi.setReleaseStatus(true);
    }

    //展示原创声明弹框
    public void showYuanChuangDialog(){
        ReleaseUtil.showYuanChuangDialog(activityReleaseXunSi,true);
    }


    //原创声明点击
    public void onYuanChuangShengMingClick(){
        // Originality can be toggled between "1" and "0" only while bookTakeType is "0". Any other
        // bookTakeType forces "0". The icon is then refreshed from the new status.
        String bookTakeType = activityReleaseXunSi.getBookTakeType();
        if ("0".equals(bookTakeType)){
            if (activityReleaseXunSi.getOriginalStatus().equals("1")) {
                activityReleaseXunSi.setOriginalStatus("0");
            }else {
                activityReleaseXunSi.setOriginalStatus("1");
            }
        }else {//bookTakeType不为0时不能原创
            activityReleaseXunSi.setOriginalStatus("0");
        }
        setYuanChuangStyle();
    }
    public void setYuanChuangStyle(){
        // Status "1" shows the checked icon; any other value shows the unchecked one.
        String originalStatus = activityReleaseXunSi.getOriginalStatus();
        BaseTextView activity_release_xunsi_sm_icon = activityReleaseXunSi.getActivity_release_xunsi_sm_icon();
        if (originalStatus.equals("1")){
            activity_release_xunsi_sm_icon.setBackgroundResource(R.mipmap.gx);
        }else {
            activity_release_xunsi_sm_icon.setBackgroundResource(R.mipmap.uncheck);
        }
    }
    //隐藏子菜单
    private void hideSubMenu() {
        // Used by the choose and label actions below so the sub menu closes before a dialog or
        // screen opens.
        LinearLayout ll = activityReleaseXunSi.getActivity_release_xunsi_submenu_ll();
        ll.setVisibility(View.GONE);
    }

    //选书影
    public void chooseShuYing() {
        // Book/film and Czj can't both be chosen: a toast is shown while a Czj map is set.
        // Otherwise the list screen opens with "0" and 5.
        hideSubMenu();
        if (activityReleaseXunSi.getCzjMap() != null) {
            ToastUtil.showToast("书影和原创只能选择一个哦");
        }else {
            ActivitySy_CzjList.showChooseShuYing(activityReleaseXunSi,"0",5);
        }
    }

    //选原创
    public void chooseCzj() {
        // The reverse check of chooseShuYing: a toast is shown while a book/film map is set.
        // Otherwise the Czj list opens with 6.
        hideSubMenu();
        if (activityReleaseXunSi.getShuYingMap() != null) {
            ToastUtil.showToast("书影和原创只能选择一个哦");
        } else {
            ActivitySy_CzjList.showChooseCzjAll(activityReleaseXunSi,6);
        }
    }



    //添加标签
    public void addMark() {
        // Label selection needs the server list from getTotalMarks. Until it is non-empty, only a
        // loading toast is shown and the sub menu stays open.
        List list_totalMark = activityReleaseXunSi.getList_totalMark();
        List list_mark = activityReleaseXunSi.getList_mark();
        AdapterReleaseMark adapterReleaseMark = activityReleaseXunSi.getAdapterReleaseMark();
        if (list_totalMark == null || list_totalMark.size() == 0) {
            ToastUtil.showToast("标签数据加载中...");
        }else {
            hideSubMenu();
            MarkUtil.showMarkDialog(activityReleaseXunSi,list_totalMark,list_mark,adapterReleaseMark);
        }
    }

    //选择表情
    public void chooseMeme(){
        // Memes are added to the same media grid, so setMCVisibility runs afterwards to show the
        // grid and update the add tile.
        MemeUtil.getInstance().showMemeDialog(activityReleaseXunSi, activityReleaseXunSi.getActivity_release_xunsi_mc(), new MemeUtil.OnAddMemeSuccessListener() {
            @Override
            public void onSuccess(List list,MediaContainer mediaContainer) {
                setMCVisibility();
            }
        });
    }
    //选择图片或视频
    public void selectMedia(String tag){
        // Hides the keyboard first, then reads the grid's current items to enforce the limits
        // below.
        activityReleaseXunSi.inputManager.hideSoftInput(100);
        MediaContainer mediaContainer = activityReleaseXunSi.getActivity_release_xunsi_mc();
        List pureList = mediaContainer.getPureList();
        switch (tag){
            case "img" :
                // Images are refused while a video is set. At 9 or more items a toast is shown.
                // Otherwise the picker may return the remaining room, e.g. 4 present allows up to
                // 5 more.
                if (activityReleaseXunSi.getVideoMap() != null){
                    ToastUtil.showToast("图片和视频只能选择一种哦");
                }else {
                    if (pureList.size() >= 9) {
                        ToastUtil.showToast("最多添加9张照片哦");
                    } else {
                        ImgSelector.select(activityReleaseXunSi, MimeType.ofImage(), true, true, true, 9 - pureList.size(), 1);
                    }
                }
                break;
            case "video" :
                // A video is allowed only when the grid is null or empty, and the picker then
                // returns at most one video.
                if (pureList == null) {
                    ImgSelector.select(activityReleaseXunSi,MimeType.ofVideo(),false,false,false,1,2);
                }else if (pureList.size() != 0) {
                    ToastUtil.showToast("图片和视频只能选择一种哦");
                }else {
                    ImgSelector.select(activityReleaseXunSi,MimeType.ofVideo(),false,false,false,1,2);
                }
                break;
        }
    }
    //删除视频
    public void delVideo(){
        // Clearing videoMap lets image selection through again. Playback is stopped before the
        // video frame is hidden.
        activityReleaseXunSi.setVideoMap(null);
        activityReleaseXunSi.getActivity_release_playerView().stopPlay();
        activityReleaseXunSi.getActivity_release_video_fl().setVisibility(View.GONE);
    }
    //显示插入链接的弹框
    public void showLinkDialog(){
        // The link dialog gets the content field, so the link goes into the post body.
        ReleaseUtil.showLinkDialog(activityReleaseXunSi,null,null,activityReleaseXunSi.getActivity_release_xunsi_content());
    }


    //插入话题
    public void chooseTopic() {
        // The chosen topic comes back to the activity's onActivityResult under request code 3. The
        // screen slides in while the current one stays in place.
        Intent chooseTopicIntent = new Intent(activityReleaseXunSi, ActivityAddTopic.class);
        activityReleaseXunSi.startActivityForResult(chooseTopicIntent,3);
        activityReleaseXunSi.overridePendingTransition(R.anim.anim_translate_100_0_500_in, R.anim.activity_stay);
    }

    //删除话题
    public void delTopic() {
        // Passing null hides the topic row and stores a null topic map, so getResultMap skips the
        // topic fields.
        setTopicData(null);
    }
    //@
    public void aite(){
        // Mentions are inserted into the content field, not the title.
        AiteUtil.aite(activityReleaseXunSi,activityReleaseXunSi.getActivity_release_xunsi_content(),null);
    }
    //子菜单
    public void subMenu() {
        // Toggles between GONE and VISIBLE; any other visibility state becomes GONE.
        LinearLayout ll = activityReleaseXunSi.getActivity_release_xunsi_submenu_ll();
        if (ll.getVisibility() == View.GONE) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }
    //设置
    public void releaseSetting() {
        // Opens the settings screen with the current from, group, anonymity and access values, so
        // it starts from what is already chosen.
        ActivityReleaseSetting.showXunSi(
                activityReleaseXunSi,
                activityReleaseXunSi.getFrom(),
                activityReleaseXunSi.getGroupId(),
                activityReleaseXunSi.getGroupName(),
                activityReleaseXunSi.getIsAnon(),
                activityReleaseXunSi.getAccessId());
    }


    //发布
    public void release(){
        if (activityReleaseXunSi.getFrom().equals("1")){
            activityReleaseXunSi.getHandlerRelease().release(true);
        }else {
            activityReleaseXunSi.getHandlerRelease().release(true);
        }
    }

    /**
     * Must be set before getResultMap for the span choice there to use exact ends.
     */
    public void setEdit(boolean _isEdit){
        isEdit = _isEdit;
    }


    //得到结果
    public Map getResultMap(boolean isF,boolean isPutOut){
        // Reads everything from the activity at call time. It returns null only when isF is true
        // and there is no title, content, image or video.
        Map xunsiContentMap = new HashMap();
        BaseEditText activity_release_xunsi_title = activityReleaseXunSi.getActivity_release_xunsi_title();
        BaseEditText activity_release_xunsi_content = activityReleaseXunSi.getActivity_release_xunsi_content();
        MediaContainer activity_release_xunsi_mc = activityReleaseXunSi.getActivity_release_xunsi_mc();
        String picId = activityReleaseXunSi.getPicId();
        List list_mark = activityReleaseXunSi.getList_mark();
        Map videoMap= activityReleaseXunSi.getVideoMap();
        String groupId = activityReleaseXunSi.getGroupId();
        String originalStatus = activityReleaseXunSi.getOriginalStatus();
        String draftId = activityReleaseXunSi.getDraftId();
        Map shuYingMap = activityReleaseXunSi.getShuYingMap();
        Map czjMap = activityReleaseXunSi.getCzjMap();
        Map topicMap = activityReleaseXunSi.getTopicMap();
        String isAnon = activityReleaseXunSi.getIsAnon();
        String accessId = activityReleaseXunSi.getAccessId();
        String bookTakeType = activityReleaseXunSi.getBookTakeType();

        // The title is trimmed but the content is not. A content of only spaces therefore counts
        // as non-empty below and gets no placeholder.
        String title = activity_release_xunsi_title.getText().toString().trim();
        String content = activity_release_xunsi_content.getText().toString();

        //处理话题
        String topicname = "";String focus = "";
        // topicname is filled only when the key exists. focus is always concatenated, so a missing
        // value becomes the text "null".
        if (topicMap != null) {
            if (topicMap.get("topicName") != null){
                topicname = "" + topicMap.get("topicName");
            }
            focus = "" + topicMap.get("focus");
        }

        //处理标签
        StringBuilder labelName = new StringBuilder();
        // Mark names are joined with commas and the last comma is removed, e.g. A and B give
        // "A,B," then "A,B". No marks leave "".
        for (int i = 0; i < list_mark.size(); i++) {
            Map map_mark = (Map) list_mark.get(i);
            labelName.append(map_mark.get("name") + ",");
        }
        String labelnames = labelName.toString();
        if (labelnames.length() != 0) {
            labelnames = labelnames.substring(0, labelnames.length() - 1);
        }

        //*****content
        List pushContent = new ArrayList();

        Map textMap = new HashMap();
        List spanList = null;
        // The two isF checks cover both cases, so spanList is always set before the isEdit
        // override below.
        if (!isF) {
            spanList = new SpanUtil().getEditTextSpansExactEnds(activity_release_xunsi_content);
            L.i("是否-1==isRelease==getEditTextSpansExactEnds");
        }
        if (isF) {
            spanList = new SpanUtil().getEditTextSpans(activity_release_xunsi_content);
            L.i("是否-1==isRelease==getEditTextSpans");
        }
        // This runs after the isF choice, so in edit mode getEditTextSpansExactEnds is always used,
        // whatever isF is.
        if (isEdit){
            spanList = new SpanUtil().getEditTextSpansExactEnds(activity_release_xunsi_content);
            L.i("是否-1====getEditTextSpansExactEnds");
        }

        // textMap is built even for empty content because the isF placeholder step below reuses
        // this same object.
        textMap.put("type", "type_text");
        textMap.put("text_content", content);
        textMap.put("text_spans",spanList);
        AppUtil.removeEndSpace(textMap);
        // The text entry is added here only for non-empty content; for isF, media with no title or
        // content gets a placeholder entry below. Video follows it, then images in container order.
        if (content.length() != 0) {
            pushContent.add(textMap);
        }


        //vidoe
        if (videoMap != null) {
            // The video entry comes after the text, and the activity's video map is stored as
            // video_info.
            Map videoPart = new HashMap();
            videoPart.put("type", "type_video");
            videoPart.put("video_info", videoMap);
            pushContent.add(videoPart);
        }

        //img or gif
        List mediaist = activity_release_xunsi_mc.getPureList();
        // Each grid item becomes its own type_img entry in grid order, and the item map itself is
        // put as img_info.
        if (mediaist != null && mediaist.size() != 0) {
            for (int i = 0; i < mediaist.size(); i++) {
                Map map_info = (Map) mediaist.get(i);
                Map map_img = new HashMap();
                map_img.put("type", "type_img");
                map_img.put("img_info", map_info);
                pushContent.add(map_img);
            }
        }


        // With isF and both title and content empty, the text entry was not added above. Empty
        // media and no video shows a toast and returns null. Otherwise images win over video for
        // the placeholder text, which goes in at index 0, e.g. 2 images give text, img, img.
        if (isF){
            if (title.equals("") && content.equals("")){
                if (mediaist == null || mediaist.size() == 0){
                    if (videoMap == null){
                        ToastUtil.showToast("请添加内容");
                        return null;
                    }
                }
                if (mediaist != null && mediaist.size() != 0) { textMap.put("text_content", "分享图片"); }
                else if(videoMap != null){ textMap.put("text_content", "分享视频"); }
                pushContent.add(0, textMap);
            }
        }

        // These keys are set in both return shapes. bookScore is added only while a book/film map
        // is set.
        xunsiContentMap.put("xunsititle", title);
        xunsiContentMap.put("pushContent", pushContent);
        xunsiContentMap.put("topicname", topicname);
        xunsiContentMap.put("focus", focus);
        xunsiContentMap.put("labelnames", labelnames);
        xunsiContentMap.put("originalStatus", originalStatus);
        xunsiContentMap.put("bookTakeType", bookTakeType);

        //书影背书状态
        if (activityReleaseXunSi.getShuYingMap()!=null)
        xunsiContentMap.put("bookScore",activityReleaseXunSi.getFeelStatus());
        // Without a group, isanon comes from the activity and putOut is left out. With a group,
        // isanon is forced to "no" and putOut is "1" or "0" from isPutOut, so isPutOut matters
        // only when a group is set.
        if (StringUtil.isEmpty(groupId)) {
            xunsiContentMap.put("groupId", "");
            xunsiContentMap.put("isanon", isAnon);
        } else {
            xunsiContentMap.put("groupId", groupId);
            xunsiContentMap.put("isanon", "no");
            if (isPutOut) { xunsiContentMap.put("putOut","1"); }
            else          { xunsiContentMap.put("putOut","0"); }
        }

        // With isF, the book/film, Czj and permission values go into the content map itself, and
        // that flat map is returned.
        if (isF){
            if (shuYingMap != null){ xunsiContentMap.put("shadowId", "" + shuYingMap.get("shadowId")); }
            if (czjMap != null)    { xunsiContentMap.put("creativeId", "" + czjMap.get("id")); }
            xunsiContentMap.put("pushPermissionType", accessId);
            return xunsiContentMap;
        }

        // Otherwise the content map is nested under pushXunsiContentDTO, next to draftId and the
        // "xunsi" dataType. The book/film, Czj and permission values go at this top level instead.
        Map resultMap = new HashMap();
        resultMap.put("draftId", draftId);
        resultMap.put("dataType", "xunsi");
        resultMap.put("pushXunsiContentDTO", xunsiContentMap);
        // dataId is included only when a non-empty picId other than the text "null" exists.
        if (!TextUtils.isEmpty(picId) && !"null".equals(picId)) { resultMap.put("dataId", picId); }
        if (shuYingMap != null) { resultMap.put("shadowId", "" + shuYingMap.get("shadowId")); }
        if (czjMap != null) { resultMap.put("creativeId", "" + czjMap.get("id")); }
        resultMap.put("pushPermissionType", accessId);
        return resultMap;
    }
}
