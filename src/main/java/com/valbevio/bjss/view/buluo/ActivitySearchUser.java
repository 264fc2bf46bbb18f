/*
 * Searches for users to invite and sends invitations one row at a time. The "type" extra picks the
 * case: 0 works on tribe followers and a tribe id, while 2 and 3 work on a thesis id. Each case
 * has its own search and invite endpoints. Pressing the keyboard search action stores the text and
 * triggers a refresh, which pages results through getData into the list shared with the adapter. A
 * successful invite removes that row and sets needRefresh, so the back view returns RESULT_OK to
 * the caller that started this screen through show.
 */
package com.valbevio.bjss.view.buluo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSearchUserForInvite;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivitySearchUser extends BaseActivity {
    private BaseEditText activity_search_user_et;
    /**
     * Search text saved from the last keyboard search. Load-more pages reuse it, so editing the
     * box without pressing search does not change later pages.
     */
    private String content = "";
    private RecyclerView activity_search_user_rv;
    private AdapterSearchUserForInvite adapterSearchUserForInvite;
    private List list;
    private RelativeLayout activity_search_user_back;
    /**
     * Besides 0 and 2, getData and ask also handle 3.
     */
    private int type = 0;//0部落成员搜索   2 文章语音推送搜索
    /**
     * Becomes true after any successful invite and stays true. It is read only when the back view
     * is clicked.
     */
    private boolean needRefresh = false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_user);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_search_user_statusbar));
        activity_search_user_et = findViewById(R.id.activity_search_user_et);
        activity_search_user_et.showSearchOnKeyboard();
        activity_search_user_back = findViewById(R.id.activity_search_user_back);
        activity_search_user_rv = findViewById(R.id.activity_search_user_rv);
        activity_search_user_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_search_user_back, true);

        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed here. Returning false for other actions lets
                // the editor handle them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    //执行搜索
                    content = activity_search_user_et.getText().toString();
                    // An empty box shows a toast and returns without refreshing, so the previous
                    // results stay. Text made only of spaces is not trimmed and is still searched.
                    if (content.equals("")) {
                        ToastUtil.showToast("搜索内容不能为空");
                        return true;
                    }
                    // autoRefresh fires the refresh listener below, which resets page to 1 and
                    // calls getData.
                    refreshLoadmoreLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterSearchUserForInvite = new AdapterSearchUserForInvite(activity, list);
        // initData starts no refresh, so the list stays empty until the first search.
        activity_search_user_rv.setAdapter(adapterSearchUserForInvite);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_search_user_back:
                // The result is set only when at least one invite succeeded. Otherwise the caller
                // gets the activity's default RESULT_CANCELED.
                if(needRefresh){
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    private void getData() {
        Map map = askServer.getUserId();

        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("searchKey", content);
        String url = "";
        // Type 0 sends the tribe id from the "groupId" extra. Types 2 and 3 both send the
        // "thesisId" extra, each to a different endpoint.
        switch (type) {
            case 0:
                url = "/tribe/getTribeFollowUserList";
                map.put("tribeId", getIntent().getStringExtra("groupId") + "");
                break;
            case 2:
                url = "/thesisdetail/getInviteFriendsInfoList";
                map.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                break;
            case 3:
                url = "/thesisGame/getNotInvitedUserListByPage";
                map.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                break;

        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object bean) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) bean;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }


    private void setData(Map map) {

        if (map == null) {
            return;
        }
        List list = (List) map.get("rows");
        if (list == null) {
            return;
        }
        // Every row in the page gets "c" set to false before it is added to the shown list.
        for (int i = 0; i < list.size(); i++) {
            Map rowsMap = (Map) list.get(i);
            rowsMap.put("c", false);
        }
        // On refresh page 1 replaces the list; on load-more the rows are appended.
        if (isRefresh) {

            this.list.clear();
        }
        this.list.addAll(list);
        adapterSearchUserForInvite.notifyDataSetChanged();
    }

    /**
     * groupId is read only for type 0, and id only for types 2 and 3. code is the request code the
     * caller's onActivityResult will receive.
     */
    public static void show(Activity activity, String groupId,String id,int type, int code) {
        Intent intent = new Intent(activity, ActivitySearchUser.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("thesisId", id);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Invites the one user held in the given row. The row should be an element of list, so that it
     * can be found and removed on success.
     */
    public void invite(Map map) {
        ask(false, map);
    }

    private void ask(boolean isAll, Map  dataMap) {

        // The id is read from the row's "userId" key and sent as a one-element list.
        // String.valueOf turns a missing key into the text "null".
        final List userList = new ArrayList();
        String id = String.valueOf(dataMap.get("userId"));

        userList.add(id+"");

        Map map = askServer.getUserId();
        String url = "";
        // Each type uses its own endpoint and list key: joinUserList for 0, inviteUserIds for 2
        // and inviteUserList for 3. inviteType is "user" or "all", and the "all" form sends an
        // empty list.
        switch (type) {
            case 0:
                url = "/tribeuser/inviteUserJoinTribeById";
                map.put("groupId", getIntent().getStringExtra("groupId") + "");
                if (isAll) {
                    map.put("inviteType", "all");
                    map.put("joinUserList", new ArrayList());

                } else {
                    map.put("inviteType", "user");
                    map.put("joinUserList", userList);

                }
                break;
            case 2:
                url = "/thesisdetail/inviteFriendsPushSpeech";
                map.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                if (isAll) {
                    map.put("inviteType", "all");
                    map.put("inviteUserIds", new ArrayList());

                } else {
                    map.put("inviteType", "user");
                    map.put("inviteUserIds", userList);

                }
                break;
            case 3:
                url = "/thesisGame/inviteUserAddGameById";
                map.put("thesisId", getIntent().getStringExtra("thesisId") + "");
                if (isAll) {
                    map.put("inviteType", "all");
                    map.put("inviteUserList", new ArrayList());

                } else {
                    map.put("inviteType", "user");
                    map.put("inviteUserList", userList);

                }
                break;
        }


        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object bean) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) bean;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("邀请成功");
                    // indexOf compares maps by equality, so only a row still held in list is
                    // removed. Removing it drops the invited user from the results, so they cannot be
                    // invited twice.
                    int index = list.indexOf(dataMap);
                    if (index >= 0) {
                        list.remove(index);
                        adapterSearchUserForInvite.notifyItemRemoved(index);
                    }
                    // Tells the caller to reload when this screen is closed through the back view.
                    needRefresh = true;
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            // There is nothing to stop here, since an invite request starts no refresh or
            // load-more.
            @Override
            public void complete() {
            }
        }, 0);


    }


}
