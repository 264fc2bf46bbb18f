/*
 * Lets the master of a voice room open or close it and dismiss it, and tells the caller what
 * changed. The screen is started through show with the room id as an extra. initData loads the
 * current state, and setData puts the server's flag on the switch. Taps on the switch then send an
 * open or close request. Each request reuses the roomId extra. Results go out through EventBus
 * messages ("1", "0" or "-1") and, after a successful toggle, an activity result for the starter.
 */
package com.valbevio.bjss.voiceroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.voiceroom.model.MessageWrap;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 圆桌管理
 */
public class ActivityRoomManagement extends BaseActivity {
    /**
     * Open/closed switch: checked means the server flag was "1" or the last toggle succeeded.
     */
    private SwitchCompat activity_room_status;
    private BaseTextView btv_del_room;
    private BaseTextView btv_room_status_hit;


    /**
     * Starts this screen for a result with request code 1001. After a successful toggle the caller
     * gets data_status "1" or "0" in onActivityResult.
     */
    public static void show(Activity activity, String roomId) {
        Intent it = new Intent(activity, ActivityRoomManagement.class);
        it.putExtra("roomId", roomId);
        activity.startActivityForResult(it, 1001);
    }


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_manag);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("圆桌管理", null, null);
        activity_room_status = findViewById(R.id.activity_room_status);
        btv_room_status_hit = findViewById(R.id.btv_room_status_hit);
        btv_del_room = findViewById(R.id.btv_del_room);

        new SwitchHelper(activity_room_status).setClassicalStyle();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Requests are sent from the click listener, not the checked-change listener. So the
        // setChecked calls in setData and in the rollback paths update the hint without sending
        // another request. By the time onClick runs, the switch has already toggled, so
        // isChecked() gives the state being asked for.
        activity_room_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAndClose(activity_room_status.isChecked());
            }
        });
        activity_room_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs whenever the checked state actually changes, from a tap or from code, so
                // the hint follows the switch.
                btv_room_status_hit.setText(isChecked ? "当前为开启状态，关闭后所有人不可以再聊天哦" : "关闭后所有人不可以再聊天哦”");
            }
        });
        btv_del_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delRoom();
            }
        });
    }

    private void delRoom() {
        // Asks for confirmation first: only the OK button sends the dismiss request, and either
        // button closes the dialog.
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("您确定要解散该圆桌吗？");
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
                        // The request is asynchronous, so the dialog closes at once and the result
                        // arrives later in the callbacks.
                        dismissAudioRoom();
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    private void dismissAudioRoom() {
        // Parameters start from the map returned by getUserId, with the roomId extra added.
        Map params = askServer.getUserId();
        params.put("roomId", getIntent().getStringExtra("roomId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/dismissAudioRoom", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object ret) {
                ApiResultEntity resultEntity = (ApiResultEntity) ret;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // Posts "-1", which differs from the "1"/"0" sent by postStatus, then
                    // finishes. This path sets no activity result of its own.
                    EventBus.getDefault().post(MessageWrap.getInstance("-1"));
                    finish();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the room state from the server as soon as the screen starts.
        getData();
    }

    private void getData() {
        Map params = askServer.getUserId();
        params.put("roomId", getIntent().getStringExtra("roomId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getAudioOnlineInfoByRoom", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object ret) {
                ApiResultEntity resultEntity = (ApiResultEntity) ret;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The payload is converted with objToMap. setData ignores a null map and
                    // leaves the switch in its layout state.
                    setData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) return;
        // Appending "" turns a missing key into the string "null". Any value whose string form is
        // not exactly "1", for example a Double 1.0 giving "1.0", leaves the switch unchecked.
        String flag = map.get("flag") + "";
        String speakStatus = map.get("speakStatus") + "";
        if ("1".equals(flag)) {
            activity_room_status.setChecked(true);
        } else {
            activity_room_status.setChecked(false);
        }
    }

    private void openAndClose(boolean isOpen) {
        Map params = askServer.getUserId();
        params.put("roomId", getIntent().getStringExtra("roomId"));
        // The endpoint is chosen by the state being requested: a checked switch calls the open
        // endpoint.
        String url = isOpen ? "/agoraRadio/masterOpenAudioRoom" : "/agoraRadio/masterCloseAudioRoom";
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // On a transport failure the switch is flipped back to its state before the tap.
                // setChecked does not fire onClick, so this sends no further request.
                activity_room_status.setChecked(!isOpen);
                onFailer(call, e, response);
            }

            @Override
            public void success(Object ret) {
                ApiResultEntity resultEntity = (ApiResultEntity) ret;
                if (resultEntity.getStatus() == AskServer.OK) {
                    postStatus(isOpen);
                } else {
                    // A server rejection rolls the switch back the same way before the error is
                    // shown.
                    activity_room_status.setChecked(!isOpen);
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void postStatus(boolean isOpen) {
        // Broadcasts the new state and also stores it as the activity result. A later toggle
        // replaces the result, so the caller sees only the last one.
        EventBus.getDefault().post(MessageWrap.getInstance(isOpen ? "1" : "0"));
        Intent it = new Intent();
        it.putExtra("data_status", isOpen ? "1" : "0");
        setResult(RESULT_OK, it);
    }

}
