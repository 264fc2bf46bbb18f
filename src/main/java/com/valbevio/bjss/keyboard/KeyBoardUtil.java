/*
 * Detects the soft keyboard on an Activity's or Dialog's window by watching its decor view for
 * layout passes. It can pad the content view's bottom by the keyboard height and report show or
 * hide to a KeyboardListener. The private constructor registers a global layout listener that
 * calls checkKeyboard on every pass. The setKeyboard factories pick the window, the listener and
 * whether padding changes. checkKeyboard first learns a bottom bar height from the gap below the
 * visible area, then subtracts that bar from later gaps to get the keyboard height.
 */
package com.valbevio.bjss.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.valbevio.bjss.base.L;

public class KeyBoardUtil {
    private KeyboardListener listener;
    /**
     * -1 means the bottom bar height is not known yet. checkKeyboard reports nothing until it is
     * learned.
     */
    private int bottomHeight = -1;
    /**
     * Visible bottom from the last handled pass. It starts at 0, so the first non-zero bottom
     * counts as a change.
     */
    private int usableHeightPrevious;
    private FrameLayout decorView;
    private View contentView;
    private ViewGroup.LayoutParams params;

    /**
     * dis must be an Activity or Dialog, or decorView stays null and registering the listener
     * below throws. The layout listener is never removed, so it keeps running for the life of the
     * window.
     */
    private KeyBoardUtil(Object dis, final boolean changeViewState) {

        if (dis instanceof Activity) {
            decorView = (FrameLayout) ((Activity) dis).getWindow().getDecorView();
        } else if (dis instanceof Dialog) {
            decorView = (FrameLayout) ((Dialog) dis).getWindow().getDecorView();
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener( //获得可视区域的底部byViewTreeObserver的Layout布局监听器。
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        checkKeyboard(changeViewState);
                    }
                });
        // When android.R.id.content is not found, the content group is taken as the second child
        // of the decor's first child. contentView is the first child of that group and is the view
        // whose padding changes.
        ViewGroup viewGroup = decorView.findViewById(android.R.id.content);
        if (viewGroup == null) {
            viewGroup = (ViewGroup) decorView.getChildAt(0);
            viewGroup = (ViewGroup) viewGroup.getChildAt(1);
        }
        contentView = viewGroup.getChildAt(0);
        params = contentView.getLayoutParams();
    }

    /**
     * Shorthand with padding changes on and no listener.
     */
    public static KeyBoardUtil setKeyboard(Activity activity) {
        return new KeyBoardUtil(activity, true);
    }


    public static KeyBoardUtil setKeyboard(Activity activity, KeyboardListener listener) {
        KeyBoardUtil boardUtil = new KeyBoardUtil(activity, true);
        boardUtil.setListener(listener);
        return boardUtil;
    }

    /**
     * @param activity
     * @param listener
     * @param changeViewState 为true的话键盘显示的时候改变 布局padding  false键盘显示的时候不改变布局
     * @return
     */
    public static KeyBoardUtil setKeyboard(Activity activity, KeyboardListener listener, boolean changeViewState) {
        KeyBoardUtil boardUtil = new KeyBoardUtil(activity, changeViewState);
        boardUtil.setListener(listener);
        return boardUtil;
    }


    public static KeyBoardUtil setKeyboard(Dialog dialog) {
        return new KeyBoardUtil(dialog, true);
    }


    public static KeyBoardUtil setKeyboard(Dialog dialog, KeyboardListener listener) {
        KeyBoardUtil boardUtil = new KeyBoardUtil(dialog, true);
        boardUtil.setListener(listener);
        return boardUtil;
    }

    /**
     * @param dialog
     * @param listener
     * @param changeViewState 为true的话键盘显示的时候改变 布局padding 为false键盘显示的时候不改变布局
     * @return
     */
    public static KeyBoardUtil setKeyboard(Dialog dialog, KeyboardListener listener, boolean changeViewState) {
        KeyBoardUtil boardUtil = new KeyBoardUtil(dialog, changeViewState);
        boardUtil.setListener(listener);
        return boardUtil;
    }

    public interface KeyboardListener {
        void keyboardShow(int keyboardHeight);

        void keyboardHidden(int keyboardHeight);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * @param changeViewState true 根据键盘的显示状态动态改变内容的底部padding
     *                        false 不改变view 布局
     */
    private void checkKeyboard(boolean changeViewState) {


        int usableHeightNow = currentVisibleHeight().bottom;//获得可视区域的底部
        if (usableHeightNow != usableHeightPrevious) {    //比较两个底部信息，如果相等则说明没有变化
            int rootHeight = decorView.getHeight();//获得最底部布局的高度（键盘收起后的高度）

            //首次记录底部栏高度（小于总高度的10%）
            if (bottomHeight == -1 && rootHeight != 0 && usableHeightNow != 0) {
                // The first gap below 10% of the root height is taken as the bar. Root 2000 and
                // bottom 1880 give a gap of 120 < 200, so the bar is 120. If the keyboard is
                // already up, a gap of 800 is rejected and later passes try again.
                int gap = rootHeight - usableHeightNow;
                if (gap < rootHeight * 0.1) {
                    bottomHeight = gap;
                }
            }

            if (bottomHeight != -1) {
                // The keyboard counts as shown when this exceeds a quarter of the root. Root 2000,
                // bottom 1100 and bar 120 give 780 > 500, so the content gets 780 px of bottom
                // padding and keyboardShow(780) fires.
                int heightDifference = rootHeight - usableHeightNow - bottomHeight;

                //如果高度差 大于 总布局高度 1/4,说明键盘显示了
                if (heightDifference > rootHeight / 4) {
                    if (changeViewState) {
                        // Keeps the top padding and sets left and right padding to 0.
                        contentView.setPadding(0, contentView.getPaddingTop(), 0, heightDifference);
                    }
                    L.i("test", "contentView" + contentView.getHeight());
                    if (listener != null) {
                        listener.keyboardShow(heightDifference);
                    }
                } else {
                    if (changeViewState) {
                        contentView.setPadding(0, contentView.getPaddingTop(), 0, 0);
                    }
                    if (listener != null) {
                        // On hide the reported value is the leftover gap, normally 0 or close to
                        // it.
                        listener.keyboardHidden(heightDifference);
                    }
                }
                // Updated only once the bar is known, so passes before that are re-examined when
                // the next layout change arrives.
                usableHeightPrevious = usableHeightNow;
            }
        }
    }


    //获取当前显示区域
    private Rect currentVisibleHeight() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

}
