/*
 * Exposes a clipping frame's position, width, height and scale to callers.
 */
package com.valbevio.bjss.util.clipphoto;

import android.graphics.PointF;

public interface ClipFrameView {

    PointF getFramePosition();

    float getFrameWidth();

    float getFrameHeight();

    float getFrameScale();
}
