// Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 8.x API), which no registry serves in that
// version: the callback an upload answers, on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
