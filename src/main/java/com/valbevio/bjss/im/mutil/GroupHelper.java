package com.valbevio.bjss.im.mutil;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

/**
 * Group lookups for chat titles.
 */
public class GroupHelper {
    /**
     * The group's name, or the group id when the group is unknown.
     */
    public static String getGroupName(String groupId) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            return groupId;
        }
        return group.getGroupName();
    }
}
