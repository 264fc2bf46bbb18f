/*
 * Settings screen for one chat user, identified by the conversationId extra, with switches for
 * blacklist and do-not-disturb and actions to clear the chat history and end the friendship.
 * setFieldData reads the id. initData opens the local conversation, creates three view models,
 * observes their LiveData results and requests the no-push list and the user info. The click
 * handlers call those view models. Most successful results post an event on LiveDataBus and finish
 * the activity. Ending the friendship deletes the local conversation and also calls the server.
 */
package com.valbevio.bjss.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.fragment.ContactBlackViewModel;
import com.valbevio.bjss.im.fragment.ContactDetailViewModel;
import com.valbevio.bjss.im.model.ChatViewModel;
import com.valbevio.bjss.im.mutil.LiveDataBus;
import com.valbevio.bjss.im.net.Resource;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityImUserSetting extends BaseActivity {
    /**
     * Blacklist switch; it starts checked only when the cached contact value is 1.
     */
    private SwitchCompat activity_yinsi_setting_sw_hp_gongkai;
    /**
     * Do-not-disturb switch; it is checked when this user's id is in the no-push list.
     */
    SwitchCompat activity_yinsi_setting_sw_hp_self;
    private RelativeLayout rl_clear_message, remove_by;

    /**
     * Local conversation opened in initData; only its id is used, for deletion.
     */
    private EMConversation conversation;
    /**
     * Handles removal from the blacklist; its result observer posts contact_change and finishes.
     */
    private ContactBlackViewModel blackViewModel;
    /**
     * Handles conversation deletion and the no-push list.
     */
    private ChatViewModel viewModel;
    /**
     * Handles adding to the blacklist and loading user info.
     */
    private ContactDetailViewModel viewBlackModel;
    private LiveDataBus contactChangeLiveData;

    /**
     * Taken from the conversationId extra and used both as the conversation id and as the user id.
     */
    String toChatUsername;
    /**
     * Never changed here; it is passed as true to getUserInfoById.
     */
    private boolean mIsFriend=true;
    /**
     * The extra key must match the key read in setFieldData and in clear.
     */
    public static void actionStart(Context context, String conversationurl) {
        Intent intent = new Intent(context, ActivityImUserSetting.class);
        intent.putExtra("conversationId", conversationurl);
        context.startActivity(intent);
    }


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_user_setting);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("设置",null,null);
        activity_yinsi_setting_sw_hp_gongkai = findViewById(R.id.activity_yinsi_setting_sw_hp_gongkai);
        activity_yinsi_setting_sw_hp_self = findViewById(R.id.activity_yinsi_setting_sw_hp_self);
        rl_clear_message = findViewById(R.id.rl_clear_message);
        remove_by = findViewById(R.id.remove_by);

        new SwitchHelper(activity_yinsi_setting_sw_hp_gongkai).setClassicalStyle();
        new SwitchHelper(activity_yinsi_setting_sw_hp_self).setClassicalStyle();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        activity_yinsi_setting_sw_hp_gongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A SwitchCompat toggles before its click listener runs, so isChecked is the new
                // state: checked adds the user to the blacklist, unchecked asks to confirm
                // removal.
                if(activity_yinsi_setting_sw_hp_gongkai.isChecked()){
                    viewBlackModel.addUserToBlackList(toChatUsername,false);
                }else{

                    removeBlack();
                }
            }
        });

        activity_yinsi_setting_sw_hp_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the new checked state; the toast comes from the setNoPushUsersObservable
                // observer.
                viewModel.setUserNotDisturb(toChatUsername, activity_yinsi_setting_sw_hp_self.isChecked());
            }
        });

        rl_clear_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
        remove_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friendship is ended only when the user confirms; clear runs before the
                // dialog is dismissed.
                DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                    @Override
                    public void getView(View view, final DiyDialog diyDialog) {
                        BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                        BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                        BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                        dialog_alert_title.setText("确定要解除必友关系吗？");
                        dialog_alert_no.setText("取消");
                        dialog_alert_ok.setText("确定");
                        dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diyDialog.dismiss();
                            }
                        });
                        dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityImUserSetting.this.clear();
                                diyDialog.dismiss();
                            }
                        });
                    }
                }, false);
            }
        });
    }

    /**
     * Only a confirm deletes anything; success reaches the getDeleteObservable observer, which
     * posts conversation_delete and finishes.
     */
    private void clearHistory() {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("确定要删除吗？");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.deleteConversationById(conversation.conversationId());
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * The switch is already unchecked when this opens.
     */
    private void removeBlack() {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("确定要移除黑名单吗？");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling puts the switch back to checked, because the user is still on
                        // the blacklist.
                        activity_yinsi_setting_sw_hp_gongkai.setChecked(true);
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success the resultObservable observer posts contact_change and closes
                        // the screen.
                        blackViewModel.removeUserFromBlackList(toChatUsername);
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
       // initData uses this value, so it must be set before initData runs.
       toChatUsername = getIntent().getStringExtra("conversationId");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contactChangeLiveData = LiveDataBus.get();
        // The final true creates an empty local conversation if none exists yet, so conversation
        // is set for the deletes below.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(1), true);
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // clear also calls deleteConversationById, so this observer can finish the activity in
        // that flow too; the event is posted on the conversation_delete channel with
        // contact_decline as its name.
        viewModel.getDeleteObservable().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> response) {
                parseResource(response, new OnResourceParseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("contact_decline", EaseEvent.TYPE.MESSAGE));
                        finish();
                    }
                });
            }
        });
        viewModel.getNoPushUsersObservable().observe(this, new Observer<Resource<List<String>>>() {
            @Override
            public void onChanged(Resource<List<String>> response) {
                // The switch is checked only if the returned list contains this user's id.
                parseResource(response, new OnResourceParseCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        //已设置的成员

                        if (data.contains(toChatUsername)) {
                            activity_yinsi_setting_sw_hp_self.setChecked(true);

                        } else {
                            activity_yinsi_setting_sw_hp_self.setChecked(false);


                        }
                    }
                });
            }
        });
        // Success and failure each only show a toast; on failure the switch keeps the state the
        // user gave it.
        viewModel.setNoPushUsersObservable().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> response) {
                parseResource(response, new OnResourceParseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ToastUtil.showToast("设置用户免打扰成功");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.showToast("设置用户免打扰失败" );
                    }
                });
            }
        });
        // Starts the load whose result the no-push observer above applies to the switch.
        viewModel.getNoPushUsers();
        blackViewModel = new ViewModelProvider(this).get(ContactBlackViewModel.class);
        blackViewModel.resultObservable().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> response) {
                parseResource(response, new OnResourceParseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                        finish();
                    }
                });
            }
        });
        viewBlackModel = new ViewModelProvider(this).get(ContactDetailViewModel.class);
        // Result of the add made by the blacklist switch; success posts contact_change and
        // finishes.
        viewBlackModel.blackObservable().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> response) {
                parseResource(response, new OnResourceParseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                        finish();
                    }
                });
            }
        });
        // Success posts the same contact_change event and finishes, like the other contact
        // results.
        viewBlackModel.deleteObservable().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> response) {
                parseResource(response, new OnResourceParseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                        finish();
                    }
                });
            }
        });

        //获取用户信息
        viewBlackModel.userInfoObservable().observe(this, new Observer<Resource<EaseUser>>() {
            @Override
            public void onChanged(Resource<EaseUser> response) {
                parseResource(response, new OnResourceParseCallback<EaseUser>() {
                    @Override
                    public void onSuccess(EaseUser data) {
                        sendEvent();
                    }
                });
            }
        });
        //获取用户信息
        viewBlackModel.getUserInfoById(toChatUsername,mIsFriend);
        // The blacklist switch starts from the local contact cache, not from the fetched user
        // info; an unknown user leaves it unchecked.
        EaseUser user = DemoHelper.getInstance().getModel().getContactList().get(toChatUsername);
        if(user!=null && user.getContact()==1){

            activity_yinsi_setting_sw_hp_gongkai.setChecked(true);
        }else{

            activity_yinsi_setting_sw_hp_gongkai.setChecked(false);
        }
    }

    /**
     * Reloads the contact list, then posts a contact_update event whose message field holds this
     * user's id.
     */
    final void sendEvent(){
        DemoHelper.getInstance().updateContactList();
        EaseEvent event = EaseEvent.create("contact_update", EaseEvent.TYPE.CONTACT);
        event.message = toChatUsername;
        contactChangeLiveData.with("contact_update").postValue(event);
    }

    /**
     * 解除必友关系
     */
    private void clear(){

        // The local conversation is deleted at once, before the server answers; if the server call
        // then fails, the history is already gone.
        viewModel.deleteConversationById(conversation.conversationId());

        Map userId = askServer.getUserId();
        // Reads the same extra that setFieldData stored in toChatUsername.
        userId.put("userHuanxinId",getIntent().getStringExtra("conversationId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/removeHuanxinFriend", userId,null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;

                if (resultEntity.getStatus() == AskServer.OK) {
                    // Finishes first; the toast still shows the server's message after the screen
                    // closes.
                    finish();
                    ToastUtil.showToast( resultEntity.getMsg());
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


}
