/*
 * Static helpers for the publishing screens. They show one-time guideline tips, a bottom-sheet tag
 * picker, link dialogs that put clickable link spans into an EditText, a server check that can
 * block publishing, a homepage-visibility sheet and an originality notice. They also add
 * drag-reordering and image and video extraction for a media list. The class keeps no state of its
 * own: first-run flags persist through SPUtil, and the tag picker and media helpers change the
 * Lists and Maps the caller passes in, so callers see results through their own references. Each
 * dialog method returns at once and reports back through click handlers, adapter notifications or
 * PushHomepageListener.
 */
package com.valbevio.bjss.view.home.release_content.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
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
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.rich.RichTextEditorView;
import com.valbevio.bjss.span.XClickableSpan;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds only static methods; each call builds its own dialogs and listeners, so nothing carries
 * over between calls except the flags stored through SPUtil.
 */
public class ReleaseUtil {
    public static void showReleaseTips(Activity activity, int type) {
        // All three flags are read up front and default to true, so a fresh install shows each tip
        // once per type. Only the flag matching type decides here; a stored false returns before
        // any dialog is built.
        boolean isFirstXunsi = SPUtil.getInstance(activity).getValue("isFirstXunsi", true);
        boolean isFirstLunTi = SPUtil.getInstance(activity).getValue("isFirstLunTi", true);
        boolean isFirstXueFu = SPUtil.getInstance(activity).getValue("isFirstXueFu", true);
        if (type == 0) {
            if (!isFirstXunsi) {
                return;
            }
        }
        if (type == 1) {
            if (!isFirstLunTi) {
                return;
            }
        }
        if (type == 2) {
            if (!isFirstXueFu) {
                return;
            }
        }
        // The text is picked by type inside the view callback. The matching first-run flag is
        // cleared only in the OK handler, so the tip keeps appearing on later calls until OK is
        // tapped.
        DiyDialog.show((FragmentActivity) activity, R.layout.dialog_tips, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView contentTv = view.findViewById(R.id.dialog_tips_content);
                switch (type) {
                    case 0:
                        contentTv.setText("必加思索鼓励原创性的所思所想，也鼓励对实时热点进行分析并记录，寻思以温馨思考、日常见闻为主，您也可以发布喜爱的书评、影评。\n\n" +
                                "温馨提示：请勿发表极端激烈言论、请勿发表人身攻击言论、请勿盗用他人内容哦。");
                        break;
                    case 1:
                        // Only the type 1 text goes through ToDBC. That turns its full-width comma
                        // and colon into ASCII ',' and ':', while 、 and 。 lie outside the
                        // converted range and stay as they are.
                        contentTv.setText(ToDBC("欢迎您在论道发布论题，双方辩论用于有明确对立观点的辩论，共同讨论用于探讨一些问题的解决办法。\n\n" +
                                "温馨提示：请勿发表极端激烈言论、请勿发表人身攻击言论、请勿盗用他人内容哦。"));
                        break;
                    case 2:
                        contentTv.setText("必加思索鼓励原创性的、完整的原创文章；" +
                                "引经据典彰显才华横溢，真知灼见更显学识。您可以发表观影的感想、读书的思考、以及日常的写作练习。\n" +
                                "\n" +
                                "温馨提示：请勿发表极端激烈言论、请勿发表人身攻击言论、请勿盗用他人文章哦。");
                        break;
                }
                BaseTextView okTv = view.findViewById(R.id.dialog_tips_ok);
                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        switch (type) {
                            case 0:
                                SPUtil.getInstance(activity).setValue("isFirstXunsi", false);
                                break;
                            case 1:
                                SPUtil.getInstance(activity).setValue("isFirstLunTi", false);
                                break;
                            case 2:
                                SPUtil.getInstance(activity).setValue("isFirstXueFu", false);
                                break;
                        }
                    }
                });

            }
        }, false);
    }

    /**
     * 全角转换为半角
     */
    public static String ToDBC(String input) {
        // Works on a char array so each char can be rewritten in place. Input must be non-null; an
        // empty string comes back empty.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, which becomes an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // 65281 to 65374 (U+FF01 to U+FF5E) are the full-width forms of printable ASCII, and
            // subtracting 65248 shifts each to its ASCII code. For example, full-width A at 65313
            // becomes 65 'A' and the full-width comma 65292 becomes 44 ','. Chars outside this
            // range pass through unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * Opens a tag picker over list_totalMark, whose entries are Maps with at least "name" and
     * "sort"; the method adds a Boolean "c" selection flag to every entry. On OK, list_mark is
     * refilled with copies of the flagged entries, sorted, and adapterReleaseMark is notified. The
     * caller's own list and adapter are therefore updated in place.
     */
    public static void showMarkDialog(Activity activity, final List list_totalMark, final List list_mark, final AdapterReleaseMark adapterReleaseMark) {
        // A null or empty catalogue cannot be shown, so the user gets a toast and no sheet opens.
        if (list_totalMark == null || list_totalMark.size() == 0) {
            ToastUtil.showToast("标签数据获取失败,请稍后再试...");
            return;
        }

        // Resets every flag first so selections from an earlier opening do not carry over. This
        // also guarantees every entry has "c", which the unboxing cast in the OK handler relies
        // on.
        if (list_totalMark != null) {
            for (int i = 0; i < list_totalMark.size(); i++) {
                ((Map) list_totalMark.get(i)).put("c", false);
            }
        }

        // Flags catalogue entries whose "name" matches an already chosen tag, comparing string
        // forms. markCount counts matches, so a name present twice in the catalogue counts twice;
        // two chosen tags that each match once give 2.
        int markCount = 0;
        for (int i = 0; i < list_mark.size(); i++) {
            String c = "" + ((Map) list_mark.get(i)).get("name");
            for (int j = 0; j < list_totalMark.size(); j++) {
                Map mapTemp = (Map) list_totalMark.get(j);
                String mName = "" + mapTemp.get("name");
                if (mName.equals(c)) {
                    markCount++;
                    mapTemp.put("c", true);
                }
            }
        }

        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // 300 dp in pixels, used both as the sheet height and as the start offset of the slide-in
        // animation.
        final int height = ScreenUtil.dp2dx(activity, 300);
        final int finalCount = markCount;
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_release_mark,
                height,
                true, true,
                true,
                true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGetView(View view) {
                        // Slides the content from one sheet-height below up to its resting place
                        // over 500 ms.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{height, 0});
                        objectAnimator.setDuration(500);
                        objectAnimator.start();


                        RecyclerView recyclerView = view.findViewById(R.id.dialog_release_mark_rv);
                        // Tags flow in rows that wrap, with each row's items spread across the
                        // full width.
                        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
                        manager.setFlexWrap(FlexWrap.WRAP);
                        manager.setFlexDirection(FlexDirection.ROW);
                        manager.setJustifyContent(JustifyContent.SPACE_BETWEEN);//水平分散
                        manager.setAlignItems(AlignItems.STRETCH);
                        recyclerView.setLayoutManager(manager);


                        TextView canChoose = view.findViewById(R.id.dialog_release_mark_num);
                        // Shows the remaining quota against a limit of 3: with finalCount 2 this
                        // reads 可以选择1个标签. The same TextView is also handed to the adapter below.
                        canChoose.setText("可以选择" + (3 - finalCount) + "个标签");

                        recyclerView.setAdapter(new AdapterReleaseChooseMark(activity, list_totalMark, canChoose));


                        BaseTextView okTv = view.findViewById(R.id.dialog_release_mark_ok);
                        okTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Gathers the entries whose "c" flag is true, in catalogue order.
                                List list_MarkTemp = new ArrayList();
                                //涉及到深拷贝 浅拷贝问题
                                for (int i = 0; i < list_totalMark.size(); i++) {
                                    Map map = (Map) list_totalMark.get(i);
                                    boolean isC = (boolean) map.get("c");
                                    if (isC) {
                                        list_MarkTemp.add(map);
                                    }
                                }

                                // clear plus addAll keeps the caller's list instance, so
                                // references to list_mark held elsewhere see the new contents.
                                list_mark.clear();
                                list_mark.addAll(CopyUtil.copyList(list_MarkTemp));
                                // Orders chosen tags by integer "sort" ascending, so sorts 5, 2, 9
                                // become 2, 5, 9. A missing or non-numeric "sort" makes parseInt
                                // throw NumberFormatException.
                                Collections.sort(list_mark, new Comparator<Map>() {
                                    @Override
                                    public int compare(Map o1, Map o2) {
                                        int sort1 = Integer.parseInt("" + (o1).get("sort"));
                                        int sort2 = Integer.parseInt("" + (o2).get("sort"));
                                        return sort1 - sort2;
                                    }
                                });


                                // Notifies only after sorting so the chosen-tag list redraws in
                                // final order, then closes the sheet.
                                adapterReleaseMark.notifyDataSetChanged();
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        // Keeps the soft keyboard hidden while the sheet is up.
                        new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                    }

                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully down reaches STATE_HIDDEN; dismissing the
                        // helper there closes the dialog as well.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
    }

    /**
     * 询思 添加链接dialog
     */
    public static void showLinkDialog(Activity activity, String linkStr, String textStr, EditText editText) {
        // Focuses the target EditText before the dialog opens; the OK handler later reads this
        // EditText's selection start to place the link.
        editText.requestFocus();
        DiyDialog.show((FragmentActivity) activity, R.layout.dialog_xunsi_addlink, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText linket = view.findViewById(R.id.dialog_xunsi_addlink_linket);
                BaseEditText textet = view.findViewById(R.id.dialog_xunsi_addlink_textet);
                CopyUtil.setEditTextInputSpace(textet, 18);
                // Non-null linkStr and textStr pre-fill the two fields; null leaves them blank.
                if (linkStr != null) {
                    linket.setText(linkStr);
                }

                if (textStr != null) {
                    textet.setText(textStr);
                }

                CopyUtil.setEditTextInputSpace(linket);

                BaseTextView cancelTv = view.findViewById(R.id.dialog_xunsi_addlink_cancle);
                BaseTextView okTv = view.findViewById(R.id.dialog_xunsi_addlink_ok);

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local linkStr shadows the parameter, so the span and its toast use
                        // what the user typed, not the pre-filled value.
                        String linkStr = linket.getText().toString();
                        // Pads the label with one space on each side, and the spans below cover
                        // the whole padded string. For example, label abc becomes " abc " of
                        // length 5 with spans over 0 to 5.
                        String text = " " + textet.getText().toString() + " ";
                        if (StringUtil.isEmpty(text)) {
                            text = " 链接 ";
                        }

                        // An empty address stops with a toast and leaves the dialog open for
                        // correction.
                        if (linkStr.equals("")) {
                            ToastUtil.showToast("链接地址不可以为空");
                            return;
                        }

                        // The replacement span gets the blue color, a data map tagged type 100
                        // with the url, and the link icon. The other overload builds the same
                        // span.
                        XReplacementSpan xReplacementSpan = new XReplacementSpan(editText, activity.getResources().getColor(R.color.blue));
                        Map data = new HashMap();
                        data.put("type", 100);
                        data.put("url", linkStr);
                        xReplacementSpan.setData(data);
                        //drawable 设置
                        xReplacementSpan.setImgRes(R.mipmap.lianjie7_30);

                        //ClickableSpan 设置
                        XClickableSpan xClickableSpan = new XClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                super.onClick(widget);
                                // Tapping the inserted link runs the base handling and then only
                                // shows its address in a toast.
                                ToastUtil.showToast(linkStr);
                            }
                        };

                        //构建span
                        SpannableString spannableString = new SpannableString(text);
                        //设置图片的span
                        spannableString.setSpan(xReplacementSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //设置点击监听的span
                        spannableString.setSpan(xClickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        L.i("======" + text + "==");
                        L.i("===0===text.length()" + text.length());

                        // XLinkMovementMethod is installed on the EditText so taps can reach the
                        // clickable span.
                        editText.setMovementMethod(XLinkMovementMethod.getInstance());
                        // getSelectionStart gives -1 when the EditText has no selection, so the
                        // index is clamped to insert at the start instead.
                        int index = editText.getSelectionStart();// 获取光标所在位置
                        if (index < 0) {
                            index = 0;
                        }

                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append(spannableString);
                        // SPAN_EXCLUSIVE_EXCLUSIVE means text typed later right at either edge is
                        // not pulled into the link spans.
                        editText.getText().insert(index, stringBuilder);
                        diyDialog.dismiss();
                    }
                });
            }
        }, true);
    }

    /**
     * 询思 添加链接dialog
     */
    public static void showLinkDialog(Activity activity, RichTextEditorView epvContent, EditText editText) {
        // Unlike the overload above, this one starts with empty fields and checks the URL before
        // the label. It also calls setEnterFilter(false) on epvContent and adds a space after the
        // inserted link.
        DiyDialog.show((FragmentActivity) activity, R.layout.dialog_xunsi_addlink, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText linket = view.findViewById(R.id.dialog_xunsi_addlink_linket);
                BaseEditText textet = view.findViewById(R.id.dialog_xunsi_addlink_textet);
                CopyUtil.setEditTextInputSpace(textet, 18);
                BaseTextView cancelTv = view.findViewById(R.id.dialog_xunsi_addlink_cancle);
                BaseTextView okTv = view.findViewById(R.id.dialog_xunsi_addlink_ok);

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                CopyUtil.setEditTextInputSpace(linket);
                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is read when OK is tapped and captured by the click span
                        // below, so later edits to the field do not affect an inserted link.
                        String url = linket.getText().toString();
                        String text = " " + textet.getText().toString() + " ";

                        // An empty address stops with a toast and keeps the dialog open.
                        if (url.equals("")) {
                            ToastUtil.showToast("链接地址不可以为空");
                            return;
                        }

                        if (StringUtil.isEmpty(text)) {
                            text = " 链接 ";
                        }

                        XReplacementSpan xReplacementSpan = new XReplacementSpan(editText, activity.getResources().getColor(R.color.blue));
                        Map data = new HashMap();
                        data.put("type", 100);
                        data.put("url", url);
                        xReplacementSpan.setData(data);
                        //drawable 设置
                        xReplacementSpan.setImgRes(R.mipmap.lianjie7_30);

                        //ClickableSpan 设置
                        XClickableSpan xClickableSpan = new XClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                super.onClick(widget);
                                ToastUtil.showToast(url);
                            }
                        };

                        //构建span
                        SpannableString spannableString = new SpannableString(text);
                        //设置图片的span
                        spannableString.setSpan(xReplacementSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //设置点击监听的span
                        spannableString.setSpan(xClickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        editText.setMovementMethod(XLinkMovementMethod.getInstance());
                        epvContent.setEnterFilter(false);


                        // Clamped for the same reason as in the other overload: -1 means no
                        // selection.
                        int index = editText.getSelectionStart();// 获取光标所在位置
                        if (index < 0) {
                            index = 0;
                        }


                        editText.getText().insert(index, spannableString);

                        // After the insert, the selection normally sits just past the link, and a
                        // plain space goes there so text typed next lands outside the span. With
                        // no selection, the space goes at index plus the link length: label " 链接 "
                        // (length 4) at 0 fills 0 to 4, and the space lands at 4.
                        int spaceIndex = editText.getSelectionStart();
                        editText.getText().insert(spaceIndex < 0 ? index + spannableString.length() : spaceIndex, " ");

                        diyDialog.dismiss();
                    }
                });

            }
        }, true);
    }


    /**
     * Asks the server whether this content may be published. Only when data.userForbidType is "1"
     * does it show an alert titled with the server's userForbidComment. Parameters are joined with
     * "", so a null is sent as the string "null". Any other status, non-Map data or a failed
     * request leaves the screen as it is, since fail and complete do nothing.
     */
    public static void checkReleasePermission(FragmentActivity activity, String pushContentType, String pushConetenId) {
        Map map = new HashMap();
        map.put("pushContentType", pushContentType + "");
        map.put("pushConetenId", pushConetenId + "");

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/userHomePage/pushContentStatusById",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map body = new HashMap();
                            // The forbid fields are read only when data is a Map; any other shape
                            // is ignored.
                            if (null != apiResultEntity.getData() && apiResultEntity.getData() instanceof Map) {
                                body = (Map) apiResultEntity.getData();
                                String userForbidType = body.get("userForbidType") + "";
                                if (userForbidType.equals("1")) {//禁止发布
                                    // body is reassigned above, so it is not effectively final and
                                    // cannot be captured by the anonymous listener; this copy can.
                                    Map finalBody = body;
                                    DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                                        @Override
                                        public void getView(View view, DiyDialog diyDialog) {
                                            BaseTextView titleTv = view.findViewById(R.id.dialog_alert_title);
                                            BaseTextView noTv = view.findViewById(R.id.dialog_alert_no);
                                            BaseTextView okTv = view.findViewById(R.id.dialog_alert_ok);
                                            String userForbidComment = finalBody.get("userForbidComment") + "";
                                            titleTv.setText("" + userForbidComment);
                                            noTv.setText("取消");
                                            okTv.setText("确定");
                                            // Cancel and OK behave the same: both close the alert
                                            // and finish the activity, so a forbidden user cannot
                                            // stay on this screen.
                                            noTv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    diyDialog.dismiss();
                                                    activity.finish();
                                                }
                                            });

                                            okTv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    diyDialog.dismiss();
                                                    activity.finish();
                                                }
                                            });

                                        }
                                    }, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);

    }

    //是否在个人主页公开的dialog
    public static void showIsPushHomepageDialog(BaseActivity activity, PushHomepageListener pushHomepageListener) {
        // Hides the keyboard before the sheet opens so it does not cover the sheet.
        new InputManager(activity).hideSoftInput();
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // 190 dp in pixels plus 3 more pixels; the same value is the start offset of the slide-in
        // animation.
        final int height = ScreenUtil.dp2dx(activity, 190) + 3;
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_isout,
                height,
                true,
                true,
                true,
                true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGetView(View view) {
                        // A 300 ms slide-up, shorter than the tag picker's 500 ms.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{height, 0});
                        objectAnimator.setDuration(300);
                        objectAnimator.start();

                        BaseTextView yes = view.findViewById(R.id.dialog_isout_yes);
                        BaseTextView no = view.findViewById(R.id.dialog_isout_no);
                        RelativeLayout close = view.findViewById(R.id.dialog_close);
                        // The close button only dismisses and calls neither listener method, as
                        // does swiping the sheet away, so the caller gets no callback in those
                        // cases.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        // Yes and no both dismiss first and then report the choice; with a null
                        // listener they just close the sheet.
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                if (pushHomepageListener != null) {
                                    pushHomepageListener.onPushClick();
                                }
                            }
                        });

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                if (pushHomepageListener != null) {
                                    pushHomepageListener.onCancelClick();
                                }
                            }
                        });

                    }

                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public static void showYuanChuangDialog(FragmentActivity activity, boolean release) {
        DiyDialog.show(activity, R.layout.dialog_ycsm, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView tv = view.findViewById(R.id.dialog_ycsm_tv);
                if (release) {
                    tv.setText("承诺此次发布内容为本人独立创作。若存在抄袭、大篇幅引用他人内容的现象，一经发现，平台有权删除该内容并扣除积分、降低账号等级，严重者永久封号。");
                } else {
                    tv.setText("创作者享有对原创内容的著作权，他人未经许可不得擅自转载、复制或传播，否则作者有权追究法律责任。");
                }
            }
        }, true);
    }

    /**
     * Turns on long-press reordering for the media container. The move listener swaps entries in
     * the list returned by getList and notifies the container's adapter, so that list must be the
     * one the adapter renders. The state listener scales and fades the held item.
     */
    public static void setDrag(MediaContainer mediaContainer) {
        List mDataList = mediaContainer.getList();
        RecyclerView.Adapter adapter = mediaContainer.getAdapter();

        //开启拖动功能
        mediaContainer.setLongPressDragEnabled(true);
        // 设置拖动监听
        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖动时被调用。
                // srcHolder代表被拖动的item，targetHolder代表目标位置的item，两者可交换时交换数据并调用notifyItemMoved(int,int)。

                int fromPosition = srcHolder.getAdapterPosition();//返回条目之前在数据集中的位置
                int toPosition = targetHolder.getAdapterPosition();

                // Positions come from the adapter and index straight into mDataList, so list and
                // adapter must stay the same length.
                Map fromMap = (Map) mDataList.get(fromPosition);
                Map toMap = (Map) mDataList.get(toPosition);

                String fromType = "" + fromMap.get("type");
                String toType = "" + toMap.get("type");

                // Entries typed "type_add" never move and never give up their slot. In [img, img,
                // add], dragging index 0 onto 1 swaps them, while dragging onto 2 returns false
                // and nothing changes.
                if (fromType.equals("type_add") || toType.equals("type_add")) {//加号1和2不让移动
                    return false;
                }

                // The data is swapped before notifyItemMoved so the adapter's positions match the
                // list when it redraws.
                Collections.swap(mDataList, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);//实现adapter里面数据交换
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        };

        //拖拽监听
        OnItemStateChangedListener mItemStateChangedListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // item被选中或松开时调用，按住时放大并变透明，松开时还原
                if (actionState == 2) {//手指按住
                    viewHolder.itemView.setAlpha(0.8f);
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);
                } else if (actionState == 1) {// 滑动时不处理
                } else if (actionState == 0) {//手指松开

                    viewHolder.itemView.setAlpha(1f);
                    viewHolder.itemView.setScaleX(1f);
                    viewHolder.itemView.setScaleY(1f);
                }
            }
        };

        mediaContainer.setOnItemMoveListener(mItemMoveListener);
        mediaContainer.setOnItemStateChangedListener(mItemStateChangedListener);
    }

    //获取图片信息
    public static List getMcImgs(List list) {
        // Returns the "img_info" maps of every "type_img" entry, in list order. Null or empty
        // input gives a new empty list, as does a list with no images.
        if (list == null || list.size() == 0) {
            return new ArrayList();
        }

        List imgsMc = new ArrayList();//图片信息
        List imgItems = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String type = "" + map.get("type");
            if (type.equals("type_img")) {
                imgItems.add(map);
            }
        }

        //imgItems.size()==0 不执行
        if (imgItems.size() != 0) {
            for (int i = 0; i < imgItems.size(); i++) {
                Map map = (Map) imgItems.get(i);
                Map img_info = (Map) map.get("img_info");
                // Each image entry's img_info must be a non-null Map, or put throws. The tag is
                // written into the caller's own nested map, so the source list also sees "type"
                // set to "type_img".
                img_info.put("type", "type_img");
                imgsMc.add(img_info);
            }
        }
        return imgsMc;
    }

    //获取视频信息
    public static Map getVideoInfo(List list) {
        // Returns null for null or empty input and also when no entry is typed "type_video", so
        // callers must check for null.
        if (list == null || list.size() == 0) {
            return null;
        }

        Map videoInfo = null;
        List videoTemp = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String type = "" + map.get("type");
            if (type.equals("type_video")) {
                videoTemp.add(map);
            }
        }

        //videoTemp.size()==0 不执行
        if (videoTemp.size() != 0) {
            // Only the first video entry counts; later ones are ignored. Its "video_info" map is
            // returned as is, so changes to it show up in the source list.
            Map map = (Map) videoTemp.get(0);
            Map video_info = (Map) map.get("video_info");
            videoInfo = video_info;
        }
        return videoInfo;
    }

    /**
     * Callback for showIsPushHomepageDialog: onPushClick follows the yes button and onCancelClick
     * the no button, each after the sheet has been dismissed.
     */
    public interface PushHomepageListener {
        void onPushClick();

        void onCancelClick();
    }


}
