/*
 * Two groups of static helpers. The first installs InputFilters on an EditText to drop space or
 * newline input and optionally cap its length. The second makes deep copies of nested Map and List
 * structures. Each setter calls setFilters, which replaces every filter the EditText had,
 * including one set by an earlier call here, so only the last setter used takes effect.
 */
package com.valbevio.bjss.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyUtil {
    public static void setEditTextInputSpace(EditText et) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops an insertion that is exactly one newline, or whose source equals a single
                // space, by returning an empty string. Returning null keeps any other insertion,
                // so pasted text with spaces inside it passes through.
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        et.setFilters(new InputFilter[]{filter});
    }

    public static void setEditTextInputNoNewline(EditText et) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        et.setFilters(new InputFilter[]{filter});
    }

    public static void setEditTextInputSpace(EditText et, int size) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so the space and newline check comes before the LengthFilter
        // caps the text at size characters.
        et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(size)});
    }

    public static void setEditTextInputNoNewline(EditText et, int size) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(size)});
    }

    public static void setEditTextInputMax(EditText et, int size) {
        // Caps length only; any space or newline filter set earlier is removed.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    public static void setEditTextInputSpaceMax(EditText et, int size) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(size)});
    }

    /**
     * Builds a new HashMap whatever the input map type, so sorted or insertion order is not kept.
     * Nested Lists and Maps are copied recursively, while every other value, arrays included, is
     * shared with the source. A null map throws NullPointerException at keySet.
     */
    public static Map copyMap(Map data) {
        Map map = new HashMap<>();
        for (Object key : data.keySet()) {
            Object o = data.get(key);
            if (o instanceof List) {
                map.put(key, copyList(((List) o)));
            } else if (o instanceof Map) {
                map.put(key, copyMap(((Map) o)));
            } else {
                map.put(key, o);
            }
        }
        return map;
    }

    public static List copyList(List data) {
        // Applies the same rule to elements as copyMap, into a new ArrayList.
        List list = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (o instanceof List) {
                list.add(copyList((List) o));
            } else if (o instanceof Map) {
                list.add(copyMap((Map) o));
            } else {
                list.add(o);
            }
        }
        return list;
    }
}
