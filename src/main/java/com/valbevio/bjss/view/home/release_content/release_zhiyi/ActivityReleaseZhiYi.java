/*
 * Composes and submits a post to the /challenge endpoints, aimed either at a speech (challengeType
 * "0") or at another challenge (challengeType "1"). A post is built from rich text, one audio
 * recording, one video and up to nine images or memes. The static show methods pack intent extras,
 * and setFieldData and initData read them back. A from value of "3" loads an existing challenge
 * and "4" loads a draft, both through getEditData and setEditData; any other value builds the
 * screen from the source list passed in. The shared fields audioList, videoMap, the media
 * container, speechPositionStatus and draftId are read by release, saveDraft and canSave, and
 * release and saveDraft each rebuild a pushContent list in the order text, audio, video, images. A
 * CountDownTimer started by timeDown autosaves through saveDraft(false) until onDestroy cancels
 * it, and leaving the screen goes through showSaveDialog.
 */
package com.valbevio.bjss.view.home.release_content.release_zhiyi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAudio;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.adapter.AdapterRichShowImges;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.RecordVoiceUtil;
import com.valbevio.bjss.util.VideoUtil;
import com.valbevio.bjss.video.ActivityVideo;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * initPlayer, videoConfig, mScreenWidth, spUtil, askServer, inputManager, objToMap, onFailer,
 * apiNotDone, setClickListener, enabled and disabled are not declared here, so they come from the
 * superclass chain that starts at ActivityVideo.
 */
