/*
 * A DialogFragment that shows a centred layout resource, named in its arguments, with a
 * configurable dim. The static show helpers build the arguments bundle, set the view and cancel
 * listeners and the cancel flag, and add the fragment under a tag made from the activity's class
 * name and the current time. onCreateView inflates the layout and hands it to OnGetViewListener.
 * onActivityCreated wires the dialog itself, using cancel and dismiss listeners that hold the
 * fragment weakly. onResume applies the gravity and dim, and onDestroy calls Dis. showGlobalDialog
 * instead starts an activity and passes the layout in the intent.
 */
package com.valbevio.bjss.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.FragmentTransaction;

import com.valbevio.bjss.keyboard.InputManager;

import java.lang.ref.WeakReference;

/**
 * <p>描述：自定义Dialog</p>
 * */
public class DiyDialog extends DialogFragment{
    /**
     * Used as a key in the fragment arguments and, by showGlobalDialog and DialogActivity, as an
     * intent extra key.
     */
    public static final String LAYOUT = "R_LAYOUT_"; //视图
    public static final String DIM_AMOUNT = "R_DIM_AMOUNT_"; //背景变暗程度
    private int layout; //视图
    /**
     * Set in onCreateView and null before that.
     */
    public View contentView; //根布局
    /**
     * Called from onDestroy, so it fires when the fragment is destroyed, not at the moment
     * dismiss() is called.
     */
    public Dis dis;
    /**
     * Held only in memory and absent from the arguments, so a re-created fragment starts with null
     * here.
     */
    private OnGetViewListener listener;
    /**
     * Static, so it is shared by every instance: the last static show() call sets it. Each dialog
     * takes its fragment's own flag (setCancelable), which a restored fragment keeps.
     */
    private static boolean cancelable = true;
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";
    /**
     * This dialog's own; setOnCancelListener replaces it for this instance only.
     */
    private OnGetCancelListener cancellistener;

    /**
     * Called from onCreateView with the new view and this fragment, before the view becomes the
     * dialog's content.
     */
    public interface OnGetViewListener {
        void getView(View contentView, final DiyDialog diyDialog);
    }

    /**
     * 设置dialog取消监听
     * @param listener
     */
    public void setOnCancelListener(OnGetCancelListener listener) {
        cancellistener = listener;
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        this.listener = listener;
    }

    /**
     * showsDialog is false while super runs, so DialogFragment skips its own dialog setup, and
     * this method does that setup with its own listeners instead.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
        // Set back after super, so the saved state keeps showsDialog and a restored fragment
        // (rotation, process restore) creates its dialog again.
        setShowsDialog(true);
        // An exception anywhere in this block, including the container check below, stops the
        // remaining steps without being reported.
        try {
            View view = getView();
            if (view != null) {
                // A view that already sits inside a parent cannot also become the dialog's
                // content.
                if (view.getParent() != null) {
                    throw new IllegalStateException(
                            "DialogFragment can not be attached to a container view");
                }
                getDialog().setContentView(view);
            }
            final Activity activity = getActivity();
            if (activity != null) {
                getDialog().setOwnerActivity(activity);
            }
            // isCancelable() returns the fragment flag set by setCancelable in the static helpers.
            getDialog().setCancelable(isCancelable());
            // These listeners reach the fragment only through a WeakReference, so the dialog does
            // not keep the fragment alive.
            getDialog().setOnCancelListener( new DialogCancelListener(this));
            getDialog().setOnDismissListener(new DialogDismissListener(this));

            // The dialog's state is read under the key that DialogFragment saves it with.
            if (savedInstanceState != null) {
                Bundle dialogState = savedInstanceState
                        .getBundle(SAVED_DIALOG_STATE_TAG);
                if (dialogState != null) {
                    getDialog().onRestoreInstanceState(dialogState);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Forwards a cancel to the fragment's onCancel and then to its OnGetCancelListener; if the
     * fragment is already collected, nothing happens.
     */
    private static class DialogCancelListener implements DialogInterface.OnCancelListener{
        private WeakReference<DiyDialog> leakDialogFragmentWeakReference;

