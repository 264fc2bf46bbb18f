/*
 * Lists users for an audio room, ten per page and filtered by a search key, and lets the current
 * user invite them one at a time or several at once. The intent's shadowType picks the title and,
 * for type 0, the list path; roomId is read from the intent on each request. The header's right
 * button toggles select mode, which the adapter shows per row and which reveals the bar holding
 * select-all. operationAll collects the rows whose isSelect flag is set and posts them in one
 * invite, while the public operation sends a single row and marks it applied in place.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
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
import com.valbevio.bjss.adapter.AdapterRoomUserList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//邀请选择房间成员
public class ActivityInvitationRoom extends BaseActivity {

    /**
     * Sets the title in initData, 0 for invite and 1 for remove; initData overwrites it from the
     * intent, defaulting to 1.
     */
    private int shadowType = 1;
    private RecyclerView activity_blacklist_rv;
    private AdapterRoomUserList adapterRoomUserList;
    private List list;
    private TextView ui_header_titleBar_midtv, ui_header_titleBar_righttv;
    private RelativeLayout ui_header_titleBar_rightrl, rl_in;
    private BaseEditText activity_search_user_et;
    /**
     * Search key sent with every list request; it changes only when the keyboard search action
     * fires, not while typing.
     */
    private String content = "";
    /**
     * Whether select mode is on; toggled by the header's right button and cleared after a bulk
     * invite succeeds.
     */
    private boolean isSelect = false;
    private BaseTextView btv_select_all;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inv_room);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", "多选", null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        btv_select_all = findViewById(R.id.btv_select_all);
        activity_search_user_et = findViewById(R.id.activity_search_user_et);
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        rl_in = findViewById(R.id.rl_in);
        activity_search_user_et.showSearchOnKeyboard();
    }

    /**
     * shadowType and roomId travel as extras; roomId is read again from the intent for every
     * request rather than stored.
     */
    public static void show(Context context, int shadowType, String roomId) {
        Intent intent = new Intent(context, ActivityInvitationRoom.class);
        intent.putExtra("shadowType", shadowType);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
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
                // Load more advances the page and clears isRefresh so setData appends the next
                // rows.
                page++;
                isRefresh = false;
                getData();
            }
        });
        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the editor. autoRefresh then reloads from page 1 with the new key
                // through the refresh listener.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    content = activity_search_user_et.getText().toString();
                    refreshLoadmoreLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        btv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationAll();
            }
        });
        ui_header_titleBar_rightrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving select mode resets the label, tells the adapter to hide selection and
                // hides the select-all bar; entering does the reverse. notifyDataSetChanged
                // redraws every row in the new mode.
                if (isSelect) {
                    isSelect = false;
                    ui_header_titleBar_righttv.setText("多选");
                    adapterRoomUserList.setChecked(false);
                    rl_in.setVisibility(View.GONE);
                    adapterRoomUserList.notifyDataSetChanged();
                } else {

                    ui_header_titleBar_righttv.setText("完成");
                    adapterRoomUserList.setChecked(true);
                    isSelect = true;
                    rl_in.setVisibility(View.VISIBLE);
                    adapterRoomUserList.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        shadowType = getIntent().getIntExtra("shadowType", 1);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        list = new ArrayList();
        adapterRoomUserList = new AdapterRoomUserList(activity, list);
        activity_blacklist_rv.setAdapter(adapterRoomUserList);
        if (shadowType == 0) {
            ui_header_titleBar_midtv.setText("邀请必友");
        } else if (shadowType == 1) {
            ui_header_titleBar_midtv.setText("移除必友");
        }
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("pageSize", 10);
        String url = "";
        // Only shadowType 0 sets a list path here; the path is appended to the base URL.
        if (shadowType == 0) {
            url = "/agoraRadio/getApplyUserListByRoom";
        }
        map.put("searchKey", content);
        map.put("roomId", getIntent().getStringExtra("roomId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToMap(result.getData()));
                } else {
                    apiNotDone(result);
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
        // The paged response wraps its rows in a map under rows; a missing map or rows entry
        // leaves the list untouched.
        List data = (List) map.get("rows");
        if (data == null) {
            return;
        }
        // There is no size check, so an empty rows list on refresh still clears the shown list.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterRoomUserList.notifyDataSetChanged();
    }

    /**
     * Sends a single-user invite as a one-element applyUserIdList, the same endpoint the bulk path
     * uses. On 200 the row's map is marked userIsApply "1" in place, so the row redraws without a
     * reload. Other statuses show the server's message and change nothing.
     */
    public void operation(Map map, final int position) {
        List data = new ArrayList();
        // userId is turned into a string by concatenation, the same way operationAll builds its
        // list.
        data.add(map.get("userId") + "");
        Map m = askServer.getUserId();
        m.put("roomId", getIntent().getStringExtra("roomId"));
        m.put("applyUserIdList", data);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/applyUserAudioRoomById", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    // map is the same object held in list, so changing it in place updates what
                    // the adapter draws.
                    map.put("userIsApply", "1");
                    adapterRoomUserList.notifyDataSetChanged();
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public void operationAll() {
        List data = new ArrayList();

        // Inside this loop the local isSelect shadows the field; it holds the row's flag,
        // converted from its string form.
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            boolean isSelect = TypeConvertUtil.stringToBoolean(map.get("isSelect") + "");
            if (isSelect) {
                data.add(map.get("userId") + "");
            }
        }
        // With nothing selected, a toast is shown and no request is sent.
        if (data.size() == 0) {
            ToastUtil.showToast("还没选呢~");
            return;
        }
        Map m = askServer.getUserId();
        m.put("roomId", getIntent().getStringExtra("roomId"));
        m.put("applyUserIdList", data);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/applyUserAudioRoomById", m, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                // A non-OK status is not reported here, unlike in operation; select mode and the
                // checked rows stay as they were.
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    // On success this leaves select mode the same way the header toggle does. It
                    // then reloads the list from page 1 with the current search key.
                    isSelect = false;
                    adapterRoomUserList.setChecked(false);
                    rl_in.setVisibility(View.GONE);
                    refreshLoadmoreLayout.autoRefresh();
                    ui_header_titleBar_righttv.setText("多选");
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    protected void setFieldData(Bundle bundle) {

    }
}
