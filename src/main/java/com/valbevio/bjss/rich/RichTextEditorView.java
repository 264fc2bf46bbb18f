/*
 * Drives a formatting toolbar for a bound edit text. Toolbar clicks flip the bold, italic, colour,
 * bullet and numbered-list flags and swap each button's icon, and the bold, italic and colour
 * changes are also reported to the RichInfoView passed to init. An InputFilter installed on the
 * bound field wraps inserted text in bold, italic or colour spans according to those flags, and
 * enterFilter can make one insertion skip that styling. An editor-action listener appends the next
 * bullet or number at the end of the text when Done, Send or Enter arrives in list mode. Call
 * init, then bindEditText, and unBindEditText to restore the field's own filters.
 */
package com.valbevio.bjss.rich;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.span.HorizontalAlignTextSpan;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.widget.BaseEditText;

public class RichTextEditorView extends RelativeLayout implements View.OnClickListener {
    private Activity activity;
    private BaseEditText editText;
    private RichInfoView richInfoView;

    /**
     * Number written by the next numbered-list insertion. setNumStyle resets it to 1 whenever
     * numbered mode turns on, and each insertion raises it by one.
     */
    private int index = 1;

    private RelativeLayout activity_richtext_editor_bold;
    private TextView activity_richtext_editor_bold_icon;
    private RelativeLayout activity_richtext_editor_italic;
    private TextView activity_richtext_editor_italic_icon;
    private RelativeLayout activity_richtext_editor_color;
    private TextView activity_richtext_editor_color_icon;
    private RelativeLayout activity_richtext_editor_point;
    private TextView activity_richtext_editor_point_icon;
    private RelativeLayout activity_richtext_editor_num;
    private TextView activity_richtext_editor_num_icon;
    private RelativeLayout activity_richtext_editor_divide_line;

    /**
     * When true, the input filter styles inserted text with the current flags. When it is false
     * and a style flag is on, the next insertion passes unstyled and the filter sets it back to
     * true. When it is false and no style flag is on, the filter returns early and leaves it
     * false.
     */
    private boolean enterFilter = true;

    private boolean bold = false;
    private boolean italic = false;
    private boolean colored = false;
    private boolean pointed = false;
    private boolean numed = false;
    private Editable result = null;

    private boolean boldCopy = false;
    private boolean italicCopy = false;
    private boolean coloredCopy = false;
    private boolean pointedCopy = false;
    private boolean numedCopy = false;
    /**
     * Saved by resetStatus so that restoreStatus can put enterFilter back.
     */
    private boolean enterFilterCopy = false;

    /**
     * Copy of the edit text's filters, taken by bindEditText before this view adds its own filter,
     * so that unBindEditText can remove that filter again.
     */
    private InputFilter[] filters;

    public RichTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichTextEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Must run before any click arrives, since onClick and the icon setters use the views found
     * here and the RichInfoView stored here.
     */
    public void init(Activity activity, RichInfoView richInfoView) {
        this.activity = activity;
        this.richInfoView = richInfoView;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_richtext_editor, null);

        activity_richtext_editor_bold = view.findViewById(R.id.activity_richtext_editor_bold);
        activity_richtext_editor_italic = view.findViewById(R.id.activity_richtext_editor_italic);
        activity_richtext_editor_color = view.findViewById(R.id.activity_richtext_editor_color);
        activity_richtext_editor_point = view.findViewById(R.id.activity_richtext_editor_point);
        activity_richtext_editor_num = view.findViewById(R.id.activity_richtext_editor_num);
        activity_richtext_editor_divide_line = view.findViewById(R.id.activity_richtext_editor_divide_line);
        activity_richtext_editor_bold_icon = view.findViewById(R.id.activity_richtext_editor_bold_icon);
        activity_richtext_editor_italic_icon = view.findViewById(R.id.activity_richtext_editor_italic_icon);
        activity_richtext_editor_color_icon = view.findViewById(R.id.activity_richtext_editor_color_icon);
        activity_richtext_editor_point_icon = view.findViewById(R.id.activity_richtext_editor_point_icon);
        activity_richtext_editor_num_icon = view.findViewById(R.id.activity_richtext_editor_num_icon);

