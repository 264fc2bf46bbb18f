// Stand-in for EaseIMKit's kit settings (io.hyphenate:ease-im-kit, not on the class path): whether read marks go out
// as one channel (conversation) ack instead of one ack per message; off (nothing turns it on).
package com.hyphenate.easeui.manager;

public class EaseConfigsManager {
    private boolean enableSendChannelAck;

    public boolean enableSendChannelAck() {
        return enableSendChannelAck;
    }
}
