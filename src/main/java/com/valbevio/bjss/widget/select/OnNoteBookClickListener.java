/*
 * Callback receiving the selected text when the quote action is chosen.
 */
package com.valbevio.bjss.widget.select;

/**
 * 选中文字后点“引用”，参数为选中的文字
 */
public interface OnNoteBookClickListener {
    void onTextSelect(CharSequence text);
}
