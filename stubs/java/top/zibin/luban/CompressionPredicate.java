// Stand-in for Luban's top.zibin.luban.CompressionPredicate (not served by any registry): decides per source path
// whether it is compressed (false: the original file is handed back as it is).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
