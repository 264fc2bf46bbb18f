package com.valbevio.bjss.glide.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps an image response body and reports the downloaded share in percent to the listener
 * registered for its url in ProgressInterceptor.LISTENER_MAP. The listener is called on OkHttp's
 * thread, only when the percentage changes.
 */
public class ProgressResponseBody extends ResponseBody {

    private String url;
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.url = url;
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        long totalBytesRead = 0;
        int currentProgress = -1;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long fullLength = responseBody.contentLength();
            // -1 marks the end of the body; an unknown length (-1) reports nothing.
            if (bytesRead == -1) {
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            if (fullLength > 0) {
                int progress = (int) (100f * totalBytesRead / fullLength);
                GlideProgressListener listener = ProgressInterceptor.LISTENER_MAP.get(url);
                if (listener != null && progress != currentProgress) {
                    listener.onProgress(progress);
                }
                currentProgress = progress;
            }
            return bytesRead;
        }
    }
}
