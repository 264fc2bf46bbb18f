// Stand-in for EaseIMKit's MessageListItemClickListener (io.hyphenate:ease-im-kit, not on the class path): the chat
// list's handler of a tap on a message bubble; true when it has handled the tap.
package com.hyphenate.easeui.interfaces;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {
    boolean onBubbleClick(EMMessage message);
}
