/*
 * Shows the conversation list under a "消息" title whose right action opens the contact screen with
 * isClose false, and asks an activity-scoped ContactsViewModel to load contacts when the view is
 * set up.
 */
package com.valbevio.bjss.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.im.fragment.ConversationListFragment;
import com.valbevio.bjss.im.mutil.ContactsViewModel;

public class IMMessageActivity extends BaseActivity {
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chart);
    }

    public static void show(Context context){
        context.startActivity(new Intent(context,IMMessageActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the existing list
        // fragment, so it is added only on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_message_activity,fragment).commit();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("消息",null,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheContactActivity.show(activity,false);
            }
        });
        ContactsViewModel contactsViewModel = new ViewModelProvider(activity).get(ContactsViewModel.class);
        contactsViewModel.loadContactList(true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


}
