/*
 * Runs a block-based post editor whose content is a list of Map rows shown by adapterRich, where
 * each row's TYPE key holds one of the TYPE_* values (text, title, audio, divider, topic, marker,
 * shuying, chuangzuoji) and the other keys hold that row's payload. Every method that inserts,
 * replaces, splits or removes rows changes the held list and then notifies the adapter at the same
 * positions, so list indices and adapter positions must stay equal. The focused or selected text
 * box is found by scanning only the visible RecyclerView rows. New rows go after that box, or else
 * at the end but ahead of any topic, marker, shuying or chuangzuoji rows. Styling rebuilds a row's
 * span maps and re-renders them through SpanUtil between resetStatus and restoreStatus on the
 * editor toolbar. The use value from RichInfoView (0 or 1) selects the text hints, the settings
 * screen, whether row 0 is a title, and the drag rules.
 */
package com.valbevio.bjss.rich.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.rich.ActivityReleaseSettingGuanDian;
import com.valbevio.bjss.rich.ActivityReleaseSettingXueFu;
import com.valbevio.bjss.rich.AdapterRich;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.rich.RichTextEditorView;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.RecordVoiceUtil;
import com.valbevio.bjss.util.SwipeRvHelper;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.release_content.ActivityAddTopic;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.view.home.release_content.util.AiteUtil;
import com.valbevio.bjss.view.home.release_content.util.MarkUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerRich {
    private Activity activity;

    /**
     * Keys and type values for the row maps: TYPE holds one of the TYPE_* strings, and the *_INFO,
     * *_CONTENT, *_LIST and TEXT_* keys hold the payload for that kind of row.
     */
    private final String TYPE = "type";
    private final String TYPE_TEXT = "type_text";
    private final String TEXT_CONTENT = "text_content";
    private final String TEXT_SPANS = "text_spans";
    private final String TEXT_HINT = "text_hint";
    private final String TYPE_SHUYING = "type_shuying";
    private final String TYPE_CHUANGZUOJI = "type_chuangzuoji";
    private final String TYPE_MARKER = "type_marker";
    private final String TYPE_TOPIC = "type_topic";
    private final String SHUYING_INFO = "shuying_info";
    private final String CHUANGZUOJI_INFO = "chuangzuoji_info";
    private final String TYPE_AUDIO = "type_audio";
    private final String AUDIO_INFO = "audio_info";
    private final String MARKER_LIST = "marker_list";
    private final String TOPIC_CONTENT = "topic_content";
    private final String TOPIC_FOCUS = "topic_jujiao";
    private final String TOPIC_ID = "topic_id";
    private final String TYPE_DIVIDE = "type_divide";
    private final String IMG_INFO = "img_info";
    private final String TYPE_TITLE = "type_title";


    /**
     * Formatting toolbar; it is bound to whichever text box has focus, and its status is reset and
     * restored around programmatic text changes.
     */
    private RichTextEditorView layout_rich_editor_richeditorView;
    /**
     * Source of use, from, group data, mark lists, the audio player and the submenu and icon views
     * that this handler reads and toggles.
     */
    private RichInfoView richInfoView;
    private BaseSwipRecyclerView layout_rich_editor_rv;
    /**
     * Row maps in display order. The list is kept by reference, and each structural change to it
     * is followed by a notify call at the same index so the adapter never reads a stale position.
     */
    private List list;
    private AdapterRich adapterRich;


    public HandlerRich(Activity activity, RichTextEditorView layout_rich_editor_richeditorView,
                       RichInfoView richInfoView, BaseSwipRecyclerView layout_rich_editor_rv, List list, AdapterRich adapterRich) {
        this.activity = activity;
        this.layout_rich_editor_richeditorView = layout_rich_editor_richeditorView;
        this.richInfoView = richInfoView;
        this.layout_rich_editor_rv = layout_rich_editor_rv;
        this.list = list;
        this.adapterRich = adapterRich;
    }


    /**
     * Flips the submenu between VISIBLE and GONE; any state other than VISIBLE, INVISIBLE
     * included, ends as VISIBLE.
     */
    public void subMenu() {
        LinearLayout layout_rich_editor_submenu_ll = richInfoView.getLayout_rich_editor_submenu_ll();
        if (layout_rich_editor_submenu_ll.getVisibility() == View.VISIBLE) {
            layout_rich_editor_submenu_ll.setVisibility(View.GONE);
        } else {
            layout_rich_editor_submenu_ll.setVisibility(View.VISIBLE);
        }


    }

    public void hideSubMenu() {
        LinearLayout layout_rich_editor_submenu_ll = richInfoView.getLayout_rich_editor_submenu_ll();
        layout_rich_editor_submenu_ll.setVisibility(View.GONE);
    }

    /**
     * Gathers the publish options from RichInfoView and opens the settings screen for the current
     * use: 0 opens the GuanDian screen and 1 opens the XueFu screen with group, push time and
     * access data. Any other use value opens nothing.
     */
    public void setting() {
        int use = richInfoView.getUse();
        String from = richInfoView.getFrom();
        String groupId = richInfoView.getGroupId();
        String groupName = richInfoView.getGroupName();
        String pushTime = richInfoView.getPushTime();
        String isAnon = richInfoView.getIsAnon();
        boolean anonEnable = richInfoView.isAnonEnable();
        String accessId = richInfoView.getAccessId();


        if (use == 0) {
            ActivityReleaseSettingGuanDian.show(activity, from, isAnon, anonEnable);
        } else if (use == 1) {
            ActivityReleaseSettingXueFu.show(activity, from, groupId, groupName, pushTime, isAnon, accessId);
        }

    }

    /**
     * Adds an empty text row right after the focused text row and focuses it without scrolling.
     * With no focused visible text box, or with the focused row last in the list, it appends
     * through addTextItemInLast, which focuses and scrolls. Example: focus on row 2 of 5 inserts
     * at 3; focus on row 4 of 5 takes the append path.
     */
    public void addTextAfterFocusItem(View view) {
        Map textMap;
        int index = findFocusedItemIndex();
        if (index != -1 && index < list.size() - 1) {
            textMap = getTextMap();
            list.add(index + 1, textMap);
            adapterRich.notifyItemInserted(index + 1);
            showTextInput(index + 1, true, false);
            //焦点添加，不滑到底部

        } else {
            addTextItemInLast(true, true);
            //焦点没了，添加到最后并滚动
        }

        // The button stays disabled and dimmed for 1000 ms so that rapid taps cannot insert
        // several rows before the first insert has settled.
        view.setEnabled(false);//避免连续点击
        view.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
                view.setAlpha(1f);
            }
        }, 1000);
    }


    /**
     * Toggles the show flag on RichInfoView, then shows or hides the toolbar, its arrow row and
     * the matching icon so the views follow the new flag.
     */
    public void onRichTextMenuClick() {
        boolean showRichTextMenu = richInfoView.isShowRichTextMenu();
        richInfoView.setShowRichTextMenu(!showRichTextMenu);
        boolean menuShown = richInfoView.isShowRichTextMenu();

        TextView layout_rich_editor_rich_icon = richInfoView.getLayout_rich_editor_rich_icon();
        LinearLayout layout_rich_editor_arrll = richInfoView.getLayout_rich_editor_arrll();

        if (menuShown) {
            layout_rich_editor_richeditorView.setVisibility(View.VISIBLE);
            layout_rich_editor_rich_icon.setBackgroundResource(R.mipmap.fuwenbenxuanzhong7_31);
            layout_rich_editor_arrll.setVisibility(View.VISIBLE);
        } else {
            layout_rich_editor_richeditorView.setVisibility(View.GONE);
            layout_rich_editor_rich_icon.setBackgroundResource(R.mipmap.fuwenben7_29);
            layout_rich_editor_arrll.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the keyboard and opens the image picker with a limit of 9 under request code 501.
     */
    public void selectImg() {
        new InputManager(activity).hideSoftInput();
        ImgSelector.select((FragmentActivity) activity, MimeType.ofImage(), true, true, false, 9, 501);
    }

    /**
     * Allows a single audio row. An existing one stops the method with a toast, before any
     * permission request. Once recording, storage read and write are granted, the voice dialog
     * runs; clips under 10 seconds are rejected, and longer ones are uploaded before a row is
     * built.
     */
    public void recordAudio() {

        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(TYPE)).equals(TYPE_AUDIO)) {
                ToastUtil.showToast("语音观点只能添加一个哦");
                return;
            }
        }


        new InputManager(activity).hideSoftInput();

        PermissionHelper.requestRuntimePermission((FragmentActivity) activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                new RecordVoiceUtil().showVoiceDialog(activity, new RecordVoiceUtil.OnVoiceResult() {

                    @Override
                    public void onResult(String path, int duration) {

                        // Duration is compared in the same unit RecordVoiceUtil reports; a value
                        // of 9 or less never reaches the upload.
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
                            public void onSuccess(List<Map> successList) {
                                // Only a result list holding exactly one entry produces a row; an
                                // empty or larger result adds nothing and shows no message.
                                if (successList.size() == 1) {
                                    Map map = successList.get(0);

                                    Map audio_info = new HashMap();
                                    // The stored URL is the audio domain from Upload joined with
                                    // the url the upload result returned, and audio_length keeps
                                    // the recorded duration.
                                    audio_info.put("audio_url", Upload.getAudioDomain() + map.get("url"));
                                    audio_info.put("audio_length", duration);


                                    Map item = new HashMap();
                                    item.put(TYPE, TYPE_AUDIO);
                                    item.put(AUDIO_INFO, audio_info);

                                    // The audio row goes after the focused row with a fresh text
                                    // row under it, or at the end when nothing is focused.
                                    addItemWithTextAfterFocus(item);
                                }
                            }

                            @Override
                            public void onFail(List<Map> successList, List<Map> failList) {
                                ToastUtil.showToast("上传失败:" + failList);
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
            public void onResult(Object data) {
                ToastUtil.showToast("请开启录音权限和读写内存卡权限");
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);




    }

    /**
     * Hides the keyboard and opens the picker for one video under request code 502.
     */
    public void selectVideo() {
        new InputManager(activity).hideSoftInput();
        ImgSelector.select((FragmentActivity) activity, MimeType.ofVideo(), true, false, false, 1, 502);
    }

    /**
     * Starts the topic picker from the activity passed in, not the stored field, under request
     * code 503.
     */
    public void topic(Activity activity) {
        Intent intent = new Intent(activity, ActivityAddTopic.class);
        activity.startActivityForResult(intent, 503);
    }

    public void addCzj() {
        ActivitySy_CzjList.showChooseCzjSelf(activity, 10);
    }

    public void addShuYingyin() {
        ActivitySy_CzjList.showChooseShuYing(activity, "0", 9);
    }


    /**
     * The marker row holds the same list_mark and adapter instances as RichInfoView, so the dialog
     * opened at the end edits the data that row shows. An existing marker row is replaced at its
     * index. Otherwise the row is appended at the very end, not placed through addItemInLast.
     */
    public void addMark() {
        hideSubMenu();
        List list_mark = richInfoView.getList_mark();
        List list_totalMark = richInfoView.getList_totalMark();
        AdapterReleaseMark adapterReleaseMark = richInfoView.getAdapterReleaseMark();

        Map map = new HashMap();
        map.put(TYPE, TYPE_MARKER);
        map.put(MARKER_LIST, list_mark);
        map.put("adapter", richInfoView.getAdapterReleaseMark());

        // containsMarks runs again in the else branch; both calls scan the list and return the
        // same first marker index.
        if (containsMarks() == -1) {
            list.add(map);
            adapterRich.notifyItemInserted(list.size() - 1);
        } else {
            int pos = containsMarks();
            list.set(pos, map);
            adapterRich.notifyItemChanged(pos);
        }

        MarkUtil.showMarkDialog(activity, list_totalMark, list_mark, adapterReleaseMark);
    }

    /**
     * A null box means no text box is bound to the toolbar. The message then depends on use: with
     * 0 it asks for an insert point, and with 1 it says the title cannot take a link.
     */
    public void link() {
        BaseEditText editText = layout_rich_editor_richeditorView.getEditText();

        int use = richInfoView.getUse();

        if (editText == null) {
            if (use == 0) {
                ToastUtil.showToast("请选择链接插入位置");
            } else if (use == 1) {
                ToastUtil.showToast("标题不可以添加链接哦~");
            }

            return;
        }

        ReleaseUtil.showLinkDialog(activity, layout_rich_editor_richeditorView, editText);
    }

    /**
     * Passes the currently bound text box, possibly null, and the thesis id to AiteUtil.
     */
    public void aite() {
        BaseEditText editText = layout_rich_editor_richeditorView.getEditText();
        AiteUtil.aite(activity, editText, richInfoView.getThesisId());
    }

    /**
     * Builds a blank text row with empty content and a hint chosen by use. No TEXT_SPANS key is
     * set, so readers of spans must treat a missing list as empty, as addItemInCursor and
     * onRichClick do.
     */
    public Map getTextMap() {

        Map map = new HashMap();
        map.put(TYPE, TYPE_TEXT);
        map.put(TEXT_CONTENT, "");

        int use = richInfoView.getUse();
        if (use == 0) {
            map.put(TEXT_HINT, "据说逻辑明晰的观点更精彩哦");
        } else if (use == 1) {
            map.put(TEXT_HINT, "哦，可以奋笔疾书了...");
        }


        return map;
    }

    /**
     * Focuses the box of the row at index after a 100 ms delay, which gives the adapter time to
     * bind a just-inserted row. With use 1, row 0 is the title, so the title view id is looked up
     * there instead of the text box id.
     */
    public void showTextInput(int index, boolean focus, boolean scrollerToLast) {

        int id = R.id.item_rich_text_et;
        if (richInfoView.getUse() == 1 && index == 0) {
            id = R.id.item_rich_title;
        }

        int finalId = id;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollerToLast) {
                    // Scrolling by Integer.MAX_VALUE pixels lets the RecyclerView clamp at its
                    // end, which reaches the bottom without knowing the content height.
                    layout_rich_editor_rv.smoothScrollBy(0, Integer.MAX_VALUE);//滚动到最底部
                }

                if (focus) {
                    // findViewByPosition returns null for a row that is not laid out yet or is
                    // off-screen.
                    View itemView = layout_rich_editor_rv.getLayoutManager().findViewByPosition(index);//找到索引处的view
                    if (itemView != null) {
                        BaseEditText editText = itemView.findViewById(finalId);//找到view中id对应的输入框


                        if (editText != null) {
                            // requestFocus and showSoftInput are posted to the box itself so they
                            // run after its pending layout work.
                            editText.post(new Runnable() {
                                @Override
                                public void run() {

                                    editText.requestFocus();//获取焦点并显示软键盘
                                    new InputManager(activity).showSoftInput(editText);
                                }
                            });
                        }

                    } else {
                        // While the row view is still missing, the whole step is scheduled again
                        // after another 100 ms, with the same arguments, until the view appears.
                        showTextInput(index, focus, scrollerToLast);

                    }
                }
            }
        }, 100);
    }

    /**
     * Returns the adapter position of the first visible row whose text box has focus, or -1. Only
     * visible rows and the text box id are checked, so a focused title or an off-screen row gives
     * -1.
     */
    public int findFocusedItemIndex() {
        View itemView;

        int firstVisibleItemPosition = ((LinearLayoutManager) layout_rich_editor_rv.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) layout_rich_editor_rv.getLayoutManager()).findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {


            itemView = layout_rich_editor_rv.getLayoutManager().findViewByPosition(i);//找到索引处的view

            if (itemView != null) {
                BaseEditText editText = itemView.findViewById(R.id.item_rich_text_et);


                if (editText != null) {
                    if (editText.hasFocus()) {
                        return i;
                    }
                }


            }
        }

        return -1;
    }

    /**
     * Same scan as findFocusedItemIndex, but it returns the focused text box itself, or null when
     * no visible text box has focus.
     */
    public EditText findFocusedEditText() {
        View itemView;

        int firstVisibleItemPosition = ((LinearLayoutManager) layout_rich_editor_rv.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) layout_rich_editor_rv.getLayoutManager()).findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {


            itemView = layout_rich_editor_rv.getLayoutManager().findViewByPosition(i);//找到索引处的view

            if (itemView != null) {
                BaseEditText editText = itemView.findViewById(R.id.item_rich_text_et);

                if (editText != null) {
                    if (editText.hasFocus()) {
                        return editText;
                    }
                }


            }
        }

        return null;
    }

    /**
     * Inserts before the trailing rows by lowering the end index once for each topic, marker,
     * shuying and chuangzuoji row present, on the rule that those rows sit at the end. Example: 6
     * rows with a topic and a marker row give index 4, so the new row lands ahead of both. Returns
     * the position used.
     */
    public int addItemInLast(Map item) {

        int index = list.size();


        int pos_topic = containsTopic();
        int pos_marks = containsMarks();
        int pos_shuying = containsShuYing();
        int pos_czj = containsCzj();

        if (pos_topic != -1) {
            index--;
        }
        if (pos_marks != -1) {
            index--;
        }
        if (pos_shuying != -1) {
            index--;
        }
        if (pos_czj != -1) {
            index--;
        }

        list.add(index, item);
        adapterRich.notifyItemInserted(index);
        return index;
    }


    /**
     * Appends an empty text row through addItemInLast and then hands its position to showTextInput
     * for focus and scrolling.
     */
    public void addTextItemInLast(boolean focus, boolean scrollerToLast) {
        Map textMap = getTextMap();
        int index = addItemInLast(textMap);

        showTextInput(index, focus, scrollerToLast);

    }

    /**
     * Inserts a row at the cursor of the focused text row. With no focus, or with the cursor at
     * the end of the text, the item goes after the row. With the cursor at 0 it goes before the
     * row. Otherwise the text row is split around the cursor into a before row, the item and an
     * after row. A focused row that is not of text type is left unchanged.
     */
    public void addItemInCursor(Map item) {


        int index = findFocusedItemIndex();

        if (index == -1) {
            addItemWithTextAfterFocus(item);
            return;
        }

        // findFocusedEditText scans the same visible rows as findFocusedItemIndex and, with the
        // focus unchanged, returns the box of the row index points at.
        EditText editText = findFocusedEditText();
        int selectionStart = editText.getSelectionStart();//开始光标所在的位置

        String content = editText.getText().toString();
        int length = content.length();

        if (selectionStart == length) {
            addItemWithTextAfterFocus(item);
            return;
        }


        if (selectionStart == 0) {
            // Insert at the cursor index pushes the focused row down one place, so the new item
            // sits directly above it.
            list.add(index, item);
            adapterRich.notifyItemInserted(index);
            return;
        }


        Map map = (Map) list.get(index);
        String type = "" + map.get(TYPE);

        if (!type.equals(TYPE_TEXT)) {
            return;
        }

        // The cursor offset from the box is used to index TEXT_CONTENT, so this relies on the
        // stored text matching the box's text at that moment.
        String text_content = "" + map.get(TEXT_CONTENT);
        List text_spans = (List) map.get(TEXT_SPANS);
        if (text_spans == null) {
            text_spans = new ArrayList();
        }

        String beforeText = text_content.substring(0, selectionStart);
        String afterText = text_content.substring(selectionStart, text_content.length());


        List spansBefore = new ArrayList();//放光标之前的
        List spansAfter = new ArrayList();//放光标之后的

        for (int i = 0; i < text_spans.size(); i++) {
            Map span = (Map) text_spans.get(i);
            int spanStart = (int) span.get("spanStart");
            int spanEnd = (int) span.get("spanEnd");


            // Spans ending at or before the cursor stay as they are. Spans starting at or after it
            // are shifted left by the cursor offset in the same map object. Spans that cross the
            // cursor are copied into two parts. Example with cursor 3: [0,2] stays, [4,6] becomes
            // [1,3], and [1,5] becomes [1,3] before and [0,2] after.
            if (spanEnd <= selectionStart) {
                spansBefore.add(span);
            } else if (spanStart >= selectionStart) {

                span.put("spanStart", spanStart - selectionStart);
                span.put("spanEnd", spanEnd - selectionStart);
                spansAfter.add(span);
            } else {
                Map spanBefore = CopyUtil.copyMap(span);
                spanBefore.put("spanEnd", selectionStart);
                spansBefore.add(spanBefore);


                Map spanAfter = CopyUtil.copyMap(span);
                spanAfter.put("spanStart", 0);
                spanAfter.put("spanEnd", spanEnd - selectionStart);
                spansAfter.add(spanAfter);
            }
        }

        // Copies of the original row carry its other keys into both halves, and only the content
        // and span list differ.
        Map itemBefore = CopyUtil.copyMap(map);
        itemBefore.put(TEXT_CONTENT, beforeText);
        itemBefore.put(TEXT_SPANS, spansBefore);

        Map itemAfter = CopyUtil.copyMap(map);
        itemAfter.put(TEXT_CONTENT, afterText);
        itemAfter.put(TEXT_SPANS, spansAfter);

        List list_temp = new ArrayList();
        list_temp.add(itemBefore);
        list_temp.add(item);
        list_temp.add(itemAfter);

        // Toolbar status is reset before the rows change and restored 1000 ms later, after the
        // rebound boxes have settled.
        resetStatus();
        list.remove(index);
        list.addAll(index, list_temp);

        // The original index now holds the before part, so it is a change, and the item and the
        // after part are two inserts at index+1.
        adapterRich.notifyItemChanged(index);
        adapterRich.notifyItemRangeInserted(index + 1, 2);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreStatus();
            }
        }, 1000);


    }

    /**
     * Inserts the item and a blank text row after the focused row, then focuses that text row.
     * Example: focus on row 1 of 5 puts the item at 2 and the text at 3. With no focus, or with
     * the last row focused, both rows go in through addItemInLast and the list scrolls to the end
     * with no focus request.
     */
    public void addItemWithTextAfterFocus(Map item) {

        int index = findFocusedItemIndex();

        if (index != -1 && index < list.size() - 1) {


            int pos = index + 1;
            list.add(pos, item);
            adapterRich.notifyItemInserted(pos);

            int textPos = pos + 1;
            Map map = getTextMap();
            list.add(textPos, map);
            adapterRich.notifyItemInserted(textPos);

            showTextInput(textPos, true, false);

        } else {
            addItemInLast(item);
            Map map = getTextMap();
            addItemInLast(map);

            scrollToEnd();//滑动到底部
        }


    }

    public void scrollToEnd() {
        layout_rich_editor_rv.smoothScrollBy(0, Integer.MAX_VALUE);
    }


    /**
     * resetStatus and restoreStatus pass straight through to the toolbar view and are paired
     * around programmatic edits of box text.
     */
    public void resetStatus() {
        layout_rich_editor_richeditorView.resetStatus();
    }

    public void restoreStatus() {
        layout_rich_editor_richeditorView.restoreStatus();
    }


    /**
     * Each contains* method returns the index of the first row whose TYPE equals its value, or -1.
     * The "" + prefix turns a missing type into the string "null", which matches nothing.
     */
    public int containsShuYing() {
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(TYPE)).equals(TYPE_SHUYING)) {
                return i;
            }
        }

        return -1;
    }

    public int containsCzj() {
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(TYPE)).equals(TYPE_CHUANGZUOJI)) {
                return i;
            }
        }

        return -1;
    }

    public int containsTopic() {
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(TYPE)).equals(TYPE_TOPIC)) {
                return i;
            }
        }

        return -1;
    }


    public int containsMarks() {
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(TYPE)).equals(TYPE_MARKER)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Only acts while a visible text box has focus; with focus it adds a divider row and a blank
     * text row after that row.
     */
    public void addDivideLine() {
        int index = findFocusedItemIndex();
        if (index == -1) {
            return;
        }

        Map map_divide = new HashMap();
        map_divide.put(TYPE, TYPE_DIVIDE);

        addItemWithTextAfterFocus(map_divide);
    }


    /**
     * A null map does nothing. An id of "-1" resets the topic label and removes topic rows. Any
     * other map becomes a topic row holding its name, focus flag and id as strings plus the map
     * itself under "topic_map". That row replaces the existing topic row in place or is appended
     * at the very end, and the label shows the name.
     */
    public void addTopicData(Map map_topic) {
        if (map_topic == null) {
            return;
        }

        if ("-1".equals("" + map_topic.get("id"))) {
            richInfoView.item_topic__xuefucontent.setText("未选择话题 >");
            //移除话题项
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Map map = (Map) list.get(i);
                    if (("" + map.get(TYPE)).equals(TYPE_TOPIC)) {
                        list.remove(i);
                        adapterRich.notifyItemRemoved(i);
                    }
                }
            }
            return;
        }

        Map item = new HashMap();
        item.put(TYPE, TYPE_TOPIC);
        item.put(TOPIC_CONTENT, "" + map_topic.get("topicName"));
        item.put(TOPIC_FOCUS, "" + map_topic.get("focus"));
        item.put(TOPIC_ID, "" + map_topic.get("id"));
        item.put("topic_map", map_topic);


        String topicName = "" + map_topic.get("topicName");
        richInfoView.item_topic__xuefucontent.setText(topicName + " > ");

        if (containsTopic() == -1) {

            list.add(item);
            adapterRich.notifyItemInserted(list.size() - 1);

        } else {
            int pos = containsTopic();
            list.set(pos, item);
            adapterRich.notifyItemChanged(pos);
        }
    }

    /**
     * Wraps the chosen info in a shuying row that either replaces the existing one at its index or
     * goes in ahead of the trailing rows through addItemInLast, so only one such row is kept.
     */
    public void addShuYingData(Map shuyingInfo) {
        hideSubMenu();

        Map map_shuying = new HashMap();
        map_shuying.put(TYPE, TYPE_SHUYING);
        map_shuying.put(SHUYING_INFO, shuyingInfo);

        if (containsShuYing() == -1) {
            addItemInLast(map_shuying);
        } else {
            int pos = containsShuYing();
            list.set(pos, map_shuying);
            adapterRich.notifyItemChanged(pos);
        }
    }

    /**
     * Same rule as addShuYingData for the chuangzuoji row: the existing row is replaced in place,
     * or a new row goes ahead of the trailing rows.
     */
    public void addCzjData(Map czjInfo) {
        hideSubMenu();

        Map map_chuangzuoji = new HashMap();
        map_chuangzuoji.put(TYPE, TYPE_CHUANGZUOJI);
        map_chuangzuoji.put(CHUANGZUOJI_INFO, czjInfo);

        if (containsCzj() == -1) {
            addItemInLast(map_chuangzuoji);
        } else {
            int pos = containsCzj();
            list.set(pos, map_chuangzuoji);
            adapterRich.notifyItemChanged(pos);
        }

    }


    /**
     * Returns the first visible row whose text box has a non-empty selection, or -1. Example:
     * start 2 and end 5 give -3, which is below 0 and counts; start equal to end gives 0 and is
     * skipped.
     */
    public int findSelectedItemIndex() {
        View itemView;

        int firstVisibleItemPosition = ((LinearLayoutManager) layout_rich_editor_rv.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) layout_rich_editor_rv.getLayoutManager()).findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {


            itemView = layout_rich_editor_rv.getLayoutManager().findViewByPosition(i);//找到索引处的view

            if (itemView != null) {
                BaseEditText editText = itemView.findViewById(R.id.item_rich_text_et);

                if (editText != null) {
                    int selectionStart = editText.getSelectionStart();
                    int selectionEnd = editText.getSelectionEnd();
                    int length = selectionStart - selectionEnd;//负数，说明有选区
                    if (length < 0) {
                        return i;
                    }
                }


            }
        }

        return -1;
    }

    /**
     * Returns the text box of the row at index, or null when that row is not laid out. A row
     * without that view id also returns null through findViewById.
     */
    public BaseEditText findSelectedItemEditText(int index) {
        View itemView;

        itemView = layout_rich_editor_rv.getLayoutManager().findViewByPosition(index);//找到索引处的view

        if (itemView != null) {
            return itemView.findViewById(R.id.item_rich_text_et);
        }

        return null;
    }

    /**
     * Gives {0,0} when the box is missing. Callers treat start >= end as no selection, so that
     * default makes them stop.
     */
    public int[] findSelectStartEnd(int index) {
        int[] arr = new int[]{0, 0};
        BaseEditText et = findSelectedItemEditText(index);
        if (et == null) {
            return arr;
        }

        int selectionStart = et.getSelectionStart();
        int selectionEnd = et.getSelectionEnd();

        arr = new int[]{selectionStart, selectionEnd};

        return arr;
    }


    /**
     * Applies or clears bold (0), italic (1) or colour (2) on the selection of the first visible
     * selected text row, skipping when nothing is selected or the row is not text. Spans are kept
     * as maps of start, end, type and optional colour in the row's TEXT_SPANS, and the box is
     * re-rendered from those maps.
     */
    private void onRichClick(int type, boolean check) {

        String typeStr = "";
        if (type == 0) {
            typeStr = "StyleSpan_BOLD";//加粗
        } else if (type == 1) {
            typeStr = "StyleSpan_ITALIC";//斜体
        } else if (type == 2) {
            typeStr = "ForegroundColorSpan";//前景色
        }


        //先取到有选区的item索引
        int selectedItemIndex = findSelectedItemIndex();
        if (selectedItemIndex == -1) {
            return;
        }

        //在取选中位置，参数1-开始，参数2-结束(两者相等，说明选区为0)
        int[] arr = findSelectStartEnd(selectedItemIndex);
        //如果开始位置大于等于结束位置，不执行
        if (arr[0] >= arr[1]) {
            return;
        }


        Map map = (Map) list.get(selectedItemIndex);
        String itemType = "" + map.get(TYPE);
        if (!itemType.equals(TYPE_TEXT)) {
            return;
        }
        BaseEditText editText = findSelectedItemEditText(selectedItemIndex);
        if (editText == null) {
            return;
        }

        List text_spans = (List) map.get(TEXT_SPANS);
        if (text_spans == null) {
            text_spans = new ArrayList();
        }

        resetStatus();

        //选中时，在选中位置添加样式
        if (check) {
            //加一个span
            Map span = new HashMap();
            // The new span covers exactly the selected range; for colour the fixed highlight value
            // is stored in the span map and rendered by SpanUtil.
            span.put("spanStart", arr[0]);
            span.put("spanEnd", arr[1]);
            span.put("type", typeStr);
            if (typeStr.equals("ForegroundColorSpan")) {
                span.put("color", "#f95f36");
            }

            text_spans.add(span);
            SpannableString spannableString = new SpanUtil().getSpannableStringBySpans(text_spans, "" + map.get(TEXT_CONTENT), editText);
            // setText runs with a fresh EditText's default filters, and the row's own filters are
            // put back afterwards, so those filters do not act on the rebuilt text while it is
            // set.
            InputFilter[] filters = editText.getFilters();//先获取它的过滤器
            editText.setFilters(new EditText(activity).getFilters());//换成默认的过滤器

            editText.setText(spannableString);

            //重新设置选中位置
            Selection.setSelection(editText.getText(), arr[0], arr[1]);

            editText.setFilters(filters);//添加回去
        }
        //取消时，去除样式
        else {

            // Unchecking bold or italic rebuilds the span list. Matching spans fully inside the
            // selection are dropped, one reaching past both ends is split around it, one
            // overlapping its start is cut to end there, and one overlapping its end is cut to
            // begin there. Other types are kept. Example with selection [3,7]: [1,9] becomes [1,3]
            // and [7,9], [1,5] becomes [1,3], [5,9] becomes [7,9], [4,6] is dropped and [8,10] is
            // kept.
            if (type == 0 || type == 1) {//加粗和斜体，点击取消时，那么找到对应的span
                // The copied list is walked while the original list is cleared and refilled, so
                // adding the kept or trimmed spans does not disturb the iteration.
                List list_new = CopyUtil.copyList(text_spans);
                text_spans.clear();

                for (int i = 0; i < list_new.size(); i++) {
                    Map span = (Map) list_new.get(i);
                    String typeSpan = "" + span.get("type");
                    if (typeSpan.equals(typeStr)) {
                        int spanStart = (int) span.get("spanStart");
                        int spanEnd = (int) span.get("spanEnd");
                        //如果在选中区域内，那么删除
                        if (spanStart >= arr[0] && spanEnd <= arr[1]) {

                        }
                        else if (spanStart < arr[0] && spanEnd > arr[1]) {
                            // For a span that reaches past both ends, the tail copy starts at the
                            // selection end, and the original map is shortened to end at the
                            // selection start.
                            Map tail = CopyUtil.copyMap(span);
                            tail.put("spanStart", arr[1]);
                            span.put("spanEnd", arr[0]);
                            text_spans.add(span);
                            text_spans.add(tail);
                        }
                        //如果跟选区部分重叠的话，调整span
                        else if (spanStart < arr[0] && spanEnd >= arr[0]) {
                            span.put("spanEnd", arr[0]);
                            text_spans.add(span);
                        } else if (spanStart <= arr[1] && spanEnd > arr[1]) {
                            span.put("spanStart", arr[1]);
                            text_spans.add(span);
                        } else {
                            text_spans.add(span);
                        }
                    } else {
                        text_spans.add(span);
                    }
                }
            }


            //前景色，覆盖掉颜色就行了
            if (type == 2) {

                // Clearing colour adds a new span over the selection with the default text colour,
                // white in night mode and dark grey otherwise, instead of removing colour spans.
                // Example: selection [2,6] in day mode adds [2,6] with #333333.
                Map span = new HashMap();
                span.put("spanStart", arr[0]);
                span.put("spanEnd", arr[1]);
                span.put("type", typeStr);

                if (typeStr.equals("ForegroundColorSpan")) {
                    if (new SPUtil(activity).getIsNight()) {
                        span.put("color", "#FFFFFF");
                    } else {
                        span.put("color", "#333333");
                    }
                }
                text_spans.add(span);


            }


            SpannableString spannableString = new SpanUtil().getSpannableStringBySpans(text_spans, "" + map.get(TEXT_CONTENT), editText);
            InputFilter[] filters = editText.getFilters();//先获取它的过滤器
            editText.setFilters(new EditText(activity).getFilters());//换成默认的过滤器

            editText.setText(spannableString);

            //重新设置选中位置
            Selection.setSelection(editText.getText(), arr[0], arr[1]);

            editText.setFilters(filters);//添加回去

        }

        // Toolbar status is restored on both paths once the box text and selection are rebuilt.
        restoreStatus();


    }


    public void onBoldClick(boolean check) {
        onRichClick(0, check);
    }

    public void onItalicClick(boolean check) {
        onRichClick(1, check);
    }

    public void onColoredClick(boolean check) {
        onRichClick(2, check);
    }


    /**
     * Posts the user id to the label endpoint and, on an OK status, stores the returned list as
     * the full mark set on RichInfoView. Failure and completion callbacks do nothing, so the
     * previous mark set stays.
     */
    public void getTotalMarks() {
        AskServer as = AskServer.getInstance(activity);
        Map params = as.getUserId();

        as.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/getAllLabel", params, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object object) {
                ApiResultEntity result = (ApiResultEntity) object;
                if (result.getStatus() == AskServer.OK) {

                    List<Map> data = (List<Map>) result.getData();

                    richInfoView.setList_totalMark(data);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    /**
     * The player reference is taken once at registration. A later replacement on RichInfoView
     * would not reach this listener.
     */
    public void setRvScrollListener() {


        AudioPlayerView audioPlayerView = richInfoView.getAudioPlayerView();


        layout_rich_editor_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the start of a finger drag hides an open player; flings and idle states
                // leave it as is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (audioPlayerView != null && !audioPlayerView.isClose()) {
                        audioPlayerView.showPlayer(false);//隐藏
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step hands the list to VideoConfig with the adapter tag
                // "AdapterRich" to update video playback.
                new VideoConfig().mMode_1_1_setIn_onScrolled(activity, recyclerView, "AdapterRich");
            }
        });
    }

    /**
     * Moves rows by swapping adjacent entries during a drag, and removes a row when it is swiped
     * away. With use 1, row 0 is the title, and any move that starts from or lands on position 0
     * returns false, which rejects the step. With use 0 every move is allowed.
     */
    public void setDrag() {

        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                int use = richInfoView.getUse();
                if (use == 0) {
                    // The list is swapped before notifyItemMoved so that the adapter reads the new
                    // order when it rebinds.
                    Collections.swap(list, fromPosition, toPosition);
                    adapterRich.notifyItemMoved(fromPosition, toPosition);
                } else if (use == 1) {

                    if (fromPosition != 0 && toPosition != 0) {
                        Collections.swap(list, fromPosition, toPosition);
                        adapterRich.notifyItemMoved(fromPosition, toPosition);
                    } else {
                        return false;
                    }

                }

                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {// 在Item左滑或者右滑删除时触发。
                int position = srcHolder.getAdapterPosition();

                // Swipe removal drops the row with no type check, unlike the rules in setDel.
                list.remove(position);
                adapterRich.notifyItemRemoved(position);//刷新被删除的地方
            }
        };
        OnItemStateChangedListener mItemStateChangedListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {// Item的拖拽/侧滑删除时，手指状态发生变化。
                // A dragged row is dimmed and scaled to 110% while held, and the idle state puts
                // alpha and scale back to 1.
                if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                    viewHolder.itemView.setAlpha(0.8f);
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);
                } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {

                } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(1f);
                    viewHolder.itemView.setScaleX(1f);
                    viewHolder.itemView.setScaleY(1f);
                }
            }
        };
        layout_rich_editor_rv.setOnItemMoveListener(mItemMoveListener);// 监听拖拽，更新UI。

        layout_rich_editor_rv.setOnItemStateChangedListener(mItemStateChangedListener);// 监听拖拽和侧滑删除，更改Item状态。
    }


    /**
     * Focuses row 0, the title in use 1, after 1000 ms. requestTitleFocusSoon does the same after 5
     * ms.
     */
    public void requestTitleFocus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTextInput(0, true, false);
            }
        }, 1000);
    }

    public void requestTitleFocusSoon() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTextInput(0, true, false);
            }
        }, 5);
    }


    public void editImgDes(Map map, int posi) {
        Map imgInfo = (Map) map.get(IMG_INFO);
        // Opens a description dialog for the image row at posi and writes the result into that
        // row's IMG_INFO map in place, then refreshes only that position.
        DiyDialog.show((FragmentActivity) activity, R.layout.dialog_addimg_des, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText dialog_addimg_des_et = view.findViewById(R.id.dialog_addimg_des_et);
                String img_des = "" + imgInfo.get("img_des");
                // Concatenating a missing value with "" gives the text "null", so both "" and
                // "null" count as no description and leave the box empty.
                if (!img_des.equals("") && !img_des.equals("null")) {//判断时候为空且因为map里为空时返回"null"，
                    dialog_addimg_des_et.setText(img_des);
                    dialog_addimg_des_et.setSelection(img_des.length());
                }

                dialog_addimg_des_et.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                        // Only input equal to a single space is dropped; pasted text that contains
                        // spaces among other characters passes unchanged.
                        if (charSequence.equals(" ")) {
                            return "";
                        }
                        return null;
                    }
                }});

                BaseTextView dialog_addimg_des_cancel = view.findViewById(R.id.dialog_addimg_des_cancel);
                BaseTextView dialog_addimg_des_ok = view.findViewById(R.id.dialog_addimg_des_ok);
                dialog_addimg_des_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new InputManager(activity).hideSoftInput(100);
                        diyDialog.dismiss();
                    }
                });
                dialog_addimg_des_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trims, then strips every tab and newline. Example: "  a\tb\n " becomes
                        // "ab". Input that is blank after this stores "" so that the row shows no
                        // description.
                        String des = dialog_addimg_des_et.getText().toString().trim().replaceAll("\t", "").replaceAll("\n", "");
                        if (!TextUtils.isEmpty(des)) {//输入有效字符时
                            imgInfo.put("img_des", des);
                            adapterRich.notifyItemChanged(posi);
                            new InputManager(activity).hideSoftInput(100);
                            diyDialog.dismiss();
                        } else {//没有输入有效字符时，即使输入了多个空格或换行依然是空
                            imgInfo.put("img_des", "");
                            adapterRich.notifyItemChanged(posi);
                            new InputManager(activity).hideSoftInput(100);
                            diyDialog.dismiss();
                        }


                    }
                });
            }
        }, true);
    }


    public void handleTitleFocusChanged(boolean hasFocus, BaseEditText editText, Map map) {
    }

    /**
     * Binds the toolbar to the box that gains focus and unbinds it on focus loss, so the toolbar
     * only styles the active box.
     */
    public void handleEtFocusChanged(boolean hasFocus, BaseEditText editText, Map map) {
        if (hasFocus) {
            if (layout_rich_editor_richeditorView != null) {
                layout_rich_editor_richeditorView.bindEditText(editText);
            }
        } else {
            if (layout_rich_editor_richeditorView != null) {
                layout_rich_editor_richeditorView.unBindEditText();
            }
        }
    }

    /**
     * Replaces the contents of the held list, not the reference, so views built on that list keep
     * working, then asks the adapter for a full rebind.
     */
    public void setRichData(List richData) {

        this.list.clear();
        this.list.addAll(richData);
        adapterRich.notifyDataSetChanged();
    }

    /**
     * Returns when there is no player. Otherwise it writes the user's head image URL into the row
     * map so the player can show it, then plays the stored audio URL for that position.
     */
    public void playAudio(Map map, int position) {

        AudioPlayerView audioPlayerView = richInfoView.getAudioPlayerView();

        if (audioPlayerView == null) {
            return;
        }

        Map audioInfo = (Map) map.get(AUDIO_INFO);


        map.put("headphoto", SPUtil.getInstance(activity).getHeadImgUrl());
        audioPlayerView.playAudio("" + audioInfo.get("audio_url"), map, adapterRich, position);

    }

    /**
     * Swipe-delete keeps title and text rows with a toast, and keeps a chuangzuoji row whose
     * systemNoteStatus is 1. Any other row is removed and notified at its index. A missing status
     * counts as 0 and allows deletion.
     */
    public void setDel() {
        SwipeRvHelper.setDel(activity, layout_rich_editor_rv, new SwipeRvHelper.OnDelListener() {
            @Override
            public void onDel(int index) {
                Map map = (Map) list.get(index);

                String type = "" + map.get(TYPE);
                if (type.equals(TYPE_TITLE)) {
                    ToastUtil.showToast("标题不可以删除");
                    return;
                } else if (type.equals(TYPE_TEXT)) {
                    ToastUtil.showToast("不可以删除哦");
                    return;
                } else {
                    L.i("标题不可以删除=====" + type);
                }

                if (type.equals(TYPE_CHUANGZUOJI)) {
                    Map czjInfo = (Map) map.get("chuangzuoji_info");
                    // The status is parsed from its string form, so a stored 1 or "1" both count
                    // as the undeletable case.
                    int systemNoteStatus = czjInfo.get("systemNoteStatus") != null ? Integer.parseInt(czjInfo.get("systemNoteStatus").toString()) : 0;
                    if (systemNoteStatus == 1) {
                        ToastUtil.showToast("系统日记不可以删除");
                        return;
                    }
                }


                list.remove(index);
                adapterRich.notifyItemRemoved(index);

            }
        });
    }
}
