package com.valbevio.bjss.voiceroom.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the joined room: its messages, the members known by uid, the mute state of each user
 * on a mic (absent means not on a mic / offline) and the users whose network is broken.
 * MessageListAdapter keeps this object and reads getMessageList() on every bind, so release()
 * empties the lists instead of replacing them.
 */
public class ChannelData {
    private final List<Message> mMessageList = new ArrayList<>();
    private final List<Member> mMemberList = new ArrayList<>();
    private final Map<String, Boolean> mUserStatus = new HashMap<>();
    private final Map<String, Boolean> mWorkStatus = new HashMap<>();

    public ChannelData() {
    }

    /**
     * Appends the message and returns its index in the list.
     */
    public int addMessage(Message message) {
        mMessageList.add(message);
        return mMessageList.size() - 1;
    }

    public List<Message> getMessageList() {
        return mMessageList;
    }

    public List<Member> getMemberList() {
        return mMemberList;
    }

    /**
     * Adds the member, or updates the one with the same uid (Member.equals compares uids).
     */
    public void addOrUpdateMember(Member member) {
        int index = mMemberList.indexOf(member);
        if (index >= 0) {
            mMemberList.get(index).update(member);
        } else {
            mMemberList.add(member);
        }
    }

    /**
     * The member with this uid, or null when the room has not told who it is.
     */
    public Member getMember(String id) {
        for (Member member : mMemberList) {
            if (TextUtils.equals(member.getUid(), id)) {
                return member;
            }
        }
        return null;
    }

    public void addOrUpdateUserStatus(int uid, boolean muted) {
        mUserStatus.put(String.valueOf(uid), muted);
    }

    public void removeUserStatus(int uid) {
        mUserStatus.remove(String.valueOf(uid));
    }

    /**
     * True when muted, false when speaking, null when the user is not on a mic.
     */
    public Boolean getUserStatus(String uid) {
        return mUserStatus.get(uid);
    }

    public void addOrWorkStatus(int uid, boolean broken) {
        mWorkStatus.put(String.valueOf(uid), broken);
    }

    public void removeWorkStatus(String uid) {
        mWorkStatus.remove(uid);
    }

    public void release() {
        mMessageList.clear();
        mMemberList.clear();
        mUserStatus.clear();
        mWorkStatus.clear();
    }
}
