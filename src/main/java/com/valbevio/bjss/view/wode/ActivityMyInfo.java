/*
 * Shows a profile screen, either for the signed-in user (no biyouId extra) or for another user
 * named by biyouId. Each onResume calls getData, whose response setData stores in infoMao, isEdit
 * and editDay and renders into the lists behind the about, mood and grid adapters; the own profile
 * also loads one page through getHaoqi. Tapping tv_xin_bg posts a toggle through
 * setInquisitiveness, and toastDialog then calls getData again so the screen matches the server. A
 * head image change runs permission request, ImgSelector, compression, then either a direct GIF
 * upload or a UCrop crop and upload, and ends in setIconToServer.
 */
package com.valbevio.bjss.view.wode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAboutMe;
import com.valbevio.bjss.adapter.AdapterHaoqi;
import com.valbevio.bjss.adapter.AdapterMood;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.activity.ActivityAddMood;
import com.valbevio.bjss.im.activity.ChatActivity;
import com.valbevio.bjss.im.activity.TheContactActivity;
import com.valbevio.bjss.img_crop.ImgCropHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.ActivityCreateTheImg;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * activity, askServer, page and the helpers objToMap, objToList, apiNotDone and onFailer are not
 * declared in this class, so they are inherited from BaseActivity.
 */
public class ActivityMyInfo extends BaseActivity {

    private RecyclerView activity_wonder_my_rv,activity_about_my_rv,activity_mood_my_rv;
    private RelativeLayout rl_yx_my,rl_wonder_more;
    private BaseTextView btv_no_haoqi,btv_no_xx,btv_hq_num,btv_private_chat,item_fr_name,item_fr_age,btv_haoqi_mynum,btv_no_mood;
    private ImageView img_edt_info,img_biyou_head,tv_xin_bg;
    private LinearLayout ll_you,ll_edit_info;
    private AdapterAboutMe adapterAboutMe;
    private AdapterMood adapterMood;
    private RelativeLayout rl_my_addmood,ui_header_titleBar_rightrl;
    /**
     * These lists are created once in initData and handed to the adapters, so they are cleared and
     * refilled in place rather than replaced. Otherwise the adapters would keep rendering the old
     * lists. list holds tag maps and also plain strings: the "-1001" marker or a placeholder
     * sentence.
     */
    private List list,moodList,hqList;
    private AdapterHaoqi adapterHaoqi;
    /**
     * Holds the small and big URLs of the last uploaded head image; setIconToServer reads
     * imgurlsmall from it, so it must be filled before that call.
     */
    private Map imgMap;
    /**
     * Empty or null means the own profile. getStringExtra returns null when no extra was passed,
     * and TextUtils.isEmpty treats null as empty, so both cases take the own-profile branches.
     */
    private String biyouId = "";
    /**
     * Copied from the latest getData response; until that arrives isEdit is false and editDay is
     * empty, so early taps only show the waiting toast.
     */
    private boolean isEdit = false;
    /**
     * Last info map from the server; it stays null until the first successful getData, which is
     * why the chat and tv_xin_bg handlers return early on null.
     */
    private Map infoMao = null;
    private String editDay = "";

