/*
 * Shows a user's profile card with an intro, age, region, emotional state, impression tags in a
 * wrapping list and a whisper action. Fragment arguments supply the viewed user's id and a
 * whisper-state map. Every onResume posts getHomeUserInfo, and setData fills the views from the
 * reply. initData picks wording and tab visibility depending on whether the card is the signed-in
 * user's own. onClick switches between the two tabs, opens the impression screen, or acts on the
 * whisper state, which may open an input dialog whose text addWhispers posts to the server.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMyYingxiang;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.view.wode.ActivityImpression;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人名片
 */
public class FragmentWillCard extends BaseFragment {

    private TextView tv_czj_book,tv_czj_video;
    private LinearLayout ll_czj_tab,ll_book_click,ll_video_click;
    /**
     * Id of the profile being shown; it stays "" until setFieldData copies it from the arguments,
     * and getUserData, addWhispers and the impression screen all send this value.
     */
    private String userId="";
    private RelativeLayout rl_qh_show,rl_add_xq;
    private BaseTextView activity_home_page_des,btv_self_age,btv_self_address,btv_self_emotional;
    private BaseTextView btv_edt_whispers,btv_yx_hint,btv_yx_title;
    private RecyclerView activity_home_page_yinxiang_rv;
    private AdapterMyYingxiang adapterMyYingxiang;
    private BaseTextView btv_jj_title ,btv_ziliao;
    private LinearLayout ll_user_info;
    /**
     * whispersMap comes from the "contentMap" argument and is never reloaded from the server;
     * userMap holds the last successful getHomeUserInfo data.
     */
    private Map whispersMap,userMap;
    /**
     * Set only by setData and passed on to ActivityImpression; it stays false until the first
     * profile response arrives.
     */
    private boolean addUserStatus=false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in mView, which initView searches with findViewById; the
        // view actually returned comes from the base class call below.
        mView = inflater.inflate(R.layout.fragment_card, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means the card is fetched again every time the fragment resumes,
        // including on return from the impression or whisper screens, so edits made there show up.
        getUserData();
        L.i("FragmentTest1");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        L.i("FragmentTestinitView");
        GridLayoutManager manager = new GridLayoutManager(activity,3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 takes all three columns and every other item takes one,
                // so seven items give one full-width row and then two rows of three.
                if (position ==0) {
                    //头部视图
                    return 3;
                }
                //其他视图
                return 1;
            }
        });
        // Assigned to the field inherited from BaseFragment rather than one declared here.
        refreshLoadmoreLayout= mView.findViewById(R.id.refreshlayout);


        tv_czj_book = mView.findViewById(R.id.tv_czj_book);
        ll_czj_tab = mView.findViewById(R.id.ll_czj_tab);
        tv_czj_video = mView.findViewById(R.id.tv_czj_video);
        ll_book_click = mView.findViewById(R.id.ll_book_click);
        ll_video_click = mView.findViewById(R.id.ll_video_click);
        btv_edt_whispers = mView.findViewById(R.id.btv_edt_whispers);
        rl_qh_show = mView.findViewById(R.id.rl_qh_show);
        rl_add_xq = mView.findViewById(R.id.rl_add_xq);
        activity_home_page_des = mView.findViewById(R.id.activity_home_page_des);

        btv_self_age = mView.findViewById(R.id.btv_self_age);
        btv_self_address = mView.findViewById(R.id.btv_self_address);
        btv_self_emotional = mView.findViewById(R.id.btv_self_emotional);
        activity_home_page_yinxiang_rv = mView.findViewById(R.id.activity_home_page_yinxiang_rv);
        btv_yx_hint = mView.findViewById(R.id.btv_yx_hint);

        btv_jj_title = mView.findViewById(R.id.btv_jj_title);
        btv_ziliao = mView.findViewById(R.id.btv_ziliao);
        btv_yx_title = mView.findViewById(R.id.btv_yx_title);
        ll_user_info = mView.findViewById(R.id.ll_user_info);

        // Impression tags are laid out left to right and wrap to a new line when a row is full, so
        // tags of different widths flow like words instead of sitting in fixed columns.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);

        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        //设置布局管理器
        activity_home_page_yinxiang_rv.setLayoutManager(layoutManager);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // These four views are exactly the ids that onClick handles; any other view reaching
        // onClick falls to the default branch.
        setClickListener(ll_book_click,true);
        setClickListener(ll_video_click,true);
        setClickListener(btv_edt_whispers,true);
        setClickListener(rl_add_xq,true);
    }

    private void getUserData(){

        // The map from askServer.getUserId() is used as the base of the request parameters; the
        // viewed profile's id is added under "userId".
        Map<String, String> params = askServer.getUserId();
        params.put("userId", userId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/mycenter/getHomeUserInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                // Only an OK status reaches setData; any other status goes to apiNotDone and
                // leaves the views as they were.
                if (entity.getStatus() == AskServer.OK) {
                    setData(objToMap(entity.getData()));
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    @Override
    protected void setFieldData(Bundle arguments) {
        // The whisper button in onClick relies on this map, so its behaviour is fixed by what the
        // caller put in the arguments.
        whispersMap = JsonHelper.getInstance().jsonToMap(getArguments().getString("contentMap"));
        // userId must be set before onResume calls getUserData; otherwise the request carries the
        // field's initial "".
        userId = getArguments().getString("userId")+"";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Own profile: first-person titles and the tab bar hidden. Another user's profile: "TA"
        // titles and the tab bar visible with the video tab selected. ll_user_info is shown in
        // both cases.
        if (spUtil.getUserId().equals(userId)) {
            btv_jj_title.setText("个人简介");
            btv_yx_title.setText("别人对我的印象");
            btv_ziliao.setText("资料");
            ll_czj_tab.setVisibility(View.GONE);
            rl_qh_show.setVisibility(View.GONE);
            ll_user_info.setVisibility(View.VISIBLE);
        }else {
            btv_jj_title.setText("TA的个人简介");
            btv_yx_title.setText("别人对TA的印象");
            btv_ziliao.setText("TA的资料");
            setTabStatus(false,true);
            rl_qh_show.setVisibility(View.GONE);
            ll_user_info.setVisibility(View.VISIBLE);
        }
    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }

        userMap = map;
        // Concatenating with "" turns a missing key into the text "null", so any value other than
        // "true", absence included, leaves addUserStatus false.
        String addUserPressionStatus = "" + map.get("addUserPressionStatus");
        if (addUserPressionStatus.equals("true")) {
            addUserStatus = true;
        }else {
            addUserStatus = false;
        }
        String personProfile = ""+ map.get("personProfile");
        if (StringUtil.isEmpty(personProfile)) {
            activity_home_page_des.setText("");
        }else {
            activity_home_page_des.setText(personProfile);
        }

        // Each field is read twice from the map; an empty value, as judged by StringUtil.isEmpty,
        // clears the label instead of leaving old text in it.
        btv_self_age.setText(StringUtil.isEmpty(""+ map.get("age"))?"": ""+ map.get("age"));
        btv_self_address.setText(StringUtil.isEmpty(""+ map.get("rigion"))?"": ""+ map.get("rigion"));
        btv_self_emotional.setText(StringUtil.isEmpty(""+ map.get("emotion"))?"": ""+ map.get("emotion"));

        // The list object from the response is modified in place when the add entry is inserted
        // below.
        List<Map> list = (List<Map>) map.get("myUserPressionList");
        L.i("myUserPressionList=================="+list);
        // With no list the method applies the whisper setting, clears the impressions and returns here.
        if (list==null) {
            btv_yx_hint.setVisibility(View.VISIBLE);
            ll_book_click.setVisibility("0".equals("" + map.get("whisperSetting")) ? View.GONE : View.VISIBLE);
            activity_home_page_yinxiang_rv.setAdapter(null);
            return;
        }
        String blackoutType = ""+ map.get("blcakoutType");
        String lookupStatus = ""+ map.get("lookupStatus");
        // The add entry is inserted unless blcakoutType is "1" or lookupStatus or
        // addUserPressionStatus is "false"; missing keys become "null" and count as allowed. For
        // example, "0", "true" and "true" turn a list of 4 impressions into 5.
        if (!blackoutType.equals("1") && !lookupStatus.equals("false") && !addUserPressionStatus
                .equals("false")) {
            // The inserted map's only key is replaytype = "1", and it goes at index 0 ahead of the
            // real impressions.
            Map<String,String> addMap = new HashMap<>();
            addMap.put("replaytype","1");
            list.add(0,addMap);
        }

        // whisperSetting "0" hides the book tab; any other value, or a missing key, shows it.
        if ("0".equals("" + map.get("whisperSetting"))) {//悄悄话按钮是否显示

            ll_book_click.setVisibility(View.GONE);
        } else {
            ll_book_click.setVisibility(View.VISIBLE);
        }
        // The empty-impressions hint is shown only on the null-list path above; when a list is
        // present it is hidden even if the list is empty.
        btv_yx_hint.setVisibility(View.GONE);

        // A new adapter is built on every successful load, which happens on every resume, and
        // replaces the previous one.
        adapterMyYingxiang = new AdapterMyYingxiang(activity, list);
        activity_home_page_yinxiang_rv.setAdapter(adapterMyYingxiang);
        adapterMyYingxiang.notifyDataSetChanged();

    }

    private void setTabStatus(boolean book,boolean video){
        // book highlights the book tab and video the video tab; callers pass exactly one true.
        tv_czj_book.setTextColor(book?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        // Resource 0 clears the background, so only the selected tab keeps the rounded highlight.
        ll_book_click.setBackgroundResource(book?R.drawable.bg_chengse10_cor15:0);
        tv_czj_video.setTextColor(video?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_video_click.setBackgroundResource(video?R.drawable.bg_chengse10_cor15:0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_book_click:
                // The book tab hides the profile details, while the video tab at 265 shows them
                // again. rl_qh_show is hidden in both cases.
                setTabStatus(true, false);
                rl_qh_show.setVisibility(View.GONE);
                ll_user_info.setVisibility(View.GONE);
                break;
            case R.id.ll_video_click:
                setTabStatus(false,true);
                rl_qh_show.setVisibility(View.GONE);
                ll_user_info.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_add_xq://给你的印象
                // addUserStatus reflects the last server response; clicking before it arrives
                // passes false.
                ActivityImpression.show(activity,userId,addUserStatus);
                break;
            case R.id.btv_edt_whispers://悄悄话
                if (whispersMap!=null) {
                    // "0" opens the input dialog, "1" shows the server-supplied notDialogueMsg,
                    // and "3" opens the existing conversation by whisperConnId. A null map or any
                    // other status does nothing.
                    String dialogueStatus = ""+ whispersMap.get("dialogueStatus");
                    if ("0".equals(dialogueStatus)) {
                        showWhispers();
                    }

                    if ("1".equals(dialogueStatus)) {
                        ToastUtil.showToast(""+ whispersMap.get("notDialogueMsg"));
                        return;
                    }
                    if ("3".equals(dialogueStatus)) {
                        ActivityWhisperMyDetail.showDetail(activity, ""+ whispersMap
                                .get("whisperConnId"), false);
                        return;
                    }
                }

                break;

            default:
                break;
        }
    }

    private void showWhispers() {
        DiyDialog.show(activity, R.layout.dialog_whispers_item, new DiyDialog
                .OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                final BaseEditText dialog_jibiji_et = view.findViewById(R.id.dialog_jibiji_et);
                final RelativeLayout dialog_chongzhi_close = view.findViewById(R.id.dialog_chongzhi_close);
                final BaseTextView dialog_chongzhi_ok = view.findViewById(R.id.dialog_chongzhi_ok);
                final BaseTextView btv_edt_num = view.findViewById(R.id.btv_edt_num);

                // The 200 here matches the maximum shown by the counter at 325.
                CopyUtil.setEditTextInputSpace(dialog_jibiji_et, 200);

                // Focus and the soft keyboard are requested 500 ms later, once the dialog has been
                // shown, rather than while its views are still being set up.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog_jibiji_et.requestFocus();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.showSoftInput(dialog_jibiji_et);
                    }
                }, 500);

                dialog_jibiji_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The counter reads, for example, "12/200", and the send button is enabled
                        // only while there is at least one character.
                        btv_edt_num.setText(dialog_jibiji_et.getText().length() + "/" + 200);
                        if (dialog_jibiji_et.getText().length()>0) {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.shape_select_sex);
                            dialog_chongzhi_ok.setEnabled(true);
                        }else {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                            dialog_chongzhi_ok.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
                dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text made only of spaces passes the length check that enables the
                        // button, but it trims to "" here and gets the prompt toast instead of
                        // being sent.
                        String s = dialog_jibiji_et.getText().toString().trim();
                        if (s.equals("")) {
                            ToastUtil.showToast("请说出你的心里话");
                            return;
                        }
                        // The dialog is closed before the request starts, so a failed send
                        // surfaces only through onFailer or apiNotDone, after the typed text is
                        // gone.
                        diyDialog.dismiss();
                        addWhispers(s);
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
            }
        }, true);
    }

    private void addWhispers(final String whisperContent) {

        //悄悄话内容
        Map<String, String> params = askServer.getUserId();
        // The viewed profile's id goes under "sendUserId", alongside the base parameters from
        // askServer.getUserId().
        params.put("sendUserId", userId);
        params.put("whisperContent", whisperContent);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/whisper/firstSendWhisperContent", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    // A successful send only shows a toast; whispersMap is not updated, so the
                    // whisper button keeps acting on the status it was given in the arguments.
                    ToastUtil.showToast("发送成功哦");
                }else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }



    public void refresh() {
    }


    private void setYinXiang(Map datum) {


    }
}
