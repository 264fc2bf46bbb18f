/*
 * Lists the users who follow a given user, 20 per page, with pull-to-refresh and load-more. The
 * viewer can follow or unfollow each user, or remove several followers at once. The rows are maps
 * shared with AdapterBeiGuanzhuUser, which is also handed this fragment. setData stamps each row
 * with a selection flag "c" and an "isSelf" flag, and the delete button collects the rows whose
 * "c" is set. remove switches a selection mode that disables refresh and load-more and shows a
 * bottom bar. A successful removeUser leaves that mode, notifies the ActivityBeiGuanZhu through
 * setRightStatus, and reloads from page 1. Loading starts in onResume only when needRefresh is
 * set.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBeiGuanzhuUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentBeiGuanzhuUser extends BaseFragment {

    private RecyclerView fragment_beiguanzhu_topic_rv;
    private List list;
    private AdapterBeiGuanzhuUser adapterBeiGuanzhuUser;
    /**
     * This placeholder replaces the list when a refresh returns no rows.
     */
    private LinearLayout fragment_info_zhanwei_ll;

    /**
     * The bottom bar holds the delete button and is visible only in selection mode.
     */
    private LinearLayout ll_bot;
    private TextView tv_delete;

    /**
     * This activity is set through remove and notified after a successful batch removal; while it
     * is null, nothing is notified.
     */
    private ActivityBeiGuanZhu activityBeiGuanZhu= null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_beiguanzhu_user, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        fragment_beiguanzhu_topic_rv = mView.findViewById(R.id.fragment_beiguanzhu_topic_rv);
        fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);
        ll_bot = mView.findViewById(R.id.ll_bot);
        tv_delete = mView.findViewById(R.id.tv_delete);

        fragment_beiguanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        // Change animations are off, so notifyItemChanged after a follow toggle redraws the row in
        // place. The cast assumes the RecyclerView's default animator.
        SimpleItemAnimator animator = (SimpleItemAnimator) fragment_beiguanzhu_topic_rv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts here rather than in initData, and only when the base class's needRefresh
        // flag is true.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
        // The listener is replaced on every resume; it reads the current list only when clicked.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List listUser = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    Map item = (Map)list.get(i);
                    // The "c" flag is converted from its string form, so rows whose flag was set
                    // to false by setData count as unselected.
                    boolean isSelect = TypeConvertUtil.stringToBoolean(item.get("c")+"");
                    if(isSelect){
                        // Ids are collected as strings, so a missing userId is sent as "null".
                        listUser.add(item.get("userId") + "");
                    }
                }
                // With nothing selected, a toast asks the user to choose someone and no dialog
                // opens.
                if(listUser.size()==0){
                    ToastUtil.showToast("请选择移除对象");
                    return;
                }
                DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                    @Override
                    public void getView(View view, DiyDialog diyDialog) {
                        BaseTextView name_tv = view.findViewById(R.id.dialog_alert_title);
                        BaseTextView no_tv = view.findViewById(R.id.dialog_alert_no);
                        BaseTextView ok_tv = view.findViewById(R.id.dialog_alert_ok);

                        name_tv.setText("确定要删除吗？");
                        no_tv.setText("取消");
                        ok_tv.setText("确定");

                        no_tv.setTextColor(getResources().getColor(R.color.textblack));
                        no_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diyDialog.dismiss();
                            }
                        });
                        ok_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removal runs only after confirmation, using the ids gathered
                                // when delete was pressed, not the selection at confirm time.
                                removeUser(listUser);
                                diyDialog.dismiss();
                            }
                        });
                    }
                }, true);
            }
        });

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterBeiGuanzhuUser = new AdapterBeiGuanzhuUser(activity, list,FragmentBeiGuanzhuUser.this);
        fragment_beiguanzhu_topic_rv.setAdapter(adapterBeiGuanzhuUser);
    }

    private void getData() {
        Map map = askServer.getUserId();
        // A missing argument becomes "null", so both the empty form and the "null" form leave the
        // map as getUserId built it, with no userId added here.
        String userId = getArguments().getString("userId") + "";
        if (!userId.equals("") && !userId.equals("null")) {
            map.put("userId", userId);
        }
        map.put("currentPage", page);
        map.put("pageSize", 20);
        map.put("concernType", "1");//1 被关注
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyConcernPageList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity bean = (ApiResultEntity) result;
                if (bean.getStatus() == AskServer.OK) {
                    setData(objToMap(bean.getData()));
                } else {
                    apiNotDone(bean);
                }
            }

            @Override
            public void complete() {
                // Both finish calls run after success or failure, so the active indicator stops
                // either way.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map data) {
        if (data == null) {
            return;
        }
        List rows = (List) data.get("rows");
        if (rows == null) {
            return;
        }
        // Every incoming row starts unselected before the adapter sees it.
        for (int i = 0; i < rows.size(); i++) {
            Map m = (Map)rows.get(i);
            m.put("c",false);
        }

        // A refresh replaces the list and load-more appends to it; the clear waits for the
        // response.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);

        // isSelf is true only when the viewed user argument equals the logged-in id from spUtil.
        // It is written to every row, including rows loaded earlier, so all rows agree.
        boolean isSelf = false;
        String userId = getArguments().getString("userId") + "";
        String myId = spUtil.getUserId();
        if (myId.equals(userId)) {
            isSelf = true;
        }

        for (int i = 0; i < list.size(); i++) {
            Map m = (Map)list.get(i);

            m.put("isSelf", isSelf);
        }

        adapterBeiGuanzhuUser.notifyDataSetChanged();

        // The placeholder shows only after a refresh that ends with no rows; a load-more that adds
        // nothing keeps the list visible.
        if (isRefresh&&list.size() == 0) {
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
            fragment_beiguanzhu_topic_rv.setVisibility(View.GONE);
        } else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
            fragment_beiguanzhu_topic_rv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles following the row's user. A concernFlag of "concernSingle" or "concernBoth" sends
     * "no" to cancel, and any other value sends "yes" to follow. The response's followstatus
     * becomes the row's new concernFlag; for example, "2" gives "concernBoth". Only that row is
     * then redrawn.
     */
    public void onItemClick(Map map) {
        Map m = askServer.getUserId();
        m.put("aimUserId", map.get("userId"));

        String type = map.get("concernFlag") + "";
        if (type.equals("concernSingle")) {
            m.put("operationType", "no");
        } else if (type.equals("concernBoth")) {
            m.put("operationType", "no");
        } else {
            m.put("operationType", "yes");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith",
                m, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity bean = (ApiResultEntity) result;
                        if (bean.getStatus() == AskServer.OK) {
                            // This m shadows the request map and holds the response data; its
                            // concernFlag is set below and then copied into the row.
                            Map m = objToMap(bean.getData());
                            if (m != null) {
                                String type = m.get("followstatus") + "";
                                // For a followstatus other than 0, 1 or 2, no key is set, and
                                // whatever concernFlag the response already had is copied to the
                                // row.
                                switch (type) {
                                    case "0":
//                                        为不互相关注，（默认，未有关注动作）
                                        m.put("concernFlag", "null");
                                        break;
                                    case "1":
//                                        为单向关注
                                        m.put("concernFlag", "concernSingle");
                                        break;
                                    case "2":
//                                        互为关注
                                        m.put("concernFlag", "concernBoth");
                                        break;
                                }

                                map.put("concernFlag", m.get("concernFlag"));
                                // The row map was changed in place, so its position is looked up
                                // and only that item is rebound.
                                int index = list.indexOf(map);
                                adapterBeiGuanzhuUser.notifyItemChanged(index);
                            }
                        } else {
                            apiNotDone(bean);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Status 1 enters selection mode. It disables refresh and load-more so the list cannot change
     * under the selection, puts the adapter in select mode, and shows the bottom bar. Any other
     * status restores all three. The activity is stored for the notification after removal.
     */
    public void remove(int status,
                            ActivityBeiGuanZhu activityBeiGuanZhu) {
        if(status==1){
            refreshLoadmoreLayout.setEnableRefresh(false);
            refreshLoadmoreLayout.setEnableLoadMore(false);
            adapterBeiGuanzhuUser.setSelect(true);
            adapterBeiGuanzhuUser.notifyDataSetChanged();
            ll_bot.setVisibility(View.VISIBLE);
        }else{
            refreshLoadmoreLayout.setEnableRefresh(true);
            refreshLoadmoreLayout.setEnableLoadMore(true);
            adapterBeiGuanzhuUser.setSelect(false);
            adapterBeiGuanzhuUser.notifyDataSetChanged();
            ll_bot.setVisibility(View.GONE);
        }
        this.activityBeiGuanZhu = activityBeiGuanZhu;
    }

    /**
     * The parameter shadows the list field and holds id strings, not rows. All ids go in one
     * request, and on success the fragment leaves selection mode by itself, without calling
     * remove.
     */
    public void removeUser(List list) {
        Map map = askServer.getUserId();
        map.put("userIds", list);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/removeFansConnWith",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity bean = (ApiResultEntity) result;
                        if (bean.getStatus() == AskServer.OK) {
                            ll_bot.setVisibility(View.GONE);
                            refreshLoadmoreLayout.setEnableRefresh(true);
                            refreshLoadmoreLayout.setEnableLoadMore(true);
                            adapterBeiGuanzhuUser.setSelect(false);
                            if (activityBeiGuanZhu != null) {
                                activityBeiGuanZhu.setRightStatus();
                            }
                            // Reloading from page 1 as a refresh replaces the list, so the removed
                            // followers disappear.
                            page = 1;
                            isRefresh = true;
                            getData();
                        } else {
                            apiNotDone(bean);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }


}
