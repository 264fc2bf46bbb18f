// Stand-in for Luban's top.zibin.luban.OnRenameListener (not served by any registry): names the compressed file
// (a file name inside the target dir) for a source path.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
