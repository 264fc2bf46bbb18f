// Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 8.x API), which no registry serves in that
// version: the upload settings. The timeouts (seconds) are applied; the upload host comes from the backend
// stand-in (see UploadManager), so the https switch does not choose it; the resume recorder is accepted but
// not needed, as the stand-in sends each file in one request.
package com.qiniu.android.storage;

public class Configuration {
    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            return this;
        }

        public Builder recorder(FileRecorder recorder, KeyGenerator keyGen) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
