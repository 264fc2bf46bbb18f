// Stand-in for Luban's top.zibin.luban.OnCompressListener (not served by any registry): told on the main thread
// when compression starts, and once per image with the result file or the error.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
