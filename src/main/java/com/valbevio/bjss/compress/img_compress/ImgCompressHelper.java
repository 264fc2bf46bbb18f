/*
 * Wraps the Luban image compressor. compress configures a Luban builder from one of several
 * accepted source types and launches it. compressImgs applies it to a list of paths, collects one
 * File per input, and reports once all have come back. An input that fails keeps its original file
 * in the output, so the list given to the listener matches the input count; GIF paths are filtered
 * out of compression.
 */
package com.valbevio.bjss.compress.img_compress;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valbevio.bjss.base.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.InputStreamProvider;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 使用Luban图片压缩工具
 */
public class ImgCompressHelper {

    public interface OnCompressCompleteListener{
        /***
         *
         * @param files 没有压缩成功的将使用原来的文件
         */
        void OnCompressComplete(List<File> files);
    }

    /**
     * A null image or cachePath only logs and returns, so the listener is never called; an
     * unsupported image type does the same. The optional pre, onRenameListener and listener are
     * applied only when non-null.
     */
    public static void compress(final Context context, int ignoreSize, Object image,
                                String cachePath, CompressionPredicate pre,
                                OnRenameListener onRenameListener, OnCompressListener listener) {

        if (image == null) {
            L.i("Luban:srcPath==null");
            return;
        }

        if (cachePath == null) {
            L.i("Luban:targetPath==null");
            return;
        }
        Luban.Builder builder =  Luban.with(context);
        if (image instanceof String) {
            //单张图片压缩
            String path = (String) image;
            builder.load(path);
        }else if(image instanceof InputStreamProvider){
            //单张图片压缩
            InputStreamProvider path = (InputStreamProvider) image;
            builder.load(path);
        }else if(image instanceof File){
            //单张图片压缩
            File path = (File) image;
            builder.load(path);
        }else if(image instanceof Uri){
            //单张图片压缩
            Uri path = (Uri) image;
            builder.load(path);
        }else if(image instanceof List){
            //多张图片压缩
            List path = (List) image;
            builder.load(path);
        }
        else {
            Log.i("test","Luban:不支持的压缩源类型！" );
            return;
        }
        // ignoreSize becomes Luban's ignoreBy size threshold, setFocusAlpha(true) keeps the alpha
        // channel, and output files are written into cachePath.
        builder.ignoreBy(ignoreSize)
                .setFocusAlpha(true)
                .setTargetDir(cachePath);
        if (pre != null) {
            builder.filter(pre);
        }
        if (onRenameListener != null){
            builder.setRenameListener(onRenameListener);
        }
        if (listener != null) {
            builder.setCompressListener(listener);
        }
        builder.launch();
    }


    public static void compressImgs(Context context, final List<String> paths,OnCompressCompleteListener onCompressCompleteListener){
        List<File> tempImgs = new ArrayList<>();
        // Passes 100 as the ignore threshold and the app's external compressedImgs directory as
        // the target. The predicate returns false for GIF paths, so Luban leaves them
        // uncompressed.
        compress(context, 100, paths, context.getExternalFilesDir("compressedImgs").getPath(), new CompressionPredicate() {
            @Override
            public boolean apply(String s) {
                return !isGif(s);//不压缩gif文件
            }
        }, null, new OnCompressListener() {
            // Counts callbacks received so far, success or error, and serves as the index into
            // paths for an error's fallback file. Each callback increments it after its completion
            // check.
            private int count = 0;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                L.i("图片压缩Success---"+file.getPath());
                tempImgs.add(file);
                // Completion means one file per input path has been collected. With three paths,
                // the third callback, success or error, fires the listener.
                if(tempImgs.size() == paths.size()){
                    //图片全部处理完成
                    if(onCompressCompleteListener != null){
                        onCompressCompleteListener.OnCompressComplete(tempImgs);
                    }
                }
                count++;
            }

            @Override
            public void onError(Throwable e) {
                L.i("图片压缩Error---"+ new File(paths.get(count)).getPath()+"原因："+e);
                //压缩失败时使用原文件
                tempImgs.add(new File(paths.get(count)));
                if(tempImgs.size() == paths.size() && onCompressCompleteListener != null){
                    //图片全部处理完成
                    if(onCompressCompleteListener != null){
                        onCompressCompleteListener.OnCompressComplete(tempImgs);
                    }
                }
                count++;
            }
        });
    }


    /**
     * The suffix match covers only the three casings written here, so a path ending in gIf is not
     * treated as a GIF.
     */
    private static boolean isGif(String mPath) {
        return mPath.endsWith("gif") || mPath.endsWith("GIF")||mPath.endsWith("Gif");
    }
}
