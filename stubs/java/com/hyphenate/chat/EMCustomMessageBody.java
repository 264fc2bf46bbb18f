// Stand-in for the Hyphenate (Easemob) IM SDK's EMCustomMessageBody (io.hyphenate:hyphenate-chat, not on the class path):
// the body of a custom message: an event name and string parameters (the app's cards keep their JSON in "value").
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<>() : params;
    }

    @Override
    EMMessageBody copy() {
        EMCustomMessageBody body = new EMCustomMessageBody(event);
        body.setParams(new HashMap<>(params));
        return body;
    }
}
