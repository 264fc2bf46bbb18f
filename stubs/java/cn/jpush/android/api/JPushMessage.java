// Stand-in for the JPush SDK's JPushMessage, which no registry serves: the result of an alias
// operation, carrying the caller's sequence.
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;

    public JPushMessage(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }
}
