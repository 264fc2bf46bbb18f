/*
 * Sets the colours, tint modes and drawables of a single SwitchCompat given to the constructor.
 * Each method does nothing when that switch is null, so a helper may be built before the view
 * exists.
 */
package com.valbevio.bjss.widget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.appcompat.widget.SwitchCompat;

import com.valbevio.bjss.R;

public class SwitchHelper {

    private SwitchCompat switchCompat;

    public SwitchHelper(SwitchCompat switchCompat) {
        this.switchCompat = switchCompat;
    }

    public void setTrackColor(String checkedColor, String unCheckedColor) {
        if (switchCompat == null) {
            return;
        }
        // The checked state is listed first and the empty state set matches any state, so it acts
        // as the default; the first matching entry wins, so swapping them would show the unchecked
        // colour in both states. Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        switchCompat.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(checkedColor),
                        Color.parseColor(unCheckedColor)
                }
        ));
    }

    public void setTrackTintMode(PorterDuff.Mode mode) {
        if (switchCompat == null) {
            return;
        }
        switchCompat.setTrackTintMode(mode);
    }

    public void setThumbColor(String checkedColor, String unCheckedColor) {
        if (switchCompat == null) {
            return;
        }
        // Same two-state list as the track: checked colour first, fallback second.
        switchCompat.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(checkedColor),
                        Color.parseColor(unCheckedColor)
                }
        ));
    }

    public void setThumbTintMode(PorterDuff.Mode mode) {
        if (switchCompat == null) {
            return;
        }
        switchCompat.setThumbTintMode(mode);
    }

    public void setClassicalStyle() {
        if (switchCompat == null) {
            return;
        }
        // Swaps in the classical track and thumb drawables and clears the background, so no
        // default background is drawn behind them.
        switchCompat.setTrackResource(R.drawable.switch_track);
        switchCompat.setThumbResource(R.drawable.switch_thumb);
        switchCompat.setBackground(null);
    }

    public void setClassicalEnabledStyle() {
        if (switchCompat == null) {
            return;
        }
        // Same as the classical style but with the enabled drawables.
        switchCompat.setTrackResource(R.drawable.switch_track_enabled);
        switchCompat.setThumbResource(R.drawable.switch_thumb_enabled);
        switchCompat.setBackground(null);
    }

}
