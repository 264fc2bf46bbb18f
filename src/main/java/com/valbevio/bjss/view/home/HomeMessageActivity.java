/*
 * Hosts a FragmentMessage in the frame_message_activity container and hands it the launching
 * intent's full extras as its arguments. Only initData does work, and the other hooks and the
 * onCreate override add nothing to the base class.
 */
package com.valbevio.bjss.view.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.view.FragmentMessage;

/**
 * 首页点击的信息界面
 * */
public class HomeMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_message);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initChatFragment();
    }

    private void initChatFragment(){
        FragmentMessage fragmentMessage = new FragmentMessage();
        // The extras are passed through unchanged, so FragmentMessage sees whatever keys the
        // caller put on the intent.
        fragmentMessage.setArguments(getIntent().getExtras());
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace removes any fragment already in the container, and the "message" tag lets
        // findFragmentByTag find this one again.
        mFragmentTransaction.replace(R.id.frame_message_activity,fragmentMessage,"message");
        mFragmentTransaction.commit();
    }
}
