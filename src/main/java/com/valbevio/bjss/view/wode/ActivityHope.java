/*
 * Lets the user pick "hope" labels on two wrapping chip lists: a top list of the user's saved
 * hopes (plain strings) and a bottom list of system and custom options, each held as a map. The
 * bottom list's entries carry "impressionName", a selected flag "impressionNum" (0 or 1) and
 * "isImperAdd" ("0" for a real option, "1" for the trailing add-button entry); at most two real
 * options may be selected at once. On confirm, the selected names are either returned to the
 * caller (shadow mode) or posted to the server, after which both lists are reloaded. In the
 * registration flow, confirming with nothing selected moves on through next(), possibly after a
 * skip request.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.login.ActivityChooseFriends;
import com.valbevio.bjss.view.wode.tab.HopeMyAdapter;
import com.valbevio.bjss.view.wode.tab.HopeSystemAdapter;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityHope extends BaseActivity {
    private TextView tv_hi;
    /**
     * Backing list for the top adapter; it is cleared and refilled in place, so the adapter keeps
     * seeing the same instance.
     */
    private List<String> mListData;
    /**
     * Backing list of maps for the bottom adapter; the entry with isImperAdd "1" is always last
     * when present and is skipped by every selection count.
     */
    private List mListDataTwo;
    private HopeMyAdapter mBanAdapter;
    private HopeSystemAdapter mAdapter;
    private RecyclerView rv_yx_top, rv_yx_bot;
    private boolean isVip = false;
    private RelativeLayout rl_close;
    private RelativeLayout rl_imp_bot;
    private TextView tv_my_hopetitle;
    private LinearLayout ll_imp_center;
    private RelativeLayout rl_imp_hint;
    private TextView rl_imp_ok;
    /**
     * Set from the intent in setFieldData; it changes the OK button text and what happens when
     * nothing is selected.
     */
    private boolean isRegister;
    /**
     * Set from the intent in setFieldData; when true, the top list is hidden and OK hands the
     * selection back through setResult instead of calling the server.
     */
    private boolean isShadow;


    /**
     * Starts the screen in shadow mode for a result under request code 1001; the caller receives
     * the selected names under "impressionIdList".
     */
    public static void showShadow(FragmentActivity activity, boolean b) {
        Intent intent = new Intent(activity, ActivityHope.class);
        intent.putExtra("isShadow", b);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hope);
    }

    /**
     * Starts the screen with neither extra set, so both flags default to false.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityHope.class));

    }

    /**
     * Used by the registration flow; with isRegister true, confirming with no selection goes on to
     * the next screen instead of just closing.
     */
    public static void show(Activity activity, boolean isRegister) {
        Intent intent = new Intent(activity, ActivityHope.class);
        intent.putExtra("isRegister", isRegister);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        tv_hi = findViewById(R.id.tv_hi);
        rv_yx_top = findViewById(R.id.rv_yx_top);
        rv_yx_bot = findViewById(R.id.rv_yx_bot);
        rl_close = findViewById(R.id.rl_close);
        rl_imp_bot = findViewById(R.id.rl_imp_bot);
        rl_imp_hint = findViewById(R.id.rl_imp_hint);
        rl_imp_ok = findViewById(R.id.rl_imp_ok);
        tv_my_hopetitle = findViewById(R.id.tv_my_hopetitle);
        ll_imp_center = findViewById(R.id.ll_imp_center);

        // Both managers lay chips out in wrapping rows and refuse vertical scrolling, so each list
        // grows to its full height inside the page.
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };

        FlexboxLayoutManager mFlexboxLayoutManagerTwo = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        rv_yx_top.setLayoutManager(mFlexboxLayoutManager);
        rv_yx_bot.setLayoutManager(mFlexboxLayoutManagerTwo);

    }

    /**
     * Deletes one of the user's saved hopes by its text; the local item at position is removed
     * only after the server answers OK, using the position captured when the call was made.
     */
    public void delYx(String name, int position) {
        Map map = askServer.getUserId();
        map.put("hopeText", name);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userHope/delMyHopeTextById", map, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    mListData.remove(position);
                    mBanAdapter.notifyItemRemoved(position);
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
     * Loads the system hope names and hands them to setInfo, which rebuilds the bottom list.
     */
    private void getSystemHope() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userHope/getUserHopeModel", map, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // The data is expected to be a list of strings; setInfo casts each element to
                    // String.
                    List list = objToList(apiResultEntity.getData());
                    setInfo(list);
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
     * Rebuilds the bottom list from scratch, so every selection made before is lost unless it is
     * named in the "select_hope" extra.
     */
    private void setInfo(List list) {
        // On a null or empty list the bottom list ends up empty, with no add-button entry either.
        mListDataTwo.clear();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String name = (String) list.get(i);
                //列表的部分参数
                Map newMap = new HashMap();
                newMap.put("impressionName", name);
                newMap.put("impressionNum", 0);
                newMap.put("isImperAdd", "0");
                mListDataTwo.add(newMap);
            }
            // The "select_hope" extra is a JSON array of strings; each option whose name matches
            // one of them starts out selected, e.g. extra ["a"] with options ["a","b"] gives "a"
            // impressionNum 1 and "b" 0.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("select_hope"))) {
                String selectLabels = getIntent().getStringExtra("select_hope");
                for (int i = 0; i < mListDataTwo.size(); i++) {
                    Map map = (Map) mListDataTwo.get(i);
                    if (!TextUtils.isEmpty(selectLabels)) {
                        // The extra is parsed again for every option; each parse yields the same
                        // list.
                        Type userListType = new TypeToken<List<String>>() {
                        }.getType();
                        List labels = new Gson().fromJson(selectLabels, userListType);
                        String hopeName = (String) map.get("impressionName");
                        for (int j = 0; j < labels.size(); j++) {
                            if (hopeName.equals(labels.get(j))) {
                                map.put("impressionNum", 1);
                            }
                        }
                    }
                }
            }

            // Trailing add-button entry; it has no name or impressionNum, which is why each loop
            // that reads those keys first checks isImperAdd is "0".
            Map newMap = new HashMap();
            newMap.put("isImperAdd", "1");
            mListDataTwo.add(newMap);

        }
        // Called even when the list came back empty, so any old entries disappear from the screen.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves the page in the registration flow: the stored "regFollowTopicStatus" (default "1")
     * picks the home screen for "1" and the choose-friends screen otherwise; this page is finished
     * in both cases.
     */
    private void next() {
        if ("1".equals(spUtil.getValue("regFollowTopicStatus", "1"))) {
            setStatusTab();
        } else {
            activity.startActivity(new Intent(activity, ActivityChooseFriends.class));
        }
        finish();
    }


    private void setStatusTab() {
        activity.startActivity(new Intent(activity, ActivityHome.class));
    }


    /**
     * Loads the user's saved hopes and hands them to setMyInfo for the top list.
     */
    private void getMyHope() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userHope/getMyHopeInfoById", map, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    List list = objToList(apiResultEntity.getData());
                    setMyInfo(list);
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
     * Copies the names into the existing list so the adapter, which holds that same list, picks up
     * the change.
     */
    private void setMyInfo(List list) {
        mListData.clear();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String hopeName = (String) list.get(i);
                mListData.add(hopeName);
            }
        }
        mBanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(rl_close, true);
        setClickListener(rl_imp_ok, true);

    }

    /**
     * Reads the login user's VIP status and passes it to the top adapter.
     */
    private void getVip() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getLoginUserVipStatus", map, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    // The data map must hold a Boolean under "isVip"; a missing value would throw
                    // on unboxing.
                    isVip = (Boolean) map.get("isVip");
                    mBanAdapter.setVip(isVip);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The close button finishes without saving; the OK button runs the selection-confirm logic
        // in addYinXiang().
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_imp_ok:
                addYinXiang();
                break;
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Both flags default to false when the extra is absent, as when the screen is opened with
        // show(Activity).
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        isShadow = getIntent().getBooleanExtra("isShadow", false);

    }

    /**
     * isRegister and isShadow are read below, so they must already be set from the intent by the
     * time this runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mListData = new ArrayList();
        mListDataTwo = new ArrayList();
        // Both requests are started here, and their callbacks notify mBanAdapter and mAdapter.
        getMyHope();
        getSystemHope();
        // The adapters get the same list objects that the load callbacks later clear and refill.
        mBanAdapter = new HopeMyAdapter(this, mListData);
        rv_yx_top.setAdapter(mBanAdapter);

        mAdapter = new HopeSystemAdapter(this, mListDataTwo);
        rv_yx_bot.setAdapter(mAdapter);
        initListener();
        setStatusBarTextColorBlack();

        if (isRegister) {
            rl_imp_ok.setText("下一步");
        }

        // Shadow mode only edits the bottom selection, so the saved-hopes title and list are
        // hidden.
        if (isShadow) {
            tv_my_hopetitle.setVisibility(View.GONE);
            rv_yx_top.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        // Tap toggles selection, long press only clears it, the remove action deletes on the
        // server, and the add-button entry opens the input dialog.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int pos, Map map) {
                addOrRemove(pos, map);
            }

            @Override
            public void OnItemLongClick(View v, int pos, Map map) {
                removeSelect(pos, map);
            }

            @Override
            public void OnItemRemoveClick(View v, int pos, Map map) {
                delItem(pos, map);
            }

            @Override
            public void OnItemAddClick(View v, int pos, Map map) {
                addTab();
            }
        });

    }

    /**
     * Shows the dialog for typing a new hope; a non-empty entry becomes a preselected option
     * through addYinXiang(String).
     */
    private void addTab() {
        DiyDialog.show(ActivityHope.this, R.layout.dialog_input_yinxiang, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                BaseEditText editText = v.findViewById(R.id.dialog_apply_joinbuluo_et);
                BaseTextView btn_cancel = v.findViewById(R.id.dialog_apply_joinbuluo_cancel);
                BaseTextView btn_ok = v.findViewById(R.id.dialog_apply_joinbuluo_ok);
                BaseTextView btv_title = v.findViewById(R.id.btv_title);
                btv_title.setText("添加希望");
                CopyUtil.setEditTextInputSpace(editText, 10);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputManager.hideSoftInput(100);
                        diyDialog.dismiss();
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden both for the activity and for the dialog window
                        // before the dialog is dismissed.
                        inputManager.hideSoftInput(100);
                        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                        diyDialog.dismiss();
                        String nameFour = editText.getText().toString();
                        // The dialog is already dismissed here, so empty input only shows a toast
                        // and the user must tap the add entry again.
                        if (nameFour.equals("")) {
                            ToastUtil.showToast("希望不能为空");
                        } else {
                            addYinXiang(nameFour);
                        }
                    }
                });
            }
        }, true);

    }

    /**
     * Adds a custom option at the top of the bottom list, already selected, but only while fewer
     * than two real options are selected; the name is not checked against existing entries.
     */
    private void addYinXiang(String name) {
        List list = new ArrayList();
        for (int i = 0; i < mListDataTwo.size(); i++) {
            Map yixiang = (Map) mListDataTwo.get(i);
            String isAdd = yixiang.get("isImperAdd") + "";
            if ("0".equals(isAdd)) {
                int num = Integer.parseInt(yixiang.get("impressionNum") + "");
                if (num > 0) {
                    list.add(yixiang.get("impressionName") + "");
                }
            }
        }

        // With two already selected, e.g. "a" and "b", the new name is dropped with a toast rather
        // than added unselected.
        if (list.size() >= 2) {
            ToastUtil.showToast("最多添加2个哦");
        } else {
            Map newMap = new HashMap();
            newMap.put("impressionName", name);
            newMap.put("impressionNum", 1);
            newMap.put("isImperAdd", "0");
            // Inserting at index 0 keeps the add-button entry last.
            mListDataTwo.add(0, newMap);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the server the user skipped this page, then continues through next() only on an OK
     * status.
     */
    private void skipItem() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userHope/skipHopepageById", map, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    next();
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
     * Deletes a custom option on the server using the entry's "impressionId" value, then removes
     * the local entry at position on success.
     */
    private void delItem(int position, Map map) {
        Map newMap = askServer.getUserId();
        // The server expects the key "impressId" while the entry holds the value under
        // "impressionId".
        newMap.put("impressId", map.get("impressionId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/delUserCustomImpress", newMap, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    mListDataTwo.remove(position);
                    mAdapter.notifyDataSetChanged();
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
     * Long-press handler: it can only clear a selection, never set one, so it needs no limit
     * check.
     */
    private void removeSelect(int position, Map map) {
        int checkedNum = Integer.parseInt(map.get("impressionNum") + "");
        if (checkedNum > 0) {
            map.put("impressionNum", 0);
            mListDataTwo.set(position, map);
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * OK-button handler; it first gathers the names of every selected real option from the bottom
     * list.
     */
    private void addYinXiang() {
        List list = new ArrayList();
        for (int i = 0; i < mListDataTwo.size(); i++) {
            Map yixiang = (Map) mListDataTwo.get(i);
            String isAdd = yixiang.get("isImperAdd") + "";
            if ("0".equals(isAdd)) {
                int num = Integer.parseInt(yixiang.get("impressionNum") + "");
                if (num > 0) {
                    list.add(yixiang.get("impressionName") + "");
                }
            }
        }
        // In shadow mode the names go back to the caller even if none are selected, and nothing is
        // sent to the server.
        if (isShadow) {
            Intent intent = new Intent();
            ArrayList alist = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                alist.add((String) list.get(i));
            }
            Bundle bundle = new Bundle();
            // The key says id, but the values are the option names gathered above.
            bundle.putStringArrayList("impressionIdList", alist);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);//回调页面
            finish();
        } else if (list.size() == 0) {
            if (isRegister) {
                if (mListData.size() > 0) {
                    next();
                } else {
                    skipItem();
                }
            } else {
                finish();
            }
        } else {
            // The body is the JSON array of selected names, sent without the user-id map used by
            // the other requests.
            askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userHope/executeMyHopeById", new Gson().toJson(list), null, new AskServer.OnResult() {

                @Override
                public void fail(Call call, IOException e, Response response) {
                    onFailer(call, e, response);
                }

                @Override
                public void success(Object json) {
                    ApiResultEntity apiResultEntity = (ApiResultEntity) json;
                    if (apiResultEntity.getStatus() == AskServer.OK) {
                        ToastUtil.showToast(apiResultEntity.getMsg());
                        // Reloading both lists refreshes the saved hopes and rebuilds the options,
                        // which clears the selections just sent unless they are named in
                        // "select_hope".
                        getMyHope();
                        getSystemHope();
                    } else {
                        apiNotDone(apiResultEntity);
                    }
                }

                @Override
                public void complete() {

                }
            }, 0);
        }

    }

    /**
     * Tap handler: a selected option is cleared; an unselected one becomes selected only if fewer
     * than two real options are already selected.
     */
    private void addOrRemove(int position, Map map) {
        int checkedNum = Integer.parseInt(map.get("impressionNum") + "");
        if (checkedNum >= 1) {
            map.put("impressionNum", 0);
            mListDataTwo.set(position, map);
            mAdapter.notifyItemChanged(position);
        } else {
            //0为未选择 1为选择
            List list = new ArrayList();
            // impressionNum may hold an Integer or a String, so it is turned into text before
            // parsing; only entries with isImperAdd "0" are read, because the add-button entry has
            // no impressionNum.
            for (int i = 0; i < mListDataTwo.size(); i++) {
                Map yixiang = (Map) mListDataTwo.get(i);
                String isAdd = yixiang.get("isImperAdd") + "";
                if ("0".equals(isAdd)) {
                    int num = Integer.parseInt(yixiang.get("impressionNum") + "");
                    if (num > 0) {
                        list.add(yixiang.get("impressionName") + "");
                    }
                }
            }

            // For example, with "a" and "b" selected, tapping "c" counts 2, so "c" stays at 0 and
            // a toast is shown.
            if (list.size() >= 2) {
                ToastUtil.showToast("最多添加2个哦");
                map.put("impressionNum", 0);
                mListDataTwo.set(position, map);
                mAdapter.notifyItemChanged(position);
            } else {
                // With zero or one already selected, this tap raises the count to at most two.
                map.put("impressionNum", 1);
                mListDataTwo.set(position, map);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

}
