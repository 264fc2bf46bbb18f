// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (not served by any registry):
// holds the picker's layout and shows it at the bottom of the activity over a dimmed backdrop (a tap on the
// backdrop dismisses it), or in a Dialog when built with isDialog(true).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    protected ViewGroup contentContainer;
    /** The inflated custom layout; handed to the select listeners as their View. */
    protected View clickView;
    private FrameLayout rootView;
    private Dialog mDialog;
    private boolean showing;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        // The library falls back to its own built-in time or options layout when no custom layout
        // is set, but this stub has none and throws instead.
        if (options.layoutRes == 0) {
            throw new IllegalArgumentException("this picker needs a layout: call setLayoutRes(res, listener)");
        }
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        if (options.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(contentContainer);
            mDialog.setOnDismissListener(dialog -> showing = false);
        } else {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(0x60000000);
            rootView.setClickable(true);
            // Here a tap on the backdrop always dismisses. The library makes this depend on its
            // outside-cancelable setting.
            rootView.setOnClickListener(v -> dismiss());
            rootView.addView(contentContainer, bottom);
        }
        clickView = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
        contentContainer.addView(clickView);
        if (options.customListener != null) {
            options.customListener.customLayout(clickView);
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        // Showing and dismissing happen at once here, whereas the library slides the content in
        // and out with animations.
        if (mDialog != null) {
            mDialog.show();
        } else {
            Activity activity = findActivity(context);
            if (activity == null) {
                throw new IllegalStateException("a picker not shown as dialog needs an Activity context");
            }
            ViewGroup decor = activity.findViewById(android.R.id.content);
            decor.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
