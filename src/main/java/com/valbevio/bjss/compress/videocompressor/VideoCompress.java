/*
 * Runs one video job on an AsyncTask and reports its stages to a CompressListener. onStart fires
 * before the background step, then onSuccess with the destination path or onFail with the source
 * path afterwards. The background step only records the two paths and returns true, so the outcome
 * depends on whether a file already exists at the destination path.
 */
package com.valbevio.bjss.compress.videocompressor;

import android.os.AsyncTask;

import java.io.File;

public class VideoCompress {

    public interface CompressListener {
        /**
         * Called when compress task started
         * @param originalPath origin file's path before compress
         */
        void onStart(String originalPath);

        /**
         * Called when compress task completed successfully.
         * @param path the destination file's path
         */
        void onSuccess(String path);

        /**
         * Called when compress task failed.
         * @param path origin file's path before compress
         */
        void onFail(String path);

        void onProgress(float percent);
    }

    /**
     * srcPath is set before execute because onPreExecute runs before doInBackground and passes
     * srcPath to onStart. The returned task gives the caller a handle on the job.
     */
    public static VideoCompressTask compressVideo(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        task.srcPath = srcPath;
        task.execute(srcPath, destPath);
        return task;
    }

    private static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private CompressListener mListener;

        private String srcPath;
        private String destPath;

        public VideoCompressTask(CompressListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mListener != null) {
                mListener.onStart(srcPath);
            }
        }

        @Override
        protected Boolean doInBackground(String... args) {
            srcPath = args[0];
            destPath = args[1];
            return true;
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            if (mListener != null) {
                // Only the first progress value is forwarded, as the percent.
                mListener.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mListener != null) {
                // A true result counts as success only if the destination file exists; otherwise
                // onFail gets the source path, the same as for a false result.
                if (result) {
                    File file = new File(destPath);
                    if (!file.exists()) {
                        //目标文件不存在则视为失败
                        mListener.onFail(srcPath);
                    }else {
                        mListener.onSuccess(destPath);
                    }
                } else {
                    mListener.onFail(srcPath);
                }
            }
        }
    }
}
