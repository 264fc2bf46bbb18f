/*
 * Lets the user create or edit a book/film archive or a personal note, in four modes chosen by the
 * integer createType extra: 0 creates an archive, 1 creates a note, 3 edits a note and 4 edits an
 * archive. A missing extra (-1) shows an error toast and closes the screen. initData shows the
 * sections for the mode and restyles the type buttons; in the edit modes it loads the existing
 * record and fills the form from it. The choices are held in shuYingType (archive type), czjType
 * (note type), tribeid (group) and imgMap (cover URLs): click handlers, the popup and the bottom
 * sheet write them, and save() reads them. save() checks the form, builds a request whose endpoint
 * and keys depend on createType, and closes the screen once the server answers OK.
 */
package com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSelectBookType;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.PopUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.release_content.util.GroupChooseHelper;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen built on BaseActivity's hook methods. initData branches on createType, which setFieldData
 * reads from the intent, so setFieldData has to run before initData.
 */
public class ActivityCreateSy_Czj extends BaseActivity {

    /**
     * Read once from the intent in setFieldData; the other methods branch on it to choose which
     * views to show, which request to send and which payload keys to use.
     */
    private int createType = -1;//可选0:创建书影档案 1:创建我的笔记 3:编辑我的笔记 4:编辑书影
    /**
     * Server creative-type codes the user already has; onClick tests for 1, 2 and 3. It starts
     * from the JSON extra written by showCzj, is replaced in edit mode by the record's own list,
     * and becomes an empty list when parsing gives null.
     */
    private List creativeTypeList;
    /**
     * Rebuilt on each tap of the note-type selector; the popup rows dismiss the window through it.
     */
    private PopUtil popUtil;//自创作类型选择器

    private BaseTextView btv_buluo_name;
    private TextView ui_header_titleBar_midtv;
    private RelativeLayout ui_header_titleBar_rightrl;
    private RelativeLayout rl_select_buluo;

    private LinearLayout ll_book_username;

    private LinearLayout linearLayout;

    private LinearLayout ll_select_buluo;
    private LinearLayout ll_fufei;

    private SwitchCompat activity_create_syda_xunsi;//是否允许信思
    private SwitchCompat activity_create_syda_dingyue;//是否允许订阅
    private SwitchCompat activity_create_syda_fufei;//是否付费发布

    private BaseTextView activity_create_syda_xiaoshuo;//自创作 样式
    private BaseTextView activity_create_syda_shige;
    private BaseTextView activity_create_syda_sanwen;
    private BaseTextView activity_create_syda_qita;

    private BaseTextView activity_create_syda_wode;//书影档案 样式
    private BaseTextView activity_create_syda_shuji;
    private BaseTextView activity_create_syda_dianying;

    private LinearLayout activity_create_syda_shuying_ll;
    private BaseTextView activity_create_select_type;

    private BottomSheetDialogHelper bottomSheetDialogHelper;
    private BaseTextView activity_create_sy_czj_money;

    private int shuYingType = -1;//书影档案类型
    private BaseEditText activity_create_syda_name;
    private BaseEditText activity_create_syda_author;
    private BaseEditText activity_create_syda_des;
    private ImageView activity_create_syda_img;
    private BaseTextView activity_create_syda_save;//保存按钮
    /**
     * Cover URLs under img_url_small and img_url_big. save() requires the map to be non-empty and
     * sends only img_url_small. initData starts it empty, the edit loaders refill it from the
     * server cover, and onActivityResult passes it to the upload helper.
     */
    private Map imgMap;//存图片

    /**
     * 0 to 4 stand for novel, poem, prose, diary and other, matching the popup rows; save() maps
     * them to server codes when it sends the request.
     */
    private int czjType = -1;//自创作类型
    /**
     * Selected group id. An empty string means no group: edit mode then leaves groupId out, while
     * create mode still sends the empty string.
     */
    private String tribeid = "";

