/*
 * Callback contract for an image load whose download goes through ProgressInterceptor: an int
 * progress value, a success flag on completion, and Glide's failure or ready events with their
 * arguments.
 */
package com.valbevio.bjss.glide.progress;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface GlideProgressListener {

    void onProgress(int progress);

    void onComplete(boolean isSuccess);

    void onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource);

    void onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource);

}
