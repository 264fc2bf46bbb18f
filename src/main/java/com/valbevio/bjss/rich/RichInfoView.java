/*
 * Hosts a rich-content editor: a list of Map rows shown by AdapterRich in a swipe recycler view,
 * with a toolbar of buttons under it. init must be called with the hosting Activity before any
 * other method, because it inflates the layout and creates the row list, both adapters,
 * HandlerRich and HandlerActivityResult. Most public methods and every toolbar click forward to
 * HandlerRich, which is handed the same list and adapter objects, so rows added from either side
 * land in one list. The view also keeps publish settings such as group, push time, access and
 * anonymity as plain fields. It tracks the title and content text so it can tell
 * ActivityReleaseXueFu whether release is allowed.
 */
package com.valbevio.bjss.rich;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.rich.handler.HandlerActivityResult;
import com.valbevio.bjss.rich.handler.HandlerRich;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichInfoView extends RelativeLayout implements View.OnClickListener {
    /**
     * Keys and type values for the Map rows in list: a row's TYPE entry holds one of the TYPE_
     * values and the other keys name its payload, as addTitle shows with TYPE_TITLE, TITLE_CONTENT
     * and TITLE_HINT.
     */
    public static final String BULUO_NAME = "buluo_name";
    public static final String BULUO_ID = "buluo_id";
    public static final String TYPE = "type";
    public static final String TYPE_AUDIO = "type_audio";
    public static final String TYPE_IMG = "type_img";
    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_TEXT = "type_text";
    public static final String TYPE_TITLE = "type_title";
    public static final String AUDIO_INFO = "audio_info";
    public static final String VIDEO_INFO = "video_info";
    public static final String SHUYING_INFO = "shuying_info";
    public static final String CHUANGZUOJI_INFO = "chuangzuoji_info";
    public static final String IMG_INFO = "img_info";
    public static final String TEXT_HINT = "text_hint";
    public static final String TEXT_CONTENT = "text_content";

    public static final String TYPE_DIVIDE = "type_divide";
    public static final String TYPE_TOPIC = "type_topic";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_FOCUS = "topic_jujiao";
    public static final String TOPIC_CONTENT = "topic_content";

    public static final String TYPE_SHUYING = "type_shuying";
    public static final String TYPE_CHUANGZUOJI = "type_chuangzuoji";
    public static final String TYPE_BU_LUO = "type_bu_luo";
    public static final String TITLE_CONTENT = "title_content";
    public static final String TYPE_MARKER = "type_marker";
    public static final String MARKER_LIST = "marker_list";

    public static final String TITLE_HINT = "title_hint";
    public static final String TEXT_SPANS = "text_spans";


    /**
     * Values for setMode; only MODE_COMPOSE turns on long-press dragging, so any other string
     * behaves like MODE_EDIT.
     */
    public static final String MODE_EDIT = "mode_edit";
    public static final String MODE_COMPOSE = "mode_compose";
    private String mode = MODE_EDIT;
    /**
     * Chooses the toolbar layout in setStyleByUse, which reads it only once, during init. 0 and 1
     * are handled; any other value keeps the visibilities from the layout XML. To take effect it
     * must be set with setUse before init.
     */
    public int use = 0;
    private Activity activity;
    private LinearLayout layout_rich_editor_czj,
            layout_rich_editor_arrll,
            layout_rich_editor_media,
            layout_rich_editor_addmark,
            layout_rich_editor_topic,
            layout_rich_editor_oper_menu,
            layout_rich_editor_oper_setting;
    private RelativeLayout layout_rich_editor_text,
            layout_rich_editor_rich,
            layout_rich_editor_audio,
            layout_rich_editor_img,
            layout_rich_editor_video,
            layout_rich_editor_link,
            layout_rich_editor_aite;

    public BaseTextView item_topic__xuefucontent;
    private TextView layout_rich_editor_rich_icon;
    private BaseSwipRecyclerView layout_rich_editor_rv;
    private RichTextEditorView layout_rich_editor_richeditorView;
    private LinearLayout layout_rich_editor_submenu_ll;

    private AdapterRich adapterRich;
    private AdapterReleaseMark adapterReleaseMark;
    /**
     * list is the row list, shared by reference with AdapterRich and HandlerRich; list_mark backs
     * AdapterReleaseMark; list_totalMark is assigned here only through its setter.
     */
    private List list,
            list_mark,
            list_totalMark;
    private AudioPlayerView audioPlayerView;
    private HandlerRich handlerRich;
    private HandlerActivityResult handlerActivityResult;

    /**
     * Only stored and returned here; nothing in this class reads it to show or hide a menu.
     */
    private boolean showRichTextMenu = false;
    /**
     * Publish settings that the host and handlers read and write through the accessors below;
     * accessId starts at "0", isAnon at "no" and isAnonEnable at true.
     */
    private String thesisId = "";
    private String from = "";
    private String groupId = "";
    private String groupName = "";
    private String pushTime = "";
    private String accessId = "0";
    private String isAnon = "no";
    private boolean isAnonEnable = true;


    /**
     * Last title and content reported through updateTitleUi and updateContentUi; release is
     * enabled only while both are non-empty.
     */
    private String xFContent = "";
    private String xFTitle = "";

    public LinearLayout ll_topic__xuefu;


    /**
     * Only constructors taking an AttributeSet exist, so the view is created by inflation or with
     * explicit attributes; nothing inside it is built until init runs.
     */
    public RichInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RichInfoView(Context context, AttributeSet attrs, int defStyle, int privateFlags) {
        super(context, attrs, defStyle, privateFlags);
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the root's own layout_ attributes are not applied; addView
        // at the end of init attaches it with this layout's default parameters.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_rich_editor, null);
        layout_rich_editor_rv = view.findViewById(R.id.layout_rich_editor_rv);
        layout_rich_editor_rv.setLayoutManager(new LinearLayoutManager(getContext()));

        layout_rich_editor_richeditorView = view.findViewById(R.id.layout_rich_editor_richeditorView);
        layout_rich_editor_richeditorView.init(activity, this);
        layout_rich_editor_submenu_ll = view.findViewById(R.id.layout_rich_editor_submenu_ll);

        layout_rich_editor_media = view.findViewById(R.id.layout_rich_editor_media);
        layout_rich_editor_czj = view.findViewById(R.id.layout_rich_editor_czj);
        layout_rich_editor_addmark = view.findViewById(R.id.layout_rich_editor_addmark);
        ll_topic__xuefu = view.findViewById(R.id.ll_topic__xuefu);
        item_topic__xuefucontent = view.findViewById(R.id.item_topic__xuefucontent);
        layout_rich_editor_text = view.findViewById(R.id.layout_rich_editor_text);
        layout_rich_editor_rich = view.findViewById(R.id.layout_rich_editor_rich);
        layout_rich_editor_rich_icon = view.findViewById(R.id.layout_rich_editor_rich_icon);
        layout_rich_editor_arrll = view.findViewById(R.id.layout_rich_editor_arrll);
        layout_rich_editor_audio = view.findViewById(R.id.layout_rich_editor_audio);
        layout_rich_editor_img = view.findViewById(R.id.layout_rich_editor_img);
        layout_rich_editor_video = view.findViewById(R.id.layout_rich_editor_video);
        layout_rich_editor_link = view.findViewById(R.id.layout_rich_editor_link);
        layout_rich_editor_aite = view.findViewById(R.id.layout_rich_editor_aite);
        layout_rich_editor_topic = view.findViewById(R.id.layout_rich_editor_topic);
        layout_rich_editor_oper_menu = view.findViewById(R.id.layout_rich_editor_oper_menu);
        layout_rich_editor_oper_setting = view.findViewById(R.id.layout_rich_editor_oper_setting);

        // The list and adapterRich created here are the same objects passed to HandlerRich below,
        // so notifying adapterRich after changing list keeps both sides in step.
        list = new ArrayList();
        adapterRich = new AdapterRich(getContext(), list, this);
        list_mark = new ArrayList();
        adapterReleaseMark = new AdapterReleaseMark(activity, list_mark);
        handlerRich = new HandlerRich(activity, layout_rich_editor_richeditorView, this, layout_rich_editor_rv, list, adapterRich);
        handlerActivityResult = new HandlerActivityResult(activity, this, handlerRich);
        // The scroll, drag and delete hooks are installed only after HandlerRich holds the
        // recycler view, list and adapter, since it needs all three.
        handlerRich.setRvScrollListener();
        handlerRich.setDrag();
        handlerRich.setDel();
        layout_rich_editor_rv.setAdapter(adapterRich);
        bindListener();
        // Must come after handlerRich is created, because the use == 1 branch calls
        // handlerRich.getTotalMarks().
        setStyleByUse();
        addView(view);
    }

    private void bindListener() {
        layout_rich_editor_czj.setOnClickListener(this);
        layout_rich_editor_media.setOnClickListener(this);
        layout_rich_editor_link.setOnClickListener(this);
        layout_rich_editor_aite.setOnClickListener(this);
        layout_rich_editor_audio.setOnClickListener(this);
        layout_rich_editor_text.setOnClickListener(this);
        layout_rich_editor_rich.setOnClickListener(this);
        layout_rich_editor_img.setOnClickListener(this);
        layout_rich_editor_video.setOnClickListener(this);
        layout_rich_editor_topic.setOnClickListener(this);
        layout_rich_editor_addmark.setOnClickListener(this);
        layout_rich_editor_oper_menu.setOnClickListener(this);
        layout_rich_editor_oper_setting.setOnClickListener(this);
        ll_topic__xuefu.setOnClickListener(this);
    }

    /**
     * Shows or hides toolbar buttons for the current use value. The topic button is hidden in both
     * cases, while addmark is hidden only for 0 and left as in the XML for 1.
     */
    private void setStyleByUse() {
        switch (use) {
            case 0:
                layout_rich_editor_audio.setVisibility(View.VISIBLE);
                layout_rich_editor_topic.setVisibility(View.GONE);
                layout_rich_editor_addmark.setVisibility(View.GONE);
                layout_rich_editor_media.setVisibility(View.GONE);
                layout_rich_editor_czj.setVisibility(View.GONE);
                layout_rich_editor_aite.setVisibility(View.VISIBLE);
                layout_rich_editor_oper_menu.setVisibility(View.VISIBLE);

                break;
            case 1:
                layout_rich_editor_audio.setVisibility(View.GONE);
                layout_rich_editor_topic.setVisibility(View.GONE);
                layout_rich_editor_media.setVisibility(View.VISIBLE);
                layout_rich_editor_czj.setVisibility(View.VISIBLE);
                layout_rich_editor_aite.setVisibility(View.VISIBLE);
                layout_rich_editor_oper_menu.setVisibility(View.VISIBLE);
                // Only the use == 1 toolbar asks the handler for total marks.
                handlerRich.getTotalMarks();
                break;
        }
    }

    /**
     * 添加标题
     */
    public void addTitle() {
        // Appends a title row with empty content and a hint; the row is always added at the end,
        // not at the focus position.
        Map map = new HashMap();
        map.put(TYPE, TYPE_TITLE);
        map.put(TITLE_CONTENT, "");
        map.put(TITLE_HINT, "哇，快写下简单明了的题目...");
        list.add(map);
        // The new row's index is size minus one; for example, with two rows already present the
        // title goes to index 2 and only that item is inserted in the adapter.
        adapterRich.notifyItemInserted(list.size() - 1);
    }

    /**
     * 添加话题
     *
     * @param tmap 包含话题信息的map
     */
    public void addTopic(Map tmap) {
        // Same call as addTopicData further down; both pass the map straight to HandlerRich.
        handlerRich.addTopicData(tmap);

    }

    public void showTopic() {
        ll_topic__xuefu.setVisibility(VISIBLE);
    }

    /**
     * Stores the content text and recomputes the release state together with the stored title. For
     * example, title "a" with content "" disables release, and content "b" afterwards enables it.
     */
    public void updateContentUi(String str) {
        this.xFContent = str;
        try {
            if (xFTitle.length() > 0 && xFContent.length() > 0) {
                ((ActivityReleaseXueFu) activity).setReleaseStatus(true);
            } else {
                ((ActivityReleaseXueFu) activity).setReleaseStatus(false);
            }
        } catch (Exception e) {
            // Any exception, including a ClassCastException when the host is another Activity, is
            // only printed, and the release status is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Mirror of updateContentUi for the title; both must report for release to turn on.
     */
    public void updateTitleUi(String setTitle) {
        this.xFTitle = setTitle;
        try {
            if (xFTitle.length() > 0 && xFContent.length() > 0) {
                ((ActivityReleaseXueFu) activity).setReleaseStatus(true);
            } else {
                ((ActivityReleaseXueFu) activity).setReleaseStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_rich_editor_czj:
                handlerRich.addCzj();
                break;
            case R.id.layout_rich_editor_media:
                handlerRich.addShuYingyin();
                break;
            case R.id.layout_rich_editor_text:
                // When the editor view reports getIsLine(), the text button calls setIsLine() on
                // it instead of inserting a text row after the focused item.
                if (layout_rich_editor_richeditorView.getIsLine()) {
                    layout_rich_editor_richeditorView.setIsLine();
                } else {
                    handlerRich.addTextAfterFocusItem(layout_rich_editor_text);
                }
                break;
            // Both this button and ll_topic__xuefu open the same topic flow.
            case R.id.layout_rich_editor_topic:
                handlerRich.topic(activity);
                break;
            case R.id.layout_rich_editor_addmark:
                handlerRich.addMark();
                break;
            case R.id.layout_rich_editor_rich:
                handlerRich.onRichTextMenuClick();
                break;
            case R.id.layout_rich_editor_audio:
                handlerRich.recordAudio();
                break;
            case R.id.layout_rich_editor_img:
                handlerRich.selectImg();
                break;
            case R.id.layout_rich_editor_video:
                handlerRich.selectVideo();
                break;
            case R.id.layout_rich_editor_aite:
                // A new Handler here binds to the main looper, because onClick runs on the UI
                // thread, so aite() runs 100 ms after the click handler has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlerRich.aite();
                    }
                }, 100);

                break;
            case R.id.layout_rich_editor_link:
                handlerRich.link();
                break;
            case R.id.layout_rich_editor_oper_menu:
                handlerRich.subMenu();
                break;
            case R.id.layout_rich_editor_oper_setting:
                handlerRich.setting();
                break;
            case R.id.ll_topic__xuefu:
                handlerRich.topic(activity);
                break;
        }
    }

    /**
     * Switches between edit and compose. The soft keyboard is hidden first, then every row is
     * rebound so AdapterRich can render for the new mode. Dragging is turned on only for
     * MODE_COMPOSE.
     */
    public void setMode(String mode) {
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInput(50);
        this.mode = mode;
        adapterRich.notifyDataSetChanged();
        if (MODE_COMPOSE.equals(mode)) {
            layout_rich_editor_rv.setLongPressDragEnabled(true);
        } else {
            layout_rich_editor_rv.setLongPressDragEnabled(false);
        }
    }

    /**
     * Replaces the mark list contents in place without notifying adapterReleaseMark. Passing
     * list_mark itself leaves it empty, because it is cleared before the copy.
     */
    public void addMarkData(List list) {
        list_mark.clear();
        list_mark.addAll(list);
    }

    public void requestTitleFocus() {
        handlerRich.requestTitleFocus();
    }

    public void requestTitleFocusSoon() {
        handlerRich.requestTitleFocusSoon();
    }

    /**
     * 弹出键盘
     */
    public void showKeyBoard() {
        handlerRich.showTextInput(0, true, false);
    }

    /**
     * The host Activity must forward its onActivityResult here; results go to the
     * HandlerActivityResult built in init together with HandlerRich.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        handlerActivityResult.handleOnActivityResult(requestCode, resultCode, data);
    }


    public void addShuYingData(Map dataMap) {
        handlerRich.addShuYingData(dataMap);
    }

    public void addCzjData(Map dataMap) {
        handlerRich.addCzjData(dataMap);
    }

    /**
     * 文本编辑框焦点变化时调用
     */
    public void handleEtFocusChanged(boolean hasFocus, BaseEditText editText, Map map) {
        handlerRich.handleEtFocusChanged(hasFocus, editText, map);
    }

    /**
     * 标题编辑框焦点变化时调用
     */
    public void handleTitleFocusChanged(boolean hasFocus, BaseEditText editText, Map map) {
        handlerRich.handleTitleFocusChanged(hasFocus, editText, map);
    }

    /**
     * Loads existing rows through HandlerRich, which fills the shared list that AdapterRich
     * displays.
     */
    public void setRichData(List list) {
        handlerRich.setRichData(list);
    }

    public void playAudio(Map map, int position) {
        handlerRich.playAudio(map, position);
    }


    public void addTopicData(Map map) {
        handlerRich.addTopicData(map);
    }

    public void addDivideLine() {
        handlerRich.addDivideLine();
    }

    public void editImgDes(Map data, int position) {
        handlerRich.editImgDes(data, position);
    }

    /**
     * Appends a text row at the end of the list through HandlerRich; the two flags are passed
     * through unchanged.
     */
    public void addTextItemInLast(boolean isInitData, boolean isNewEdit) {
        handlerRich.addTextItemInLast(isInitData, isNewEdit);
    }

    public void onBoldClick(boolean selected) {
        handlerRich.onBoldClick(selected);
    }

    public void onItalicClick(boolean selected) {
        handlerRich.onItalicClick(selected);
    }

    public void onColoredClick(boolean selected) {
        handlerRich.onColoredClick(selected);
    }


    public boolean isShowRichTextMenu() {
        return showRichTextMenu;
    }


    public RichTextEditorView getLayout_rich_editor_richeditorView() {
        return layout_rich_editor_richeditorView;
    }

    public TextView getLayout_rich_editor_rich_icon() {
        return layout_rich_editor_rich_icon;
    }

    public LinearLayout getLayout_rich_editor_arrll() {
        return layout_rich_editor_arrll;
    }

    public List getList() {
        return list;
    }

    /**
     * Replaces only this view's reference; HandlerRich and AdapterRich keep the list they were
     * given in init.
     */
    public void setList(List list) {
        this.list = list;
    }

    public AudioPlayerView getAudioPlayerView() {
        return audioPlayerView;
    }

    public void setAudioPlayerView(AudioPlayerView audioPlayerView) {
        this.audioPlayerView = audioPlayerView;
    }


    /**
     * Returns the same field as getPushTime.
     */
    public String getDelayPublishTime() {
        return pushTime;
    }


    public String getThesisId() {
        return thesisId;
    }

    public void setThesisId(String thesisId) {
        this.thesisId = thesisId;
    }

    /**
     * Returns the anonymity flag as a string, the same value as getIsAnon; it is "no" unless
     * changed with setIsAnon.
     */
    public String isAnon() {
        return isAnon;
    }

    public void setIsAnon(String isAnon) {
        this.isAnon = isAnon;
    }

    public int getUse() {
        return use;
    }

    /**
     * Changes the field only; the toolbar is not restyled until setStyleByUse runs again, which
     * happens only inside init.
     */
    public void setUse(int use) {
        this.use = use;
    }

    public String getMode() {
        return mode;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Replaces only this field; HandlerRich and HandlerActivityResult keep the Activity that was
     * passed to init.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces only this field; the recycler view keeps the adapter set in init.
     */
    public void setAdapterRich(AdapterRich adapterRich) {
        this.adapterRich = adapterRich;
    }

    public void setList_mark(List list_mark) {
        this.list_mark = list_mark;
    }

    public void setAdapterReleaseMark(AdapterReleaseMark adapterReleaseMark) {
        this.adapterReleaseMark = adapterReleaseMark;
    }

    public void setList_totalMark(List list_totalMark) {
        this.list_totalMark = list_totalMark;
    }

    /**
     * Every forwarding method reads this field, so a replacement receives all later calls, while
     * HandlerActivityResult still holds the handler from init.
     */
    public void setHandlerRich(HandlerRich handlerRich) {
        this.handlerRich = handlerRich;
    }

    public void setHandlerActivityResult(HandlerActivityResult handlerActivityResult) {
        this.handlerActivityResult = handlerActivityResult;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public List getList_mark() {
        return list_mark;
    }

    public List getList_totalMark() {
        return list_totalMark;
    }

    public AdapterReleaseMark getAdapterReleaseMark() {
        return adapterReleaseMark;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getIsAnon() {
        return isAnon;
    }

    public void setShowRichTextMenu(boolean showRichTextMenu) {
        this.showRichTextMenu = showRichTextMenu;
    }

    public LinearLayout getLayout_rich_editor_submenu_ll() {
        return layout_rich_editor_submenu_ll;
    }

    /**
     * Alias for getAccessId; getAccess and setAccess read and write the same accessId field.
     */
    public String getAccess() {
        return accessId;
    }

    public void setAccess(String access) {
        this.accessId = access;
    }

    public RelativeLayout getLayout_rich_editor_link() {
        return layout_rich_editor_link;
    }

    /**
     * Only stored and returned here; it defaults to true.
     */
    public boolean isAnonEnable() {
        return isAnonEnable;
    }

    public void setAnonEnable(boolean anonEnable) {
        isAnonEnable = anonEnable;
    }
}
