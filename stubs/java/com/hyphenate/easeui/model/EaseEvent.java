// Stand-in for EaseIMKit's EaseEvent (io.hyphenate:ease-im-kit, not on the class path): the event that the app's
// LiveDataBus carries between screens: its key (event), its kind (type) and an optional text (message).
package com.hyphenate.easeui.model;

public class EaseEvent {
    public enum TYPE { MESSAGE, CONTACT, GROUP_LEAVE, CHAT_ROOM_LEAVE }

    public String event;
    public TYPE type;
    public String message;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public static EaseEvent create(String event, TYPE type) {
        return new EaseEvent(event, type);
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isGroupLeave() {
        return type == TYPE.GROUP_LEAVE;
    }

    public boolean isChatRoomLeave() {
        return type == TYPE.CHAT_ROOM_LEAVE;
    }
}
