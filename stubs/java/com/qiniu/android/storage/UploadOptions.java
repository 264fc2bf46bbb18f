// Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 8.x API), which no registry serves in that
// version: per-upload options. The custom fields go along with the upload and the mime type is sent as its
// Content-Type; the crc check, progress and cancellation are accepted (the app passes false and null).
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {
    final Map<String, String> params;
    final String mimeType;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
    }
}
