/*
 * Hosts a ChatFragment for one conversation and drives its custom title bar. initIntent reads the
 * conversation id and chat type, initChatFragment passes them to the fragment as arguments, and
 * setDefaultTitle uses them to pick the header text. onNewIntent reruns that chain, so a reused
 * activity switches conversation. initData registers observers that close the screen when the
 * conversation is deleted, when the user leaves the matching group or chat room, or when a contact
 * change arrives and no local conversation existed, and then requests recording and storage
 * permissions. Typing notices from the fragment temporarily replace the title.
 */
package com.valbevio.bjss.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.fragment.ChatFragment;
import com.valbevio.bjss.im.fragment.MessageViewModel;
import com.valbevio.bjss.im.model.ChatViewModel;
import com.valbevio.bjss.im.mutil.GroupHelper;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
import com.valbevio.bjss.im.search.BaseInitActivity;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.widget.StatusBarUtil;

public class ChatActivity extends BaseInitActivity implements EaseTitleBar.OnBackPressListener,
                                                    EaseTitleBar.OnRightClickListener, ChatFragment.OnFragmentInfoListener {
    private ChatFragment fragment;
    private ChatViewModel viewModel;

    private String conversationId;
    /**
     * setDefaultTitle gives 2 and 3 their own branches; 1 and every other value fall into its
     * default user-profile branch.
     */
    private int chatType;
    private String historyMsgId;

    private TextView ui_header_titleBar_midtv;
    private RelativeLayout ui_header_titleBar_leftrl,activity_buluo_detail_menu_rl;

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_chat;
    }

    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    /**
     * groupMember travels as "top_nickname", which setDefaultTitle uses as the fallback title when
     * no better name is found.
     */
    public static void actionStart(Context context, String conversationId, int chatType, String groupMember) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("top_nickname", groupMember);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        conversationId = intent.getStringExtra("conversationId");
        // A missing extra yields 1, which takes the default title branch.
        chatType = intent.getIntExtra("chatType", 1);
        // Neither actionStart overload sets history_msg_id, so it stays null unless the launcher
        // adds it.
        historyMsgId = intent.getStringExtra("history_msg_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_buluo_detail_menu_rl=findViewById(R.id.activity_buluo_detail_menu_rl);
        initChatFragment();
        getSupportActionBar().hide();
        StatusBarUtil.setStatusBarMode(this,true,R.color.white);
    }
    /**
     * Builds a new fragment on every call and replaces whatever is in fl_fragment under the tag
     * "chat", so a new intent swaps the old chat out instead of stacking another. The roaming flag
     * is read from the model at this moment.
     */
    private void initChatFragment(){
        // 传递参数到聊天页面
        fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putInt("chatType", chatType);
        bundle.putString("history_msg_id", historyMsgId);
        bundle.putBoolean("isRoaming", DemoHelper.getInstance().getModel().isMsgRoaming());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }
    @Override
    protected void initListener() {
        super.initListener();
        // Typing and error callbacks from the fragment arrive through this activity.
        fragment.setOnFragmentInfoListener(this);
        activity_buluo_detail_menu_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转设置
                ActivityImUserSetting.actionStart(mContext,conversationId);
            }
        });
        ui_header_titleBar_leftrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Order matters: initIntent updates the fields, the fragment is then rebuilt from them,
        // and initData retitles and re-registers observers for the new conversation.
        if(intent != null) {
            initIntent(intent);
            initChatFragment();
            initData();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Looked up once; the contact_change observer captures this value, so its check reflects
        // the state when initData ran, not later.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        MessageViewModel model = new ViewModelProvider(this).get(MessageViewModel.class);
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        viewModel.getDeleteObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // The screen closes first, then "conversation_delete" is posted so other
                    // screens can drop the conversation.
                    finish();

                    EaseEvent event = EaseEvent.create("conversation_delete", EaseEvent.TYPE.MESSAGE);
                    model.setMessageChange(event);
                }
            });
        });
        viewModel.getChatRoomObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<EMChatRoom>() {
                @Override
                public void onSuccess(EMChatRoom data) {
                    // Runs after setDefaultTitle's chat-room fetch succeeds, so the title is
                    // rebuilt with the room now loaded.
                    setDefaultTitle();
                }
            });
        });
        model.getMessageChange().with("group_change", EaseEvent.class).observe(this, event -> {
            if(event == null) {
                return;
            }
            // event.message carries the id of the group that was left; only the matching
            // conversation closes.
            if(event.isGroupLeave() && TextUtils.equals(conversationId, event.message)) {
                finish();
            }
        });
        model.getMessageChange().with("chat_room_change", EaseEvent.class).observe(this, event -> {
            if(event == null) {
                return;
            }
            if(event.isChatRoomLeave() && TextUtils.equals(conversationId, event.message)) {
                finish();
            }
        });
        model.getMessageChange().with("message_forward", EaseEvent.class).observe(this, event -> {
            if(event == null) {
                return;
            }
            event.isMessageChange();
        });
        model.getMessageChange().with("contact_change", EaseEvent.class).observe(this, event -> {
            if(event == null) {
                return;
            }
            // Any contact change closes the chat only if no local conversation existed when
            // initData ran.
            if(conversation == null) {
                finish();
            }
        });
        setDefaultTitle();

        initPermissions();
    }

    // 初始化Permissions
    private void initPermissions() {
        // The first callback handles a grant and does nothing; the second handles a refusal and
        // only shows a toast, so the chat stays usable.
        PermissionHelper.requestRuntimePermission(mContext, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                ToastUtil.showToast("请开启录音权限和读写内存卡权限");
            }
        }, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Default branch: the nickname is used unless it equals the username, in which case
     * "top_nickname" is tried, else the title is empty. Example: user "u1" with nickname "u1" and
     * top_nickname "Team A" gets "Team A"; nickname "Ann" gets "Ann". With no user provider the
     * title is set empty.
     */
    final void setDefaultTitle() {
        String name = "";
        switch (chatType) {
            default:
                EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
                if(userProvider != null) {
                    EaseUser user = userProvider.getUser(conversationId);
                    if(user != null) {
                        name = user.getNickname();
                        if (user.getNickname().equals(user.getUsername())) {
                            name = "";
                            String mName = getIntent().getStringExtra("top_nickname");
                            if (!TextUtils.isEmpty(mName)) {
                                name = mName;
                            }
                        }

                    } else {
                        String mName = getIntent().getStringExtra("top_nickname");
                        if (!TextUtils.isEmpty(mName)) {
                            name = mName;
                        }
                    }
                }
                break;
            case 2:
                name = GroupHelper.getGroupName(conversationId);
                break;
            // If the room is not cached, it is requested and the method returns without touching
            // the title; the chat-room observer calls back here once it arrives. A room with an
            // empty name shows its id.
            case 3:
                EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(conversationId);
                if(room == null) {
                    viewModel.getChatRoom(conversationId);
                    return;
                }
                name = TextUtils.isEmpty(room.getName()) ? conversationId : room.getName();
                break;
        }
        ui_header_titleBar_midtv.setText(name);
    }

    @Override
    public void onBackPress(View view) {
        onBackPressed();
    }

    @Override
    public void onChatError(int code, String errorMsg) {

    }

    @Override
    public void onOtherTyping(String action) {
        // "TypingBegin" shows the typing alert string, "TypingEnd" restores the normal title, and
        // any other action is ignored.
        if(TextUtils.equals(action, "TypingBegin")) {
            ui_header_titleBar_midtv.setText(getString(R.string.alert_during_typing));
        }else if(TextUtils.equals(action, "TypingEnd")) {
            setDefaultTitle();
        }
    }

    @Override
    public void onRightClick(View v) {
    }
}
