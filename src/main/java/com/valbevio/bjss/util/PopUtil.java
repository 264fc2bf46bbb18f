/*
 * Shows PopupWindows inflated from a layout, either below an anchor view or at a gravity position
 * in a parent, and keeps the current window in one field. Each show method works as a toggle: when
 * a window exists it is dismissed and null is returned. The dismiss listener then clears the
 * field, so the next call shows again. The anchored variants post a padding adjustment that pushes
 * content below the anchor. Dimming sets the activity window's alpha to 0.5 until dismissal, and
 * callers get the inflated root through OnGetPopViewListener before the window is shown.
 */
package com.valbevio.bjss.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valbevio.bjss.R;

/**
 * PopupWindow弹窗工具
 * 已有弹窗时再次调用show方法会关闭当前弹窗并返回null
 */
public class PopUtil {

    /**
     * Set when a window is created and reset to null by its dismiss listener; the show methods use
     * it to choose between showing and closing.
     */
    private PopupWindow  mPopWindow;//弹窗

    /**
     * 显示弹窗
     *@param brotherView 相对位置
     *@param activity    宿主
     *@param layoutId    布局id
     *@param xOffset     相对x宽度偏移量
     *@param yOffset     相对y宽度偏移量
     */
    public PopupWindow showAsDropDown(Activity activity, int layoutId, View brotherView, int xOffset, int yOffset, OnGetPopViewListener onGetPopViewListener) {
        // Delegates with dimming enabled.
        return showAsDropDown(activity,layoutId,brotherView,true,xOffset,yOffset,onGetPopViewListener);
    }


