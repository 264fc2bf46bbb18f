/*
 * An AppCompatEditText that calls BaseTextView.applyTypeface when constructed. It can restrict
 * edits with a regex filter, set the keyboard action to search, and switch editing on or off. Each
 * setPattern call swaps out its previous regex filter while keeping every other filter, and the
 * new one is appended last.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.valbevio.bjss.base.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 全局输入框：App字体；可按正则限制输入(setPattern)；键盘回车键显示为搜索；可切换是否可编辑
 */
public class BaseEditText extends AppCompatEditText {

    /**
     * The regex filter currently installed, kept so that the next setPattern call can remove it by
     * identity.
     */
    private InputFilter patternFilter;

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        BaseTextView.applyTypeface(this, context);
    }

    /**
     * Only an edit whose resulting whole text matches regex is accepted (an emptied field is
     * always accepted). A refused edit shows tips as a toast when showTips is true.
     */
    public void setPattern(final String regex, final String tips, final boolean showTips) {
        // An invalid regex throws PatternSyntaxException here, before any filter is changed.
        final Pattern pattern = Pattern.compile(regex);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit. For example, typing "a" at the
                // end of "12" gives "12a", which the regex \d* refuses.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.length() == 0 || pattern.matcher(result).matches()) {
                    return null;
                }
                if (showTips && tips != null) {
                    ToastUtil.showToast(tips);
                }
                // 拒绝本次输入，保留原内容
                return dest.subSequence(dstart, dend);
            }
        };
        // 再次设置时替换上一次的规则，其他过滤器(如最大长度)保留
        List<InputFilter> others = new ArrayList<>();
        for (InputFilter f : getFilters()) {
            // Filters are compared by reference, so only the exact filter installed by the last
            // setPattern call is dropped.
            if (f != patternFilter) others.add(f);
        }
        patternFilter = filter;
        addEditTextFilters(filter, others.toArray(new InputFilter[0]));
    }

    /**
     * Adds a filter after the ones already set (maxLength, setPattern ...).
     */
    public void addEditTextFilters(InputFilter filter) {
        addEditTextFilters(filter, getFilters());
    }

    private void addEditTextFilters(InputFilter filter, InputFilter[] filters) {
        // The copy is one slot longer, and the new filter goes in that last slot.
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = filter;
        setFilters(newFilters);
    }

    /**
     * 单行输入，软键盘回车键为“搜索”(IME_ACTION_SEARCH)
     */
    public void showSearchOnKeyboard() {
        setSingleLine(true);
        // The input type is set only when no input class is set, so an existing number or phone
        // class is kept.
        if ((getInputType() & InputType.TYPE_MASK_CLASS) == 0) {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * false: 不能获得焦点、不能输入；true: 恢复可编辑
     */
    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
        setLongClickable(editable);
        if (!editable) {
            // Focus is dropped only when turning editing off, so a field already in focus stops
            // taking input.
            clearFocus();
        }
    }
}
