// Stand-in for Luban's top.zibin.luban.Luban (not served by any registry): compresses images on a background
// thread, one after another in load order, into the target dir (default: the app's cache dir "luban_disk_cache").
// Each image is downsampled so its longer side is at most 1280 px and written as JPEG at quality 75 (PNG when
// focusAlpha is set and the source has transparency). Sources smaller than ignoreBy KB, GIFs and those the filter
// rejects come back as they are. Results reach the OnCompressListener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {

    /**
     * The long side is capped at a fixed size, reached by halving the sample size and then
     * scaling. Luban itself only picks an inSampleSize from the ratio and length of the sides and
     * does not scale to a cap.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Images are written at quality 75 here, while Luban itself writes at quality 60.
     */
    private static final int JPEG_QUALITY = 75;
    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "luban-compress");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final List<InputStreamProvider> providers;
    private final int ignoreSizeKb;
    private final boolean focusAlpha;
    private final String targetDir;
    private final CompressionPredicate predicate;
    private final OnRenameListener renameListener;
    private final OnCompressListener compressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        context = builder.context;
        providers = builder.providers;
        ignoreSizeKb = builder.ignoreSizeKb;
        focusAlpha = builder.focusAlpha;
        targetDir = builder.targetDir;
        predicate = builder.predicate;
        renameListener = builder.renameListener;
        compressListener = builder.compressListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        if (providers.isEmpty() && compressListener != null) {
            compressListener.onError(new NullPointerException("image file cannot be null"));
            return;
        }
        if (compressListener != null) {
            compressListener.onStart();
        }
        for (final InputStreamProvider provider : providers) {
            EXECUTOR.execute(() -> {
                try {
                    final File result = compress(provider);
                    mainHandler.post(() -> {
                        if (compressListener != null) compressListener.onSuccess(result);
                    });
                } catch (final Exception e) {
                    mainHandler.post(() -> {
                        if (compressListener != null) compressListener.onError(e);
                    });
                }
            });
        }
    }

    private File compress(InputStreamProvider provider) throws IOException {
        String path = provider.getPath();
        File source = path == null ? null : new File(path);
        boolean readableFile = source != null && source.isFile();
        boolean wanted = predicate == null || predicate.apply(path);
        boolean gif = path != null && path.toLowerCase(Locale.US).endsWith(".gif");
        if (readableFile && (!wanted || gif || source.length() <= ignoreSizeKb * 1024L)) {
            return source;
        }
        if (!wanted && !readableFile) {
            // a stream source that is not to be compressed is copied out unchanged
            File out = targetFile(path, extensionOf(path, ".jpg"));
            try (InputStream in = provider.open(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            }
            return out;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = provider.open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        // The decoded bitmap is not turned by the JPEG's EXIF orientation, which Luban itself does
        // before writing.
        try (InputStream in = provider.open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // PNG is chosen only where focusAlpha is set and the bitmap has alpha, while Luban itself
        // writes PNG whenever focusAlpha is set.
        boolean png = focusAlpha && bitmap.hasAlpha();
        File out = targetFile(path, png ? ".png" : ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private File targetFile(String sourcePath, String extension) throws IOException {
        // The default dir sits in the internal cache dir, while Luban itself puts it in the
        // external cache dir.
        File dir = TextUtils.isEmpty(targetDir)
                ? new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR) : new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (renameListener != null) {
            String name = renameListener.rename(sourcePath);
            if (!TextUtils.isEmpty(name)) {
                return new File(dir, name);
            }
        }
        return new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + extension);
    }

    private static String extensionOf(String path, String fallback) {
        if (path == null) return fallback;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot) : fallback;
    }

    public static class Builder {
        private final Context context;
        private final List<InputStreamProvider> providers = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private boolean focusAlpha;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(InputStreamProvider provider) {
            providers.add(provider);
            return this;
        }

        public Builder load(final File file) {
            providers.add(new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    return new FileInputStream(file);
                }

                @Override
                public String getPath() {
                    return file.getAbsolutePath();
                }
            });
            return this;
        }

        public Builder load(final String path) {
            return load(new File(path));
        }

        public Builder load(final Uri uri) {
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                return load(new File(uri.getPath()));
            }
            providers.add(new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    if (in == null) throw new IOException("cannot open " + uri);
                    return in;
                }

                @Override
                public String getPath() {
                    return uri.getPath();
                }
            });
            return this;
        }

        /** Elements may be String paths, Files, Uris or InputStreamProviders. */
        public <T> Builder load(List<T> list) {
            for (T src : list) {
                if (src instanceof String) {
                    load((String) src);
                } else if (src instanceof File) {
                    load((File) src);
                } else if (src instanceof Uri) {
                    load((Uri) src);
                } else if (src instanceof InputStreamProvider) {
                    load((InputStreamProvider) src);
                } else {
                    throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or InputStreamProvider");
                }
            }
            return this;
        }

        /** Sources up to this many KB are handed back uncompressed. */
        public Builder ignoreBy(int size) {
            ignoreSizeKb = size;
            return this;
        }

        /** Keep transparency (PNG output for images that have it). */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
