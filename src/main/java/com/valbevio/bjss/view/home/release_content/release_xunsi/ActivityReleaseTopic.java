/*
 * Lets the user pick at most one book bubble and one topic bubble from a bubble view filled by a
 * server search, then hands the chosen entries to ActivityReleaseXunSi. initData sends the first
 * request with an empty search key, and each keyboard search action sends it again with the typed
 * text. setData keeps the response map in mData and turns it into TaskModel bubbles. Taps toggle
 * ids in bookIdS and topicIdS through the BallViewTwo listener. The select button resolves those
 * ids back to the raw entries in mData before opening the release screen.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.entity.TaskModel;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.widget.BallViewTwo;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityReleaseTopic extends BaseActivity {

    private RelativeLayout ui_header_titleBar_leftrl;

    private BaseTextView btv_select;
    private BallViewTwo blv_view_topic;
    /**
     * Last successful response map. select() does nothing until it is set, and each successful
     * search replaces it.
     */
    private Map mData;
    /**
     * Ids of the tapped book and topic bubbles. The listener only adds when a list is empty, so
     * each holds zero or one id. They are created in initData and a new search does not clear
     * them.
     */
    private List<String> topicIdS, bookIdS;
    private BaseEditText activity_search_user_et;
    /**
     * Sent as searchKey. It is empty for the first load, then holds the text present at the last
     * search action.
     */
    private String content = "";

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivityReleaseTopic.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_topic);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btv_select = this.findViewById(R.id.btv_select);
        blv_view_topic = this.findViewById(R.id.blv_view_topic);
        activity_search_user_et = findViewById(R.id.activity_search_user_et);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        activity_search_user_et.showSearchOnKeyboard();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(btv_select, true);
        setClickListener(ui_header_titleBar_leftrl, true);
        // Type 1 is a book bubble and type 2 a topic bubble, as set in setData. Tapping the chosen
        // bubble removes its id and repaints it with white_night. Tapping another bubble while one
        // is chosen shows a toast and changes nothing. Tapping with none chosen stores the id and
        // paints it mark_green.
        blv_view_topic.setBallViewListener(new BallViewTwo.BallViewListener() {
            @Override
            public void getTaskId(String bubbleId, int type, Paint paint, TextPaint textPaint) {
                if (type == 1) {
                    if (bookIdS.size() > 0) {
                        for (int i = 0; i < bookIdS.size(); i++) {
                            // With at most one id in the list this loop runs once. A match removes
                            // the id, and the size dropping to zero ends the loop.
                            if (bookIdS.get(i).equals(bubbleId)) {
                                bookIdS.remove(i);
                                paint.setColor(getResources().getColor(R.color.white_night));
                            } else {
                                ToastUtil.showToast("您已经选了一个书影");
                                return;
                            }
                        }
                    } else {
                        bookIdS.add(bubbleId);
                        paint.setColor(getResources().getColor(R.color.mark_green));
                    }
                }
                if (type == 2) {
                    if (topicIdS.size() > 0) {
                        for (int i = 0; i < topicIdS.size(); i++) {
                            if (topicIdS.get(i).equals(bubbleId)) {
                                topicIdS.remove(i);
                                paint.setColor(getResources().getColor(R.color.white_night));
                            } else {
                                ToastUtil.showToast("您已经选了一个话题");
                                return;
                            }
                        }
                    } else {
                        topicIdS.add(bubbleId);
                        paint.setColor(getResources().getColor(R.color.mark_green));
                    }
                }
            }
        });
        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads, after hiding the keyboard and storing the typed
                // text as the new search key. Returning true consumes it, and other actions return
                // false so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    content = activity_search_user_et.getText().toString();
                    getData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btv_select:
                select();
                break;
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
        }
    }

    /**
     * Resolves the stored ids to their entries in mData by comparing each id with the string form
     * of shadowId or id, so a numeric id still matches. Example: bookIdS holds "12" and an entry
     * has shadowId 12, so "" + 12 gives "12" and that entry becomes bookMap. With no selection, or
     * an id missing from the current results, that map stays null. Both maps are passed on as they
     * are.
     */
    private void select() {
        if (mData == null) {
            return;
        }
        List<Map> bookShadowList = (List) mData.get("bookShadowList");
        List<Map> topicList = (List) mData.get("topicList");
        Map bookMap = null;
        Map topicMap = null;
        if (bookIdS.size() > 0) {
            for (int i = 0; i < bookShadowList.size(); i++) {
                Map map = bookShadowList.get(i);
                // If several entries match, the last one wins.
                if (bookIdS.get(0).equals("" + map.get("shadowId"))) {
                    bookMap = map;
                }
            }
        }
        if (topicIdS.size() > 0) {
            for (int i = 0; i < topicList.size(); i++) {
                Map map = topicList.get(i);
                if (topicIdS.get(0).equals("" + map.get("id"))) {
                    topicMap = map;
                }
            }
        }

        ActivityReleaseXunSi.showInShuYingAndTopic(
                activity,
                bookMap,
                topicMap, 3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the first result set with the empty initial search key.
        getData();
        topicIdS = new ArrayList<>();
        bookIdS = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen returns to the foreground.
        new InputManager(activity).hideSoftInput();
    }

    private void getData() {
        // The request body is the user id map from askServer with searchKey added.
        Map req = askServer.getUserId();
        req.put("searchKey", content);
        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/pushXunSi/pushXunSiBubblePage", req, null, new AskServer.OnResult() {
                    @Override
                    public void complete() {

                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        // Only an OK status reaches setData. Other statuses go to apiNotDone and
                        // the current bubbles stay as they are.
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }
                }, 0);
    }

    /**
     * Replaces mData and rebuilds every bubble, books first with type 1 and then topics with type
     * 2, so the tap listener can tell them apart. A null map keeps the previous data. Ids and
     * names pass through "" + value, so a missing value becomes the text "null".
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        mData = map;
        List<TaskModel> list_taskModel = new ArrayList<>();
        List<Map> bookShadowList = (List) map.get("bookShadowList");
        List<Map> topicList = (List) map.get("topicList");
        for (int i = 0; i < bookShadowList.size(); i++) {
            Map book = bookShadowList.get(i);
            TaskModel taskModel = new TaskModel();
            taskModel.setBubbleId("" + book.get("shadowId"));
            taskModel.setBubbleContent("" + book.get("shadowName"));
            // The level comes from the length of this bubble's own text, and later
            // checks overwrite earlier ones, so the highest threshold wins. Length 2 gives 1, 3
            // gives 2, 5 gives 3, 7 gives 4, and 8 or more gives 5. A missing name becomes "null"
            // (length 4), which gives level 3.
            if (("" + book.get("shadowName")).length() <= 2) {
                taskModel.setDifficultyLevel("1");
            }
            if (("" + book.get("shadowName")).length() >= 3) {
                taskModel.setDifficultyLevel("2");
            }
            if (("" + book.get("shadowName")).length() >= 4) {
                taskModel.setDifficultyLevel("3");
            }
            if (("" + book.get("shadowName")).length() >= 6) {
                taskModel.setDifficultyLevel("4");
            }
            if (("" + book.get("shadowName")).length() >= 8) {
                taskModel.setDifficultyLevel("5");
            }
            taskModel.setType(1);
            list_taskModel.add(taskModel);
        }
        for (int i = 0; i < topicList.size(); i++) {
            TaskModel taskModel = new TaskModel();
            Map topic = topicList.get(i);
            taskModel.setBubbleId("" + topic.get("id"));
            // Topic text is wrapped in #, so its length is the name length plus two, and the same
            // thresholds apply to that. An empty name gives "##", length 2, level 1. A
            // one-character name gives length 3, level 2. A name of six or more characters reaches
            // 8 and level 5. A missing name gives "#null#", length 6, level 4.
            taskModel.setBubbleContent("#" + topic.get("name") + "#");
            if (("#" + topic.get("name") + "#").length() <= 2) {
                taskModel.setDifficultyLevel("1");
            }
            if (("#" + topic.get("name") + "#").length() >= 3) {
                taskModel.setDifficultyLevel("2");
            }
            if (("#" + topic.get("name") + "#").length() >= 4) {
                taskModel.setDifficultyLevel("3");
            }
            if (("#" + topic.get("name") + "#").length() >= 6) {
                taskModel.setDifficultyLevel("4");
            }
            if (("#" + topic.get("name") + "#").length() >= 8) {
                taskModel.setDifficultyLevel("5");
            }
            taskModel.setType(2);
            list_taskModel.add(taskModel);
        }
        // requestLayout makes the view lay out again for the new bubble set.
        blv_view_topic.setData(list_taskModel);
        blv_view_topic.requestLayout();
    }
}
