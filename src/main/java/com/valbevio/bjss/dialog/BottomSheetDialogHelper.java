/*
 * Builds and shows a Material BottomSheetDialog from a layout resource. It also applies
 * bottom-sheet settings to any view that already carries a BottomSheetBehavior. show() creates a
 * new dialog, inflates the layout, hands the view to the caller, configures the window and the
 * behavior found on the content's parent, and then shows the dialog. The dialog, the content view
 * and that parent are kept in fields, so setState, dismiss and the getters act on the latest
 * show() and must come after it. setBottomSheetView and setBottomSheetViewState work on a caller's
 * view and touch none of these fields.
 */
package com.valbevio.bjss.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * <p>Description: 底部弹窗</p>
 */
public class BottomSheetDialogHelper {

    /**
     * Replaced by each show() call; a dialog from an earlier call is not dismissed here and can no
     * longer be reached through this helper.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Set in show() to the container the dialog wraps the content in; every
     * BottomSheetBehavior.from call for the dialog goes through it, and it stays null until show()
     * runs.
     */
    private View parentView;//对话框根视图
    private View contentView; //对话框内容视图

    /**
     * 展示BottomSheetDialog
     *
     * @param context
     * @param layoutId                视图
     * @param peekHeight              折叠状态高度
     * @param showDim                 是否显示背景变暗
     * @param hideable                是否支持滑动隐藏
     * @param cancelable              点击物理按键是否支持取消
     * @param canceledOnTouchOutside  点击弹窗外侧是否关闭
     * @param onGetViewListener       获取视图
     * @param bottomSheetCallback     监听
     */
    public BottomSheetDialog show(Context context,
                                  @LayoutRes int layoutId,
                                  int peekHeight,
                                  boolean showDim,
                                  boolean hideable,
                                  boolean skipCollapsed,
                                  boolean cancelable,
                                  boolean canceledOnTouchOutside,
                                  OnGetViewListener onGetViewListener,
                                  BottomSheetBehavior.BottomSheetCallback bottomSheetCallback) {
        // -1 is the value the full overload treats as no theme; for example show(ctx, layout, 300,
        // ...) reaches the default BottomSheetDialog constructor with a peek height of 300 px.
        return show(context, layoutId, -1,
                peekHeight, showDim,
                hideable, skipCollapsed,
                cancelable, canceledOnTouchOutside,
                onGetViewListener,
                bottomSheetCallback);
    }

    /**
     * 展示BottomSheetDialog
     *
     * @param context
     * @param layoutId                视图
     * @param theme                   主题，-1时使用默认样式
     * @param peekHeight              折叠状态高度
     * @param showDim                 是否显示背景变暗
     * @param hideable                是否支持滑动隐藏
     * @param cancelable              点击物理按键是否支持取消
     * @param canceledOnTouchOutside  点击弹窗外侧是否关闭
     * @param onGetViewListener       获取视图
     * @param bottomSheetCallback     监听
     */
    public BottomSheetDialog show(Context context,
                                  @LayoutRes int layoutId,
                                  int theme,
                                  int peekHeight,
                                  boolean showDim,
                                  boolean hideable,
                                  boolean skipCollapsed,
                                  boolean cancelable,
                                  boolean canceledOnTouchOutside,
                                  OnGetViewListener onGetViewListener,
                                  BottomSheetBehavior.BottomSheetCallback bottomSheetCallback) {
        if (theme != -1) {
            bottomSheetDialog = new BottomSheetDialog(context, theme);
        } else {
            bottomSheetDialog = new BottomSheetDialog(context);
        }

        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);//视图
        bottomSheetDialog.setContentView(contentView);

        // The listener runs before the dialog is shown, so the caller can fill in or wire the
        // views while the dialog is still hidden.
        if (onGetViewListener != null) {
            onGetViewListener.onGetView(contentView);
        }

        // Must follow setContentView, because only then is the content attached inside the sheet
        // container whose layout params hold the BottomSheetBehavior.
        parentView = (View) contentView.getParent(); //视图的parent

        //不显示背景变暗
        if (!showDim) {
            bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//去掉黑色背景
            // With a dimAmount of zero the area behind the sheet stays undimmed; when showDim is
            // true the theme's dim is left as it is.
            WindowManager.LayoutParams layoutParams = bottomSheetDialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.0f;
            bottomSheetDialog.getWindow().setAttributes(layoutParams);
        }