        public DialogCancelListener(DiyDialog diyDialog) {
            leakDialogFragmentWeakReference = new WeakReference<>(diyDialog);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DiyDialog diyDialog = leakDialogFragmentWeakReference.get();
            if (diyDialog != null) {
                diyDialog.onCancel(dialog);
                // The dialog's cancel listener runs only while the fragment can still be reached.
                if (diyDialog.cancellistener != null) {
                    diyDialog.cancellistener.cancel();
                }
            }
        }
    }

    /**
     * Forwards the dismiss so DialogFragment's own dismiss handling runs for this fragment.
     */
    private static class DialogDismissListener implements DialogInterface.OnDismissListener {
        private WeakReference<DiyDialog> leakDialogFragmentWeakReference;

        public DialogDismissListener(DiyDialog diyDialog) {
            leakDialogFragmentWeakReference = new WeakReference<>(diyDialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DiyDialog diyDialog = leakDialogFragmentWeakReference.get();

            if (diyDialog != null) {
                diyDialog.onDismiss(dialog);
            }
        }
    }

    /**
     * getDialog() already exists here; the no-title feature must be requested now, before
     * onActivityCreated sets the content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requires arguments holding a LAYOUT value, which every static helper supplies.
        layout = getArguments().getInt(LAYOUT);
        // With a null root, the layout root's own layout_ attributes are not applied.
        contentView = inflater.inflate(layout, null);
        if (listener != null) {
            listener.getView(contentView, this);
        } else if (savedInstanceState != null) {
            // A dialog restored after a turn or a process restore has lost the code that fills
            // and answers its views, so it closes instead of staying up dead.
            dismiss();
        }
        return contentView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the centring and dim are applied again each time the fragment
        // comes back.
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER); //居中显示
        window.setAttributes(params);
        // Every static helper stores DIM_AMOUNT, with 0.5 when no value is passed; without the key
        // the theme's dim stays.
        if (getArguments() != null && getArguments().containsKey(DIM_AMOUNT)) {
            window.setDimAmount(getArguments().getFloat(DIM_AMOUNT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The normal dismiss is tried first; if it throws, the fragment is removed with the variant
     * that allows state loss.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * onDis runs whenever the fragment is destroyed, whether by dismiss or by its activity being
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dis != null) {
            dis.onDis();
        }
    }

    public Dis getDis() {
        return dis;
    }

    public void setDis(Dis dis) {
        this.dis = dis;
    }


    @Override
    public void show(final FragmentManager manager, final String tag) {
        // After the manager has saved its state the call returns and shows nothing.
        if (manager.isStateSaved()) {
            return;
        }
        try {
            // The isAdded check keeps a fragment that is already added from being added a second
            // time.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            // If showing throws, the fragment is removed and shown again; if that also throws,
            // show is tried once more, and an exception from that last try goes to the caller.
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(this).commit();
                super.show(manager, tag);
            } catch (Exception e1) {
                super.show(manager, tag);
            }
        }
    }

    /**
     * Uses a dim of 0.5 and the overload that sets a cancel listener to hide the soft keyboard.
     */
    public static void show(final FragmentActivity activity, int layout, OnGetViewListener listener, boolean cancelable) {
        show(activity,layout,listener,cancelable, 0.5f);
    }

    /**
     * 居中显示
     * */
    public static void showNoF(final FragmentActivity activity, int layout, OnGetViewListener listener, boolean cancelable) {
        // Same defaults as show(), but it goes through showTop.
        showTop(activity,layout,listener,cancelable, 0.5f);
    }

