/*
 * Provides an in-page comment composer that switches between a collapsed reply bar and an expanded
 * editor, and publishes text with mentions, one image and one uploaded voice clip to the server.
 * init(activity) must run first: it inflates the layout, binds every click to onClick and installs
 * a TextWatcher. The watcher both drives @-mention search through getFriends and saves the draft
 * on each edit into a local table keyed by articalId, parentCommentId and reply type "0". A draft
 * is restored 500 ms after init or whenever setParentCommentId runs. The send button chooses
 * release() or releaseSystem() from the string `type`; each disables the button until its request
 * completes.
 */
package com.valbevio.bjss.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterCommSelectFriends;
import com.valbevio.bjss.adapter.AdapterXunSiFriend;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.audio.AudioPlayManager;
import com.valbevio.bjss.audio.IAudioPlayListener;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.db.CommentDbHelper;
import com.valbevio.bjss.db.CommentEnter;
import com.valbevio.bjss.db.CommentsDao;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.span.XClickableSpan;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.util.RecordVoiceUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.home.detail.ActivityInfoComment;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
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
 * layout_comment_widget_ll is the collapsed bar and layout_comment_widget_fl the expanded editor;
 * setShowState, setSystem and setDescribe decide which one is visible. Every view field stays null
 * until init(activity) has run, so most public methods must not be called before it.
 */
public class CommentView extends RelativeLayout implements View.OnClickListener {
    private BaseTextView fragment_detail_lunti_money_tv;
    private LinearLayout fragment_detail_lunti_money_ll;
    private ImageView img_bi;
    private TextView tv_ms;
    //请求选择图片标识
    private OnCommentResultListener onCommentResultListener;
    /**
     * When set, keyboard hiding is aimed at this helper's dialog, detail() dismisses it, and after
     * a meme is added the keyboard is not reopened.
     */
    private BottomSheetDialogHelper bottomSheetDialogHelper;
    /**
     * Passed to ImgSelector as the request code; the host activity must forward onActivityResult
     * to handleOnActivityResult, or picked images are never uploaded.
     */
    public static int COMMENT_VIEW_REQUEST_IMG = 10001;
    /**
     * Request code for the full-screen editor opened by detail(); handleOnActivityResult matches
     * it but takes no action for it.
     */
    public static int COMMENT_VIEW_REQUEST_BIGPAGE = 10002;
    /**
     * Repost toggle from the zhuanfa button; release() sends it as isreplay "1" or "0", and
     * detail() passes it as the "zhuanfa" extra.
     */
    private boolean checked = false;
    /**
     * Chooses the publish route: "25", "62" and "30" go to releaseSystem with 1, 2 and 3. In
     * release(), "-1"/"0", "-3"/"3" and "-2"/"2" each pick an endpoint; any other value leaves the
     * endpoint path empty.
     */
    private String type = "";
    /**
     * The "headphoto" entry is read when tipping, and the map is checked with
     * AppUtil.checkOperatePermission before the collapsed bar expands; while it is null, tipping
     * shows an error toast.
     */
    private Map articalMap = null;
    /**
     * When true, the collapsed bar will not expand until articalMap has been set.
     */
    private boolean needCheckArticalMap = false;
    /**
     * First part of the draft key, and the target id that release() sends as picId, articleId or
     * speechId, depending on type.
     */
    private String articalId = "";//稿纸rootId
    private String replayUserId = "";
    private String replayUserName = "";
    /**
     * Sent as rootCommentId. Together with parentCommentId it decides whether the repost option is
     * shown: it is shown when parentCommentId is empty or equal to this value.
     */
    private String firstLevelCommentId = "";//1级评论
    /**
     * Second part of the draft key, so a reply to each comment keeps a separate draft; release()
     * sends "" when it is empty or the string "null".
     */
    private String parentCommentId = "";
    //想思特有参数
    private String replayXunsiId = "";
    private String replaytype = "";
    //评论引用标志的参数
    private String referenceText = "";
    private boolean showZanShang = false;

    /**
     * When false, showKeyBoard does nothing, and a tap on the collapsed bar shows showMsg as a
     * toast; setSystem and setDescribe then skip focusing the input.
     */
    private boolean isComment = true;//是否允许评论权限
    private String showMsg;
    //支持调起的views
    private Activity activity;
    private FrameLayout layout_comment_widget_fl;
    private LinearLayout layout_comment_widget_ll;
    private RelativeLayout layout_comment_widget_fangda_rl;
    private RelativeLayout layout_comment_widget_fabu_rl;
    private RelativeLayout layout_comment_widget_img_rl;
    private RelativeLayout layout_comment_editor_audio;
    private ImageView item_comment_voice_img;
    private RelativeLayout item_comment_voice_rl;
    private ImageView item_comment_voice_del;
    private BaseTextView item_comment_voice_time;
    private RelativeLayout layout_comment_widget_link_rl;
    private LinearLayout activity_release_zhiyi_oper_gif;
    private MediaContainer layout_comment_widget_mc;
    private BaseEditText layout_comment_widget_et;
    private LinearLayout layout_comment_widget_btnll;
    private BaseTextView layout_comment_widget_replayUserTv;
    private BaseTextView layout_comment_widget_toReplay;
    private TextView tv_fabu;
    /**
     * 控制转发显示与否
     **/
    private LinearLayout layout_comment_widget_zhuanfa_ll;
    private BaseTextView layout_comment_widget_zhuanfa_tv;
    //拾起@
    private RecyclerView rv_friends_select;
    private LinearLayout activity_release_xunsi_oper_aite;
    private AdapterCommSelectFriends adapterCommSelectFriends;
    private List listFriends;
    /**
     * Set to true when the meme button is tapped. It goes back to false only after a meme is added
     * with no bottom sheet, 10 ms later, when the keyboard is reopened.
     */
    private boolean isChooseGifBiaoqing = false;
    public boolean isChooseGifBiaoqing() {
        return isChooseGifBiaoqing;
    }

    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hides tv_ms and shows img_bi with a round, center-cropped image whose URL comes from
     * SPUtil.getHeadImgUrl(); needs init first.
     */
    public void setmCommentImgDetail( String headUrl) {
        tv_ms.setVisibility(GONE);
        img_bi.setVisibility(VISIBLE);
        GlideUtil.setRoundBmp_centerCrop(activity,
                new SPUtil(activity).getHeadImgUrl(), img_bi, true);
    }

    public void setChooseGifBiaoqing(boolean chooseGifBiaoqing) {
        isChooseGifBiaoqing = chooseGifBiaoqing;
    }

    public boolean isShowZanShang() {
        return showZanShang;
    }

    /**
     * Stores the flag, and when the tip row already exists also sets its visibility. Before init
     * only the flag is kept, and init does not apply it. The flag also decides whether the editor
     * reopens 500 ms after an image upload.
     */
    public void setShowZanShang(boolean showZanShang) {
        this.showZanShang = showZanShang;
        if (fragment_detail_lunti_money_ll != null) {
            if (showZanShang) {
                fragment_detail_lunti_money_ll.setVisibility(VISIBLE);
            } else {
                fragment_detail_lunti_money_ll.setVisibility(GONE);
            }
        }
    }

