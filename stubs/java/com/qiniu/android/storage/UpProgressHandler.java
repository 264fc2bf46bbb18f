// Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 8.x API), which no registry serves in that
// version: an upload progress listener. The app only ever passes null, so it carries no member here.
package com.qiniu.android.storage;

public interface UpProgressHandler {
}
