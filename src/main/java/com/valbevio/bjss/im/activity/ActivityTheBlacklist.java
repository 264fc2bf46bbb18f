/*
 * Shows the locally stored blacklist in a pull-to-refresh list and lets each row's removal come
 * back through remove. initData builds the list and adapter, registers view-model observers in
 * initBlack, then calls autoRefresh, whose listener from bindListener reloads everything from
 * DemoHelper's model via getData. Each successful result from the blacklist-removal, blacklist or
 * delete observables posts a "contact_change" event on LiveDataBus and closes the screen. A
 * successful user-info load instead refreshes the helper's contacts and posts "contact_update"
 * through sendEvent.
 */
package com.valbevio.bjss.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterImBlackList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.fragment.ContactBlackViewModel;
import com.valbevio.bjss.im.fragment.ContactDetailViewModel;
import com.valbevio.bjss.im.mutil.LiveDataBus;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityTheBlacklist extends BaseActivity {
    private RecyclerView activity_blacklist_rv;
    private AdapterImBlackList adapterBlackList;
    /**
     * The adapter is built on this same list instance, so getData changes it in place and then
     * notifies instead of handing over a new list.
     */
    private List<EaseUser> list;
    private ContactBlackViewModel blackViewModel;
    private LiveDataBus contactChangeLiveData;
    private ContactDetailViewModel viewBlackModel;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_blacklist);
    }

    public static void actionStart(Context context){
        context.startActivity(new Intent(context,ActivityTheBlacklist.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("黑名单",null,null);
        activity_blacklist_rv=findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        // refreshLoadmoreLayout is an inherited field; it is assigned here, and bindListener and
        // initData both dereference it.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Setting isRefresh makes getData clear the old rows before re-adding the whole
                // map.
                page=1;
                isRefresh = true;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list=new ArrayList<>();
        adapterBlackList=new AdapterImBlackList(activity,list);
        activity_blacklist_rv.setAdapter(adapterBlackList);
        // The blacklist comes from the local model in a single read, so only pull-to-refresh feeds
        // the list.
        refreshLoadmoreLayout.setEnableLoadMore(false);
        // Observers are registered before autoRefresh so they are in place before any data work
        // starts.
        initBlack();
        // autoRefresh fires the refresh listener, which performs the first load.
        refreshLoadmoreLayout.autoRefresh();
    }
    private void initBlack() {
        // Kept in a field because sendEvent posts through it; sendEvent depends on this assignment
        // having run.
        contactChangeLiveData = LiveDataBus.get();
        blackViewModel = new ViewModelProvider(this).get(ContactBlackViewModel.class);
        blackViewModel.resultObservable().observe(this, it -> {
            parseResource(it, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {

                    // Success tells contact listeners to reload and then closes the page, so a
                    // single change ends this screen.
                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                    finish();
                }
            });
        });
        // 将用户加入黑名单
        viewBlackModel = new ViewModelProvider(this).get(ContactDetailViewModel.class);
        viewBlackModel.blackObservable().observe(this, it -> {
            parseResource(it, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {

                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                    finish();
                }
            });
        });
        viewBlackModel.deleteObservable().observe(this, it -> {
            parseResource(it, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {

                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                    finish();
                }
            });
        });
        viewBlackModel.userInfoObservable().observe(this, it -> {
            parseResource(it, new OnResourceParseCallback<EaseUser>() {
                @Override
                public void onSuccess(EaseUser data) {
                    // 刷新用户信息
                    sendEvent();

                }
            });
        });
    }


     /**
      * Refreshes the helper's contact list first, then broadcasts "contact_update" with an empty
      * message so observers re-read the updated data.
      */
     final void sendEvent(){
        DemoHelper.getInstance().updateContactList();
        EaseEvent event = EaseEvent.create("contact_update", EaseEvent.TYPE.CONTACT);
        event.message = "";
        contactChangeLiveData.with("contact_update").postValue(event);
    }

    private void getData() {
        Map<String, EaseUser> contactsMap=DemoHelper.getInstance().getModel().getBlackList();
        // A null map returns before finishRefresh, leaving the refresh indicator and the current
        // rows untouched.
        if (contactsMap == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }

        // Entries are appended in the map's key order; only the isRefresh clear above stops a
        // repeated load from duplicating them.
        for (String key : contactsMap.keySet()) {
            EaseUser user = contactsMap.get(key);
            list.add(user);
        }

        refreshLoadmoreLayout.finishRefresh();
        adapterBlackList.notifyDataSetChanged();
    }
    /**
     * Asks the view model to unblock by username and at once tells the adapter that the row at
     * postion is gone; this method does not change list itself.
     */
    public void remove(EaseUser userInfo,int postion) {
        blackViewModel.removeUserFromBlackList(userInfo.getUsername());
        adapterBlackList.notifyItemRemoved(postion);
    }
}
