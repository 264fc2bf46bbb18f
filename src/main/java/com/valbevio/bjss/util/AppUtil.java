package com.valbevio.bjss.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.span.XReplacementSpan;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.EllipsizeTexHelper;
import com.valbevio.bjss.widget.listener.LongReferenceListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppUtil {

    public static String needRemoveDeled;

    /**
     * 内容中有非表情图片时，返回可点击的“查看图片”文字
     *
     * @param context
     * @param conList
     * @param tv
     * @return
     */
    public static SpannableString getImgSpannableString(final Context context, List<Map<String, Object>> conList, TextView tv) {
        // conList must not be null, and image entries carry their data under img_info. Memes are
        // skipped. When no other image is found, an empty SpannableString is returned with no span
        // attached.
        SpannableString s = new SpannableString("");
        final List<Map<String, Object>> imgList = new ArrayList();
        for (int i = 0; i < conList.size(); i++) {
            Map<String, Object> map1 = conList.get(i);
            String type = "" + map1.get("type");
            if (type.equals("type_img")) {
                if (!MemeUtil.isMeme((Map<String, Object>) map1.get("img_info"))) {
                    imgList.add(map1);
                }
            }
        }
        if (imgList.size() == 0) {
            return s;
        }
        s = new SpannableString("查看图片");
        XReplacementSpan span = new XReplacementSpan(tv, context.getResources().getColor(R.color.blue));
        span.setImgRes(R.mipmap.tupian7_13);
        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View arg0) {
                List<Map<String, Object>> mediList = new ArrayList();
                for (int i = 0; i < imgList.size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) imgList.get(i).get("img_info");
                    // Tagging each img_info map with a type writes into the caller's content maps
                    // themselves.
                    map.put("type", "type_img");
                    mediList.add(map);
                }
                // The viewer always opens at the first image.
                ActivityScanMedia.show(context, mediList, 0);
            }
        };
        // Both spans cover the whole "查看图片" label.
        s.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(clickSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }


    private static String bookId = "";
    private static String bookName = "";

    /**
     * 长按选中文字后弹出记笔记菜单
     *
     * @param context
     * @param tv_bookContent
     * @param contentList
     * @param adapter
     * @param holder
     * @param collectType
     */
    public static void jibiji(Context context, TextView tv_bookContent,
                              List<Map<String, Object>> contentList, RecyclerView.Adapter adapter,
                              RecyclerView.ViewHolder holder, String collectType) {
        // ActionMode.Callback2 exists only from API 23. On older versions no custom menu is
        // attached and the text view keeps its default selection menu.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Replaces the selection menu with the note menu. Only the note item is handled, and it
        // opens the note dialog for the tapped row.
        TVHelper.setMenuOnContextMenu(tv_bookContent, new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // The menu is cleared first so only the inflated items appear.
                menu.clear();
                MenuInflater inflater = actionMode.getMenuInflater();
                inflater.inflate(R.menu.menu_biji, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_biji_jibiji:
                        // The selection offsets are captured here and later sent as start and end
                        // with the note.
                        int start = tv_bookContent.getSelectionStart();
                        int end = tv_bookContent.getSelectionEnd();
                        String content = tv_bookContent.getText().toString().substring(start, end);
                        // getAdapterPosition returns -1 when the holder is not bound to a row. In
                        // that case no note dialog opens, but the action mode still finishes.
                        int posi = holder.getAdapterPosition();
                        if (posi != -1) {
                            Map<String, Object> payLoadBean = contentList.get(posi);
                            String collectId = "";
                            // Each collect type reads its id from a different key. Any other type
                            // sends an empty collectId.
                            if (collectType.equals("3")) {
                                collectId = "" + payLoadBean.get("speechId");
                            } else if (collectType.equals("5")) {
                                collectId = "" + payLoadBean.get("articleId");
                            } else if (collectType.equals("1")) {
                                collectId = "" + payLoadBean.get("targetXunSiId");
                            } else if (collectType.equals("4")) {
                                collectId = "" + payLoadBean.get("challengeId");
                            }
                            showBiJiDialog(context, start, end, content, adapter, posi, payLoadBean, contentList, collectType, collectId);
                        }
                        actionMode.finish();
                        break;

                }
                return false;
            }


            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
    }

    /**
     * 长按选中文字后弹出摘录、复制菜单
     *
     * @param context
     * @param tv_bookContent
     * @param innerClass
     */
    public static void detailReference(Context context, TextView tv_bookContent, LongReferenceListener innerClass) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Replaces the selection menu with the reference and copy items, and passes the selected
        // text to the listener.
        TVHelper.setMenuOnContextMenu(tv_bookContent, new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                menu.clear();
                MenuInflater inflater = actionMode.getMenuInflater();
                inflater.inflate(R.menu.menu_reference, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                // The selected text is taken before the switch, so it is computed for any menu
                // item. Only reference and copy use it, and each one ends the action mode.
                int start = tv_bookContent.getSelectionStart();
                int end = tv_bookContent.getSelectionEnd();
                String content = tv_bookContent.getText().toString().substring(start, end);
                switch (menuItem.getItemId()) {
                    case R.id.menu_crop_yin:
                        innerClass.reference(content);
                        actionMode.finish();
                        break;
                    case R.id.menu_copey:
                        innerClass.copy(content);
                        actionMode.finish();
                        break;

                }
                return false;
            }


            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
    }

    //只显示一次
    public static boolean isFirstStart(Context context) {
        // Returns true only on the first call for this key. commit writes the false flag
        // synchronously, so every later call, including after a restart, returns false. The three
        // isFirst methods use separate keys in the same preferences file, so each is tracked on
        // its own.
        SharedPreferences sp = context.getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE);
        Boolean isFirstStart = sp.getBoolean("FIRSTStart", true);
        if (isFirstStart) {
            sp.edit().putBoolean("FIRSTStart", false).commit();
            L.i("GFA", "一次");
            return true;
        } else {
            L.i("GFA", "N次");
            return false;
        }
    }

    //只显示一次
    public static boolean isFirstDetailStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE);
        Boolean isFirstStart = sp.getBoolean("FIRSTStart_DETAIL", true);
        if (isFirstStart) {
            sp.edit().putBoolean("FIRSTStart_DETAIL", false).commit();
            L.i("GFA", "一次");
            return true;
        } else {
            L.i("GFA", "N次");
            return false;
        }
    }

    //只显示一次
    public static boolean isFirstSettingStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE);
        Boolean isFirstStart = sp.getBoolean("FIRSTStart_Setting", true);
        if (isFirstStart) {
            sp.edit().putBoolean("FIRSTStart_Setting", false).commit();
            L.i("GFA", "一次");
            return true;
        } else {
            L.i("GFA", "N次");
            return false;
        }
    }


    private static int selectCollectionType = 3;

    BottomSheetDialogHelper bottomSheetDialogHelper;

    private static void showBiJiDialog(Context context, int start, int end, String content,
                                       RecyclerView.Adapter adapter, int posi,
                                       Map<String, Object> payLoadBean,
                                       List<Map<String, Object>> contentList,
                                       String collectType, String collectId) {
        // context must be a FragmentActivity here, and bijiNet later also casts it to Activity.
        DiyDialog.show((FragmentActivity) context, R.layout.dialog_jibiji, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText dialog_jibiji_et = view.findViewById(R.id.dialog_jibiji_et);
                BaseTextView dialog_jibiji_cancel = view.findViewById(R.id.dialog_jibiji_cancel);
                BaseTextView dialog_jibiji_ok = view.findViewById(R.id.dialog_jibiji_ok);

                dialog_jibiji_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
                dialog_jibiji_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input is trimmed, so a note of only whitespace is rejected before any
                        // request is made.
                        String noteContent = dialog_jibiji_et.getText().toString().trim();
                        if (noteContent.equals("")) {
                            ToastUtil.showToast("请输入内容");
                            return;
                        }
                        bijiNet(context, start, end, content, noteContent, adapter, posi, payLoadBean, contentList, collectType, collectId, diyDialog);
                    }
                });
            }
        }, false);
    }

    /**
     * 笔记提交
     *
     * @param context
     * @param start
     * @param end
     * @param content 标签
     * @param noteContent
     * @param adapter
     * @param posi
     * @param payLoadBean
     * @param contentList
     * @param collectType
     * @param collectId
     * @param diyDialog
     */
    private static void bijiNet(Context context, int start, int end, String content, String noteContent,
                                RecyclerView.Adapter adapter, int posi,
                                Map<String, Object> payLoadBean,
                                List<Map<String, Object>> contentList,
                                String collectType, String collectId, DiyDialog diyDialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectId", collectId);
        map.put("collectType", collectType);
        map.put("tagContent", content);
        map.put("notesContent", noteContent);
        if (collectType.equals("3") || collectType.equals("5")) {
            // For collect types 3 and 5 the page index sent is the adapter position minus one, so
            // row 3 is sent as page 2. Other types send the position unchanged. The same two types
            // decide below which row gets the underline record.
            map.put("pageIndex", posi - 1);
        } else {
            map.put("pageIndex", posi);
        }

        map.put("start", start);
        map.put("end", end);
        AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT", "api",
                AskServer.url_pro + "/notes/addNotesById", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {

                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity entity = (ApiResultEntity) result;
                        if (entity.getStatus() == 200) {
                            InputManager inputManager = new InputManager((Activity) context);
                            // The keyboard is hidden while the dialog still exists, before it is
                            // dismissed.
                            inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                            diyDialog.dismiss();
                            ToastUtil.showToast(entity.getMsg());
                            // Types 3 and 5 append an underline record holding start, end and the
                            // note to the row's text_spans, creating the list if absent.
                            // notifyItemChanged then rebinds that row so the selection shows as
                            // marked. Rows whose type is not type_text are left unchanged.
                            if (collectType.equals("3") || collectType.equals("5")) {
                                Map<String, Object> map = (Map<String, Object>) contentList.get(posi);
                                String type = "" + map.get("type");
                                if (type.equals("type_text")) {
                                    List<Map<String, Object>> spanList = (List<Map<String, Object>>) map.get("text_spans");
                                    if (spanList == null) {
                                        spanList = new ArrayList<>();
                                    }
                                    Map<String, Object> tempMap = new HashMap<>();
                                    tempMap.put("type", "UnderlineSpan");
                                    tempMap.put("spanStart", start);
                                    tempMap.put("spanEnd", end);
                                    tempMap.put("noteContent", noteContent);
                                    spanList.add(tempMap);
                                    map.put("text_spans", spanList);
                                    adapter.notifyItemChanged(posi);
                                }
                            } else if (collectType.equals("1")) {
                                Map<String, Object> payLoadBean = contentList.get(posi);
                                List<Map<String, Object>> contenList = (List<Map<String, Object>>) payLoadBean.get("pushContent");
                                if (contenList == null) {
                                    return;
                                }
                                for (int i = 0; i < contenList.size(); i++) {
                                    Map<String, Object> map1 = contenList.get(i);
                                    String type = "" + map1.get("type");
                                    if (type.equals("type_text")) {
                                        List<Map<String, Object>> spanList = (List<Map<String, Object>>) payLoadBean.get("text_spans");
                                        if (spanList == null) {
                                            spanList = new ArrayList<>();
                                        }
                                        Map<String, Object> tempMap = new HashMap<>();
                                        tempMap.put("type", "UnderlineSpan");
                                        tempMap.put("spanStart", start);
                                        tempMap.put("spanEnd", end);
                                        tempMap.put("noteContent", noteContent);
                                        spanList.add(tempMap);
                                        map1.put("text_spans", spanList);
                                        adapter.notifyItemChanged(posi);
                                    }
                                }
                            }
                        } else {
                            // A non-200 status shows the server message and leaves the dialog
                            // open.
                            ToastUtil.showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Binds a shadow card. The description collapses through setEllText, and the cover, name,
     * author and count views all open the same detail screen.
     */
    public static void setShuYingZhe(Context context, Map<String, Object> ele, ImageView iv, BaseTextView tv_name, BaseTextView tv_author, EllipsizeEndTextView descTV, BaseTextView countTV) {
        GlideUtil.setCornerBmp_centerCrop(context, "" + ele.get("shadowCover"), iv, 15, true);
        tv_name.setText("" + ele.get("shadowName"));
        tv_author.setText("" + ele.get("shadowAuthor"));
        setEllText(context, "" + ele.get("shadowDescr"), descTV);
        String countFont = "" + ele.get("shadowContentCount");
        // "" + null yields the string "null", so this test catches a missing shadowContentCount
        // and falls back to contentCount.
        if (countFont.equals("null")) {
            countFont = "" + ele.get("contentCount");
        }
        countTV.setText(countFont + "内容");
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shadowId = "" + ele.get("shadowId");
                String bookId = "" + ele.get("bookId");
                // Falls back to bookId when shadowId is empty.
                shadowId = StringUtil.isEmpty(shadowId) ? bookId : shadowId;
                ActivityShuYingContent.show(context, shadowId);
            }
        };
        iv.setOnClickListener(onClickListener);
        tv_name.setOnClickListener(onClickListener);
        tv_author.setOnClickListener(onClickListener);
        countTV.setOnClickListener(onClickListener);

    }

    /**
     * Shows content collapsed to four lines with a "...展开" tail in the cheng colour. The click
     * listener runs only when that tail is tapped.
     */
    public static void setEllText(Context context, String content, EllipsizeEndTextView tv) {


        EllipsizeTexHelper.OnEllipsizeClickListener onEllipsizeClickListener = new EllipsizeTexHelper.OnEllipsizeClickListener() {
            @Override
            public void onClick() {
                tv.setMaxLines(Integer.MAX_VALUE);
                ClickableSpan infoClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        setEllText(context, content, tv);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

                ForegroundColorSpan gospan = new ForegroundColorSpan(context.getResources().getColor(R.color.cheng));
                String ellStr = "收起";
                SpannableString gotext = new SpannableString(content + ellStr);
                // The colour and click spans cover only the two suffix characters. For a
                // 10-character content the text is 12 long and both spans run from 10 to 12.
                gotext.setSpan(gospan, gotext.length() - ellStr.length(), gotext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                gotext.setSpan(infoClickableSpan, gotext.length() - ellStr.length(), gotext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a link movement method the ClickableSpan would not receive taps.
                tv.setMovementMethod(XLinkMovementMethod.getInstance());
                tv.setMaxLines(Integer.MAX_VALUE);
                tv.setText(gotext);
            }
        };
        // The line limit is set before the text, so the helper ellipsizes at four lines.
        tv.setMaxLines(4);
        tv.setText(content, "...展开", context.getResources().getColor(R.color.cheng), onEllipsizeClickListener);
    }


    /**
     * 关注或取消关注书影
     *
     * @param context
     * @param payLoadBean
     * @param posi
     * @param adapter
     */
    public static void guanzhuShuYin(Activity context, Map<String, Object> payLoadBean, int posi, RecyclerView.Adapter
            adapter) {
        // The user id map is fetched before the null check. A null payLoadBean sends nothing.
        Map<String, Object> map = AskServer.getInstance(context).getUserId();
        if (payLoadBean == null) {
            return;
        }
        map.put("shadowId", payLoadBean.get("shadowId"));
        // followType "1" is sent when the item is currently followed and "0" when it is not, so
        // each call asks for the opposite of the current state.
        boolean isFollow = ("" + payLoadBean.get("shadowFollowStatus")).equals("1");
        if (isFollow) {
            map.put("followType", "1");
        } else {
            map.put("followType", "0");
        }

        AskServer.getInstance(context).request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/followOrCancelFollowShadowById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Network failure only shows a toast and leaves payLoadBean and the row unchanged.
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == 200) {
                    // The status is read again on success and flipped locally. Only a new follow
                    // changes followUserCount, adding one to it.
                    boolean isFollow = ("" + payLoadBean.get("shadowFollowStatus")).equals("1");
                    if (isFollow) {
                        payLoadBean.put("shadowFollowStatus", "0");
                    } else {
                        payLoadBean.put("shadowFollowStatus", "1");
                        int fleng = TypeConvertUtil.stringToInt("" + payLoadBean.get("followUserCount"));
                        payLoadBean.put("followUserCount", fleng + 1);
                    }
                    adapter.notifyItemChanged(posi);
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Same card as setShuYing, plus the follow button. The merged line here omits the follow
     * count.
     */
    public static void setShuYingGuanzhu(Context context, Map<String, Object> payLoadBean, ImageView iv, BaseTextView tv_name, BaseTextView tv_author, BaseTextView tv_content, BaseTextView tv_merge_content, BaseTextView iv_guanzhu) {
        GlideUtil.setCornerBmp_centerCrop(context, "" + payLoadBean.get("shadowCover"), iv, 15, true);
        tv_name.setText("" + payLoadBean.get("shadowName"));
        tv_author.setText("" + payLoadBean.get("shadowAuthor"));
        tv_content.setText("" + payLoadBean.get("shadowDescr"));
        boolean isFollow = ("" + payLoadBean.get("shadowFollowStatus")).equals("1");
        if (isFollow) {
            iv_guanzhu.setText("已关注");
            setYGZ(context, iv_guanzhu);
            // A followed item still gets its text and style set before the button is hidden.
            iv_guanzhu.setVisibility(View.GONE);
        } else {
            iv_guanzhu.setVisibility(View.VISIBLE);
            iv_guanzhu.setText("+ 关注");
            setWGZ(context, iv_guanzhu);
        }
        String countFont = "" + payLoadBean.get("shadowContentCount");
        if (countFont.equals("null")) {
            countFont = "" + payLoadBean.get("contentCount");
        }
        int liulan = TypeConvertUtil.stringToInt("" + payLoadBean.get("browseCount"));
        int guanzhu = TypeConvertUtil.stringToInt("" + payLoadBean.get("followUserCount"));
        tv_merge_content.setText(countFont + "内容 · " + liulan + "浏览");

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shadowId = "" + payLoadBean.get("shadowId");
                String bookId = "" + payLoadBean.get("bookId");
                shadowId = StringUtil.isEmpty(shadowId) ? bookId : shadowId;
                ActivityShuYingContent.show(context, shadowId);
            }
        };
        iv.setOnClickListener(onClickListener);
        tv_name.setOnClickListener(onClickListener);
        tv_author.setOnClickListener(onClickListener);
        tv_content.setOnClickListener(onClickListener);
        tv_merge_content.setOnClickListener(onClickListener);

    }

    /**
     * The merged line shows content, browse and follow counts. Any of the five views opens the
     * shadow detail screen.
     */
    public static void setShuYing(Context context, Map<String, Object> payLoadBean, ImageView iv, BaseTextView tv_name, BaseTextView tv_author, BaseTextView tv_content, BaseTextView tv_merge_content) {
        GlideUtil.setCornerBmp_centerCrop(context, "" + payLoadBean.get("shadowCover"), iv, 15, true);
        tv_name.setText("" + payLoadBean.get("shadowName"));
        tv_author.setText("" + payLoadBean.get("shadowAuthor"));
        tv_content.setText("" + payLoadBean.get("shadowDescr"));
        String countFont = "" + payLoadBean.get("shadowContentCount");
        if (countFont.equals("null")) {
            countFont = "" + payLoadBean.get("contentCount");
        }
        int liulan = TypeConvertUtil.stringToInt("" + payLoadBean.get("browseCount"));
        int guanzhu = TypeConvertUtil.stringToInt("" + payLoadBean.get("followUserCount"));
        // Example output: "12内容 · 30浏览 · 5关注".
        tv_merge_content.setText(countFont + "内容 · " + liulan + "浏览 · " + guanzhu + "关注");

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shadowId = "" + payLoadBean.get("shadowId");
                String bookId = "" + payLoadBean.get("bookId");
                shadowId = StringUtil.isEmpty(shadowId) ? bookId : shadowId;
                ActivityShuYingContent.show(context, shadowId);
            }
        };
        iv.setOnClickListener(onClickListener);
        tv_name.setOnClickListener(onClickListener);
        tv_author.setOnClickListener(onClickListener);
        tv_content.setOnClickListener(onClickListener);
        tv_merge_content.setOnClickListener(onClickListener);

    }


    public static void setCzjAn(Context context, Map<String, Object> payLoadBean, ImageView iv, BaseTextView tv_name, BaseTextView tv_author, BaseTextView tv_merge_content) {
        GlideUtil.setCornerBmp_centerCrop(context, "" + payLoadBean.get("creativeCover"), iv, 15, true);
        tv_name.setText("" + payLoadBean.get("creativeName"));
        tv_author.setText("" + payLoadBean.get("creativeAuthor"));
        String contentCount = "" + payLoadBean.get("contentCount");
        String topicCount = "" + payLoadBean.get("topicCount");
        String browseCount = "" + payLoadBean.get("browseCount");
        if (contentCount.equals("null")) {
            contentCount = "" + payLoadBean.get("contentCount");
        }
        // "(已完结)" is appended when isFinish is "0". Example: "8内容 · 120浏览 · 3订阅(已完结)".
        tv_merge_content.setText(contentCount + "内容 · " + browseCount + "浏览 · " + topicCount + "订阅" + (("" + payLoadBean.get("isFinish")).equals("0") ? "(已完结)" : ""));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creative items open by their id key, not by a shadowId.
                String shadowId = "" + payLoadBean.get("id");
                ActivityCzjContent.show(context, shadowId);
            }
        };
        iv.setOnClickListener(onClickListener);
        tv_name.setOnClickListener(onClickListener);
        tv_author.setOnClickListener(onClickListener);
        tv_merge_content.setOnClickListener(onClickListener);

    }

    public static void setCzj(Context context, Map<String, Object> payLoadBean, ImageView iv, BaseTextView tv_name, BaseTextView tv_author, BaseTextView tv_content, BaseTextView tv_merge_content) {
        GlideUtil.setCornerBmp_centerCrop(context, "" + payLoadBean.get("creativeCover"), iv, 15, true);
        tv_name.setText("" + payLoadBean.get("creativeName"));
        tv_author.setText("" + payLoadBean.get("creativeAuthor"));
        tv_content.setText("" + payLoadBean.get("creativeDescr"));
        String contentCount = "" + payLoadBean.get("contentCount");
        String topicCount = "" + payLoadBean.get("topicCount");
        String browseCount = "" + payLoadBean.get("browseCount");
        if (contentCount.equals("null")) {
            contentCount = "" + payLoadBean.get("contentCount");
        }
        tv_merge_content.setText(contentCount + "内容 · " + browseCount + "浏览 · " + topicCount + "订阅" + (("" + payLoadBean.get("isFinish")).equals("0") ? "(已完结)" : ""));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shadowId = "" + payLoadBean.get("id");
                ActivityCzjContent.show(context, shadowId);
            }
        };
        iv.setOnClickListener(onClickListener);
        tv_name.setOnClickListener(onClickListener);
        tv_author.setOnClickListener(onClickListener);
        tv_content.setOnClickListener(onClickListener);
        tv_merge_content.setOnClickListener(onClickListener);

    }

    /**
     * Styles a text view for the followed state, using gray text and the bg_lightgray_cor60_line
     * background.
     */
    public static void setYGZ(Context context, TextView tvKind) {
        tvKind.setTextColor(context.getResources().getColor(R.color.gray888888));
        tvKind.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
    }


}
