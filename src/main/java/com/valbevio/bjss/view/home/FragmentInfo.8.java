package com.valbevio.bjss.view.home;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.adapter.AdapterVoteListUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentInfo extends BaseFragment {
    private AdapterVoteListUser adapterVoteUser;

    private BaseTextView fragment_info_hot;
    private BaseTextView fragment_info_jx;
    private BaseTextView fragment_info_new_hot_latesttv;//最新
    private BaseTextView fragment_info_new_hot_hottv;//热门

    private BaseTextView fragment_info_rec_new_rectv;//推荐
    private BaseTextView fragment_info_rec_new_newtv;//最新

    private LinearLayout fragment_info_hot_jx_ll;//热门，精选
    private LinearLayout fragment_info_new_hot_ll;//热门，最新
    private LinearLayout fragment_info_rec_new_ll;//推荐，最新

    private int hotJxType = 3;//0表示热门，1表示精选，3表示都不是
    private int newHotType = 3;//0表示最新，1表示热门,3都不是
    private int recNewType = 3;//0表示推荐，1表示最新,3都不是
    private List list;
    private boolean needCleanList = false;

    private String mTopicId = "";
    //需要外层id
    private String outerId = "";


    public void showVoteDialog(Map map, boolean isZheng) {//投票用户弹窗
        String voteType = map.get("voteType") + "";
        L.i("=====" + map);
        // Stored in a field so the invite-list and invite requests can read it later. Opening the
        // dialog again replaces it, so those requests always use the thesis of the most recently
        // opened dialog.
        outerId = map.get("thesisId") + "";

        if (null != map) {
            // A pushPermissionType of "4" stops the dialog before anything is built.
            if ((map.get("pushPermissionType") + "").equals("4")) {
                return;
            }
        }

        if (StringUtil.isEmpty(voteType)) {
            return;
        }

        // Uses a one-element array so the BottomSheetCallback below can reach the RecyclerView.
        // The view is only assigned later, inside onGetView, and anonymous classes can capture
        // effectively final locals only.
        RecyclerView[] dialog_vote_users_rv = new RecyclerView[1];

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_vote_users,
                ScreenUtil.dp2dx(activity, 680)
                , true
                , true
                , true
                , true
                , true
                , new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        // This list is shared by the adapter and getVoteUsers. setVoteUsers fills
                        // it in place, and the adapter reads the same instance.
                        List data = new ArrayList<>();

                        // The page and refresh flags are one-element arrays so both listeners can
                        // change them. Pages start at 1.
                        final int[] page = {1};
                        final boolean[] isRefresh = {false};

                        BaseTextView chifangTv = view.findViewById(R.id.dialog_vote_users_chifang);
                        RelativeLayout layout = view.findViewById(R.id.dialog_vote_users_close);
                        BaseTextView oneKeyTv = view.findViewById(R.id.dialog_vote_users_oneKey);
                        RefreshLoadmoreLayout dialog_vote_users_refreshLayout = view.findViewById(R.id.dialog_vote_users_refreshLayout);
                        boolean bisao = false;
                        if (null != map) {
                            if ((map.get("gameType") + "").equals("1")) {
                                oneKeyTv.setVisibility(View.VISIBLE);
                                bisao = true;
                            } else {
                                bisao = false;
                            }
                        }
                        dialog_vote_users_rv[0] = view.findViewById(R.id.dialog_vote_users_rv);
                        dialog_vote_users_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                        // The field is replaced every time the dialog opens, so it always points
                        // at the newest dialog's adapter.
                        adapterVoteUser = new AdapterVoteListUser(activity, data, FragmentInfo.this);
                        adapterVoteUser.setBisao(bisao);
                        dialog_vote_users_rv[0].setAdapter(adapterVoteUser);

                        if (isZheng) {
                            chifangTv.setText("正方");
                        } else {
                            chifangTv.setText("反方");
                        }

                        dialog_vote_users_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                                // A refresh goes back to page 1, and setVoteUsers then clears the
                                // rows before adding the new ones.
                                page[0] = 1;
                                isRefresh[0] = true;
                                getVoteUsers(isZheng, page[0], isRefresh[0], dialog_vote_users_refreshLayout, adapterVoteUser, data);
                            }
                        });

                        dialog_vote_users_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                                // Load-more moves to the next page before asking for it. For
                                // example, after pages 1 and 2 have loaded, this requests page 3.
                                page[0]++;
                                isRefresh[0] = false;
                                getVoteUsers(isZheng, page[0], isRefresh[0], dialog_vote_users_refreshLayout, adapterVoteUser, data);
                            }
                        });


                        dialog_vote_users_refreshLayout.autoRefresh();

                        //一键邀请谢关点
                        oneKeyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is hidden while the dialog still exists, and only
                                // then is the dialog dismissed.
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                                // This local map hides the method's map parameter. It carries only
                                // votersflag, and invite-all reads nothing else from it.
                                Map map = new HashMap();
                                if (isZheng) {
                                    map.put("votersflag", "left");
                                } else {
                                    map.put("votersflag", "right");
                                }
                                // The position argument is ignored when isAskAll is true.
                                askXieGuanDianInDialog(map, 0, true, adapterVoteUser, bottomSheetDialogHelper);
                            }
                        });

                        //关闭
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully down closes the whole dialog.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Once expanded, the peek height becomes 480dp, so a later collapse
                            // stops at 480dp instead of the initial height. Nested scrolling on
                            // the list is switched off at the same point.
                            bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight((int) dp2dx(480));
                            dialog_vote_users_rv[0].setNestedScrollingEnabled(false);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
    }


    /**
     * Invites voters from one side. With isAskAll, the request uses inviteType "all" and an empty
     * inviteUserId list. Otherwise it uses inviteType "user" and the row's userId as a string. The
     * map is a list row, changed in place.
     */
    public void askXieGuanDianInDialog(Map map, int posi, boolean isAskAll, RecyclerView.Adapter adapter, BottomSheetDialogHelper bottomSheetDialogHelper) {
        Map userId = askServer.getUserId();
        userId.put("thesisId", outerId);
        userId.put("votersflag", map.get("votersflag") + "");

        if (isAskAll) {
            userId.put("inviteType", "all");
            userId.put("inviteUserId", new ArrayList<>());
        } else {
            userId.put("inviteType", "user");
            userId.put("inviteUserId", map.get("userId") + "");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/inviteVoteThesisUser", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                FragmentInfo.this.onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == 200) {

                    // Only rows whose inviteStatus is "0" react to success. A single invite marks
                    // the row "2" and redraws that one position. Invite-all closes the sheet.
                    if ((map.get("inviteStatus") + "").equals("0")) {
                        ToastUtil.showToast(apiResultEntity.getMsg());
                        if (isAskAll) {
                            bottomSheetDialogHelper.dismiss();
                        } else {
                            map.put("inviteStatus", "2");
                            adapter.notifyItemChanged(posi);
                        }
                    }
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
     * Asks for one page of voters for the current thesis. Pages are 1-based with 20 rows each, and
     * the side is sent as "left" or "right".
     */
    private void getVoteUsers(boolean isZheng, int page, boolean isRefresh, RefreshLoadmoreLayout refreshLayout, RecyclerView.Adapter adapter, List list) {
        Map userId = askServer.getUserId();
        userId.put("thesisId", outerId);
        if (isZheng) {
            userId.put("votersflag", "left");
        } else {
            userId.put("votersflag", "right");
        }
        userId.put("currentPage", page);
        userId.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/getInviteVoteUserList", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                FragmentInfo.this.onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == 200) {
                    setVoteUsers(objToMap(apiResultEntity.getData()), isRefresh, list, adapter, isZheng);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped here, so whichever one started, refresh or
                // load-more, ends on success or failure.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Merges one page of voter rows into the shared list. A null response returns before the
     * clear, so a refresh that returns no data keeps the old rows.
     */
    private void setVoteUsers(Map data, boolean isRefresh, List list, RecyclerView.Adapter adapter, boolean isZheng) {
        if (null == data) {
            return;
        }
        List rows = (List) data.get("rows");


        if (isRefresh) {
            list.clear();
        }

        for (int i = 0; i < rows.size(); i++) {
            Map m = (Map) rows.get(i);
            if (AppUtil.isAnon(m)) {
                // Anonymous voters get a fixed placeholder avatar in place of their own.
                m.put("headphoto", "http://images.example/anonhead.png");
            }
            // Each row is tagged with its side so an invite started from that row can send
            // votersflag.
            if (isZheng) {
                m.put("votersflag", "left");
            } else {
                m.put("votersflag", "right");
            }
        }

        list.addAll(rows);
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks which side to take before voting. The "ll" view sends position 2, the "fh" view sends
     * 1, and "cha" only closes the dialog.
     */
    private void toastSelect(Map data, AdapterInfo adapterInfo, int posi) {
        DiyDialog.show(activity, R.layout.dialog_select_guandian, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                view.findViewById(R.id.cha).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        votIng(data, adapterInfo, posi, 2, true);
                    }
                });

                view.findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        votIng(data, adapterInfo, posi, 1, true);
                    }
                });
            }
        }, true);
    }

    //对观点投票或取消投票
    public void votIng(Map data, AdapterInfo adapterInfo, int posi, int positionStatus, boolean isAdapter) {
        Map userId = askServer.getUserId();
        userId.put("speechId", AppUtil.getOuterId(data));

        // 1 sends "vote" and 0 sends "cancel". A missing value turns into the string "null"
        // through concatenation, so both "null" and empty count as having no position and always
        // give a vote. A cancel happens only when a position exists and speechPositionIsCancel is
        // true. The final variable lets the callback read the choice.
        int finalVoteType;
        String speechPositionStatus = data.get("speechPositionStatus") + "";
        boolean speechPositionIsCancel = TypeConvertUtil.stringToBoolean(data.get("speechPositionIsCancel") + "");
        if ("null".equals(speechPositionStatus) || TextUtils.isEmpty(speechPositionStatus)) {
            userId.put("voteType", "vote");
            finalVoteType = 1;
        } else {
            if (speechPositionIsCancel) {
                userId.put("voteType", "cancel");
                finalVoteType = 0;
            } else {
                userId.put("voteType", "vote");
                finalVoteType = 1;
            }
        }

        userId.put("positionStatus", positionStatus);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/voteSpeechById", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                FragmentInfo.this.onFailer(call, e, response);
            }

            @Override
            public void success(Object data2) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data2;
                if (apiResultEntity.getStatus() == 200) {
                    Map map = objToMap(apiResultEntity.getData());
                    // Only a vote refreshes the supporter and opponent counts. Both paths store
                    // the chosen position and the server's cancel flag on the row before it is
                    // redrawn.
                    if (finalVoteType == 1) {
                        data.put("supporter", map.get("supportStr") + "");//正
                        data.put("opponent", map.get("opponentStr") + "");//负
                        data.put("speechPositionStatus", positionStatus);
                        data.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
                    } else {
                        data.put("speechPositionStatus", positionStatus);
                        data.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
                    }

                    adapterInfo.notifyItemChanged(posi);
                    if (isAdapter) {
                        // Falls back to the lowercase "isanon" key when "isAnon" is missing or
                        // empty.
                        String isAnon = data.get("isAnon") + "";
                        if (isAnon.equals("null") || isAnon.equals("")) {
                            isAnon = "" + data.get("isanon");
                        }

                        // This is read after the update above, so it passes the newly chosen
                        // position.
                        String speechPositionStatus = data.get("speechPositionStatus") + "";
                        ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "",
                                isAnon, speechPositionStatus, (Boolean) data.get("speechPositionIsCancel"));
                    }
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
     * Opens the question screen for one speech. It returns quietly for null data, and passes extra
     * only when it is non-empty.
     */
    public void zhiyi(String extra, Map data) {
        if (null == data) {
            return;
        }
        String isAnon = data.get("isAnon") + "";
        if (isAnon.equals("null") || isAnon.equals("")) {
            isAnon = "" + data.get("isanon");
        }

        String speechPositionStatus = data.get("speechPositionStatus") + "";

        if (TextUtils.isEmpty(extra)) {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "",
                    isAnon, speechPositionStatus, (Boolean) data.get("speechPositionIsCancel"));

        } else {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "",
                    isAnon, speechPositionStatus, (Boolean) data.get("speechPositionIsCancel"), extra);
        }
    }

    /**
     * The row stays hidden unless the "showHot_Jx" argument is true. Type 3 greys out both
     * buttons. Any value other than 0, 1 or 3 leaves the previous styling as it was.
     */
    private void setHotJxStyle() {
        if (!getArguments().getBoolean("showHot_Jx", false)) {
            fragment_info_hot_jx_ll.setVisibility(View.GONE);
        } else {
            fragment_info_hot_jx_ll.setVisibility(View.VISIBLE);

            switch (hotJxType) {
                case 0: {
                    fragment_info_hot.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                    fragment_info_hot.setTextColor(getResources().getColor(R.color.white));

                    fragment_info_jx.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_jx.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }

                case 1: {
                    fragment_info_hot.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_hot.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_jx.setBackgroundResource(R.drawable.bg_chengse_right_cor60);
                    fragment_info_jx.setTextColor(getResources().getColor(R.color.white));
                    break;
                }

                case 3: {
                    fragment_info_hot.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_hot.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_jx.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_jx.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }
            }
        }
    }

    /**
     * Same rules as the hot/featured row, keyed by "showNew_Hot" and newHotType.
     */
    private void setNewHotStyle() {
        if (!getArguments().getBoolean("showNew_Hot", false)) {
            fragment_info_new_hot_ll.setVisibility(View.GONE);
        } else {
            fragment_info_new_hot_ll.setVisibility(View.VISIBLE);

            switch (newHotType) {
                case 0: {
                    fragment_info_new_hot_latesttv.setBackgroundResource(R.drawable.bg_tuijian_cor60_bg_left_withgray);
                    fragment_info_new_hot_hottv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);

                    fragment_info_new_hot_latesttv.setTextColor(getResources().getColor(R.color.textblack_33));
                    fragment_info_new_hot_hottv.setTextColor(getResources().getColor(R.color.textblack));
                    break;
                }
                case 1: {
                    fragment_info_new_hot_latesttv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_new_hot_hottv.setBackgroundResource(R.drawable.bg_tuijian_cor60_bg_right_withgray);

                    fragment_info_new_hot_latesttv.setTextColor(getResources().getColor(R.color.textblack));
                    fragment_info_new_hot_hottv.setTextColor(getResources().getColor(R.color.textblack_33));
                    break;
                }
                case 3: {
                    fragment_info_new_hot_latesttv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_new_hot_hottv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);

                    fragment_info_new_hot_latesttv.setTextColor(getResources().getColor(R.color.textblack));
                    fragment_info_new_hot_hottv.setTextColor(getResources().getColor(R.color.textblack));
                    break;
                }
            }
        }
    }

    /**
     * Same rules again, keyed by "showRec_New" and recNewType.
     */
    private void setRecNewStyle() {
        if (!getArguments().getBoolean("showRec_New", false)) {
            fragment_info_rec_new_ll.setVisibility(View.GONE);
        } else {
            fragment_info_rec_new_ll.setVisibility(View.VISIBLE);

            switch (recNewType) {
                case 0: {
                    fragment_info_rec_new_rectv.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                    fragment_info_rec_new_rectv.setTextColor(getResources().getColor(R.color.white));

                    fragment_info_rec_new_newtv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_rec_new_newtv.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }

                case 1: {
                    fragment_info_rec_new_rectv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_rec_new_rectv.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_rec_new_newtv.setBackgroundResource(R.drawable.bg_chengse_right_cor60);
                    fragment_info_rec_new_newtv.setTextColor(getResources().getColor(R.color.white));
                    break;
                }

                case 3: {
                    fragment_info_rec_new_rectv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_rec_new_rectv.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_rec_new_newtv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_rec_new_newtv.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }
            }
        }
    }

    public boolean isNeedCleanList() {
        return needCleanList;
    }

    public void setNeedCleanList(boolean needCleanList) {
        this.needCleanList = needCleanList;
    }

    public void showNewHot(boolean show) {
        if (show) {
            fragment_info_new_hot_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_info_new_hot_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a separate, detached list showing at most the first two rows. It returns null when
     * there are no rows.
     */
    public RecyclerView capt() {
        if (null == list || list.size() == 0) {
            return null;
        }

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        List list2 = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            list2.add(m);

            // Stops once two rows are collected. For a list of 5, list2 holds items 0 and 1. The
            // same Map objects are shared, not copied.
            if (list2.size() > 1) {
                break;
            }
        }

        recyclerView.setAdapter(new AdapterInfo(activity, list2));

        return recyclerView;
    }


    /**
     * Does nothing while needRefresh is true. Otherwise it marks the list to be cleared and starts
     * a refresh. Before the layout exists it does nothing at all.
     */
    public void res() {
        if (null != refreshLoadmoreLayout) {
            if (needRefresh) {
                return;
            } else {
                needCleanList = true;
                refreshLoadmoreLayout.autoRefresh();
            }
        }
    }

    /**
     * Unlike res(), this always refreshes when the layout exists, whatever needRefresh holds.
     */
    public void ref() {
        if (null != refreshLoadmoreLayout) {
            needCleanList = true;
            refreshLoadmoreLayout.autoRefresh();
        }
    }


    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }
}