    /**
     * 显示弹窗
     *@param enableShadow 是否使背景变暗
     */
    public PopupWindow showAsDropDown(Activity activity, int layoutId, View brotherView, boolean enableShadow, int xOffset, int yOffset, OnGetPopViewListener onGetPopViewListener) {
        if (mPopWindow != null ) {
            mPopWindow.dismiss();
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        // MATCH_PARENT in both directions with a transparent background lets the window cover the
        // area below the anchor; it is created non-focusable, so the back key stays with the
        // activity.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        mPopWindow.setContentView(view);
        if (onGetPopViewListener != null) onGetPopViewListener.onGetPopView(view);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景
        mPopWindow.showAsDropDown(brotherView, xOffset, yOffset);
        //显示后根据brotherView的位置调整顶部padding，让内容出现在brotherView下方
        view.post(new Runnable() {
            @Override
            public void run() {
                brotherView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location  = new int[2];//基准位置
                        view.getLocationOnScreen(location);//局部获取位置
                        // location[0] is the horizontal and location[1] the vertical coordinate,
                        // so pX holds the content's top edge and by holds the anchor's top edge.
                        int pY = location[0];
                        int pX = location[1];

                        int[] location_b        = new int[2];
                        brotherView.getLocationOnScreen(location_b);
                        int bx = location_b[0];
                        int by = location_b[1];
                        int bHight = brotherView.getHeight();

                        // Both branches add anchor top minus content top plus anchor height, so
                        // content that begins above the anchor's bottom starts at that bottom:
                        // content at 200 with an anchor at 300 and height 50 adds 150, content at
                        // 320 adds 30, and content at 350 adds nothing. The amount is added to any
                        // padding already set.
                        if(pX <= by){
                            view.setPadding(view.getPaddingLeft(),view.getPaddingTop()+(by-pX)+bHight,view.getPaddingRight(),view.getPaddingBottom());
                        }else if((pX-by)<bHight){
                            view.setPadding(view.getPaddingLeft(),view.getPaddingTop()+(by-pX)+bHight,view.getPaddingRight(),view.getPaddingBottom());
                        }
                    }
                });

            }
        });




        if (enableShadow) {//是否添加阴影
            // Dimming changes the whole activity window, not the popup; the dismiss listener sets
            // alpha back to 1.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (enableShadow) {//是否恢复阴影
                    WindowManager.LayoutParams finalLp = activity.getWindow().getAttributes();
                    finalLp.alpha = 1f;
                    activity.getWindow().setAttributes(finalLp);
                }
                // Clearing the field here lets the next show call open a new window instead of
                // closing one.
                mPopWindow = null;
            }
        });
        return mPopWindow;
    }


    /**
     * 显示弹窗,点击、触碰或返回键时关闭
     * @param brotherView 相对位置
     * @param activity    宿主
     * @param layoutId    布局id
     * @param xOffset     相对x宽度偏移量
     * @param yOffset     相对y宽度偏移量
     */
    public PopupWindow showAsDropDownClose(Activity activity, int layoutId, View brotherView,boolean enableShadow, int xOffset, int yOffset, OnGetPopViewListener onGetPopViewListener) {
        if (mPopWindow != null ) {
            mPopWindow.dismiss();
            return null;
        }
        View contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        //设置contentView可获取焦点，以便接收返回键
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        //点击空白处也可以关闭popuwindow的显示
        Bitmap     bitmap                        = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_lightgray_cor5);
        BitmapDrawable drawable                      = new BitmapDrawable(activity.getResources(), bitmap);

        mPopWindow.setBackgroundDrawable(drawable);
        mPopWindow.setContentView(contentView);
        if (onGetPopViewListener != null) onGetPopViewListener.onGetPopView(contentView);
        mPopWindow.showAsDropDown(brotherView, xOffset, yOffset);
        // Focus and outside touch are set after showing, and update() applies them to the window
        // already on screen.
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();


        //监听返回键,然后关闭popuwindow
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the activity does not handle it as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        //监听触碰,然后关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the content closes the window; returning false leaves the event to
                // the view's normal handling.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                return false;
            }
        });

        //显示后根据brotherView的位置调整顶部padding，让内容出现在brotherView下方
        contentView.post(new Runnable() {
            @Override
            public void run() {
                brotherView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location  = new int[2];//基准位置
                        contentView.getLocationOnScreen(location);//局部获取位置
                        int pY = location[0];
                        int pX = location[1];

                        int[] location_b        = new int[2];
                        brotherView.getLocationOnScreen(location_b);
                        int bx = location_b[0];
                        int by = location_b[1];
                        int bHight = brotherView.getHeight();

                        if(pX <= by){
                            contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop()+(by-pX)+bHight,contentView.getPaddingRight(),contentView.getPaddingBottom());
                        }else if((pX-by)<bHight){
                            contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop()+(by-pX)+bHight,contentView.getPaddingRight(),contentView.getPaddingBottom());
                        }
                    }
                });

            }
        });




        if (enableShadow) {//是否添加阴影
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
        }
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (enableShadow) {//是否恢复阴影
                    WindowManager.LayoutParams finalLp = activity.getWindow().getAttributes();
                    finalLp.alpha = 1f;
                    activity.getWindow().setAttributes(finalLp);
                }
                mPopWindow = null;
            }
        });


        return mPopWindow;
    }


    /**
     *显示弹窗
     *@param activity     弹窗宿主
     *@param layoutId     布局id
     *@param parent       父亲视图
     *@param corner       位置
     *@param xOffset      左右偏移 px
     *@param yOffset      上下偏移 px
     *@param listenView   监听视图
     */
    public PopupWindow showAtLocation(Activity activity, int layoutId, View parent, int corner, int xOffset, int yOffset, OnGetPopViewListener listenView) {
        if (mPopWindow != null ) {
            mPopWindow.dismiss();
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        // WRAP_CONTENT height lets the window take the layout's own height at the given gravity
        // position.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        mPopWindow.setContentView(view);
        if (listenView != null) listenView.onGetPopView(view);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        mPopWindow.showAtLocation(parent,corner,xOffset,yOffset);

        //阴影
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        //恢复阴影
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                mPopWindow = null;
            }
        });
        return mPopWindow;
    }




    /**
     * Called once per successful show with the inflated root view, before the window is displayed.
     */
    public interface OnGetPopViewListener {
        /**
         * 获取到pop的视图
         *@param view pop的顶部父布局视图
         */
        void onGetPopView(View view);
    }


    /**
     * @return 弹窗
     */
    public PopupWindow getmPopWindow() {
        // Returns the open window, or null when none is open.
        return mPopWindow;
    }









}
