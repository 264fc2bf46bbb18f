/*
 * Screen for composing a reply to an existing content item or comment, identified by the "type"
 * and "id" intent extras. initData locks the editor and send button, asks the server for the item
 * and restores any local draft. setData fills the preview of author, audio, text and image,
 * pre-fills the editor in edit mode and unlocks input; for some edits, getPreviewData and
 * setPreviewData load a second item for the preview. The user types span-formatted text, adds up
 * to 9 images that Upload sends before they enter the media container, and toggles an anonymity
 * switch whose every change triggers a server check. The draft is saved to the local comments
 * database on pause and after each image upload, keyed by id with reply type 1, and is deleted
 * once fabu's request succeeds, after which RESULT_OK carries the ids back to the caller.
 */
package com.valbevio.bjss.view.home.zhuanfa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAudio;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.db.CommentDbHelper;
import com.valbevio.bjss.db.CommentEnter;
import com.valbevio.bjss.db.CommentsDao;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.AudioPlayerView;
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
 * Registers itself as the switch's OnCheckedChangeListener, so every change of the anonymity
 * switch runs onCheckedChanged and then isState. That includes the setChecked calls made from
 * setData and setStatus, as well as user taps.
 */
public class ActivityInfoZhuanFa extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the "isEdit" extra, which only showInEdit sets. It makes setData pre-fill the
     * editor from the first existing reply entry, makes fabu replace that entry rather than add a
     * new one, and selects getEditTextSpansExactEnds for span extraction.
     */
    private boolean isEdit = false;
    /**
     * Holds the "id" extra prefixed with "", so a missing extra becomes the literal string "null".
     * It is the contId of the first load, the key of the local draft, and the id sent with the
     * reply.
     */
    private String id = "";
    /**
     * Also prefixed with "". In fabu it selects the default text and the endpoint: "0", "1", "2",
     * "3", "4", "20", "22" or "23". Any other value matches no case, leaving the text and the url
     * empty.
     */
    private String type = "";

    /**
     * Starts this screen for a result with the given type and id. No "isEdit" extra is set, so
     * setFieldData reads false.
     */
    public static void show(Activity activity, String type, String baseIdId, int code) {
        Intent intent = new Intent(activity, ActivityInfoZhuanFa.class);
        intent.putExtra("type", type);
        intent.putExtra("id", baseIdId);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Puts the same extras as show, so the screen behaves exactly as it does when opened through
     * show.
     */
    public static void showInComment(Activity activity, String type, String baseIdId, int code) {
        Intent intent = new Intent(activity, ActivityInfoZhuanFa.class);
        intent.putExtra("type", type);
        intent.putExtra("id", baseIdId);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Like show, but it also sets "isEdit" to true, which switches the screen to editing the
     * caller's existing reply.
     */
    public static void showInEdit(Activity activity, String type, String baseIdId, int code) {
        Intent intent = new Intent(activity, ActivityInfoZhuanFa.class);
        intent.putExtra("type", type);
        intent.putExtra("id", baseIdId);
        intent.putExtra("isEdit", true);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info_zhuanfa);
    }

    /**
     * The recycler view only ever gets an AdapterAudio built over audioList, which setData and
     * setPreviewData replace whenever the loaded item has an audio URL.
     */
    private RecyclerView activity_info_zhuanfa_rv;
    private AudioPlayerView activity_info_zhuanfa_audio_pv;
    /**
     * Anonymity switch. Its checked state becomes "isAnon" yes or no in fabu's payload, and each
     * change of its state fires an isState request.
     */
    private SwitchCompat activity_info_zhuanfa_switch;
    /**
     * Shows the raw character count of the editor, whitespace included, and is refreshed on every
     * text change.
     */
    private BaseTextView activity_info_zhuanfa_num;
    private RelativeLayout activity_info_zhuanfa_img_rl;
    private RelativeLayout activity_info_zhuanfa_link_rl;
    private RelativeLayout activity_info_zhuanfa_back;
    private RelativeLayout activity_info_zhuanfa_fabu;
    private BaseEditText activity_info_zhuanfa_et;
    /**
     * Holds the attached images as maps with "type" set to "type_img", and
     * Upload.getSmallImgString reads them back as one comma-joined string.
     */
    private MediaContainer activity_info_zhuanfa_mc;
    /**
     * The next three views (author name, text and image) form the read-only preview of the item
     * being replied to. Both setData and setPreviewData write to them, so whichever runs last
     * decides what the preview shows.
     */
    private BaseTextView activity_info_zhuanfa_userName;
    private BaseTextView activity_info_zhuanfa_tv;
    private ImageView activity_info_zhuanfa_img;


    /**
     * Every view field is looked up here, so initView must run before any other method touches
     * them. That includes setData, which runs inside a network callback.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_info_zhuanfa_rv = findViewById(R.id.activity_info_zhuanfa_rv);
        activity_info_zhuanfa_rv.setLayoutManager(new LinearLayoutManager(activity));
        activity_info_zhuanfa_audio_pv = findViewById(R.id.activity_info_zhuanfa_audio_pv);
        setStatusBarHeight(findViewById(R.id.activity_info_zhuanfa_statusbar));
        activity_info_zhuanfa_switch = findViewById(R.id.activity_info_zhuanfa_switch);
        SwitchHelper switchHelper = new SwitchHelper(activity_info_zhuanfa_switch);
        switchHelper.setClassicalStyle();
        activity_info_zhuanfa_num = findViewById(R.id.activity_info_zhuanfa_num);
        activity_info_zhuanfa_img_rl = findViewById(R.id.activity_info_zhuanfa_img_rl);
        activity_info_zhuanfa_link_rl = findViewById(R.id.activity_info_zhuanfa_link_rl);
        activity_info_zhuanfa_back = findViewById(R.id.activity_info_zhuanfa_back);
        activity_info_zhuanfa_fabu = findViewById(R.id.activity_info_zhuanfa_fabu);
        activity_info_zhuanfa_et = findViewById(R.id.activity_info_zhuanfa_et);
        activity_info_zhuanfa_mc = findViewById(R.id.activity_info_zhuanfa_mc);
        // The container hides its own add tile, so images enter it only through the image button
        // (selectImg then onActivityResult), the draft restore in setLocalData, and the edit
        // pre-fill in setData. Each item shows a delete icon.
        activity_info_zhuanfa_mc.setShowAdd(false);
        activity_info_zhuanfa_mc.setShowDelIcon(true);
        activity_info_zhuanfa_mc.setDelResId(R.mipmap.shanchu7_15);
        activity_info_zhuanfa_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mediaContainer, List dataList, int position, Map itemData) {
                mediaContainer.showMedia(dataList, position, itemData);
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List dataList, int position, Map itemData) {

            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List dataList, Map itemData) {
                mediaContainer.delMedia(dataList, itemData);
                setMCVisibility();
            }
        });
        activity_info_zhuanfa_userName = findViewById(R.id.activity_info_zhuanfa_userName);
        activity_info_zhuanfa_tv = findViewById(R.id.activity_info_zhuanfa_tv);
        activity_info_zhuanfa_img = findViewById(R.id.activity_info_zhuanfa_img);
        // Applied here and again in bindListener, and reapplied by the text watcher whenever the
        // trimmed text becomes empty.
        CopyUtil.setEditTextInputSpace(activity_info_zhuanfa_et);
    }

    private void setMCVisibility() {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // These four views route their clicks through the shared onClick override below, which
        // switches on the view id.
        setClickListener(activity_info_zhuanfa_back, true);
        setClickListener(activity_info_zhuanfa_fabu, true);
        setClickListener(activity_info_zhuanfa_img_rl, true);
        setClickListener(activity_info_zhuanfa_link_rl, true);
        CopyUtil.setEditTextInputSpace(activity_info_zhuanfa_et);
        activity_info_zhuanfa_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, so the counter follows the text. For example, typing "  ab"
            // shows 4.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = activity_info_zhuanfa_et.getText().toString();
                activity_info_zhuanfa_num.setText("" + text.length());
                // For blank or whitespace-only text, CopyUtil.setEditTextInputSpace is applied
                // again. Once real content exists, setFilters replaces the whole filter array with
                // a pass-through filter (returning null keeps the typed input unchanged) and a
                // 1000-character cap.
                if (TextUtils.isEmpty(text.trim())) {
                    CopyUtil.setEditTextInputSpace(activity_info_zhuanfa_et);
                } else {
                    InputFilter filter1 = new InputFilter.LengthFilter(1000);
                    InputFilter filter2 = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            return null;
                        }
                    };
                    activity_info_zhuanfa_et.setFilters(new InputFilter[]{filter2, filter1});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Attached after the other listeners and before setData can call setChecked. Because of
        // that, the edit-mode pre-fill of the switch also triggers isState whenever it changes the
        // switch state.
        activity_info_zhuanfa_switch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // The "" prefix turns a missing string extra into "null" rather than null, so later equals
        // and switch calls on id and type never see a null reference.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        id = "" + getIntent().getStringExtra("id");
        type = "" + getIntent().getStringExtra("type");
    }

    /**
     * Backs the audio row. It is cleared before each add, so it holds at most one map, with keys
     * "time" and "url".
     */
    private List audioList;

    /**
     * Depends on id and type from setFieldData and on the views from initView, and must run after
     * both.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ReleaseUtil.checkReleasePermission(this, "replay", null);
        audioList = new ArrayList<>();
        activity_info_zhuanfa_audio_pv.setActivity(this);
        activity_info_zhuanfa_audio_pv.setFragmentAudioIn_initData(new FragmentAudio());
        //获取焦点
        KeyBoardUtil.setKeyboard(activity);
        // Delays the focus request and keyboard by 500 ms, giving the layout time to settle before
        // the editor asks for input.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_info_zhuanfa_et.requestFocus();
                inputManager.showSoftInput(activity_info_zhuanfa_et);
            }
        }, 500);
        // The button and editor stay disabled until setData or setPreviewData gets a non-null map.
        // If the load fails or returns a non-OK status, they are not enabled by this path.
        disabled(activity_info_zhuanfa_fabu);
        disabled(activity_info_zhuanfa_et);
        getData();
        // Restores the draft right after starting the request. In edit mode, setData later calls
        // setText on the editor, which replaces the restored text if the server reply arrives
        // after this.
        setLocalData();
    }

    /**
     * Posts the user id map plus "type" and "contId" (the screen's own id) to
     * getReplayDataInfoByType. An OK status hands the data, turned into a map, to setData; other
     * statuses go to apiNotDone, and transport failures go to onFailer.
     */
    private void getData() {
        Map map = askServer.getUserId();
        map.put("type", type);
        map.put("contId", id);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/replayXunsi/getReplayDataInfoByType", map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map data = objToMap(entity.getData());
                            setData(data);
                        } else {
                            apiNotDone(entity);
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
     * The loaded item, set only by setData. fabu returns at once while it is null, reads picId,
     * replaytype, replaySpeechId, articleId and userId from it, and in edit mode changes its
     * replayContlist in place.
     */
    private Map contentMap;

    /**
     * A null map returns early, leaving the inputs disabled and contentMap unset, so fabu stays a
     * no-op.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        enabled(activity_info_zhuanfa_fabu);
        enabled(activity_info_zhuanfa_et);
        this.contentMap = map;
        String isAnon = "" + map.get("isAnon");
        String userName = StringUtil.formatNull("" + map.get("userName"), "", true);
        String userId = StringUtil.formatNull("" + map.get("userId"), "", true);
        String audioUrl = StringUtil.formatNull("" + map.get("audioUrl"), "", true);
        String audioLength = StringUtil.formatNull("" + map.get("audioLength"), "", true);
        String imageUrl = StringUtil.formatNull("" + map.get("imageUrl"), "", true);
        String textContent = StringUtil.formatNull("" + map.get("textContent"), "", true);
        // An anonymous item shows a fixed name and gets no click listener, so its author's page
        // cannot be opened. For other items, tapping the name opens ActivityHomePage for userId.
        if (isAnon.equals("yes")) {
            userName = "匿名必友";
        } else {
            activity_info_zhuanfa_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHomePage.show(activity, userId);
                }
            });
        }
        if (StringUtil.isEmpty(userName)) {
            activity_info_zhuanfa_userName.setVisibility(View.GONE);
        } else {
            activity_info_zhuanfa_userName.setVisibility(View.VISIBLE);
            activity_info_zhuanfa_userName.setText(userName);
        }
        // Only an item with an audio URL replaces the audio adapter; otherwise the row keeps
        // whatever it showed before.
        if (!StringUtil.isEmpty(audioUrl)) {
            Map audio = new HashMap();
            audio.put("time", audioLength);
            audio.put("url", audioUrl);
            audioList.clear();
            audioList.add(audio);
            AdapterAudio audioAdapter = new AdapterAudio(activity, audioList);
            activity_info_zhuanfa_rv.setAdapter(audioAdapter);
            audioAdapter.setOnVoiceClick(new AdapterAudio.OnVoiceClick() {
                @Override
                public void onClick(String path) {
                    // Relative audio paths are prefixed with the audio domain. For example,
                    // "a/b.mp3" becomes Upload.getAudioDomain() + "a/b.mp3", while "http…" paths
                    // are played unchanged.
                    if (!path.startsWith("http")) {
                        path = Upload.getAudioDomain() + path;
                    }
                    activity_info_zhuanfa_audio_pv.playAudio(path, audio, audioAdapter, 0);
                }
            });
        }
        // When the item has no plain textContent, the first replayContlist entry's "content" JSON
        // is rendered instead, using its text_content and text_spans. If that JSON does not parse
        // to a map, the text is cleared. An empty list leaves the text view as it was.
        if (TextUtils.isEmpty(textContent)) {
            List<Map> replayContlist = (List<Map>) map.get("replayContlist");
            if (replayContlist == null) {
                replayContlist = new ArrayList<>();
            }
            if (replayContlist.size() != 0) {
                String contentt = "" + replayContlist.get(0).get("content");
                Map map1 = JsonHelper.getInstance().jsonToMap(contentt);
                if (map1 != null) {
                    String content = "" + map1.get("text_content");
                    List<Map> spans = (List<Map>) map1.get("text_spans");
                    SpannableString spannableString = AppUtil.getSpannableStringBySpansTwo(activity, spans, content, activity_info_zhuanfa_tv);
                    activity_info_zhuanfa_tv.setText(spannableString);
                } else {
                    activity_info_zhuanfa_tv.setText("");
                }
            }
        } else {
            activity_info_zhuanfa_tv.setText(textContent);
        }
        if (!StringUtil.isEmpty(imageUrl)) {
            activity_info_zhuanfa_img.setVisibility(View.VISIBLE);
            GlideUtil.setNormalBmp_centerCrop(activity, imageUrl, activity_info_zhuanfa_img, true);
        } else {
            activity_info_zhuanfa_img.setVisibility(View.GONE);
        }
        // In edit mode the first replayContlist entry is the reply being edited. Its isAnon sets
        // the switch, its content JSON fills the editor (or the raw string is used when it does
        // not parse), and its comma-separated url becomes image items.
        if (isEdit) {
            List<Map> replayContlist = (List<Map>) map.get("replayContlist");
            if (replayContlist == null) {
                replayContlist = new ArrayList<>();
            }
            if (replayContlist.size() != 0) {
                Map contentMap = replayContlist.get(0);
                String replayIsAnon = "" + contentMap.get("isAnon");
                if (replayIsAnon.equals("yes")) {
                    activity_info_zhuanfa_switch.setChecked(true);
                } else {
                    activity_info_zhuanfa_switch.setChecked(false);
                }
                String content    = "" + contentMap.get("content");
                Map map1 = JsonHelper.getInstance().jsonToMap(content);
                if (map1 != null) {
                    String replayText = "" + map1.get("text_content");
                    List<Map> spans = (List<Map>) map1.get("text_spans");
                    SpannableString spannableString = AppUtil.getSpannableStringBySpansTwo(activity, spans, replayText, activity_info_zhuanfa_et);
                    activity_info_zhuanfa_et.setText(spannableString);
                } else {
                    activity_info_zhuanfa_et.setText(content);
                }
                List lists = new ArrayList();
                String url = "" + contentMap.get("url");
                // The "null" comparison is needed because "" + null yields "null". A value such as
                // "a.jpg,b.jpg" produces two type_img maps, each using its URL as both small and
                // big image.
                if (!url.equals("") && !url.equals("null")) {
                    String[] imgUrls = url.split(",");
                    for (int i = 0; i < imgUrls.length; i++) {
                        Map map2 = new HashMap();
                        map2.put("type", "type_img");
                        map2.put("img_url_small", imgUrls[i]);
                        map2.put("img_url_big", imgUrls[i]);
                        lists.add(map2);
                    }
                    activity_info_zhuanfa_mc.addAll(lists);
                    activity_info_zhuanfa_mc.getAdapterImgVideo().notifyDataSetChanged();
                }
            }
        }
        // A second replayContlist entry, when present, overwrites the preview text and image that
        // were set above. Its isAnon is also applied to the switch after the first entry's value,
        // so the switch ends up following the second entry.
        if (isEdit) {
            List<Map> replayContlist = (List<Map>) map.get("replayContlist");
            if (replayContlist == null) {
                replayContlist = new ArrayList<>();
            }
            if (replayContlist.size() != 0) {
                if (replayContlist.size() > 1) {
                    Map contentMap = replayContlist.get(1);
                    String replayIsAnon = "" + contentMap.get("isAnon");
                    if (replayIsAnon.equals("yes")) {
                        activity_info_zhuanfa_switch.setChecked(true);
                    } else {
                        activity_info_zhuanfa_switch.setChecked(false);
                    }
                    String content = "" + contentMap.get("content");
                    Map map1 = JsonHelper.getInstance().jsonToMap(content);
                    if (map1 != null) {
                        String replayText = "" + map1.get("text_content");
                        List<Map> spans = (List<Map>) map1.get("text_spans");
                        SpannableString spannableString = AppUtil.getSpannableStringBySpansTwo(activity, spans, replayText, activity_info_zhuanfa_tv);
                        activity_info_zhuanfa_tv.setText(spannableString);
                    } else {
                        activity_info_zhuanfa_tv.setText(content);
                    }
                    // Only the first URL of the comma list is previewed. For example,
                    // "x.jpg,y.jpg" shows "x.jpg", and an empty value hides the image.
                    String url = StringUtil.formatNull("" + contentMap.get("url"), "", true).split(",")[0];
                    if (!StringUtil.isEmpty(url)) {
                        activity_info_zhuanfa_img.setVisibility(View.VISIBLE);
                        GlideUtil.setNormalBmp_centerCrop(activity, url, activity_info_zhuanfa_img, true);
                    } else {
                        activity_info_zhuanfa_img.setVisibility(View.GONE);
                    }
                } else {
                    // With exactly one entry, contentMap here is the field assigned from map at
                    // the start of this method, so it is non-null. Its top-level picId is fetched
                    // to fill the preview.
                    if (contentMap != null) {
                        getPreviewData("" + contentMap.get("picId"));
                    }
                }
            }
        }
    }

    /**
     * Same endpoint and parameters as getData, but contId is the given picId, and the result goes
     * to setPreviewData instead of setData.
     */
    private void getPreviewData(String contId) {
        Map map = askServer.getUserId();
        map.put("type", type);
        map.put("contId", contId);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/replayXunsi/getReplayDataInfoByType", map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map data = objToMap(entity.getData());
                            setPreviewData(data);
                        } else {
                            apiNotDone(entity);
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
     * Repeats setData's enabling and preview filling for the secondary item. It does not touch
     * contentMap, the editor, the switch or the media container, so the reply state loaded by
     * setData survives.
     */
    private void setPreviewData(Map map) {
        if (map == null) {
            return;
        }
        enabled(activity_info_zhuanfa_fabu);
        enabled(activity_info_zhuanfa_et);
        String isAnon = "" + map.get("isAnon");
        String userName = StringUtil.formatNull("" + map.get("userName"), "", true);
        String userId = StringUtil.formatNull("" + map.get("userId"), "", true);
        String audioUrl = StringUtil.formatNull("" + map.get("audioUrl"), "", true);
        String audioLength = StringUtil.formatNull("" + map.get("audioLength"), "", true);
        String imageUrl = StringUtil.formatNull("" + map.get("imageUrl"), "", true);
        String textContent = StringUtil.formatNull("" + map.get("textContent"), "", true);
        if (isAnon.equals("yes")) {
            userName = "匿名必友";
        } else {
            activity_info_zhuanfa_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHomePage.show(activity, userId);
                }
            });
        }
        if (StringUtil.isEmpty(userName)) {
            activity_info_zhuanfa_userName.setVisibility(View.GONE);
        } else {
            activity_info_zhuanfa_userName.setVisibility(View.VISIBLE);
            activity_info_zhuanfa_userName.setText(userName);
        }
        if (!StringUtil.isEmpty(audioUrl)) {
            Map audio = new HashMap();
            audio.put("time", audioLength);
            audio.put("url", audioUrl);
            audioList.clear();
            audioList.add(audio);
            AdapterAudio audioAdapter = new AdapterAudio(activity, audioList);
            activity_info_zhuanfa_rv.setAdapter(audioAdapter);
            audioAdapter.setOnVoiceClick(new AdapterAudio.OnVoiceClick() {
                @Override
                public void onClick(String path) {
                    if (!path.startsWith("http")) {
                        path = Upload.getAudioDomain() + path;
                    }
                    activity_info_zhuanfa_audio_pv.playAudio(path, audio, audioAdapter, 0);
                }
            });
        }
        if (TextUtils.isEmpty(textContent)) {
            List<Map> replayContlist = (List<Map>) map.get("replayContlist");
            if (replayContlist == null) {
                replayContlist = new ArrayList<>();
            }
            if (replayContlist.size() != 0) {
                String contentt = "" + replayContlist.get(0).get("content");
                Map map1 = JsonHelper.getInstance().jsonToMap(contentt);
                if (map1 != null) {
                    String content = "" + map1.get("text_content");
                    List<Map> spans = (List<Map>) map1.get("text_spans");
                    SpannableString spannableString = AppUtil.getSpannableStringBySpansTwo(activity, spans, content, activity_info_zhuanfa_tv);
                    activity_info_zhuanfa_tv.setText(spannableString);
                } else {
                    activity_info_zhuanfa_tv.setText("");
                }
            }
        } else {
            activity_info_zhuanfa_tv.setText(textContent);
        }
        if (!StringUtil.isEmpty(imageUrl)) {
            activity_info_zhuanfa_img.setVisibility(View.VISIBLE);
            GlideUtil.setNormalBmp_centerCrop(activity, imageUrl, activity_info_zhuanfa_img, true);
        } else {
            activity_info_zhuanfa_img.setVisibility(View.GONE);
        }
    }

    /**
     * Allows 9 images in total. For example, 6 already attached leaves canSel at 3, and 9 attached
     * shows a toast without opening the picker. The final 1 is the request code that
     * onActivityResult checks.
     */
    private void selectImg() {
        inputManager.hideSoftInput(50);
        int canSel = 9 - activity_info_zhuanfa_mc.getPureList().size();
        if (canSel == 0) {
            ToastUtil.showToast("最多选择9个照片哦");
            return;
        }
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, canSel, 1);
    }

    /**
     * Comma-joined small-image string used when updating an existing draft. It is set from a
     * restored draft or recomputed after each successful upload.
     */
    private String localImg = "";

    /**
     * Picked images are uploaded first, and only the maps returned by Upload are tagged "type_img"
     * and added. A failed upload shows a toast and adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Upload.uploadImgs(this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List lists) {
                    for (int i = 0; i < lists.size(); i++) {
                        Map map = (Map) lists.get(i);
                        map.put("type", "type_img");
                    }
                    activity_info_zhuanfa_mc.addAll(lists);
                    activity_info_zhuanfa_mc.getAdapterImgVideo().notifyDataSetChanged();
                    // Recomputes localImg from the container after adding, then saves the draft so
                    // the new images persist even if the screen is killed before onPause.
                    localImg = Upload.getSmallImgString(activity_info_zhuanfa_mc);
                    operationDataBase();
                    setMCVisibility();

                }

                @Override
                public void onFail(Object o) {
                    ToastUtil.showToast("图片上传失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_info_zhuanfa_back:
                finish();
                break;
            case R.id.activity_info_zhuanfa_fabu:
                fabu();
                break;
            case R.id.activity_info_zhuanfa_img_rl:
                selectImg();
                break;
            case R.id.activity_info_zhuanfa_link_rl:
                showLinkDialog();
                break;
        }
    }

    /**
     * Does nothing until setData has stored contentMap. This guard matters because isState's
     * complete callback can enable the button before the item has loaded.
     */
    private void fabu() {
        if (contentMap == null) {
            return;
        }
        String commentContent = activity_info_zhuanfa_et.getText().toString();
        // An exactly empty editor gets a fixed default text chosen by type; whitespace-only text
        // is sent as typed. A type with no case here keeps the empty text.
        if (commentContent.equals("")) {
            switch (type) {
                case "0":
                    commentContent = "转发寻思";
                    break;
                case "1":
                    commentContent = "转发论题";
                    break;
                case "2":
                    commentContent = "转发观点";
                    break;
                case "3":
                    commentContent = "转发学富";
                    break;
                case "4":
                    commentContent = "转发质疑";
                    break;
                case "20":
                    commentContent = "转发寻思评论";
                    break;
                case "22":
                    commentContent = "转发观点评论";
                    break;
                case "23":
                    commentContent = "转发学富评论";
                    break;
            }
        }
        // Edit mode reads spans with getEditTextSpansExactEnds, matching how setData filled the field.
        // New forwards use getEditTextSpans.
        List<Map> spans;
        if (isEdit) {
            SpanUtil spanUtil = new SpanUtil();
            spans = spanUtil.getEditTextSpansExactEnds(activity_info_zhuanfa_et);
        } else {
            SpanUtil spanUtil = new SpanUtil();
            spans = spanUtil.getEditTextSpans(activity_info_zhuanfa_et);
        }
        // Same JSON shape as getCommentData (type, text_content, text_spans), but with the default
        // text applied. It is serialised into replaycontent's "content".
        Map map1 = new HashMap();
        map1.put("type", "type_text");
        map1.put("text_content", commentContent);
        map1.put("text_spans", spans);

        // An XReplacementSpan anywhere in the spans marks the reply as "pics" even when no images
        // are attached.
        boolean isHaveLi = false;
        if (spans != null) {
            for (int j = 0; j < spans.size(); j++) {
                String s = "" + spans.get(j).get("type");
                if (s.equals("XReplacementSpan")) {
                    isHaveLi = true;
                }
            }
        }
        Map map = askServer.getUserId();
        // Disables the button and raises isFabuPending before the request, so that an isState
        // response arriving in the meantime does not re-enable it. Both are reset in this
        // request's complete callback.
        disabled(activity_info_zhuanfa_fabu);
        isFabuPending = true;
        boolean checked = activity_info_zhuanfa_switch.isChecked();
        String smallImgString = Upload.getSmallImgString(activity_info_zhuanfa_mc);
        Map replaycontent = new HashMap();
        replaycontent.put("userId", spUtil.getUserId());
        if (checked) {
            replaycontent.put("isAnon", "yes");
        } else {
            replaycontent.put("isAnon", "no");
        }
        replaycontent.put("nickName", spUtil.getNickname());
        // The reply is "char" only when there is no XReplacementSpan and no attached image. For
        // example, text plus one image gives "pics".
        if (!isHaveLi && smallImgString.equals("")) {
            replaycontent.put("isPicsOrVideo", "char");
        } else {
            replaycontent.put("isPicsOrVideo", "pics");
        }
        replaycontent.put("contentUrl", "");
        replaycontent.put("url", smallImgString);
        replaycontent.put("content", JsonHelper.getInstance().mapToJson(map1));
        // Edit mode swaps the first entry of the loaded list for the new reply. That list belongs
        // to contentMap, so the change also shows there. When the list is missing or empty, no
        // replayContlist is sent. New replies send the loaded list unchanged along with
        // replaycontent.
        List<Map> replayContlist = (List<Map>) contentMap.get("replayContlist");
        if (isEdit) {
            if (replayContlist != null && replayContlist.size() != 0) {
                replayContlist.remove(0);
                replayContlist.add(0, replaycontent);
                map.put("replayContlist", replayContlist);
            }
        } else {
            map.put("replayContlist", replayContlist);
            map.put("replaycontent", replaycontent);
        }
        String url = "";
        // Each type posts its own id key and endpoint. Type "0" alone has separate edit and new
        // paths; the comment types "20", "22" and "23" also pass ids taken from contentMap.
        switch (type) {
            case "0":
                if (isEdit) {
                    map.put("picId", id);
                    url = "/pushXunSi/editReplayPicDataById";
                } else {
                    map.put("replayXunsiId", "" + contentMap.get("picId"));
                    map.put("replaytype", "" + contentMap.get("replaytype"));
                    map.put("picId", id);
                    url = "/replayXunsi/replayXunsiDataInfo";
                }
                break;
            case "1":
                map.put("replayThesisId", id);
                url = "/thesisdetail/replayThesis";
                break;
            case "2":
                map.put("replaySpeechId", id);
                url = "/speechdetail/replaySpeech";
                break;
            case "3":
                map.put("replayArticleId", id);
                url = "/ArticleInfo/replayArtic";
                break;
            case "4":
                map.put("replayChallengeId", id);
                url = "/challenge/replayChallenge";
                break;
            case "20":
                map.put("picId", "" + contentMap.get("picId"));
                map.put("commentId", id);
                map.put("replaycontent", replaycontent);
                map.put("replaytype", "" + contentMap.get("replaytype"));
                url = "/replayXunsi/replayXunSiComment";
                break;
            case "22":
                map.put("replaySpeechId", "" + contentMap.get("replaySpeechId"));
                map.put("speechCommentId", id);
                map.put("replaycontent", replaycontent);
                url = "/speechdetail/replaySpeechComment";
                break;
            case "23":
                map.put("articleId", "" + contentMap.get("articleId"));
                map.put("commentId", id);
                map.put("replaycontent", replaycontent);
                url = "/articleComment/replayArticleComment";
                break;
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    // Success deletes the draft first. delLocalData sets isDelLoca, so the onPause
                    // triggered by finish does not save the just-sent text again.
                    delLocalData();
                    if (isEdit) {
                        ToastUtil.showToast("编辑成功");
                    } else {
                        ToastUtil.showToast("转发成功");
                    }
                    // The result carries the item's author as userId and the screen's id under
                    // both "id" and "commentId".
                    Intent intent = new Intent();
                    intent.putExtra("userId", "" + contentMap.get("userId"));
                    intent.putExtra("id", id);
                    intent.putExtra("commentId", id);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            // Runs after success or failure, clearing the pending flag and re-enabling the button
            // so a failed send can be retried.
            @Override
            public void complete() {
                isFabuPending = false;
                enabled(activity_info_zhuanfa_fabu);
            }
        }, 0);
    }

    private void showLinkDialog() {
        // Delegates the link dialog to ReleaseUtil, passing the editor as the target for what the
        // dialog produces.
        ReleaseUtil.showLinkDialog(activity, null, null, activity_info_zhuanfa_et);
    }

    /**
     * isDelLoca becomes true once a successful send has removed the draft and is never reset,
     * which blocks later draft saves. isFabuPending is true only while fabu's request is in
     * flight.
     */
    private boolean isDelLoca = false;
    private boolean isFabuPending = false;

    /**
     * Loads the first local draft stored under this id with reply type "1". Its content JSON is
     * rendered into the editor with the cursor at the end, and its comma-joined image string is
     * rebuilt into type_img items, the same way setData does for edits.
     */
    private void setLocalData() {
        CommentsDao instance_main = CommentDbHelper.getInstance(App.getInstance()).getCommentsDao();
        if (instance_main == null) {
            return;
        }
        List<CommentEnter> list_comment = instance_main.queryForwarding(id, "1");
        L.i("本地库查询=setLocalData==" + list_comment.size());
        if (list_comment.size() > 0) {
            String content = list_comment.get(0).getContent();
            Map map = JsonHelper.getInstance().jsonToMap(content);
            SpannableString spannableStringBySpans = AppUtil.getSpannableStringBySpans(activity, (List) map.get("text_spans"), "" + map.get("text_content"), activity_info_zhuanfa_et);
            activity_info_zhuanfa_et.setText(spannableStringBySpans);
            activity_info_zhuanfa_et.setSelection(activity_info_zhuanfa_et.getText().length());
            // The stored comma-separated image string is split into image entries, each URL used
            // as both the small and big URL.
            if (!StringUtil.isEmpty(list_comment.get(0).getRefreceStr())) {
                localImg = list_comment.get(0).getRefreceStr();
                String[] imgUrls = localImg.split(",");
                List lists = new ArrayList();
                for (int i = 0; i < imgUrls.length; i++) {
                    Map map1 = new HashMap();
                    map1.put("type", "type_img");
                    map1.put("img_url_big", imgUrls[i]);
                    map1.put("img_url_small", imgUrls[i]);
                    lists.add(map1);
                }
                activity_info_zhuanfa_mc.addAll(lists);
                activity_info_zhuanfa_mc.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is set before the DAO null check, so onPause skips saving even when the database is
     * unavailable. Rows are deleted only if a query finds a draft for this id.
     */
    private void delLocalData() {
        isDelLoca = true;
        CommentsDao instance_main = CommentDbHelper.getInstance(App.getInstance()).getCommentsDao();
        if (instance_main == null) {
            return;
        }
        List<CommentEnter> list_comment = instance_main.queryForwarding(id, "1");
        L.i("本地库查询===" + list_comment.size());
        if (list_comment.size() > 0) {
            int i = instance_main.deleteForwarding(id, "1");
            L.i("本地库删除===" + i);
        }
    }

    /**
     * Updates an existing draft with localImg, the current text JSON and today's date in
     * "yyyy.MM.dd" format, keyed by its commentId. With no draft yet, a new row is inserted only
     * if the editor text or the image string is non-empty, so opening and leaving the screen
     * stores nothing.
     */
    private void operationDataBase() {
        CommentsDao instance_main = CommentDbHelper.getInstance(App.getInstance()).getCommentsDao();
        if (instance_main == null) {
            return;
        }
        List<CommentEnter> list_comment = instance_main.queryForwarding(id, "1");
        if (list_comment.size() > 0) {
            int i5 = instance_main.updateComment(localImg,
                    getCommentData(), DateUtil.getCurrentTime("yyyy.MM.dd"), list_comment.get(0).getCommentId() + "", "1");
            L.i("本地库修改成功" + i5);
        } else {
            String send_pic = Upload.getSmallImgString(activity_info_zhuanfa_mc);
            if (StringUtil.isEmpty(activity_info_zhuanfa_et.getText().toString())
                    && StringUtil.isEmpty(send_pic)) {
                return;
            }
            CommentEnter enter = new CommentEnter();
            enter.setTimeStamp(DateUtil.getCurrentTime("yyyy.MM.dd"));
            // Reply type 1 matches the "1" that queryForwarding, deleteForwarding and
            // updateComment use, which is what makes this row findable again.
            enter.setReplyType(1);
            enter.setRefreceStr(send_pic);
            enter.setId(id);
            enter.setContent(getCommentData());
            enter.setParentCommentId("");
            List<Long> i = instance_main.insert(enter);
            L.i("本地库插入成功" + i);
        }
    }

    /**
     * Serialises the raw editor text and its spans without fabu's default text, using the same
     * span method as fabu for the current mode, so setLocalData can rebuild the text from
     * text_content and text_spans.
     */
    private String getCommentData() {
        String text_content = activity_info_zhuanfa_et.getText().toString();
        List<Map> spans;
        if (isEdit) {
            SpanUtil spanUtil = new SpanUtil();
            spans = spanUtil.getEditTextSpansExactEnds(activity_info_zhuanfa_et);
        } else {
            SpanUtil spanUtil = new SpanUtil();
            spans = spanUtil.getEditTextSpans(activity_info_zhuanfa_et);
        }
        Map map = new HashMap();
        map.put("type", "type_text");
        map.put("text_content", text_content);
        map.put("text_spans", spans);
        return JsonHelper.getInstance().mapToJson(map);
    }

    /**
     * The new checked state is only logged. isState sends no switch value, so the server's answer
     * does not depend on which way the switch moved.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        L.i("是不是打开++++++" + isChecked);
        isState();
    }

    /**
     * Posts only the user id to checkPushPicAnon and hands an OK reply to setStatus. Its complete
     * callback re-enables the send button unless a send is pending.
     */
    private void isState() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/pushXunSi/checkPushPicAnon", map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map data = objToMap(entity.getData());
                            setStatus(data);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                        if (!isFabuPending) {
                            enabled(activity_info_zhuanfa_fabu);
                        }
                    }
                }, 0);
    }

    /**
     * Shows the server's notPushMsg when it is non-empty. When pushStatus is false the switch is
     * forced off, and if it was on this fires onCheckedChanged and one more isState call; an
     * already-off switch does not fire again.
     */
    public void setStatus(Map map) {
        if (!TextUtils.isEmpty(map.get("notPushMsg").toString())) {
            ToastUtil.showToast(map.get("notPushMsg").toString());
        }
        if (!(boolean) map.get("pushStatus")) {
            activity_info_zhuanfa_switch.setChecked((boolean) map.get("pushStatus"));
        }
    }

    /**
     * Saves the draft on every pause, including when the image picker opens, unless a successful
     * send has already deleted it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isDelLoca) {
            operationDataBase();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