    /**
     * Note record loaded for editing. isChangeData compares the form against it, and save() does
     * nothing in mode 3 until it is set.
     */
    private Map cjMap;
    private LinearLayout activity_create_syda_swll;
    /**
     * Tied to the name field in initView. The mode-0 name watcher asks it to check the typed
     * title, or hides it when the name is empty.
     */
    private WidgetRelateBook activity_release_book_title;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_sy_czj);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btv_buluo_name = findViewById(R.id.btv_buluo_name);
        rl_select_buluo = findViewById(R.id.rl_select_buluo);
        linearLayout = findViewById(R.id.lin);
        activity_create_syda_swll= findViewById(R.id.activity_create_syda_swll);
        ll_fufei = findViewById(R.id.ll_fufei);
        ll_select_buluo = findViewById(R.id.ll_select_buluo);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_create_syda_xunsi = findViewById(R.id.activity_create_syda_xunsi);
        activity_create_syda_dingyue = findViewById(R.id.activity_create_syda_dingyue);
        activity_create_syda_fufei = findViewById(R.id.activity_create_syda_fufei);
        activity_create_sy_czj_money = findViewById(R.id.activity_create_sy_czj_money);
        activity_create_select_type = findViewById(R.id.activity_create_select_type);
        ui_header_titleBar_rightrl= findViewById(R.id.ui_header_titleBar_rightrl);
        activity_release_book_title= findViewById(R.id.activity_release_book_title);
        //设置switch
        new SwitchHelper(activity_create_syda_xunsi).setClassicalStyle();
        new SwitchHelper(activity_create_syda_dingyue).setClassicalStyle();
        new SwitchHelper(activity_create_syda_fufei).setClassicalStyle();

        //自创作类型
        activity_create_syda_xiaoshuo = findViewById(R.id.activity_create_syda_xiaoshuo);
        activity_create_syda_shige = findViewById(R.id.activity_create_syda_shige);
        activity_create_syda_sanwen = findViewById(R.id.activity_create_syda_sanwen);
        activity_create_syda_qita = findViewById(R.id.activity_create_syda_qita);
        //书影档案类型
        activity_create_syda_shuying_ll = findViewById(R.id.activity_create_syda_shuying_ll);

        activity_create_syda_czj_ll = findViewById(R.id.activity_create_syda_czj_ll);
        //样式部分
        ll_book_username = findViewById(R.id.ll_book_username);

        activity_create_syda_wode = findViewById(R.id.activity_create_syda_wode);
        activity_create_syda_shuji = findViewById(R.id.activity_create_syda_shuji);
        activity_create_syda_dianying = findViewById(R.id.activity_create_syda_dianying);

        activity_create_syda_name = findViewById(R.id.activity_create_syda_name);
        activity_create_syda_author = findViewById(R.id.activity_create_syda_author);
        activity_create_syda_des = findViewById(R.id.activity_create_syda_des);
        activity_create_syda_img = findViewById(R.id.activity_create_syda_img);
        activity_create_syda_save = findViewById(R.id.activity_create_syda_save);

        activity_release_book_title.bind(activity,activity_create_syda_name);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        //图片
        setClickListener(activity_create_syda_img, true);
        //保存
        setClickListener(activity_create_syda_save, false);
        //选择书影类型
        setClickListener(activity_create_syda_wode, true);
        setClickListener(activity_create_syda_shuji, true);
        setClickListener(activity_create_syda_dianying, true);
        //选择自创作类型
        setClickListener(activity_create_syda_xiaoshuo, true);
        setClickListener(activity_create_syda_shige, true);
        setClickListener(activity_create_syda_sanwen, true);
        setClickListener(activity_create_syda_qita, true);
        //选择部落、书影类型
        setClickListener(rl_select_buluo, true);
        setClickListener(activity_create_syda_shuying_ll, true);


        // linearLayout gets its click listener only inside this request's success callback. Until
        // an OK response with data arrives, tapping the note-type selector opens nothing.
        getCreativeTypes();
        //设置监听
        activity_create_syda_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In mode 0 an archive type must be chosen before a name. Typing first shows a
                // toast and clears the field; setText("") re-enters this method with empty text,
                // which takes the else branch and hides the related-title widget.
                if (createType == 0) {
                    if (!StringUtil.isEmpty(activity_create_syda_name.getText().toString())) {

                        if (shuYingType == -1) {
                            ToastUtil.showToast("请选择创建类型");
                            activity_create_syda_name.setText("");
                            return;
                        }
                        // The type goes to the widget as a string; for example, shuYingType 1
                        // becomes "1".
                        activity_release_book_title.checkTitle(shuYingType + "");
                    } else {
                        activity_release_book_title.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Turns the save button on and orange when the name or the description differs from the loaded
     * record. It does not turn the button off again: with a loaded name "A", typing "AB" enables
     * save, and going back to "A" leaves it enabled. Both sides are stringified with "" +, so a
     * missing key compares as "null".
     */
    private void isChangeData(String name_, String descr_){
        String name = "" + cjMap.get("creativeName");
        String descr = "" + cjMap.get("creativeDescr");

        if(!name.equals(name_)){
            activity_create_syda_save.setEnabled(true);
            activity_create_syda_save.setBackgroundResource(R.drawable.bg_chengse_cor8);
        }
        if(!descr.equals(descr_)){
            activity_create_syda_save.setEnabled(true);
            activity_create_syda_save.setBackgroundResource(R.drawable.bg_chengse_cor8);
        }

    }

    /**
     * Last list stored by getCreativeTypes. The popup reads the local list captured in the success
     * callback, not this field.
     */
    List data = null;

    /**
     * Posts an empty body. On OK with a non-null list it stores the list and installs the click
     * listener that opens the type popup. A non-OK status or a failed request is ignored, and the
     * selector is left without a popup.
     */
    private void getCreativeTypes(){

        Map map = new HashMap();
        askServer.postBody(activity, AskServer.url_pro+"/creative/getCreateiveType", map, new AskServer.OnResult() {
            @Override
            public void success(Object o) {

                ApiResultEntity apiResultEntity = (ApiResultEntity) o;

                if (apiResultEntity.getStatus() == AskServer.OK) {

                    List data = (List) apiResultEntity.getData();

                    if(data != null){
                        ActivityCreateSy_Czj.this.data = data;
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popUtil = new PopUtil();
                                // The popup is built again on every tap. The type rows inside it
                                // are shown or hidden from the list in the latest getCreativeTypes()
                                // response.
                                popUtil.showAsDropDownClose(activity, R.layout.pop_sdjfljal, linearLayout, true, (int) dp2dx(20), 10, new PopUtil.OnGetPopViewListener() {
                                    @Override
                                    public void onGetPopView(View v) {
                                        View xiaoshuo = v.findViewById(R.id.xiaoshuo);
                                        View shige = v.findViewById(R.id.shige);
                                        View sanwen = v.findViewById(R.id.sanwen);
                                        View riji = v.findViewById(R.id.riji);
                                        View qita = v.findViewById(R.id.qita);


                                        // Visibility is set by position only when the list has
                                        // exactly five entries, taken in order as novel, poem,
                                        // prose, diary and other; with any other size each row
                                        // keeps the layout's default. A row shows only when its
                                        // chooseStatus stringifies to "true", so a Boolean true
                                        // and the string "true" both count and a missing key hides
                                        // the row.
                                        if(data != null && data.size() == 5){
                                            String chooseStatus = "" + ((Map)data.get(0)).get("chooseStatus");
                                            if(chooseStatus.equals("true")){

                                                xiaoshuo.setVisibility(View.VISIBLE);
                                            }else{
                                                xiaoshuo.setVisibility(View.GONE);
                                            }
                                            chooseStatus = "" + ((Map)data.get(1)).get("chooseStatus");
                                            if(chooseStatus.equals("true")){
                                                shige.setVisibility(View.VISIBLE);
                                            }else{
                                                shige.setVisibility(View.GONE);
                                            }
                                            chooseStatus = "" + ((Map)data.get(2)).get("chooseStatus");
                                            if(chooseStatus.equals("true")){
                                                sanwen.setVisibility(View.VISIBLE);
                                            }else{
                                                sanwen.setVisibility(View.GONE);
                                            }
                                            chooseStatus = "" + ((Map)data.get(3)).get("chooseStatus");
                                            if(chooseStatus.equals("true")){
                                                riji.setVisibility(View.VISIBLE);
                                            }else{
                                                riji.setVisibility(View.GONE);
                                            }
                                            chooseStatus = "" + ((Map)data.get(4)).get("chooseStatus");
                                            if(chooseStatus.equals("true")){
                                                qita.setVisibility(View.VISIBLE);
                                            }else{
                                                qita.setVisibility(View.GONE);
                                            }

                                        }

                                        // Each row looks up the label with the activity's
                                        // findViewById, not the popup's, so it changes the label
                                        // on the main form. It stores czjType but does not call
                                        // setStyleByCzjType, so the three type buttons keep their
                                        // old style.
                                        xiaoshuo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView textView = findViewById(R.id.iwillleavesoon);
                                                textView.setText("小说");
                                                popUtil.getmPopWindow().dismiss();
                                                czjType = 0;
                                            }
                                        });
                                        shige.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView textView = findViewById(R.id.iwillleavesoon);
                                                textView.setText("诗歌");
                                                popUtil.getmPopWindow().dismiss();
                                                czjType = 1;
                                            }
                                        });
                                        sanwen.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView textView = findViewById(R.id.iwillleavesoon);
                                                textView.setText("散文");
                                                popUtil.getmPopWindow().dismiss();
                                                czjType = 2;
                                            }
                                        });
                                        riji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView textView = findViewById(R.id.iwillleavesoon);
                                                textView.setText("日记");
                                                popUtil.getmPopWindow().dismiss();
                                                czjType = 3;
                                            }
                                        });
                                        qita.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                TextView textView = findViewById(R.id.iwillleavesoon);
                                                textView.setText("其他");
                                                popUtil.getmPopWindow().dismiss();
                                                czjType = 4;
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }

            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("createType", -1);
        createType = type;
        if (type == 0) {
            //创建书影档案
            activity_create_syda_swll.setVisibility(View.GONE);
            setTitleParams("创建书影档案", "规则", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rules screen with the key "7" from the title bar's right-hand
                    // action.
                    ActivityRule.show(activity, "7");
                }
            });
        } else if (type == 1) {
            //创建原创
            activity_create_syda_swll.setVisibility(View.VISIBLE);
            setTitleParams("创建我的笔记", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(type == 3){
            activity_create_syda_swll.setVisibility(View.VISIBLE);
            // In note-edit mode the header's right-hand area is hidden and the title action does
            // nothing.
            ui_header_titleBar_rightrl.setVisibility(View.GONE);
            setTitleParams("编辑我的笔记", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if(type == 4){
            activity_create_syda_swll.setVisibility(View.VISIBLE);
            // Archive editing passes no title-bar listener.
            setTitleParams("编辑书影", "", null);
        }

        String creativeTypeList_ = getIntent().getStringExtra("creativeTypeList");
        creativeTypeList = JsonHelper.getInstance().jsonToList(creativeTypeList_);
        if (creativeTypeList == null) {
            creativeTypeList = new ArrayList();
        }

        // Every static show method sets this extra, so -1 here means the screen was started by
        // some other intent.
        if (createType == -1) {
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imgMap = new HashMap();
        if (createType == 0) {
            //创建书影
            activity_create_syda_shuying_ll.setVisibility(View.VISIBLE);
            ll_book_username.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            setStyleByShuYingType();
        } else if (createType == 1) {
            //创建自创作
            activity_create_syda_shuying_ll.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            ll_select_buluo.setVisibility(View.GONE);
            // czjType is still -1 here, so the buttons are grey and the author field is locked to
            // the nickname.
            setStyleByCzjType();
        }else if(createType == 3){
            activity_create_syda_shuying_ll.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            setStyleByCzjType();
            //编辑自创作
            getCzj();
            // In mode 3 save starts disabled and grey. Editing the name or description (through
            // isChangeData) or picking a group turns it back on.
            activity_create_syda_save.setBackgroundResource(R.drawable.bg_lightgray_cor8);
            activity_create_syda_save.setEnabled(false);
        }else if(createType == 4){
            //编辑书影
            ll_book_username.setVisibility(View.VISIBLE);
            activity_create_syda_shuying_ll.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            setStyleByShuYingType();
            // setBookData later sets shuYingType and the type label from the record but does not
            // restyle the buttons, so they keep the style for -1.
            getBookInfo();

        }

        getData();
    }
    /**
     * Loads the archive named by the id extra; "" + turns a missing extra into the string "null".
     * OK data goes to setBookData, other statuses show the server message, and network failures go
     * to onFailer.
     */
    private void getBookInfo(){
        Map uid = askServer.getUserId();
        uid.put("shadowId",getIntent().getStringExtra("id")+"");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getBookShadowBasicDetail", uid, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map=objToMap(apiResultEntity.getData());

                    setBookData(map);
                } else {
                   ToastUtil.showToast(apiResultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }
    /**
     * Holds the record's nickName, stringified, so a missing key becomes "null".
     */
    private String nickName="";
    /**
     * Fills the form from an archive record; a null map changes nothing. Server shadowType 1 to 4
     * sets the label to book, film, TV series or documentary, and any other code leaves the label
     * empty. Setting the name fires the name watcher, which does nothing outside mode 0.
     */
    private void setBookData(Map map){
        if(map==null){
            return;
        }
        ui_header_titleBar_midtv.setText(""+map.get("shadowName"));
        nickName=""+map.get("nickName");
        activity_create_syda_swll.setVisibility(View.GONE);
        imgMap = new HashMap();
        // Both cover keys get the same server URL, so save() passes its cover check without a new
        // upload.
        imgMap.put("img_url_small",map.get("shadowCover")+"");
        imgMap.put("img_url_big",map.get("shadowCover")+"");
        int type = TypeConvertUtil.stringToInt(""+map.get("shadowType"));
        shuYingType = type;
        String typeName = "";
        if(shuYingType==4){
            typeName = "记录片";
        }else if(shuYingType==3){
            typeName = "电视剧";
        }else if(shuYingType==2){
            typeName = "电影";
        }else if(shuYingType==1){
            typeName = "书籍";
        }
        activity_create_select_type.setText(""+typeName);
        activity_create_syda_name.setText(""+map.get("shadowName"));
        activity_create_syda_des.setText(""+map.get("shadowDescr"));
        activity_create_syda_author.setText(""+map.get("shadowAuthor"));
        GlideUtil.setCornerBmp_centerCrop(activity,""+map.get("shadowCover"),activity_create_syda_img, 5, true);

    }

    /**
     * Fetches the price of paid publishing for the current user. For example, payAmount 10 shows
     * "(10)麦芒"; null data leaves the text unchanged and a non-OK status goes to apiNotDone.
     */
    private void getData() {
        Map uid = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/getPayCreativeAmount", uid, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    if (map == null) {
                        return;
                    }
                    activity_create_sy_czj_money.setText("(" + map.get("payAmount") + ")麦芒");
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * Loads the note named by the id extra as creativeId, following the same pattern as
     * getBookInfo, and passes OK data to setCzjData.
     */
    private void getCzj(){
        Map uid = askServer.getUserId();
        uid.put("creativeId",getIntent().getStringExtra("id")+"");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/getCreativeBasicInfoById", uid, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map=objToMap(apiResultEntity.getData());
                    setCzjData(map);
                } else {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * Loads a note record into the form for editing; a null map changes nothing. The text and
     * switch values are set before the two watchers are attached, so filling the form does not
     * call isChangeData and save stays disabled until the user edits.
     */
    private void setCzjData(Map cjMap){
        if(cjMap ==null)return;
        Object systemNoteStatus = cjMap.get("systemNoteStatus");
        // A systemNoteStatus equal to Integer 1 marks a diary. The paid row is hidden, the type
        // selector stops taking clicks and czjType becomes 3, unless the creativeType switch below
        // resets it to 0, 1 or 2. With czjType 3, save() sends no creativeType in mode 3.
        if(systemNoteStatus.equals(1)){

            ll_fufei.setVisibility(View.GONE);
            TextView textView = findViewById(R.id.iwillleavesoon);
            textView.setText("日记");
            linearLayout.setEnabled(false);
            activity_create_syda_swll.setVisibility(View.GONE);
            czjType = 3;
            ui_header_titleBar_midtv.setText("编辑我的日记");
        }else{
            linearLayout.setEnabled(true);
            activity_create_syda_swll.setVisibility(View.GONE);

        }
        // Both branches hide the group row. The branch only decides whether tribeid and the shown
        // group name come from the record or are cleared.
        if(cjMap.get("relateGroupId") !=null && !TextUtils.isEmpty(cjMap.get("relateGroupId")+"")){
            ll_select_buluo.setVisibility(View.GONE);
            btv_buluo_name.setText(cjMap.get("relateGroupName")+"");
            tribeid=""+cjMap.get("relateGroupId");
        }else{
            ll_select_buluo.setVisibility(View.GONE);
            tribeid="";

        }
        // Stored here, before the watchers exist, because isChangeData and save() read this field.
        this.cjMap = cjMap;
        List data_ = (List) cjMap.get("creativeTypeList");
        if(data_ != null){
            creativeTypeList =data_;
        }else{
            creativeTypeList = new ArrayList();
        }
        // Server creativeType "1", "2" and "3" map back to czjType 0, 1 and 2; for example, "2"
        // restyles the form as a poem. Other codes leave czjType and the button styles unchanged.
        String type = "" + cjMap.get("creativeType");
        switch (type) {
            case "1":
                czjType = 0;
                setStyleByCzjType();
                break;
            case "2":
                czjType = 1;
                setStyleByCzjType();
                break;
            case "3":
                czjType = 2;
                setStyleByCzjType();
                break;
        }
        // The note type can't be changed while editing, so the three type buttons stop taking
        // clicks.
        activity_create_syda_xiaoshuo.setEnabled(false);
        activity_create_syda_shige.setEnabled(false);
        activity_create_syda_sanwen.setEnabled(false);
        activity_create_syda_name.setText("" + cjMap.get("creativeName"));
        activity_create_syda_author.setText("" + cjMap.get("creativeAuthor"));
        activity_create_syda_des.setText("" + cjMap.get("creativeDescr"));
        imgMap = new HashMap();
        imgMap.put("img_url_small",cjMap.get("creativeCover")+"");
        imgMap.put("img_url_big",cjMap.get("creativeCover")+"");
        GlideUtil.setCornerBmp_centerCrop(activity,""+cjMap.get("creativeCover"), activity_create_syda_img, 5, true);

        String ispushpic = "" + cjMap.get("isPushPic");
        String topictag = "" + cjMap.get("topicTag");
        String isfree = "" + cjMap.get("isfree");
        // Flag encoding: isPushPic "0" and topicTag "0" mean the switch is on, while isfree "0"
        // means the paid switch is off. save() writes the same encoding back.
        if(ispushpic.equals("0")){
            activity_create_syda_xunsi.setChecked(true);
        }else{
            activity_create_syda_xunsi.setChecked(false);
        }
        disabled(activity_create_syda_xunsi);
        // The two allow switches end up enabled and the paid switch ends up disabled, so paid
        // status can't be changed while editing.
        activity_create_syda_xunsi.setEnabled(true);
        if(topictag.equals("0")){
            activity_create_syda_dingyue.setChecked(true);
        }else{
            activity_create_syda_dingyue.setChecked(false);
        }
        disabled(activity_create_syda_dingyue);
        activity_create_syda_dingyue.setEnabled(true);
        if(isfree.equals("0")){
            activity_create_syda_fufei.setChecked(false);
        }else{
            activity_create_syda_fufei.setChecked(true);
        }
        disabled(activity_create_syda_fufei);
        activity_create_syda_fufei.setEnabled(false);

        // These watchers only react in mode 3, where they compare the current name and description
        // with the loaded record.
        activity_create_syda_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(createType == 3){
                    isChangeData(s.toString(), activity_create_syda_des.getText().toString());
                }

            }
        });
        activity_create_syda_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(createType == 3){
                    isChangeData(activity_create_syda_name.getText().toString(), s.toString());
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.activity_create_syda_img:
                selectImg();
                break;
            case R.id.activity_create_syda_save:
                save();
                break;

            case R.id.activity_create_syda_wode:
                shuYingType = 2;
                setStyleByShuYingType();
                break;
            case R.id.activity_create_syda_shuji:
                shuYingType = 0;
                setStyleByShuYingType();
                break;
            case R.id.activity_create_syda_dianying:
                shuYingType = 1;
                setStyleByShuYingType();
                break;
            case R.id.activity_create_syda_xiaoshuo:

                if(creativeTypeList != null && creativeTypeList.contains(1)){
                    ToastUtil.showToast("您已经创建过一个小说了");
                    return;
                }
                czjType = 0;
                setStyleByCzjType();
                break;
            case R.id.activity_create_syda_shige:

                if(creativeTypeList != null && creativeTypeList.contains(2)){
                    ToastUtil.showToast("您已经创建过一个诗歌了");
                    return;
                }
                czjType = 1;
                setStyleByCzjType();
                break;
            case R.id.activity_create_syda_sanwen:
                if(creativeTypeList != null && creativeTypeList.contains(3)){
                    ToastUtil.showToast("您已经创建过一个散文了");
                    return;
                }
                czjType = 2;
                setStyleByCzjType();
                break;
            case R.id.activity_create_syda_qita:
                // The "other" button does nothing here; that type can only be picked from the
                // popup.
                break;
            case R.id.rl_select_buluo:
                chooseBuluo();
                break;
            case R.id.activity_create_syda_shuying_ll:
               getBookShadowTypeInfoList();
                break;
        }
    }
    /**
     * Fetches the archive types for the current user and hands the list to setBookSelect; other
     * statuses show the server message.
     */
    private void getBookShadowTypeInfoList(){
        Map uid = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getBookShadowTypeInfoList", uid, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    List list= objToList(apiResultEntity.getData());

                    setBookSelect(list);
                } else {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }
    /**
     * Shows the types in a bottom sheet 290dp tall, converted to pixels by ScreenUtil, using
     * AdapterSelectBookType; a null list shows nothing. selectBookType only acts once this method
     * has assigned bottomSheetDialogHelper.
     */
    private void setBookSelect(List list){
        if(list==null){
            return;
        }
        bottomSheetDialogHelper = new BottomSheetDialogHelper();
        int des = ScreenUtil.dp2dx(activity, 290);
        bottomSheetDialogHelper.show(activity, R.layout.dialog_selectbook_type, des, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View v) {
                RecyclerView activity_book_rv = v.findViewById(R.id.activity_book_rv);
                BaseTextView dialog_set_artical_cancel = v.findViewById(R.id.dialog_set_artical_cancel);

                activity_book_rv.setLayoutManager(new LinearLayoutManager(activity));
                activity_book_rv.setAdapter(new AdapterSelectBookType(activity,list));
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
                // Dragging the sheet down until it hides dismisses the dialog as well.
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
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

    }
    /**
     * Opens the user's group dialog for creative content. A choice stores the group's name and id
     * and turns save on, which matters in mode 3 where save starts disabled; cancelling keeps the
     * previous group.
     */
    private void chooseBuluo() {

        GroupChooseHelper groupChooseHelper = GroupChooseHelper.getInstance();
        groupChooseHelper.setDialoShow(true);
        groupChooseHelper.showMyBuluoDialog(activity, GroupChooseHelper.TYPE_CREATIVE, new GroupChooseHelper.ChooseResultListener() {
            @Override
            public void onChoosed(Map buluo) {
                btv_buluo_name.setText("" + buluo.get("tribename"));
                tribeid = buluo.get("tribeid") + "";
                activity_create_syda_save.setEnabled(true);
                activity_create_syda_save.setBackgroundResource(R.drawable.bg_chengse_cor8);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * -1 highlights nothing. 4 is styled exactly like 0. Any value without a case, e.g. 3, leaves
     * the buttons as they were. Only case 2 disables the author field and fills in the nickname.
     * Cases 0, 1 and 4 enable the author field again.
     */
    private void setStyleByShuYingType() {
        switch (shuYingType) {
            case -1:
                activity_create_syda_wode.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_wode.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shuji.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_shuji.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_dianying.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_dianying.setBackgroundResource(R.drawable.bg_lightgray_cor20);

                activity_create_syda_name.setEnabled(true);
                activity_create_syda_name.setHint("请输入书籍/电影名字(20字以内)");
                activity_create_syda_author.setHint("请输入作家/导演名字(必填)");
                break;
            case 0:
                activity_create_syda_author.setEnabled(true);
                activity_create_syda_wode.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_wode.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shuji.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_shuji.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_create_syda_dianying.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_dianying.setBackgroundResource(R.drawable.bg_lightgray_cor20);

                activity_create_syda_name.setEnabled(true);
                activity_create_syda_name.setHint("请输入书籍名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                break;
            case 4:
                activity_create_syda_author.setEnabled(true);
                activity_create_syda_wode.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_wode.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shuji.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_shuji.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_create_syda_dianying.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_dianying.setBackgroundResource(R.drawable.bg_lightgray_cor20);

                activity_create_syda_name.setEnabled(true);
                activity_create_syda_name.setHint("请输入书籍名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                break;
            case 1:
                activity_create_syda_author.setEnabled(true);
                activity_create_syda_wode.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_wode.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shuji.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_shuji.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_dianying.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_dianying.setBackgroundResource(R.drawable.bg_chengse_cor60);

                activity_create_syda_name.setEnabled(true);
                activity_create_syda_name.setHint("请输入电影名字(必填)");
                activity_create_syda_author.setHint("请输入导演名字(必填)");
                break;
            case 2:
                activity_create_syda_wode.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_wode.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_create_syda_shuji.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_shuji.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_dianying.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_dianying.setBackgroundResource(R.drawable.bg_lightgray_cor20);

                // Going from 2 back to 0 or 1 re-enables the author field but keeps the nickname
                // text until the user changes it.
                activity_create_syda_author.setEnabled(false);
                activity_create_syda_author.setText(spUtil.getNickname());

                break;
        }
    }

    /**
     * First locks the author field to the account nickname, since save() sends the nickname as
     * author in the note modes whatever the field holds. Cases -1 to 2 restyle the three buttons,
     * cases 0 to 4 set the shared type label, cases 3 and 4 change only the label, and the default
     * case only sets hints.
     */
    private void setStyleByCzjType() {
        activity_create_syda_author.setEnabled(false);
        activity_create_syda_author.setText(spUtil.getNickname());
        switch (czjType) {
            case -1:
                //未选择
                activity_create_syda_xiaoshuo.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_xiaoshuo.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shige.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_shige.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_sanwen.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_sanwen.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_name.setHint("请输入原创名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                break;
            case 0:
                //小说
                activity_create_syda_xiaoshuo.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_xiaoshuo.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_create_syda_shige.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_shige.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_sanwen.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_sanwen.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_name.setHint("请输入原创名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                TextView textView = findViewById(R.id.iwillleavesoon);
                textView.setText("小说");
                break;
            case 1:
                //诗歌
                activity_create_syda_xiaoshuo.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_xiaoshuo.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shige.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_shige.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_create_syda_sanwen.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_sanwen.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_name.setHint("请输入原创名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                TextView textView2 = findViewById(R.id.iwillleavesoon);
                textView2.setText("诗歌");
                break;
            case 2:
                //散文
                activity_create_syda_xiaoshuo.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_xiaoshuo.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_shige.setTextColor(getResources().getColor(R.color.gray888888));
                activity_create_syda_shige.setBackgroundResource(R.drawable.bg_lightgray_cor20);
                activity_create_syda_sanwen.setTextColor(getResources().getColor(R.color.white));
                activity_create_syda_sanwen.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_create_syda_name.setHint("请输入原创名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                TextView textView3 = findViewById(R.id.iwillleavesoon);
                textView3.setText("散文");
                break;
            case 3:
                TextView textView4 = findViewById(R.id.iwillleavesoon);
                textView4.setText("日记");
                break;
            case 4:
                TextView textView5 = findViewById(R.id.iwillleavesoon);
                textView5.setText("其他");
                break;
            default:
                activity_create_syda_name.setHint("请输入原创名字(必填)");
                activity_create_syda_author.setHint("请输入作家名字(必填)");
                break;
        }
    }

    private void selectImg() {
        // Hides the soft keyboard, then opens the image picker limited to images; onActivityResult
        // handles the result under request code 1.
        inputManager.hideSoftInput();
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 1, 1);
    }
    /**
     * Ignored until setBookSelect has created the bottom sheet. Otherwise it closes the sheet,
     * shows shadowTypeName and sets shuYingType from the stringified shadowType.
     */
    public void selectBookType(Map map){
        if(bottomSheetDialogHelper!=null){
            bottomSheetDialogHelper.dismiss();
            activity_create_select_type.setText(""+map.get("shadowTypeName"));
            shuYingType=TypeConvertUtil.stringToInt(""+map.get("shadowType"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Upload.uploadImg(this, data, activity_create_syda_img, imgMap,true);
        }
    }

    /**
     * Checks run in order: the type or the loaded record for the mode, then name, author,
     * description and cover. The first failure shows its toast and stops. A request is then sent
     * to the mode's add or edit endpoint.
     */
    private void save() {
        String name = activity_create_syda_name.getText().toString();
        String author = "";
        // Author comes from the field only in the archive modes; in the note modes it is the
        // account nickname.
        if(createType == 0 || createType == 4){
            author = activity_create_syda_author.getText().toString();
        }else{
            author = spUtil.getNickname();
        }

        String des = activity_create_syda_des.getText().toString();
        if (createType == 0) {
            if (shuYingType == -1) {
                ToastUtil.showToast("请选择创建类型");
                return;
            }
        } else if(createType == 1){
            if (czjType == -1) {
                ToastUtil.showToast("请选择创建类型");
                return;
            }
        }else if(createType == 3){
            // In mode 3, save does nothing until getCzj has stored the record.
            if(cjMap == null)return;
        }

        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast("请输入名称");
            return;
        }
        if (StringUtil.isEmpty(author)) {
            ToastUtil.showToast("请输入作者");
            return;
        }

        if (StringUtil.isEmpty(des)) {
            ToastUtil.showToast("请输入简介");
            return;
        }

        // Checks that a cover exists, either uploaded or taken from the loaded record.
        if(imgMap == null || imgMap.size() == 0){
            ToastUtil.showToast("请添加背景图片");
            return;
        }
        // The body starts from the user-id map and gets the mode's keys added. Archive and note
        // keys differ, so each mode fills its own set.
        Map uid = askServer.getUserId();

        String method = "";
        if (createType == 0) {
            uid.put("shadowName", name);
            uid.put("shadowAuthor", author);
            uid.put("shaowDescr", des);
            uid.put("shaowCover", imgMap.get("img_url_small") + "");
            uid.put("shadowType", shuYingType);
            method = "/bookshadow/addBookShadow";
        } else if(createType == 1){
            uid.put("creativeName", name);
            uid.put("groupId", tribeid);
            uid.put("creativeAuthor", author);
            uid.put("creativeDescr", des);
            uid.put("creativeCover", imgMap.get("img_url_small") + "");

            // A checked switch sends "0" for isPushPic and topicTag, while the paid switch sends
            // "1" when checked.
            if (activity_create_syda_xunsi.isChecked()) {
                uid.put("isPushPic", "0");
            }else{
                uid.put("isPushPic", "1");
            }

            if (activity_create_syda_dingyue.isChecked()) {
                uid.put("topicTag", "0");
            }else{
                uid.put("topicTag", "1");
            }
            if (activity_create_syda_fufei.isChecked()) {
                uid.put("isfree", "1");
            }else{
                uid.put("isfree", "0");
            }

            // czjType 0 to 4 becomes creativeType "1", "2", "3", "6" or "7"; for example, diary
            // (3) sends "6".
            if (czjType == 0) {
                uid.put("creativeType", "1");
            } else if (czjType == 1) {
                uid.put("creativeType", "2");
            } else if (czjType == 2) {
                uid.put("creativeType", "3");
            } else if (czjType == 3) {
                uid.put("creativeType", "6");
            } else if (czjType == 4) {
                uid.put("creativeType", "7");
            }
            method = "/creative/addMyCreative";
        }else if(createType == 3){

            uid.put("creativeId",getIntent().getStringExtra("id")+"");
            uid.put("creativeName", name);
            uid.put("creativeAuthor", author);
            uid.put("creativeDescr", des);
            uid.put("creativeCover", imgMap.get("img_url_small") + "");
            if(!TextUtils.isEmpty(tribeid)){
                uid.put("groupId", tribeid);
            }

            if (activity_create_syda_xunsi.isChecked()) {
                uid.put("isPushPic", "0");
            }else{
                uid.put("isPushPic", "1");
            }

            if (activity_create_syda_dingyue.isChecked()) {
                uid.put("topicTag", "0");
            }else{
                uid.put("topicTag", "1");
            }
            if (activity_create_syda_fufei.isChecked()) {
                uid.put("isfree", "1");
            }else{
                uid.put("isfree", "0");
            }

            // When editing, creativeType is sent only for czjType 0 to 2, so a diary or "other"
            // note sends no type.
            if (czjType == 0) {
                uid.put("creativeType", "1");
            } else if (czjType == 1) {
                uid.put("creativeType", "2");
            } else if (czjType == 2) {
                uid.put("creativeType", "3");
            }
            method = "/creative/editCreativeById";

        }else if(createType == 4){

            uid.put("shadowId",getIntent().getStringExtra("id")+"");
            uid.put("shadowName", name);
            uid.put("shadowType", shuYingType);
            uid.put("shaowDescr", des);
            uid.put("shaowCover", imgMap.get("img_url_small") + "");
            uid.put("shadowAuthor", author);
            method = "/bookshadow/editBookShadowById";

        }

        // Save stays disabled while the request runs and is re-enabled in complete(); an OK answer
        // shows the review toast and closes the screen.
        disabled(findViewById(R.id.activity_create_syda_save));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + method, uid, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {

                ApiResultEntity apiResultEntity = (ApiResultEntity) o;

                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("小必会在一个工作日内完成审核哦~");
                    finish();
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                enabled(findViewById(R.id.activity_create_syda_save));
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * Starts the screen with only the mode, with no type list or id; the archive-create mode 0
     * needs neither.
     */
    public static void showShuYing(Activity activity, int createType) {
        Intent intent = new Intent(activity, ActivityCreateSy_Czj.class);
        intent.putExtra("createType", createType);
        activity.startActivity(intent);
    }

    /**
     * The list is sent as JSON and parsed back into creativeTypeList in setFieldData.
     */
    public static void showCzj(Activity activity, List creativeTypeList, int createType) {
        Intent intent = new Intent(activity, ActivityCreateSy_Czj.class);
        intent.putExtra("createType", createType);
        intent.putExtra("creativeTypeList", JsonHelper.getInstance().listToJson(creativeTypeList));
        activity.startActivity(intent);
    }
    /**
     * Opens note editing (mode 3); the id is sent as creativeId by getCzj and by save().
     */
    public static void showEditCzj(Activity activity,String id) {
        Intent intent = new Intent(activity, ActivityCreateSy_Czj.class);
        intent.putExtra("createType", 3);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
    /**
     * Opens archive editing (mode 4); the id is sent as shadowId by getBookInfo and by save().
     */
    public static void showEditBook(Activity activity,String id) {
        Intent intent = new Intent(activity, ActivityCreateSy_Czj.class);
        intent.putExtra("createType", 4);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }


    /**
     * Container of the note-type section, looked up in initView.
     */
    private LinearLayout activity_create_syda_czj_ll;
}
