/*
 * Shows one category of the user's messages, chosen by the integer "type" extra, as a paged list
 * that supports pull-to-refresh and load-more. The type sets both the title and the server
 * endpoint, and each loaded row is a raw Map appended to one list that the adapter shares. Rows
 * are later changed in place and the adapter is notified by position, found with list.indexOf. The
 * public handlers each act on a single row map: they post a request and, on an OK status, update
 * that map and redraw its row. Leaving the screen marks every message of the type as read.
 */
package com.valbevio.bjss.view.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMsgList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.widget.CommentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMsgList extends BaseActivity {
    private RelativeLayout ui_header_titleBar_leftrl;
    private TextView ui_header_titleBar_midtv;
    private RelativeLayout ui_header_titleBar_rightrl;

    private RecyclerView activity_msg_list_rv;
    private RelativeLayout activity_msg_list_zhanwei;
    private AdapterMsgList adapterMsgList;
    /**
     * Raw list of row Maps, the same instance handed to AdapterMsgList, so any change made here is
     * what the adapter draws. indexOf compares Maps by content through equals, and returns -1 if
     * the map is not in the list.
     */
    private List list;
    private CommentView activity_msg_list_commentView;//评论框

    /**
     * 1：赞与支持
     * 2：评论与转发
     * 3：推荐与收藏
     * 4：观点与讨论
     * 5：@我
     * 6：邀请我
     * 7：关注我
     * 8：申请
     * 9：系统通知
     */
    private int type = 0;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_msg_list_rv = findViewById(R.id.activity_msg_list_rv);
        // Vertical linear layout, one row per message map.
        activity_msg_list_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) activity_msg_list_rv.getItemAnimator()).setSupportsChangeAnimations(false);//去掉notify()重置时的闪白



        // refreshLoadmoreLayout is an inherited field; the listeners, completion callbacks and
        // autoRefresh calls below all use it.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        activity_msg_list_commentView = findViewById(R.id.activity_msg_list_commentView);

        // Binds the comment box to this activity before it is shown by replay or replaySystem.
        activity_msg_list_commentView.init(this);


        // Placeholder view; setData shows it when the list is empty after a load and hides it
        // otherwise.
        activity_msg_list_zhanwei = findViewById(R.id.activity_msg_list_zhanwei);

        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Pull-to-refresh goes back to page 1 and sets isRefresh, so setData clears the list
        // before it adds the new rows.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                getData(null);
            }
        });
        // Load-more moves page forward before the request and clears isRefresh, so setData appends
        // the rows. For example, going from page 2 to 3 asks for rows 31 to 45 at 15 per page.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                page++;
                isRefresh = false;
                getData(null);
            }
        });

        // The title-bar back button goes through onBackPressed, so readed runs whether the user
        // leaves by this button or by system back.
        ui_header_titleBar_leftrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // readed runs after the superclass call. It still uses list and adapterMsgList, which
        // remain set at this point.
        super.onBackPressed();
        readed();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // A missing extra gives 0, which falls to the default case below, so the title is empty.
        type = getIntent().getIntExtra("type", 0);
        setStyleByType();
    }

    /**
     * 设置标题等样式
     */
    private void setStyleByType() {
        // Uses the same 1 to 9 numbering as the type field; any other value clears the title.
        switch (type) {
            case 1:
                ui_header_titleBar_midtv.setText("赞与支持");
                break;
            case 2:
                ui_header_titleBar_midtv.setText("评论与转发");
                break;
            case 3:
                ui_header_titleBar_midtv.setText("推荐与收藏");
                break;
            case 4:
                ui_header_titleBar_midtv.setText("观点与讨论");
                break;
            case 5:
                ui_header_titleBar_midtv.setText("@我");
                break;
            case 6:
                ui_header_titleBar_midtv.setText("邀请我");
                break;
            case 7:
                ui_header_titleBar_midtv.setText("关注我");
                break;
            case 8:
                ui_header_titleBar_midtv.setText("申请");
                break;
            case 9:
                ui_header_titleBar_midtv.setText("系统通知");
                break;
            default:
                ui_header_titleBar_midtv.setText("");
                break;
        }
        // The right-hand title button is hidden for every type.
        ui_header_titleBar_rightrl.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        KeyBoardUtil.setKeyboard(activity);

        // A fresh list is created and passed to the adapter together with the current type. From
        // here on, the adapter and this activity share the same list object.
        list = new ArrayList();
        adapterMsgList = new AdapterMsgList(activity, list, type);
        activity_msg_list_rv.setAdapter(adapterMsgList);

        // Starts the first load through the refresh layout rather than by calling getData
        // directly.
        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the item the adapter last recorded as clicked. If getClickMap returns
        // null, nothing is requested here.
        if (adapterMsgList.getClickMap() != null) {
            // Passes the clicked row map, so getData asks for that one row and setData merges it
            // into the existing map instead of reloading the list.
            getData(adapterMsgList.getClickMap());
        }
    }

    /**
     * 设置所有请求为已读（告诉后台）
     */
    private void readed() {
        // Marks each row that has been loaded as read by setting isread to "1", and redraws each
        // position at once, before any server reply.
        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            m.put("isread", "1");
            adapterMsgList.notifyItemChanged(i);
        }

        //所有已读操作上传后台
        Map paramsMap = new HashMap();
        // "all" asks the server to mark every message of this category as read, not only the rows
        // loaded here.
        paramsMap.put("setUpType", "all");
        // msgId is the type shifted down by one. For example, type 3 sends 2, and type 0 would
        // send -1.
        paramsMap.put("msgId", type - 1);
        // Posts the read status. The list has already been updated above, so the screen does not
        // depend on the reply.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/setMessageReadStatus", paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {

            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                int status = apiResultEntity.getStatus();
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //更新评论框数据
        if (activity_msg_list_commentView != null) {
            // The comment box is offered every result first, whatever the request code.
            activity_msg_list_commentView.handleOnActivityResult(requestCode, resultCode, data);
        }

        //系统通知中的跳转返回后，更新对应点击文字的标志
        if(requestCode==9&&resultCode==RESULT_OK){
            if(data==null)return;
            int index = data.getIntExtra("index",-1);
            int indexInner = data.getIntExtra("indexInner",-1);
            if(index==-1)return;
            if(indexInner==-1)return;
            Map map = (Map) list.get(index);
            List spans = (List) map.get("spans");
            if(spans==null)return;
            Map innerMap = (Map) spans.get(indexInner);
            if(innerMap==null)return;
            Map data1 = (Map) innerMap.get("data");
            if(data==null)return;
            Map params = (Map) data1.get("params");
            if(params==null)return;
            // params is the very msgRedictData entry that setData put into the span, so the flag
            // change is seen through both the span and the row's original msgRedictData list.
            params.put("flag","0");

        }
    }

    /**
     * 获取页面数据
     */
    private void getData(Map clickMap) {
        // Each type from 1 to 9 maps to its own paged endpoint. For any other type apiUrl stays
        // empty and the base url_pro is posted as it is.
        String apiUrl = "";
        switch (type) {
            case 1:
                apiUrl = "/userMessage/getHeatAndSupportListBypage";
                break;
            case 2:
                apiUrl = "/userMessage/getCommentAndReplayMessageListByPage";
                break;
            case 3:
                apiUrl = "/userMessage/getCommendMyContentListByPage";
                break;
            case 4:
                apiUrl = "/userMessage/getMessageSpeechChallengeListByPage";
                break;
            case 5:
                apiUrl = "/userMessage/getMessageAtMeListByPage";
                break;
            case 6:
                apiUrl = "/userMessage/getMessageInviteMeListByPage";
                break;
            case 7:
                apiUrl = "/userMessage/getMessageFollowMeListByPage";
                break;
            case 8:
                apiUrl = "/userMessage/getMessageGroupApplyListByPage";
                break;
            case 9:
                apiUrl = "/userMessage/getMessageSystemListByPage";
                break;
        }

        // Request parameters start from the map returned by askServer.getUserId, and the paging
        // keys are added to it.
        Map paramsMap = askServer.getUserId();
        if (clickMap == null) {
            // Normal paging asks for 15 rows per page.
            paramsMap.put("currentPage", page);
            paramsMap.put("pageSize", 15);
        } else {//单条刷新：按点击项在列表中的位置只请求这一条
            // With pageSize 1, page number N is the Nth row. For example, a clicked map at index 4
            // sends currentPage 5 and pageSize 1. If the map is not in the list, indexOf gives -1
            // and currentPage becomes 0.
            int index = list.indexOf(clickMap);
            paramsMap.put("currentPage", index + 1);
            paramsMap.put("pageSize", 1);
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + apiUrl, paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                int status = apiResultEntity.getStatus();
                // Only an OK status fills the list; other statuses go to apiNotDone.
                if (status == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map, clickMap);

                    // On each successful load, the result is set to RESULT_OK with the original
                    // type extra, or -1 if it was missing. The calling screen receives it when
                    // this activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("type", getIntent().getIntExtra("type", -1));
                    setResult(RESULT_OK, intent);

                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped whichever one started the request, and on failure as
                // well as success.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    /**
     * 设置数据
     */
    private void setData(Map map, Map clickMap) {
        // A null data map or a missing rows list returns before any list change, so the list and
        // the placeholder keep their current state.
        if (map == null) return;
        List rows = (List) map.get("rows");
        if (rows == null) return;

        // For applications, each row gets dataType "group" and a messageGroupData map built from
        // its own fields. The "" + concatenation turns a missing field into the string "null".
        if (type == 8) {//申请
            for (int i = 0; i < rows.size(); i++) {
                Map m = (Map) rows.get(i);
                m.put("dataType", "group");

                Map btnParamsMap = new HashMap();
                btnParamsMap.put("groupId", "" + m.get("groupId"));
                btnParamsMap.put("redirectStatus", "" + m.get("redirectStatus"));
                btnParamsMap.put("notRedirectMsg", "" + m.get("notRedirectMsg"));
                m.put("messageGroupData", btnParamsMap);
            }
        } else if (type == 9) {//系统通知
            // For system notices, each row's msgRedictData entries become clickable span
            // descriptors, stored under "spans". A missing msgRedictData gives an empty spans
            // list.
            for (int i = 0; i < rows.size(); i++) {
                Map m1 = (Map) rows.get(i);
                List msgRedictData = (List) m1.get("msgRedictData");
                if (msgRedictData == null) msgRedictData = new ArrayList();

                List newSpans = new ArrayList();//表示需要被替换的部分
                for (int j = 0; j < msgRedictData.size(); j++) {
                    Map m = (Map) msgRedictData.get(j);

                    // 为了替换掉点击文字
                    m.put("index", i);
                    m.put("indexInner", j);

                    //替换点击范围
                    Map newSpan = new HashMap();
                    // A missing or non-numeric beginIndex falls back to 0. For example, null
                    // becomes "null", parseInt throws, and start stays 0. endIndex is handled the
                    // same way.
                    int start = 0;
                    try {
                        start = Integer.parseInt("" + m.get("beginIndex"));
                    } catch (Exception e) {
                        start = 0;
                    }
                    newSpan.put("spanStart", start);
                    int end = 0;
                    try {
                        end = Integer.parseInt("" + m.get("endIndex"));
                    } catch (Exception e) {
                        end = 0;
                    }
                    newSpan.put("spanEnd", end);
                    // Each span records its range, the "XReplacementSpan" kind, a colour, and a
                    // data map holding the row's redirectType with the entry itself as params.
                    newSpan.put("type", "XReplacementSpan");
                    newSpan.put("color", "#4894ba");

                    Map dataMap = new HashMap();
                    dataMap.put("type", m1.get("redirectType"));
                    dataMap.put("params", m);

                    newSpan.put("data", dataMap);
                    newSpans.add(newSpan);
                }

                // Replaces whatever "spans" the row had with the list just built.
                m1.put("spans", newSpans);
            }
        }

        if (clickMap == null) {//列表返回
            // Refresh replaces the list contents and load-more appends to them. For example, 15
            // rows followed by a load-more of 7 gives 22 rows, and a later refresh gives 15 again.
            if (isRefresh) list.clear();
            list.addAll(rows);
            adapterMsgList.notifyDataSetChanged();
        } else {//单点刷新
            // A single-row refresh merges only when exactly one row came back. putAll overwrites
            // keys in the existing map, so the list and adapter keep the same object and its
            // position.
            if (rows.size() == 1) {
                clickMap.putAll((Map) rows.get(0));
                adapterMsgList.notifyItemChanged(list.indexOf(clickMap));
            }
        }

        // The placeholder reflects the whole list, so an empty later page of a load-more does not
        // show it while earlier rows remain.
        if (list.size() == 0) {
            activity_msg_list_zhanwei.setVisibility(View.VISIBLE);
        } else {
            activity_msg_list_zhanwei.setVisibility(View.GONE);
        }
    }

    /**
     * 同意与拒绝 部落 申请
     */
    public void handleBuluoApply(Map data, boolean agree) {
        // Topic requests go to executeTopicExclusive with applyStatus 1 to agree or 2 to reject.
        // Every other applyType goes to the tribe endpoint below.
        if ("topic".equals("" + data.get("applyType"))) {//话题
            Map map = askServer.getUserId();
            map.put("msgId", "" + data.get("msgId"));
            if (agree) {
                map.put("applyStatus", "1");
            } else {
                map.put("applyStatus", "2");
            }

            askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/executeTopicExclusive", map, null, new AskServer.OnResult() {
                @Override
                public void fail(Call call, IOException e, Response response) {
                    onFailer(call, e, response);
                }

                @Override
                public void success(Object obj) {
                    ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                    int status = apiResultEntity.getStatus();
                    if (status == AskServer.OK) {
                        // On success, the row keeps the same 1 or 2 that was sent as groupStatus,
                        // and redirectStatus becomes the boolean true.
                        if (agree) {
                            data.put("groupStatus", "1");
                        } else {
                            data.put("groupStatus", "2");
                        }
                        data.put("redirectStatus", true);
                        adapterMsgList.notifyItemChanged(list.indexOf(data));

                    } else {
                        apiNotDone(apiResultEntity);
                    }
                }

                @Override
                public void complete() {

                }
            }, 0);
        } else {//部落
            // Tribe requests identify the applicant by the row's userId and the group by its
            // groupId. groupStatus is sent as 1 to agree and 2 to reject.
            Map map = askServer.getUserId();
            map.put("applyUserId", "" + data.get("userId"));
            map.put("groupId", "" + data.get("groupId"));
            if (agree) {
                map.put("groupStatus", "1");
            } else {
                map.put("groupStatus", "2");
            }
            // Association certification also sends the row's msgId; plain group applications do
            // not.
            if (("" + data.get("applyType")).equals("association")) {//协会人员认证
                map.put("applyType", "association");
                map.put("msgId", "" + data.get("msgId"));
            } else {//部落用户申请
                map.put("applyType", "group");
            }

            askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/executeApplyGroupById", map, null, new AskServer.OnResult() {
                @Override
                public void fail(Call call, IOException e, Response response) {
                    onFailer(call, e, response);
                }

                @Override
                public void success(Object obj) {
                    ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                    int status = apiResultEntity.getStatus();
                    if (status == AskServer.OK) {
                        // On success, the row stores groupStatus 2 for agree and 1 for reject.
                        // This is the same pairing that handleBuluoAsk sends, and redirectStatus
                        // becomes true.
                        if (agree) {
                            data.put("groupStatus", "2");
                        } else {
                            data.put("groupStatus", "1");
                        }
                        data.put("redirectStatus", true);
                        adapterMsgList.notifyItemChanged(list.indexOf(data));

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
     * 回复系统消息
     */
    public void replaySystem(Map m) {
        // Sets up the comment box for a system message: the redirect type here, then nickname and
        // msgId in setSystem once the box is visible.
        activity_msg_list_commentView.setType("" + m.get("redirectType"));
        activity_msg_list_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map response) {
                // After a reply is sent, the keyboard and comment box are hidden, the server's msg
                // is shown, and the whole list is reloaded from page 1.
                inputManager.hideSoftInput(50);
                activity_msg_list_commentView.setVisibility(View.GONE);

                ToastUtil.showToast(response.get("msg"));

                refreshLoadmoreLayout.autoRefresh();
            }

            @Override
            public void onFail(Map response) {

            }
        });

        activity_msg_list_commentView.setVisibility(View.VISIBLE);
        activity_msg_list_commentView.setSystem("" + m.get("nickName"), "" + m.get("msgId"));
    }

    /**
     * 回复
     */
    public void replay(Map map) {
        // Sets up the comment box for a reply to content: type and content id come from the row,
        // and comment ids come from messageCommentData.
        activity_msg_list_commentView.setType("" + map.get("type"));
        activity_msg_list_commentView.setArticalId("" + map.get("aId"));//被回复内容的id
        activity_msg_list_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map response) {
                inputManager.hideSoftInput(50);
                activity_msg_list_commentView.setVisibility(View.GONE);

            }

            @Override
            public void onFail(Map response) {

            }
        });

        Map messageCommentData = (Map) map.get("messageCommentData");
        // An empty map stands in for missing messageCommentData, so the get calls below return
        // null, which "" + turns into "null".
        if (messageCommentData == null) messageCommentData = new HashMap();

        activity_msg_list_commentView.setReplaytype("" + map.get("replaytype")); //回复标志
        activity_msg_list_commentView.setReplayXunsiId("" + map.get("replayXunsiId"));
        String parentCommentId = "" + messageCommentData.get("commentId"); //父评论id
        // Both the empty string and the literal "null" mean no parent comment, so an empty id is
        // passed instead.
        if (parentCommentId.equals("") || parentCommentId.equals("null")) {
            activity_msg_list_commentView.setParentCommentId("");
        } else {
            activity_msg_list_commentView.setParentCommentId(parentCommentId);
        }

        String firstLevelCommentIdT = "" + messageCommentData.get("rootCommentId"); //一级评论id
        String firstLevelCommentId = "";
        // With no root comment id, the parent id is used as the first-level id. For example,
        // rootCommentId null and commentId 88 set both to 88.
        if (firstLevelCommentIdT.equals("") || firstLevelCommentIdT.equals("null")) {
            firstLevelCommentId = parentCommentId;
        } else {
            firstLevelCommentId = firstLevelCommentIdT;
        }
        activity_msg_list_commentView.setFirstLevelCommentId(firstLevelCommentId);

        activity_msg_list_commentView.setVisibility(View.VISIBLE);
        activity_msg_list_commentView.setShowState(true, "" + map.get("userId"), "" + map.get("nickName")); //第一个参数表示回复标志，第二个参数表示用户id，第三个参数表示用户昵称

    }

    /**
     * 感谢
     */
    public void thanks(Map data) {
        // Only msgId is sent; the parameters are not built from getUserId here. On success,
        // thankPushFlag "1" is stored on the row.
        Map paramsMap = new HashMap();
        paramsMap.put("msgId", "" + data.get("msgId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/execThankPushTag", paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                int status = apiResultEntity.getStatus();
                if (status == AskServer.OK) {
                    data.put("thankPushFlag", "1");
                    adapterMsgList.notifyItemChanged(list.indexOf(data));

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
     * 写观点
     */
    public void xieGuanDian(Map map) {
        // A row without thesis data stops here with a parameter-error toast.
        Map messageThesisData = (Map) map.get("messageThesisData");
        if (messageThesisData == null) {
            ToastUtil.showToast("参数错误");
            return;
        }

        // For gameType "1", the user must have signed up (loginUserIsSignUp "1"). This check comes
        // before the already-written check.
        if (("" + messageThesisData.get("gameType")).equals("1")) {
            if (!("" + messageThesisData.get("loginUserIsSignUp")).equals("1")) {//1=已经报名
                ToastUtil.showToast("已经报名必友才可以发表观点哦");
                return;
            }
        }

        //已经发表过观点
        if (("" + map.get("isPushSpeech")).equals("yes")) {
            ToastUtil.showToast("您已经写过观点了");
            return;
        }

        // Every thesis field is passed as a string, so missing values arrive as "null".
        ActivityReleaseGuanDian.show(activity, "" + messageThesisData.get("thesisId"), "" + messageThesisData.get("thesisTitle"), "" + messageThesisData.get("thesistype"), "" + messageThesisData.get("speechflag"), "" + messageThesisData.get("groupId"), 1);
    }

    /**
     * 部落被邀请-是否接受
     */
    public void handleBuluoAsk(Map data, boolean agree) {
        Map map = askServer.getUserId();
        // messageGroupData is dereferenced without a check, so an invite row must carry it.
        Map messageGroupData = (Map) data.get("messageGroupData");
        map.put("groupId", "" + messageGroupData.get("groupId"));
        map.put("msgId", "" + data.get("msgId"));
        // Accepting sends groupStatus 2 and declining sends 1.
        if (agree) {
            map.put("groupStatus", "2");
        } else {
            map.put("groupStatus", "1");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/executeInviteGroupById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                int status = apiResultEntity.getStatus();
                // On success, the result is written into the nested messageGroupData as
                // groupJoinStatus with the same 2 or 1, and the outer row is redrawn.
                if (status == AskServer.OK) {
                    if (agree) {
                        messageGroupData.put("groupJoinStatus", "2");
                    } else {
                        messageGroupData.put("groupJoinStatus", "1");
                    }
                    adapterMsgList.notifyItemChanged(list.indexOf(data));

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
     * 认证
     */
    public void handleRenZheng(Map data, boolean agree) {
        Map map = askServer.getUserId();
        map.put("msgId", "" + data.get("msgId"));
        if (agree) {
            // exeType is 1 to approve and 0 to reject. On success, the row stores debaterStatus 1
            // for approve and 2 for reject.
            map.put("exeType", "1");
        } else {
            map.put("exeType", "0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/executeDebaterhelpById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                int status = apiResultEntity.getStatus();
                if (status == AskServer.OK) {
                    if (agree) {
                        data.put("debaterStatus", "1");
                    } else {
                        data.put("debaterStatus", "2");
                    }
                    adapterMsgList.notifyItemChanged(list.indexOf(data));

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