public class ActivityReleaseZhiYi extends ActivityVideo{
    private BaseTextView activity_release_zhiyi_tnum;
    private BaseEditText activity_release_zhiyi_content;
    private LinearLayout activity_release_zhiyi_oper_voice,activity_release_zhiyi_oper_img,activity_release_zhiyi_oper_video,activity_release_zhiyi_oper_link;
    private RelativeLayout activity_release_zhiyi_release,activity_release_video_delrl,activity_release_zhiyi_back;
    private MediaContainer activity_release_zhiyi_mc;
    private PlayerView activity_release_playerView;
    private FrameLayout activity_release_video_fl;
    /**
     * setFieldData fills these with ""+getStringExtra, so a missing extra becomes the literal
     * string "null" rather than null. The checks below compare against that text. In edit and
     * draft mode, setEditData overwrites them from the server response.
     */
    private String challengeType,speechId,rootChallengeId,parentChallengeId,challengeId;
    /**
     * Holds at most one map with keys "time" and "url". Each new recording or loaded audio clears
     * the list before adding, and release, saveDraft and canSave only read index 0. It is created
     * in initData, so it must exist before any of those run.
     */
    private List audioList;
    private LinearLayout activity_release_zhiyi_oper_zhuanfa_ll;
    private SwitchCompat activity_release_zhiyi_niming_sw;
    private LinearLayout activity_release_zhiyi_oper_gif;
    private BaseTextView activity_release_zhiyi_oper_zhuanfa_tv;
    private BaseTextView activity_release_zhiyi_nickName;
    private RecyclerView activity_release_zhiyi_src_rv,activity_release_zhiyi_voice_rv;
    private AudioPlayerView activity_release_zhiyi_audioPlayerview;
    /**
     * Flipped by the activity_release_zhiyi_oper_zhuanfa_ll click; setZhuanFaState turns it into
     * the checked or unchecked background.
     */
    private boolean checked=false;
    /**
     * Created by timeDown and cancelled in onDestroy, so the periodic autosave stops when the
     * screen goes away.
     */
    private CountDownTimer countDownTimer;
    /**
     * "3" means editing an existing challenge, "4" means opening a draft, and anything else
     * (usually "null", because the extra is missing) means a new post.
     */
    private String from;
    private BaseTextView btv_reference;
    private TextView tv_del;
    /**
     * Overwritten in setFieldData without the ""+ prefix, so it is null when no draftId extra was
     * passed. A successful saveDraft replaces it with the server's draftId, so later autosaves,
     * the discard path and release's delDraft all use that id.
     */
    private String draftId="";
    /**
     * The video_info map sent as the video part. It is set after a successful upload or from
     * loaded edit data, and delVideo clears it. While it is null, release and saveDraft send no
     * video part.
     */
    private Map videoMap=null;
    /**
     * Opens the screen in edit mode (from "3") for challengeId. Because groupId+"" and
     * challengeId+"" are used, a null argument arrives as the text "null". speechPositionStatus is
     * passed through unchanged, so setFieldData can mark the chosen side before the server data
     * arrives.
     */
    public static void showInEdit(Activity activity, String groupId, String challengeId, int requestCode, String speechPositionStatus){
        Intent intent=new Intent(activity,ActivityReleaseZhiYi.class);
        intent.putExtra("groupId",groupId+"");
        intent.putExtra("challengeId",challengeId+"");
        intent.putExtra("from","3");
        intent.putExtra("speechPositionStatus",speechPositionStatus);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * Opens a saved draft (from "4"). No challengeType extra is put, so challengeType is "null"
     * until setEditData copies it from the draft data.
     */
    public static void showInCaoGao(Activity activity,String groupId, String draftId, int requestCode){
        Intent intent=new Intent(activity,ActivityReleaseZhiYi.class);
        intent.putExtra("groupId",groupId+"");
        intent.putExtra("draftId",draftId+"");
        intent.putExtra("from","4");
        activity.startActivityForResult(intent,requestCode);
    }
    //观点的质疑
    public static void showInGuandian(Activity activity,List src, String challengeType, String userName, String userId, String isAnon, String flag, boolean speechPositionIsCancel){
        Intent intent=new Intent(activity,ActivityReleaseZhiYi.class);
        intent.putExtra("data", JsonHelper.getInstance().listToJson(src));
        intent.putExtra("userName",userName);
        intent.putExtra("userId",userId);
        intent.putExtra("speechId",challengeType);
        intent.putExtra("challengeType","0");
        intent.putExtra("isAnon",isAnon);
        intent.putExtra("speechPositionStatus",flag);
        intent.putExtra("speechPositionIsCancel",speechPositionIsCancel);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Same as the overload above, plus referenceText. setFieldData shows that text in
     * btv_reference, and release sends it as commentQuoteText when it is non-empty.
     */
    public static void showInGuandian(Activity activity,List src, String challengeType, String userName, String userId, String isAnon, String flag, boolean speechPositionIsCancel, String referenceText){
        Intent intent=new Intent(activity,ActivityReleaseZhiYi.class);
        intent.putExtra("data", JsonHelper.getInstance().listToJson(src));
        intent.putExtra("userName",userName);
        intent.putExtra("userId",userId);
        intent.putExtra("speechId",challengeType);
        intent.putExtra("challengeType","0");
        intent.putExtra("isAnon",isAnon);
        intent.putExtra("speechPositionStatus",flag);
        intent.putExtra("speechPositionIsCancel",speechPositionIsCancel);
        intent.putExtra("referenceText",referenceText);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Starts a new post against another challenge: challengeType is "1" and the challengeType
     * argument again goes under "speechId". flag is stored under "flag", not under
     * "speechPositionStatus". initData uses it to choose between tv_del and the source list, and
     * speechPositionStatus stays "null", which type "1" does not need.
     */
    public static void showInZhiYi(Activity activity,List src, String challengeType, String rootChallengeId, String parentChallengeId, String userName, String userId, String isAnon, String flag){
        // rootChallengeId is passed through StringUtil.formatNull before it is stored, while
        // parentChallengeId is stored as given.
        rootChallengeId=StringUtil.formatNull(rootChallengeId,"",true);
        Intent intent=new Intent(activity,ActivityReleaseZhiYi.class);
        intent.putExtra("data", JsonHelper.getInstance().listToJson(src));
        intent.putExtra("parentChallengeId",parentChallengeId);
        intent.putExtra("rootChallengeId",rootChallengeId);
        intent.putExtra("challengeType","1");
        intent.putExtra("speechId",challengeType);
        intent.putExtra("userName",userName);
        intent.putExtra("userId",userId);
        intent.putExtra("isAnon",isAnon);
        intent.putExtra("flag",flag);
        activity.startActivityForResult(intent,100);
    }



    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_zhiyi);
    }

    /**
     * Looks up every view, including the side-selection views declared after this method. It then
     * configures the media container: an add tile whose icon follows night mode, delete icons, and
     * a listener.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_discuss_left=findViewById(R.id.ll_discuss_left);
        ll_discuss_right=findViewById(R.id.ll_discuss_right);
        tv_fandui=findViewById(R.id.tv_fandui);
        tv_zhiyi_fandui=findViewById(R.id.tv_zhiyi_fandui);
        tv_zhichi=findViewById(R.id.tv_zhichi);
        tv_zhiyi_zhichi=findViewById(R.id.tv_zhiyi_zhichi);
        ll_discuss=findViewById(R.id.ll_discuss);
        btv_reference=findViewById(R.id.btv_reference);
        tv_del=findViewById(R.id.tv_del);
        activity_release_zhiyi_oper_gif=findViewById(R.id.activity_release_zhiyi_oper_gif);
        activity_release_zhiyi_nickName=findViewById(R.id.activity_release_zhiyi_nickName);
        activity_release_zhiyi_src_rv=findViewById(R.id.activity_release_zhiyi_src_rv);
        activity_release_zhiyi_src_rv.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        activity_release_zhiyi_voice_rv=findViewById(R.id.activity_release_zhiyi_voice_rv);
        activity_release_zhiyi_voice_rv.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        activity_release_zhiyi_audioPlayerview=findViewById(R.id.activity_release_zhiyi_audioPlayerview);
        setStatusBarHeight(findViewById(R.id.activity_release_zhiyi_statusbar));
        activity_release_zhiyi_back=findViewById(R.id.activity_release_zhiyi_back);
        activity_release_zhiyi_release=findViewById(R.id.activity_release_zhiyi_release);
        activity_release_zhiyi_tnum=findViewById(R.id.activity_release_zhiyi_tnum);
        activity_release_zhiyi_content=findViewById(R.id.activity_release_zhiyi_content);
        activity_release_zhiyi_mc=findViewById(R.id.activity_release_zhiyi_mc);
        activity_release_playerView=findViewById(R.id.activity_release_playerView);
        activity_release_video_fl=findViewById(R.id.activity_release_video_fl);
        activity_release_video_delrl=findViewById(R.id.activity_release_video_delrl);
        activity_release_zhiyi_niming_sw=findViewById(R.id.activity_release_zhiyi_niming_sw);
        activity_release_zhiyi_oper_voice=findViewById(R.id.activity_release_zhiyi_oper_voice);
        activity_release_zhiyi_oper_img=findViewById(R.id.activity_release_zhiyi_oper_img);
        activity_release_zhiyi_oper_video=findViewById(R.id.activity_release_zhiyi_oper_video);
        activity_release_zhiyi_oper_link=findViewById(R.id.activity_release_zhiyi_oper_link);
        activity_release_zhiyi_oper_zhuanfa_ll=findViewById(R.id.activity_release_zhiyi_oper_zhuanfa_ll);
        activity_release_zhiyi_oper_zhuanfa_tv=findViewById(R.id.activity_release_zhiyi_oper_zhuanfa_tv);
        SwitchHelper switchHelper=new SwitchHelper(activity_release_zhiyi_niming_sw);
        switchHelper.setClassicalStyle();
        activity_release_zhiyi_mc.setShowAdd(true);
        if(spUtil.getIsNight()){
            activity_release_zhiyi_mc.setAddResId(R.mipmap.jiahao7_16);
        }else{
            activity_release_zhiyi_mc.setAddResId(R.mipmap.jiahao7_15);
        }
        activity_release_zhiyi_mc.setShowDelIcon(true);
        activity_release_zhiyi_mc.setDelResId(R.mipmap.shanchu7_15);
        // Tapping the tile whose map has type "type_add" opens the image picker, and any other
        // tile is previewed. Each item map must carry a "type" key, because
        // map.get("type").equals(...) is called on it directly.
        activity_release_zhiyi_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mediaContainer, List list, int i, Map map) {
                if(map.get("type").equals("type_add")){
                    selectMedia("img");
                }else{
                    mediaContainer.showMedia(list,i,map);
                }
            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List list, Map objMap) {
                // Removes the item, then refreshes visibility. The getList() check that follows
                // runs after setMCVisibility and has the final say on whether the container is
                // shown.
                mediaContainer.delMedia(list,objMap);
                setMCVisibility();
                if(activity_release_zhiyi_mc.getList().size()==0){
                    activity_release_zhiyi_mc.setVisibility(View.GONE);
                }else{
                    activity_release_zhiyi_mc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List list, int i, Map map) {

            }
        });
    }
    /**
     * Side selectors shown for challengeType "0". The left pair stands for speechPositionStatus
     * "1" and the right pair for "2". ll_discuss wraps them and is hidden for type "1" and for
     * replies that carry rootChallengeId.
     */
    private LinearLayout ll_discuss_left,ll_discuss_right;//观点支持反对
    private TextView tv_fandui,tv_zhiyi_fandui;
    private TextView tv_zhichi,tv_zhiyi_zhichi;
    private LinearLayout ll_discuss;
    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ll_discuss_left,true);
        setClickListener(ll_discuss_right,true);
        setClickListener(activity_release_zhiyi_oper_gif,true);
        setClickListener(activity_release_zhiyi_nickName,true);
        setClickListener(activity_release_video_delrl,true);
        setClickListener(activity_release_zhiyi_oper_voice,true);
        setClickListener(activity_release_zhiyi_oper_img,true);
        setClickListener(activity_release_zhiyi_oper_video,true);
        setClickListener(activity_release_zhiyi_oper_link,true);
        setClickListener(activity_release_zhiyi_oper_zhuanfa_ll,true);
        setClickListener(activity_release_zhiyi_back,true);
        setClickListener(activity_release_zhiyi_release,false);
        // Limits the content field to 500 characters before the watcher is attached, and does so
        // again after it.
        CopyUtil.setEditTextInputSpace(activity_release_zhiyi_content,500);
        activity_release_zhiyi_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Updates the counter on every change: 120 characters show "120/500". setFilters
            // replaces the whole filter array. Blank text gets CopyUtil's filters back; otherwise
            // a filter returning null (keep input as typed) and a LengthFilter(500) take their
            // place.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str=activity_release_zhiyi_content.getText().toString();
                activity_release_zhiyi_tnum.setText(str.length()+"/500");
                if(TextUtils.isEmpty(str.trim())){
                    CopyUtil.setEditTextInputSpace(activity_release_zhiyi_content,500);
                }else{
                    InputFilter filter1 = new InputFilter() {
                        public CharSequence filter(CharSequence source, int start,
                                                   int end, Spanned dest, int dstart, int dend) {
                            return null;
                        }
                    };
                    InputFilter filter2 = new InputFilter.LengthFilter(500);
                    activity_release_zhiyi_content.setFilters(new InputFilter[] {filter1, filter2});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        CopyUtil.setEditTextInputSpace(activity_release_zhiyi_content,500);
    }
    private String speechPositionStatus;
    private boolean speechPositionIsCancel;
    /**
     * Reads the launch extras and sets the initial side-selection icons. Edit and draft mode then
     * start loading their data. The keyboard is opened after a delay.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        from=""+getIntent().getStringExtra("from");
        challengeId=""+getIntent().getStringExtra("challengeId");
        // No ""+ here, unlike the fields above, so draftId may be null.
        draftId=getIntent().getStringExtra("draftId");
        challengeType=""+getIntent().getStringExtra("challengeType");
        speechId=""+getIntent().getStringExtra("speechId");
        rootChallengeId=""+getIntent().getStringExtra("rootChallengeId");
        parentChallengeId=""+getIntent().getStringExtra("parentChallengeId");
        speechPositionStatus=""+getIntent().getStringExtra("speechPositionStatus");
        speechPositionIsCancel=getIntent().getBooleanExtra("speechPositionIsCancel",false);
        // The three checks map the side state to icons. "null" or empty leaves both unchecked, "1"
        // checks the left selector (tv_zhiyi_zhichi) and "2" checks the right one
        // (tv_zhiyi_fandui). Any other value leaves the layout's default backgrounds.
        if("null".equals(speechPositionStatus)||TextUtils.isEmpty(speechPositionStatus)){
            tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
            tv_zhiyi_fandui.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
        }
        if("1".equals(speechPositionStatus)){
            tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.gx);
            tv_zhiyi_fandui.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
        }
        if("2".equals(speechPositionStatus)){
            tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
            tv_zhiyi_fandui.setBackgroundResource(R.mipmap.gx);
        }
        // A post against another challenge does not pick a side, so the whole selector row is
        // hidden.
        if(challengeType.equals("1")){
            ll_discuss.setVisibility(View.GONE);
        }
        // Both modes go through getEditData, which chooses the endpoint and request key from the
        // same from value.
        if(from.equals("3")){
            getEditData();
        }else if(from.equals("4")){
            getEditData();
        }
        // The quoted text is shown only when the extra is present and non-empty.
        if(getIntent().getStringExtra("referenceText")!=null&&!TextUtils.isEmpty(""+getIntent().getStringExtra("referenceText"))){
            String rt=""+getIntent().getStringExtra("referenceText");
            btv_reference.setVisibility(View.VISIBLE);
            btv_reference.setText(rt);
        }
        // Focus and keyboard are requested 1000 ms later on the thread's looper, after the layout
        // has had time to settle. Doing it at once may leave the keyboard closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_release_zhiyi_content.requestFocus();
                inputManager.showSoftInput(activity_release_zhiyi_content);
            }
        },1000);
    }
    /**
     * Fetches existing content for edit or draft mode. Only from "3" (id=challengeId) and "4"
     * (draftId) set a URL. An OK status hands the data map to setEditData, and any other status
     * goes to apiNotDone.
     */
    private void getEditData() {
        Map map=askServer.getUserId();
        String url = "";
        switch (from){
            case "3":
                map.put("id",challengeId);
                url="/challenge/getEditChallengeDataInfoById";
                break;
            case "4":
                map.put("draftId",draftId);
                url="/mydraftbox/getDraftBoxDataById";
                break;
        }
        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + url,
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map rdata = objToMap(apiResultEntity.getData());
                            setEditData(rdata);
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }
    /**
     * Fills the screen from loaded data. A null map returns at once, and then the autosave timer
     * is never started. Edit data and draft data name the same values differently, so each mode
     * reads its own keys. Only draft mode takes the side from the data; edit mode keeps what the
     * intent gave.
     */
    private void setEditData(Map rdata) {
        if(rdata==null)return;
        List src=null;
        if(from.equals("3")){
            challengeType=""+rdata.get("challengeType");
            speechId=""+rdata.get("speechId");
            rootChallengeId=""+rdata.get("rootChallengeId");
            parentChallengeId=""+rdata.get("parentChallengeId");
            src= (List) rdata.get("challengePushContent");
        }else if(from.equals("4")){
            challengeType=""+rdata.get("challengeType");
            speechId=""+rdata.get("challengeSpeechId");
            rootChallengeId=""+rdata.get("challengeRootId");
            parentChallengeId=""+rdata.get("challengeParentId");
            src= (List) rdata.get("challengePushContent");
            speechPositionStatus=""+rdata.get("positionStatus");
            if("1".equals(speechPositionStatus)){
                tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.gx);
                tv_zhiyi_fandui.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
            }
            if("2".equals(speechPositionStatus)){
                tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
                tv_zhiyi_fandui.setBackgroundResource(R.mipmap.gx);
            }
        }
        // Loaded source content is shown with AdapterRichShow as is. New-post mode instead
        // regroups images for AdapterRichShowImges in initData.
        if(src!=null){
            AdapterRichShow adapter = new AdapterRichShow(activity, src);
            activity_release_zhiyi_src_rv.setAdapter(adapter);
        }
        // showInEdit and showInCaoGao put no "isAnon" extra, so in these modes anon is "null". The
        // mention then always uses challengeToUserName and challengeToUserId from the response.
        String anon=""+getIntent().getStringExtra("isAnon");
        String nickName;
        if(anon.equals("yes")){
            nickName="@匿名必友:";
            activity_release_zhiyi_nickName.setTag("");
        }else{
            nickName="@"+rdata.get("challengeToUserName")+":";
            // The tag holds the user id that the nickname click passes to ActivityHomePage. It is
            // empty when anonymous.
            activity_release_zhiyi_nickName.setTag(""+rdata.get("challengeToUserId"));
        }
        activity_release_zhiyi_nickName.setText(nickName);
        List pushContent= (List) rdata.get("pushContent");
        if(pushContent==null){
            pushContent=new ArrayList();
        }
        // The editor text and its spans come from pushContent through AppUtil and are rebuilt into
        // a SpannableString, so links or mentions reappear as spans and not as plain text.
        String text= AppUtil.getFirstTextContent(pushContent);
        List spans=AppUtil.getFirstTextSpans(pushContent);
        SpannableString ss=AppUtil.getSpannableStringBySpansTwo(activity,spans,text,activity_release_zhiyi_content);
        activity_release_zhiyi_content.setText(ss);
        if(pushContent!=null){
            List imgList=new ArrayList();
            List videoList=new ArrayList();
            List audioList=new ArrayList();
            // Sorts the parts by type into images, videos and audio. Text parts were already read
            // above, and other types are ignored.
            for(int i=0;i<pushContent.size();i++){
                Map content= (Map) pushContent.get(i);
                String type=""+content.get("type");
                if(type.equals("type_img")){
                    imgList.add(content);
                }else if(type.equals("type_video")){
                    videoList.add(content);
                }else if(type.equals("type_audio")){
                    audioList.add(content);
                }
            }
            ///图片处理
            if(imgList.size()!=0){
                // Each img_info map is tagged "type_img" in place, the tag the container and its
                // click listener expect. The container's items are then replaced by these maps.
                List temp=new ArrayList();
                for(int i=0;i<imgList.size();i++){
                    Map map= (Map) imgList.get(i);
                    Map imgInfo= (Map) map.get("img_info");
                    imgInfo.put("type","type_img");
                    temp.add(imgInfo);
                }
                activity_release_zhiyi_mc.clearData();
                activity_release_zhiyi_mc.addAll(temp);
                activity_release_zhiyi_mc.getAdapter().notifyDataSetChanged();
                setMCVisibility();
            }
            ///视频处理
            if(videoList.size()!=0){
                activity_release_video_fl.setVisibility(View.VISIBLE);
                // Only the first video is used. videoMap takes its video_info as is, so release
                // and saveDraft send the loaded video back unchanged unless it is deleted.
                Map map= (Map) videoList.get(0);
                Map videoInfo= (Map) map.get("video_info");
                String videoUrl=""+videoInfo.get("video_url");
                videoMap=videoInfo;
                // The size comes from video_width and video_height cast to Integer. Any exception
                // while reading them or sizing the player is caught and ignored, leaving the
                // player at its layout size.
                try{
                    VideoUtil.VideoInfo vi=new VideoUtil.VideoInfo(
                            (Integer) videoInfo.get("video_width"),
                            (Integer) videoInfo.get("video_height"),0,0);
                    VideoUtil.setPlayViewSize(vi,activity_release_playerView,mScreenWidth);
                }catch (Exception e){

                }
                videoConfig.setPlayerStyleNotitleNoback();
                // The cover is loaded from video_thumb into an ImageView built in code, which the
                // player options use as the preview before playback.
                ImageView coverImageView=new ImageView(activity);
                GlideUtil.setNormalBmp_fitCenter(activity,""+videoInfo.get("video_thumb"),coverImageView,true);
                initPlayer(activity_release_playerView, videoConfig.getVideoOptionsInPage(videoUrl,coverImageView,""));
                videoConfig.setPlayerStyleNotitleNoback();
            }
            ///音频处理
            if(audioList.size()!=0){
                // Only the first audio part is used. this.audioList is the field, while the bare
                // audioList above is a local list of the same name that shadows it, so the
                // qualifier matters.
                Map map= (Map) audioList.get(0);
                Map audioInfo= (Map) map.get("audio_info");
                String time=""+audioInfo.get("audio_length");
                String url=""+audioInfo.get("audio_url");
                Map audioMap=new HashMap();
                audioMap.put("time",time);
                audioMap.put("url",url);
                this.audioList.clear();
                this.audioList.add(audioMap);
                AdapterAudio adapterAudio = new AdapterAudio(activity, this.audioList);
                activity_release_zhiyi_voice_rv.setAdapter(adapterAudio);
                adapterAudio.setOnVoiceClick(new AdapterAudio.OnVoiceClick() {
                    @Override
                    public void onClick(String url) {
                        // A stored url without an http prefix is treated as relative and gets
                        // Upload.getAudioDomain() in front before playback.
                        if(!url.startsWith("http")){
                            url = Upload.getAudioDomain() + url;
                        }
                        activity_release_zhiyi_audioPlayerview.playAudio(url, audioMap, adapterAudio, 0);
                    }
                });
            }
        }
        // Checked against the raw response. Draft data names this value challengeRootId, so the
        // row is hidden there only if the response also carries rootChallengeId.
        if(rdata.get("rootChallengeId")!=null){
            ll_discuss.setVisibility(View.GONE);
        }
        // Autosave starts only once the loaded content is on screen, so the first save cannot send
        // an empty editor over the loaded draft.
        timeDown();
    }
    /**
     * Relies on setFieldData having set from. Creates audioList, which voice, release, canSave and
     * setEditData's audio branch all use. In new-post mode it builds the source display and the
     * mention and starts autosave; edit and draft mode do this in setEditData.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ReleaseUtil.checkReleasePermission(activity,"challenge",null);
        KeyBoardUtil.setKeyboard(activity);
        audioList=new ArrayList();
        activity_release_zhiyi_audioPlayerview.setActivity(this);
        FragmentAudio fragmentAudio=new FragmentAudio();
        activity_release_zhiyi_audioPlayerview.setFragmentAudioIn_initData(fragmentAudio);
        if(!from.equals("3")&&!from.equals("4")){
            // Regroups the source: non-image parts keep their order, and all images go into one
            // trailing item with an IMG_LIST. Example: [text, imgA, imgB, audio] becomes [text,
            // audio, {type_img, IMG_LIST:[A,B]}]. The trailing item is added even when IMG_LIST is
            // empty.
            List src=JsonHelper.getInstance().jsonToList(getIntent().getStringExtra("data"));
            List newSrc=new ArrayList();
            if(src!=null){
                List imgList=new ArrayList();
                for(int i=0;i<src.size();i++){
                    Map item= (Map) src.get(i);
                    String type=""+item.get("type");
                    if(type.equals("type_img")){
                        imgList.add((Map) item.get("img_info"));
                    }else{
                        newSrc.add(item);
                    }
                }
                Map imgItem=new HashMap();
                imgItem.put("type","type_img");
                imgItem.put("IMG_LIST",imgList);
                newSrc.add(imgItem);
                AdapterRichShowImges adapterRichShowImges = new AdapterRichShowImges(activity, newSrc);
                activity_release_zhiyi_src_rv.setAdapter(adapterRichShowImges);

                // Only showInZhiYi puts "flag". A value of "0" shows tv_del in place of the source
                // list; the showInGuandian paths give "null", so the source stays visible.
                String flag=""+getIntent().getStringExtra("flag");
                L.i("====2============"+flag);
                if("0".equals(flag)){
                    tv_del.setVisibility(View.VISIBLE);
                    activity_release_zhiyi_src_rv.setVisibility(View.GONE);
                }else{
                    tv_del.setVisibility(View.GONE);
                    activity_release_zhiyi_src_rv.setVisibility(View.VISIBLE);
                }

            }
            String anon=""+getIntent().getStringExtra("isAnon");
            String nickName;
            // "yes" shows a fixed anonymous mention with an empty tag, so the nickname click does
            // nothing. Otherwise userName and userId from the intent are used.
            if(anon.equals("yes")){
                nickName="@匿名必友:";
                activity_release_zhiyi_nickName.setTag("");
            }else{
                nickName="@"+getIntent().getStringExtra("userName")+":";
                activity_release_zhiyi_nickName.setTag(""+getIntent().getStringExtra("userId"));
            }
            activity_release_zhiyi_nickName.setText(nickName);
            timeDown();
        }
    }

    /**
     * Total time is Integer.MAX_VALUE ms, about 24.8 days, with a 30000 ms interval. Android's
     * CountDownTimer calls onTick right after start and then every 30 s. Each tick calls
     * saveDraft(false), which sends nothing while canSave is false and stays silent on failure.
     */
    private void timeDown() {
        //定时保存草稿
        countDownTimer=new CountDownTimer(Integer.MAX_VALUE,30000) {
            @Override
            public void onTick(long l) {
                saveDraft(false);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Visibility follows getPureList(). The add tile is hidden once more than 8 items are present,
     * i.e. at 9, the same total as the image picker's limit in selectMedia.
     */
    private void setMCVisibility() {
        List pureList=activity_release_zhiyi_mc.getPureList();
        // With no real items the container is hidden, its add tile included. New images then come
        // only through the image or meme buttons.
        if(pureList==null||pureList.size()==0){
            activity_release_zhiyi_mc.setVisibility(View.GONE);
        }else{
            activity_release_zhiyi_mc.setVisibility(View.VISIBLE);
            List list=activity_release_zhiyi_mc.getPureList();
            if(list.size()>8){
                activity_release_zhiyi_mc.setAddVisibility(false);
            }else{
                activity_release_zhiyi_mc.setAddVisibility(true);
            }
        }
    }

    /**
     * Request code 1 is the image picker and 2 the video picker, both started by selectMedia.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==RESULT_OK){
            // The picked images are uploaded first, and only the uploaded results are tagged
            // "type_img" and added. On failure nothing is added and a toast is shown.
            Upload.uploadImgs(this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List src) {
                    for(int i=0;i<src.size();i++){
                        Map item= (Map) src.get(i);
                        item.put("type","type_img");
                    }
                    activity_release_zhiyi_mc.addAll(src);
                    activity_release_zhiyi_mc.getAdapterImgVideo().notifyDataSetChanged();
                    setMCVisibility();
                }

                @Override
                public void onFail(Object src) {
                    ToastUtil.showToast("图片上传失败");
                }
            });
        }else if(requestCode==2&&resultCode==RESULT_OK){
            if(data!=null){
                List<String> videoList= Matisse.obtainPathResult(data);
                // Only a single selected path is handled. The preview is built from the local file
                // at once: its size comes from the file, and its first frame is extracted into the
                // "firstImgOfVideo" external files directory. All of this happens before the
                // upload ends.
                if(videoList.size()==1){

                    activity_release_video_fl.setVisibility(View.VISIBLE);
                    String path=videoList.get(0);
                    VideoUtil.VideoInfo videoInfo=VideoUtil.getVideoInfo(path);
                    VideoUtil.setPlayViewSize(videoInfo,activity_release_playerView,mScreenWidth);
                    ImageView coverImageView=new ImageView(activity);
                    GlideUtil.setNormalBmp_fitCenter(activity,VideoUtil.getFirstImgFromVideo(path,getExternalFilesDir("firstImgOfVideo").getPath()),coverImageView,true);
                    initPlayer(activity_release_playerView, videoConfig.getVideoOptionsInPage(path,coverImageView,""));
                    videoConfig.setPlayerStyleNotitleNoback();
                    // videoMap is set only when the upload returns exactly one result. Until then
                    // release and saveDraft send no video, even though the preview is visible. A
                    // failed upload removes the preview through delVideo.
                    Upload.uploadVideo(this, path, new Upload.OnResult() {
                        @Override
                        public void onSuccess(List list) {
                            if(list.size()==1)videoMap=(Map) list.get(0);
                        }

                        @Override
                        public void onFail(Object msg) {
                            delVideo();
                            ToastUtil.showToast("视频上传失败");
                        }
                    }, true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id=view.getId();
        switch(id) {
            case R.id.activity_release_zhiyi_back:
                showSaveDialog();
                break;
            case R.id.activity_release_zhiyi_release:
                release();
                break;
            case R.id.activity_release_zhiyi_oper_video:
                selectMedia("video");
                break;
            case R.id.activity_release_zhiyi_oper_voice:
                voice();
                break;
            case R.id.activity_release_zhiyi_oper_img:
                selectMedia("img");
                break;
            case R.id.activity_release_zhiyi_oper_gif:
                // MemeUtil adds the chosen memes straight into the container. The callback only
                // refreshes container and add-tile visibility.
                MemeUtil.getInstance().showMemeDialog(activity, activity_release_zhiyi_mc, new MemeUtil.OnAddMemeSuccessListener() {
                    @Override
                    public void onSuccess(List selectedList, MediaContainer mc) {
                        setMCVisibility();
                    }
                });
                break;
            case R.id.activity_release_zhiyi_oper_link:
                showLinkDialog(null,null);
                break;
            case R.id.activity_release_zhiyi_oper_zhuanfa_ll:
                checked=!checked;
                setZhuanFaState();
                break;
            case R.id.activity_release_video_delrl:
                delVideo();
                break;
            case R.id.activity_release_zhiyi_nickName:
                // Anonymous mentions are not clickable. Otherwise the tag set alongside the
                // nickname gives the user id for the home page.
                String anon=""+getIntent().getStringExtra("isAnon");
                if(anon.equals("yes")){
                    return;
                }
                ActivityHomePage.show(activity,activity_release_zhiyi_nickName.getTag()+"");
                break;
            // Both sides go through checkedStatus first. A blocked change returns before any state
            // or icon changes.
            case R.id.ll_discuss_left:
                if(checkedStatus())return;
                speechPositionStatus="1";
                tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.gx);
                tv_zhiyi_fandui.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);

                break;
            case R.id.ll_discuss_right:
                if(checkedStatus())return;
                speechPositionStatus="2";
                tv_zhiyi_zhichi.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
                tv_zhiyi_fandui.setBackgroundResource(R.mipmap.gx);
                break;
        }
    }

    /**
     * Returns true (change blocked, with a toast) unless no side is set yet or
     * speechPositionIsCancel is true. Example: opened with flag "1" and speechPositionIsCancel
     * false, both taps are blocked. Starting from "null", the first tap sets "1" or "2" and later
     * taps are blocked. An empty string counts as already set here.
     */
    private boolean checkedStatus(){
        if("null".equals(speechPositionStatus)||speechPositionIsCancel){
            return false;
        }else{
            ToastUtil.showToast("不能变心哟");
            return true;
        }
    }
    /**
     * Hides the keyboard and asks for RECORD_AUDIO and storage permissions. When granted, the
     * record dialog opens; when denied, a toast asks for the permissions. A recording with time
     * under 10 is rejected before upload.
     */
    private void voice() {
        new InputManager(activity).hideSoftInput();
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                new RecordVoiceUtil().showVoiceDialog(activity,new RecordVoiceUtil.OnVoiceResult() {
                    @Override
                    public void onResult(String filePath, int time) {
                        if(time<10){
                            ToastUtil.showToast("录音时间必须大于10秒");
                            return;
                        }
                        Upload.uploadAudio(activity,filePath, new QiNiuYunUploadHelper.OSSListResultListener() {
                            @Override
                            public void onGetTokenError() {
                                ToastUtil.showToast("上传失败:获取token错误");
                            }

                            @Override
                            public void onSuccess(List<Map> urlList) {
                                // Only a single uploaded result is used. The stored url is the
                                // audio domain plus the returned path, so it already starts with
                                // the domain. The clear() replaces any earlier recording, keeping
                                // at most one.
                                if(urlList.size()==1){
                                    Map resultMap=urlList.get(0);
                                    Map audioInfo=new HashMap();   //定义一个新的map，用来装audio_info
                                    audioInfo.put("audio_url",Upload.getAudioDomain()+resultMap.get("url"));
                                    audioInfo.put("audio_length",time);
                                    Map content=new HashMap();
                                    content.put("type","type_audio");
                                    content.put("audio_info",audioInfo);
                                    Map audioMap=new HashMap();
                                    audioMap.put("time",time);
                                    audioMap.put("url",Upload.getAudioDomain()+resultMap.get("url"));
                                    audioList.clear();
                                    audioList.add(audioMap);
                                    AdapterAudio adapterAudio = new AdapterAudio(activity,audioList);
                                    activity_release_zhiyi_voice_rv.setAdapter(adapterAudio);
                                    adapterAudio.setOnVoiceClick(new AdapterAudio.OnVoiceClick() {
                                        @Override
                                        public void onClick(String url) {
                                            if(!url.startsWith("http")){
                                                url = Upload.getAudioDomain() + url;
                                            }
                                            activity_release_zhiyi_audioPlayerview.playAudio(url, audioMap, adapterAudio, 0);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onFail(List<Map> successList, List<Map> failList) {
                                // The toast lists the failed maps. audioList is left as it was, so
                                // an earlier recording stays.
                                ToastUtil.showToast("上传失败:"+failList);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                });
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                ToastUtil.showToast("请开启录音权限和读写内存卡权限");
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void setZhuanFaState() {
        if(checked){
            activity_release_zhiyi_oper_zhuanfa_tv.setBackgroundResource(R.mipmap.gx);
        }else{
            activity_release_zhiyi_oper_zhuanfa_tv.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
        }
    }

    /**
     * Clearing videoMap keeps the video out of release and saveDraft. Playback is stopped before
     * the frame is hidden.
     */
    private void delVideo() {
        videoMap=null;
        activity_release_playerView.stopPlay();
        activity_release_video_fl.setVisibility(View.GONE);
    }
    /**
     * Null name and url open the link dialog with nothing filled in. ReleaseUtil gets the content
     * field so it can work on it.
     */
    private void showLinkDialog(String name,String url) {
        ReleaseUtil.showLinkDialog(activity,name,url,activity_release_zhiyi_content);
    }
    /**
     * Example: with 4 images present, the picker allows 9-4 = 5 more. Videos are picked one at a
     * time.
     */
    private void selectMedia(String type){
        switch(type){
            case "img":
                // Images: up to the 9 in total less those already present, request code 1. Video:
                // one, request code 2. Both are handled in onActivityResult.
                ImgSelector.select(activity, MimeType.ofImage(), true,true, false, 9-activity_release_zhiyi_mc.getPureList().size(), 1);
                break;
            case "video":
                ImgSelector.select(activity, MimeType.ofVideo(), true, true, false, 1, 2);
                break;
        }
    }
    /**
     * Validates the input, builds the request map and pushContent, and posts to the edit or
     * publish endpoint. A post against a speech must have a side chosen; a post against another
     * challenge sends rootChallengeId and parentChallengeId instead.
     */
    private void release() {
        if("null".equals(speechPositionStatus)&&challengeType.equals("0")){
            ToastUtil.showToast("请选择支持还是反对");
            return;
        }
        Map map=askServer.getUserId();
        map.put("challengeType",challengeType);
        map.put("speechId",speechId);
        if(challengeType.equals("0")){
            map.put("positionStatus",speechPositionStatus);
        }else if(challengeType.equals("1")){
            map.put("rootChallengeId",rootChallengeId);
            map.put("parentChallengeId",parentChallengeId);
        }
        List pushContent=new ArrayList();
        List<Map> spans=null;
        // Edit mode reads spans with getEditTextSpansExactEnds and all other modes with
        // getEditTextSpans. saveDraft always uses the Two variant.
        if(from.equals("3")){
            spans=new SpanUtil().getEditTextSpansExactEnds(activity_release_zhiyi_content);
        }else{
            spans=new SpanUtil().getEditTextSpans(activity_release_zhiyi_content);
        }
        String text=activity_release_zhiyi_content.getText().toString();
        // The text part is added only for non-empty text. Its spans are sent as a list of maps
        // next to the plain string.
        if(!TextUtils.isEmpty(text)){
            Map content=new HashMap();
            content.put("type","type_text");
            content.put("text_content",text);
            content.put("text_spans",spans);
            pushContent.add(content);
        }
        //语音录制
        if(audioList.size()!=0){
            // audio_length is sent as a string here, whatever type the recording stored.
            Map audioMap= (Map) audioList.get(0);
            Map audioInfo=new HashMap();
            audioInfo.put("audio_url",""+audioMap.get("url"));
            audioInfo.put("audio_length",""+audioMap.get("time"));
            Map content=new HashMap();
            content.put("type","type_audio");
            content.put("audio_info",audioInfo);
            pushContent.add(content);
        }
        if(videoMap!=null){
            Map content=new HashMap();
            content.put("type","type_video");
            content.put("video_info",videoMap);
            pushContent.add(content);
        }
        // Every container item, meme or not, becomes a type_img part. Only non-meme items count
        // toward realImgs for the checks below.
        List src=activity_release_zhiyi_mc.getPureList();
        List realImgs=new ArrayList();
        if(src!=null){
            for(int i=0;i<src.size();i++){
                Map item= (Map) src.get(i);
                Map content=new HashMap();
                content.put("type","type_img");
                content.put("img_info",item);
                pushContent.add(content);
                if(!MemeUtil.isMeme(item)){
                    realImgs.add(content);
                }
            }
        }
        //检测
        if(text.trim().equals("")&&realImgs.size()==0&&audioList.size()==0){
            ToastUtil.showToast("请输入内容");
            return;
        }
        if(realImgs.size()!=0&&text.trim().equals("")){
            ToastUtil.showToast("请输入内容");
            return;
        }
        if(audioList.size()!=0&&text.trim().equals("")){
            ToastUtil.showToast("请输入内容");
            return;
        }

        AppUtil.removeEndSpace(pushContent);
        map.put("pushContent",pushContent);
        inputManager.hideSoftInput(100);
        String url="";
        // Only edit mode uses editChallengeById with id=challengeId. New posts and draft mode
        // ("4") both publish through pushChallenge, and the quoted text, when present, goes as
        // commentQuoteText.
        switch (from){
            case "3":
                url="/challenge/editChallengeById";
                map.put("id",challengeId);
                break;
            default:
                if(getIntent().getStringExtra("referenceText")!=null&&!TextUtils.isEmpty(""+getIntent().getStringExtra("referenceText"))){
                    map.put("commentQuoteText",""+getIntent().getStringExtra("referenceText"));
                }
                url="/challenge/pushChallenge";
                break;
        }
        // AppUtil.delDraft runs only once the request returns status 200.
        // The release button stays disabled while the request is in flight. It is enabled again on
        // a transport failure or a non-200 status; on 200 the screen returns RESULT_OK and closes.
        disabled(activity_release_zhiyi_release);
        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + url,
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call,e,response);
                        enabled(activity_release_zhiyi_release);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // draftId may still be null in new-post mode if no autosave has
                            // succeeded yet.
                            AppUtil.delDraft(activity,draftId);
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            enabled(activity_release_zhiyi_release);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /*
    *
    * 保存确认提示框
    * */
    public void showSaveDialog(){
        // Nothing worth keeping (see canSave) closes the screen at once. Otherwise the user
        // chooses between discarding and saving a draft, or dismisses the dialog and stays.
        if(canSave()){
            DiyDialog.show(this,R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View dialogView, final DiyDialog dialog) {
                    //提示标题/取消/确认
                    BaseTextView dialog_alert_title=dialogView.findViewById(R.id.dialog_alert_title);
                    BaseTextView dialog_alert_no=dialogView.findViewById(R.id.dialog_alert_no);
                    BaseTextView dialog_alert_ok=dialogView.findViewById(R.id.dialog_alert_ok);
                    TextView dialog_invite_close=dialogView.findViewById(R.id.dialog_invite_close);
                    dialog_invite_close.setVisibility(View.VISIBLE);
                    dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    //提示标题
                    dialog_alert_title.setText("你还有未发布的讨论，是否保存草稿？");
                    //不保存
                    dialog_alert_no.setText("不保存");
                    //保存
                    dialog_alert_ok.setText("保存");

                    // The 50dp paddings push the two button labels toward the middle of the
                    // dialog.
                    dialog_alert_no.setPadding(ScreenUtil.dp2dx(activity,50),0,0,0);
                    dialog_alert_ok.setPadding(0,0,ScreenUtil.dp2dx(activity,50),0);

                    dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Discarding deletes the autosaved draft, except in draft mode, where
                            // the draft the user opened is kept.
                            if(!from.equals("4")){
                                    AppUtil.delDraft(activity, draftId);
                            }
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // saveDraft(true) finishes the screen itself on success and shows the
                            // error on failure, so the dialog only dismisses here.
                            saveDraft(true);
                        }
                    });
                }
            },true);
        }else{

            finish();
        }
    }
    /*
    *
    * 点击返回键保存确认提示框
    * */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }
    /**
     * The result depends only on the text: "\n \n" trims to "" and returns false, while
     * "hi\nthere" becomes "hithere" and returns true. Once that check passes the text is
     * non-empty, so the final check cannot return false. Media without text never makes the screen
     * savable.
     */
    private boolean canSave(){
        List pushContent=new ArrayList();
        String text=activity_release_zhiyi_content.getText().toString();
        String newStr=text.trim().replaceAll("\n","");
        if(TextUtils.isEmpty(newStr)){
            return false;
        }
        if(audioList.size()!=0){
            Map audioMap= (Map) audioList.get(0);
            Map audioInfo=new HashMap();
            audioInfo.put("audio_url",""+audioMap.get("url"));
            audioInfo.put("audio_length",""+audioMap.get("time"));
            Map content=new HashMap();
            content.put("type","type_audio");
            content.put("audio_info",audioInfo);
            pushContent.add(content);
        }


        List src=activity_release_zhiyi_mc.getPureList();
        if(src!=null){
            for(int i=0;i<src.size();i++){
                Map item= (Map) src.get(i);
                Map content=new HashMap();
                content.put("type","type_img");
                content.put("img_info",item);
                pushContent.add(content);
            }
        }
        if(pushContent.size()==0){
            if(text.equals("")){
                return false;
            }
        }
        return true;
    }
    /**
     * needFinish is true from the dialog and false from the timer. Timer saves report nothing and
     * never close the screen. The content always starts with a type_text part, non-empty by
     * canSave, followed by audio, video and all container items, memes included.
     */
    private void saveDraft(boolean needFinish) {
        if(!canSave()){
            return;
        }
        Map map=askServer.getUserId();
        map.put("speechId",speechId);
        map.put("challengeType",challengeType);
        if(challengeType.equals("0")){
            map.put("positionStatus",speechPositionStatus);
        }else if(challengeType.equals("1")){
            map.put("rootChallengeId",rootChallengeId);
            map.put("parentChallengeId",parentChallengeId);
        }
        List pushContent=new ArrayList();
        // Spans are read with getEditTextSpansExactEnds in every mode, whereas release picks its
        // span reader by mode.
        List<Map> spans=new SpanUtil().getEditTextSpansExactEnds(activity_release_zhiyi_content);
        String text=activity_release_zhiyi_content.getText().toString();
        Map content=new HashMap();
        content.put("type","type_text");
        content.put("text_content",text);
        content.put("text_spans",spans);

        pushContent.add(content);

        //语音录制
        if(audioList.size()!=0){
            Map audioMap= (Map) audioList.get(0);
            Map audioInfo=new HashMap();
            audioInfo.put("audio_url",""+audioMap.get("url"));
            audioInfo.put("audio_length",""+audioMap.get("time"));
            Map audioPart=new HashMap();
            audioPart.put("type","type_audio");
            audioPart.put("audio_info",audioInfo);
            pushContent.add(audioPart);
        }
        if(videoMap!=null){
            Map videoPart=new HashMap();
            videoPart.put("type","type_video");
            videoPart.put("video_info",videoMap);
            pushContent.add(videoPart);
        }
        List src=activity_release_zhiyi_mc.getPureList();
        if(src!=null){
            for(int i=0;i<src.size();i++){
                Map item= (Map) src.get(i);
                Map imagePart=new HashMap();
                imagePart.put("type","type_img");
                imagePart.put("img_info",item);
                pushContent.add(imagePart);
            }
        }
        map.put("pushContent",pushContent);
        Map draftBoxInfo=new HashMap();
        // The post map is nested under pushChallengeContentDTO, together with draftId and dataType
        // "challenge", so a draft holds the same fields release would send.
        draftBoxInfo.put("pushChallengeContentDTO",map);
        draftBoxInfo.put("draftId",draftId);
        draftBoxInfo.put("dataType","challenge");
        // challengeId is the literal "null" when no extra was given. In that case dataId is not
        // sent.
        if(!TextUtils.isEmpty(challengeId)&&!"null".equals(challengeId)){
            draftBoxInfo.put("dataId",challengeId);
        }
        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/mydraftbox/saveMyDraftBoxByParam",
                draftBoxInfo, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // Only an interactive save shows the network error. An autosave failure
                        // goes unnoticed, and the next tick tries again.
                        if(needFinish){
                            onFailer(call,e,response);
                        }
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map r=objToMap(apiResultEntity.getData());
                            // A null data map returns before the id is stored, so even an
                            // interactive save then leaves the screen open.
                            if(r==null)return;
                            // The stored id goes into every later save and into release's
                            // delDraft. If the response lacks draftId, the ""+ makes it "null".
                            draftId=""+r.get("draftId");
                            L.i("=========="+draftId+"============");
                            if(needFinish){
                                ToastUtil.showToast("保存成功");
                                finish();
                            }
                        }else if(needFinish){
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic ticks so saveDraft is no longer called for a finished screen.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
