/*
 * Wraps another RequestBody so that writing it reports upload progress to a listener. Content type
 * and length come from the wrapped body. writeTo() sends the wrapped body's bytes through a
 * counting ForwardingSink and then flushes. Each write passes the running byte count, the total
 * length and a done flag to the listener.
 */
package com.valbevio.bjss.http;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    private Context context;

    private OkhttpProgressListener mListener;

    public interface OkhttpProgressListener {
        public void onProgress(long bytesWritten, long contentLength, boolean done);
    }

    public ProgressRequestBody(Context context, RequestBody requestBody, final OkhttpProgressListener mListener) {
        this.context = context;
        this.requestBody = requestBody;
        this.mListener = mListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        // The buffer sits above the counting sink, so counts arrive in buffered chunks; the flush
        // pushes the remaining bytes through before writeTo returns, otherwise the last chunk
        // would be neither sent nor counted.
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();

    }

    /**
     * The counters belong to each new sink, so every writeTo call, such as a retried send, counts
     * from zero.
     */
    private Sink sink(BufferedSink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The length is fetched once, on the first write, through contentLength(); done
                // becomes true when the running count equals it, for example after writes of 4096
                // and 2048 bytes of a 6144-byte body.
                if (contentLength == 0)
                    contentLength = contentLength();
                bytesWritten += byteCount;

                if (mListener != null) {

                    // With an Activity context the listener runs on the UI thread. Otherwise it
                    // runs on the thread writing the request. The posted runnable reports the
                    // count captured at this write.
                    if (context instanceof Activity) {
                        final long written = bytesWritten;
                        final long length = contentLength;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onProgress(written, length, written == length);
                            }
                        });
                    } else {
                        mListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                    }
                }
            }

        };

    }

}
