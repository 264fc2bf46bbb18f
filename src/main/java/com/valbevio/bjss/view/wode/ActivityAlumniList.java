/*
 * Shows a paged list of users tied to a school or a speech, with pull-to-refresh, load-more and a
 * per-row follow toggle. A show overload stores an id and a mode in the intent. initData creates
 * the shared list and adapter, then starts a refresh. The refresh and load-more listeners set the
 * inherited page and isRefresh fields and call getData, which picks an endpoint from the
 * shadowType mode (3, 4 or 5). setData writes the returned total into the header title and either
 * replaces or extends the shared list. focus is the adapter callback for one row; it flips that
 * row's follow state in place from the server reply.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReadWillFriends;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityAlumniList extends BaseActivity implements AdapterReadWillFriends.ReadFriendsListener {

    private RecyclerView activity_blacklist_rv;
    private AdapterReadWillFriends adapterReadWillFriends;
    /**
     * Row maps shared by reference with the adapter. The list is created once in initData and only
     * mutated afterwards, so notifying the adapter is enough to show changes.
     */
    private List list;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userlist);
    }

    /**
     * Header title view; setData rewrites it with the server's total count after each successful
     * page.
     */
    private TextView ui_header_titleBar_midtv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Empty title for now; setData sets the real title once the total is known.
        setTitleParams("", null, null);
        ui_header_titleBar_midtv= findViewById(R.id.ui_header_titleBar_midtv);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        // refreshLoadmoreLayout is an inherited field. bindListener and initData dereference it,
        // so initView must run before them.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts at page 1, and isRefresh tells setData to clear the old rows
                // before adding the new ones.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more asks for the next page and keeps the existing rows (isRefresh false),
                // so setData appends.
                page++;
                isRefresh = false;
                getData();

            }
        });
    }

    /**
     * School launcher: officeSchoolId is used by getData when type is 3 or 4.
     */
    public static void show(Context context,String officeSchoolId, int type) {
        Intent intent=new Intent(context,ActivityAlumniList.class);
        intent.putExtra("officeSchoolId",officeSchoolId);
        intent.putExtra("shadowType",type);
        context.startActivity(intent);
    }

    /**
     * Speech launcher: speechId is read only when type is 5. isPublish is not put into the intent.
     */
    public static void show(Context context,String speechId, int type,boolean isPublish) {
        Intent intent=new Intent(context,ActivityAlumniList.class);
        intent.putExtra("speechId",speechId);
        intent.putExtra("shadowType",type);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list must exist before the adapter is built so that both hold the same instance.
        list = new ArrayList();
        adapterReadWillFriends = new AdapterReadWillFriends(activity, list,this);
        activity_blacklist_rv.setAdapter(adapterReadWillFriends);
        // Starts the first load through the refresh path, so page 1 is fetched without user
        // action.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        String officeSchoolId = getIntent().getStringExtra("officeSchoolId");
        // A missing extra defaults to 3, which selects the joined-members endpoint.
        int shadowType = getIntent().getIntExtra("shadowType",3);
        Map<String, Object> map_json = askServer.getUserId();
        map_json.put("currentPage", page);
        map_json.put("pageSize", 20);
        // url stays empty for any type other than 3, 4 or 5, and the request then goes to the bare
        // url_pro base.
        String url="";
        // These are independent checks on one value, so at most one branch sets url and its id
        // parameter.
        if (shadowType == 3) {
            map_json.put("officeSchoolId",officeSchoolId);
            url="/officeSchool/getJoinOfficeSchoolGroupUserList";
        }
        if (shadowType==4) {
            map_json.put("officeSchoolId",officeSchoolId);
            url="/officeSchool/getSettingIdealSchoolGroupUserList";
        }

        if (shadowType==5) {
            // Only mode 5 reads speechId, which only the four-argument show puts into the intent.
            map_json.put("speechId",getIntent().getStringExtra("speechId"));
            url="/speechdetail/getApplyPushSpeechUserListByPage";
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map_json, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity result = (ApiResultEntity) object;
                if (result.getStatus() == AskServer.OK) {
                    // objToMap may yield null, which setData ignores.
                    setData(objToMap(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped because this callback does not know whether a
                // refresh or a load-more started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) return;
        // The mode is read again from the intent so the title matches the endpoint chosen in
        // getData.
        int shadowType = getIntent().getIntExtra("shadowType",3);
        if (shadowType==3) {
            // Modes 3 and 4 share one title text and mode 5 uses another. The total is appended in
            // parentheses, so a total of 42 ends with "(42)". A missing total prints "(null)".
            ui_header_titleBar_midtv.setText("\u6821\u53cb\u5217\u8868("+ map.get("total") +")");
        }
        if (shadowType==4) {
            ui_header_titleBar_midtv.setText("\u6821\u53cb\u5217\u8868("+ map.get("total") +")");
        }
        if (shadowType==5) {
            ui_header_titleBar_midtv.setText("\u5df2\u9080\u8bf7("+ map.get("total") +")");
        }
        List rowsList = (List) map.get("rows");
        // Without rows the list is left as is, although the title has already been updated.
        if (rowsList == null) return;

        // Example: after a refresh the list holds page 1's 20 rows, and a load-more adds page 2's
        // rows to make 40.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rowsList);
        adapterReadWillFriends.notifyDataSetChanged();
    }

    @Override
    public void focus(Map frendMap) {
        Map<String, Object> map_json = askServer.getUserId();
        map_json.put("aimUserId",frendMap.get("userId"));
        if ((Boolean) frendMap.get("followStatus")) {
            map_json.put("operationType","no");
        } else {
            map_json.put("operationType","yes");
        }

        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith",
                map_json,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity result = (ApiResultEntity) object;
                        if (result.getStatus() == AskServer.OK) {
                            Map objMap = objToMap(result.getData());
                            if (objMap != null) {
                                // The reply key is lowercase followstatus. Appending "" lets
                                // numeric and string values match the same cases. A value of 0
                                // marks the row not followed, 1 and 2 both mark it followed, and
                                // any other value leaves it unchanged.
                                switch (objMap.get("followstatus") + "") {
                                    case "0":
                                        frendMap.put("followStatus",false);
                                        break;
                                    case "1":
                                        frendMap.put("followStatus",true);
                                        break;

                                    case "2":
                                        frendMap.put("followStatus",true);
                                        break;
                                }
                                // indexOf finds the row by map equality. Because frendMap is the
                                // adapter's own element, this normally gives its current position,
                                // so only that row is redrawn.
                                int position = list.indexOf(frendMap);
                                adapterReadWillFriends.notifyItemChanged(position);
                            }
                        } else {
                            apiNotDone(result);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }
}
