// Stand-in for EaseIMKit's EaseTitleBar (io.hyphenate:ease-im-kit, not on the class path): only its two click
// listener types, which the app's ChatActivity implements (its layout has its own title bar).
package com.hyphenate.easeui.widget;

import android.view.View;

public class EaseTitleBar {
    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
