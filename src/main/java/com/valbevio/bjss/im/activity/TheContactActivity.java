/*
 * Shows ContactListFragment beneath a custom header titled "通讯录", with a back button and a right
 * button that opens the blacklist. initIntent reads isClose and, when it is true, opens
 * IMMessageActivity and finishes this screen. initView loads contacts through a ContactsViewModel,
 * attaches the fragment with this activity's launch extras as its arguments, and hides the
 * blacklist button when the local blacklist is empty.
 */
package com.valbevio.bjss.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.easeui.domain.EaseUser;
import com.valbevio.bjss.R;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.fragment.ContactListFragment;
import com.valbevio.bjss.im.model.MainViewModel;
import com.valbevio.bjss.im.mutil.ContactsViewModel;
import com.valbevio.bjss.im.search.BaseInitActivity;
import com.valbevio.bjss.widget.StatusBarUtil;

import java.util.Map;

public class TheContactActivity extends BaseInitActivity {

    private RelativeLayout ui_header_titleBar_leftrl,ui_header_titleBar_rightrl;
    private TextView ui_header_titleBar_midtv;
    private MainViewModel viewModel;

    public static void show(Context context,boolean isClose){
        Intent intent=new Intent(context,TheContactActivity.class);
        intent.putExtra("isClose",isClose);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void initChatFragment(){
        // 将启动参数传给联系人列表
        ContactListFragment fragment = new ContactListFragment();
        // The fragment receives the whole launch extras bundle, isClose included, as its
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.ui_header_outerlayout, fragment, "contact").commit();

    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        boolean isClose = intent.getBooleanExtra("isClose",false);
        // Launching with isClose true turns this screen into a redirect to the message list.
        if(isClose) {
            //跳转到消息页面并关闭当前页面
            IMMessageActivity.show(mContext);
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        // The blacklist button starts visible; the check at the end of initView may hide it.
        ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
        ContactsViewModel contactsViewModel = new ViewModelProvider(mContext).get(ContactsViewModel.class);
        contactsViewModel.loadContactList(true);
        initChatFragment();
        getSupportActionBar().hide();
        StatusBarUtil.setStatusBarMode(this,true,R.color.white);

        ui_header_titleBar_leftrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ui_header_titleBar_rightrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTheBlacklist.actionStart(mContext);
            }
        });
        ui_header_titleBar_midtv.setText("通讯录");

        // 黑名单为空时隐藏黑名单入口
        Map<String, EaseUser> blackList=DemoHelper.getInstance().getModel().getBlackList();
        // A null blacklist returns early and leaves the button visible. Otherwise the size
        // decides: 0 entries hides it with GONE, 3 entries keeps it shown. The visibility is only
        // set when initView runs.
        if (blackList == null) {
            return;
        }
        if (blackList.size()> 0) {
            ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
        }else {
            ui_header_titleBar_rightrl.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chart;
    }
}
