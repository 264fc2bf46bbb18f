/*
 * Shows a two-column grid of biyou cards fetched page by page from the server, and runs the user's
 * IM login and curiosity actions around it. onResume asks the server for the user's registration
 * status, and registered users with IM credentials are logged in through the
 * LoginFragmentViewModel observed in bindListener; a successful login then fetches the user's own
 * nickname and avatar. Pull-to-refresh and load-more set page and isRefresh before getData, whose
 * rows setData merges into the one list handed to AdapterWillBeFriends. refresh() first fetches a
 * bubble into bubblesMap, then starts an automatic refresh so setData can place it in the grid.
 * setInquisitiveness sends an add or cancel for one row and chooses a dialog from the status the
 * server returns.
 */
package com.valbevio.bjss.im.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.mobstat.StatService;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.util.EMLog;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterWillBeFriends;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.db.CommentDbHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.activity.ActivityAddVirtual;
import com.valbevio.bjss.im.login.LoginFragmentViewModel;
import com.valbevio.bjss.im.model.MainViewModel;
import com.valbevio.bjss.im.mutil.ChatPresenter;
import com.valbevio.bjss.im.mutil.LiveDataBus;
import com.valbevio.bjss.im.mutil.PreferenceManager;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.home.ActivityCreateTheImg;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.view.wode.ActivityVirtualInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.TopDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VirtualFragment extends BaseFragment {

    private RecyclerView activity_friend_rv;
    private AdapterWillBeFriends adapterWillBeFriends;
    /**
     * Passed to the adapter in initData. setData changes this object in place and then calls
     * notifyDataSetChanged, instead of giving the adapter a new list.
     */
    private List list;
    /**
     * Registration flag set from getRegisterStatusById. It starts true, so curiosity clicks go
     * through until setCreateData reports an unregistered user.
     */
    private boolean isCreate = true;
    private boolean isFirst = true;
    /**
     * Last bubble row returned by getNewBubble. It is null until a bubble request succeeds, and
     * setData inserts it only while it is non-null.
     */
    private Map bubblesMap = null;
    /**
     * Loading gif shown in initView. The first setData call hides it, even when that call gets a
     * null list.
     */
    private ImageView img_im_loading;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and stored in mView before the super call. The
        // view this method returns is the one super gives back.
        mView = inflater.inflate(R.layout.fragment_will_friends, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        img_im_loading = mView.findViewById(R.id.img_im_loading);
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        activity_friend_rv = mView.findViewById(R.id.activity_friend_rv);

        // The gif stays visible from here until getData delivers its first result to setData.
        img_im_loading.setVisibility(View.VISIBLE);
        GlideUtil.setGif(getActivity(), R.drawable.ic_lodind_im, img_im_loading);

    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        list = new ArrayList<>();
        GridLayoutManager mgr = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
        // Two columns, stacked vertically. The cast on the next line needs the RecyclerView's item
        // animator to be a SimpleItemAnimator. Turning change animations off lets changed items
        // rebind without the change cross-fade.
        activity_friend_rv.setLayoutManager(mgr);
        ((SimpleItemAnimator) activity_friend_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each cell gets half of the screen width after dp2dx(45) is taken off. For example, with
        // mScreenWidth 1080 and dp2dx(45) returning 135, the width is (1080 - 135) / 2 = 472.5,
        // which the int cast truncates to 472.
        adapterWillBeFriends = new AdapterWillBeFriends(activity, list, (int) ((mScreenWidth - dp2dx(45)) / 2.0F));
        // Hands this fragment to the adapter, which also has the public setInquisitiveness and
        // toastCreate methods.
        adapterWillBeFriends.setWillBeFriendsFragment(VirtualFragment.this);
        activity_friend_rv.setAdapter(adapterWillBeFriends);

    }

    /**
     * index chooses the dialog's text, its image and where its main button goes. Only 1, 2 and 3
     * are handled, and setInquisitiveness calls it with 2.
     */
    private void showLunckDialog(int index) {
        DiyDialog.show(activity, R.layout.dialog_add_virtual, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                ImageView img_v_bg = view.findViewById(R.id.img_v_bg);
                BaseTextView btv_add = view.findViewById(R.id.btv_add);
                BaseTextView btv_add_txt = view.findViewById(R.id.btv_add_txt);
                BaseTextView btv_tat_num = view.findViewById(R.id.btv_tat_num);

                BaseTextView btv_to_gofirst = view.findViewById(R.id.btv_to_gofirst);

                // Indexes 1 and 2 share a title and an image and differ only in the message. Any
                // other index leaves the layout's default text.
                if (index == 1) {
                    btv_add_txt.setText("完善个人信息");
                    btv_tat_num.setText("想要添加必友形象，请先完善你的\n个人信息哦~");
                    img_v_bg.setBackgroundResource(R.drawable.ic_virtual_info);
                }
                if (index == 2) {
                    btv_add_txt.setText("完善个人信息");
                    btv_tat_num.setText("完善个人信息后才可以去好奇其他人哦~\n赶紧去完善吧");
                    img_v_bg.setBackgroundResource(R.drawable.ic_virtual_info);
                } else if (index == 3) {
                    btv_add_txt.setText("添加必友形象");
                    btv_tat_num.setText("想要更快教到朋友，请先添加你的\n必友形象哦~");
                    img_v_bg.setBackgroundResource(R.drawable.ic_virtual_top);
                }
                // The dialog is dismissed first. Indexes 1 and 2 then open ActivityVirtualInfo
                // with an empty string, and index 3 opens ActivityAddVirtual.
                btv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (index == 1) {
                            ActivityVirtualInfo.show(activity, "");
                        }
                        if (index == 2) {
                            ActivityVirtualInfo.show(activity, "");
                        }
                        if (index == 3) {
                            ActivityAddVirtual.show(activity);
                        }
                    }
                });

                // The second button only closes the dialog.
                btv_to_gofirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }, true);
    }

    /**
     * Obtained from the activity's ViewModelProvider, so the instance is scoped to the host
     * activity rather than to this fragment.
     */
    private MainViewModel viewModel;

    /**
     * Wires the activity-scoped MainViewModel. A non-empty home-unread value clears the system
     * messages, and six message-change keys all lead to an unread recheck.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        viewModel.homeUnReadObservable().observe(this, response -> {
            // A null or empty value does nothing. Otherwise every stored system message is removed
            // one at a time, and any exception is printed and swallowed.
            if (!TextUtils.isEmpty(response)) {
                try {
                    List<EMMessage> list = EaseSystemMsgManager.getInstance().getAllMessages();
                    if (list != null && !list.isEmpty()) {
                        for (EMMessage message : list) {
                            EaseSystemMsgManager.getInstance().removeMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // All six keys go through the same handler, so each kind of change triggers one
        // checkUnreadMsg call.
        viewModel.messageChangeObservable().with("group_change", EaseEvent.class).observe(this, event -> checkUnReadMsg(event));
        viewModel.messageChangeObservable().with("notify_change", EaseEvent.class).observe(this, event -> checkUnReadMsg(event));
        viewModel.messageChangeObservable().with("message_change", EaseEvent.class).observe(this, event -> checkUnReadMsg(event));
        viewModel.messageChangeObservable().with("conversation_delete", EaseEvent.class).observe(this, event -> checkUnReadMsg(event));
        viewModel.messageChangeObservable().with("contact_change", EaseEvent.class).observe(this, event -> checkUnReadMsg(event));
        viewModel.messageChangeObservable().with("conversation_read", EaseEvent.class).observe(this, event -> checkUnReadMsg(event));
    }

    /**
     * check unread system message
     */
    private void checkUnReadMsg(EaseEvent event) {
        // A null event is ignored, so no unread check runs for it.
        if (event == null) {
            return;
        }
        viewModel.checkUnreadMsg();
    }


    @Override
    protected void bindListener(Bundle mSavedInstanceState) {
        // Scoped to this fragment. It must be assigned here before loginIm runs, because loginIm
        // calls login on this field, and the result arrives through the observer registered below.
        mFragmentViewModel = new ViewModelProvider(VirtualFragment.this).get(LoginFragmentViewModel.class);
        mFragmentViewModel.getLoginObservable().observe(VirtualFragment.this, response -> {
            parseResource(response, new OnResourceParseCallback<EaseUser>(true) {
                @Override
                public void onSuccess(EaseUser data) {
                    // Login success turns on auto-login, initialises ChatPresenter and then
                    // fetches the user's own nickname and avatar.
                    Log.e("login", "login success");
                    DemoHelper.getInstance().setAutoLogin(true);
                    ChatPresenter.getInstance().init();
                    fetchSelfInfo();
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // An authentication failure shows a toast. Every other error code is only
                    // logged.
                    if (code == EMError.USER_AUTHENTICATION_FAILED) {
                        ToastUtil.showToast(R.string.demo_error_user_authentication_failed);
                    } else {
                        L.i(message);
                    }
                }

                @Override
                public void onLoading(@Nullable EaseUser data) {
                    super.onLoading(data);
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                }
            });
        });
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // Refresh restarts at page 1, and isRefresh tells setData to clear the old rows.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // Load-more moves to the next page and appends. getData steps page back by one if
                // this request does not succeed.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    /**
     * Asks the IM user-info manager for the current user's nickname and avatar URL. Each non-empty
     * value is posted on LiveDataBus under its own key and saved in PreferenceManager.
     */
    final void fetchSelfInfo() {
        String currentUsername = EMClient.getInstance().getCurrentUser();
        String[] usernames = new String[]{currentUsername};
        EMUserInfo.EMUserInfoType[] userInfoTypes = new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL};
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(usernames, userInfoTypes, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> userInfos) {
                // The result is handled on the UI thread, whatever thread the callback arrives on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If there is no entry for the current user, nothing changes. An empty
                        // nickname or URL is also skipped, so the stored values are not
                        // overwritten with blanks.
                        EMUserInfo info = userInfos.get(EMClient.getInstance().getCurrentUser());
                        if (info != null && info.getNickName() != null && info.getNickName().length() > 0) {
                            EaseEvent event = EaseEvent.create("nick_name_change", EaseEvent.TYPE.CONTACT);
                            event.message = info.getNickName();
                            LiveDataBus.get().with("nick_name_change").postValue(event);
                            PreferenceManager.getInstance().setCurrentUserNick(info.getNickName());
                        }
                        if (info != null && info.getAvatarUrl() != null && info.getAvatarUrl().length() > 0) {
                            EaseEvent event = EaseEvent.create("avatar_change", EaseEvent.TYPE.CONTACT);
                            event.message = info.getAvatarUrl();
                            LiveDataBus.get().with("avatar_change").postValue(event);
                            PreferenceManager.getInstance().setCurrentUserAvatar(info.getAvatarUrl());
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A failed fetch is only logged, and the saved nickname and avatar stay as they
                // were.
                EMLog.e("MainActivity", "fetchUserInfoByIds error:" + error + " errorMsg:" + errorMsg);
            }
        });
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The new HashMap is replaced by the map from askServer.getUserId(), and paging fields are
        // then added to that map, 10 rows per page.
        params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getFindBiyouUserInfoList", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity entity = (ApiResultEntity) object;
                // On a non-OK status during load-more, page is stepped back. For example, page 3
                // fails, page becomes 2, and the next load-more asks for 3 again. A refresh or
                // page 1 keeps its value.
                if (entity.getStatus() == AskServer.OK) {
                    setData(objToList(entity.getData()));
                } else if (!isRefresh && page > 1) {
                    page--;
                }
            }

            @Override
            public void complete() {
                // Both indicators are finished here, so this one handler ends a refresh and a
                // load-more alike.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                // A network failure rolls page back in the same way as a non-OK status.
                if (!isRefresh && page > 1) {
                    page--;
                }
            }
        }, 0);
    }

    private void getNewBubble() {
        Map<String, Object> params = new HashMap<>();
        params = askServer.getUserId();
        // Requests a single bubble.
        params.put("bubleNum", 1);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/getNewBubble", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity entity = (ApiResultEntity) object;
                if (entity.getStatus() == AskServer.OK) {
                    // The bubble is stored first, so the refresh this starts has it ready for
                    // setData to insert.
                    bubblesMap = objToMap(entity.getData());
                    refreshLoadmoreLayout.autoRefresh();
                }
            }

            @Override
            public void complete() {

            }

            // Failures are ignored. bubblesMap keeps its previous value and no refresh is started.
            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    private void getCreateUser() {
        Map<String, Object> params = new HashMap<>();
        params = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getRegisterStatusById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity entity = (ApiResultEntity) object;
                // Runs on every onResume, so the registration state and the IM login are checked
                // again each time the fragment resumes.
                if (entity.getStatus() == AskServer.OK) {
                    setCreateData(objToMap(entity.getData()));
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    /**
     * 点击好奇
     */
    public void setInquisitiveness(Map data, int position, ImageView mImageView) {
        // The statistics attributes and event are sent before the isCreate check, so a click is
        // counted even when it is blocked.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("city", "好奇");
        result.put("age", "" + 1);
        StatService.setAttributes(mImageView, result);
        StatService.onEvent(activity, "10006", "[好奇]", 1);
        // An unregistered user gets the create dialog and no request is sent.
        if (!isCreate) {
            toastCreate();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map = askServer.getUserId();
        map.put("biyouId", "" + data.get("biyouId"));
        // Types "0" and "2" send add. Any other value, including "1", "3" or a missing key (which
        // becomes the string "null"), sends cancel.
        if ("0".equals("" + data.get("logUserCuriousType")) || "2".equals("" + data.get("logUserCuriousType"))) {
            map.put("operateType", "add");
        } else {
            map.put("operateType", "cancel");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/curiosityBiyouById", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object object) {
                ApiResultEntity entity = (ApiResultEntity) object;
                if (entity.getStatus() == AskServer.OK) {
                    Map map = objToMap(entity.getData());
                    if (map != null) {
                        // "-1" shows dialog index 2, and the row is left as it was.
                        if ("-1".equals("" + map.get("logUserCuriousType"))) {
                            //完善资料
                            showLunckDialog(2);
                        } else {
                            // data is the caller's row map, so updating it and notifying the
                            // adapter redraws the card. Storing the type as a String keeps the
                            // "0"/"2" test working on the next click.
                            data.put("logUserCuriousType", "" + map.get("logUserCuriousType"));
                            adapterWillBeFriends.notifyDataSetChanged();
                            toastDialog(map);
                        }
                    }
                }
                // An OK status needs nothing more here. Status 693 shows the upgrade dialog with
                // the returned data, and every other status goes to apiNotDone.
                if (entity.getStatus() == 693) {
                    toastUpgradeVip(objToMap(entity.getData()));
                } else if (entity.getStatus() != AskServer.OK) {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                // A network failure is passed to the shared onFailer handler.
                onFailer(call, e, response);
            }
        }, 0);

    }

    private void toastDialog(Map map) {
        // Each value is concatenated onto "", so a missing key becomes the text "null", not a null
        // reference.
        String popCuriosityStatus = "" + map.get("popCuriosityStatus");
        String logUserCuriousType = "" + map.get("logUserCuriousType");
        String biyouHuanxinId = "" + map.get("biyouHuanxinId");
        String biyouName = "" + map.get("biyouName");
        // The dialog appears only when popCuriosityStatus is "0". For any other value no dialog is
        // shown.
        if ("0".equals(popCuriosityStatus)) {
            //显示已读
            DiyDialog.show(activity, R.layout.dialog_inquisitiveness, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View view, DiyDialog dialog) {
                    BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
                    BaseTextView dialog_status = view.findViewById(R.id.dialog_status);
                    // Type "3" gets the mutual-curiosity text. Every other type gets the waiting
                    // text, and both set the button label the same way.
                    if ("3".equals(logUserCuriousType)) {
                        dialog_bj_show_title.setText("您与对方双向好奇，可以聊天啦～");
                        dialog_status.setText("已阅");
                    } else {
                        dialog_bj_show_title.setText("等待对方好奇您之后就可以开启聊天咯");
                        dialog_status.setText("已阅");
                    }
                    dialog_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }, true);
        }
    }

    /**
     * 开启会员
     */
    private void toastVip() {
        // Two buttons: cancel only dismisses, and the other dismisses and opens ActivityMembers.
        DiyDialog.show(activity, R.layout.dialog_friends_vip, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                BaseTextView dialog_fr_cancel = view.findViewById(R.id.dialog_fr_cancel);
                BaseTextView dialog_fr_vip = view.findViewById(R.id.dialog_fr_vip);
                dialog_fr_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog_fr_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, false);

    }

    /**
     * 好奇时升级提示
     */
    private void toastUpgradeVip(Map data) {
        DiyDialog.show(activity, R.layout.dialog_upgrade_vip, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                BaseTextView dialog_fr_cancel = view.findViewById(R.id.dialog_fr_cancel);
                BaseTextView dialog_fr_vip = view.findViewById(R.id.dialog_fr_vip);
                BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);

                // The title embeds the biyouLevel value from the 693 response data. The buttons
                // then work as in toastVip.
                dialog_bj_show_title.setText("好奇该必友需要升级到V" + data.get("biyouLevel") + "等级或\n开启会员模式哦");
                dialog_fr_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog_fr_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, false);

    }


    public void setData(List list) {
        // The loader is hidden before the null check, so it also disappears when a request returns
        // no list.
        img_im_loading.setVisibility(View.GONE);
        if (list == null) {
            return;
        }
        if (list == null) {
            return;
        }
        // A refresh replaces all rows. A load-more appends to the rows already present.
        if (isRefresh) {
            this.list.clear();
        }
        this.list.addAll(list);
        // The bubble and the room card go in only on refresh, and only when the list already has more
        // than 3 rows. They become the fourth and fifth cells, marked bubblestype "1" and "2". For
        // example, 10 rows become 12, and former rows 3 to 9 shift to 5 to 11. bubblesMap is kept, so
        // later refreshes insert them again.
        if (bubblesMap != null && isRefresh && this.list.size() > 3) {
            Map msgMap = new HashMap();
            msgMap.put("bubblestype", "2");
            bubblesMap.put("bubblestype", "1");
            this.list.add(3, bubblesMap);
            this.list.add(4, msgMap);
        }

        // The whole adapter is notified after every refresh and every append.
        adapterWillBeFriends.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The observer is tied to the view's lifecycle. Any exception from getting the
            // database helper or observing it is printed and ignored.
            CommentDbHelper.getInstance(mContext).getDatabaseCreatedObservable().observe(getViewLifecycleOwner(), response -> {
                Log.i("login", "本地数据库初始化完成");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-reads the registration status on each resume. This is what leads setCreateData to log
        // in or to offer the create dialog.
        getCreateUser();
    }

    private void setCreateData(Map data) {
        if (data == null) {
            return;
        }
        // isRegister is read as a Boolean. Unregistered users get isCreate false, no IM login, and
        // the offer to create a biyou.
        if (!(Boolean) data.get("isRegister")) {
            isCreate = false;
            toastCreate();
        } else {
            isCreate = true;
            // Login is tried only when both the id and the password are present and their string
            // forms are non-empty. A registered user without them keeps isCreate true but is not
            // logged in.
            if (data.get("loginBiyouHuanxinId") != null && data.get("loginBiyouHuanxinPwd") != null
                    && !TextUtils.isEmpty("" + data.get("loginBiyouHuanxinId")) && !TextUtils.isEmpty("" + data.get("loginBiyouHuanxinPwd"))) {
                loginIm("" + data.get("loginBiyouHuanxinId"), "" + data.get("loginBiyouHuanxinPwd"));
            }

        }
    }

    private LoginFragmentViewModel mFragmentViewModel;

    private void loginIm(String biyouHuanxinId, String biyouHuanxinPwd) {
        // No new login is started when DemoHelper already reports a logged-in user, so repeated
        // resumes do not log in twice.
        if (!DemoHelper.getInstance().isLoggedIn()) {
            mFragmentViewModel.login(biyouHuanxinId, biyouHuanxinPwd, false);
        }
    }

    public void toastCreate() {
        // Offers creating a biyou. Tapping the info area is the dialog's only shown action.
        DiyDialog.show(activity, R.layout.dialog_create_friends, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                RelativeLayout rl_add_info = view.findViewById(R.id.rl_add_info);

                rl_add_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                          // Opens ActivityCreateTheImg with false, then closes the dialog.
                          ActivityCreateTheImg.show(activity,false);
                        dialog.dismiss();
                    }
                });
            }
        }, true);
    }

    public void toastPeiDv(String result) {
        // Shows result in a TopDialog through the host activity's support FragmentManager, with an
        // empty tag.
        TopDialog dialog = TopDialog.newInstance(mContext, result);
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    public void refresh() {
        // Public entry for reloading the grid. It does not refresh directly; it first requests a
        // bubble, and only a successful bubble response starts the auto-refresh.
        getNewBubble();
    }
}
