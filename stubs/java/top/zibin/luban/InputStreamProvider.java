// Stand-in for Luban's top.zibin.luban.InputStreamProvider (not served by any registry): one image source,
// opened as a stream, with the path it is known by.
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {

    InputStream open() throws IOException;

    String getPath();
}