        // The container is made transparent in every case, so only the inflated layout's own
        // background shows.
        parentView.setBackgroundResource(android.R.color.transparent);
        // Each from() call returns the same behavior object from the container's layout params, so
        // these settings build up on one instance.
        BottomSheetBehavior.from(parentView).setPeekHeight(peekHeight);//折叠状态高度
        BottomSheetBehavior.from(parentView).setHideable(hideable);//支持滑动隐藏
        bottomSheetDialog.setCancelable(cancelable);//物理按钮返回是否支持取消
        bottomSheetDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);//点击弹窗外侧是否消失

        // The callback is added rather than set, and each show() attaches it to the new dialog's
        // behavior.
        if (bottomSheetCallback != null) {
            //这里可以监听BottomSheetDialog的状态
            BottomSheetBehavior.from(parentView).addBottomSheetCallback(bottomSheetCallback);
        }

        // 展开后隐藏时是否跳过折叠状态
        BottomSheetBehavior.from(parentView).setSkipCollapsed(skipCollapsed);

        bottomSheetDialog.show();
        return bottomSheetDialog;
    }

    /**
     * BottomSheetDialog状态
     *
     * @param state
     * See {@link BottomSheetBehavior#STATE_EXPANDED},
     * {@link BottomSheetBehavior#STATE_COLLAPSED}, {@link BottomSheetBehavior#STATE_DRAGGING},
     * {@link BottomSheetBehavior#STATE_SETTLING}, {@link BottomSheetBehavior#STATE_HIDDEN},
     * or {@link BottomSheetBehavior#STATE_HALF_EXPANDED}.
     */
    public void setState(int state) {
        // Before the first show() this does nothing; afterwards it acts on the latest dialog's
        // sheet, even if that dialog was dismissed.
        if (parentView == null) {
            return;
        }
        BottomSheetBehavior.from(parentView).setState(state);
    }

    /**
     * 消失BottomSheetDialog
     *
     */
    public void dismiss() {
        // Before any show() this returns without effect.
        if (bottomSheetDialog == null) {
            return;
        }
        bottomSheetDialog.dismiss();
    }


    /**
     * 给视图配置BottomSheet
     *
     * @param sheetView
     * @param peekHeight             折叠状态高度
     * @param hideable               支持滑动隐藏
     * @param bottomSheetCallback    监听状态
     */
    public BottomSheetBehavior setBottomSheetView(View sheetView,
                                                  int peekHeight,
                                                  boolean hideable,
                                                  boolean skipCollapsed,
                                                  BottomSheetBehavior.BottomSheetCallback bottomSheetCallback) {
        // sheetView must carry a BottomSheetBehavior in its layout params, as a child of a
        // CoordinatorLayout does, for from() to find one.
        BottomSheetBehavior.from(sheetView).setPeekHeight(peekHeight);//折叠状态高度
        BottomSheetBehavior.from(sheetView).setHideable(hideable);//支持滑动隐藏
        if (bottomSheetCallback != null) {
            //这里可以监听BottomSheetDialog的状态
            BottomSheetBehavior.from(sheetView).addBottomSheetCallback(bottomSheetCallback);
        }
        BottomSheetBehavior.from(sheetView).setSkipCollapsed(skipCollapsed);
        // The returned behavior is the one to pass to setBottomSheetViewState.
        return BottomSheetBehavior.from(sheetView);
    }

    /**
     * 设置视图的bottomSheet的状态
     *
     * @param bottomSheetBehavior
     * @param state
     */
    public void setBottomSheetViewState(BottomSheetBehavior bottomSheetBehavior, int state) {
        if (bottomSheetBehavior == null) {
            return;
        }
        bottomSheetBehavior.setState(state);
    }

    /**
     * 获取bottomDialog
     *
     * @return
     */
    public BottomSheetDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }

    /**
     * 获取bottomSheetBehavior
     *
     * @return
     */
    public BottomSheetBehavior getBottomSheetBehavior() {
        // Needs a prior show(); unlike setState, this method does not check parentView for null.
        return BottomSheetBehavior.from(parentView);
    }

    /**
     * 获取内容
     *
     * @return
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 设置内容
     *
     * @param contentView
     */
    public void setContentView(View contentView) {
        // Only replaces the stored reference; the dialog keeps showing the view that was inflated
        // in show().
        this.contentView = contentView;
    }

    /**
     * 获取视图
     */
    public interface OnGetViewListener {
        /**
         * Receives the freshly inflated content view once per show() call.
         */
        void onGetView(View view);
    }
}
