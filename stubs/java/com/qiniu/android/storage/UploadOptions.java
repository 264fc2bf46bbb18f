// Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 8.x API), which no registry serves in that
// version: per-upload options (custom fields, mime type, crc check, progress, cancellation).
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
