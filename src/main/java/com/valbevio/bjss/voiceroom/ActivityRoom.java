/*
 * Runs one voice room screen: it shows the room's name, theme and online count, a grid of nine mic
 * seats, a strip of members and the chat messages, and lets the user take or leave a guest seat,
 * mute playback and send text. initData wires ChatRoomManager's listener and the three adapters,
 * then starts two independent calls: getRoomInfo for the seats and host status, and joinRoom for
 * the voice channel token. Either call may answer first, so both check the stored "room_id" and
 * isMaster. Seat state lives in maiList as one map per seat; setRoomData rebuilds it from the
 * server, while upMai, downMai and status callbacks change it in place. The closed state comes
 * from the intent, the server's "flag", EventBus MessageWrap posts, manager callbacks and activity
 * results, and while closed the user can neither take a seat nor send.
 */
package com.valbevio.bjss.voiceroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
// the invitation screen whose list adapter (AdapterRoomUserList) it hosts
import com.valbevio.bjss.view.wode.ActivityInvitationRoom;
import com.valbevio.bjss.voiceroom.adapter.AdapterRoomUser;
import com.valbevio.bjss.voiceroom.adapter.MessageListAdapter;
import com.valbevio.bjss.voiceroom.adapter.RoomMaiListAdapter;
import com.valbevio.bjss.voiceroom.manager.ChatRoomEventListener;
import com.valbevio.bjss.voiceroom.manager.ChatRoomManager;
import com.valbevio.bjss.voiceroom.model.ChannelData;
import com.valbevio.bjss.voiceroom.model.Constant;
import com.valbevio.bjss.voiceroom.model.Member;
import com.valbevio.bjss.voiceroom.model.Message;
import com.valbevio.bjss.voiceroom.model.MessageRoomClear;
import com.valbevio.bjss.voiceroom.model.MessageWrap;
import com.valbevio.bjss.voiceroom.model.NewTokenListener;
import com.valbevio.bjss.voiceroom.model.RoomMuListener;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.Constants;
import okhttp3.Call;
import okhttp3.Response;

//房间
public class ActivityRoom extends BaseActivity{

    //主持人麦位 + 8个嘉宾麦位
    private static final int MAI_COUNT = 9;

    private BaseTextView activity_room_name;
    private BaseTextView activity_room_theme;
    private BaseTextView activity_room_num;
    private BaseTextView activity_room_close_hint;
    private BaseTextView activity_room_min;
    private BaseTextView activity_room_exit;
    private BaseTextView activity_room_speaker;
    private BaseTextView activity_room_invite;
    private BaseTextView activity_room_manage;
    private RecyclerView activity_room_mai_rv;
    private RecyclerView activity_room_user_rv;
    private RecyclerView activity_room_msg_rv;
    private BaseEditText activity_room_et;
    private BaseTextView activity_room_send;

    /**
     * The room being shown, taken from the intent; it is compared with the stored "room_id" to
     * tell whether this room is the joined one.
     */
    private String roomId;
    /**
     * Filled from the server's "headphoto" by setRoomData; if the token arrives first, joinRoom
     * stores the empty value, and setRoomData later overwrites the stored one.
     */
    private String roomImg = "";
    private boolean isClose;
    /**
     * False until setRoomData compares the room's creator with the signed-in user; it decides the
     * invite and manage buttons, the broadcaster role and the host id passed to joinChannel.
     */
    private boolean isMaster;
    /**
     * True while the speaker button has muted all remote audio.
     */
    private boolean speakerOff;
    //长按消息@的成员
    private String referencedUid;

    /**
     * One map per seat, holding "userId", "nickName", "headphoto" and "forbidMic"; it stays empty
     * until setRoomData fills MAI_COUNT entries, and roomMaiListAdapter shares it.
     */
    private List maiList = new ArrayList();
    private RoomMaiListAdapter roomMaiListAdapter;
    private MessageListAdapter messageListAdapter;
    private AdapterRoomUser adapterRoomUser;
    private ChatRoomManager chatRoomManager;
    private ChannelData channelData;

