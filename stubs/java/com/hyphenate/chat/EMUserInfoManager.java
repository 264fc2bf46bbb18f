// Stand-in for the Hyphenate (Easemob) IM SDK's EMUserInfoManager (io.hyphenate:hyphenate-chat, not on the class path):
// reads users' public attributes from the in-memory chat server (ChatServer).
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMUserInfoManager {
    EMUserInfoManager() {
    }

    /** Only the asked attributes are filled in. */
    public void fetchUserInfoByAttribute(String[] userIds, EMUserInfo.EMUserInfoType[] attributes,
                                         EMValueCallBack<Map<String, EMUserInfo>> callback) {
        List<EMUserInfo.EMUserInfoType> wanted = Arrays.asList(attributes);
        fetch(userIds, callback, wanted);
    }

    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        fetch(userIds, callback, Arrays.asList(EMUserInfo.EMUserInfoType.values()));
    }

    private void fetch(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback,
                       List<EMUserInfo.EMUserInfoType> wanted) {
        try {
            EMClient.getInstance().requireUser();
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        Map<String, EMUserInfo> result = new HashMap<>();
        for (String userId : userIds) {
            EMUserInfo info = ChatServer.get().userInfoOf(userId);
            if (!wanted.contains(EMUserInfo.EMUserInfoType.NICKNAME)) {
                info.setNickName(null);
            }
            if (!wanted.contains(EMUserInfo.EMUserInfoType.AVATAR_URL)) {
                info.setAvatarUrl(null);
            }
            result.put(userId, info);
        }
        // The callback runs at once, on the calling thread, before this method returns. The
        // Hyphenate SDK instead fetches the user info from its server and answers later.
        callback.onSuccess(result);
    }
}