    /**
     * No null check, so this throws if it is called before init.
     */
    public void setZanShangString(String money) {
        fragment_detail_lunti_money_tv.setText(money);
    }

    /**
     * Order matters here. Views are looked up, then the media container and the suggestion list
     * are set up, clicks are bound, and the TextWatcher is added. Draft restore is posted last,
     * with a 500 ms delay, so that setArticalId or setParentCommentId called right after init are
     * in place before the draft query.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // Inflated with no parent, so it is attached below with addView; as a result the root's
        // own layout attributes are not applied against this RelativeLayout.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_widget, null);
        fragment_detail_lunti_money_ll = linearLayout.findViewById(R.id.fragment_detail_lunti_money_ll);
        fragment_detail_lunti_money_tv = linearLayout.findViewById(R.id.fragment_detail_lunti_money_tv);
        btv_reference = linearLayout.findViewById(R.id.btv_reference);
        item_comment_voice_time = linearLayout.findViewById(R.id.item_comment_voice_time);
        item_comment_voice_del = linearLayout.findViewById(R.id.item_comment_voice_del);
        item_comment_voice_article = linearLayout.findViewById(R.id.item_comment_voice_article);
        item_comment_voice_rl = linearLayout.findViewById(R.id.item_comment_voice_rl);
        layout_comment_widget_btnll = linearLayout.findViewById(R.id.layout_comment_widget_btnll);

        layout_comment_widget_toReplay = linearLayout.findViewById(R.id.layout_comment_widget_toReplay);//回复的人
        layout_comment_widget_et = linearLayout.findViewById(R.id.layout_comment_widget_et);//评论内容
        tv_ms = linearLayout.findViewById(R.id.tv_ms);
        img_bi = linearLayout.findViewById(R.id.img_bi);
        activity_release_zhiyi_oper_gif = linearLayout.findViewById(R.id.activity_release_zhiyi_oper_gif);//表情按钮
        layout_comment_widget_fangda_rl = linearLayout.findViewById(R.id.layout_comment_widget_fangda_rl);
        layout_comment_widget_fabu_rl = linearLayout.findViewById(R.id.layout_comment_widget_fabu_rl);
        layout_comment_widget_img_rl = linearLayout.findViewById(R.id.layout_comment_widget_img_rl);//选择图片按钮
        layout_comment_widget_link_rl = linearLayout.findViewById(R.id.layout_comment_widget_link_rl);
        layout_comment_editor_audio = linearLayout.findViewById(R.id.layout_comment_editor_audio);
        item_comment_voice_img = linearLayout.findViewById(R.id.item_comment_voice_img);

        activity_release_xunsi_oper_aite = linearLayout.findViewById(R.id.activity_release_xunsi_oper_aite);//选择回复人

        layout_comment_widget_zhuanfa_ll = linearLayout.findViewById(R.id.layout_comment_widget_zhuanfa_ll);//转发
        layout_comment_widget_zhuanfa_tv = linearLayout.findViewById(R.id.layout_comment_widget_zhuanfa_tv);
        tv_fabu = linearLayout.findViewById(R.id.tv_fabu);
        layout_comment_widget_fl = linearLayout.findViewById(R.id.layout_comment_widget_fl);
        layout_comment_widget_ll = linearLayout.findViewById(R.id.layout_comment_widget_ll);//回复评论
        layout_comment_widget_replayUserTv = linearLayout.findViewById(R.id.layout_comment_widget_replayUserTv);
        rv_friends_select = linearLayout.findViewById(R.id.rv_friends_select);
        layout_comment_widget_mc = linearLayout.findViewById(R.id.layout_comment_widget_mc);
        layout_comment_widget_mc.setShowAdd(false);
        layout_comment_widget_mc.setShowDelIcon(true);
        layout_comment_widget_mc.setDelResId(R.mipmap.shanchu7_15);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向滚动
        rv_friends_select.setLayoutManager(layoutManager);
        listFriends = new ArrayList();
        adapterCommSelectFriends = new AdapterCommSelectFriends(activity, listFriends);
        rv_friends_select.setAdapter(adapterCommSelectFriends);
        // Tapping a suggestion replaces the typed "@query" with a mention span, through
        // chooseFriend.
        adapterCommSelectFriends.setOnUserClickListener(new AdapterXunSiFriend.OnUserClickListener() {
            @Override
            public void onClick(Map map) {
                chooseFriend(map, layout_comment_widget_et);
            }
        });
        //视屏图片控件
        layout_comment_widget_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mc, List imgList, int position, Map currentMap) {
                mc.showMedia(imgList, position, currentMap);
            }

            // After a media item is removed, the bottom padding is recomputed so the editor
            // reserves space only for the rows of images that remain.
            @Override
            public void onDelete(MediaContainer mc, List imgList, Map currentMap) {
                mc.delMedia(imgList, currentMap);
                setEtPadding();
                setMCVisibility();
            }

            @Override
            public void onLongItemClick(MediaContainer mc, List list, int position, Map map) {

            }
        });
        addView(linearLayout);
        bindListener();
        // Applies the initial unchecked repost background, since checked starts as false.
        setZhuanFaState();

        // onTextChanged drives mention search, and afterTextChanged saves the draft. Any setText
        // on this input, including the clears after publishing or expanding, passes through here
        // as well.
        layout_comment_widget_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //charSequence 输入后字符串
                //i 起始光标
                //i2 输入数量
                try {
                    String content = charSequence.toString();
                    L.i("输入后字符串 [ " + charSequence.toString() + " ] 起始光标 [ " + i + " ] 输入数量 [ " + i2 + " ]");
                    // Example: typing "hi @" ends in '@', so the list loads with an empty key and
                    // search mode starts; the block below then runs in the same call with uName
                    // "". Typing on to "hi @al" gives uName "al" and a search for "al". Search
                    // mode lasts until chooseFriend resets it, and uses whatever follows the last
                    // '@'.
                    if (content.length() > 0) {
                        String lastWord = content.substring(content.length() - 1, content.length());
                        L.i("输入的最后一个字---" + lastWord);
                        if ("@".equals(lastWord)) {
                            getFriends("");
                            isSearchUser = true;
                        }
                        //取@符号后面的文字搜索用户
                        if (isSearchUser) {
                            uName = content.substring(content.lastIndexOf("@") + 1, content.length());
                            L.i("输入@后的字---" + uName);
                            getFriends(uName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
                //charSequence 输入前的字符串
                //i 起始编辑的位置
                System.out.println(charSequence.toString());
                L.i("输入前字符串 [ " + charSequence.toString() + " ]起始光标 [ " + i + " ]结束偏移量  [" + i2 + " ]");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //editable 最终显示在屏幕上
                L.i("输入结束后的内容为 [" + editable.toString() + " ] 即将显示在屏幕上");
                L.i("输入结束后的长度 [" + editable.length() + " ] 即将显示在屏幕上");
                // An empty input removes the stored draft row, and any non-empty input inserts or
                // updates it; so clearing the input after publishing also clears the draft.
                if (editable.length() == 0) {
                    delLocalData();//删除数据库数据
                }

                if (editable.length() > 0) {
                    operationDataBase();//保存到数据库
                }

            }
        });

        // A Handler made with no Looper posts to the calling thread's Looper, so init must run on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocalData();
            }
        }, 500);
    }

    /**
     * Restores a saved draft into the input: spans and text from the first text item, and at most
     * the first image. The caret is moved to the end. setText here fires the watcher, so the same
     * draft is written straight back, and again once its image is added.
     */
    private void setLocalData() {
        CommentsDao commentsDao = CommentDbHelper.getInstance(App.getInstance()).getCommentsDao();
        if (commentsDao == null) return;
        // The key is articalId, then parentCommentId or "" when it is empty, then reply type "0";
        // delLocalData and operationDataBase build the same key, so all three read or write the
        // same row.
        List<CommentEnter> enters = commentsDao.queryComment(articalId, StringUtil.isEmpty(parentCommentId) ? "" : parentCommentId, "0");
        L.i("本地库查询=setLocalData==" + enters.size());
        if (enters.size() > 0) {
            String commentString = enters.get(0).getContent();
            // Gson turns JSON objects inside a raw ArrayList into maps, which is the form the
            // AppUtil first-text and first-image helpers read.
            ArrayList list = new Gson().fromJson(commentString, ArrayList.class);
            SpannableString spannableString = AppUtil.getSpannableStringBySpans(activity,
                    AppUtil.getFirstTextSpans(list),
                    AppUtil.getFirstTextContent(list),
                    layout_comment_widget_et);
            layout_comment_widget_et.setText(spannableString);
            layout_comment_widget_et.setSelection(layout_comment_widget_et.getText().length());//光标移动最后一位
            if (AppUtil.getFirstImgMap(list) != null) {
                Map imgMap = AppUtil.getFirstImgMap(list);
                List imgList = new ArrayList();
                imgList.add(imgMap);
                layout_comment_widget_mc.addAll(imgList);
                layout_comment_widget_mc.getAdapter().notifyDataSetChanged();
                operationDataBase();//保存到数据库
            } else {
                List imgList = new ArrayList();
                layout_comment_widget_mc.addAll(imgList);
                layout_comment_widget_mc.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Deletes only when a row for the current key exists; the number of deleted rows is only
     * logged.
     */
    private void delLocalData() {
        CommentsDao commentsDao = CommentDbHelper.getInstance(App.getInstance()).getCommentsDao();
        if (commentsDao == null) return;
        List<CommentEnter> enters = commentsDao.queryComment(articalId, StringUtil.isEmpty(parentCommentId) ? "" : parentCommentId, "0");
        L.i("本地库查询===" + enters.size());
        if (enters.size() > 0) {
            boolean deleted = commentsDao.deleteComment(articalId, StringUtil.isEmpty(parentCommentId) ? "" : parentCommentId, "0") > 0;
            L.i("本地库删除===" + deleted);
        }
    }

    /**
     * Flipped by the playback callbacks: onStart sets it, and onStop or onComplete clear it.
     * onError leaves it as it was.
     */
    private boolean isPlay = false;

    /*-------------------------------评论录音-------------------------------------*/
    private ImageView item_comment_voice_article;

    /**
     * Allows only one clip: when audioMap is set it shows a toast and stops. Otherwise it hides
     * the keyboard, asks for RECORD_AUDIO and storage permissions, and shows the record dialog. A
     * clip shorter than 10 is rejected; a longer one is uploaded, and audioMap is built only after
     * the upload succeeds.
     */
    public void recordAudio() {
        if (audioMap != null) {
            ToastUtil.showToast("语音只能添加一个哦");
            return;
        }
        new InputManager(activity).hideSoftInput();
        PermissionHelper.requestRuntimePermission((FragmentActivity) activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object o) {
                new RecordVoiceUtil().showVoiceDialog(activity, new RecordVoiceUtil.OnVoiceResult() {
                    @Override
                    public void onResult(String path, final int duration) {
                        if (duration < 10) {
                            ToastUtil.showToast("录音时间必须大于10秒");
                            return;
                        }
                        Upload.uploadAudio(activity, path, new QiNiuYunUploadHelper.OSSListResultListener() {
                            @Override
                            public void onGetTokenError() {
                                ToastUtil.showToast("上传失败:获取token错误");
                            }

                            @Override
                            public void onSuccess(List<Map> imgMaps) {
                                // Exactly one uploaded result is accepted. For any other count
                                // nothing is shown and audioMap stays null, so recording can be
                                // tried again.
                                if (imgMaps.size() == 1) {
                                    Map imgMap = imgMaps.get(0);
                                    Map audioInfo = new HashMap();
                                    // audio_url is the uploaded address, the audio domain plus the
                                    // returned url; audio_path keeps the local file, which is what
                                    // playback uses.
                                    audioInfo.put("audio_url", Upload.getAudioDomain() + imgMap.get("url"));
                                    audioInfo.put("audio_length", duration);
                                    audioInfo.put("audio_path", path);
                                    audioMap = new HashMap();
                                    audioMap.put("type", "type_audio");
                                    audioMap.put("audio_info", audioInfo);
                                    item_comment_voice_del.setVisibility(VISIBLE);
                                    item_comment_voice_rl.setVisibility(VISIBLE);
                                    // Formats the duration as mm:ss. For example, 75 gives m = 1
                                    // and s = 15, so "01:15", and 605 gives "10:05"; minutes of 10
                                    // or more are not padded. If the value parses to 0, the time
                                    // label is left unchanged.
                                    String audioLengthStr = audioInfo.get("audio_length") + "";
                                    int audioLength = 0;
                                    if (!audioLengthStr.equals("") && !audioLengthStr.equals("null")) {
                                        try {
                                            audioLength = Integer.parseInt(audioLengthStr);
                                        } catch (Exception e) {
                                        }
                                        if (audioLength != 0) {
                                            int m = audioLength / 60;
                                            int s = audioLength % 60;
                                            String ss = s + "";
                                            if (ss.length() == 1) {
                                                ss = "0" + ss;
                                            }
                                            audioLengthStr = (m < 10 ? "0" + m : "" + m) + ":" + ss;
                                            item_comment_voice_time.setText(StringUtil.formatNull(audioLengthStr, "00:00", true));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(List<Map> successMaps, List<Map> failMaps) {
                                // The toast shows the failed maps in their toString form.
                                ToastUtil.showToast("上传失败:" + failMaps);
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
            public void onResult(Object o) {
                ToastUtil.showToast("请开启录音权限和读写内存卡权限");
            }
        }, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Saves the draft for the current key. An existing row is updated by its commentId with the
     * quote, the serialized content and today's date as yyyy.MM.dd; otherwise a new CommentEnter
     * is inserted with the same fields. Called from the watcher on every non-empty edit and after
     * an image upload.
     */
    private void operationDataBase() {
        CommentsDao commentsDao = CommentDbHelper.getInstance(App.getInstance()).getCommentsDao();
        if (commentsDao == null) return;
        List<CommentEnter> enters = commentsDao.queryComment(articalId, StringUtil.isEmpty(parentCommentId) ? "" : parentCommentId, "0");
        if (enters.size() > 0) {
            boolean b = commentsDao.updateComment(!TextUtils.isEmpty(getReferenceText()) ? getReferenceText() : "",
                    getCommentData(), DateUtil.getCurrentTime("yyyy.MM.dd"), enters.get(0).getCommentId() + "", "0") > 0;
            L.i("本地库修改成功" + b);
        } else {
            CommentEnter commentEnter = new CommentEnter();
            commentEnter.setTimeStamp(DateUtil.getCurrentTime("yyyy.MM.dd"));
            commentEnter.setReplyType(0);
            commentEnter.setRefreceStr(!TextUtils.isEmpty(getReferenceText()) ? getReferenceText() : "");
            commentEnter.setId(articalId);
            commentEnter.setContent(getCommentData());
            commentEnter.setParentCommentId(StringUtil.isEmpty(parentCommentId) ? "" : parentCommentId);
            long b = commentsDao.insert(commentEnter).get(0);
            L.i("本地库插入成功" + b);
        }
    }

    /**
     * format
     * [
     * {
     * "type":"type_text",
     * "text_spans":[],
     * "text_content":"这是输入框中的全部文字内容"
     * },
     * {
     * "type":"type_img",
     * "img_info":{}
     * }
     * ]
     */
    private String getCommentData() {
        // The text entry always comes first, even when empty, followed by one type_img entry per
        // media item. audioMap is not written, so a recorded clip is not part of the saved draft.
        List dataList = new ArrayList();
        List<Map> spans = new SpanUtil().getEditTextSpans(layout_comment_widget_et);
        String content = layout_comment_widget_et.getText().toString();
        Map textMap = new HashMap();
        textMap.put("type", "type_text");
        textMap.put("text_spans", spans);
        textMap.put("text_content", content);
        dataList.add(textMap);
        List pimgs = new ArrayList();
        //图片部分
        List<Map> paths = layout_comment_widget_mc.getPureList();
        for (int i = 0; i < paths.size(); i++) {
            Map item = paths.get(i);
            Map map = new HashMap();
            map.put("type", "type_img");
            map.put("img_info", item);
            pimgs.add(map);
        }
        dataList.addAll(pimgs);
        return new Gson().toJson(dataList);
    }

    public void chooseFriend(Map map, EditText editText) {
        //拿到@符号的位置给它替换为user
        if (!TextUtils.isEmpty(uName)) {
            try {
                Editable edit = editText.getText();
                String input = editText.getText().toString();
                edit.replace(input.lastIndexOf("@"), input.length(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Editable edit = editText.getText();
                String input = editText.getText().toString();
                String lastWord = input.substring(input.length() - 1, input.length());
                if ("@".equals(lastWord)) {
                    edit.replace(input.lastIndexOf("@"), input.length(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // String concatenation turns a missing nickName into "null", which is shown as the literal
        // "nickName"; a missing userId stays "null".
        String name = map.get("nickName") + "";//@的姓名
        if (name.equals("null")) {
            name = "nickName";
        }
        String id = map.get("userId") + "";//@的id
        String showInput = " @" + name + " ";
        // The replacement span holds the mention data (type 200, userId, nickName), and the
        // clickable span opens that user's home page. Both cover the whole " @name " with
        // EXCLUSIVE_EXCLUSIVE flags, so text typed at either edge is not absorbed into the
        // mention.
        XReplacementSpan mentionSpan = new XReplacementSpan(editText, activity.getResources().getColor(R.color.blue));
        Map mentionData = new HashMap();
        mentionData.put("type", 200);//@标识type
        mentionData.put("userId", id);
        mentionData.put("nickName", name);
        mentionSpan.setData(mentionData);
        XClickableSpan clickableSpan = new XClickableSpan() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                ActivityHomePage.show(activity, id);
            }
        };
        SpannableString showSpan = new SpannableString(showInput);
        showSpan.setSpan(mentionSpan, 0, showInput.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showSpan.setSpan(clickableSpan, 0, showInput.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView has a link-aware movement method.
        editText.setMovementMethod(XLinkMovementMethod.getInstance());
        // getSelectionStart returns -1 when there is no selection; clamping to 0 makes the mention
        // go at the start instead of throwing.
        int start = editText.getSelectionStart();
        start = start < 0 ? 0 : start;
        editText.getText().insert(start, showSpan);
        editText.getText().insert(editText.getSelectionStart(), "");
        // Empties the suggestion strip and ends search mode, so later typing no longer queries
        // users.
        listFriends.clear();
        adapterCommSelectFriends.notifyDataSetChanged();
        isSearchUser = false;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    /**
     * The + "" turns null into "null". The draft is reloaded at once for the new key; if no row
     * exists for it, the input keeps its current text.
     */
    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId + "";
        setLocalData();//初始化回复评论的数据
    }

    public String getReferenceText() {
        return referenceText;
    }

    public void setReferenceText(String referenceText) {
        this.referenceText = referenceText;
    }

    public String getFirstLevelCommentId() {
        return firstLevelCommentId;
    }

    /**
     * The + "" turns null into "null" so that later equals comparisons cannot throw.
     */
    public void setFirstLevelCommentId(String firstLevelCommentId) {
        this.firstLevelCommentId = firstLevelCommentId + "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    //系统消息的回复
    public void setSystem(String replayUserName, String sysMsgId) {
        layout_comment_widget_fl.setVisibility(VISIBLE);
        layout_comment_widget_ll.setVisibility(GONE);
        activity_release_zhiyi_oper_gif.setVisibility(GONE);
        layout_comment_widget_link_rl.setVisibility(GONE);
        activity_release_xunsi_oper_aite.setVisibility(GONE);
        layout_comment_widget_zhuanfa_ll.setVisibility(GONE);
        tv_fabu.setText("发送");
        layout_comment_widget_et.setHint("回复:" + replayUserName);
        if (isComment) {
            layout_comment_widget_et.requestFocus();
            new InputManager(activity).showSoftInput(layout_comment_widget_et);
        }
        this.sysMsgId = sysMsgId;
        if ("62".equals(type)) {
            //设置字数限制
            CopyUtil.setEditTextInputMax(layout_comment_widget_et, 200);
        }

    }

    //添加描述
    public void setDescribe() {
        layout_comment_widget_fl.setVisibility(VISIBLE);
        layout_comment_widget_ll.setVisibility(GONE);
        activity_release_zhiyi_oper_gif.setVisibility(GONE);
        layout_comment_widget_link_rl.setVisibility(GONE);
        layout_comment_widget_zhuanfa_ll.setVisibility(GONE);
        tv_fabu.setText("发布");
        layout_comment_widget_et.setHint("添加描述");
        if (isComment) {
            layout_comment_widget_et.requestFocus();
            new InputManager(activity).showSoftInput(layout_comment_widget_et);
        }
    }

    public String getArticalId() {
        return articalId;
    }

    public void setArticalId(String articalId) {
        this.articalId = articalId;
    }

    private void setZhuanFaState() {
        if (checked) {
            layout_comment_widget_zhuanfa_tv.setBackgroundResource(R.mipmap.gx);
        } else {
            layout_comment_widget_zhuanfa_tv.setBackgroundResource(R.mipmap.weixuanzhuanfa7_23);
        }
    }

    /**
     * Every listed view sends its clicks to onClick, which switches on the view id.
     */
    private void bindListener() {
        activity_release_zhiyi_oper_gif.setOnClickListener(this);
        fragment_detail_lunti_money_ll.setOnClickListener(this);
        layout_comment_widget_fangda_rl.setOnClickListener(this);
        layout_comment_widget_fabu_rl.setOnClickListener(this);
        layout_comment_widget_img_rl.setOnClickListener(this);
        layout_comment_widget_link_rl.setOnClickListener(this);
        layout_comment_editor_audio.setOnClickListener(this);
        item_comment_voice_img.setOnClickListener(this);

        item_comment_voice_del.setOnClickListener(this);

        activity_release_xunsi_oper_aite.setOnClickListener(this);
        layout_comment_widget_zhuanfa_ll.setOnClickListener(this);
        layout_comment_widget_ll.setOnClickListener(this);
    }

    public String getReplayUserId() {
        return replayUserId;
    }

    /**
     * For the collapsed bar to expand, this must be non-empty and not the string "null".
     */
    public void setReplayUserId(String replayUserId) {
        L.i("replayUserId=====" + replayUserId + "replayName" + replayUserName);
        this.replayUserId = replayUserId;
    }

    public String getReplayUserName() {
        return replayUserName;
    }

    public void setReplayUserName(String replayUserName) {
        this.replayUserName = replayUserName;
    }


    /**
     * Same guard and tip call as the tip-row click in onClick, for callers that have no view click
     * to start it.
     */
    public void stateAppreciates() {
        if (StringUtil.isEmpty(articalId) || articalMap == null) {
            ToastUtil.showToast("获取参数失败，请稍后再试...");
            return;
        }
        // Reads headphoto from articalMap, so it waits until a map has been set.
        ZanShangUtil.zanShang((FragmentActivity) activity, articalId, "1", articalMap.get("headphoto") + "");
    }

    /**
     * isSearchUser starts when '@' is typed and ends in chooseFriend. uName holds the text after
     * the last '@' and decides how chooseFriend cuts the query.
     */
    private boolean isSearchUser = false;
    private String uName = "";
    /**
     * At most one clip: while it is set, recording is refused, setShowState does not raise the
     * keyboard, and release() puts it right after the text entry.
     */
    private Map audioMap = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the suggestion strip: if it is showing, it is emptied; otherwise the first
            // page is loaded with an empty key.
            case R.id.activity_release_xunsi_oper_aite://选择@用户
                if (listFriends.size() > 0) {
                    listFriends.clear();
                    adapterCommSelectFriends.notifyDataSetChanged();
                } else {
                    getFriends("");
                }
                break;
            case R.id.activity_release_zhiyi_oper_gif:
                isChooseGifBiaoqing = true;
                // Inside a bottom sheet the keyboard is hidden through the dialog and MemeUtil is
                // told not to show it. Without a sheet, the keyboard is reopened 10 ms after a
                // meme is added.
                boolean isShowKeyBorard = true;
                if (bottomSheetDialogHelper != null) {
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                    isShowKeyBorard = false;
                }
                MemeUtil.getInstance().showMemeDialogInComment((FragmentActivity) activity, layout_comment_widget_mc, isShowKeyBorard, new MemeUtil.OnAddMemeSuccessListener() {
                    @Override
                    public void onSuccess(List list, MediaContainer mediaContainer) {
                        setMCVisibility();
                        setEtPadding();
                        //添加成功后
                        if (bottomSheetDialogHelper == null) {
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showKeyBoard();
                                    isChooseGifBiaoqing = false;
                                }
                            }, 10);
                        }
                    }
                });
                break;
            case R.id.fragment_detail_lunti_money_ll:
                if (StringUtil.isEmpty(articalId) || articalMap == null) {
                    ToastUtil.showToast("获取参数失败，请稍后再试...");
                    return;
                }
                ZanShangUtil.zanShang((FragmentActivity) activity, articalId, "1", articalMap.get("headphoto") + "");
                break;
            // Only drops the local clip and hides its row; no request is sent here.
            case R.id.item_comment_voice_del://删除录音

                this.audioMap = null;
                item_comment_voice_del.setVisibility(GONE);
                item_comment_voice_rl.setVisibility(GONE);
                break;
            case R.id.layout_comment_editor_audio://录音
                recordAudio();
                break;
            // Plays the local recording from audio_path. A tap while playing only stops it;
            // otherwise any current playback is stopped before the new one starts. The icon is set
            // to the paused image before either branch, and the callbacks set the icons back.
            case R.id.item_comment_voice_img://播放录音
                if (audioMap == null) {
                    return;
                }
                Map audio_info = (Map) audioMap.get("audio_info");

                String audioUrl = audio_info.get("audio_path") + "";
                GlideUtil.setNormalBmp_fitCenter(activity, R.mipmap.ic_voice_suspended, item_comment_voice_img, true);
                if (isPlay) {
                    AudioPlayManager.getInstance().stopPlay();
                } else {
                    AudioPlayManager.getInstance().stopPlay();

                    AudioPlayManager.getInstance().startPlay(activity, Uri.fromFile(new File(audioUrl)), new IAudioPlayListener() {
                        @Override
                        public void onStart(Uri uri) {
                            L.i("onStart");
                            GlideUtil.setGif(getContext(), R.drawable.ic_playvoice_gif, item_comment_voice_article);
                            isPlay = true;
                        }

                        @Override
                        public void onStop(Uri uri) {
                            L.i("onStop");
                            GlideUtil.setNormalBmp_fitCenter(activity, R.mipmap.ic_voice_play, item_comment_voice_img, true);
                            GlideUtil.setNormalBmp_fitCenter(activity, R.mipmap.ic_voice_article, item_comment_voice_article, true);
                            isPlay = false;
                        }

                        @Override
                        public void onProgress(long current, long total) {
                            L.i("onProgress");
                        }

                        @Override
                        public void onComplete(Uri uri) {
                            L.i("onComplete");
                            GlideUtil.setNormalBmp_fitCenter(activity, R.mipmap.ic_voice_play, item_comment_voice_img, true);
                            GlideUtil.setNormalBmp_fitCenter(activity, R.mipmap.ic_voice_article, item_comment_voice_article, true);
                            isPlay = false;
                        }

                        @Override
                        public void onError(MediaPlayer player, int what, int extra) {
                            L.i("onError");
                        }
                    });
                }

                break;
            // Message replies ("25", "62", "30") go to releaseSystem with 1, 2 or 3; every other
            // type goes to release().
            case R.id.layout_comment_widget_fabu_rl:
                if (type.equals("25")) {//点击了发送回复
                    releaseSystem(1);
                } else if (type.equals("62")) {
                    releaseSystem(2);
                } else if (type.equals("30")) {
                    releaseSystem(3);
                } else {
                    release();
                }
                break;
            // Hands the current text, spans and images to the full-screen editor, then collapses
            // and clears this one. The empty setText also deletes the saved draft through the
            // watcher.
            case R.id.layout_comment_widget_fangda_rl://点击了放大
                detail();
                if (bottomSheetDialogHelper != null) {
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                } else {
                    new InputManager(activity).hideSoftInputInDialog(null);
                }
                layout_comment_widget_fl.setVisibility(GONE);
                layout_comment_widget_et.setText("");
                layout_comment_widget_mc.clearData();
                layout_comment_widget_mc.getAdapterImgVideo().notifyDataSetChanged();
                setEtPadding();
                break;
            case R.id.layout_comment_widget_link_rl:
                showLinkDialog(activity, null, null, layout_comment_widget_et);
                break;
            case R.id.layout_comment_widget_img_rl:
                selectImg();
                break;
            // Both branches toggle checked the same way, so the repost state flips whatever the
            // reply depth.
            case R.id.layout_comment_widget_zhuanfa_ll:
                parentCommentId = parentCommentId + "";
                firstLevelCommentId = firstLevelCommentId + "";
                if (parentCommentId.equals("") || parentCommentId.equals(firstLevelCommentId)) {
                    checked = !checked;
                    setZhuanFaState();
                } else {
                    checked = !checked;
                    setZhuanFaState();
                }
                break;
            // Checks run in this order: operate permission (only when articalMap is set),
            // isComment, a usable replayUserId, and articalMap when it is required. The first one
            // that fails stops the expansion.
            case R.id.layout_comment_widget_ll:
                if (getArticalMap() != null && !AppUtil.checkOperatePermission(activity, getArticalMap(), -1)) {
                    return;
                }
                if (!isComment) {
                    ToastUtil.showToast(showMsg);
                    return;
                }
                if (replayUserId == null || replayUserId.equals("") || replayUserId.equals("null")) {
                    ToastUtil.showToast("获取参数错误");
                    return;
                }
                if (isNeedCheckArticalMap() && articalMap == null) {
                    ToastUtil.showToast("获取参数错误,请稍后再试");
                    return;
                }
                showKeyBoard();
                break;
        }
    }

    /**
     * Asks for page 1, 20 entries, matching searchKey. On an OK status, listFriends is replaced
     * with data.rows, or emptied when rows is missing. Null data leaves the list unchanged, and
     * network failures are ignored.
     */
    private void getFriends(String searchUserName) {
        AskServer http =  AskServer.getInstance(activity);
        Map params = http.getUserId();
        params.put("currentPage", 1);
        params.put("pageSize", 20);
        params.put("searchKey", searchUserName);
        http.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/pushXunSi/getXunSiAtUserListByPage", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity arrayResultEntity = (ApiResultEntity) result;
                if (arrayResultEntity.getStatus() == AskServer.OK) {
                    Map data = (Map) arrayResultEntity.getData();
                    if (data == null) {
                        return;
                    }
                    List dataList = (List) data.get("rows");
                    if (dataList == null) {
                        dataList = new ArrayList();
                    }
                    listFriends.clear();
                    listFriends.addAll(dataList);
                    adapterCommSelectFriends.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(arrayResultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    /**
     * showMsg is the toast shown when a tap on the collapsed bar is refused because commenting is
     * not allowed.
     */
    public void setIsComment(boolean isComment, String showMsg) {
        this.isComment = isComment;
        this.showMsg = showMsg;
    }

    private String sysMsgId = "";

    /**
     * For type "25" only images, plain text, type and sysMsgId are sent, so spans and reply ids
     * are not passed on. Other types also send spans, the repost flag, the reply and comment ids,
     * articalId and the quote when present. The bottom sheet is dismissed after the launch.
     */
    private void detail() {
        List<Map> spans = new SpanUtil().getEditTextSpans(layout_comment_widget_et);
        List paths = layout_comment_widget_mc.getPureList();
        Intent intent = new Intent(activity, ActivityInfoComment.class);
        if (type.equals("25")) {//跳转到回复编辑界面
            intent.putExtra("imgs", JsonHelper.getInstance().listToJson(paths));
            intent.putExtra("content", layout_comment_widget_et.getText().toString());
            intent.putExtra("type", type);
            intent.putExtra("sysMsgId", sysMsgId);
        } else {
            intent.putExtra("imgs", JsonHelper.getInstance().listToJson(paths));
            intent.putExtra("content", layout_comment_widget_et.getText().toString());
            intent.putExtra("spans", JsonHelper.getInstance().listToJson(spans));
            intent.putExtra("zhuanfa", checked);
            intent.putExtra("replayUserId", replayUserId);
            intent.putExtra("firstLevelCommentId", firstLevelCommentId);
            intent.putExtra("parentCommentId", parentCommentId);
            intent.putExtra("type", type);
            intent.putExtra("articalId", articalId);
            intent.putExtra("replaytype", replaytype);
            intent.putExtra("replayXunsiId", replayXunsiId);
            if (!TextUtils.isEmpty(getReferenceText())) {
                intent.putExtra("commentQuoteText", getReferenceText());
            }
        }
        activity.startActivityForResult(intent, COMMENT_VIEW_REQUEST_BIGPAGE);
        activity.overridePendingTransition(R.anim.anim_scale_0_100_500, 0);
        if (bottomSheetDialogHelper != null) {
            bottomSheetDialogHelper.dismiss();
        }
    }

    /**
     * The button is disabled and dimmed to 0.5 until complete() runs, which blocks double sends.
     * Here `type` is the parameter, not the field. imgUrl takes img_url_big from the media items,
     * the last one winning. The text is trimmed and then stripped of tabs and newlines, so "
     * hi\nthere " becomes "hithere".
     */
    private void releaseSystem(int type) {
        layout_comment_widget_fabu_rl.setEnabled(false);
        layout_comment_widget_fabu_rl.setAlpha(0.5f);
        Map map = new HashMap();
        List paths = layout_comment_widget_mc.getPureList();
        String imgUrl = "";
        for (int i = 0; i < paths.size(); i++) {
            Map imgMap = (Map) paths.get(i);
            imgUrl = imgMap.get("img_url_big").toString();
        }
        String content = layout_comment_widget_et.getText().toString().trim().replaceAll("\t", "").replaceAll("\n", "");
        // If there is neither an image nor text, the button is enabled again right here, because
        // no request is made and complete() will not run.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(content)) {
            ToastUtil.showToast("没有内容");
            layout_comment_widget_fabu_rl.setEnabled(true);
            layout_comment_widget_fabu_rl.setAlpha(1.0f);
            return;
        }
        map.put("msgId", sysMsgId);
        String url = "";
        if (type == 1) {//点击发送1
            map.put("replayContent", content);
            map.put("replayUrl", imgUrl);
            url = "/userMessage/replaySuggestionById";
        }
        if (type == 2) {
            map.put("thankContent", content);
            map.put("thankUrl", imgUrl);
            url = "/userMessage/thankCyberContentById";
        }
        if (type == 3) {
            map.put("thankContent", content);
            map.put("thankUrl", imgUrl);
            url = "/userMessage/thankAddImpressById";
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url
                , map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity arrayResultEntity = (ApiResultEntity) result;
                        if (arrayResultEntity.getStatus() == AskServer.OK) {
                            if (onCommentResultListener != null) {
                                Map resultMap = new HashMap();
                                resultMap.put("msg", arrayResultEntity.getMsg());
                                onCommentResultListener.onSuccess(resultMap);
                            }
                            if (bottomSheetDialogHelper != null) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                            } else {
                                new InputManager(activity).hideSoftInputInDialog(null);
                            }
                            // On success the editor collapses with the stored reply target
                            // unchanged; clearing the text also removes the draft through the
                            // watcher.
                            setShowState(false, null, null);
                            layout_comment_widget_et.setText("");
                            layout_comment_widget_mc.clearData();
                            layout_comment_widget_mc.getAdapterImgVideo().notifyDataSetChanged();
                            setEtPadding();
                        } else {
                            ToastUtil.showToast(arrayResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("网络开小差了");
                    }

                    @Override
                    public void complete() {
                        layout_comment_widget_fabu_rl.setEnabled(true);
                        layout_comment_widget_fabu_rl.setAlpha(1.0f);
                    }
                }, 0);


    }

    /**
     * 评论发布
     */
    public void release() {
        layout_comment_widget_fabu_rl.setEnabled(false);
        layout_comment_widget_fabu_rl.setAlpha(0.5f);
        Map dmap = new HashMap();
        dmap.put("replayUserId", replayUserId);
        dmap.put("rootCommentId", firstLevelCommentId);//二级回复时上层id
        if (checked) {
            dmap.put("isreplay", "1");
        } else {
            dmap.put("isreplay", "0");
        }
        // parentCommentId can hold the string "null" after a setter turned null into text; here it
        // is sent as "".
        if (parentCommentId.equals("") || parentCommentId.equals("null")) {
            dmap.put("parentCommentId", "");
        } else {
            dmap.put("parentCommentId", parentCommentId);
        }
        //评论内容部分
        List dataList = new ArrayList();
        List<Map> spans = new SpanUtil().getEditTextSpans(layout_comment_widget_et);
        String content = layout_comment_widget_et.getText().toString();
        Map textMap = new HashMap();
        textMap.put("type", "type_text");
        textMap.put("text_spans", spans);
        textMap.put("text_content", content);
        dataList.add(textMap);

        List pimgs = new ArrayList();
        //图片部分
        List<Map> paths = layout_comment_widget_mc.getPureList();
        for (int i = 0; i < paths.size(); i++) {
            Map item = paths.get(i);
            Map map = new HashMap();
            map.put("type", "type_img");
            map.put("img_info", item);
            pimgs.add(map);
        }
        //音频部分
        if (audioMap != null) {
            dataList.add(audioMap);
        }
        dataList.addAll(pimgs);
        // Example: text "  " plus one image passes, since the image count is 1, and the untrimmed
        // text is sent.
        if (audioMap == null && content.trim().equals("") && pimgs.size() == 0) {
            ToastUtil.showToast("评论内容不能为空");
            layout_comment_widget_fabu_rl.setEnabled(true);
            layout_comment_widget_fabu_rl.setAlpha(1.0f);
            return;
        }
        dmap.put("pushContent", dataList);
        String interfaceUrl = "";
        switch (type) {
            case "-1":
            case "0":
                dmap.put("picId", articalId);
                dmap.put("replaytype", replaytype);
                dmap.put("replayXunsiId", replayXunsiId);
                if (!TextUtils.isEmpty(getReferenceText())) {
                    dmap.put("commentQuoteText", getReferenceText());
                }
                interfaceUrl = "/xunsicomment/addCommentToPic";
                break;
            case "-3":
            case "3":
                dmap.put("articleId", articalId);
                if (!TextUtils.isEmpty(getReferenceText())) {
                    dmap.put("commentQuoteText", getReferenceText());
                }
                interfaceUrl = "/articleComment/addCommentToArticle";
                break;

            case "-2":
            case "2":
                dmap.put("speechId", articalId);
                interfaceUrl = "/speechcomment/addCommentToSpeech";
                break;

            default:
                break;
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + interfaceUrl
                , dmap, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // On success the clip, the quote, the input and the media are cleared,
                            // the editor collapses, and the draft row is deleted for the current
                            // key.
                            if (audioMap != null) {
                                audioMap = null;
                                item_comment_voice_del.setVisibility(GONE);
                                item_comment_voice_rl.setVisibility(GONE);
                            }
                            setReferenceText("");
                            ToastUtil.showToast("您又收获一份成长哦");
                            if (onCommentResultListener != null) {
                                onCommentResultListener.onSuccess((Map) apiResultEntity.getData());
                            }
                            if (bottomSheetDialogHelper != null) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                            } else {
                                new InputManager(activity).hideSoftInputInDialog(null);
                            }
                            setShowState(false, null, null);
                            layout_comment_widget_et.setText("");
                            layout_comment_widget_mc.clearData();
                            layout_comment_widget_mc.getAdapterImgVideo().notifyDataSetChanged();
                            setEtPadding();
                            delLocalData();
                        } else {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("网络开小差了");
                    }

                    @Override
                    public void complete() {
                        layout_comment_widget_fabu_rl.setEnabled(true);
                        layout_comment_widget_fabu_rl.setAlpha(1.0f);
                    }
                }, 0);
    }


    /**
     * Reopens the editor for the stored reply target; it does nothing, without a toast, when
     * commenting is not allowed.
     */
    public void showKeyBoard() {
        if (!isComment) {
            return;
        }
        setShowState(true, replayUserId, replayUserName);
    }

    /**
     * Showing with a null id or name shows a toast and leaves the layout as it is. Otherwise the
     * target is stored, the editor expands, and the labels are updated. Hiding with null arguments
     * keeps the stored target and only refreshes the labels from it before collapsing. The quote
     * block below runs whenever isShow is true.
     */
    public void setShowState(boolean isShow, String replayUserId, String replayUserName) {
        if (isShow) {
            if (replayUserId == null || replayUserName == null) {
                ToastUtil.showToast("参数错误");
            } else {
                this.replayUserId = replayUserId;
                this.replayUserName = replayUserName;
                layout_comment_widget_fl.setVisibility(VISIBLE);
                layout_comment_widget_ll.setVisibility(GONE);
                if (audioMap == null) {
                    layout_comment_widget_et.requestFocus();
                    new InputManager(activity).showSoftInput(layout_comment_widget_et);
                }
                //键盘字体显示
                layout_comment_widget_replayUserTv.setText("@ " + replayUserName);
                layout_comment_widget_et.setHint("回复:" + replayUserName);//提示回复来源
                // The + "" turns a null into "null" so the equals calls below cannot throw.
                parentCommentId = parentCommentId + "";
                firstLevelCommentId = firstLevelCommentId + "";
                if (parentCommentId.equals("") || parentCommentId.equals(firstLevelCommentId)) {
                    layout_comment_widget_zhuanfa_ll.setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the repost button's space, so the layout
                    // does not shift for deeper replies.
                    layout_comment_widget_zhuanfa_ll.setVisibility(View.INVISIBLE);
                }
            }
            if (!TextUtils.isEmpty(getReferenceText())) {
                btv_reference.setVisibility(VISIBLE);
                btv_reference.setText(getReferenceText());
            }
        } else {
            if (replayUserId == null || replayUserName == null) {
                layout_comment_widget_replayUserTv.setText("@ " + this.replayUserName);
                layout_comment_widget_et.setHint("回复:" + this.replayUserName);
            } else {
                this.replayUserId = replayUserId;
                this.replayUserName = replayUserName;
                layout_comment_widget_replayUserTv.setText("@ " + replayUserName);
                layout_comment_widget_et.setHint("回复:" + replayUserName);//提示回复来源
            }
            layout_comment_widget_fl.setVisibility(GONE);
            layout_comment_widget_ll.setVisibility(VISIBLE);
        }
    }

    private BaseTextView btv_reference;

    private void showLinkDialog(Activity activity, String text, String url, EditText editText) {
        ReleaseUtil.showLinkDialog(activity, text, url, editText);
    }

    /**
     * Allows one image in total: maxSize is 1 minus the current count, so with one image already
     * it is 0 and the picker is not opened.
     */
    private void selectImg() {//添加图片
        int maxSize = 1 - layout_comment_widget_mc.getPureList().size();
        if (maxSize == 0) {
            ToastUtil.showToast("最多选择1个照片哦");
            return;
        }
        if (bottomSheetDialogHelper != null) {
            new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
        } else {
            new InputManager(activity).hideSoftInputInDialog(null);
        }
        ImgSelector.select((FragmentActivity) activity, MimeType.ofImage(), true, true, false, maxSize, COMMENT_VIEW_REQUEST_IMG);
    }

    /**
     * Uploads the picked images, tags each one type_img, adds them to the container, saves the
     * draft and adjusts the padding. When showZanShang is true the editor reopens 500 ms later.
     * Upload failures are ignored.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COMMENT_VIEW_REQUEST_IMG && resultCode == Activity.RESULT_OK) {
            Upload.uploadImgs((BaseActivity) activity, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List imgMaps) {
                    List imgList = new ArrayList();
                    for (int i = 0; i < imgMaps.size(); i++) {
                        Map imgMap = (Map) imgMaps.get(i);
                        imgMap.put("type", "type_img");
                        imgList.add(imgMap);
                    }
                    layout_comment_widget_mc.addAll(imgList);
                    layout_comment_widget_mc.getAdapter().notifyDataSetChanged();
                    operationDataBase();//保存到数据库
                    setEtPadding();
                    setMCVisibility();
                    if (showZanShang) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyBoard();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onFail(Object o) {

                }
            });
        } else if (requestCode == COMMENT_VIEW_REQUEST_BIGPAGE) {
        }
    }

    /**
     * Reserves bottom padding in the input for the media grid and pulls the button row up with a
     * negative top margin. Example: 0 items gives 50 dp of padding and a -45 dp margin. 4 items
     * make row = 2; with a 900 px container each row adds 300 px, so the padding is 50 dp + 600 px
     * and the margin -45 dp - 600 px. getWidth() is 0 before layout.
     */
    private void setEtPadding() {
        int paddingLeft = layout_comment_widget_et.getPaddingLeft();
        int paddingTop = layout_comment_widget_et.getPaddingTop();
        int paddingRight = layout_comment_widget_et.getPaddingRight();
        if (layout_comment_widget_mc.getPureList().size() == 0) {
            layout_comment_widget_et.setPadding(paddingLeft, paddingTop, paddingRight, ScreenUtil.dp2dx(activity, 50));
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) layout_comment_widget_btnll.getLayoutParams();//取控件layout当前的布局参数
            linearParams.setMargins(linearParams.leftMargin, ScreenUtil.dp2dx(activity, -45), linearParams.rightMargin, linearParams.bottomMargin);// 控件的L,T,R,B
        } else {
            int size = layout_comment_widget_mc.getPureList().size();
            int row = size % 3 == 0 ? size / 3 : size / 3 + 1;
            layout_comment_widget_et.setPadding(paddingLeft, paddingTop, paddingRight, ScreenUtil.dp2dx(activity, 50) + (int) (layout_comment_widget_mc.getWidth() * 1.0 / 3.0) * row);
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) layout_comment_widget_btnll.getLayoutParams();//取控件layout当前的布局参数
            linearParams.setMargins(linearParams.leftMargin, ScreenUtil.dp2dx(activity, -45) -
                    row * (int) (layout_comment_widget_mc.getWidth() * 1.0 / 3.0), linearParams.rightMargin, linearParams.bottomMargin);// 控件的L,T,R,B
        }
    }

    private void setMCVisibility() {
    }

    public BottomSheetDialogHelper getBottomSheetDialogHelper() {
        return bottomSheetDialogHelper;
    }

    public void setBottomSheetDialogHelper(BottomSheetDialogHelper bottomSheetDialogHelper) {
        this.bottomSheetDialogHelper = bottomSheetDialogHelper;
    }

    public String getReplayXunsiId() {
        return replayXunsiId;
    }

    public void setReplayXunsiId(String replayXunsiId) {
        this.replayXunsiId = replayXunsiId;
    }

    public String getReplaytype() {
        return replaytype;
    }

    public void setReplaytype(String replaytype) {
        this.replaytype = replaytype;
    }

    public OnCommentResultListener getOnCommentResultListener() {
        return onCommentResultListener;
    }

    public void setOnCommentResultListener(OnCommentResultListener onCommentResultListener) {
        this.onCommentResultListener = onCommentResultListener;
    }

    /**
     * Callback for publish results; onSuccess receives the maps described at the
     * onCommentResultListener field.
     */
    public interface OnCommentResultListener {
        void onFail(Map resultMap);

        void onSuccess(Map resultMap);
    }

    /**
     * A null map is ignored. Otherwise the map is stored and release() runs at once, so the
     * caller's clip is sent together with the current text and images and is cleared if the
     * request succeeds.
     */
    public void setAudioMap(Map audioMap) {
        if (audioMap == null) return;
        this.audioMap = audioMap;
        release();
        L.i("setAudioMap===" + new Gson().toJson(this.audioMap));
    }

    public Map getArticalMap() {
        return articalMap;
    }

    public void setArticalMap(Map articalMap) {
        this.articalMap = articalMap;
    }

    public boolean isNeedCheckArticalMap() {
        return needCheckArticalMap;
    }

    public void setNeedCheckArticalMap(boolean needCheckArticalMap) {
        this.needCheckArticalMap = needCheckArticalMap;
    }
}