        activity_richtext_editor_bold.setOnClickListener(this);
        activity_richtext_editor_italic.setOnClickListener(this);
        activity_richtext_editor_color.setOnClickListener(this);
        activity_richtext_editor_point.setOnClickListener(this);
        activity_richtext_editor_num.setOnClickListener(this);
        activity_richtext_editor_divide_line.setOnClickListener(this);

        // Does nothing while no edit text is bound. bindEditText calls it again to install the
        // filter and the listener.
        handleInput();

        addView(view);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_richtext_editor_bold://加粗
                bold = !bold;
                setBoldStyle();
                richInfoView.onBoldClick(bold);
                break;
            case R.id.activity_richtext_editor_italic://倾斜
                italic = !italic;
                setItalicStyle();
                richInfoView.onItalicClick(italic);
                break;
            case R.id.activity_richtext_editor_color:
                colored = !colored;
                setColorStyle();
                richInfoView.onColoredClick(colored);
                break;
            case R.id.activity_richtext_editor_point:
                // Bullet and numbered modes exclude each other, so numbered mode is cleared and
                // its icon reset before bullet mode toggles.
                numed = false;
                setNumStyle();
                pointed = !pointed;
                setPointStyle();
                if (pointed) {
                    if (editText != null) {
                        // The bullet marker is appended at the end of the text, not at the cursor,
                        // and only when bullet mode turns on.
                        editText.getText().insert(editText.getText().length(), "\n•   ");
                    }
                }
                break;
            case R.id.activity_richtext_editor_num:
                pointed = false;
                setPointStyle();
                numed = !numed;
                // Turning numbered mode on makes setNumStyle reset index to 1, so the first marker
                // is "\n1. " and index then becomes 2.
                setNumStyle();
                if (numed) {
                    if (editText != null) {
                        editText.getText().insert(editText.getText().length(), "\n" + index + ". ");
                        index++;
                    }
                }
                break;
            case R.id.activity_richtext_editor_divide_line:
                richInfoView.addDivideLine();
                break;
        }
    }

    /**
     * Saves enterFilter and clears it, so the next insertion made while a style flag is on passes
     * unstyled. restoreStatus then puts back the saved value, not any value the filter may have
     * set in between.
     */
    public void resetStatus() {
        enterFilterCopy = enterFilter;
        enterFilter = false;
    }

    public void restoreStatus() {
        enterFilter = enterFilterCopy;
    }

    private void addDivideLine() {
        if (editText == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 屏幕宽度（像素）
        int screenHeight = dm.heightPixels; // 屏幕高度（像素）
        float density = dm.density; // 屏幕密度

        // Cleared so that the input filter does not put bold, italic or colour spans on the
        // divider.
        enterFilter = false;
        Editable editable = editText.getText();
        SpannableString spannableString = new SpannableString("\n- - - - - - - - - - - - - - - - - - - -\n");
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.linegray)),
                0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span covers the whole divider, and its width is the screen width minus 30 dp. For
        // example, 1080 px at density 3 gives 1080 - 90 = 990 px.
        spannableString.setSpan(new HorizontalAlignTextSpan((int) editText.getTextSize(), (int) ((screenWidth - 30 * density))),
                0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Unlike the list markers, the divider is inserted at the cursor position.
        editable.insert(editText.getSelectionStart(), spannableString);

    }

    /**
     * Builds the styling filter and the Enter/Done listener for the edit text that is currently
     * bound.
     */
    private void handleInput() {
        if (editText == null) return;
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // With the skip not requested and no style flag on, the text is passed through
                // untouched.
                if (!enterFilter && !bold && !italic && !colored) return charSequence;
                SpannableString spannableString = new SpannableString(charSequence);

                // Each span covers the whole inserted chunk, from 0 to its length, and new span
                // objects are created on every call.
                if (enterFilter) {
                    StyleSpan boldSpan = new SpanUtil().getStyleSpan(1);
                    StyleSpan italicSpan = new SpanUtil().getStyleSpan(2);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.cheng));
                    if (bold) {
                        spannableString.setSpan(boldSpan, 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.removeSpan(boldSpan);
                    }
                    if (italic) {
                        spannableString.setSpan(italicSpan, 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.removeSpan(italicSpan);
                    }
                    if (colored) {
                        spannableString.setSpan(colorSpan, 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.removeSpan(colorSpan);
                    }
                }
                // Re-arms styling after an insertion that skipped it.
                enterFilter = true;
                return spannableString;
            }
        };

        editText.addEditTextFilters(inputFilter);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles Done, Send, or a hardware Enter key-down. Any other action goes straight
                // to returning true.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    Editable editable = editText.getText();
                    if (pointed) editable.insert(editable.length(), "\n•   ");
                    if (numed) {
                        editable.insert(editable.length(), "\n" + index + ". ");
                        index++;
                    }
                    // In list mode the marker is appended and true is returned, consuming the
                    // action. With list mode off, non-blank text returns false, letting default
                    // handling run, and blank text returns true. For example, numbered mode with
                    // index 3 appends "\n3. " and leaves index at 4.
                    if (numed || pointed || editable.toString().trim().length() > 0) return pointed || numed;
                }
                return true;
            }
        });
    }

    public boolean getIsLine() {
        return numed;
    }

    /**
     * Appends the next number at the end of the text when numbered mode is on. It needs a bound
     * edit text.
     */
    public void setIsLine() {
        Editable editable = editText.getText();
        if (numed) {
            editable.insert(editable.length(), "\n" + index + ". ");
            index++;
        }
    }

    private void setBoldStyle() {
        if (bold) {
            activity_richtext_editor_bold_icon.setBackgroundResource(R.mipmap.jiacuxuanzhong7_29);
        } else {
            activity_richtext_editor_bold_icon.setBackgroundResource(R.mipmap.jiacu7_29);
        }
    }

    private void setItalicStyle() {
        if (italic) {
            activity_richtext_editor_italic_icon.setBackgroundResource(R.mipmap.qingxiexuanzhong7_29);
        } else {
            activity_richtext_editor_italic_icon.setBackgroundResource(R.mipmap.qingxie7_29);
        }
    }

    private void setColorStyle() {
        if (colored) {
            activity_richtext_editor_color_icon.setBackgroundResource(R.mipmap.zitiyansexuanzhong7_29);
        } else {
            activity_richtext_editor_color_icon.setBackgroundResource(R.mipmap.zitiyanse7_29);
        }
    }

    private void setPointStyle() {
        if (pointed) {
            activity_richtext_editor_point_icon.setBackgroundResource(R.mipmap.dianduanluoxuanzhong7_29);
        } else {
            activity_richtext_editor_point_icon.setBackgroundResource(R.mipmap.dianduanluo7_29);
        }
    }

    private void setNumStyle() {
        if (numed) {
            // Turning numbered mode on restarts the count, so each new numbered list begins from
            // 1.
            index = 1;
            activity_richtext_editor_num_icon.setBackgroundResource(R.mipmap.shuziduanluoxuanzhong7_29);
        } else {
            activity_richtext_editor_num_icon.setBackgroundResource(R.mipmap.shuziduanluo7_29);
        }
    }

    /**
     * Returns the bound field's live Editable and also keeps it in result. It fails when nothing
     * is bound.
     */
    public Editable getResult() {
        this.result = editText.getText();
        return this.result;
    }

    public BaseEditText getEditText() {
        return editText;
    }

    public void bindEditText(BaseEditText editText) {
        this.editText = editText;
        // The filters are cloned before handleInput adds the styling filter, so the copy holds
        // only the field's own filters.
        this.filters = editText.getFilters().clone();
        handleInput();
    }

    public void unBindEditText() {
        // Putting back the snapshot drops the styling filter added in bindEditText. It needs a
        // bound edit text.
        this.editText.setFilters(filters);
        // The Enter/Done handler reads the bound field, so it goes with the binding.
        this.editText.setOnEditorActionListener(null);
        this.editText = null;
    }

    public boolean isEnterFilter() {
        return enterFilter;
    }

    public void setEnterFilter(boolean enterFilter) {
        this.enterFilter = enterFilter;
    }
}
