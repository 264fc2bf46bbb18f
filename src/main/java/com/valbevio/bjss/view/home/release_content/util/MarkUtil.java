/*
 * Lets the user pick tags in a bottom sheet and writes the picks back into the caller's tag list,
 * or rebuilds that list from a comma-separated string. showMarkDialog uses the "c" key of each map
 * in the full tag list as the checked flag: it resets every flag, checks those whose name is in
 * the current list, hands the full list to the chooser adapter, and on confirm replaces the
 * current list with the checked entries sorted by "sort". Both methods mutate the list the caller
 * passed and then notify the caller's adapter, so that list must be the one the adapter shows.
 */
package com.valbevio.bjss.view.home.release_content.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseChooseMark;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkUtil {
    /**
     * Requires list_mark to be non-null; a null or empty full list only shows a toast and opens
     * nothing.
     */
    public static void showMarkDialog(final Activity activity, final List list_totalMark, final List list_mark, final AdapterReleaseMark adapterReleaseMark) {
        if (list_totalMark == null || list_totalMark.size() == 0) {
            ToastUtil.showToast("标签数据获取失败,请稍后再试...");
            return;
        }
        if (list_totalMark != null) {
            for (int i = 0; i < list_totalMark.size(); i++) {
                Map mark = (Map) list_totalMark.get(i);
                // Clear every checked flag first so picks from an earlier opening do not survive,
                // since the same map objects are reused across openings.
                mark.put("c", false);
            }
        }
        // Counts current tags found by name in the full list and checks them; a name matching two
        // entries counts twice. Example: current tags A and B, where only A exists in the full
        // list, give markNum 1.
        int markNum = 0;
        for (int i = 0; i < list_mark.size(); i++) {
            Map mark = (Map) list_mark.get(i);
            String name =  "" + mark.get("name");
            for (int j = 0; j < list_totalMark.size(); j++) {
                Map totalMark = (Map) list_totalMark.get(j);
                String name_ = "" + totalMark.get("name");
                if (name_.equals(name)) {
                    markNum++;
                    totalMark.put("c", true);
                }
            }
        }
        final int finalNum = markNum;
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_release_mark, ScreenUtil.dp2dx(activity, 300), true, true, true, true,true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                //设置底部向上滑出的动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", ScreenUtil.dp2dx(activity, 300), 0);
                animator.setDuration(500);
                animator.start();

                RecyclerView dialog_release_mark_rv = view.findViewById(R.id.dialog_release_mark_rv);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                dialog_release_mark_rv.setLayoutManager(flexboxLayoutManager);

                final TextView dialog_release_mark_num = view.findViewById(R.id.dialog_release_mark_num);
                // Remaining slots are three minus the already matched count, so the example above
                // shows 2.
                dialog_release_mark_num.setText("可以选择" + (3 - finalNum) + "个标签");

                // The chooser adapter gets the same maps and the count view, so the confirm
                // handler below reads whatever "c" flags it changed.
                AdapterReleaseChooseMark adapterReleaseChooseMark = new AdapterReleaseChooseMark(activity, list_totalMark, dialog_release_mark_num);
                dialog_release_mark_rv.setAdapter(adapterReleaseChooseMark);
                BaseTextView dialog_release_mark_ok = view.findViewById(R.id.dialog_release_mark_ok);
                dialog_release_mark_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将选中的标签放到点位标签那里去
                        List listTmp = new ArrayList();
                        for (int i = 0; i < list_totalMark.size(); i++) {
                            Map mark = (Map) list_totalMark.get(i);
                            // Every entry has a "c" value here because all were reset above, so
                            // the unboxing cast does not meet null.
                            boolean ifChecked = (boolean) mark.get("c");
                            if (ifChecked) {
                                listTmp.add(mark);
                            }
                        }
                        // Clear and refill rather than reassign, so the caller's list object,
                        // which adapterReleaseMark displays, is the one that changes.
                        list_mark.clear();
                        list_mark.addAll(CopyUtil.copyList(listTmp));
                        //按照sort从小到大排
                        Collections.sort(list_mark, new Comparator<Map>() {
                            @Override
                            public int compare(Map m1, Map m2) {
                                int sort1 = Integer.parseInt("" + m1.get("sort"));
                                int sort2 = Integer.parseInt("" + m2.get("sort"));
                                return sort1 - sort2;
                            }
                        });
                        adapterReleaseMark.notifyDataSetChanged();
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                // Hides any soft keyboard that is open when the sheet is built.
                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down hides it; dismissing here closes the dialog as
                // well.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    //带逗号的字符串转标签
    public static void setMark(List list_mark, AdapterReleaseMark adapterReleaseMark, String markStrs) {
        // Empty input leaves the list untouched; any other input replaces its contents.
        if (StringUtil.isEmpty(markStrs)) {
            return;
        }
        if (list_mark == null) {
            list_mark = new ArrayList();
        }
        list_mark.clear();
        String[] markArr = markStrs.split(",");
        // split drops trailing empty strings, so input made only of commas, such as ",,", yields
        // no elements and leaves the list empty.
        if (markArr.length == 0) {
            adapterReleaseMark.notifyDataSetChanged();
            return;
        }
        // Each piece becomes a map holding only "name", with no "sort" or "c" key; pieces are not
        // trimmed, so "a, b" gives " b".
        for (int i = 0; i < markArr.length; i++) {
            Map mark = new HashMap();
            mark.put("name", markArr[i]);
            list_mark.add(mark);
        }
        adapterReleaseMark.notifyDataSetChanged();
    }
}