    private TextView tv_xj_show;
    private EllipsizeEndTextView activity_biyou_content_des;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myinfo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the title bar click is set here; it opens the contact list.
        setTitleParams("", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TheContactActivity.show(activity,false);
            }
        });
        tv_xin_bg = findViewById(R.id.tv_xin_bg);
        img_biyou_head = findViewById(R.id.img_biyou_head);
        item_fr_name = findViewById(R.id.item_fr_name);
        item_fr_age = findViewById(R.id.item_fr_age);
        btv_no_xx = findViewById(R.id.btv_no_xx);
        ll_you = findViewById(R.id.ll_you);
        ll_edit_info = findViewById(R.id.ll_edit_info);
        btv_private_chat = findViewById(R.id.btv_private_chat);
        btv_no_haoqi = findViewById(R.id.btv_no_haoqi);
        activity_about_my_rv = findViewById(R.id.activity_about_my_rv);
        activity_mood_my_rv = findViewById(R.id.activity_mood_my_rv);
        activity_wonder_my_rv = findViewById(R.id.activity_wonder_my_rv);
        rl_yx_my = findViewById(R.id.rl_yx_my);
        rl_wonder_more = findViewById(R.id.rl_wonder_more);
        btv_hq_num = findViewById(R.id.btv_hq_num);
        btv_haoqi_mynum = findViewById(R.id.btv_haoqi_mynum);
        img_edt_info = findViewById(R.id.img_edt_info);
        rl_my_addmood = findViewById(R.id.rl_my_addmood);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        tv_xj_show = findViewById(R.id.tv_xj_show);
        activity_biyou_content_des = findViewById(R.id.activity_biyou_content_des);
        btv_no_mood = findViewById(R.id.btv_no_mood);

        // Wrapping rows let tags of different widths flow left to right and continue on a new line
        // instead of being forced into fixed columns.
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(activity);
        //设置主轴排列方式
        flexboxLayoutManager1.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager1.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager1.setAlignItems(AlignItems.STRETCH);
        activity_about_my_rv.setLayoutManager(flexboxLayoutManager1);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        activity_mood_my_rv.setLayoutManager(flexboxLayoutManager);

        // Three columns with pageSize 3 in getHaoqi means one page fills exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3,GridLayoutManager.VERTICAL,false);
        activity_wonder_my_rv.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        btv_private_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(infoMao==null)return;
                // The +"" turns a missing map value into the string "null" instead of throwing, so
                // a bad response still opens the chat with that text.
                ChatActivity.actionStart(activity,infoMao.get("biyouHuanxinId")+"",1,infoMao.get("biyouName")+"");
            }
        });
        rl_wonder_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityInqui.show(activity);
            }
        });
        ll_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing is allowed only when the server sent isEdit true; otherwise the toast
                // shows how many days remain, taken from editDay.
                if(isEdit){
                    ActivityCreateTheImg.show(activity,true);
                }else{
                    ToastUtil.showToast("还有"+editDay+"天才能修改");
                }
            }
        });
        btv_no_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityImgfriends.show(activity);
            }
        });
        img_biyou_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEdit){
                    changeIcon();
                }else{
                    ToastUtil.showToast("还有"+editDay+"天才能修改");
                }
            }
        });
        // Opens the add-mood screen with an empty argument; returning triggers onResume, which
        // reloads the mood list.
        rl_my_addmood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddMood.show(activity,"");
            }
        });
        tv_xin_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(infoMao==null)return;
                setInquisitiveness(infoMao);
            }
        });
    }

    /**
     * Chooses the operation from the current logUserCuriousType: "0" or "2" sends add, and any
     * other value, such as "1" or "3", sends cancel. This matches setData, where "1" and "3" draw
     * the filled icon. For example, type "2" posts operateType=add, and after the server answers,
     * toastDialog refreshes the screen so the next tap sends cancel.
     */
    public void setInquisitiveness(Map obj){
        StatService.onEvent(activity,"10006","[好奇]",1);
        // The map returned by getUserId is the request body; the extra keys are added to it before
        // posting.
        Map m = askServer.getUserId();
        m.put("biyouId",obj.get("biyouId")+"");
        // Appending "" compares the value as text, so a numeric 0 and the string "0" both match,
        // and null becomes "null", which selects cancel.
        if("0".equals(obj.get("logUserCuriousType")+"")||
                "2".equals(obj.get("logUserCuriousType")+"")){
            m.put("operateType","add");//add:添加;cancel:取消
        }else{
            m.put("operateType","cancel");//add:添加;cancel:取消
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/biyou/curiosityBiyouById", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity api = (ApiResultEntity) obj;
                // On OK the data map, when present, goes to toastDialog. Status 693 means the
                // user's level is too low and opens the upgrade dialog. The else-if keeps
                // apiNotDone from also running for OK or 693.
                if(api.getStatus()==AskServer.OK){
                    Map objMap = objToMap(((ApiResultEntity)obj).getData());
                    if(objMap!=null){
                        toastDialog(objMap);
                    }
                }
                if(api.getStatus()==693){
                    toastUpgradeVip(objToMap(((ApiResultEntity)obj).getData()));
                }else if(api.getStatus()!=AskServer.OK){
                    apiNotDone(api);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * Fills the title with the level number from biyouLevel. Both buttons dismiss the dialog
     * first; only the member button then opens ActivityMembers.
     */
    private void toastUpgradeVip(Map<String,Object> objMap) {
        DiyDialog.show(activity, R.layout.dialog_upgrade_vip, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_fr_cancel = view.findViewById(R.id.dialog_fr_cancel);
                BaseTextView dialog_fr_vip = view.findViewById(R.id.dialog_fr_vip);
                BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
                dialog_bj_show_title.setText("好奇该必友需要升级到V"+objMap.get("biyouLevel")+"等级或\n开启会员模式哦");
                dialog_fr_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_fr_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        },false);
    }

    /**
     * Reads the response fields once as strings; im_id and im_name are read but not used further
     * in this method.
     */
    private void toastDialog(Map objMap) {
        String popCuriosityStatus = objMap.get("popCuriosityStatus")+"";
        String logUserCuriousType = objMap.get("logUserCuriousType")+"";
        String im_id = objMap.get("biyouHuanxinId")+"";
        String im_name = objMap.get("biyouName")+"";
        // A dialog appears only when popCuriosityStatus is "0". Type "3" shows the mutual message,
        // and any other type shows the waiting message; both use the same dismiss label.
        if("0".equals(popCuriosityStatus)){
            DiyDialog.show(activity, R.layout.dialog_inquisitiveness, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View view, DiyDialog diyDialog) {
                    BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
                    BaseTextView dialog_status = view.findViewById(R.id.dialog_status);
                    if("3".equals(logUserCuriousType)){
                        dialog_bj_show_title.setText("您与对方双向好奇，可以聊天啦～");
                        dialog_status.setText("已阅");
                    }else{
                        dialog_bj_show_title.setText("等待对方好奇您之后就可以开启聊天咯");
                        dialog_status.setText("已阅");
                    }
                    dialog_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            diyDialog.dismiss();
                        }
                    });
                }
            },true);
        }
        // Runs whether or not the dialog appeared, so the icon, counts and chat button always
        // reflect the server state after a toggle.
        getData();
    }

    /**
     * Requests storage and camera permissions together; the first callback continues to the picker
     * and the second only shows a toast, so a refusal ends the flow.
     */
    private void changeIcon(){
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                selectIcon();
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                ToastUtil.showToast("请开启读写内存卡和相机权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private void selectIcon() {
        // The picked image comes back through onActivityResult, which reads it with
        // Matisse.obtainPathResult under request code 0.
        ImgSelector.select(activity, MimeType.ofImage(),false,true,false,1,0);
    }

    /**
     * Handles two stages of the head image flow: request code 0 delivers the picked image, and
     * UCrop.REQUEST_CROP delivers the cropped one. Other request codes are only passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0 && resultCode == RESULT_OK){
            if(data!=null){
                List<String> imgUriPaths = Matisse.obtainPathResult(data);
                AppUtil.getIsUpdateGif(activity);
                ImgCompressHelper.compressImgs(this, imgUriPaths, new ImgCompressHelper.OnCompressCompleteListener() {
                    @Override
                    public void OnCompressComplete(List<File> files) {
                        // A null or empty compression result ends the flow silently; only the
                        // first file is used, since one image is picked.
                        if(files==null||files.size()==0)return;
                        Uri startUri = Uri.fromFile(files.get(0));
                        File f = files.get(0);
                        // GIFs skip cropping and are uploaded as they are, but only when the
                        // stored isUploadGig flag is true; otherwise a toast says membership or
                        // tasks are needed.
                        if(f.getPath().toLowerCase().endsWith("gif")){
                            if(new SPUtil(activity).getValue("isUploadGig",false)){
                                List<String> path = new ArrayList<>();
                                List<File> file = new ArrayList<>();
                                path.add(f.getPath());
                                file.add(f);
                                Upload.uploadImgs(activity, AskServer.getInstance(activity), path, file, new QiNiuYunUploadHelper.OSSListResultListener() {
                                    @Override
                                    public void onGetTokenError() {
                                        ToastUtil.showToast("上传失败:获取token错误");
                                    }

                                    @Override
                                    public void onSuccess(List<Map> list) {
                                        // Only a result with exactly one entry is accepted. The
                                        // stored URLs are the small domain plus url2 and the big
                                        // domain plus url1, then setIconToServer sends the small
                                        // one.
                                        if(list.size()==1){
                                            Map map = list.get(0);
                                            imgMap = new HashMap();
                                            imgMap.put("imgurlsmall",Upload.getImgSmallDomain()+map.get("url2")+"");
                                            imgMap.put("imgurlbig", Upload.getImgBigDomain()+map.get("url1")+"");
                                            setIconToServer();
                                        }
                                    }

                                    @Override
                                    public void onFail(List<Map> mapsucc, List<Map> mapfaile) {
                                        ToastUtil.showToast("上传失败:"+mapfaile);
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }
                                });
                            }else{
                                ToastUtil.showToast("开通会员或者点亮任务才能上传GIF图");
                            }
                        }else{
                            // Each crop writes to a new file named by the current time in
                            // milliseconds inside the app's external img_crop_temp folder. The 9
                            // by 9 ratio makes the crop square.
                            Uri desUri =  Uri.fromFile(new File(activity.getExternalFilesDir("img_crop_temp"), System.currentTimeMillis() + ".jpg"));
                            ImgCropHelper.start(activity, UCrop.REQUEST_CROP, startUri, desUri, 9, 9, createOptions());
                        }
                    }
                });
            }
        }else if(requestCode == UCrop.REQUEST_CROP){
            if(resultCode==RESULT_OK){
                // Non-GIF images arrive here after cropping; the output path is wrapped as both a
                // path list and a file list because uploadImgs takes both.
                Uri resultUri = UCrop.getOutput(data);
                List<String> imgUriPaths = new ArrayList<>();
                List<File> files = new ArrayList<>();
                imgUriPaths.add(resultUri.getPath());
                files.add(new File(resultUri.getPath()));
                Upload.uploadImgs(activity, AskServer.getInstance(activity), imgUriPaths, files, new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> list) {
                        // Same single-result rule and URL building as the GIF branch, so both
                        // branches finish in setIconToServer.
                        if(list.size()==1){
                            Map map = list.get(0);
                            imgMap = new HashMap();
                            imgMap.put("imgurlsmall",Upload.getImgSmallDomain()+map.get("url2")+"");
                            imgMap.put("imgurlbig", Upload.getImgBigDomain()+map.get("url1")+"");
                            setIconToServer();
                        }
                    }

                    @Override
                    public void onFail(List<Map> mapsucc, List<Map> mapfaile) {
                        ToastUtil.showToast("上传失败:"+mapfaile);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }else if(resultCode==UCrop.RESULT_ERROR){
                final Throwable cropError = UCrop.getError(data);
                ToastUtil.showToast("剪裁失败:"+cropError);
            }
        }
    }

    /**
     * The edit endpoint is sent the new headImage together with the cover, name and description
     * copied from infoMao, so those fields are posted with their current values. A null
     * description is sent as an empty string rather than "null". If infoMao is still null, only
     * headImage is added.
     */
    private void setIconToServer() {
        Map m = askServer.getUserId();
        m.put("headImage",imgMap.get("imgurlsmall"));
        if(infoMao!=null) {
            m.put("image", "" + infoMao.get("biyouCover"));
            m.put("biyouName", "" + infoMao.get("biyouName"));
            if(infoMao.get("biyouDescr")!=null) {
                m.put("biyouDescr", "" + infoMao.get("biyouDescr"));
            }else{
                m.put("biyouDescr", "");
            }
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/biyou/editBiyouInfoByToken", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity api = (ApiResultEntity) obj;
                if(api.getStatus()==AskServer.OK){
                    // On success the new image is loaded into the view from imgMap directly,
                    // without calling getData.
                    GlideUtil.setRoundBmp_centerCrop(activity,imgMap.get("imgurlsmall"),img_biyou_head,true);
                }else{
                    apiNotDone(api);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * Styles the crop screen with the cheng color for status bar and toolbar. The frame and inner
     * grid are turned off, the dimmed area is white with a circular cutout, and free-style
     * cropping is off, so the aspect ratio passed to ImgCropHelper.start holds.
     */
    public UCrop.Options createOptions() {
        UCrop.Options options = new UCrop.Options();
        int statusBar = getResources().getColor(R.color.cheng);
        int toolbarColor = getResources().getColor(R.color.cheng);

        options.setStatusBarColor(statusBar);
        options.setToolbarColor(toolbarColor);
        options.setShowCropFrame(false);//不显示矩形边框
        options.setCropFrameColor(Color.GREEN);//边框颜色
        options.setCropFrameStrokeWidth(5);//边框宽度
        options.setShowCropGrid(false);//内方格
        options.setCropGridColor(Color.GREEN);
        options.setCropGridColumnCount(5);
        options.setCropGridRowCount(5);
        options.setCropGridStrokeWidth(5);
        options.setHideBottomControls(false);//不隐藏下边控制栏
        options.setFreeStyleCropEnabled(false);//不允许自由拖动裁剪框
        options.setDimmedLayerColor(Color.WHITE);
        options.setCircleDimmedLayer(true);
        return options;
    }

    /**
     * Pass an empty string or null as biyouId to open the own profile; any other value opens that
     * user's profile.
     */
    public static void show(Context activity,String biyouId){
        Intent intent = new Intent(activity,ActivityMyInfo.class);
        intent.putExtra("biyouId",biyouId);
        activity.startActivity(intent);
    }

    /**
     * Creates the backing lists and adapters before any request can return, so setData and
     * setHqData always have adapters to notify.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        hqList = new ArrayList();
        moodList = new ArrayList();
        adapterAboutMe = new AdapterAboutMe(activity,list);
        adapterMood = new AdapterMood(activity,moodList);
        activity_about_my_rv.setAdapter(adapterAboutMe);
        activity_mood_my_rv.setAdapter(adapterMood);
        adapterHaoqi = new AdapterHaoqi(activity,hqList);
        activity_wonder_my_rv.setAdapter(adapterHaoqi);

        biyouId = getIntent().getStringExtra("biyouId");
    }

    /**
     * Runs on every return to the screen, for example after editing or adding a mood elsewhere, so
     * data is reloaded each time. Only the own profile loads the grid and shows its more button;
     * another user's profile shows ll_you instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        if(TextUtils.isEmpty(biyouId)){
            getHaoqi();
            rl_wonder_more.setVisibility(View.VISIBLE);
        }else{
            ll_you.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for one page of three entries using the inherited page value; the response data is read
     * as a list and passed to setHqData.
     */
    private void getHaoqi() {
        Map m = askServer.getUserId();
        m.put("currentPage",page);
        m.put("pageSize",3);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/biyou/getCuriosityUserListByPage", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity api = (ApiResultEntity) obj;
                if(api.getStatus()==AskServer.OK){
                   List list = objToList(((ApiResultEntity)obj).getData());
                   setHqData(list);
                }else{
                    apiNotDone(api);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * A null list changes nothing, and an empty list shows the empty label. Otherwise every
     * entry's curUserList is appended to hqList, and the total count label is read from the first
     * entry only. For example, two entries with two users each give four grid items.
     */
    private void setHqData(List list) {
        if(list==null)return;
        if(list.size()>0){
            hqList.clear();
            for(int i=0;i<list.size();i++){
                Map map = (Map) list.get(i);
                List lst = (List) map.get("curUserList");
                if(lst==null)return;
                if(lst.size()>0){
                    hqList.addAll(lst);
                }
            }
            Map map = (Map) list.get(0);
            btv_haoqi_mynum.setText("谁好奇我（"+map.get("curiosityTotalCount")+"）");
            adapterHaoqi.notifyDataSetChanged();
            btv_no_haoqi.setVisibility(View.GONE);
        }else{
            btv_no_haoqi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends biyouId as it stands, so an empty or null id asks the server for the own profile.
     */
    private void getData() {
        Map m = askServer.getUserId();
        m.put("biyouId",biyouId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/biyou/getBiyouBasicInfo", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity api = (ApiResultEntity) obj;
                if(api.getStatus()==AskServer.OK){
                    Map objMap = objToMap(((ApiResultEntity)obj).getData());
                    setData(objMap);
                }else{
                    apiNotDone(api);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * A null map leaves the screen as it was. Otherwise the whole map is stored in infoMao for
     * later clicks and setIconToServer, before any rendering.
     */
    private void setData(Map map) {
        if(map==null)return;
        infoMao = map;
        isEdit = (boolean) map.get("isEdit");
        editDay = map.get("editDay")+"";
        img_edt_info.setVisibility(View.VISIBLE);
        tv_xj_show.setVisibility(View.VISIBLE);
        btv_hq_num.setText(map.get("curiousCount")+"好奇");
        List<Map> lists= (List<Map>) map.get("imageWords");
        GlideUtil.setRoundBmp_centerCrop(activity,map.get("biyouHeadImage"),img_biyou_head,true);
        item_fr_name.setText(map.get("biyouName")+"");
        // Builds the subtitle from whatever fields exist. For example, age 22, a constellation and
        // a region with famousType "1" give "22 · constellation · region · 名校". An empty result
        // hides the subtitle view.
        StringBuffer sb = new StringBuffer();
        if(map.get("biyouAge")!=null){
            sb.append(map.get("biyouAge")+" \u00B7 ");
        }
        if(map.get("biyouConstellation")!=null){
            sb.append(map.get("biyouConstellation")+" \u00B7 ");
        }
        if(map.get("biyouRigion")!=null){
            sb.append(map.get("biyouRigion")+"");
        }
        if(!"0".equals(map.get("famousType")+"")){
            sb.append(" \u00B7 名校");
        }
        if(sb.toString().length()>0) {
            item_fr_age.setText(sb);
        }else{
            item_fr_age.setVisibility(View.GONE);
        }
        // Without imageWords the method stops here, so moods, tags, description, chat button and
        // icon keep their previous state.
        if(lists==null)return;
        // Both lists are cleared before refilling because onResume calls getData again, and
        // appending without clearing would duplicate entries.
        list.clear();
        moodList.clear();
        // A null or empty mood list shows the add button on the own profile and the empty label on
        // another profile. When moods exist, the own profile gets a leading entry with isAdd
        // "1001", each real mood is tagged "1002", and its id is collected for the adapter. For
        // example, two moods on the own profile give three entries.
        List<Map> moo = (List<Map>) map.get("moodModelList");
        //社交状态
        if(moo==null){
            if(TextUtils.isEmpty(biyouId)){
                btv_no_mood.setVisibility(View.GONE);
                rl_my_addmood.setVisibility(View.VISIBLE);
            }else{
                btv_no_mood.setVisibility(View.VISIBLE);
                rl_my_addmood.setVisibility(View.GONE);
            }
        }else {
            if (moo.size() > 0) {
                List<Map> mls = new ArrayList();
                List<String> ids = new ArrayList();
                if (TextUtils.isEmpty(biyouId)) {
                    Map mm = new HashMap();
                    mm.put("isAdd", "1001");
                    mls.add(mm);
                }
                for (int i = 0; i < moo.size(); i++) {
                    Map s = moo.get(i);
                    // This writes isAdd into the maps from the response itself, so infoMao's mood
                    // entries carry the tag too.
                    s.put("isAdd", "1002");
                    mls.add(s);
                    ids.add(s.get("id") + "");
                }
                moodList.addAll(mls);
                adapterMood.setIds(ids);
                adapterMood.notifyDataSetChanged();

                btv_no_mood.setVisibility(View.GONE);
                rl_my_addmood.setVisibility(View.GONE);
            }else{
                if(TextUtils.isEmpty(biyouId)){
                    btv_no_mood.setVisibility(View.GONE);
                    rl_my_addmood.setVisibility(View.VISIBLE);
                }else{
                    btv_no_mood.setVisibility(View.VISIBLE);
                    rl_my_addmood.setVisibility(View.GONE);
                }
            }
        }

        // The own profile shows at most ten tags plus a trailing "-1001" marker. For example,
        // twelve tags give ten plus the marker (eleven entries), and four tags give five. With no
        // tags, the empty hint appears only when there is also no description.
        if(TextUtils.isEmpty(biyouId)){
            if(lists.size()>0) {
                if(lists.size()>=10){
                    for(int i=0;i<10;i++){
                        list.add(lists.get(i));
                    }
                    list.add("-1001");
                }else if(lists.size()>0&&lists.size()<10){
                    list.addAll(lists);
                    list.add("-1001");
                }
                adapterAboutMe.notifyDataSetChanged();
                btv_no_xx.setVisibility(View.GONE);
            }else{
                if(map.get("biyouDescr")==null) {
                    btv_no_xx.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Another user's profile shows every tag, or one placeholder sentence when there are
            // none, and shows the chat button only when chatBtnStatus is "2".
            if(lists.size()>0){
                list.addAll(lists);
            }else{
                list.add("该必友有点懒哦~");
            }
            adapterAboutMe.notifyDataSetChanged();
            if("2".equals(map.get("chatBtnStatus")+"")){
                btv_private_chat.setVisibility(View.VISIBLE);
            }else{
                btv_private_chat.setVisibility(View.GONE);
            }
        }

        // The description is shown through AppUtil.setEllText when present and hidden when the key
        // is null.
        if(map.get("biyouDescr")!=null) {
            AppUtil.setEllText(activity, map.get("biyouDescr")+"", activity_biyou_content_des);
            activity_biyou_content_des.setVisibility(View.VISIBLE);
        }else{
            activity_biyou_content_des.setVisibility(View.GONE);
        }

        // Types "3" and "1" draw the filled icon; these are the same types for which
        // setInquisitiveness sends cancel.
        if("3".equals(map.get("logUserCuriousType")+"")||
                "1".equals(map.get("logUserCuriousType")+"")) {
            tv_xin_bg.setBackground(getResources().getDrawable(R.mipmap.ic_haoqi_ye));
        }else{
            tv_xin_bg.setBackground(getResources().getDrawable(R.mipmap.ic_haoqi_no));
        }
    }

    /**
     * Left empty; this screen fills its fields in initData and setData.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

}