    public static void show(final FragmentActivity activity, int layout, OnGetViewListener listener, boolean cancelable, float dimAmount) {
        // Any exception, including one escaping the instance show(), is swallowed, so the caller
        // gets no sign that the dialog did not appear.
        try {
            // The shared static flag; the dialog itself takes the fragment's own flag, set below
            // with setCancelable, in onActivityCreated.
            DiyDialog.cancelable = cancelable;
            // With package p and class MainActivity this gives "p.MainActivity"; the millisecond
            // suffix added below gives each call its own tag, so two calls show two dialogs.
            String TAG = activity.getClass().getPackage().getName() + "." + activity.getClass().getSimpleName();
            final DiyDialog diyDialog = new DiyDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(LAYOUT, layout);
            bundle.putFloat(DIM_AMOUNT, dimAmount);
            diyDialog.setArguments(bundle);
            diyDialog.setOnGetViewListener(listener);
            diyDialog.setCancelable(cancelable);
            // This dialog's cancel listener hides the soft keyboard when it is cancelled.
            diyDialog.setOnCancelListener(new OnGetCancelListener() {
                @Override
                public void cancel() {
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                }
            });
            diyDialog.show(activity.getSupportFragmentManager(), TAG + System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    /**
     * Unlike show(), this does not set a cancel listener, so cancelling it hides no keyboard.
     */
    public static void showTop(final FragmentActivity activity, int layout, OnGetViewListener listener, boolean cancelable, float dimAmount) {
        try {
            DiyDialog.cancelable = cancelable;
            String TAG = activity.getClass().getPackage().getName() + "." + activity.getClass().getSimpleName();
            final DiyDialog diyDialog = new DiyDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(LAYOUT, layout);
            bundle.putFloat(DIM_AMOUNT, dimAmount);
            diyDialog.setArguments(bundle);
            diyDialog.setOnGetViewListener(listener);
            diyDialog.setCancelable(cancelable);
            diyDialog.show(activity.getSupportFragmentManager(), TAG + System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    /**
     * Uses a dim of 0.5; the caller's cancel listener replaces the keyboard-hiding one, and null
     * means none runs.
     */
    public static void show(final FragmentActivity activity, int layout, OnGetViewListener listener, OnGetCancelListener onGetCancelListener, boolean cancelable) {
        show(activity,layout,listener,onGetCancelListener,cancelable,0.5f);
    }

    public static void show(final FragmentActivity activity, int layout, OnGetViewListener listener, OnGetCancelListener onGetCancelListener, boolean cancelable, float dimAmount) {
        try {
            DiyDialog.cancelable = cancelable;
            String TAG = activity.getClass().getPackage().getName() + "." + activity.getClass().getSimpleName();
            DiyDialog diyDialog = new DiyDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(LAYOUT, layout);
            bundle.putFloat(DIM_AMOUNT, dimAmount);
            diyDialog.setArguments(bundle);
            diyDialog.setOnGetViewListener(listener);
            diyDialog.setOnCancelListener(onGetCancelListener);
            diyDialog.setCancelable(cancelable);
            diyDialog.show(activity.getSupportFragmentManager(), TAG + System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    /**
     * A null activity returns at once; otherwise targetActivity starts with the layout under
     * LAYOUT and the dim under "dimAmount", and no transition animation. DialogActivity, one such
     * target, reads only the LAYOUT extra.
     */
    public static void showGlobalDialog(Activity activity, Class<?> targetActivity, int layout, float dimAmount) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(activity, targetActivity);
            intent.putExtra(LAYOUT, layout);
            intent.putExtra("dimAmount", dimAmount);
            activity.startActivity(intent);
            activity.overridePendingTransition(0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by callers to learn when the fragment is destroyed.
     */
    public interface Dis {

        public void onDis();
    }

    /**
     * Called after the fragment's onCancel, so it runs when the dialog is cancelled, by back or an
     * outside tap when the dialog is cancelable, and not on a plain dismiss.
     */
    public interface OnGetCancelListener {
        void cancel();
    }
}
