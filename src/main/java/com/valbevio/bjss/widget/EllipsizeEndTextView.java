/*
 * Shows text through an EllipsizeTexHelper that does the truncation in place of TextView's own
 * ellipsize. Each setText overload loads the helper with the full text, ellipsis text, color type
 * and click listener, sets the full text, then asks the helper to trim it. onLayout asks again
 * after every layout pass.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * 展开收缩文本视图
 */
public class EllipsizeEndTextView extends JustifyTextView {

    public static final String key = "expand";

    public EllipsizeEndTextView(Context context) {
        this(context, null);
        init();
    }

    public EllipsizeEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizeEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Created in init, so every constructor must reach init before onLayout or setText can use the
     * helper.
     */
    private EllipsizeTexHelper mTexHelper;

    private void init(){
        mTexHelper = new EllipsizeTexHelper(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the base class lays out, so the helper works on the view's current layout.
        mTexHelper.autoText();
    }

    //重新附加到窗口时切换enabled状态以刷新显示
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setEnabled(false);
        setEnabled(true);
    }

    public void setText(Map paramEntryMap,int currentTextPosition,RecyclerView.Adapter adapter, final CharSequence originalText, final CharSequence ellipsisText, int eType){
        // Same as the full overload, with no click listener.
        setText(paramEntryMap,currentTextPosition,adapter,originalText, ellipsisText, eType,null);
    }

    public void setText(Map paramEntryMap,
                        int currentTextPosition,
                        RecyclerView.Adapter adapter,
                        final CharSequence originalText, final CharSequence ellipsisText,
                        int eType, EllipsizeTexHelper.OnEllipsizeClickListener onClickListener){
        // Every helper setting is applied before setText and autoText, so the trimming uses this
        // call's values rather than those left from an earlier call.
        mTexHelper.setEllipsis(ellipsisText);
        mTexHelper.setOriginalText(originalText);
        mTexHelper.setMap(paramEntryMap);
        mTexHelper.setAdapter(adapter);
        mTexHelper.setPosi(currentTextPosition);
        mTexHelper.setEllipsizeColor(eType);
        mTexHelper.setOnEllipsizeClickListener(onClickListener);
        setEllipsize(null);//省略由mTexHelper处理
        setText(originalText);
        mTexHelper.autoText();
    }

    public void autoText() {
        mTexHelper.autoText();
    }

    /**
     * Unlike the list overload, this one leaves the helper's map, adapter and position as they
     * were.
     */
    public void setText(final CharSequence originalText,final CharSequence ellipsisText,
                        int eType,EllipsizeTexHelper.OnEllipsizeClickListener onClickListener){
        mTexHelper.setEllipsis(ellipsisText);
        mTexHelper.setOriginalText(originalText);
        mTexHelper.setEllipsizeColor(eType);
        mTexHelper.setOnEllipsizeClickListener(onClickListener);
        setEllipsize(null);//省略由mTexHelper处理
        setText(originalText);
        mTexHelper.autoText();
    }
}
