// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder (not served by any
// registry): the colour a fraction of the way from startValue to endValue, per ARGB channel (androidx ColorUtils).
package net.lucode.hackware.magicindicator.buildins;

import androidx.core.graphics.ColorUtils;

public final class ArgbEvaluatorHolder {

    public static int eval(float fraction, int startValue, int endValue) {
        return ColorUtils.blendARGB(startValue, endValue, fraction);
    }
}
