/*
 * Collects a report (a reason chosen on a second screen, up to 200 characters of text and picked
 * images) and posts it to one of four server paths chosen by intent extras. Tapping the reason row
 * opens ActivityJubaoReason with request code 0; its result fills the reason view's text and tag.
 * Image picks come back under request code 1 and are handed to Upload into the media container.
 * The header button calls save, which reads the tag, text and uploaded image list, then keeps the
 * header button disabled until the request completes.
 */
package com.valbevio.bjss.view.jubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityJubao extends BaseActivity {

    private LinearLayout activity_jubao_reason_ll;
    /**
     * The text shows the chosen reason's name and the tag holds its id; save reads only the tag,
     * which stays null until a reason is returned.
     */
    private BaseTextView activity_jubao_reason_tv;
    private BaseEditText activity_jubao_et;
    private BaseTextView activity_jubao_tnum;
    private MediaContainer activity_jubao_mc;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jubao);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand header action is the submit button; save later disables and re-enables it
        // by its view id.
        setTitleParams("\u4e3e\u62a5", "\u63d0\u4ea4", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        activity_jubao_reason_ll=findViewById(R.id.activity_jubao_reason_ll);
        activity_jubao_reason_tv=findViewById(R.id.activity_jubao_reason_tv);
        activity_jubao_tnum=findViewById(R.id.activity_jubao_tnum);
        activity_jubao_et=findViewById(R.id.activity_jubao_et);
        activity_jubao_mc=findViewById(R.id.activity_jubao_mc);
        activity_jubao_mc.setShowAdd(true);
        // Night mode swaps only the add-tile icon; the delete icon is the same in both modes.
        if(spUtil.getIsNight()){
            activity_jubao_mc.setAddResId(R.mipmap.jiahao7_16);
        }else {
            activity_jubao_mc.setAddResId(R.mipmap.jiahao7_15);
        }
        activity_jubao_mc.setShowDelIcon(true);
        activity_jubao_mc.setDelResId(R.mipmap.shanchu7_15);
        //设置最大长度
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        // Caps input at 200 characters, the same limit the counter in bindListener displays.
        activity_jubao_et.setFilters(filters);
        activity_jubao_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer container, List list, int position, Map map) {
                // The add tile is marked with type "type_add" and opens the picker; any other tile
                // opens a preview of that item.
                if(map.get("type").equals("type_add")){
                    selectImg();
                }else {
                    container.showMedia(list,position,map);
                }
            }

            @Override
            public void onLongItemClick(MediaContainer container, List list, int position, Map map) {

            }

            @Override
            public void onDelete(MediaContainer container, List list, Map map) {
                // Removal is left to the container itself.
                container.delMedia(list,map);
            }
        });
    }
    private void selectImg(){
        // Free slots are 9 minus the images already held, e.g. 4 held lets the picker take 5; at 9
        // only a toast is shown.
        if ((9 - activity_jubao_mc.getPureList().size()) == 0) {
            ToastUtil.showToast("\u6700\u591a\u9009\u62e99\u4e2a\u7167\u7247\u54e6");
        } else {
            InputManager inputManager = new InputManager(activity);
            // Hides the keyboard before the picker opens.
            inputManager.hideSoftInput(50);
            // The last argument is 1, and onActivityResult sends request code 1 results to
            // Upload.uploadImgs.
            ImgSelector.select(activity, MimeType.ofImage(), true,
                    true, false, 9 - activity_jubao_mc.getPureList().size(), 1);
        }
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Routes taps on the reason row to onClick below.
        setClickListener(activity_jubao_reason_ll,true);
        //文本输入监听
        activity_jubao_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt on every change from the field's full length, e.g. 37 characters shows
                // "37/200".
                activity_jubao_tnum.setText(activity_jubao_et.getText().length()+"/200");

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.activity_jubao_reason_ll){
            chooseReason();
        }
    }

    //选择举报理由
    private void chooseReason() {
        Intent intent=new Intent(activity,ActivityJubaoReason.class);
        // Request code 0 is what onActivityResult matches to read the picked reason.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reason arrives as JSON under "data"; prefixing "" turns a missing name or id into
        // the string "null", which save treats as no reason.
        if(requestCode==0&&resultCode==RESULT_OK){
            String dataStr=data.getStringExtra("data");
            Map map=JsonHelper.getInstance().jsonToMap(dataStr);
            activity_jubao_reason_tv.setText(""+map.get("name"));
            activity_jubao_reason_tv.setTag(""+map.get("id"));
        }else if(requestCode==1&&resultCode==RESULT_OK){
            // Request code 1 carries picked images, which are uploaded and added to the media
            // container.
            Upload.uploadImgs(ActivityJubao.this, data, activity_jubao_mc, true);
        }
    }



    /**
     * Sets no boolean flag, so save falls through to the aimType/aimId branch; the other show
     * methods each set one flag that selects their own path.
     */
    public static void show(Activity activity,String type,String id){
        Intent intent = new Intent(activity, ActivityJubao.class);
        intent.putExtra("aimType",type);
        intent.putExtra("aimId",id);
        activity.startActivity(intent);
    }
    public static void showWhispers(Activity activity,String whisperConnId){
        Intent intent = new Intent(activity, ActivityJubao.class);
        intent.putExtra("whisperConnId",whisperConnId);
        intent.putExtra("isWhispers",true);
        activity.startActivity(intent);
    }
    public static void showScoop(Activity activity, String dialogId){
        Intent intent = new Intent(activity, ActivityJubao.class);
        intent.putExtra("dialogId",dialogId);
        intent.putExtra("isScoop",true);
        activity.startActivity(intent);
    }
    public static void showVoiceRoom(Activity activity,String roomId){
        Intent intent = new Intent(activity, ActivityJubao.class);
        intent.putExtra("roomId",roomId);
        intent.putExtra("isRoom",true);
        activity.startActivity(intent);
    }
    private void save() {
        String str_content = activity_jubao_et.getText().toString();
        // Concatenating with "" turns a null tag into "null", which the check below rejects like
        // an empty one.
        String reason=""+activity_jubao_reason_tv.getTag();
        List imgList = Upload.getSmallImgList(activity_jubao_mc);
        String aimId=getIntent().getStringExtra("aimId");

        if(reason.equals("")||reason.equals("null")){
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u4e3e\u62a5\u7c7b\u578b");
            return;
        }
        // The request body starts from the map askServer.getUserId returns, and the
        // target-specific and report fields are added to it.
        Map map=askServer.getUserId();
        String url="";
        // Flags are checked in this order, so if more than one were set the first match decides
        // the path and id key.
        if(getIntent().getBooleanExtra("isScoop", false)){
            map.put("dialogId",getIntent().getStringExtra("dialogId"));
            url="/biyouBubble/bubbleReportInfoById";
        }else if(getIntent().getBooleanExtra("isWhispers", false)){
                map.put("whisperConnId",getIntent().getStringExtra("whisperConnId"));
                url="/whisper/whisperReportInfoById";
        } else if(getIntent().getBooleanExtra("isRoom", false)){
            map.put("roomId",getIntent().getStringExtra("roomId"));
            url="/agoraRadio/audioReport";
        }else {
            // aimId is added only when present, while aimType is always put, even as null.
            if(aimId!=null){
                map.put("aimId",aimId);
            }
            String type=getIntent().getStringExtra("aimType");
            map.put("aimType",type);
            url="/myaceauth/reportById";
        }
        // These three fields go with every path; reportUrl carries the list Upload.getSmallImgList
        // returns for the container.
        map.put("reportType", reason);
        map.put("reportReason", str_content);
        map.put("reportUrl", imgList);
        // The button stays disabled until complete re-enables it, so repeat taps cannot send the
        // report again meanwhile.
        disabled(findViewById(R.id.ui_header_titleBar_rightrl));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro+url, map, null, new AskServer.OnResult() {

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call,e,response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity entity = (ApiResultEntity) o;
                        // Only the OK status closes the screen; other statuses go to apiNotDone
                        // and the form stays filled.
                        if(entity.getStatus()==AskServer.OK){
                            ToastUtil.showToast("\u4e3e\u62a5\u6210\u529f\uff01");
                            finish();
                        }else {
                            apiNotDone(entity);
                        }
                    }
                    @Override
                    public void complete() {
                        // Re-enables the submit button that was disabled before the request.
                        enabled(findViewById(R.id.ui_header_titleBar_rightrl));
                    }

                }, 0);
    }

}