    public static void show(Context act,String roomId) {
        Intent intent = new Intent(act, ActivityRoom.class);
        intent.putExtra("roomId", roomId);
        act.startActivity(intent);
    }

    public static void show(Context act,String roomId,boolean isClose) {
        Intent intent = new Intent(act, ActivityRoom.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isClose",isClose);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onGetMessage receives room-management
        // posts for this screen's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_room_name = findViewById(R.id.activity_room_name);
        activity_room_theme = findViewById(R.id.activity_room_theme);
        activity_room_num = findViewById(R.id.activity_room_num);
        activity_room_close_hint = findViewById(R.id.activity_room_close_hint);
        activity_room_min = findViewById(R.id.activity_room_min);
        activity_room_exit = findViewById(R.id.activity_room_exit);
        activity_room_speaker = findViewById(R.id.activity_room_speaker);
        activity_room_invite = findViewById(R.id.activity_room_invite);
        activity_room_manage = findViewById(R.id.activity_room_manage);
        activity_room_mai_rv = findViewById(R.id.activity_room_mai_rv);
        activity_room_user_rv = findViewById(R.id.activity_room_user_rv);
        activity_room_msg_rv = findViewById(R.id.activity_room_msg_rv);
        activity_room_et = findViewById(R.id.activity_room_et);
        activity_room_send = findViewById(R.id.activity_room_send);

        // Five columns lay the nine seats out as one row of five and one row of four.
        activity_room_mai_rv.setLayoutManager(new GridLayoutManager(activity, 5));
        activity_room_user_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity_room_msg_rv.setLayoutManager(new LinearLayoutManager(activity));
        // Hidden until setRoomData finds that the user is the room's creator.
        activity_room_invite.setVisibility(View.GONE);
        activity_room_manage.setVisibility(View.GONE);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_room_min, true);
        setClickListener(activity_room_exit, true);
        setClickListener(activity_room_speaker, true);
        setClickListener(activity_room_invite, true);
        setClickListener(activity_room_manage, true);
        setClickListener(activity_room_send, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        roomId = getIntent().getStringExtra("roomId");
        isClose = getIntent().getBooleanExtra("isClose", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        chatRoomManager = ChatRoomManager.instance(activity);
        channelData = chatRoomManager.getChannelData();
        // onDestroy clears this listener again.
        chatRoomManager.setListener(chatRoomEventListener);

        roomMaiListAdapter = new RoomMaiListAdapter(activity, maiList);
        roomMaiListAdapter.setImgItemListener(new RoomMaiListAdapter.ImgItemListener() {
            @Override
            public void onItem(Map map) {
                onMaiClick(map);
            }
        });
        activity_room_mai_rv.setAdapter(roomMaiListAdapter);

        // The member strip draws channelData's own member list, so addOrUpdateMember followed by
        // notifyDataSetChanged updates it.
        adapterRoomUser = new AdapterRoomUser(activity, channelData.getMemberList());
        adapterRoomUser.setOnUserClickListener(new AdapterRoomUser.OnUserClickListener() {
            @Override
            public void onClick(Member member) {
                ActivityHomePage.show(activity, member.getUserId());
            }
        });
        activity_room_user_rv.setAdapter(adapterRoomUser);

        messageListAdapter = new MessageListAdapter(activity);
        messageListAdapter.setImgItemListener(new MessageListAdapter.ImgItemListener() {
            @Override
            public void onItem(Message message) {
                Member member = channelData.getMember(message.getSendId());
                if (member != null && !StringUtil.isEmpty(member.getUserId())) {
                    ActivityHomePage.show(activity, member.getUserId());
                }
            }

            @Override
            public void onLongItem(Message message) {
                //@发言人
                Member member = channelData.getMember(message.getSendId());
                // Long-pressing one's own message does nothing.
                if (member == null || new Constant().isMyself(member.getUid())) {
                    return;
                }
                // Remembered so that sendMessage sends the next text as a reference to this
                // member.
                referencedUid = member.getUid();
                activity_room_et.setText("@" + member.getNickName() + " ");
                // The cursor is placed after the inserted "@name " so typing continues behind it.
                activity_room_et.setSelection(activity_room_et.getText().length());
            }

            @Override
            public void onApply(Message message) {
                // Mic requests arrive only through a room message channel, which the app does
                // not have, so no "apply" row is ever listed.
            }
        });
        activity_room_msg_rv.setAdapter(messageListAdapter);

        // Applies the intent's closed state before the server's answer can change it.
        setClose(isClose);
        getRoomInfo();
        joinRoom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_room_min:
                // Only closes the screen; the channel and the stored "room_id" remain, so
                // reopening this room skips joining again.
                finish();
                break;
            case R.id.activity_room_exit:
                exitRoom();
                break;
            case R.id.activity_room_speaker:
                // Toggles playback of every remote stream; the label then offers the opposite
                // action.
                speakerOff = !speakerOff;
                chatRoomManager.getRtcManager().muteAllRemoteAudioStreams(speakerOff);
                activity_room_speaker.setText(speakerOff ? "取消静音" : "静音");
                break;
            case R.id.activity_room_invite:
                ActivityInvitationRoom.show(activity, 0, roomId);
                break;
            case R.id.activity_room_manage:
                ActivityRoomManagement.show(activity, roomId);
                break;
            case R.id.activity_room_send:
                sendMessage();
                break;
        }
    }

    /**
     * Joins the room's voice channel with a token from the server, unless this room is the one
     * already joined (the floating room bubble opens it again). Another joined room is left
     * first. The joined room is kept under "room_id"/"room_img" so ActivityHome shows its bubble.
     */
    private void joinRoom() {
        String joinedRoom = spUtil.getValue("room_id", "");
        // Example: when the stored "room_id" equals roomId, the channel is already joined and
        // nothing is requested again.
        if (roomId.equals(joinedRoom)) {
            return;
        }
        if (!StringUtil.isEmpty(joinedRoom)) {
            chatRoomManager.leaveChannel();
            spUtil.setValue("room_id", "");
            spUtil.setValue("room_img", "");
            EventBus.getDefault().post(MessageRoomClear.getInstance(joinedRoom));
        }
        String userId = spUtil.getUserId();
        MemberUtil memberUtil = new MemberUtil();
        memberUtil.init(spUtil);
        memberUtil.setMyInfo(userId);
        AppUtil.getRoomToken(activity, roomId, 1, new NewTokenListener() {
            @Override
            public void onSuccess(String token) {
                // "room_id" is stored only after the join call, so on a token error nothing marks
                // this room as joined.
                chatRoomManager.joinChannel("", roomId, token, userId, spUtil.getNickname(), spUtil.getNickname(), isMaster ? userId : "");
                spUtil.setValue("room_id", roomId);
                spUtil.setValue("room_img", roomImg);
                channelData.addOrUpdateMember(new Member(userId, spUtil.getNickname(), "", userId));
                adapterRoomUser.notifyDataSetChanged();
                // Adds a type 3 "init" message from this user to the chat through the manager.
                chatRoomManager.addMessage(new Message(3, "init", "", null, userId, null));
                // Covers the case where room info arrived before the token; setRoomData handles
                // the other order.
                if (isMaster) {
                    chatRoomManager.getRtcManager().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToast("进入房间失败");
                // Without a token the room cannot be joined, so the screen closes.
                finish();
            }
        });
    }

    private void getRoomInfo() {
        Map params = askServer.getUserId();
        params.put("roomId", roomId);
        // Called at start and again whenever the manager reports a member-list change; each answer
        // rebuilds every seat.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getAudioOnlineInfoByRoom", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object ret) {
                ApiResultEntity resultEntity = (ApiResultEntity) ret;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setRoomData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Seat 0 is the creator's; seats 1 to 8 are filled from "micList" by "micNumber". Every seat
     * holder becomes a known member of the channel.
     */
    private void setRoomData(Map map) {
        if (map == null) return;
        activity_room_name.setText(map.get("roomName") + "");
        activity_room_theme.setText(StringUtil.isEmpty(map.get("roomTheme") + "") ? "" : map.get("roomTheme") + "");
        // Because of string concatenation, missing values show as "null" here.
        activity_room_num.setText(map.get("onlineUserCount") + "人在线");
        String createUserId = map.get("createUserId") + "";
        isMaster = createUserId.equals(spUtil.getUserId());
        roomImg = StringUtil.isEmpty(map.get("headphoto") + "") ? "" : map.get("headphoto") + "";
        // Only the joined room updates the stored image, so an earlier token answer still ends up
        // with the real picture.
        if (roomId.equals(spUtil.getValue("room_id", ""))) {
            spUtil.setValue("room_img", roomImg);
        }
        activity_room_invite.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        activity_room_manage.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        // The host speaks from the host seat once the room is joined, whichever answer came first.
        if (isMaster && roomId.equals(spUtil.getValue("room_id", ""))) {
            chatRoomManager.getRtcManager().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
        // Only a "2" flag closes the room here; any other value leaves the current state.
        if ("2".equals(map.get("flag") + "")) {
            setClose(true);
        }

        // Every rebuild replaces all seat maps, so seats changed locally by upMai or downMai take
        // whatever the server now reports.
        maiList.clear();
        Map host = new HashMap();
        host.put("userId", createUserId);
        host.put("nickName", map.get("nickName") + "");
        host.put("headphoto", roomImg);
        maiList.add(host);
        // Seats 1 to 8 start with an empty "userId", the value that onMaiClick and getMyMai treat
        // as free.
        for (int i = 1; i < MAI_COUNT; i++) {
            Map seat = new HashMap();
            seat.put("userId", "");
            maiList.add(seat);
        }
        List micList = objToList(map.get("micList"));
        if (micList != null) {
            for (int i = 0; i < micList.size(); i++) {
                Map mic = (Map) micList.get(i);
                int micNumber;
                try {
                    // Example: a "micNumber" of "3" puts that entry in seat 3, while "0", "9" or a
                    // non-number is skipped, so no entry can replace the host seat.
                    micNumber = Integer.parseInt(mic.get("micNumber") + "");
                } catch (NumberFormatException e) {
                    continue;
                }
                if (micNumber > 0 && micNumber < MAI_COUNT) {
                    maiList.set(micNumber, mic);
                }
            }
        }
        for (int i = 0; i < maiList.size(); i++) {
            Map seat = (Map) maiList.get(i);
            String userId = seat.get("userId") + "";
            if (!StringUtil.isEmpty(userId)) {
                // The user id serves both as the member's user id and as its channel uid.
                channelData.addOrUpdateMember(new Member(userId, seat.get("nickName") + "", seat.get("headphoto") + "", userId));
                Boolean muted = channelData.getUserStatus(userId);
                if (muted != null) {
                    // A known mute state overrides the server's: muted gives "0" and unmuted gives
                    // "1"; with no state, the seat keeps what the server sent.
                    seat.put("forbidMic", muted ? "0" : "1");
                }
            }
        }
        roomMaiListAdapter.notifyDataSetChanged();
        adapterRoomUser.notifyDataSetChanged();
        messageListAdapter.notifyDataSetChanged();
    }

    private void setClose(boolean close) {
        // Stored so that onMaiClick and sendMessage refuse while the room is closed.
        isClose = close;
        activity_room_close_hint.setText(close ? "圆桌已关闭，所有人不可以再聊天" : "");
        activity_room_close_hint.setVisibility(close ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty guest seat asks the server whether this user may take a mic and then takes it; the
     * user's own seat gives the mic back; any other occupied seat opens the holder's page.
     */
    private void onMaiClick(Map map) {
        // By identity: every empty seat holds an equal map, so indexOf would find the first one.
        int seat = -1;
        for (int i = 0; i < maiList.size(); i++) {
            if (maiList.get(i) == map) {
                seat = i;
            }
        }
        int index = seat;
        String userId = map.get("userId") + "";
        String myUserId = spUtil.getUserId();
        if (!StringUtil.isEmpty(userId)) {
            // Only a guest seat held by the user gives the mic back; tapping the host seat, even
            // one's own, or a seat held by someone else opens that user's page.
            if (index > 0 && userId.equals(myUserId)) {
                downMai(index);
            } else {
                ActivityHomePage.show(activity, userId);
            }
            return;
        }
        // Index 0, or a map not found in maiList (-1), takes no seat.
        if (index <= 0) {
            return;
        }
        if (isClose) {
            ToastUtil.showToast("圆桌已关闭");
            return;
        }
        // The host, or a user already holding a guest seat, cannot take a second one.
        if (isMaster || getMyMai() > 0) {
            ToastUtil.showToast("您已经在麦上了");
            return;
        }
        // Two server checks run in turn: first the user's mic status, then whether this seat
        // number may be taken; the seat is taken only when both succeed, and a failed first check
        // shows nothing.
        AppUtil.getUserMaiStatus(activity, roomId, new RoomMuListener() {
            @Override
            public void onSuccess() {
                AppUtil.getIsRoomMai(activity, roomId, String.valueOf(index), new RoomMuListener() {
                    @Override
                    public void onSuccess() {
                        upMai(index);
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast("上麦失败");
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    private int getMyMai() {
        // Starts at 1 so the host seat is not counted; -1 means the user holds no guest seat.
        for (int i = 1; i < maiList.size(); i++) {
            if (spUtil.getUserId().equals(((Map) maiList.get(i)).get("userId") + "")) {
                return i;
            }
        }
        return -1;
    }

    private void upMai(int index) {
        String myUserId = spUtil.getUserId();
        Map seat = (Map) maiList.get(index);
        // The seat map is changed in place, so the adapter and findSeat see the user on it without
        // a round trip to the server.
        seat.put("userId", myUserId);
        seat.put("nickName", spUtil.getNickname());
        // "1" is the unmuted state, the same value that setRoomData and onUserStatusChanged write
        // for an unmuted user.
        seat.put("forbidMic", "1");
        roomMaiListAdapter.notifyItemChanged(index);
        // Switches the user's audio role to broadcaster so others hear them, then tells the room
        // with a type 3 "toBroadcaster" message.
        chatRoomManager.getRtcManager().setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        chatRoomManager.addMessage(new Message(3, "toBroadcaster", "", null, new Constant().getUid(), null));
    }

    private void downMai(int index) {
        Map seat = (Map) maiList.get(index);
        // Clearing the map and then restoring an empty "userId" makes the seat free again for
        // onMaiClick, getMyMai and findSeat.
        seat.clear();
        seat.put("userId", "");
        roomMaiListAdapter.notifyItemChanged(index);
        // Back to audience, so the user's audio is no longer sent.
        chatRoomManager.getRtcManager().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        chatRoomManager.addMessage(new Message(3, "toAudience", "", null, new Constant().getUid(), null));
    }

    private void sendMessage() {
        String content = activity_room_et.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showToast("请输入内容");
            return;
        }
        if (isClose) {
            ToastUtil.showToast("圆桌已关闭");
            return;
        }
        String myUid = new Constant().getUid();
        // A reference is sent only while the member is still in the channel; otherwise the text
        // goes out as a plain type 0 message.
        if (referencedUid != null && channelData.getMember(referencedUid) != null) {
            chatRoomManager.addMessage(new Message(3, "beReferenced", content, null, myUid, referencedUid));
        } else {
            chatRoomManager.addMessage(new Message(0, null, content, null, myUid, null));
        }
        // Cleared after every send, so only the first message after a long-press carries the
        // reference.
        referencedUid = null;
        activity_room_et.setText("");
    }

    /**
     * Leaves the voice channel, forgets the joined room and tells ActivityHome to drop its bubble.
     */
    private void exitRoom() {
        chatRoomManager.leaveChannel();
        spUtil.setValue("room_id", "");
        spUtil.setValue("room_img", "");
        // Tells other screens that the room with this id is gone, after the stored values have
        // been cleared.
        EventBus.getDefault().post(MessageRoomClear.getInstance(roomId));
        finish();
    }

    private Map findSeat(String uid) {
        // Returns the first seat whose "userId" text equals uid, host seat included.
        for (int i = 0; i < maiList.size(); i++) {
            Map seat = (Map) maiList.get(i);
            if ((seat.get("userId") + "").equals(uid)) {
                return seat;
            }
        }
        return null;
    }

    //圆桌管理里开启、关闭或解散
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // "1" reopens the room, "0" closes it, and "-1" means it was dissolved, so the user
        // leaves; other values are ignored.
        if ("1".equals(messageWrap.message)) {
            setClose(false);
        } else if ("0".equals(messageWrap.message)) {
            setClose(true);
        } else if ("-1".equals(messageWrap.message)) {
            ToastUtil.showToast("圆桌已解散");
            exitRoom();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // For request 1001 with an OK result, a "data_status" of "1" opens the room; any other
            // value, including a missing one, closes it.
            setClose(!"1".equals(data.getStringExtra("data_status")));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (chatRoomManager != null) {
            // Detaches the listener so the manager's later events no longer reach this screen's
            // adapters and views.
            chatRoomManager.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * Manager events reach this screen through this listener, set in initData; callbacks with
     * empty bodies ignore their events.
     */
    private ChatRoomEventListener chatRoomEventListener = new ChatRoomEventListener() {
        @Override
        public void onMessageAdded(int index) {
            messageListAdapter.notifyItemInserted(index);
            // Keeps the newest message in view.
            activity_room_msg_rv.scrollToPosition(index);
        }

        /**
         * The seat of the user shows the banned icon while muted; null means the user left the
         * mic.
         */
        @Override
        public void onUserStatusChanged(String uid, Boolean muted) {
            // A uid that holds no seat is ignored, since no seat shows its state.
            Map seat = findSeat(uid);
            if (seat == null) {
                return;
            }
            if (muted == null) {
                seat.remove("forbidMic");
            } else {
                seat.put("forbidMic", muted ? "0" : "1");
            }
            // The seat's position is looked up from the map, because the callback only gives the
            // uid.
            roomMaiListAdapter.notifyItemChanged(maiList.indexOf(seat));
        }

        @Override
        public void onSeatUpdated(int index) {
            // The manager reports the seat index directly, so only that row is redrawn.
            roomMaiListAdapter.notifyItemChanged(index);
        }

        @Override
        public void onAudioMixingStateChanged(boolean state) {
        }

        @Override
        public void onAudioVolumeIndication(String id, int volume) {
        }

        @Override
        public void onCloseRoom() {
            setClose(true);
        }

        @Override
        public void onOpenRoom() {
            setClose(false);
        }

        @Override
        public void onUserGivingGift(String userId, String toReportUserId, String giftid) {
        }

        @Override
        public void onDimsRoom() {
            ToastUtil.showToast("圆桌已解散");
            exitRoom();
        }

        /**
         * Fetches a new token and joins the channel again with it.
         */
        @Override
        public void onRefToken(int type) {
            AppUtil.getRoomToken(activity, roomId, type, new NewTokenListener() {
                @Override
                public void onSuccess(String token) {
                    String userId = spUtil.getUserId();
                    // Joins again with the same arguments as joinRoom; a failed token request is
                    // ignored.
                    chatRoomManager.joinChannel("", roomId, token, userId, spUtil.getNickname(), spUtil.getNickname(), isMaster ? userId : "");
                }

                @Override
                public void onError() {
                }
            });
        }

        @Override
        public void onKickedRoom() {
            ToastUtil.showToast("您已被移出圆桌");
            // Kicked, dissolved and disconnected rooms all leave through exitRoom, which also
            // clears the stored room.
            exitRoom();
        }

        @Override
        public void onRoomError(int type) {
            ToastUtil.showToast("圆桌连接已断开");
            exitRoom();
        }

        @Override
        public void onAgreeApply(String msg) {
        }

        @Override
        public void onApply(Message apply) {
        }

        @Override
        public void onCloseMic(Message msg) {
        }

        @Override
        public void onMemberListUpdated(String msg) {
            // Member changes reload the room info, which rebuilds the seats and adds their holders
            // as members.
            getRoomInfo();
        }
    };
}
