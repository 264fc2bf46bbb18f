package com.valbevio.bjss.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMsgList;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.msg.ActivityMsgList;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentMessage extends BaseFragment {

    private RelativeLayout ui_header_titleBar_leftrl;
    private RelativeLayout ui_header_titleBar_rightrl;
    private LinearLayout activity_msg_zanzhichill;
    private LinearLayout activity_msg_pinglunzhuanfall;
    private LinearLayout activity_msg_tuijianll;
    private LinearLayout activity_msg_guandianzhiyill;
    private LinearLayout activity_msg_aiteworl;
    private LinearLayout activity_msg_yaoqingworl;
    private LinearLayout activity_msg_guanzhuworl;
    private LinearLayout activity_msg_buluoshenqingrl;
    private RelativeLayout activity_msg_xitongtongzhirl;

    private BaseTextView btv_hide_com;
    private LinearLayout activity_msg_zhanwei;

    private BaseTextView activity_msg_zanzhichiNum;
    private BaseTextView activity_msg_pinglunzhuanfaNum;
    private BaseTextView activity_msg_tuijianNum;
    private BaseTextView activity_msg_guandianzhiyiNum;
    private BaseTextView activity_msg_aitewoNum;
    private BaseTextView activity_msg_yaoqingwoNum;
    private BaseTextView activity_msg_guanzhuwoNum;
    private BaseTextView activity_msg_buluoshenqingNum;
    private BaseTextView activity_msg_xitongtongzhiNum;

    private CommentView activity_msg_list_commentView;

    private RecyclerView activity_msg_list_rv;
    private List list;
    private AdapterMsgList adapterMsgList;
    private int type = 9;
    private TextView ui_header_titleBar_midtv;

    private boolean isGone = true;
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_framnet_msg, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst){
            refreshLoadmoreLayout.autoRefresh();
            isFirst = false;
        }

        getMsgCount();
        getBuluoStatus();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_msg_zanzhichiNum = mView.findViewById(R.id.activity_msg_zanzhichiNum);
        activity_msg_pinglunzhuanfaNum = mView.findViewById(R.id.activity_msg_pinglunzhuanfaNum);
        activity_msg_tuijianNum = mView.findViewById(R.id.activity_msg_tuijianNum);
        activity_msg_guandianzhiyiNum = mView.findViewById(R.id.activity_msg_guandianzhiyiNum);
        activity_msg_aitewoNum = mView.findViewById(R.id.activity_msg_aitewoNum);
        activity_msg_yaoqingwoNum = mView.findViewById(R.id.activity_msg_yaoqingwoNum);
        activity_msg_guanzhuwoNum = mView.findViewById(R.id.activity_msg_guanzhuwoNum);
        activity_msg_buluoshenqingNum = mView.findViewById(R.id.activity_msg_buluoshenqingNum);
        activity_msg_xitongtongzhiNum = mView.findViewById(R.id.activity_msg_xitongtongzhiNum);

        activity_msg_zanzhichill = mView.findViewById(R.id.activity_msg_zanzhichill);
        activity_msg_pinglunzhuanfall = mView.findViewById(R.id.activity_msg_pinglunzhuanfall);
        activity_msg_tuijianll = mView.findViewById(R.id.activity_msg_tuijianll);
        activity_msg_guandianzhiyill = mView.findViewById(R.id.activity_msg_guandianzhiyill);
        activity_msg_aiteworl = mView.findViewById(R.id.activity_msg_aiteworl);
        activity_msg_yaoqingworl = mView.findViewById(R.id.activity_msg_yaoqingworl);
        activity_msg_guanzhuworl = mView.findViewById(R.id.activity_msg_guanzhuworl);
        activity_msg_buluoshenqingrl = mView.findViewById(R.id.activity_msg_buluoshenqingrl);
        activity_msg_xitongtongzhirl = mView.findViewById(R.id.activity_msg_xitongtongzhirl);

        btv_hide_com = mView.findViewById(R.id.btv_hide_com);
        activity_msg_zhanwei = mView.findViewById(R.id.activity_msg_zhanwei);

        ui_header_titleBar_leftrl = mView.findViewById(R.id.ui_header_titleBar_leftrl);
        activity_msg_list_commentView = mView.findViewById(R.id.activity_msg_list_commentView);
        ui_header_titleBar_midtv = mView.findViewById(R.id.ui_header_titleBar_midtv);
        activity_msg_list_commentView.init(activity);
        ui_header_titleBar_rightrl = mView.findViewById(R.id.ui_header_titleBar_rightrl);
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        activity_msg_list_rv = mView.findViewById(R.id.activity_msg_list_rv);
        activity_msg_list_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) activity_msg_list_rv.getItemAnimator()).setSupportsChangeAnimations(false);

        ui_header_titleBar_midtv.setText("消息");
    }

    private void readed() {
        Map<String, Object> data = new HashMap();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/setAllMessageReadStatus", data, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {

                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    getMsgCount();
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_msg_zanzhichill, true);
        setClickListener(activity_msg_pinglunzhuanfall, true);
        setClickListener(activity_msg_tuijianll, true);
        setClickListener(activity_msg_guandianzhiyill, true);
        setClickListener(activity_msg_aiteworl, true);
        setClickListener(activity_msg_yaoqingworl, true);
        setClickListener(activity_msg_guanzhuworl, true);
        setClickListener(activity_msg_buluoshenqingrl, true);
        setClickListener(activity_msg_xitongtongzhirl, true);
        setClickListener(ui_header_titleBar_rightrl, true);
        setClickListener(btv_hide_com, true);
        setClickListener(ui_header_titleBar_leftrl, true);

        this.refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout rawRefreshLayout) {
                page = 1;
                isRefresh = true;
                getData(null);
            }
        });
        this.refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout rawRefreshLayout) {
                page++;
                isRefresh = false;
                getData(null);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterMsgList = new AdapterMsgList(activity, list, 9);
        adapterMsgList.setFragmentMessage(this);
        activity_msg_list_rv.setAdapter(adapterMsgList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != activity_msg_list_commentView) {
            activity_msg_list_commentView.handleOnActivityResult(requestCode, resultCode, data);
            isGone = false;
        }
    }

    public void setGoneStatus() {
        isGone = true;
    }

    private void getData(Map cMap) {
        String urlStr = "";
        switch (type) {
            case 1:
                //点赞
                urlStr = "/userMessage/getHeatAndSupportListBypage";
                break;
            case 2:
                //评论转发
                urlStr = "/userMessage/getCommentAndReplayMessageListByPage";
                break;
            case 3:
                //推荐我的
                urlStr = "/userMessage/getCommendMyContentListByPage";
                break;
            case 4:
                //观点之艺
                urlStr = "/userMessage/getMessageSpeechChallengeListByPage";
                break;
            case 5:
                //@我的
                urlStr = "/userMessage/getMessageAtMeListByPage";
                break;
            case 6:
                //邀请我的
                urlStr = "/userMessage/getMessageInviteMeListByPage";
                break;
            case 7:
                //关注我的
                urlStr = "/userMessage/getMessageFollowMeListByPage";
                break;
            case 8:
                //部落申请加入
                urlStr = "/userMessage/getMessageGroupApplyListByPage";
                break;
            case 9:
                //系统通知
                urlStr = "/userMessage/getMessageSystemListByPage";
                break;
        }

        Map<String, Object> data = askServer.getUserId();

        if (null == cMap) {
            data.put("currentPage", page);
            data.put("pageSize", 15);
        } else {
            data.put("currentPage", list.indexOf(cMap) + 1);
            data.put("pageSize", 1);
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + urlStr, data, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {

                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()), cMap);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);

    }

    private void setData(Map responseObj, Map cMap) {
        if (null == responseObj) {
            return;
        }

        List rows = (List) responseObj.get("rows");

        if (null == rows) {
            return;
        }

        if (this.type == 8) {
            for (int i = 0; i < rows.size(); i++) {
                Map map = (Map) rows.get(i);
                map.put("dataType", "group");
                Map btnParamsMap = new HashMap();
                btnParamsMap.put("groupId", "" + map.get("groupId"));
                btnParamsMap.put("redirectStatus", "" + map.get("redirectStatus"));
                btnParamsMap.put("notRedirectMsg", "" + map.get("notRedirectMsg"));
                map.put("messageGroupData", btnParamsMap);
            }
        } else if (this.type == 9) {
            for (int i = 0; i < rows.size(); i++) {
                Map map = (Map) rows.get(i);
                List msgRedictData = (List) map.get("msgRedictData");
                if (null == msgRedictData) {
                    msgRedictData = new ArrayList();
                }

                List newSpans = new ArrayList();
                for (int j = 0; j < msgRedictData.size(); j++) {
                    Map redirectData = (Map) msgRedictData.get(j);
                    redirectData.put("index", i);
                    redirectData.put("indexInner", j);

                    Map dataMap = new HashMap();
                    try {
                        dataMap.put("spanStart", Integer.parseInt("" + redirectData.get("beginIndex")));
                    } catch (Exception e) {
                        dataMap.put("spanStart", 0);
                    }

                    try {
                        dataMap.put("spanEnd", Integer.parseInt("" + redirectData.get("endIndex")));
                    } catch (Exception e) {
                        dataMap.put("spanEnd", 0);
                    }

                    dataMap.put("type", "XReplacementSpan");
                    dataMap.put("color", "#4894ba");

                    Map dataMapInner = new HashMap();
                    dataMapInner.put("type", map.get("redirectType"));
                    dataMapInner.put("params", redirectData);
                    dataMap.put("data", dataMapInner);
                    newSpans.add(dataMap);
                }
                map.put("spans", newSpans);
            }
        }

        if (null == cMap) {
            if (isRefresh) {
                this.list.clear();
            }

            this.list.addAll(rows);
            adapterMsgList.notifyDataSetChanged();
        } else {
            if (rows.size() == 1) {
                cMap.putAll((Map) rows.get(0));
                adapterMsgList.notifyItemChanged(list.indexOf(cMap));
            }
        }
    }

    private void getMsgCount() {
        if (isGone) {
            activity_msg_list_commentView.setVisibility(View.GONE);
        }

        Map<String, Object> data = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/getUserMessageIndexDataInfo", data, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setMsgCount(objToMap(apiResultEntity.getData()));
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setMsgCount(Map responseObj) {
        if (null == responseObj) {
            return;
        }

        activity_msg_zanzhichiNum.setText(StringUtil.formatNull("" + responseObj.get("heatSupportCount"), "0", true));
        activity_msg_pinglunzhuanfaNum.setText(StringUtil.formatNull("" + responseObj.get("commentReplayCount"), "0", true));
        activity_msg_tuijianNum.setText(StringUtil.formatNull("" + responseObj.get("recommendMeCount"), "0", true));
        activity_msg_guandianzhiyiNum.setText(StringUtil.formatNull("" + responseObj.get("speechChallengeCount"), "0", true));
        activity_msg_aitewoNum.setText(StringUtil.formatNull("" + responseObj.get("atMeCount"), "0", true));
        activity_msg_yaoqingwoNum.setText(StringUtil.formatNull("" + responseObj.get("inviteCount"), "0", true));
        activity_msg_guanzhuwoNum.setText(StringUtil.formatNull("" + responseObj.get("followMeCount"), "0", true));
        activity_msg_buluoshenqingNum.setText(StringUtil.formatNull("" + responseObj.get("groupApplyCount"), "0", true));
        activity_msg_xitongtongzhiNum.setText(StringUtil.formatNull("" + responseObj.get("systemNoticeCount"), "0", true));

        setShowOrHide(activity_msg_zanzhichiNum);
        setShowOrHide(activity_msg_pinglunzhuanfaNum);
        setShowOrHide(activity_msg_tuijianNum);
        setShowOrHide(activity_msg_guandianzhiyiNum);
        setShowOrHide(activity_msg_aitewoNum);
        setShowOrHide(activity_msg_yaoqingwoNum);
        setShowOrHide(activity_msg_guanzhuwoNum);
        setShowOrHide(activity_msg_buluoshenqingNum);
        setShowOrHide(activity_msg_xitongtongzhiNum);

        int heatSupportCount = Integer.parseInt(responseObj.get("heatSupportCount").toString());
        int commentReplayCount = Integer.parseInt(responseObj.get("commentReplayCount").toString());
        int recommendMeCount = Integer.parseInt(responseObj.get("recommendMeCount").toString());
        int speechChallengeCount = Integer.parseInt(responseObj.get("speechChallengeCount").toString());
        int atMeCount = Integer.parseInt(responseObj.get("atMeCount").toString());
        int inviteCount = Integer.parseInt(responseObj.get("inviteCount").toString());
        int followMeCount = Integer.parseInt(responseObj.get("followMeCount").toString());
        int groupApplyCount = Integer.parseInt(responseObj.get("groupApplyCount").toString());
        int systemNoticeCount = Integer.parseInt(responseObj.get("systemNoticeCount").toString());
    }

    private void getBuluoStatus() {
        Map<String, Object> data = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/getShowUserGroupApply", data, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultEntity.getData());
                    try {
                        if ((Boolean) data.get("isShowGroupApply")) {
                            activity_msg_buluoshenqingrl.setVisibility(View.VISIBLE);
                            activity_msg_zhanwei.setVisibility(View.GONE);
                        } else {
                            activity_msg_buluoshenqingrl.setVisibility(View.GONE);
                            activity_msg_zhanwei.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setShowOrHide(BaseTextView btv) {
        if (btv.getText().toString().equals("0")) {
            btv.setVisibility(View.GONE);
        } else {
            btv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        activity_msg_list_commentView.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.ui_header_titleBar_leftrl:
                activity.finish();
                break;
            case R.id.btv_hide_com:
                //点击隐藏评论
                activity_msg_list_commentView.setVisibility(View.GONE);
                break;
            case R.id.activity_msg_zanzhichill:
                msgList(1);
                break;
            case R.id.activity_msg_pinglunzhuanfall:
                msgList(2);
                break;
            case R.id.activity_msg_tuijianll:
                msgList(3);
                break;
            case R.id.activity_msg_guandianzhiyill:
                msgList(4);
                break;
            case R.id.activity_msg_aiteworl:
                msgList(5);
                break;
            case R.id.activity_msg_yaoqingworl:
                msgList(6);
                break;
            case R.id.activity_msg_guanzhuworl:
                msgList(7);
                break;
            case R.id.activity_msg_buluoshenqingrl:
                msgList(8);
                break;
            case R.id.activity_msg_xitongtongzhirl:
                msgList(9);
                break;
        }
    }

    private void msgList(int check_msg_zanzhichi) {
        Intent intent = new Intent(activity, ActivityMsgList.class);
        intent.putExtra("type", check_msg_zanzhichi);
        startActivityForResult(intent, 2);
    }

    public void setTypeSelect(int type) {
        if (type == -1) {
            return;
        }

        L.i("type=" + type);
        switch (type) {
            case 1:
                activity_msg_zanzhichiNum.setVisibility(View.GONE);
                break;
            case 2:
                activity_msg_pinglunzhuanfaNum.setVisibility(View.GONE);
                break;
            case 3:
                activity_msg_tuijianNum.setVisibility(View.GONE);
                break;
            case 4:
                activity_msg_guandianzhiyiNum.setVisibility(View.GONE);
                break;
            case 5:
                activity_msg_aitewoNum.setVisibility(View.GONE);
                break;
            case 6:
                activity_msg_yaoqingwoNum.setVisibility(View.GONE);
                break;
            case 7:
                activity_msg_guanzhuwoNum.setVisibility(View.GONE);
                break;
            case 8:
                activity_msg_buluoshenqingNum.setVisibility(View.GONE);
                break;
            case 9:
                activity_msg_xitongtongzhiNum.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void replaySystem(Map data) {
        isGone = false;
        activity_msg_list_commentView.setType("" + data.get("redirectType"));
        activity_msg_list_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map data) {
                new InputManager(activity).hideSoftInput(50);
                activity_msg_list_commentView.setVisibility(View.GONE);
                ToastUtil.showToast(data.get("msg"));
                isGone = true;
                refreshLoadmoreLayout.autoRefresh();
            }

            @Override
            public void onFail(Map data) {

            }
        });
        activity_msg_list_commentView.setVisibility(View.VISIBLE);
        String redirectType = "" + data.get("redirectType");
        if ("30".equals(redirectType) || "62".equals(redirectType)) {
            activity_msg_list_commentView.setSystem("" + data.get("thankNickName"), "" + data.get("msgId"));
        } else {
            activity_msg_list_commentView.setSystem("" + data.get("nickName"), "" + data.get("msgId"));
        }

    }

    public void setHideComm() {
        new InputManager(activity).hideSoftInput(50);
        activity_msg_list_commentView.setVisibility(View.GONE);
    }
}
