/*
 * A full-width dialog fragment pinned to the top of the screen. Its content is inflated from a
 * layout id in its arguments and handed to an OnGetViewListener for wiring. The static show
 * methods build those arguments, store cancelable in a static field and show the fragment under a
 * new tag on each call. onCreateView inflates the content, onActivityCreated attaches the view and
 * listeners to the dialog, and onResume sizes the window and applies the dim. Cancel and dismiss
 * events reach the fragment through weakly held listeners.
 */
package com.valbevio.bjss.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.base.ScreenUtil;

import java.lang.ref.WeakReference;

public class DiyDialog2 extends DialogFragment {

    public interface OnGetViewListener {
        /**
         * Called from onCreateView with the inflated content view and this fragment, so callers
         * can find views and dismiss the dialog.
         */
        public void getView(View view, DiyDialog2 _this);
    }

    public View contentView;
    public static final String LAYOUT = "R_LAYOUT_";
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";
    private static final String DIM_AMOUNT = "R_DIM_AMOUNT_";
    private int layout;
    /**
     * Static, so it is shared by every instance: onActivityCreated applies whatever value the
     * latest static show call stored, even to a dialog shown earlier and recreated.
     */
    private static boolean cancelable = true;

    private OnGetViewListener listener;

    public void setOnGetViewListener(OnGetViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // showsDialog is cleared before super runs. The content view, owner activity, cancelable
        // flag, listeners and saved state are then applied to the dialog below.
        setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                // A view already inside a container cannot also become the dialog's content, since
                // a view has one parent.
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        getDialog().setCancelable(cancelable);
        getDialog().setOnCancelListener(new DiyDialog2.DialogCancelListener(this));
        getDialog().setOnDismissListener(new DiyDialog2.DialogDismissListener(this));
        if (savedInstanceState != null) {
            final Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG);
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置对话框背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置没有标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requires arguments holding LAYOUT, as the static show methods set. The listener is a
        // plain field, so a fragment recreated from saved state runs without it.
        layout = getArguments().getInt(LAYOUT);
        // Inflating with a null parent drops the root element's layout parameters.
        contentView = inflater.inflate(layout, null);
        if (listener != null) {
            listener.getView(contentView, this);
        }

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP);
        // Width is set to the full screen width; height keeps whatever the window attributes
        // already give.
        layoutParams.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
        if (getArguments() != null && getArguments().containsKey(DIM_AMOUNT)) {
            window.setDimAmount(getArguments().getFloat(DIM_AMOUNT));
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void dismiss() {
        try {
            // If super.dismiss throws, the dismissal is retried allowing state loss.
            super.dismiss();
        } catch (Exception e) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {

        // Showing is skipped once the manager has saved its state, and is only attempted while the
        // fragment is not added. On failure the fragment is removed and shown again, and the last
        // attempt is not guarded.
        if (fm.isStateSaved()) {
            return;
        }
        try {
            if (!isAdded()) {
                super.show(fm, tag);
            }
        } catch (Exception exception) {
            try {
                fm.beginTransaction().remove(this).commit();
                super.show(fm, tag);
            } catch (Exception exception2) {
                super.show(fm, tag);
            }
        }
    }

    public static void show(FragmentActivity activity, int LayoutId, OnGetViewListener listener, boolean cancelable) {
        show(activity, LayoutId, listener, cancelable, 0.5f);
    }

    public static void show(FragmentActivity activity, int LayoutId, OnGetViewListener listener, boolean cancelable, float dimAmount) {
        try {
            DiyDialog2.cancelable = cancelable;
            // The tag is the activity's package and simple class name plus the current
            // milliseconds, so repeated calls add separate fragments.
            String tag = activity.getClass().getPackage().getName() + "." + activity.getClass().getSimpleName();
            DiyDialog2 diyDialog = new DiyDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt(LAYOUT, LayoutId);
            bundle.putFloat(DIM_AMOUNT, dimAmount);
            diyDialog.setArguments(bundle);
            diyDialog.setOnGetViewListener(listener);
            diyDialog.setCancelable(cancelable);
            diyDialog.show(activity.getSupportFragmentManager(), tag + System.currentTimeMillis());
            // Dim is applied from the arguments once the window exists. Any failure here is swallowed, so nothing appears.
        } catch (Exception e) {

        }
    }

    private static class DialogCancelListener implements DialogInterface.OnCancelListener {
        /**
         * Held weakly so the dialog's listener does not keep the fragment strongly reachable;
         * events are dropped once the fragment has been collected.
         */
        private WeakReference<DiyDialog2> leakDialogFragmentWeakReference;

        public DialogCancelListener(DiyDialog2 dialogFragment) {
            this.leakDialogFragmentWeakReference = new WeakReference<DiyDialog2>(dialogFragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DiyDialog2 dialogFragment = leakDialogFragmentWeakReference.get();
            if (dialogFragment != null) {
                dialogFragment.onCancel(dialog);
            }
        }
    }

    private static class DialogDismissListener implements DialogInterface.OnDismissListener {
        private WeakReference<DiyDialog2> leakDialogFragmentWeakReference;

        public DialogDismissListener(DiyDialog2 dialogFragment) {
            this.leakDialogFragmentWeakReference = new WeakReference<DiyDialog2>(dialogFragment);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DiyDialog2 dialogFragment = leakDialogFragmentWeakReference.get();
            if (dialogFragment != null) {
                dialogFragment.onDismiss(dialog);
            }
        }

    }
}
