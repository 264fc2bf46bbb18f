// Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 8.x API), which no registry serves in that
// version: the directory that keeps resume records of uploads. The stand-in uploads each file in one request,
// so it only makes sure the directory exists.
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

public class FileRecorder {
    public FileRecorder(String directory) throws IOException {
        File f = new File(directory);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
    }
}
