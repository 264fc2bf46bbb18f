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
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import com.valbevio.bjss.adapter.AdapterShanChang;
import com.valbevio.bjss.adapter.AdapterShanChangWode;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.listener.WhispersListener;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.voiceroom.model.NewTokenListener;
import com.valbevio.bjss.voiceroom.model.RoomMuListener;
import com.valbevio.bjss.widget.SwitchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import com.valbevio.bjss.banner.DataBean;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import android.graphics.Typeface;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.widget.CenterImageSpan;
import android.content.Intent;
import android.graphics.Color;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import androidx.annotation.NonNull;
import com.valbevio.bjss.span.HorizontalAlignTextSpan;
import com.valbevio.bjss.span.XForegroundColorSpan;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengShiming;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengYulan;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.web.ActivityWeb;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.view.share.ActivityArticalOper;
import com.valbevio.bjss.view.share.ActivityShareImg;
import com.valbevio.bjss.view.wode.ActivityAddRoom;
import java.io.File;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.view.wode.ActivityCollectionDetail;

/**
 * 工具
 */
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


    /**
     * These are static and keep their value after dismissal. The bookmark move sheet and the
     * collection dialog clear bookId when they open, so their ok buttons act only on a row tapped
     * in that sheet or dialog.
     */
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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
     * @param referenceListener
     */
    public static void detailReference(Context context, TextView tv_bookContent, LongReferenceListener referenceListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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
                        referenceListener.reference(content);
                        actionMode.finish();
                        break;
                    case R.id.menu_copey:
                        referenceListener.copy(content);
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
                        if (entity.getStatus() == AskServer.OK) {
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
                                Map<String, Object> map = contentList.get(posi);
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
                                        List<Map<String, Object>> spanList = (List<Map<String, Object>>) map1.get("text_spans");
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
                if (entity.getStatus() == AskServer.OK) {
                    // The status is read again on success and flipped locally. A follow adds one
                    // to followUserCount and an unfollow subtracts one.
                    boolean isFollow = ("" + payLoadBean.get("shadowFollowStatus")).equals("1");
                    if (isFollow) {
                        payLoadBean.put("shadowFollowStatus", "0");
                        int followUserCount = TypeConvertUtil.stringToInt("" + payLoadBean.get("followUserCount"));
                        payLoadBean.put("followUserCount", followUserCount - 1);
                    } else {
                        payLoadBean.put("shadowFollowStatus", "1");
                        int followUserCount = TypeConvertUtil.stringToInt("" + payLoadBean.get("followUserCount"));
                        payLoadBean.put("followUserCount", followUserCount + 1);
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



    /**
     * 未关注
     */
    public static void setWGZ(final Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.cheng));
        textView.setBackgroundResource(R.drawable.bg_chengline_cor60);
    }

    /**
     * 变为没有是否关注状态
     */
    public static void changeIsFollowToNull(Map map) {
        if (map == null) return;
        // Expects an isFollow value to be present. Only "yes" is changed, and it becomes the
        // string "null", not a null value.
        if (map.get("isFollow").equals("yes"))
            map.put("isFollow", "null");
    }

    public static void setHomePageListener(final Context context, View inc_userinfo, final RecyclerView.ViewHolder viewHolder, final List list) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the listener follows rows that have
                // moved. A value of -1 means the holder is no longer bound to an item, and the
                // click is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position == -1) return;
                Map user = (Map) list.get(position);
                if (!canInUserInfo(user)) return;
                ActivityHomePage.show(context, "" + user.get("userId"));
            }
        };

        ImageView iv_avatar = inc_userinfo.findViewById(R.id.include_userinfo_icon);
        BaseTextView tv_name = inc_userinfo.findViewById(R.id.include_userinfo_nickName);
        BaseTextView tv_aboutCity = inc_userinfo.findViewById(R.id.include_userinfo_unit);

        // One listener is shared by the avatar, name and unit views. Any of them missing from the
        // layout is simply skipped.
        if (iv_avatar != null)
            iv_avatar.setOnClickListener(listener);
        if (tv_name != null)
            tv_name.setOnClickListener(listener);
        if (tv_aboutCity != null)
            tv_aboutCity.setOnClickListener(listener);

    }

    /**
     * 去除用户加入对象textMap最后多余的换行
     *
     * @param list
     */
    public static void removeEndSpace(List list) {
        if (list == null || list.size() == 0) return;
        Map textMap = null;
        // The scan runs down to index 0. Only the last "type_text" item is trimmed.
        for (int i = list.size() - 1; i >= 0; i--) {
            Map map = (Map) list.get(i);
            if (("" + map.get("type")).equals("type_text")) {
                textMap = map;
                break;
            }
        }
        removeEndSpace(textMap);
    }

    /**
     * 去除用户加入最后多余的换行
     *
     * @param textMap
     */
    public static void removeEndSpace(Map textMap) {
        if (textMap == null || textMap.size() == 0) return;
        String textCont = "" + textMap.get("text_content");
        if (StringUtil.isEmpty(textCont)) return;
        //去除尾部换行
        while (textCont.length() > 0 && ("" + textCont.charAt(textCont.length() - 1)).equals("\n")) {
            boolean isSpace = false;
            List spanList = (List) textMap.get("text_spans");
            //末尾字符在某个span范围内时不能去除
            if (spanList != null) {
                for (int j = 0; j < spanList.size(); j++) {
                    Map map = (Map) spanList.get(j);
                    try {
                        int spanStart = (int) map.get("spanStart");
                        int spanEnd = (int) map.get("spanEnd");
                        // Span bounds are inclusive at both ends. A span whose bounds are not
                        // Integer values throws on the cast, is caught and is ignored.
                        if (textCont.length() - 1 <= spanEnd && textCont.length() - 1 >= spanStart) {
                            isSpace = true;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            //不能去除，保持原内容不变
            if (isSpace) return;
            textCont = textCont.substring(0, textCont.length() - 1);
        }
        textMap.put("text_content", textCont);
    }

    public static void setBianShouShanChang(Context context, Map map, RecyclerView rv_shanchang) {
        List<Map> listSc = new ArrayList<>();
        String sMainlyMainly = StringUtil.formatNull("" + map.get("mainlyMainly"), "", true);
        if (!sMainlyMainly.equals("")) {
            // Each comma-separated piece becomes one entry. Example: "a,b" gives two entries.
            // Empty pieces between commas, as in "a,,b", are kept as entries.
            String[] arr = sMainlyMainly.split(",");
            for (int i = 0; i < arr.length; i++) {
                Map mapSc = new HashMap();
                mapSc.put("name", arr[i]);
                listSc.add(mapSc);
            }
        }
        // The list is hidden when there are no entries, so no empty adapter is shown.
        if (listSc.size() != 0) {
            rv_shanchang.setVisibility(View.VISIBLE);
            rv_shanchang.setAdapter(new AdapterShanChang(context, listSc));
        } else {
            rv_shanchang.setVisibility(View.GONE);
        }
    }

    public static void setBianShouShanChangWode(Context context, Map map, RecyclerView rv_shanchang) {
        List<Map> listSc = new ArrayList<>();
        String sMainlyMainly = StringUtil.formatNull("" + map.get("mainlyMainly"), "", true);
        if (!sMainlyMainly.equals("")) {
            String[] arr = sMainlyMainly.split(",");
            for (int i = 0; i < arr.length; i++) {
                Map mapSc = new HashMap();
                mapSc.put("name", arr[i]);
                listSc.add(mapSc);
            }
        }
        if (listSc.size() != 0) {
            rv_shanchang.setVisibility(View.VISIBLE);
            rv_shanchang.setAdapter(new AdapterShanChangWode(context, listSc));
        } else {
            rv_shanchang.setVisibility(View.GONE);
        }
    }

    public static void setTjpl(Context context, EllipsizeEndTextView tv_tuijian, BaseTextView bgz, Map map, int position, RecyclerView.Adapter adapter) {

        Map followUserInfo = (Map) map.get("followUserInfo");
        if (followUserInfo == null) followUserInfo = new HashMap();

        Map user = (Map) followUserInfo.get("myFollowUser");
        if (user == null) user = new HashMap();

        String sUsageInfo = "" + map.get("usageType");
        // For usageType "1" the tip text is set but the view stays hidden. Any type other than "1"
        // or "2" hides the view and clears its text.
        if (sUsageInfo.equals("1")) {
            tv_tuijian.setText("" + followUserInfo.get("showTip"));
            tv_tuijian.setVisibility(View.GONE);
        } else if (sUsageInfo.equals("2")) {
            //关注用户最新评论
            tv_tuijian.setVisibility(View.VISIBLE);
            // Missing nested maps and lists are replaced with empty ones, so a partial reply still
            // renders without casting null.
            Map commentContent = (Map) followUserInfo.get("followUserComment");
            if (commentContent == null) commentContent = new HashMap();
            Map textMap = (Map) commentContent.get("textMap");
            if (textMap == null) textMap = new HashMap();
            List imgList = (List) commentContent.get("imgList");
            if (imgList == null) imgList = new ArrayList();
            setCommentContentInfo(context, textMap, imgList, adapter, map, position, tv_tuijian, 3);
        } else {
            tv_tuijian.setVisibility(View.GONE);
            tv_tuijian.setText("");
        }
        boolean anon = isAnon(user);
        if (bgz != null) {
            // The label is "匿名必友:" when isAnon is true. Otherwise it is the nickname followed by a
            // colon.
            bgz.setText(anon ? "匿名必友:" : user.get("nickname") + ":");
        }

    }

    /**
     * 发私信
     *
     * @param context
     * @param userId
     * @param whispersListener
     */
    public static void sendWhispers(final FragmentActivity context, final String userId, final WhispersListener whispersListener) {
        DiyDialog.show(context, R.layout.dialog_whispers_item, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                final BaseEditText dialog_jibiji_et = view.findViewById(R.id.dialog_jibiji_et);
                RelativeLayout dialog_chongzhi_close = view.findViewById(R.id.dialog_chongzhi_close);
                final BaseTextView dialog_chongzhi_ok = view.findViewById(R.id.dialog_chongzhi_ok);
                final BaseTextView btv_edt_num = view.findViewById(R.id.btv_edt_num);
                CopyUtil.setEditTextInputSpace(dialog_jibiji_et, 200);
                // new Handler() binds to the calling thread's Looper, so this must run on the main
                // thread. The keyboard opens 500 ms after the dialog view is built.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //弹出软键盘
                        dialog_jibiji_et.requestFocus();
                        new InputManager(context).showSoftInput(dialog_jibiji_et);
                    }
                }, 500);

                dialog_jibiji_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The "/200" counter mirrors the limit passed to setEditTextInputSpace, so
                        // the two numbers must change together.
                        btv_edt_num.setText(dialog_jibiji_et.getText().length() + "/200");
                        // The button is enabled for any text, including spaces only. Such text is
                        // trimmed on click and rejected with a toast instead.
                        if (dialog_jibiji_et.getText().length() > 0) {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.shape_select_sex);
                            dialog_chongzhi_ok.setEnabled(true);
                        } else {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                            dialog_chongzhi_ok.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                //取消
                dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        //隐藏键盘
                        new InputManager(context).hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
                dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String sText = dialog_jibiji_et.getText().toString().trim();
                        if (sText.equals("")) {
                            ToastUtil.showToast("请说出你的心里话");
                        } else {
                            // The dialog is dismissed before the request is sent. Failures of the
                            // request show nothing to the user.
                            diyDialog.dismiss();
                            addWhispers(context, sText, userId, whispersListener);
                            //隐藏键盘
                            new InputManager(context).hideSoftInputInDialog(diyDialog.getDialog());
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * 发送私信请求
     *
     * @param context
     * @param sText
     * @param userId
     */
    private static void addWhispers(final FragmentActivity context, String sText, String userId, final WhispersListener whispersListener) {
        Map<String, String> jsonMap = AskServer.getInstance(context).getUserId();
        jsonMap.put("sendUserId", userId);
        jsonMap.put("whisperContent", sText);
        AskServer.getInstance(context).request_content(context, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/firstSendWhisperContent", jsonMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity_notice = (ApiResultEntity) result;
                // 200 here is the status field inside the API result, not the HTTP code.
                if (entity_notice.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("发送成功哦");
                    Map map = (Map) entity_notice.getData();
                    String texts = "" + map.get("whisperConnId");
                    // The listener receives whisperConnId from the reply data as a string.
                    whispersListener.onClick(texts);
                } else {
                    ToastUtil.showToast(entity_notice.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public static void delComment(Context context, Map mapInfo, int position, List dataList, RecyclerView.Adapter adapter) {
        delComment(context, mapInfo, position, dataList, adapter, null);
    }

    public static void delComment(Context context, Map mapInfo, final int posi, final List dataList, final RecyclerView.Adapter adapter, final CommentDelListener listener) {
        Map json = new HashMap();
        String Url = "";
        String Url_param = "";
        String type = AppUtil.getOuterType(mapInfo);//类型 1相片 2说说 3 文章 4挑战
        switch (type) {
            case "0":
                Url = "/pushXunSi/delPicOrArticleCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "-1":
                Url = "/pushXunSi/delPicOrArticleCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "1"://相片
                Url_param = "" + mapInfo.get("");
                break;
            case "2"://说说
                Url = "/pushSpeech/delSpeechCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "-2":
                Url = "/pushSpeech/delSpeechCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "3"://文章
                Url_param = "" + mapInfo.get("id");
                Url = "/pushXunSi/delPicOrArticleCommentById";
                break;
            case "-3":
                Url = "/pushXunSi/delPicOrArticleCommentById";
                Url_param = "" + mapInfo.get("id");
                break;
            case "4"://挑战
                // For challenges the id comes from challengeId, and the same value is sent as both
                // commentId and challengeId.
                Url_param = "" + mapInfo.get("challengeId");
                Url = "/challenge/delChallengeById";
                break;
        }

        json.put("commentId", Url_param);
        if (type.equals("4")) {
            json.put("challengeId", Url_param);
        }
        // The context is cast to Activity, so callers must pass an Activity.
        AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT", "api", AskServer.url_pro + Url, json, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity_notice = (ApiResultEntity) result;
                if (entity_notice.getStatus() == AskServer.OK) {
                    Map data = (Map) entity_notice.getData();
                    //如果没有孩子，直接删除
                    if (data == null) {
                        // posi was captured when the delete was started. The list must not have
                        // shifted before the response arrives, or a different row is removed.
                        dataList.remove(posi);
                        adapter.notifyItemRemoved(posi);
                        // Runs after the removal, so size 1 means only the first row is left. If
                        // that row has selectAll "1001", the whole list is cleared.
                        if ("4".equals(type) && dataList.size() == 1) {//挑战，子级为0还要判断首条是不是全部
                            String selectAll = "" + ((Map) dataList.get(0)).get("selectAll");
                            if ("1001".equals(selectAll)) {
                                dataList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        String childCount = "" + data.get("childCommentCount");
                        // Concatenating a missing key gives the string "null". In that case the
                        // count is read from childChallengeCount instead.
                        if (childCount.equals("null")) {
                            childCount = "" + data.get("childChallengeCount");
                        }
                        //没有下级，直接删除
                        if (childCount.equals("0")) {
                            dataList.remove(posi);
                            adapter.notifyItemRemoved(posi);
                            if ("4".equals(type) && dataList.size() == 1) {//挑战，子级为0还要判断首条是不是全部
                                String selectAll = "" + ((Map) dataList.get(0)).get("selectAll");
                                if ("1001".equals(selectAll)) {
                                    dataList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            //修改为隐藏提示
                            mapInfo.put("flag", "0");
                            adapter.notifyItemChanged(posi);
                        }
                    }
                    // The listener is called for every status-200 reply, after the list and
                    // adapter have already been updated.
                    if (listener != null)
                        listener.onDel(mapInfo, posi);
                } else {
                    ToastUtil.showToast(entity_notice.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public static void setBianShouInfo(Map map, BaseTextView btv_bianshouinfo) {
        //参与比赛次数
        String gameCount = "" + map.get("gameCount");
        gameCount = gameCount.equals("0") ? "" : ("参与" + gameCount + "次比赛·");
        //收获赞次数
        String heatCount = "" + map.get("heatCount");
        heatCount = heatCount.equals("0") ? "" : ("收获" + heatCount + "赞·");
        String runticketCount = "" + map.get("runticketCount");
        runticketCount = runticketCount.equals("0") ? "" : ("收获" + runticketCount + "跑票·");
        String agreeCount = "" + map.get("agreeCount");
        agreeCount = agreeCount.equals("0") ? "" : ("收获" + agreeCount + "支持·");
        //讨论次数
        String challengeCount = "" + map.get("challengeCount");
        challengeCount = challengeCount.equals("0") ? "" : ("进行" + challengeCount + "讨论·");
        String followCount = "" + map.get("followCount");
        followCount = followCount.equals("0") ? "" : ("被" + followCount + "关注");

        // Zero counts contribute nothing. Example: gameCount 3, followCount 5 and every other
        // count 0 gives "参与3次比赛·被5关注". If followCount is 0, the text ends with "·".
        String allCounts = gameCount + heatCount + runticketCount + agreeCount + challengeCount + followCount;
        // The view is hidden only when every count is "0".
        if (StringUtil.isEmpty(allCounts)) {
            btv_bianshouinfo.setVisibility(View.GONE);
        } else {
            btv_bianshouinfo.setVisibility(View.VISIBLE);
            btv_bianshouinfo.setText(allCounts);
        }
    }

    public interface CommentDelListener {
        void onDel(Map mapInfo, int position);
    }

    /**
     * Shows the action sheet for one feed item. map is that item's data, and posi is its index in
     * list and adapter. The shield and "not this content" actions remove the row on success, and
     * the switches update map in place.
     */
    public static void showSetArticalDialog(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter) {
        // The soft keyboard is closed before the sheet is built, with a delay of 50 passed to
        // hideSoftInput.
        new InputManager(activity).hideSoftInput(50);
        // Concatenating with "" turns a missing key into the text "null", so equals() never throws
        // here. An absent dataType matches no branch.
        String dataType = "" + map.get("dataType");
        String dataRange = "" + map.get("dataRange");


        // Any dataType other than 1, 2, 8 or 33 keeps height 0. The sheet then opens with height 0
        // and the slide-in animation starts at offset 0, so it does not move.
        int height = 0;
        if (dataType.equals("1")) {
            height = ScreenUtil.dp2dx(activity, 325);
            height = height + 3;
        } else if (dataType.equals("2")) {
            height = ScreenUtil.dp2dx(activity, 325);
            height = height + 3;
        } else if (dataType.equals("33") || dataType.equals("8")) {
            height = ScreenUtil.dp2dx(activity, 325);
            height = height + 3;
        }

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();


        // The listener below is an anonymous class and can only capture an effectively final
        // local, and height is reassigned above, so this copy is needed.
        int finalHeight = height;
        bottomSheetDialogHelper.show(activity, R.layout.dialog_set_artical, height, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                // The sheet content starts finalHeight pixels below its resting place and slides
                // up to 0 over 300 ms.
                ObjectAnimator anim = ObjectAnimator.ofFloat(view,
                        "translationY", finalHeight,0);
                anim.setDuration(300);
                anim.start();
                String clickSpeckStatus = "" + map.get("clickSpeckStatus");
                //0可点击 1不可点击


                BaseTextView dialog_set_artical_noInterest = view.findViewById(R.id.dialog_set_artical_noInterest);
                BaseTextView dialog_set_artical_shui = view.findViewById(R.id.dialog_set_artical_shui);
                BaseTextView dialog_set_artical_jubao = view.findViewById(R.id.dialog_set_artical_jubao);
                BaseTextView dialog_set_artical_cancel = view.findViewById(R.id.dialog_set_artical_cancel);
                BaseTextView dialog_the_article = view.findViewById(R.id.dialog_the_article);
                BaseTextView dialog_set_anonymous_user = view.findViewById(R.id.dialog_set_anonymous_user);
                BaseTextView dialog_set_anonymous_all = view.findViewById(R.id.dialog_set_anonymous_all);

                RelativeLayout rl_zhiding = view.findViewById(R.id.rl_zhiding);
                RelativeLayout rl_jinxuan = view.findViewById(R.id.rl_jinxuan);
                SwitchCompat activity_zhiding_setting_sw = view.findViewById(R.id.activity_zhiding_setting_sw);
                SwitchCompat activity_jinxuan_setting_sw = view.findViewById(R.id.activity_jinxuan_setting_sw);

                new SwitchHelper(activity_zhiding_setting_sw).setClassicalStyle();
                new SwitchHelper(activity_jinxuan_setting_sw).setClassicalStyle();


                if (dataType.equals("2"))
                    dialog_the_article.setVisibility(View.VISIBLE);

                if (map.get("topicname") == null) {
                    dialog_set_artical_noInterest.setVisibility(View.GONE);
                } else {
                    dialog_set_artical_noInterest.setVisibility(View.VISIBLE);
                }

                if ("yes".equals(map.get("isanon"))) {
                    dialog_set_artical_shui.setVisibility(View.GONE);
                    dialog_set_anonymous_user.setVisibility(View.VISIBLE);
                    dialog_set_anonymous_all.setVisibility(View.VISIBLE);
                } else {
                    dialog_set_artical_shui.setVisibility(View.VISIBLE);
                }

                // This block must stay after the topicname and isanon checks, because for types 8
                // and 33 it overrides their visibility. It hides "no interest", "shui" and report
                // even when those checks showed them.
                if (dataType.equals("8") || dataType.equals("33")) {
                    rl_zhiding.setVisibility(View.VISIBLE);
                    rl_jinxuan.setVisibility(View.VISIBLE);
                    dialog_set_artical_noInterest.setVisibility(View.GONE);
                    dialog_set_artical_shui.setVisibility(View.GONE);
                    dialog_set_artical_jubao.setVisibility(View.GONE);

                    String topType = "" + map.get("topType");
                    String groupChoice = "" + map.get("groupChoice");

                    // Each switch starts from the flag stored in map, and topTribal writes that
                    // flag back after a successful change.
                    activity_zhiding_setting_sw.setChecked("1".endsWith(topType));
                    activity_jinxuan_setting_sw.setChecked("1".endsWith(groupChoice));
                } else {
                    rl_zhiding.setVisibility(View.GONE);
                    rl_jinxuan.setVisibility(View.GONE);
                }


                // This runs after the visibility rules, so the shui entry is disabled and dimmed
                // even when it is hidden.
                if (clickSpeckStatus.equals("1")) {
                    dialog_set_artical_shui.setEnabled(false);
                    dialog_set_artical_shui.setAlpha(0.5f);
                } else {
                    dialog_set_artical_shui.setEnabled(true);
                    dialog_set_artical_shui.setAlpha(1f);
                }

                // A click on a SwitchCompat arrives after it has toggled, so isChecked() here is
                // the state the user asked for. map is only rewritten once the server answers with
                // status 200.
                activity_zhiding_setting_sw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true 表示说说置顶  false表示说说取消置顶
                        topTribal(activity, map, posi, adapter, activity_zhiding_setting_sw.isChecked(), 1);
                    }
                });
                activity_jinxuan_setting_sw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topTribal(activity, map, posi, adapter, activity_jinxuan_setting_sw.isChecked(), 2);
                    }
                });

                dialog_set_artical_noInterest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each action dismisses the sheet before its request starts, so the result
                        // is shown only as a toast and a list update.
                        bottomSheetDialogHelper.dismiss();
                        String topicName = "" + map.get("topicname");
                        noHuaTiAndUser(activity, map, posi, list, adapter, 1, topicName);
                    }
                });
                dialog_set_artical_shui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String userId = "" + map.get("userId");
                        noHuaTiAndUser(activity, map, posi, list, adapter, 0, userId);//屏蔽用户
                    }
                });

                dialog_set_anonymous_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String userId = "" + map.get("userId");
                        noHuaTiAndUser(activity, map, posi, list, adapter, 2, userId);//屏蔽指定用户的全部匿名内容
                    }
                });

                dialog_set_anonymous_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // Type 3 sends the fixed value "allAnon" instead of an id.
                        noHuaTiAndUser(activity, map, posi, list, adapter, 3, "allAnon");//屏蔽所有匿名内容
                    }
                });

                dialog_the_article.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String userId = "" + map.get("userId");
                        noArticle(activity, map, posi, list, adapter, 0, userId);
                    }
                });

                dialog_set_artical_jubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();

                        // Outer types other than 0 to 4 open nothing, and the dialog has already
                        // been dismissed at that point.
                        switch (getOuterType(map)) {
                            case "0"://寻思

                                ActivityJubao.show(activity, "xunsi", getOuterId(map));
                                break;
                            case "1"://论文
                                ActivityJubao.show(activity, "thesis", getOuterId(map));
                                break;
                            case "2"://演讲
                                ActivityJubao.show(activity, "speech", getOuterId(map));
                                break;
                            case "3":
                                ActivityJubao.show(activity, "article", getOuterId(map));
                                break;
                            case "4":
                                ActivityJubao.show(activity, "question", getOuterId(map));
                                break;
                        }
                    }
                });
                dialog_set_artical_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });


            }

        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the dialog, so no hidden dialog is left
                // attached to the window.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }


    //置顶或精选
    public static void topTribal(FragmentActivity activity, Map map, int posi, RecyclerView.Adapter adapter, boolean isTop, int type) {
        // A null map returns before any request, so nothing is sent and nothing is shown.
        if (map == null)
            return;

        Map params = new HashMap<>();
        String url = "";
        if (type == 1) {
            //置顶
            if (isTop) {
                // The request sends the opposite digit of what the success branch stores in map:
                // checked sends topType "0" and then stores "1". Keep both sides in step if either
                // changes.
                params.put("topType", "0");
            } else {
                params.put("topType", "1");
            }
            params.put("pushContId", AppUtil.getOuterId(map));
            params.put("dataType", AppUtil.getTypeString(map));

            url = "/tribe/pushTopContentById";
        } else {
            // Unlike topType, groupChoice sends the same digit that is stored on success: checked
            // sends "1".
            if (isTop) {
                params.put("groupChoice", "1");
            } else {
                params.put("groupChoice", "0");
            }
            params.put("dataId", AppUtil.getOuterId(map));
            params.put("dataType", AppUtil.getTypeString(map));
            url = "/tribe/settingGroupChoice";
        }


        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                // The result object is cast straight to ApiResultEntity, and any status other than
                // 200 shows the server message.
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    if (type == 1) {
                        map.put("topType", isTop ? "1" : "0");
                    } else {
                        map.put("groupChoice", isTop ? "1" : "0");
                    }
                    // posi was captured when the dialog opened, so it must still point at the same
                    // row when the response arrives.
                    adapter.notifyItemChanged(posi);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Returns null both for null and for a value that is not a List, so callers must check the
     * result. Only the non-List case is logged.
     */
    public static List objToList(Object obj) {
        if (obj == null) return null;
        if (obj instanceof List) {
            return (List) obj;
        } else {
            L.i("____类型不是List____");
        }
        return null;
    }

    //屏蔽用户或话题或匿名内容 0用户1话题2指定用户的匿名内容3全部匿名
    private static void noHuaTiAndUser(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter, int type, String param) {
        Map params = new HashMap<>();
        params.put("shieldContParam", param);
        // type is sent boxed as an Integer: 0 user, 1 topic, 2 one user's anonymous content, 3 all
        // anonymous content.
        params.put("shieldContType", type);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/indexshield/shieldIndexContentById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // posi is an int, so this is List.remove(int), which removes by index rather
                    // than by value. The row must leave the list before notifyItemRemoved, so the
                    // adapter's count matches the data it reports.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //上麦
    public static void getIsRoomMai(FragmentActivity activity, String roomId, String micNumber, RoomMuListener roomMuListener) {
        Map map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("micNumber", micNumber);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/upMic", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // Any status other than 200 goes to onError. A network failure only shows a
                    // toast and calls neither listener method.
                    roomMuListener.onSuccess();
                } else {
                    roomMuListener.onError();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    //获取房间的访问token或RTM token
    public static void getRoomToken(FragmentActivity activity, String roomId, int type, NewTokenListener onResult) {
        Map map = new HashMap<>();
        map.put("roomId", roomId);
        String url = "";
        // Only type 1 asks for the room access token. Every other value requests the RTM token.
        if (type == 1) {
            url = "/agoraRadio/getAccessTokenByRoom";
        } else {
            url = "/agoraRadio/getRtmAccessTokenByToken";
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // With status 200 but no data object, neither onSuccess nor onError is called,
                    // so the caller gets no answer.
                    Map map = (Map) bean.getData();
                    if (map != null) {
                        // If accessToken is absent, the listener receives the text "null" rather
                        // than null.
                        String accessToken = "" + map.get("accessToken");
                        onResult.onSuccess(accessToken);
                    }
                } else {
                    onResult.onError();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //查询用户是否能上麦
    public static void getUserMaiStatus(FragmentActivity activity, String roomId, RoomMuListener roomMuListener) {
        Map map = new HashMap<>();
        map.put("roomId", roomId);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/userJoinRoomById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // As in getRoomToken, a 200 response without data calls neither listener
                    // method.
                    Map map = (Map) bean.getData();
                    if (map != null) {
                        // The value is read as text before conversion, so a missing upMic is
                        // passed in as "null".
                        boolean upMic = TypeConvertUtil.stringToBoolean("" + map.get("upMic"));
                        if (upMic) {
                            roomMuListener.onSuccess();
                        } else {
                            roomMuListener.onError();
                            // An absent upLastMinute is shown to the user as "null".
                            ToastUtil.showToast(map.get("upLastMinute") + "分钟以后才可以上麦");
                        }
                    }

                } else {
                    roomMuListener.onError();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    //调用查询是否上传过动态个签接口，并根据结果分别调用本地保存
    public static void getIsUpdateGif(FragmentActivity activity) {
        HashMap map = new HashMap();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api"
                , AskServer.url_pro + "/mycenter/getUploadGifStatusByUserId", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response res) {
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity bean = (ApiResultEntity) o;
                        if (bean.getStatus() == AskServer.OK) {
                            try {
                                // A missing data object throws inside the try. The exception is
                                // caught and printed, and none of the preferences are written.
                                Map data = (Map) bean.getData();
                                boolean uploadGif = TypeConvertUtil.stringToBoolean("" + data.get("uploadGif"));
                                if (uploadGif) {
                                    // The preference key is spelled "isUploadGig", and readers
                                    // must use exactly that key.
                                    new SPUtil(activity).setValue("isUploadGig", true);
                                } else {
                                    new SPUtil(activity).setValue("isUploadGig", false);
                                }
                                // isUploadFirst is cleared only after uploadGif has been read and
                                // stored. A parse failure leaves it unchanged.
                                new SPUtil(activity).setValue("isUploadFirst", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    //不看该内容
    private static void noArticle(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter, int type, String param) {

        Map params = new HashMap<>();
        params.put("collectId", AppUtil.getOuterId(map));
        // Outer types other than 0 to 4 add no dataType, so the request carries only collectId.
        switch (getOuterType(map)) {
            case "0"://寻思

                params.put("dataType", "xunsi");
                break;
            case "1"://论文
                params.put("dataType", "thesis");
                break;
            case "2"://演讲
                params.put("dataType", "speech");
                break;
            case "3":
                params.put("dataType", "artical");
                break;
            case "4":
                params.put("dataType", "challenge");
                break;
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/userSettingNotSeeContById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // Same removal rule as noHuaTiAndUser: the item is removed by index before the
                    // adapter is notified.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    //水
    private static void shui(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter) {

        Map params = new HashMap<>();
        params.put("collectId", AppUtil.getOuterId(map));
        switch (getOuterType(map)) {
            case "0"://寻思

                params.put("dataType", "xunsi");
                break;
            case "1"://论文
                params.put("dataType", "thesis");
                break;
            case "2"://演讲
                params.put("dataType", "speech");
                break;
            case "3":
                params.put("dataType", "artical");
                break;
            case "4":
                params.put("dataType", "challenge");
                break;
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/addPointlessSpeckById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // The row at posi is removed only after status 200. Other statuses keep it and
                    // show the server message.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ToastUtil.showToast(bean.getMsg());
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //不感兴趣
    private static void noInterest(FragmentActivity activity, Map map, int posi, List list, RecyclerView.Adapter adapter) {

        Map params = new HashMap<>();
        params.put("collectId", AppUtil.getOuterId(map));
        switch (getOuterType(map)) {
            case "0"://寻思

                params.put("dataType", "xunsi");
                break;
            case "1"://论文
                params.put("dataType", "thesis");
                break;
            case "2"://演讲
                params.put("dataType", "speech");
                break;
            case "3":
                params.put("dataType", "artical");
                break;
            case "4":
                params.put("dataType", "challenge");
                break;
        }

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/addNotinterestedById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response res) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object o) {
                ApiResultEntity bean = (ApiResultEntity) o;
                if (bean.getStatus() == AskServer.OK) {
                    // Unlike the other removal requests, success here removes the row without a
                    // toast.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }




    /**
     * This toggles the home-page pin for one item. On success it flips homePageTopType in the item
     * map and reorders the list in place.
     */
    public static void zhiding(final Activity activity, final Map map, List list, final RecyclerView.Adapter adapter) {
        Map parMap = new HashMap();
        String id = getOuterId(map);
        String type = getOuterType(map);
        String collectType = null;
        // Types "3" and "4" are deliberately not in order here: type "3" maps to collectType "5"
        // and type "4" maps to "4". Any other type leaves collectType out of the request, while
        // collectId is still sent.
        switch (type) {
            case "0":
                collectType = "1";
                break;
            case "1":
                collectType = "2";
                break;
            case "2":
                collectType = "3";
                break;
            case "4":
                collectType = "4";
                break;
            case "3":
                collectType = "5";
                break;
        }
        if (collectType != null) {
            parMap.put("collectType", collectType);
        }
        parMap.put("collectId", id);

        // This sends the item's current pin state, not the target state. An item with
        // homePageTopType "1" sends topType "1" and is unpinned on success. A missing key reads as
        // "null", which counts as unpinned.
        if ((map.get("homePageTopType") + "").equals("1")) {
            parMap.put("topType", "1");
        } else {
            parMap.put("topType", "0");
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/homePageTopContentById", parMap, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    if ((map.get("homePageTopType") + "").equals("1")) {
                        map.put("homePageTopType", "0");
                    } else {
                        map.put("homePageTopType", "1");
                        // When pinning, the item moves to the front, except when the first row has
                        // replaytype "203". That row keeps index 0, and the pinned item goes to
                        // index 1 under it. Unpinning leaves the item where it is.
                        if ((((Map) list.get(0)).get("replaytype") + "").equals("203")) {
                            list.remove(map);
                            list.add(1, map);
                        } else {
                            list.remove(map);
                            list.add(0, map);
                        }
                    }
                    // This refreshes the whole list because the pinned item may have moved
                    // position.
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(resultEntity.getMsg());
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    //编辑
    public static void edit(Activity activity, Map map) {
        String contId = getOuterId(map);
        String xunSiContType = map.get("xunSiContType") + "";
        // A missing "xunSiContType" or "replaytype" reads as "null" and matches no case, so
        // nothing opens.
        if (xunSiContType.equals("0")) {
            String replaytype = map.get("replaytype") + "";
            switch (replaytype) {
                case "0":
                    // Each editor is started with its own request code: 1000, 1, 1002, 1003 and
                    // 1004. The caller's result handling depends on these exact values.
                    ActivityReleaseXunSi.showInEdit(activity, contId, 1000);
                    break;
                case "1":
                    ActivityReleaseLunTi.showInEdit(activity, map.get("fromPicId") + "", map.get("fromPicTitle") + "", map.get("groupId") + "", contId, 1);
                    break;
                case "2":
                    ActivityReleaseGuanDian.showInEdit(activity, map.get("groupId") + "", contId, 1002);
                    break;
                case "3":
                    ActivityReleaseXueFu.showInEdit(activity, map.get("groupId") + "", contId, 1003);
                    break;
                case "4":
                    ActivityReleaseZhiYi.showInEdit(activity, map.get("groupId") + "", contId, 1004, map.get("positionStatus") + "");
                    break;

            }
        } else if (xunSiContType.equals("1")) {
            // A forwarded item opens the forward editor with "0" and request code 1000, the same
            // code as a replaytype "0" edit.
            ActivityInfoZhuanFa.showInEdit(activity, "0", getOuterId(map),1000);
        }

    }


    //isAnon 是否匿名
    public static void niming(final Activity activity, final Map map, List list, final RecyclerView.Adapter mAdapter) {

        // Items may carry the flag as "isAnon" or "isanon". The lowercase key is used only when
        // the camel-case one is absent, which appears here as the string "null".
        String isAnon = map.get("isAnon") + "";
        if (isAnon.equals("null")) {
            isAnon = map.get("isanon") + "";
        }
        Map params = new HashMap();
        String dataId = "";
        String dataType = "";
        String xunSiContType = map.get("xunSiContType") + "";
        if (xunSiContType.equals("0")) {
            String replaytype = map.get("replaytype") + "";
            // A replaytype other than "0", "1" or "2" sends an empty dataId and dataType.
            switch (replaytype) {
                case "0":
                    dataType = "pic";
                    dataId = map.get("targetXunSiId") + "";

                    break;
                case "1":
                    dataType = "thesis";
                    Map thesisContent = (Map) map.get("replayThesisContent");
                    dataId = thesisContent.get("thesisId") + "";
                    break;
                case "2":
                    dataType = "speech";
                    dataId = map.get("speechId") + "";
                    break;
            }
        } else if (xunSiContType.equals("1")) {
            dataType = "pic";
            dataId = map.get("targetXunSiId") + "";
        }
        params.put("dataId", dataId);
        params.put("dataType", dataType);
        // Any value other than "yes", including a missing key, counts as not anonymous, so the
        // request asks for "yes".
        if (isAnon.equals("yes")) {
            params.put("isAnon", "no");
        } else {
            params.put("isAnon", "yes");
        }
        final String finalIsAnon = isAnon;
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsidetail/executeIsAnonStatusById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // Both key spellings are updated so that later reads through either "isAnon"
                    // or "isanon" see the new state.
                    if (finalIsAnon.equals("yes")) {
                        map.put("isAnon", "no");
                        map.put("isanon", "no");
                    } else {
                        map.put("isAnon", "yes");
                        map.put("isanon", "yes");
                    }
                    mAdapter.notifyItemChanged(list.indexOf(map));
                    ToastUtil.showToast("操作成功");
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //简介-取文字内容或语音或图片或视频
    public static String getConentDes(List list) {
        // A null list is treated as empty.
        if (list == null) {
            list = new ArrayList();
        }
        String contStr = getStringContent(list);
        // Text always wins. Only when it is empty or the literal "null" does the first audio, then
        // image, then video entry produce a placeholder. This priority ignores where each entry
        // sits in the list. If nothing matches, the text value is returned as is, which may be
        // "null".
        if (contStr.equals("") || contStr.equals("null")) {
            // This map only records whether a match was found; the loop stops at the first one.
            Map<Integer, Map> map = new HashMap<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map conMap = (Map) list.get(i);
                    String typeStr = conMap.get("type") + "";
                    if (typeStr.equals("type_audio")) {
                        map.put(i, conMap);
                        break;
                    }
                }
            }
            if (map.size() != 0) {
                contStr = "【语音】";
            }
        }
        if (contStr.equals("") || contStr.equals("null")) {
            Map<Integer, Map> map = new HashMap<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map conMap = (Map) list.get(i);
                    String typeStr = conMap.get("type") + "";
                    if (typeStr.equals("type_img")) {
                        map.put(i, conMap);
                        break;
                    }
                }
            }
            if (map.size() != 0) {
                contStr = "【图片】";
            }
        }
        if (contStr.equals("") || contStr.equals("null")) {
            Map<Integer, Map> map = new HashMap<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map conMap = (Map) list.get(i);
                    String typeStr = conMap.get("type") + "";
                    if (typeStr.equals("type_video")) {
                        map.put(i, conMap);
                        break;
                    }
                }
            }
            if (map.size() != 0) {
                contStr = "【视频】";
            }

        }
        return contStr;
    }

    /**
     * This moves the app bar to the given top-and-bottom offset through its behavior.
     */
    public static void setAppBarLayoutOffset(AppBarLayout appBarLayout, int offset) {
        // This cast requires the AppBarLayout to be a direct child of a CoordinatorLayout;
        // otherwise it throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // With any other behavior, or none, the offset is left unchanged.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            // Setting the offset only when it differs avoids a redundant offset update.
            if (topAndBottomOffset != offset) {
                appBarLayoutBehavior.setTopAndBottomOffset(offset);
            }
        }
    }


    /**
     * 统一设置用户头像、昵称和认证信息；
     *
     * @param mContext       上下文
     * @param dataMap        用户数据
     * @param headImage      头像
     * @param currentAuthTV  认证类型标识
     * @param userNameTV     用户昵称
     * @param authNameTV     认证头衔
     * @param showAuthInfo   是否展示认证头衔
     * @param showAuthNotTip 是否展示未认证提示
     */
    public static void setUserInfo(final Context mContext, Map dataMap, final ImageView headImage, TextView currentAuthTV, TextView userNameTV, TextView authNameTV,
                                   boolean showAuthInfo, boolean showAuthNotTip) {

        // The vip, level and creator views are passed as null, so the badge and icon logic is
        // skipped entirely.
        setUserInfo(mContext, dataMap, headImage, currentAuthTV, userNameTV, authNameTV, null, null, null, showAuthInfo, showAuthNotTip);
    }


    /**
     * 统一设置用户头像、昵称、徽章和认证信息；
     *
     * @param context        上下文
     * @param userData       用户数据
     * @param headPhotoIV    头像
     * @param authStateTV    认证类型标识
     * @param userNameTV     用户昵称
     * @param authNameTV     认证头衔
     * @param vipView        vip徽章
     * @param levelIC        活跃等级图标
     * @param creatorTagIC   创作者标签图标
     * @param showAuthInfo   是否展示认证头衔
     * @param showAuthNotTip 是否展示未认证提示
     */
    public static void setUserInfo(final Context context, Map userData, final ImageView headPhotoIV, TextView authStateTV, TextView userNameTV, TextView authNameTV,
                                   View vipView, ImageView levelIC, ImageView creatorTagIC, boolean showAuthInfo, boolean showAuthNotTip) {


        String dataType = userData.get("dataType") + "";
        String dataRange = userData.get("dataRange") + "";
        // This method reads the lowercase "isanon" first and then "isAnon", the reverse of niming.
        // niming writes both spellings, so the two methods agree after a toggle.
        String isAnon = userData.get("isanon") + "";
        if (isAnon.equals("null")) {
            isAnon = userData.get("isAnon") + "";
        }
        String nickName = userData.get("nickName") + "";
        if (nickName.equals("null")) {
            nickName = userData.get("nickname") + "";
        }
        String authtype = userData.get("authtype") + "";
        String headphoto = userData.get("headphoto") + "";
        String authName = userData.get("authname") + "";
        // For dataType "8", a non-empty "major" replaces the auth title.
        if (dataType.equals("8")) {
            if (!StringUtil.isEmpty(userData.get("major") + "")) {
                authName = userData.get("major") + "";
            }
        }
        String level = userData.get("level") + "";

        String activeLevel = "";
        if (isAnon.equals("yes")) {
            headphoto = "http://images.example/anonhead.png";
            // The anonymous head photo and nickname are written back into userData. Later reads of
            // the same map see the anonymous values instead of the real ones.
            userData.put("headphoto", "http://images.example/anonhead.png");
            userData.put("nickName", "匿名必友");
            userData.put("nickName", "匿名必友");
            nickName = "匿名必友";
        }

        boolean isVIP = false;
        if (userData.get("isVip") != null) {
            // "isVip" must hold a Boolean if present. A string such as "true" makes this cast
            // throw ClassCastException.
            isVIP = (boolean) userData.get("isVip");
        }
        if (userData.get("activeLevelIcon") != null) {
            activeLevel = userData.get("activeLevelIcon") + "";
        }
        String creatorIcon = userData.get("creatorTagIcon") == null ? "" : userData.get("creatorTagIcon") + "";

        // Both icons are hidden before deciding what to show, so a reused row never keeps an icon
        // from a previous user.
        if (levelIC != null) {
            levelIC.setVisibility(View.GONE);
        }
        if (creatorTagIC != null) {
            creatorTagIC.setVisibility(View.GONE);
        }
        if (!isAnon.equals("yes")) {
            if (creatorTagIC != null) {
                if (!TextUtils.isEmpty(creatorIcon)) {
                    creatorTagIC.setScaleType(ImageView.ScaleType.FIT_XY);
                    creatorTagIC.setAdjustViewBounds(true);
                    GlideUtil.loadImage(context, creatorIcon, creatorTagIC);
                    creatorTagIC.setVisibility(View.VISIBLE);
                } else {
                    creatorTagIC.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 徽章和vip
         */
        if (vipView != null) {
            if (isAnon.equals("yes")) {
                vipView.setVisibility(View.GONE);
            } else {
                // Level "0" has no level badge. An active-level icon is shown in levelIC instead,
                // sized 28x15dp for VIPs and 23x13dp otherwise. Without that icon, a VIP gets the
                // vip0 badge. If levelIC is null, vipView stays hidden even for a VIP.
                switch (level) {
                    case "0":
                        vipView.setVisibility(View.GONE);
                        if (!isAnon.equals("yes") && levelIC != null) {
                            if (!TextUtils.isEmpty(activeLevel)) {
                                GlideUtil.loadImage(context, activeLevel, levelIC);
                                if (isVIP) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 28), ScreenUtil.dp2dx(context, 15));
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    levelIC.setLayoutParams(params);
                                } else {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 23), ScreenUtil.dp2dx(context, 13));
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    levelIC.setLayoutParams(params);
                                }
                                levelIC.setVisibility(View.VISIBLE);
                            } else {
                                levelIC.setVisibility(View.GONE);
                                if (isVIP) {
                                    vipView.setBackgroundResource(R.mipmap.ic_user_vip0);
                                    vipView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    case "1":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip1);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v18_10);
                        }
                        break;
                    case "2":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip2);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v28_10);
                        }

                        break;
                    case "3":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip3);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v38_10);
                        }
                        break;
                    case "4":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip4);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v48_10);
                        }
                        break;
                    case "5":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip5);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v58_10);
                        }
                        break;
                    case "6":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip6);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v68_10);
                        }
                        break;
                    case "7":
                        vipView.setVisibility(View.VISIBLE);
                        if (isVIP) {
                            vipView.setBackgroundResource(R.mipmap.ic_user_vip7);
                        } else {
                            vipView.setBackgroundResource(R.mipmap.v78_10);
                        }
                        break;
                    // Levels outside "0"–"7", including a missing level read as "null", hide the
                    // badge.
                    default:
                        vipView.setVisibility(View.GONE);
                        break;
                }
                // These sizes apply after the switch and override any earlier layout params. A VIP
                // at level 0 gets 15x15dp, a VIP at levels 1–7 gets 37x15dp, and a non-VIP gets
                // 31x18dp. The params are LinearLayout ones, so the badge's parent is expected to
                // be a LinearLayout.
                if (isVIP) {
                    if (level.equals("0")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 15), ScreenUtil.dp2dx(context, 15));
                        params.gravity = Gravity.CENTER_VERTICAL;
                        vipView.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 37), ScreenUtil.dp2dx(context, 15));
                        params.gravity = Gravity.CENTER_VERTICAL;
                        vipView.setLayoutParams(params);
                    }
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(context, 31), ScreenUtil.dp2dx(context, 18));
                    params.gravity = Gravity.CENTER_VERTICAL;
                    vipView.setLayoutParams(params);
                }
            }
        }

        /**
         * 头像逻辑
         */
        if (isAnon.equals("yes")) {

            if (authNameTV != null) {
                authNameTV.setVisibility(View.GONE);
            }

            // authStateTV and userNameTV are used without a null check in both branches, so
            // callers must always pass them. authNameTV is optional.
            authStateTV.setVisibility(View.GONE);
            userNameTV.setText("匿名必友");
            GlideUtil.setRoundBmp_centerCrop(context, R.mipmap.niminhtouxiang7_13, headPhotoIV, true);

        } else {
            userNameTV.setText(nickName);
            //头像逻辑
            GlideUtil.setRoundBmp_centerCrop(context, headphoto, headPhotoIV, true);

            if (authNameTV != null) {
                if (showAuthInfo) {
                    if (authName.equals("") || authName.equals("null")) {
                        authNameTV.setVisibility(View.GONE);
                    } else {
                        authNameTV.setVisibility(View.VISIBLE);
                        authNameTV.setText(authName);
                    }
                } else {
                    authNameTV.setVisibility(View.GONE);
                }
            }
            switch (authtype) {
                case "1"://个人认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                    break;
                case "2"://学校认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                    break;
                case "3"://企业认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                    break;
                case "4"://编辑手认证
                    authStateTV.setVisibility(View.VISIBLE);
                    authStateTV.setBackgroundResource(R.mipmap.bianhsou1_15);
                    break;
                case "0":

                    if (authNameTV != null && showAuthInfo && showAuthNotTip) {

                        authNameTV.setText("未认证");
                        String userID = new SPUtil(context).getUserId();
                        Object visDataUserID = userData.get("userId");
                        // The "未认证" hint shows only when the stored user id equals userData's
                        // "userId" under String.equals. A numeric "userId" value therefore never
                        // matches, and the hint stays hidden.
                        if (userID.equals(visDataUserID)) {
                            authNameTV.setVisibility(View.VISIBLE);
                        } else {
                            authNameTV.setVisibility(View.GONE);
                        }

                    }

                    authStateTV.setVisibility(View.GONE);
                    break;
                default:
                    authStateTV.setVisibility(View.GONE);
                    break;
            }
        }

        // This runs for anonymous users as well, after the visibility decisions above.
        addTagToTextView(context, userData, authNameTV);
    }

    public static void setUserInfoWithoutTags(final Context mContext, Map dataMap, final ImageView headImage, TextView currentAuthTV, TextView userNameTV, TextView authNameTV,
                                      boolean showAuthInfo, boolean showAuthNotTip) {
        // The vip, level and creator views are passed as null to the longer overload.
        setUserInfoWithoutTags(mContext, dataMap, headImage, currentAuthTV, userNameTV, authNameTV, null, null, null, showAuthInfo, showAuthNotTip);
    }


    /**
     * 更新用户 头像、昵称、姓名、标签显示
     * @param imgHead
     * @param tagAuthFull
     * @param tvName
     * @param tvAuthName
     * @param showAuthName:是否显示认证名称
     * @param showUnauthState:如果未认证需不需要显示 未认证
     */
    public static void setUserInfoWithoutTags(Context mContext, Map map, ImageView imgHead, TextView tagAuthFull,
                                         TextView tvName, TextView tvAuthName,
                                         View iconPosition, ImageView userLabel,ImageView specialTag, boolean showAuthName, boolean showUnauthState) {

        // Map values are turned into text with + "", so a missing key becomes the string "null",
        // not Java null. Later checks compare against "null" for that reason.
        String dataType = map.get("dataType") + "";
        String dataRange = map.get("dataRange") + "";

        // Both key spellings are accepted. The lowercase "isanon" wins, and "isAnon" is read only
        // when the first is absent.
        String isAnon=map.get("isanon")+"";
        if(isAnon.equals("null")){
            isAnon=map.get("isAnon")+"";
        }
        // "nickName" is preferred, and "nickname" is the fallback when it is absent.
        String name=map.get("nickName")+"";
        if(name.equals("null")){
            name=map.get("nickname")+"";
        }
        String authType=map.get("authtype")+"";
        String headPhoto=map.get("headphoto")+"";
        String authName=map.get("authname")+"";
        // For dataType "8", a non-empty major replaces authname as the text shown in tvAuthName.
        if(dataType.equals("8")&&!StringUtil.isEmpty(map.get("major")+"")){
            authName=map.get("major")+"";
        }

        String level=map.get("level")+"";
        // Anonymous users get their map entries overwritten in place. The caller's map keeps the
        // anonymous avatar and name after this call.
        if(isAnon.equals("yes")){
            headPhoto="http://test.image.example/anonhead.png";
            map.put("headphoto","http://test.image.example/anonhead.png");
            map.put("nickName","匿名必友");
            map.put("nickName","匿名必友");
            name="匿名必友";
        }
        boolean isVip;
        // When present, isVip must be a Boolean. Any other type fails the cast with
        // ClassCastException.
        if(map.get("isVip")!=null){
            isVip= (boolean) map.get("isVip");
        }else {
            isVip=false;
        }
        String activeLevelIcon;
        if(map.get("activeLevelIcon")!=null){
            activeLevelIcon=map.get("activeLevelIcon")+"";
        }else {
            activeLevelIcon="";
        }
        String creatorTagIcon=map.get("creatorTagIcon")==null?"":map.get("creatorTagIcon")+"";//创作者标签
        //活跃度等级
        if(userLabel!=null){
            // Both badges start hidden on every call, so a view filled by an earlier call does not
            // keep a badge this map does not ask for.
            userLabel.setVisibility(View.GONE);
        }
        if(specialTag!=null){
            specialTag.setVisibility(View.GONE);
        }
        //创作者标签
        if(!isAnon.equals("yes")) {
            if(specialTag!=null){
            if (!TextUtils.isEmpty(creatorTagIcon)) {
                specialTag.setScaleType(ImageView.ScaleType.FIT_XY);
                specialTag.setAdjustViewBounds(true);
                GlideUtil.loadImage(mContext, creatorTagIcon, specialTag);
                specialTag.setVisibility(View.VISIBLE);
            } else {
                specialTag.setVisibility(View.GONE);
            }
        }}
        if(iconPosition!=null){
            if(isAnon.equals("yes")){
                iconPosition.setVisibility(View.GONE);
            }else {
                // Levels "1" to "7" show a level badge, VIP or plain. "0" moves to the activity
                // icon in userLabel. Any other value, including "null" for a missing level, hides
                // the badge.
                switch (level) {
                    case "1":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip1);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v18_10);
                        }
                        break;
                    case "2":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip2);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v28_10);
                        }
                        break;
                    case "3":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip3);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v38_10);
                        }
                        break;
                    case "4":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip4);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v48_10);
                        }
                        break;
                    case "5":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip5);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v58_10);
                        }
                        break;
                    case "6":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip6);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v68_10);
                        }
                        break;
                    case "7":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip7);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v78_10);
                        }
                        break;
                    case "0":
                        iconPosition.setVisibility(View.GONE);
                        if(!isAnon.equals("yes")){
                            if (userLabel != null) {
                                // With no activity icon, a VIP at level 0 gets the small VIP mark
                                // in iconPosition instead.
                                if (!TextUtils.isEmpty(activeLevelIcon)) {
                                    GlideUtil.loadImage(mContext, activeLevelIcon, userLabel);
                                    if (isVip) {
                                        // These are LinearLayout params, so the vertical centring
                                        // only takes effect when userLabel sits in a LinearLayout.
                                        // The VIP activity icon is 28x15 dp and the plain one is
                                        // 23x13 dp.
                                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 28), ScreenUtil.dp2dx(mContext, 15));
                                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                                        userLabel.setLayoutParams(mLayoutParams);
                                    } else {
                                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 23), ScreenUtil.dp2dx(mContext, 13));
                                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                                        userLabel.setLayoutParams(mLayoutParams);
                                    }
                                    userLabel.setVisibility(View.VISIBLE);
                                } else {
                                    userLabel.setVisibility(View.GONE);
                                    if (isVip) {
                                        iconPosition.setBackgroundResource(R.mipmap.ic_user_vip0);
                                        iconPosition.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                        break;
                    default:
                        iconPosition.setVisibility(View.GONE);
                        break;
                }
                // The size is applied after the switch, even when the badge ended up hidden. The
                // level-0 VIP mark is square at 15x15 dp, other VIP badges are 37x15 dp, and plain
                // level badges are 31x18 dp.
                if(isVip){
                    if(level.equals("0")){
                        LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 15), ScreenUtil.dp2dx(mContext, 15));
                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        iconPosition.setLayoutParams(mLayoutParams);
                    }else {
                        LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 37), ScreenUtil.dp2dx(mContext, 15));
                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        iconPosition.setLayoutParams(mLayoutParams);
                    }
                }else{
                    LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 31), ScreenUtil.dp2dx(mContext, 18));
                    mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    iconPosition.setLayoutParams(mLayoutParams);
                }
            }}


        // tagAuthFull, tvName and imgHead are used without null checks, so callers must always
        // pass them. Only tvAuthName may be null.
        if(isAnon.equals("yes")){
            if (tvAuthName != null) {
                tvAuthName.setVisibility(View.GONE);
            }
            tagAuthFull.setVisibility(View.GONE);
            tvName.setText("匿名必友");
            // Anonymous users show a bundled drawable rather than loading the avatar URL.
            GlideUtil.setRoundBmp_centerCrop(mContext, R.mipmap.niminhtouxiang7_13, imgHead, true);
        }else {
            tvName.setText(name);
            // A missing headphoto reaches the loader as the text "null".
            GlideUtil.setRoundBmp_centerCrop(mContext, headPhoto + "", imgHead, true);
            if (tvAuthName != null) {
                if(showAuthName) {
                    // Both "" and "null" count as no auth name, because of the string conversion
                    // above.
                    if (!authName.equals("") && !authName.equals("null")) {
                        tvAuthName.setVisibility(View.VISIBLE);
                        tvAuthName.setText(authName);
                    } else {
                        tvAuthName.setVisibility(View.GONE);
                    }
                }else{
                    tvAuthName.setVisibility(View.GONE);
                }
            }
            //设置认证标识
            switch (authType) {
                case "0":
                    //未认证
                    if (tvAuthName != null && showAuthName && showUnauthState) {
                        tvAuthName.setText("未认证");
                        if (new SPUtil(mContext).getUserId().equals(map.get("userId"))) {
                            tvAuthName.setVisibility(View.VISIBLE);
                        } else {
                            tvAuthName.setVisibility(View.GONE);
                        }

                    }
                    tagAuthFull.setVisibility(View.GONE);
                    break;
                case "1":
                    //个人认证
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                    break;
                case "2":
                    //学校认证
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                    break;
                case "3":
                    //企业认证
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                    break;
                case "4":
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.bianhsou1_15);
                    break;
                default:
                    tagAuthFull.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //设置图文混合的 技能 TextView
    public static void addTagToTextView(Context mContext, Map map, TextView textView) {
        String authType=map.get("authtype")+"";
        if (authType.equals("0")) {
            //未认证
            if(map.get("hopeList")!=null){
                // The elements must be Strings, or reading them fails with ClassCastException.
                List<String> hopeList = (List<String>) map.get("hopeList");
                if (hopeList.size() > 0) {
                    //显示tag
                    if(hopeList.size()==1){
                        //说明只有一个tag
                        String firstPart=hopeList.get(0);
                        String fullText=""+firstPart;
                        // The chip bitmap is built before the null and anonymity checks, so it is
                        // created even when it is then discarded.
                        ImageSpan mImageSpanOne=getHopeImageSpan(mContext,firstPart,1);
                        //创建spannable 对象方便对特定颜色 图片添加
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        //设置图片样式 Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        mSpannableString.setSpan(mImageSpanOne,0,fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // Returning here leaves textView as it was, so anonymous users never get
                        // chips. The bitmaps above are discarded.
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==2){
                        //说明有两个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        // Each tag's characters are covered by its own image span, laid end to
                        // end. For example, with tags "AB" and "CDE", the text is "ABCDE" and the
                        // spans cover [0,2) and [2,5).
                        String fullText=firstPart+secondPart;
                        ImageSpan mImageSpanOne=getHopeImageSpan(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpan(mContext,secondPart,2);
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==3){
                        //说明有3个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String thirdPart=hopeList.get(2);
                        String fullText=firstPart+secondPart+thirdPart;
                        ImageSpan mImageSpanOne=getHopeImageSpan(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpan(mContext,secondPart,2);
                        ImageSpan mImageSpanThree=getHopeImageSpan(mContext,thirdPart,3);

                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The middle span runs from the end of tag 1 to the end of tag 2. For
                        // example, with tags "A", "BC" and "D", the spans are [0,1), [1,3) and
                        // [3,4).
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),(firstPart+secondPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanThree,(firstPart+secondPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            //认证用户
            if(textView!=null){
                // A missing authname shows as the text "null".
                textView.setText(map.get("authname")+"");
            }
        }
    }

    //获取欲求 image span
    private static ImageSpan getHopeImageSpan(Context mContext, String content,int type) {

        LinearLayout mLinearLayout = new LinearLayout(mContext);
        TextView desc = new TextView(mContext);
        desc.setText(content);
        if(type==1){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_a));
        }
        if(type==2){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_b));
        }
        if(type==3){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_c));
        }
        desc.setTextSize(10);
        if(type==1){
            desc.setTextColor(mContext.getResources().getColor(R.color.cheng));
        }
        if(type==2){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text));
        }
        if(type==3){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text_two));
        }
        desc.setIncludeFontPadding(false);
        desc.setPadding(UIUtil.dip2px(mContext, 6), 0, UIUtil.dip2px(mContext, 6), 0);
        desc.setHeight(UIUtil.dip2px(mContext, 14));
        desc.setGravity(Gravity.CENTER_VERTICAL);
        //linearLayout 添加 textView
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first chip has no left margin. Later chips are shifted right by 3 dp, which
        // makes the gap between adjacent chips.
        if(type==1){
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 0);
        }else {
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 3);
        }

        // The layout below is exactly the TextView's height, so this bottom margin adds no space
        // to the bitmap.
        mLinearLayoutParams.bottomMargin = UIUtil.dip2px(mContext, 3);


        mLinearLayout.addView(desc, mLinearLayoutParams);

        // getDrawingCache() only builds a bitmap when caching is enabled. Without this line, the
        // call below has nothing to copy.
        mLinearLayout.setDrawingCacheEnabled(true);
        //测量 宽高
        mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //设置LinearLayout 显示范围
        mLinearLayout.layout(0, 0, (desc.getMeasuredWidth() + UIUtil.dip2px(mContext, 5)), desc.getMeasuredHeight());
        //用缓存创建 bitmap
        Bitmap mBitmap = Bitmap.createBitmap(mLinearLayout.getDrawingCache());
        mLinearLayout.destroyDrawingCache();
        //返回span
        ImageSpan mImageSpan = new ImageSpan(mContext, mBitmap);

        return mImageSpan;
    }


    //设置图文混合的 技能 TextView
    public static void addTagToTextViewThree(Context mContext, Map map, TextView textView) {
        String authType=map.get("authtype")+"";
        if (authType.equals("0")) {
            //未认证
            if(map.get("hopeList")!=null){
                List<String> hopeList = (List<String>) map.get("hopeList");
                if (hopeList.size() > 0) {
                    //显示tag
                    if(hopeList.size()==1){
                        //说明只有一个tag
                        String firstPart=hopeList.get(0);
                        String fullText=""+firstPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanThree(mContext,firstPart,1);
                        //创建spannable 对象方便对特定颜色 图片添加
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        //设置图片样式 Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        mSpannableString.setSpan(mImageSpanOne,0,fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==2){
                        //说明有两个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String fullText=firstPart+secondPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanThree(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanThree(mContext,secondPart,2);
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==3){
                        //说明有3个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String thirdPart=hopeList.get(2);
                        String fullText=firstPart+secondPart+thirdPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanThree(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanThree(mContext,secondPart,2);
                        ImageSpan mImageSpanThree=getHopeImageSpanThree(mContext,thirdPart,3);

                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),(firstPart+secondPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanThree,(firstPart+secondPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            //认证用户
            if(textView!=null){
                textView.setText(map.get("authname")+"");
            }
        }
    }

    //获取欲求 image span (较小字号)
    private static ImageSpan getHopeImageSpanThree(Context mContext, String content,int type) {

        LinearLayout mLinearLayout = new LinearLayout(mContext);
        TextView desc = new TextView(mContext);
        desc.setText(content);
        if(type==1){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_a));
        }
        if(type==2){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_b));
        }
        if(type==3){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_c));
        }
        desc.setTextSize(8);
        if(type==1){
            desc.setTextColor(mContext.getResources().getColor(R.color.cheng));
        }
        if(type==2){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text));
        }
        if(type==3){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text_two));
        }
        desc.setIncludeFontPadding(false);
        desc.setPadding(UIUtil.dip2px(mContext, 6), 0, UIUtil.dip2px(mContext, 6), 0);
        desc.setHeight(UIUtil.dip2px(mContext, 11));
        desc.setGravity(Gravity.CENTER_VERTICAL);
        //linearLayout 添加 textView
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(type==1){
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 0);
        }else {
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 3);
        }

        mLinearLayoutParams.bottomMargin = UIUtil.dip2px(mContext, 3);


        mLinearLayout.addView(desc, mLinearLayoutParams);

        mLinearLayout.setDrawingCacheEnabled(true);
        //测量 宽高
        mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //设置LinearLayout 显示范围
        mLinearLayout.layout(0, 0, (desc.getMeasuredWidth() + UIUtil.dip2px(mContext, 5)), desc.getMeasuredHeight());
        //用缓存创建 bitmap
        Bitmap mBitmap = Bitmap.createBitmap(mLinearLayout.getDrawingCache());
        mLinearLayout.destroyDrawingCache();
        //返回span
        ImageSpan mImageSpan = new ImageSpan(mContext, mBitmap);

        return mImageSpan;
    }

    //实体数据 - DataBean
    public static void addTagToTextViewFromBean(Context mContext, DataBean dBean, TextView textView) {
        if(dBean.getAuthtype().equals("0")){
            List<String> hopeList = dBean.getHopeList();
            // This default is shown when an unauthenticated user has no tags and no usable
            // signature.
            String msg="Ta还没有签名呢";
            if (hopeList != null) {
                // A list with more than 3 tags sets nothing on textView.
                if(dBean.getHopeList().size()>0){
                    //显示tag
                    if(hopeList.size()==1){
                        //说明只有一个tag
                        String firstPart=hopeList.get(0);
                        String fullText=""+firstPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanOneColor(mContext,firstPart,1);
                        //创建spannable 对象方便对特定颜色 图片添加
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        //设置图片样式 Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        mSpannableString.setSpan(mImageSpanOne,0,fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // Anonymous users keep whatever textView already showed.
                        if(textView==null||isAnonValue(dBean.getIsAnon())){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==2){
                        //说明有两个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String fullText=firstPart+secondPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanOneColor(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanOneColor(mContext,secondPart,2);
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||isAnonValue(dBean.getIsAnon())){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==3){
                        //说明有3个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String thirdPart=hopeList.get(2);
                        String fullText=firstPart+secondPart+thirdPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanOneColor(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanOneColor(mContext,secondPart,2);
                        ImageSpan mImageSpanThree=getHopeImageSpanOneColor(mContext,thirdPart,3);

                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),(firstPart+secondPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanThree,(firstPart+secondPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||isAnonValue(dBean.getIsAnon())){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                }else{
                    // getSignature() must not return null. Both "" and "null" fall back to the
                    // default message.
                    String signature=dBean.getSignature();
                    if(!signature.equals("null")&&!signature.equals("")){
                        msg=signature;
                    }
                    if(textView!=null){
                        textView.setText(msg);
                    }
                }
            } else {
                String signature=dBean.getSignature();
                if(!signature.equals("null")&&!signature.equals("")){
                    msg=signature;
                }
                if(textView!=null){
                    textView.setText(msg);
                }
            }
        }else{
            if(textView!=null){
                textView.setText(dBean.getAuthname());
            }
        }
    }


    /**
     * Binds one post's media to the given views. Images, video and audio are split by "type".
     * Images go to rvContent; the first video is shown only when there are no images; the first
     * audio fills lay_audio. Any of these views may be null, and that kind is then skipped.
     * textView and imageView are required whenever lay_audio is given and audio is present.
     */
    public static void setMedia(Context context, String type, Map<String, Object> obj, List<Map<String, Object>> medias, int position, MediaContainer rvContent,
                                PlayerView videoView, RelativeLayout lay_audio, ImageView imageView, TextView textView) {
        if (medias == null) {
            return;
        }
        // Values are read with + "", so a missing key becomes the string "null". Comparisons
        // throughout this class rely on that.
        String replaytype = obj.get("replaytype") + "";

        List<Map<String, Object>> medias_img = new ArrayList<>();
        List<Map<String, Object>> medias_video = new ArrayList<>();
        List<Map<String, Object>> medias_audio = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            Map<String, Object> media = medias.get(i);
            String mediaType = media.get("type") + "";
            if (mediaType.equals("type_img")) {
                Map<String, Object> img_info = (Map<String, Object>) media.get("img_info");
                if (MemeUtil.isMeme(img_info)) {
                    // Memes are forced to 200 by 200. This writes into the caller's own img_info
                    // map.
                    img_info.put("img_width", 200);
                    img_info.put("img_height", 200);
                    medias_img.add(media);
                } else {
                    medias_img.add(media);
                }
            } else if (mediaType.equals("type_video")) {
                medias_video.add(media);
            } else if (mediaType.equals("type_audio")) {
                medias_audio.add(media);
            }
        }

        // An expanded post with replaytype "2" hides the image grid whatever images it has.
        if ((obj.get("expand") + "").equals("true") && replaytype.equals("2")) {
            if (rvContent != null) {
                rvContent.setVisibility(View.GONE);
            }
        } else if (rvContent != null) {
            if (medias_img.size() != 0) {
                rvContent.setVisibility(View.VISIBLE);
                List<Map<String, Object>> mediaList = new ArrayList<>();
                for (int i = 0; i < medias_img.size(); i++) {
                    Map<String, Object> media = medias_img.get(i);
                    Map<String, Object> img_info = (Map<String, Object>) media.get("img_info");
                    Map<String, Object> img_data = new HashMap<>();
                    // Type "1" takes the name from replayInfo.replayUserInfo, and img_data stays
                    // without "nickName" if either level is missing. Every other type uses the
                    // post's own nickName.
                    String xunSiContType = obj.get("xunSiContType") + "";
                    if (xunSiContType.equals("0")) {//思想
                        img_data.put("nickName", obj.get("nickName") + "");
                    } else if (xunSiContType.equals("1")) {//回复
                        Map<String, Object> replayInfo = (Map<String, Object>) obj.get("replayInfo");
                        if (replayInfo != null) {
                            Map<String, Object> replyUserInfo = (Map<String, Object>) replayInfo.get("replayUserInfo");
                            if (replyUserInfo != null) {
                                img_data.put("nickName", replyUserInfo.get("nickName") + "");
                            }
                        }
                    } else {
                        img_data.put("nickName", obj.get("nickName") + "");
                    }
                    // The caller's img_info maps are updated in place and handed to the grid
                    // directly.
                    img_info.put("img_data", img_data);
                    img_info.put("type", "type_img");
                    mediaList.add(img_info);
                }
                // The previous items are cleared first so a reused view does not keep the last
                // post's images.
                rvContent.clearData();
                rvContent.addAll(mediaList);
                rvContent.getAdapter().notifyDataSetChanged();


            } else {
                rvContent.setVisibility(View.GONE);
            }
        }


        // Images take priority over video. The video view is shown only for posts without images,
        // and only the first video is used.
        if (medias_img.size() == 0) {
            if (videoView != null) {
                if (medias_video.size() != 0) {
                    videoView.setVisibility(View.VISIBLE);
                    Map<String, Object> video_info = (Map<String, Object>) medias_video.get(0).get("video_info");
                    VideoConfig v = new VideoConfig();
                    v.setPlayerView(videoView);
                    v.setPlayerStyleNotitleNoback();
                    ImageView img = new ImageView(context);
                    GlideUtil.setNormalBmp_centerCrop(context, video_info.get("video_thumb") + "", img, true);
                    v.getVideoOptionsInList(videoView, video_info.get("video_url") + "", img, "",
                            type, position)
                            .build(videoView);
                } else {
                    videoView.setVisibility(View.GONE);

                }
            }
        } else {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        }

        if (lay_audio != null) {
            if (medias_audio.size() != 0) {
                lay_audio.setVisibility(View.VISIBLE);
                String audio_length = ((Map<String, Object>) medias_audio.get(0).get("audio_info")).get("audio_length") + "";
                if (!audio_length.equals("") && !audio_length.equals("null")) {
                    int voice_width;
                    int min = 0, sec = 0, voice_length = 0;
                    try {
                        voice_length = Integer.parseInt(audio_length);
                    } catch (Exception e) {
                    }
                    // A length of zero, or one that fails to parse (voice_length keeps its default
                    // of 0), hides the audio row rather than showing 00:00.
                    if (voice_length == 0) {
                        lay_audio.setVisibility(View.GONE);
                    } else {
                        lay_audio.setVisibility(View.VISIBLE);
                        sec = voice_length % 60;
                        min = voice_length / 60;
                        //240秒对应600宽度，最小350
                        voice_width = (int) (voice_length * 1.0 / 240 * 600);
                        if (voice_width < 350) {
                            voice_width = 350;
                        }
                        ViewGroup.LayoutParams params = lay_audio.getLayoutParams();
                        params.width = voice_width;
                        lay_audio.setLayoutParams(params);
                        // Seconds and minutes are padded to two digits. For
                        // example, 125 s gives min 2 and sec 5, shown as "02:05".
                        String sec_fix = sec + "";
                        if (sec_fix.length() == 1) {
                            sec_fix = "0" + sec_fix;
                        }
                        textView.setText(StringUtil.formatNull((min < 10 ? "0" + min : "" + min) + ":" + sec_fix, "00:00", true));
                        if ((obj.get("playing") + "").equals("true")) {
                            GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.ic_voice_suspended, imageView, true);
                        } else {
                            GlideUtil.setNormalBmp_fitCenter(context, R.mipmap.ic_voice_play, imageView, true);
                        }
                    }
                } else {
                    lay_audio.setVisibility(View.GONE);
                }
            } else {
                lay_audio.setVisibility(View.GONE);

            }
        }
    }

    private static ImageSpan getHopeImageSpanOneColor(Context context, String text, int flag) {
        LinearLayout linearLayout = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setBackground(context.getResources().getDrawable(R.drawable.bg_hope_cor10));
        tv.setTextSize(8);
        tv.setTextColor(context.getResources().getColor(R.color.white_night));
        tv.setIncludeFontPadding(false);
        tv.setPadding(UIUtil.dip2px(context, 6), 0, UIUtil.dip2px(context, 6), 0);
        tv.setHeight(UIUtil.dip2px(context, 11));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A flag of 1 drops the 3 dp left margin, for a label placed at the very start of a line.
        if (flag == 1) {
            params.leftMargin = UIUtil.dip2px(context, 0);
        } else {
            params.leftMargin = UIUtil.dip2px(context, 3);
        }
        params.bottomMargin = UIUtil.dip2px(context, 3);
        linearLayout.addView(tv, params);
        // The TextView is drawn off-screen into a bitmap. It is measured UNSPECIFIED so it takes
        // its natural size, then laid out 5 dp wider than the label so the left margin fits. The
        // bitmap must be taken from the drawing cache before the cache is destroyed.
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0,
                tv.getMeasuredWidth() + UIUtil.dip2px(context, 5),
                tv.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.destroyDrawingCache();
        return new ImageSpan(context, bitmap);
    }


    /**
     * Defaults to the blue colour without bold.
     */
    public static void setTitleWithClickableUsername(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView) {
        setTitleWithClickableUsername(context, map, content, baseTextView, context.getResources().getColor(R.color.blue), false);
    }

    public static SpannableString setTitleWithClickableUsername(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView, int color, boolean isBold) {
        SpannableString ss = getClickableUsername(context, map, "nickName", "userId", "", content, color, isBold);
        baseTextView.setMovementMethod(XLinkMovementMethod.getInstance());
        baseTextView.setText(ss);
        baseTextView.setVisibility(View.VISIBLE);
        return ss;
    }

    /**
     * Routes to the quoted-author variant, not the plain nickname one.
     */
    public static void setTitleWithClickableUsernameYinyon(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView) {
        setTitleWithClickableUsernameYinyon(context, map, content, baseTextView, context.getResources().getColor(R.color.blue), false);
    }

    public static SpannableString setTitleWithClickableUsernameYinyon(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView, int color, boolean isBold) {
        String quotenickname = "quoteNickName";
        // When the quoted author's name is missing, the post's own nickName is used. The click
        // target is always read from "quoteUserId".
        if (map.get("quoteNickName") == null) {
            quotenickname = "nickName";
        }
        SpannableString ss = getClickableUsernameYinyon(context, map, quotenickname, "quoteUserId", "", content, color, isBold);
        baseTextView.setMovementMethod(XLinkMovementMethod.getInstance());
        baseTextView.setText(ss);
        baseTextView.setMaxLines(4);
        baseTextView.setVisibility(View.VISIBLE);
        return ss;
    }

    public static SpannableStringBuilder setTitleWithClickableUsernameAndAuthorTag(Context context, final Map<String, Object> map, String content, BaseTextView baseTextView, int color, boolean isBold) {
        SpannableStringBuilder ss = getClickableUsernameWithAuthorTag(context, map, "nickName", "userId", "", content, color, isBold);
        baseTextView.setMovementMethod(XLinkMovementMethod.getInstance());
        baseTextView.setText(ss);
        baseTextView.setVisibility(View.VISIBLE);
        return ss;
    }

    public static SpannableString getClickableUsernameYinyon(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        String nickName = map.get(key_nickName) + ":";

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        // The visible text is always the fixed label "引用原文：", which is five characters long, so
        // the colour, click and bold ranges cover exactly that label. The nickname computed above
        // does not appear in the output.
        span.put("end", start_text.length() + 5);
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityHomePage.show(context, map.get(key_userId) + "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + "引用原文：" + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static SpannableString getClickableUsernameChild(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        String is_anon = map.get("replayUserIsAnon") + "";
        if (is_anon.equals("null")) {
            is_anon = map.get("replayUserIsAnon") + "";
        }
        String finalIs_anon = is_anon;
        String nickName = map.get(key_nickName) + ":";
        if (finalIs_anon.equals("yes")) {
            nickName = "匿名必友:";
        }
        String finalNickName = nickName;

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        span.put("end", start_text.length() + nickName.length());
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!finalIs_anon.equals("yes")) {
                    if (finalNickName.contains("匿名必友")) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get(key_userId) + "");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + nickName + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getClickableUsername(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        // The lowercase "isanon" key is checked first and "isAnon" is the fallback. Only "yes"
        // switches to the anonymous label and disables the profile link.
        String is_anon = map.get("isanon") + "";
        if (is_anon.equals("null")) {
            is_anon = map.get("isAnon") + "";
        }
        String finalIs_anon = is_anon;
        String nickName = map.get(key_nickName) + ":";
        if (finalIs_anon.equals("yes")) {
            nickName = "匿名必友:";
        }
        String finalNickName = nickName;

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        span.put("end", start_text.length() + nickName.length());
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!finalIs_anon.equals("yes")) {
                    // A nickname containing the anonymous label never opens a profile, even when
                    // the anon flag is not "yes".
                    if (finalNickName.contains("匿名必友")) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get(key_userId) + "");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + nickName + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static SpannableStringBuilder getClickableUsernameWithAuthorTag(Context context, Map<String, Object> map, String key_nickName, String key_userId, String start_text, String end_text, int color, boolean isBold) {
        SpannableString spannableString;
        String is_anon = map.get("isanon") + "";
        if (is_anon.equals("null")) {
            is_anon = map.get("isAnon") + "";
        }
        String finalIs_anon = is_anon;
        // Unlike the sibling builders, the nickname here has no colon. The colon is appended last,
        // after the optional badge, so the click and bold ranges cover only the name.
        String nickName = map.get(key_nickName) + "";
        if (finalIs_anon.equals("yes")) {
            nickName = "匿名必友";
        }
        String finalNickName = nickName;

        List<Map<String, Object>> spans = new ArrayList<>();
        Map<String, Object> span = new HashMap<>();
        span.put("color", color);
        span.put("start", start_text.length());
        span.put("end", start_text.length() + nickName.length());
        span.put("clickableSpan", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!finalIs_anon.equals("yes")) {
                    if (finalNickName.contains("匿名必友")) {
                        return;
                    }
                    ActivityHomePage.show(context, map.get(key_userId) + "");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        spans.add(span);
        spannableString = StringUtil.getClickableString(start_text + nickName + end_text, spans);
        if (isBold)
            spannableString.setSpan(new SpanUtil().getStyleSpan(Typeface.BOLD), start_text.length(), start_text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(spannableString);

        String pushAuthorTag = map.get("pushAuthorTag") + "";
        if (pushAuthorTag.equals("true")) {
            // The placeholder text "imgreplace" is covered end to end by the author badge image.
            // It is padded with a space on each side and placed before the colon, so the badge
            // sits between the name and the colon.
            SpannableString authorTag = new SpannableString("imgreplace");
            authorTag.setSpan(new CenterImageSpan(context,
                            R.mipmap.zuozhe6_3),
                    0, authorTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(authorTag);
            spannableStringBuilder.append(" ");
        }

        spannableStringBuilder.append(":");
        return spannableStringBuilder;
    }

    public static void setZhuanFaContent(Context context, List<Map<String, Object>> contentList, BaseTextView tvConetnt, String getthesisType, int maxLines) {
        if (contentList == null) {
            return;
        }
        // A maxLines of 0 means the collapsed view, capped at 4 lines. Any other value shows every
        // line.
        if (maxLines == 0) {
            if (tvConetnt != null) {
                tvConetnt.setMaxLines(4);
            }
        } else {
            if (tvConetnt != null) {
                tvConetnt.setMaxLines(Integer.MAX_VALUE);
            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < contentList.size(); i++) {
            Map<String, Object> content = contentList.get(i);
            SpannableString spanStr = new SpanUtil().getSpannableString(content.get("content") + "");
            Map<String, Object> audio;
            if (!StringUtil.isEmpty(content.get("audio") + "")) {
                audio = JsonHelper.getInstance().jsonToMap(StringUtil.unescapeCsv(content.get("audio") + ""));
            } else {
                audio = null;
            }
            if (spanStr.toString().equals("") || spanStr.toString().equals("null")) {
                switch (getthesisType) {
                    case "0":
                        spanStr = new SpanUtil().getSpannableString("转发寻思");
                        break;
                    case "1":
                        spanStr = new SpanUtil().getSpannableString("转发论题");
                        break;
                    case "2":
                        spanStr = new SpanUtil().getSpannableString("转发观点");
                        break;
                    case "3":
                        spanStr = new SpanUtil().getSpannableString("转发学富");
                        break;
                    case "4":
                        spanStr = new SpanUtil().getSpannableString("转发质疑");
                        break;
                }
            }
            // Content stored as JSON is rebuilt from "text_content" and "text_spans", with an
            // empty span list when "text_spans" is absent. When it does not parse to a map, the
            // plain text is kept.
            Map<String, Object> contentMap = JsonHelper.getInstance().jsonToMap(StringUtil.unescapeCsv(spanStr.toString()));
            if (contentMap != null) {
                List text_spans = (List) contentMap.get("text_spans");
                if (text_spans == null) {
                    text_spans = new ArrayList();
                }
                spanStr = AppUtil.getSpannableStringBySpans(context, text_spans, contentMap.get("text_content") + "", (TextView) tvConetnt);
            }
            if (spanStr.toString().equals("该内容已删除")) {
                spanStr.setSpan(new SpanUtil().getForegroundColorSpan(context.getResources().getColor(R.color.gray888888)), 0, spanStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The first entry is the forwarder's own text and is shown without a prefix. Every
            // later entry in the forward chain is prefixed with a blue, clickable "//@name:".
            if (i == 0) {
                spannableStringBuilder.append(spanStr);
            } else {
                String notshowUserMsg = content.get("notshowUserMsg") + "";
                String showusermsg = content.get("showUserStatus") + "";
                // The camelCase "isAnon" key is checked first here, the reverse of
                // getClickableUsername. Only "no" shows the real name; any other value, including
                // a missing key, shows the anonymous label.
                String isanon = content.get("isAnon") + "";
                if (isanon.equals("null")) {
                    isanon = content.get("isanon") + "";
                }
                String finalIsanon = isanon;
                String nickName = content.get("nickName") + "";
                if (nickName.equals("null"))
                    nickName = content.get("nickName") + "";
                if (finalIsanon.equals("no")) {
                    nickName = "//@" + nickName + ":";
                } else {
                    nickName = "//@匿名必友:";
                }
                ClickableSpan nickClick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!finalIsanon.equals("yes")) {
                            // When "showUserStatus" is "false", tapping shows the server-supplied
                            // message instead of opening the profile.
                            if (showusermsg.equals("false")) {
                                ToastUtil.showToast(notshowUserMsg);
                            } else
                                ActivityHomePage.show(context, content.get("userId") + "");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                ClickableSpan sound = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                };
                SpannableString spanContent = new SpannableString(nickName);
                SpannableString spanvoice = new SpannableString("【语音】");
                spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(nickClick, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanvoice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanvoice.setSpan(sound, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spanContent);
                // The 【语音】 tag is added only for the second entry in the chain, and only when it
                // carries audio.
                if (i == 1) {
                    if (audio != null)
                        spannableStringBuilder.append(spanvoice);
                }
                spannableStringBuilder.append(spanStr);
            }
            String url = content.get("url") + "";
            List<Map<String, Object>> mediasGif = new ArrayList<>();
            List<Map<String, Object>> mediasTemp = new ArrayList<>();
            List<Map<String, Object>> mediasFilter = new ArrayList<>();
            // "url" holds comma-separated image addresses. Meme images go to one viewer list and
            // all others to another, so each link opens only its own kind, starting at the first
            // image.
            String split[] = url.split(",");
            if (!StringUtil.isEmpty(url)) {
                for (int j = 0; j < split.length; j++) {
                    Map<String, Object> img = new HashMap<>();
                    img.put("type", "type_img");
                    img.put("img_url_small", split[j]);
                    if (!MemeUtil.isMeme(img)) {
                        mediasTemp.add(img);
                    } else {
                        mediasGif.add(img);
                    }
                }
                SpannableString imgString = new SpannableString("查看图片");
                XReplacementSpan viewBack = new XReplacementSpan(tvConetnt, context.getResources().getColor(R.color.blue));
                viewBack.setImgRes(R.mipmap.tupian7_13);
                ClickableSpan myclick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityScanMedia.show(context, mediasTemp, 0);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                imgString.setSpan(viewBack, 0, imgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                imgString.setSpan(myclick, 0, imgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Some addresses were memes, so a "[表情]" link is added. It comes before the "查看图片"
                // link, which appears only when at least one non-meme image exists.
                if (split.length > mediasTemp.size()) {
                    SpannableString expressionImgString = new SpannableString("[表情]");
                    ClickableSpan expressionImgclick = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityScanMedia.show(context, mediasGif, 0);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    expressionImgString.setSpan(new XReplacementSpan(tvConetnt, context.getResources().getColor(R.color.blue)), 0, expressionImgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    expressionImgString.setSpan(expressionImgclick, 0, expressionImgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(expressionImgString);
                }
                if (mediasTemp.size() != 0)
                    spannableStringBuilder.append(imgString);
            }

            String contentUrl = content.get("contentUrl") + "";
            if (!contentUrl.equals("")) {
                if (!contentUrl.equals("null")) {
                }
            }
        }
        tvConetnt.setMovementMethod(XLinkMovementMethod.getInstance());
        tvConetnt.setFocusable(false);
        tvConetnt.setText(spannableStringBuilder);
        tvConetnt.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the lowercase key and falls back to "thesisType". Returns the string "null" when
     * both are absent.
     */
    public static String getThesisType(Map<String, Object> map) {
        String thesistype = map.get("thesistype") + "";
        if (thesistype.equals("null")) {
            return map.get("thesisType") + "";
        } else {
            return thesistype;
        }
    }

    /*
     * 获取content 用
     * */
    public static SpannableString getSpannableStringBySpans(Context context, List list, String spanContent, TextView tvContent) {
        return getSpannableStringBySpans(context, list, spanContent, tvContent, true);
    }


	public static SpannableString getSpannableStringBySpans(final Context context, List spans, String contentStr, final TextView tv_home_content, boolean repair) {
		if(spans==null) {
			spans = new ArrayList();
		}
		if(StringUtil.isEmpty(contentStr)){
			return new SpannableString("");
		}

		tv_home_content.setMovementMethod(XLinkMovementMethod.getInstance());
		if(tv_home_content instanceof EditText){
			tv_home_content.setFocusable(true);
		}

		SpannableString ss = new SpannableString(contentStr);
		for(int position = 0; position < spans.size(); position++) {

			final Map map = (Map) spans.get(position);

			String spanType = "" + map.get("type");
			int spanStart = 0;
			int spanEnd = 0;
			if(map.get("spanStart") instanceof Integer && map.get("spanEnd") instanceof Integer) {
				spanStart = (Integer) map.get("spanStart");
				spanEnd = (Integer) map.get("spanEnd");
			} else {
				try {
					spanStart = Integer.parseInt("" + map.get("spanStart"));
					spanEnd = Integer.parseInt("" + map.get("spanEnd"));
				} catch (Exception e) {
				}
			}
			final Map data = (Map) map.get("data");

			int colorInt = Color.BLACK;
			if(map.get("color") != null) {
				try {
					colorInt = Color.parseColor("" + map.get("color"));
				} catch (Exception e) {
				}
			}

			switch (spanType) {
				case "UnderlineSpan"://笔记
					BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#fb9f86"));

					ClickableSpan clickableSpan4 = new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							String noteContent = "" + map.get("noteContent");
							showBijiDialog((FragmentActivity) context, noteContent);
						}

						@Override
						public void updateDrawState(@NonNull TextPaint ds) {
							ds.setUnderlineText(false);//无下划线
						}
					};

					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(clickableSpan4, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(backgroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "StyleSpan_BOLD"://加粗
					StyleSpan styleSpan = new SpanUtil().getStyleSpan(Typeface.BOLD);
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(styleSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "StyleSpan_ITALIC"://斜体
					StyleSpan italicSpan = new SpanUtil().getStyleSpan(Typeface.ITALIC);
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(italicSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "ForegroundColorSpan"://颜色
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorInt);
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;

				case "XReplacementSpan":
					if(repair) {
						XReplacementSpan xReplacementSpan = new XReplacementSpan(tv_home_content, colorInt);

						if(data != null) {
							xReplacementSpan.setData(data);

							//TODO 设置替换图片
							if(("" + data.get("type")).equals("100")) {
								xReplacementSpan.setImgRes(R.mipmap.lianjie7_30);
							}
						}
						if(spanStart <= spanEnd && spanEnd <= ss.length()) {
							ss.setSpan(xReplacementSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}else {
						XForegroundColorSpan foregroundColorSpan_X = new XForegroundColorSpan(colorInt);
						if(spanStart <= spanEnd && spanEnd <= ss.length()) {
							ss.setSpan(foregroundColorSpan_X, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					int finalSpanStart = spanStart;
					int finalSpanEnd = spanEnd;
					ClickableSpan clickableSpan3 = new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							if(data != null) {
								String xType = "" + data.get("type");
								Map params = (Map) data.get("params");

								//TODO 处理点击跳转事件
								if(xType.equals("1")) {//	设置   ------------------------------
								} else if(xType.equals("2")) {//	文章
									if(params!=null) {
										ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
									}
								} else if(xType.equals("3")) {//	文章内容
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");//	（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思,group：规则，url：链接，commentpic：图片评论）

										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("4")) {//	学术规范
								} else if(xType.equals("5")) {//	转载
								} else if(xType.equals("6")) {//	热赞词
								} else if(xType.equals("7")) {//	作者
									Intent intent = new Intent(context, ActivityRenZhengYulan.class);
									context.startActivity(intent);
								} else if(xType.equals("8")) {//	用户（个人主页）
									if(params!=null) {
										String dataType = "" + params.get("dataType");
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "url":
												ActivityRule.show(context, "2");
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("9")) {//	表情（普通）
								} else if(xType.equals("10")) {//	部落（详情）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("11")) {//	部落（专题）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("12")) {//	子问
								} else if(xType.equals("13")) {//	圈子（话题）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("14")) {//	圈子（详情）
									if(params!=null) {
										ActivityBuluoDetail.show(context, "" + params.get("typeId"));
									}
								} else if(xType.equals("15")) {//	规则
									String dataType = "" + params.get("dataType");
									if(dataType.equals("group")){
										if(params!=null) {
											String flag = "" + params.get("flag");
											if(flag.equals("0")) {
												ToastUtil.showToast("您已经创建过部落了");
												return;
											}
											int index = 0;
											int indexInner = 0;
											try {
												index = (Integer) params.get("index");
												indexInner = (Integer) params.get("indexInner");
											} catch (Exception e) {
											}
											ActivityBuluoCreate.show((Activity) context, "" + params.get("typeId"), index, indexInner);
										}
									} else if(dataType.equals("url")){
										ActivityRule.show(context, "3");
									}

								} else if(xType.equals("16")) {//	纹身馆
								} else if(xType.equals("17")) {//	数影(内页)
								} else if(xType.equals("18")) {//	数影
									ActivityShuYingContent.show(context,""+ params.get("typeId"));
								} else if(xType.equals("19")) {//	纹身馆（内页）
									ActivityHomePage.show(context, "" + params.get("typeId"));
								} else if(xType.equals("20")) {//	注册认证
									//	链接（0：URL，1：来源，2：注册协议，3：部落规则）
									ActivityRule.show(context, "2");
								} else if(xType.equals("21")) {//	裁纹纪（内页）
									ActivityCzjContent.show(context, "" + params.get("typeId"));
								} else if(xType.equals("22")) {//	纹身店（内页）
									ActivityHomePage.show(context, "" + params.get("typeId"));
								} else if(xType.equals("23")) {//	裁纹纪（二级内页）
									ActivityCzjContent.show(context, "" + params.get("typeId"));
								} else if(xType.equals("24")) {//	社团
									ActivitySheTuanDetail.show(context, "" + params.get("typeId"));
								} else if(xType.equals("26")) {//	TODO  论题（我的观点文章修改用）
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								} else if(xType.equals("27")) {//	TODO  Web（消息链接用）
									ActivityWeb.show(context, "" + params.get("typeId"), "消息", false);
								} else if(xType.equals("28")) {//	认证学校
									Intent intent = new Intent(context, ActivityRenZhengSchool.class);
									context.startActivity(intent);
								} else if(xType.equals("29")) {//	实名认证
									Intent intent = new Intent(context, ActivityRenZhengShiming.class);
									context.startActivity(intent);
								} else if(xType.equals("30")) {//	未注册
									if(params!=null) {
										//“注册用户之间”
										String dataType = "" + params.get("dataType");//（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思,group：规则，url：链接）
										switch (dataType) {
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("31")) {//	复制体论题
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								} else if(xType.equals("32")) {//	复制体论题用
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								} else if(xType.equals("33")) {//	复制体学辅
									ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
								} else if(xType.equals("35")) {//	条例编号
									ActivityRule.show(context, "" + params.get("typeId"));
								} else if(xType.equals("36")) {//	话题
									ActivityTopicContent.show(context, "" + params.get("typeId"), "" + params.get("topicName"), "" + params.get("topicContextCount"), "" + params.get("topicImg"), "" + params.get("isFollow"));
								} else if(xType.equals("37")) {//	寻思（星球）
									ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
								} else if(xType.equals("38")) {//	论题（星球）
									ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
								}else if(xType.equals("39")) {//	学辅（星球）
									ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
								}else if(xType.equals("40")) {//	观点（星球）
									ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
								}else if(xType.equals("41")) {//	寻思（课程）
								}else if(xType.equals("42")) {//	论题（课程）
								}else if(xType.equals("43")) {//	学辅（课程）
								}else if(xType.equals("44")) {//	论坛首页
									ActivityHomePage.show((Activity) context,"" + params.get("typeId"));
								}else if(xType.equals("45")) {//	星球用户
									ActivityHomePage.show((Activity) context,"" + params.get("typeId"));
								}
								//星球帖子展开
								else if(xType.equals("52")) {//	星球帖子
									String dataType = "" + params.get("dataType");
									//	（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
									if(dataType.equals("xunsi")) {
										ActivityDetailXunSi.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"));
									}
									if(dataType.equals("thesis")) {
										ActivityDetailLunti.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"), "" + params.get("thesistype"));

									}
									if(dataType.equals("speech")) {
										ActivityDetailGuanDian.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"));
									}
									if(dataType.equals("article")) {
										ActivityDetailXueFu.showDaily((Activity) context, "" + params.get("typeId"),"" + params.get("dailyId"));
									}
								}//结束星球日报展开
								else if(xType.equals("100")) {//	链接
									String xTypeUrl = "" + data.get("url");
									L.i("xType==="+xType);
									L.i("xType=url=="+xTypeUrl);
									if(xTypeUrl.contains("http://app.example/share_web/content/") || xTypeUrl.contains("http://192.168.31.189:8080/share_web/content/") || xTypeUrl.contains("https://www.app.example/share_web/content/")) {
										try {
											String contentAll = xTypeUrl.split("share_web/content/")[1];
											String contentType = contentAll.split("/")[0];
											String contentId = contentAll.split("/")[1];
											if(!StringUtil.isEmpty(contentId)) {
												switch (contentType) {
													case "thesis":
														ActivityDetailLunti.showWithoutResult((Activity) context, contentId);
														break;
													case "xunsi":
														ActivityDetailXunSi.show((Activity) context, contentId);
														break;
													case "article":
														ActivityDetailXueFu.show((Activity) context, contentId);
														break;
													case "speech":
														ActivityDetailGuanDian.show((Activity) context, contentId);
														break;
													case "challenge":
														ActivityDetailZhiYi.show((Activity) context, contentId);
														break;
													default:
														break;
												}
											}
										}catch (Exception e){
											e.printStackTrace();
										}
									}else {
										ActivityWeb.show(context, xTypeUrl, ss.subSequence(finalSpanStart, finalSpanEnd).toString(), false);
									}
								} else if(xType.equals("200")) {//	@用户
									String typeId = "" + data.get("userId");// 	用户Id
									if (typeId.equals("null")) {
										typeId = "" + data.get("id");// 	用户Id
									}
									String nickName = "" + data.get("nickName");//	用户昵称
									if(nickName.equals("null")) {
										nickName = "" + data.get("nickName");
									}
									ActivityHomePage.show(context, typeId);
								} else if(xType.equals("61")) {//	聊天（文章）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("62")) {//	聊天（观点）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("63")) {//	聊天（观点）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								} else if(xType.equals("64")) {//	聊天（观点）
									if(params!=null) {
										String flag = "" + params.get("flag");
										if(flag.equals("0")) {
											ToastUtil.showToast("该文章已经删除");
											return;
										}
										String dataType = "" + params.get("dataType");
//										（默认：thesis）：可用选项（thesis：论题，article：学辅，speech：观点，challenge：质疑，user：用户名，xunsi：寻思）
										switch (dataType) {
											case "thesis":
												ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
												break;
											case "article":
											case "commentarticle":
												ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
												break;
											case "speech":
											case "commentspeech":
												ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
												break;
											case "challenge":
												ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
												break;
											case "user":
												ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
												break;
											case "pic":
											case "xunsi":
											case "commentpic":
												ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
												break;
											default:
												break;
										}
									}
								}
							}
						}

						@Override
						public void updateDrawState(@NonNull TextPaint ds) {
							ds.setUnderlineText(false);//无下划线
						}
					};
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(clickableSpan3, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
				case "HorizontalAlignTextSpan":
					HorizontalAlignTextSpan horizontalAlignTextSpan = new HorizontalAlignTextSpan((int) tv_home_content.getTextSize(), tv_home_content.getWidth());
					if(spanStart <= spanEnd && spanEnd <= ss.length()) {
						ss.setSpan(horizontalAlignTextSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;
			}
		}
		return ss;
	}



    /**
     * Defaults to drawing links as images and not opening web links (data type "100") on tap.
     */
    public static SpannableString getSpannableStringBySpansTwo(Context context, List spans, String content, TextView tv) {
        return getSpannableStringBySpansTwo(context, spans, content, tv, true, false);
    }

    /**
     * Builds a styled string from content plus a list of span maps. Each map has "type",
     * "spanStart" and "spanEnd", and may have "color", "data" and "noteContent". A null list is
     * treated as empty. Unknown span types are skipped.
     */
    public static SpannableString getSpannableStringBySpansTwo(Context context, List spans, String content, TextView tv, boolean isLinkUseImage, boolean isLinkOnClickListener) {
        if (spans == null) {
            spans = new ArrayList();
        }
        // Returns before tv is touched, so empty or null content leaves the view's movement method
        // unchanged.
        if (StringUtil.isEmpty(content)) {
            return new SpannableString("");
        }
        // Clickable spans only receive taps when the view has a link-handling movement method. An
        // EditText is then made focusable again so it can still be edited.
        tv.setMovementMethod(XLinkMovementMethod.getInstance());
        if (tv instanceof EditText) {
            tv.setFocusable(true);
        }
        final SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < spans.size(); i++) {
            Map<String, Object> span = (Map) spans.get(i);
            String type = "" + span.get("type");
            int spanStart = 0;
            int spanEnd = 0;
            Object objStart = span.get("spanStart");
            Object objEnd = span.get("spanEnd");
            // Positions may come in as Integer or in some other form, such as a Long or a string
            // from parsed JSON. Those are parsed from their string form. A Double prints as "3.0",
            // which parseInt rejects.
            if (objStart instanceof Integer && objEnd instanceof Integer) {
                spanStart = (int) span.get("spanStart");
                spanEnd = (int) span.get("spanEnd");
            } else {
                // On a parse failure spanEnd becomes 0. If spanStart parsed, for example to 5,
                // then start > end and every range check below drops the span. If spanStart also
                // failed, the range is 0..0.
                try {
                    spanStart = Integer.parseInt("" + span.get("spanStart"));
                    spanEnd = Integer.parseInt("" + span.get("spanEnd"));
                } catch (Exception e) {
                    spanEnd = 0;
                }
            }
            final Map<String, Object> data = (Map) span.get("data");//附加数据
            // A missing color, or one Color.parseColor rejects, falls back to opaque black instead
            // of throwing. For example, "#fb9f86" parses and "red1" does not.
            int color = 0xff000000;//默认黑色
            if (span.get("color") != null) {
                try {
                    color = Color.parseColor("" + span.get("color"));
                } catch (Exception e) {
                    color = 0xff000000;
                }
            }
            switch (type) {
                case "ForegroundColorSpan":
                    ForegroundColorSpan fcs_color = new ForegroundColorSpan(color);
                    // Every case applies its span only when start <= end and end <= the content
                    // length. A server range longer than the content is dropped rather than passed
                    // to setSpan.
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(fcs_color, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "XForegroundColorSpan":
                    XForegroundColorSpan fcs_xcolor = new XForegroundColorSpan(color);
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(fcs_xcolor, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "StyleSpan_BOLD":
                    StyleSpan ss_B = new SpanUtil().getStyleSpan(Typeface.BOLD);//加粗
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(ss_B, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "StyleSpan_ITALIC":
                    StyleSpan ss_I = new SpanUtil().getStyleSpan(Typeface.ITALIC);//斜体
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(ss_I, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                // Despite its type name, this case draws a background highlight plus a tap target
                // that opens the note dialog. updateDrawState turns off the underline a
                // ClickableSpan draws by default.
                case "UnderlineSpan":
                    BackgroundColorSpan fcs_Color = new BackgroundColorSpan(Color.parseColor("#fb9f86"));
                    final ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Read at tap time from the span map. A missing key gives the text
                            // "null".
                            final String noteContent = "" + span.get("noteContent");
                            // Requires context to be a FragmentActivity.
                            showBijiDialog((FragmentActivity) context, noteContent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); // 去下划线
                        }
                    };
                    // Both spans cover the same range, so the highlighted text is also the tap
                    // area.
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan2, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(fcs_Color, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "XReplacementSpan":
                    // Image mode draws the link through XReplacementSpan and text mode only
                    // recolours it. In both modes the clickable span below is added over the same
                    // range, so taps work either way.
                    if (isLinkUseImage) {//图片模式
                        XReplacementSpan linkSpan = new XReplacementSpan(tv, color);//直接使用color
                        if (data != null) {
                            linkSpan.setData(data);
                            String dataType = "" + data.get("type");
                            // Data type "100" gets its own image. Other types keep whatever image
                            // XReplacementSpan uses by default.
                            if (dataType.equals("100")) {
                                linkSpan.setImgRes(R.mipmap.lianjie7_30);//特殊链接
                            }
                        }
                        if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                            spannableString.setSpan(linkSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {//文字模式
                        XForegroundColorSpan linkSpan = new XForegroundColorSpan(color);
                        if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                            spannableString.setSpan(linkSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // spanStart and spanEnd are reassigned in the loop, so the click handler
                    // captures these final copies. The type "100" branch uses them to cut out the
                    // linked text.
                    final int finalSpanStart = spanStart;
                    final int finalSpanEnd = spanEnd;
                    final ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Taps are routed by data "type". Types with empty branches, unlisted
                            // types and a missing type (which becomes "null") do nothing. Many
                            // branches cast context to Activity, so context is expected to be an
                            // Activity. Several later branches read params without a null check,
                            // so data of those types is expected to carry params.
                            if (data != null) {
                                String type = "" + data.get("type");
                                Map<String, Object> params = (Map<String, Object>) data.get("params");
                                if (type.equals("1")) {
                                } else if (type.equals("2")) {
                                    if (params != null) {
                                        ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
                                    }
                                } else if (type.equals("3")) {
                                    if (params != null) {
                                        // A flag of "0" shows a toast and stops, so no detail
                                        // screen is opened.
                                        String flag = "" + params.get("flag");
                                        if (flag.equals("0")) {
                                            ToastUtil.showToast("该文章已经删除");
                                            return;
                                        }
                                        String dataType = "" + params.get("dataType");
                                        // Comment variants open the same screen as their base
                                        // type. "commentpic", "pic" and "xunsi" all open the same
                                        // screen.
                                        switch (dataType) {
                                            case "thesis":
                                                ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
                                                break;
                                            case "article":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "speech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentspeech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentarticle":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentpic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "pic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "xunsi":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "user":
                                                ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "challenge":
                                                ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
                                                break;

                                        }
                                    }
                                } else if (type.equals("4")) {
                                } else if (type.equals("5")) {
                                } else if (type.equals("6")) {
                                } else if (type.equals("7")) {
                                    Intent intent = new Intent(context, ActivityRenZhengYulan.class);
                                    context.startActivity(intent);
                                } else if (type.equals("8")) {
                                    if (params != null) {
                                        String dataType = "" + params.get("dataType");
                                        // Same routing as type "3" with no flag check, plus "url",
                                        // which opens rule page "2".
                                        switch (dataType) {
                                            case "thesis":
                                                ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), LuntiUtil.getThesisType(params));
                                                break;
                                            case "article":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "speech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentspeech":
                                                ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentarticle":
                                                ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "commentpic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "xunsi":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "pic":
                                                ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "user":
                                                ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "challenge":
                                                ActivityDetailZhiYi.show((Activity) context, "" + params.get("typeId"));
                                                break;
                                            case "url":
                                                ActivityRule.show(context, "2");
                                                break;
                                        }
                                    }
                                } else if (type.equals("9")) {
                                } else if (type.equals("10")) {
                                    // Types 10, 11, 13 and 14 all open the same detail screen by
                                    // typeId.
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("11")) {
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("12")) {
                                } else if (type.equals("13")) {
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("14")) {
                                    if (params != null) {
                                        ActivityBuluoDetail.show(context, "" + params.get("typeId"));
                                    }
                                } else if (type.equals("15")) {
                                    // Missing params become the string "null", so both checks
                                    // below fail quietly instead of dereferencing null.
                                    String dataType = params == null ? "null" : "" + params.get("dataType");
                                    if (dataType.equals("group")) {
                                        if (params != null) {
                                            // A flag of "0" shows a toast and stops, so the create
                                            // screen is not opened.
                                            String flag = "" + params.get("flag");
                                            if (flag.equals("0")) {
                                                ToastUtil.showToast("您已经创建过部落了");
                                                return;
                                            }
                                            // Both indices default to 0. A missing key throws on
                                            // unboxing and a non-Integer value throws on the cast,
                                            // and both are caught. If only indexInner fails, index
                                            // keeps its parsed value.
                                            int index = 0;
                                            int indexInner = 0;
                                            try {
                                                index = (int) params.get("index");
                                                indexInner = (int) params.get("indexInner");
                                            } catch (Exception e) {

                                            }
                                            ActivityBuluoCreate.show((Activity) context, "" + params.get("typeId"), index, indexInner);
                                        }
                                    }
                                    if (dataType.equals("url")) {
                                        ActivityRule.show(context, "3");
                                    }
                                } else if (type.equals("16")) {
                                } else if (type.equals("17")) {
                                } else if (type.equals("18")) {
                                    ActivityShuYingContent.show(context, "" + params.get("typeId"));
                                } else if (type.equals("19")) {
                                    ActivityHomePage.show(context, "" + params.get("typeId"));
                                } else if (type.equals("20")) {
                                    ActivityRule.show(context, "2");
                                } else if (type.equals("21")) {
                                    ActivityCzjContent.show(context, "" + params.get("typeId"));
                                } else if (type.equals("22")) {
                                    ActivityHomePage.show(context, "" + params.get("typeId"));
                                } else if (type.equals("23")) {
                                    ActivityCzjContent.show(context, "" + params.get("typeId"));
                                } else if (type.equals("24")) {
                                    ActivitySheTuanDetail.show(context, "" + params.get("typeId"));
                                } else if (type.equals("25")) {
                                } else if (type.equals("26")) {
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("28")) {
                                    Intent intent = new Intent(context, ActivityRenZhengSchool.class);
                                    context.startActivity(intent);
                                } else if (type.equals("29")) {
                                    Intent intent = new Intent(context, ActivityRenZhengShiming.class);
                                    context.startActivity(intent);
                                } else if (type.equals("30")) {

                                } else if (type.equals("31")) {
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("32")) {
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("33")) {
                                    ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("35")) {
                                    ActivityRule.show(context, "" + params.get("typeId"));
                                } else if (type.equals("36")) {
                                    ActivityTopicContent.show(context, "" + params.get("typeId"), "" + params.get("topicName"), "" + params.get("topicContextCount"), "" + params.get("topicImg"), "" + params.get("isFollow"));
                                } else if (type.equals("37")) {
                                    ActivityDetailXunSi.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("38")) {//跳转详情
                                    ActivityDetailLunti.show((Activity) context, "" + params.get("typeId"), LuntiUtil.getThesisTitle(params), getThesisType(params));
                                } else if (type.equals("39")) {
                                    ActivityDetailXueFu.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("40")) {
                                    ActivityDetailGuanDian.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("41")) {

                                } else if (type.equals("42")) {

                                } else if (type.equals("43")) {

                                } else if (type.equals("44")) {
                                    ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                }else if (type.equals("45")) {//跳转个人
                                    ActivityHomePage.show((Activity) context, "" + params.get("typeId"));
                                } else if (type.equals("52")) {
                                    // The dataType picks which daily screen opens. Any other
                                    // dataType does nothing.
                                    String dataType = "" + params.get("dataType");
                                    if (dataType.equals("xunsi")) {
                                        ActivityDetailXunSi.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"));
                                    }
                                    if (dataType.equals("thesis")) {
                                        // The thesis screen reads "thesistype" here, all lower
                                        // case, unlike the thesis helpers used in other branches.
                                        ActivityDetailLunti.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"), "" + params.get("thesistype"));
                                    }
                                    if (dataType.equals("speech")) {
                                        ActivityDetailGuanDian.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"));
                                    }
                                    if (dataType.equals("article")) {
                                        ActivityDetailXueFu.showDaily((Activity) context, "" + params.get("typeId"), "" + params.get("dailyId"));
                                    }
                                } else if (type.equals("100")) {
                                    // Web links open only when the caller asked for it. The page
                                    // title is the linked text itself. The clickable span is only
                                    // attached when its range passed the check, so subSequence
                                    // stays in bounds.
                                    if (isLinkOnClickListener) {
                                        String url = "" + data.get("url");
                                        ActivityWeb.show(context, url, "" + spannableString.subSequence(finalSpanStart, finalSpanEnd), false);
                                    }
                                } else if (type.equals("200")) {
                                    // Uses "userId" when present and falls back to "id" when that
                                    // key is missing (its string form is "null").
                                    String userId = "" + data.get("userId");
                                    if (userId.equals("null")) {
                                        userId = "" + data.get("id");
                                    }
                                    String userName = "" + data.get("nickName");
                                    if (userName.equals("null")) {
                                        userName = "" + data.get("nickName");
                                    }
                                    ActivityHomePage.show(context, userId);
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); // 去下划线
                        }
                    };
                    // Added after the visual span of this case, over the same checked range.
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                case "HorizontalAlignTextSpan":
                    // Uses the view's current text size and width. getWidth() returns 0 until the
                    // view has been laid out, so calling this before layout passes a width of 0.
                    int textSize = (int) tv.getTextSize();
                    int viewWidth = tv.getWidth();
                    HorizontalAlignTextSpan span_HorizontalAlignTextSpan = new HorizontalAlignTextSpan(textSize, viewWidth);
                    if (spanStart <= spanEnd && spanEnd <= spannableString.length()) {//范围合法时才设置
                        spannableString.setSpan(span_HorizontalAlignTextSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
            }
        }
        return spannableString;
    }

    /**
     * Shows the note text in a dialog whose close button dismisses it.
     */
    private static void showBijiDialog(FragmentActivity fragmentActivity, final String noteContent) {
        DiyDialog.show(fragmentActivity, R.layout.dialog_bj_show, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog dialog) {
                final BaseTextView title = view.findViewById(R.id.dialog_bj_show_title);
                title.setText(noteContent);
                RelativeLayout close = view.findViewById(R.id.dialog_bj_show_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }, true);
    }

    /**
     * Binds post text in one of three modes, read from itemData: "detail" present shows
     * everything, "expand" equal to "true" shows the expanded form, and anything else collapses to
     * four lines with a "...全文" link. text must not be null, and the literal "null" counts as
     * empty because map values reach here through string concatenation.
     */
    public static void setContentInfo(Context context, RecyclerView.Adapter adapter, Map itemData,
                                      int position, TextView textView, String text, int maxLines, RecyclerView rv) {
        if (rv != null) {
            rv.setNestedScrollingEnabled(false);
        }

        if (!text.equals("") && !text.equals("null")) {
            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(text);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    tv.setVisibility(View.VISIBLE);
                    if (rv != null) {
                        rv.setVisibility(View.GONE);
                    }
                } else {
                    if (("" + itemData.get("expand")).equals("true")) {
                        SpannableString spanText = new SpannableString(text);
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(spanText);

                        if (rv != null) {
                            // Only an original post (xunSiContType "0") swaps the plain text for
                            // the rich list once expanded. The list then replaces the text view,
                            // so exactly one of the two stays visible.
                            if (("" + itemData.get("xunSiContType")).equals("0")) {
                                rv.setVisibility(View.VISIBLE);
                                List dacontent = (List) itemData.get("speechPushcount");
                                if (dacontent == null) {
                                    dacontent = new ArrayList();
                                }

                                // Only image and text blocks go into the expanded list. Video and
                                // audio entries in speechPushcount are dropped here.
                                List data = new ArrayList();
                                for (int i = 0; i < dacontent.size(); i++) {
                                    Map m = (Map) dacontent.get(i);
                                    String type = "" + m.get("type");
                                    if (type.equals("type_img") || type.equals("type_text")) {
                                        data.add(m);
                                    }
                                }

                                AdapterRichShow ars = new AdapterRichShow(context, data);
                                ars.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
                                    @Override
                                    public void playAudil(Map m, int itemposition) {

                                    }

                                    // A tap on an image is passed to the text view's parent as a
                                    // click, so it behaves like a tap on the item itself. textView
                                    // must still have a ViewGroup parent when the tap happens.
                                    @Override
                                    public void onImgClick(List data, Map m, int itemposition) {
                                        ((ViewGroup) textView.getParent()).performClick();
                                    }
                                });
                                rv.setAdapter(ars);
                                tv.setVisibility(View.GONE);
                            } else {
                                rv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The maxLines argument is not read in this overload. Collapsed text is
                        // always cut at four lines.
                        tv.setMaxLines(4);
                        tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                        if (rv != null) {
                            rv.setVisibility(View.GONE);
                        }
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                if (rv != null) {
                    rv.setVisibility(View.GONE);
                }
            }
        } else {
            textView.setVisibility(View.GONE);
            if (rv != null) {
                rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same modes as the overload above, without the rich-content list. text must not be null, and
     * the maxLines argument is not read here either.
     */
    public static void setContentInfo(Context context, RecyclerView.Adapter adapter, Map itemData,
                                      int position, TextView textView, String text, int maxLines) {

        if (!text.equals("") && !text.equals("null")) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(text);
                    tv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    if (("" + itemData.get("expand")).equals("true")) {
                        SpannableString spanText = new SpannableString(text);
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(spanText);
                    } else {
                        tv.setMaxLines(4);
                        tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                    }
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setContentInfo(Context context, RecyclerView.Adapter adapter, Map itemData,
                                      int position, TextView textView, SpannableString text, int maxLines) {

        // Concatenation turns a null text into "null", so a null SpannableString hides the view
        // instead of throwing.
        if (!("" + text).equals("") && !("" + text).equals("null")) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(text);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    // Detail mode clears the ellipsis. Other modes set it back, because a recycled
                    // view may still carry the previous mode's setting.
                    tv.setEllipsize(null);
                } else {
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    if (("" + itemData.get("expand")).equals("true")) {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(text);
                    } else {
                        tv.setMaxLines(maxLines);
                        tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                    }
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setContentInfo, the expanded form ends with a "收起" link. Tapping it collapses the
     * item again by clearing "expand" and rebinding that adapter position.
     */
    public static void setContentInfoWithCollapse(Context context, RecyclerView.Adapter adapter, Map itemData,
                                       int position, EllipsizeEndTextView textView, SpannableString text, int maxLines) {

        if (!("" + text).equals("") && !("" + text).equals("null")) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = textView;
                tv.setEllipsize(TextUtils.TruncateAt.END);
                if (("" + itemData.get("expand")).equals("true")) {
                    ClickableSpan collapseSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The flag is written as Boolean false, but it is read back through
                            // string concatenation, so it becomes "false" and fails the "true"
                            // test on rebind.
                            itemData.put("expand", false);
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//去掉下划线
                        }
                    };

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.cheng));
                    // The link is the last two characters. For text "abc" the result is "abc收起",
                    // length 5, so both spans cover 3 to 5.
                    SpannableString expandedText = new SpannableString(text + "收起");
                    expandedText.setSpan(colorSpan, expandedText.length() - 2, expandedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    expandedText.setSpan(collapseSpan, expandedText.length() - 2, expandedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without this movement method the ClickableSpan receives no taps.
                    tv.setMovementMethod(XLinkMovementMethod.getInstance());
                    tv.setMaxLines(Integer.MAX_VALUE);
                    tv.setText(expandedText);
                } else {
                    tv.setMaxLines(4);
                    tv.setText(itemData, position, adapter, text, "...全文", context.getResources().getColor(R.color.cheng));
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds comment text, with an optional "查看图片" link in front when imgList is non-empty. A null
     * receivedContent or a missing span list is treated as empty.
     */
    public static void setCommentContentInfo(Context context, Map receivedContent, List imgList, RecyclerView.Adapter adapter, Map itemData,
                                             int position, TextView textView, int maxLines) {
        if (receivedContent == null) {
            receivedContent = new HashMap();
        }
        String text = "" + receivedContent.get("text_content");
        List spans = (List) receivedContent.get("text_spans");
        if (spans == null) {
            spans = new ArrayList();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = getSpannableStringBySpans(context, spans, text, textView);
        if (imgList != null && imgList.size() != 0) {
            SpannableString imgLink = new SpannableString("查看图片");
            // The replacement span draws the four link characters as an icon in blue, and the
            // clickable span below covers the same 0 to 4 range, so a tap anywhere on the icon
            // opens the viewer.
            XReplacementSpan imgIconSpan = new XReplacementSpan(textView, context.getResources().getColor(R.color.blue));
            imgIconSpan.setImgRes(R.mipmap.tupian7_13);

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    List<Map> imgs = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        Map newmap = (Map) imgList.get(i);
                        Map img_info = (Map) newmap.get("img_info");
                        // Each img_info map is changed in place to type "type_img" before being
                        // handed to the media viewer. Memes are left out, and the viewer opens at
                        // index 0 of what remains.
                        img_info.put("type", "type_img");
                        if (!MemeUtil.isMeme(img_info)) {
                            imgs.add(img_info);
                        }
                    }
                    ActivityScanMedia.show(context, imgs, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            imgLink.setSpan(imgIconSpan, 0, imgLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imgLink.setSpan(span, 0, imgLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(imgLink);
        }
        ssb.append(ss);

        // && binds tighter than ||, so the view is shown if the parsed text is real or if the
        // combined builder is non-empty. An image link alone is enough to keep the view visible.
        if (!("" + ss).equals("") && !("" + ss).equals("null") || !StringUtil.isEmpty(ssb.toString())) {
            textView.setVisibility(View.VISIBLE);

            if (textView instanceof EllipsizeEndTextView) {
                EllipsizeEndTextView tv = (EllipsizeEndTextView) textView;
                if (itemData.get("detail") != null) {
                    tv.setText(ssb);
                    tv.setMaxLines(Integer.MAX_VALUE);
                } else {
                    if (("" + itemData.get("expand")).equals("true")) {
                        tv.setMaxLines(Integer.MAX_VALUE);
                        tv.setText(ssb);
                    } else {
                        tv.setMaxLines(maxLines);
                        tv.setText(itemData, position, adapter, ssb, "...全文", context.getResources().getColor(R.color.cheng));
                    }
                }
            } else {
                textView.setText(ssb);
            }
        } else {
            textView.setVisibility(View.GONE);

        }
    }
    ////////////////////////////////////////帖子类型：0原创，1转发////////////////////////////////////////////

    /**
     * 获取外部类信息
     */
    public static String getOuterType(Map mapItem) {
        // A forwarded post (xunSiContType "1") always reports outer type "0", whatever replaytype
        // says.
        String replaytype = "" + mapItem.get("replaytype");
        if (("" + mapItem.get("xunSiContType")).equals("1")) {
            return "0";
        }
        return replaytype;
    }

    /**
     * 得到内部Id
     */
    public static String getInnerId(Map mapItem) {

        String targetId = "";
        if (("" + String.valueOf(mapItem.get("xunSiContType"))).equals("0")) {
            switch ("" + mapItem.get("replaytype")) {
                case "0"://寻思
                    targetId = "" + mapItem.get("targetXunSiId");
                    break;
                case "1"://论题
                    Map map1 = (Map) mapItem.get("replayThesisContent");
                    if (map1 != null) {
                        targetId = "" + map1.get("thesisId");
                    }
                    break;
                case "2"://说事
                    targetId = "" + mapItem.get("speechId");
                    break;
                case "3"://文章
                    targetId = "" + mapItem.get("articleId");
                    break;
                case "4"://接龙
                    targetId = "" + mapItem.get("challengeId");
                    break;
            }
        } else {
            Map map = (Map) mapItem.get("replayInfo");
            if (map != null) {
                switch ("" + mapItem.get("replaytype")) {
                    // Every forwarded type except thesis uses the same replayPushId.
                    case "0":
                    case "2":
                    case "3":
                    case "4":
                        Map replayUserInfo = (Map) map.get("replayUserInfo");
                        if (replayUserInfo != null) {
                            targetId = "" + replayUserInfo.get("replayPushId");
                        }
                        break;
                    case "1"://论题
                        Map replayThesisContent = (Map) map.get("replayThesisContent");
                        if (replayThesisContent != null) {
                            targetId = "" + replayThesisContent.get("thesisId");
                        }
                        break;
                }
            }
        }
        return targetId;
    }

    /**
     * 得到外部Id
     */
    public static String getOuterId(Map mapItem) {

        String targetId = "";
        if (("" + String.valueOf(mapItem.get("xunSiContType"))).equals("0")) {
            switch ("" + mapItem.get("replaytype")) {
                case "0"://寻思
                    targetId = "" + mapItem.get("targetXunSiId");
                    break;
                case "1"://论题
                    // Tries thesisId, then thesisid, then replayThesisContent.thesisId, moving on
                    // whenever StringUtil.isEmpty accepts the previous value.
                    targetId = "" + mapItem.get("thesisId");
                    if (StringUtil.isEmpty(targetId)) {
                        targetId = "" + mapItem.get("thesisid");
                    }
                    if (StringUtil.isEmpty(targetId)) {
                        Map map1 = (Map) mapItem.get("replayThesisContent");
                        if (map1 != null) {
                            targetId = "" + map1.get("thesisId");
                        }
                    }
                    break;
                case "2"://说事
                    targetId = "" + mapItem.get("speechId");
                    break;
                case "3"://文章
                    targetId = "" + mapItem.get("articleId");
                    break;
                case "4"://接龙
                    targetId = "" + mapItem.get("challengeId");
                    break;
            }
        } else {
            targetId = "" + mapItem.get("targetXunSiId");
        }
        return targetId;
    }

    /**
     * An original with replaytype "0" and any forward both map to "xunsi". Replaytype "4", any
     * other value, or any other xunSiContType returns "".
     */
    public static String getTypeString(Map mapItem) {
        if (mapItem == null) {
            return "";
        }
        String xunSiContType = "" + mapItem.get("xunSiContType");
        if (xunSiContType.equals("0")) {
            switch ("" + mapItem.get("replaytype")) {
                case "0":
                    break;
                case "1":
                    return "thesis";
                case "2":
                    return "speech";
                case "3":
                    return "article";
                default:
                    return "";
            }
        } else if (!xunSiContType.equals("1")) {
            return "";
        }
        return "xunsi";
    }

    public static boolean isZhuanFa(Map mapItem) {
        String zhuanfa = "" + mapItem.get("xunSiContType");
        // Anything other than "0", including a missing key, counts as a forward.
        return !zhuanfa.equals("0");//=="1" 即为转发
    }

    /**
     * Only ever shows the view, for items without a groupId. It never hides it, so the caller must
     * set the hidden default, or a recycled view keeps the earlier state.
     */
    public static void setButtonInGroupVisibility(View v, Map info) {
        String groupId = "" + info.get("groupId");
        if (groupId.equals("") || groupId.equals("null")) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. Only the exact string
     * "false" blocks commenting. The action argument is not read.
     */
    public static boolean checkOperatePermission(Context context, Map itemData, int action) {
        String hasComment = ("" + itemData.get("hasComment"));
        if (hasComment.equals("false")) {
            ToastUtil.showToast("对方设置不可评论");
            return false;
        }
        if (("" + itemData.get("userForbidType")).equals("1")) {
            ToastUtil.showToast(itemData.get("userForbidComment") + "");
            return false;
        }
        if (("" + itemData.get("BlackShiedStatus")).equals("1")) {
            ToastUtil.showToast(context.getResources().getString(R.string.no_access));
            return false;
        }
        return true;
    }

    public static String getCommentJuBaoType(Map commentItem) {
        String type = "" + String.valueOf(commentItem.get("replaytype"));
        String commentJuBaoType = "";
        switch (type) {
            // Comment report types use negative replaytype values. Any other value gives "".
            case "-3":
                commentJuBaoType = "commentarticle";
                break;
            case "-2":
                commentJuBaoType = "commentspeech";
                break;
            case "-1":
                commentJuBaoType = "commentpic";
                break;
        }
        return commentJuBaoType;
    }

    public static void onCommentClick(Map commentItem, CommentView cv) {
        cv.setVisibility(View.VISIBLE);
        String parentId = "" + commentItem.get("parentId");
        // A missing parentId is passed on as "" rather than "null".
        if (!parentId.equals("") && !parentId.equals("null")) {
            cv.setParentCommentId(parentId);
        } else {
            cv.setParentCommentId("");
        }

        cv.setFirstLevelCommentId("" + commentItem.get("firstLevelCommentId"));
        cv.setShowState(true, "" + commentItem.get("userId"), "" + commentItem.get("nickName"));
    }

    public static boolean isAnon(Map pushSet) {
        // The lowercase key wins. The camelCase key is read only when the lowercase one is absent.
        // Only the exact value "yes" means anonymous.
        String isanon = "" + pushSet.get("isanon");
        if (isanon.equals("null")) {
            isanon = "" + pushSet.get("isAnon");
        }
        if (isanon.equals("yes")) {
            return true;
        }
        return false;
    }

    /**
     * isanon must not be null.
     */
    public static boolean isAnonValue(String isanon) {
        if (isanon.equals("yes")) {
            return true;
        }
        return false;
    }

    /**
     * Anonymous users always get the fixed label. Otherwise falls back from nickName to name, and
     * returns "null" if both are missing.
     */
    public static String getNickName(Map userInfo) {
        String nickName = "";
        if (isAnon(userInfo)) {
            nickName = "匿名必友";
        } else {
            nickName = "" + userInfo.get("nickName");
            if (nickName.equals("null")) {
                nickName = "" + userInfo.get("nickName");
            }
            if (nickName.equals("null")) {
                nickName = "" + userInfo.get("name");
            }
        }
        return nickName;
    }

    /**
     * Gift types "1" to "6". Any other value gives "", and type must not be null.
     */
    public static String getGiftName(String type) {
        String gift = "";
        if (type.equals("1")) {
            gift = "咖啡";
        } else if (type.equals("2")) {
            gift = "钢笔";
        } else if (type.equals("3")) {
            gift = "智慧豆";
        } else if (type.equals("4")) {
            gift = "墨水";
        } else if (type.equals("5")) {
            gift = "糖果";
        } else if (type.equals("6")) {
            gift = "爱心";
        }
        return gift;
    }

    /**
     * 根据礼物类型获取对应的图片
     */
    public static int getGiftImg(String type) {
        // Unknown types keep the default icon.
        int img = R.drawable.def_icon;
        if (type.equals("1")) {
            img = R.drawable.ic_gift_1;
        }
        if (type.equals("2")) {
            img = R.drawable.ic_gift_2;
        }
        if (type.equals("3")) {
            img = R.drawable.ic_gift_3;
        }
        if (type.equals("4")) {
            img = R.drawable.ic_gift_4;
        }
        if (type.equals("5")) {
            img = R.drawable.ic_gift_5;
        }
        if (type.equals("6")) {
            img = R.drawable.ic_gift_6;
        }
        return img;
    }


    /**
     * Opens thesis creation seeded from this post, unless checkOperatePermission refuses it. The
     * title is derived when xunsiTitle is missing.
     */
    public static void createLuntiByXunsi(Activity activity, Map mapItem) {
        if (!checkOperatePermission(activity, mapItem, 3)) {
            return;
        }

        String xunsiTitle = "" + mapItem.get("xunsiTitle");
        String xunSiContType = "" + mapItem.get("xunSiContType");
        String replaytype = "" + mapItem.get("replaytype");
        if (xunsiTitle.equals("") || xunsiTitle.equals("null")) {
            if (xunSiContType.equals("0")) {
                List pushContent = (List) mapItem.get("pushContent");
                xunsiTitle = getFirstTextContent(pushContent);
                if (StringUtil.isEmpty(xunsiTitle) && pushContent != null) {
                    List list = new ArrayList();
                    List video_list = new ArrayList();
                    List audio_list = new ArrayList();
                    for (int i = 0; i < pushContent.size(); i++) {
                        Map m = (Map) pushContent.get(i);
                        String type = "" + m.get("type");
                        if (type.equals("type_img")) {
                            list.add(m);
                        } else if (type.equals("type_video")) {
                            video_list.add(m);
                        } else if (type.equals("type_audio")) {
                            audio_list.add(m);
                        }
                    }
                    // With no text, a placeholder is used: image beats video beats audio.
                    if (list.size() != 0) {
                        xunsiTitle = "【图片】";
                    } else if (video_list.size() != 0) {
                        xunsiTitle = "【视频】";
                    } else if (audio_list.size() != 0) {
                        xunsiTitle = "【语音】";
                    }
                }
            } else if (xunSiContType.equals("1")) {
                List list = (List) mapItem.get("replayContentList");
                if (list != null && list.size() != 0) {
                    Map map = (Map) list.get(0);
                    xunsiTitle = "" + map.get("content");
                    // Forwarded content is stored as JSON text, so its text_content is parsed out.
                    // If parsing yields null, the raw string stays as the title.
                    Map contentData = JsonHelper.getInstance().jsonToMap(xunsiTitle);
                    if (contentData != null) {
                        xunsiTitle = "" + contentData.get("text_content");
                    }
                }
            }
        }

        if (StringUtil.isEmpty(xunsiTitle)) {
            xunsiTitle = "寻思";
        }

        // Titles are cut to the first 20 UTF-16 characters. A 25-character title keeps characters
        // 0 to 19.
        if (xunsiTitle.length() > 20) {
            xunsiTitle = xunsiTitle.substring(0, 20);
        }
        ActivityReleaseLunTi.showInSunsi(activity, "" + mapItem.get("targetXunSiId"), xunsiTitle, "" + mapItem.get("groupId"));
    }

    /**
     * Joins every text block, each followed by a space. Blocks "a" and "b" give "a b ", with a
     * trailing space. A null list gives "".
     */
    public static String getStringContent(List pushContent) {
        if (pushContent == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < pushContent.size(); i++) {
            Map map = (Map) pushContent.get(i);
            String type = "" + map.get("type");
            if (type.equals("type_text")) {
                stringBuilder.append(map.get("text_content") + " ");
            }
        }

        return stringBuilder.toString();
    }

    public static void playVoice(List pushContent, AudioPlayerView playView, Map itemData, RecyclerView.Adapter adapter, int positon) {
        if (pushContent == null) {
            return;
        }
        Map audioMap = null;
        // Only the first audio block is played.
        for (int i = 0; i < pushContent.size(); i++) {
            Map m = (Map) pushContent.get(i);
            if (("" + m.get("type")).equals("type_audio")) {
                audioMap = m;
                break;
            }
        }

        if (audioMap == null) {
            return;
        }

        Map audioInfo = (Map) audioMap.get("audio_info");
        if (audioInfo == null) {
            return;
        }
        String playUrl = "" + audioInfo.get("audio_url");
        // Any URL that does not start with "http" (https included) is treated as relative and gets
        // the audio domain prefixed.
        if (!playUrl.startsWith("http")) {
            playUrl = Upload.getAudioDomain() + playUrl;
        }
        playView.playAudio(playUrl, itemData, adapter, positon);
    }

    /**
     * 获取第一个文本值
     */
    public static String getFirstTextContent(List pushContent) {
        // Starts as an empty map, so the null check below always passes. With no text block, or no
        // text_content, the result is a single space, not "".
        Map firstTextItem = new HashMap();
        if (pushContent != null) {
            for (int i = 0; i < pushContent.size(); i++) {
                Map map = (Map) pushContent.get(i);
                String type = "" + map.get("type");
                if (type.equals("type_text")) {
                    firstTextItem = map;
                    break;
                }
            }
        }
        if (firstTextItem != null) {
            String text_content = "" + firstTextItem.get("text_content");
            if (text_content.equals("null")) {
                text_content = " ";
            }
            return text_content;
        }
        return "";
    }

    /**
     * 获取文本值的spans
     */
    public static List getFirstTextSpans(List pushContent) {
        // Returns the spans of the first text block, or an empty list when there is no text block
        // or it has no spans.
        Map firstTextItem = new HashMap();
        if (pushContent != null) {
            for (int i = 0; i < pushContent.size(); i++) {
                Map map = (Map) pushContent.get(i);
                String type = "" + map.get("type");
                if (type.equals("type_text")) {
                    firstTextItem = map;
                    break;
                }
            }
        }
        if (firstTextItem != null) {
            List spans = (List) firstTextItem.get("text_spans");
            if (spans == null) {
                spans = new ArrayList();
            }
            return spans;
        }
        return new ArrayList();
    }



    public static boolean canInUserInfo(Map map){
        // The lowercase key is read first, and the camel-case key only when the first is missing
        // ("" + null yields "null"). Only the exact value "yes" blocks entry.
        String isAnon=""+map.get("isanon");
        if (isAnon.equals("null")){
            isAnon=""+map.get("isAnon");
        }
        // Every other value, including a missing key, lets the caller open the user info.
        if (isAnon.equals("yes")) {
            return false;
        }
        String uid=""+map.get("nickName");
        if (uid.equals("null")){
            uid=""+map.get("nickName");
        }
        return true;
    }

    /**
     * 获取第一张图片
     */
    public static Map getFirstImgMap(List contentList){
        // Returns the img_info map of the first type_img entry. Returns null for a null list, when
        // no entry has that type, or when the entry lacks img_info.
        Map map = null;
        if (contentList != null) {
            for (int i = 0; i < contentList.size(); i++) {
                Map item = (Map) contentList.get(i);
                String type = "" + item.get("type");
                if (type.equals("type_img")) {
                    map = item;
                    break;
                }
            }
        }
        if (map != null){
            map = (Map) map.get("img_info");
        }
        return map;
    }

    /**
     * 去掉空的文字段，并移除文字与标题的提示字段
     */
    public static List filter(List contentList){
        // The result keeps the input order. Hint keys are removed from the maps in cloneList, not
        // from contentList's entries by name.
        List cloneList = CopyUtil.copyList((contentList));
        List list_final = new ArrayList();
        if (cloneList != null) {
            for (int i = 0; i < cloneList.size(); i++) {
                Map map = (Map)cloneList.get(i);
                String type = ""+map.get("type");
                if (type.equals("type_text")){
                    String text_content = ""+map.get("text_content");
                    // Only an exactly empty string drops a text segment. A missing text_content
                    // turns into "null" and is kept.
                    if (!text_content.equals("")){
                        list_final.add(map);
                    }
                    // The hint is removed even from segments that were just dropped. That has no
                    // effect on the result.
                    map.remove("text_hint");
                }
                else if (type.equals("type_title")){
                    // Title segments are kept even when empty; only their hint is removed.
                    map.remove("title_hint");
                    list_final.add(map);
                }
                else {
                    list_final.add(map);
                }
            }
        }
        return list_final;
    }

    /**
     * @param view  需要保存的view
     */
    public static void share(Activity activity, View view, Map map){
        // The view is captured as a bitmap before permission is asked, so the shared image shows
        // the view as it looked at call time.
        if (view == null) return;
        final Bitmap finalBitmap = ImgUtil.convertViewToBitmap(view);
        if (finalBitmap == null) return;
        // The activity must be a FragmentActivity, or this cast throws before any request is made.
        PermissionHelper.requestExternalFilesDirPermission((FragmentActivity) activity,

                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        String fromPath = activity.getExternalFilesDir("img_temp").getPath();
                        // A UUID name gives each share a new file in img_temp, so earlier images
                        // there are not overwritten.
                        String fileName = StringUtil.UUID()+".jpg";
                        File f_scr = ImgUtil.saveBitmapFile(finalBitmap, fromPath, fileName);
                        ActivityArticalOper.show(activity,f_scr.getPath(), map);
                    }
                },
                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        ToastUtil.showToast("请开启读写内存卡权限");
                    }
                });
    }

    public static void shareImg(Activity activity, View view, String txt){
        if (view == null) return;
        final Bitmap finalBitmap = ImgUtil.convertViewToBitmap(view);
        if (finalBitmap == null) return;
        PermissionHelper.requestExternalFilesDirPermission((FragmentActivity) activity,

                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        String fromPath =activity.getExternalFilesDir("img_temp").getPath();
                        String fileName = StringUtil.UUID()+".jpg";
                        File f_scr = ImgUtil.saveBitmapFile(finalBitmap, fromPath, fileName);
                        ActivityShareImg.show(activity,f_scr.getPath(), txt);
                    }
                },
                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        ToastUtil.showToast("请开启读写内存卡权限");
                    }
                });
    }

    public static void delDraft(final Activity activity, String draftId) {
        final String id = "" + draftId;
        // A null draftId becomes "null" through concatenation and is rejected here along with the
        // empty string.
        if (id.equals("")||id.equals("null")) return;
        Map params = AskServer.getInstance(activity).getUserId();
        params.put("draftId",id);
        // The result is read but never acted on, and failures are ignored, so the caller gets no
        // sign of success.
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/delDraftBoxById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity jo = (ApiResultEntity) result;
                jo.getStatus();
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    public static void showEditArticalDialog(final FragmentActivity activity, final Map map, final int posi, final List list, final RecyclerView.Adapter adapt, boolean canNiMing){
        // The keyboard is dismissed first so it does not cover the sheet that opens next.
        new InputManager(activity).hideSoftInput(50);
        String topicId="" +map.get("groupId");
        final String isCanTop = "" + map.get("isCanTop");
        final int h1;
        // With a groupId present the sheet is 225dp, otherwise 280dp. A missing key reads as
        // "null" and counts as absent.
        if (!topicId.equals("")&&!topicId.equals("null")){
            h1 = ScreenUtil.dp2dx(activity, 225);
        }
        else {
            h1 = ScreenUtil.dp2dx(activity, 280);
        }
        // h2 is added after the dp2dx conversion, so it counts as 4 pixels, not 4 dp. If dp2dx
        // turns 225 into 675, the sheet is 679 pixels tall.
        final int h2 = 4;

        final int height = h1+h2;

        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_edit_artical, height, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                // The content starts one full sheet height lower and slides up to its resting
                // place over 300 ms.
                final ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "translationY", height, 0);
                oa.setDuration(300);
                oa.start();
                final BaseTextView zhiding = contentView.findViewById(R.id.dialog_edit_artical_zhiding);
                final BaseTextView edit = contentView.findViewById(R.id.dialog_edit_artical_edit);
                final BaseTextView del = contentView.findViewById(R.id.dialog_edit_artical_del);
                final BaseTextView niming = contentView.findViewById(R.id.dialog_edit_artical_niming);
                final BaseTextView cancel = contentView.findViewById(R.id.dialog_edit_artical_cancel);
                // The anonymity option shows only when the caller allows it and the item has no
                // groupId. Its label follows isAnon(map).
                if (canNiMing) {
                    if (!topicId.equals("") && !topicId.equals("null")) {
                        niming.setVisibility(View.GONE);
                    } else {
                        niming.setVisibility(View.VISIBLE);
                    }
                } else {
                    niming.setVisibility(View.GONE);
                }
                if (isAnon(map)) niming.setText("取消匿名");
                else niming.setText("匿名");

                String homePageTopType = "" + map.get("homePageTopType");
                // Only the string "1" counts as pinned. Any other value, including a missing key
                // ("null"), offers to pin.
                if (homePageTopType.equals("1")) {
                    zhiding.setText("取消置顶");
                } else {
                    zhiding.setText("置顶");
                }
                zhiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every action closes the sheet before starting its own work, so later
                        // dialogs or screens open without it in the way.
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        zhiding(activity, map, list, adapt);
                    }
                });
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        edit(activity, map);
                    }
                });
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        String type = getOuterType(map);
                        if (type.equals("1")) {
                            showDelLunTiDialog(activity, id, type, posi, list, adapt);
                        } else {
                            showDelLunTiDialog(activity, id, type, posi, list, adapt);
                        }
                    }
                });

                niming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        niming(activity, map, list, adapt);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down goes through the same dismiss call as the buttons.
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

    public static void getShowCollectionList(final FragmentActivity activity, final Map map, final int posi, final List list, final RecyclerView.Adapter adapt) {
        Map params = new HashMap();
        params.put("queryType", "bookmark");
        // A missing bookmarkId becomes the string "null". The item's current bookmark is dropped
        // from the choices, so the dialog lists only other bookmarks.
        String collId = "" + map.get("bookmarkId");
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/getMyBookMarkListById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity jo = (ApiResultEntity) result;
                int status = jo.getStatus();
                // The dialog opens only for status 200. Failures and other statuses show nothing.
                if (status == AskServer.OK) {
                    Map results = (Map) jo.getData();
                    List mybookList = new ArrayList();
                    if (results.get("mybookList") != null) {
                        List mb = (List) results.get("mybookList");
                        if (mb.size() > 0) {
                            for (int i = 0; i < mb.size(); i++) {
                                // Every entry in mybookList must have a bookmarkId, because
                                // toString() on a missing value throws inside this callback.
                                String id = ((Map) (mb.get(i))).get("bookmarkId").toString();
                                if (!id.equals(collId)) {
                                    mybookList.add(mb.get(i));
                                }
                            }
                        }
                    }
                    AppUtil.showCollectionBotDialog(activity, mybookList, map, posi, adapt, list);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
            }
        }, 0);
    }

    public static void showCreateRoomDialog(final FragmentActivity activity, final boolean isTopic,
                                            final String roomTypeId, final String roomType, final String typeName){
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_create_room, ScreenUtil.dp2dx(activity, 233), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                BaseTextView collz = contentView.findViewById(R.id.dialog_set_conventional);
                BaseTextView collp = contentView.findViewById(R.id.dialog_set_artical_cancel);
                RelativeLayout rl_close = contentView.findViewById(R.id.rl_close);
                collp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // Topic rooms pass the room type fields along with the mode; otherwise
                        // only the mode is sent. This option opens mode "1" and the other option
                        // opens mode "2".
                        if(isTopic){
                            ActivityAddRoom.show(activity,"1",roomTypeId,roomType,typeName);
                        }else{
                            ActivityAddRoom.show(activity,"1");
                        }
                    }
                });
                collz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        if(isTopic){
                            ActivityAddRoom.show(activity,"2",roomTypeId,roomType,typeName);
                        }else{
                            ActivityAddRoom.show(activity,"2");
                        }
                    }
                });
                rl_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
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
    }


    public static void showCollectionBotDialog(final FragmentActivity activity, final List cList, final Map map, final int posi, final RecyclerView.Adapter adapt, final List list) {
        // Target heights in dp for zero to three bookmarks: 175, 225, 275 and 325, which is 175
        // plus 50 per visible row. The chain below keeps the first match and converts it with
        // dp2dx. Example: two bookmarks give dp2dx(activity, 275). With more than three entries
        // nothing matches, and h30 stays equal to h4, which is the unconverted value 175 passed on
        // as pixels.
        final int h1 = 175;
        final int h2 = 175+50;
        final int h3 = 175+100;
        final int h5 = 175+150;
        final int h4;
        // h4 is converted only for an empty list; for any other size it holds the raw 175, which
        // later steps replace only when the size is 1, 2 or 3.
        if (cList.size() == 0) {
            h4 = ScreenUtil.dp2dx(activity, h1);
        } else {
            h4 = h1;
        }
        final int h10;
        if (cList.size() == 1) {
            h10 = ScreenUtil.dp2dx(activity, h2);
        } else {
            h10 = h4;
        }
        final int h20;
        if (cList.size() == 2) {
            h20 = ScreenUtil.dp2dx(activity, h3);
        } else {
            h20 = h10;
        }
        final int h30;
        if (cList.size() == 3) {
            h30 = ScreenUtil.dp2dx(activity, h5);
        } else {
            h30 = h20;
        }
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_collection_bot_alert, h30, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                bookId = "";
                bookName = "";

                final RelativeLayout ll_cc_a = contentView.findViewById(R.id.ll_cc_a);
                final RelativeLayout ll_cc_b = contentView.findViewById(R.id.ll_cc_b);
                final RelativeLayout ll_cc_c = contentView.findViewById(R.id.ll_cc_c);

                final BaseTextView tv_col_name_a = contentView.findViewById(R.id.tv_col_name_a);
                final BaseTextView tv_col_name_b = contentView.findViewById(R.id.tv_col_name_b);
                final BaseTextView tv_col_name_c = contentView.findViewById(R.id.tv_col_name_c);

                final BaseTextView tv_col_contont_a = contentView.findViewById(R.id.tv_col_contont_a);
                final BaseTextView tv_col_contont_b = contentView.findViewById(R.id.tv_col_contont_b);
                final BaseTextView tv_col_contont_c = contentView.findViewById(R.id.tv_col_contont_c);

                final BaseTextView dialog_alert_ok = contentView.findViewById(R.id.dialog_alert_ok);
                final TextView item_choose_a = contentView.findViewById(R.id.item_choose_a);
                final TextView item_choose_b = contentView.findViewById(R.id.item_choose_b);
                final TextView item_choose_c = contentView.findViewById(R.id.item_choose_c);
                final BaseTextView dialog_cancel_list = contentView.findViewById(R.id.dialog_cancel_list);
                final RelativeLayout rl_coll_top = contentView.findViewById(R.id.rl_coll_top);
                final BaseTextView dialog_cancel_cll = contentView.findViewById(R.id.dialog_cancel_cll);

                //没有
                if (cList.size() == 0) {
                    rl_coll_top.setVisibility(View.GONE);
                    ll_cc_a.setVisibility(View.GONE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    dialog_cancel_list.setVisibility(View.VISIBLE);
                }
                //一个
                if (cList.size() == 1) {
                    Map a = (Map) cList.get(0);
                    rl_coll_top.setVisibility(View.VISIBLE);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    dialog_cancel_list.setVisibility(View.GONE);
                    tv_col_name_a.setText("" + a.get("bookmarkName"));
                    tv_col_contont_a.setText(a.get("bookmarkCount") + "内容");
                }
                //两个
                if (cList.size() == 2) {
                    Map a = (Map) cList.get(0);
                    Map b = (Map) cList.get(1);
                    rl_coll_top.setVisibility(View.VISIBLE);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.GONE);
                    dialog_cancel_list.setVisibility(View.GONE);
                    tv_col_name_a.setText("" + a.get("bookmarkName"));
                    tv_col_name_b.setText("" + b.get("bookmarkName"));
                    tv_col_contont_a.setText(a.get("bookmarkCount") + "内容");
                    tv_col_contont_b.setText(b.get("bookmarkCount") + "内容");
                }
                //三个
                if (cList.size() == 3) {
                    Map a = (Map) cList.get(0);
                    Map b = (Map) cList.get(1);
                    Map c = (Map) cList.get(2);
                    rl_coll_top.setVisibility(View.VISIBLE);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.VISIBLE);
                    dialog_cancel_list.setVisibility(View.GONE);
                    tv_col_name_a.setText("" + a.get("bookmarkName"));
                    tv_col_name_b.setText("" + b.get("bookmarkName"));
                    tv_col_name_c.setText("" + c.get("bookmarkName"));
                    tv_col_contont_a.setText(a.get("bookmarkCount") + "内容");
                    tv_col_contont_b.setText(b.get("bookmarkCount") + "内容");
                    tv_col_contont_c.setText(c.get("bookmarkCount") + "内容");
                }
                // When the list has at most three entries, each row is visible only if cList has
                // an entry at its index, and a GONE view receives no clicks. So get(0), get(1) and
                // get(2) in these listeners are reached only when that entry exists. Each entry
                // must carry bookmarkId and bookmarkName, or toString() throws.
                ll_cc_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map a = (Map) cList.get(0);
                        //收藏
                        bookId = a.get("bookmarkId").toString();
                        bookName = a.get("bookmarkName").toString();
                        // Exactly one row shows the gx mark and the other two show uncheck, so the
                        // mark always matches the last bookId chosen here.
                        item_choose_a.setBackgroundResource(R.mipmap.gx);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                    }
                });
                ll_cc_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map b = (Map) cList.get(1);
                        //收藏
                        bookId = b.get("bookmarkId").toString();
                        bookName = b.get("bookmarkName").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.gx);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                    }
                });
                ll_cc_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map c = (Map) cList.get(2);
                        //收藏
                        bookId = c.get("bookmarkId").toString();
                        bookName = c.get("bookmarkName").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.gx);
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes even with nothing chosen; then the return skips
                        // mobileCollection and only the dismissal takes effect.
                        bottomSheetDialogHelper.dismiss();
                        if (TextUtils.isEmpty(bookId)) return;
                        AppUtil.mobileCollection(bookId, activity, map, posi, adapt, list);
                    }
                });
                // Both cancel buttons remove the collection. dialog_cancel_list is the only action
                // shown when there are no other bookmarks.
                dialog_cancel_cll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        AppUtil.cancelCollection(activity, map, posi, adapt, list);
                    }
                });
                dialog_cancel_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        AppUtil.cancelCollection(activity, map, posi, adapt, list);
                    }
                });
            }
        }, new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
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
    }

    public static void getShowCollectionList(final FragmentActivity activity, final Map map, final ZanUtilListener zanUtilListener) {
        Map params = new HashMap();
        // "all" is sent here, while the other overload sends "bookmark". The server list is taken
        // without excluding any entry.
        params.put("queryType", "all");
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/getMyBookMarkListById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity jo = (ApiResultEntity) result;
                int status = jo.getStatus();
                if (status == AskServer.OK) {
                    Map results = (Map) jo.getData();
                    List mybookList = new ArrayList();
                    if (results.get("mybookList") != null) {
                        List mb = (List) results.get("mybookList");
                        if (mb.size() > 0) {
                            for (int i = 0; i < mb.size(); i++) {
                                mybookList.add(mb.get(i));
                            }
                        }
                    }
                    // With exactly one bookmark there is nothing to choose, so the item goes
                    // straight to collection with an empty bookmark id. Zero or several bookmarks
                    // open the chooser instead.
                    if (mybookList.size() == 1) {
                        AppUtil.collection(activity, map, "", zanUtilListener);
                    } else {
                        AppUtil.showCollectionDialog(activity, mybookList, map, zanUtilListener);
                    }
                } else {
                    ToastUtil.showToast(jo.getMsg());
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }



    /*
     * Static helpers for bookmark collection and paid room entry. All requests go through AskServer,
     * and failures are reported with toasts.
     */

    //布尔有关房间状态监听
    public interface RoomStatusListener {
        /**
         * Called only when the room check allows entry, and then always with true.
         */
        public void btnStatus(boolean roomStatus);
    }


    /**
     * 收藏的Dialog
     */
    public static void showCollectionDialog(FragmentActivity activity, List list, Map data, ZanUtilListener zanUtilListener) {
        DiyDialog.show(activity, R.layout.dialog_collection_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                bookId = "";
                //初始化view
                RelativeLayout ll_cc_a = v.findViewById(R.id.ll_cc_a);
                RelativeLayout ll_cc_b = v.findViewById(R.id.ll_cc_b);
                RelativeLayout ll_cc_c = v.findViewById(R.id.ll_cc_c);
                RelativeLayout ll_cc_d = v.findViewById(R.id.ll_cc_d);
                //标题
                BaseTextView tv_col_name_a = v.findViewById(R.id.tv_col_name_a);
                BaseTextView tv_col_name_b = v.findViewById(R.id.tv_col_name_b);
                BaseTextView tv_col_name_c = v.findViewById(R.id.tv_col_name_c);
                BaseTextView tv_col_name_d = v.findViewById(R.id.tv_col_name_d);

                //内容
                BaseTextView tv_col_contont_a = v.findViewById(R.id.tv_col_contont_a);
                BaseTextView tv_col_contont_b = v.findViewById(R.id.tv_col_contont_b);
                BaseTextView tv_col_contont_c = v.findViewById(R.id.tv_col_contont_c);
                BaseTextView tv_col_contont_d = v.findViewById(R.id.tv_col_contont_d);
                //按钮
                BaseTextView dialog_alert_no = v.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = v.findViewById(R.id.dialog_alert_ok);
                //选中view
                TextView item_choose_a = v.findViewById(R.id.item_choose_a);
                TextView item_choose_b = v.findViewById(R.id.item_choose_b);
                TextView item_choose_c = v.findViewById(R.id.item_choose_c);
                TextView item_choose_d = v.findViewById(R.id.item_choose_d);

                // The four size checks are exclusive. Slot d always holds the last entry, and
                // slots a, b and c fill in order before it. For example, three bookmarks show a, b
                // and d with c hidden. Any other size leaves the layout's own visibility
                // untouched.
                if (list.size() == 1) {
                    Map map1 = (Map) list.get(0);
                    ll_cc_a.setVisibility(View.GONE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    // Concatenating with an empty string turns a missing value into the text
                    // "null" instead of throwing.
                    tv_col_name_d.setText(map1.get("bookmarkName") + "");
                    // The count is followed by a fixed suffix, so a count of 5 shows as "5内容".
                    tv_col_contont_d.setText(map1.get("bookmarkCount") + "内容");
                }
                if (list.size() == 2) {
                    Map map1 = (Map) list.get(0);
                    Map map2 = (Map) list.get(1);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(map1.get("bookmarkName") + "");
                    tv_col_contont_a.setText(map1.get("bookmarkCount") + "内容");
                    tv_col_name_d.setText(map2.get("bookmarkName") + "");
                    tv_col_contont_d.setText(map2.get("bookmarkCount") + "内容");
                }
                if (list.size() == 3) {
                    Map map1 = (Map) list.get(0);
                    Map map2 = (Map) list.get(1);
                    Map map3 = (Map) list.get(2);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.GONE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(map1.get("bookmarkName") + "");
                    tv_col_contont_a.setText(map1.get("bookmarkCount") + "内容");
                    tv_col_name_b.setText(map2.get("bookmarkName") + "");
                    tv_col_contont_b.setText(map2.get("bookmarkCount") + "内容");
                    tv_col_name_d.setText(map3.get("bookmarkName") + "");
                    tv_col_contont_d.setText(map3.get("bookmarkCount") + "内容");
                }
                if (list.size() == 4) {
                    Map map1 = (Map) list.get(0);
                    Map map2 = (Map) list.get(1);
                    Map map3 = (Map) list.get(2);
                    Map map4 = (Map) list.get(3);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.VISIBLE);
                    ll_cc_d.setVisibility(View.VISIBLE);

                    tv_col_name_a.setText(map1.get("bookmarkName") + "");
                    tv_col_contont_a.setText(map1.get("bookmarkCount") + "内容");
                    tv_col_name_b.setText(map2.get("bookmarkName") + "");
                    tv_col_contont_b.setText(map2.get("bookmarkCount") + "内容");
                    tv_col_name_c.setText(map3.get("bookmarkName") + "");
                    tv_col_contont_c.setText(map3.get("bookmarkCount") + "内容");
                    tv_col_name_d.setText(map4.get("bookmarkName") + "");
                    tv_col_contont_d.setText(map4.get("bookmarkCount") + "内容");
                }
                ll_cc_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Slots a, b and c read fixed indexes 0, 1 and 2. Each slot is only made
                        // visible when the list is long enough for its index.
                        Map map1 = (Map) list.get(0);
                        bookId = map1.get("bookmarkId").toString();

                        // Exactly one check mark shows at a time: the tapped slot gets the checked
                        // image and the other three are reset.
                        item_choose_a.setBackgroundResource(R.mipmap.gx);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map2 = (Map) list.get(1);
                        bookId = map2.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.gx);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map map3 = (Map) list.get(2);
                        bookId = map3.get("bookmarkId").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.gx);
                        item_choose_d.setBackgroundResource(R.mipmap.uncheck);
                    }
                });

                ll_cc_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //最后一项始终显示在d位置
                        Map lastMap = null;

                        // Slot d's index is the list size minus one. For example, two bookmarks
                        // put index 1 in slot d, so this index depends on size, unlike the fixed
                        // indexes of a, b and c.
                        if (list.size() == 1) {
                            lastMap = (Map) list.get(0);
                        }
                        if (list.size() == 2) {
                            lastMap = (Map) list.get(1);
                        }
                        if (list.size() == 3) {
                            lastMap = (Map) list.get(2);
                        }

                        if (list.size() == 4) {
                            lastMap = (Map) list.get(3);
                        }
                        bookId = lastMap.get("bookmarkId").toString();

                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_d.setBackgroundResource(R.mipmap.gx);
                    }
                });

                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // OK is refused only while bookId is empty, meaning no row has been tapped
                        // in this dialog.
                        if (TextUtils.isEmpty(bookId)){
                            ToastUtil.showToast("请选择");
                        }else {
                            diyDialog.dismiss();
                            // The dialog is dismissed before the request starts, so a failed
                            // request leaves no dialog open while bookId stays set.
                            collection(activity, data, bookId, zanUtilListener);
                        }


                    }
                });

            }
        }, false);
    }


    //收藏
    public static void collection(FragmentActivity mActivity, Map detailsBean, String bookmarkId, ZanUtilListener zanUtilListener) {
        Map<String, String> map = new HashMap<>();
        // A null detail map sends nothing, and no listener callback fires.
        if (detailsBean == null) {
            return;
        } else {
            map.put("collectType", getTypeString(detailsBean));
            map.put("collectId", getOuterId(detailsBean));
        }
        // The request sends the opposite of the current state. "yes" sends "no", and any other
        // value, including a missing one that reads as "null", sends "yes".
        final String isCollect = detailsBean.get("execType") + "";
        if (isCollect.equals("yes")) {
            map.put("execType", "no");
        } else {
            map.put("execType", "yes");
        }


        // bookmarkId is optional; an empty or null id is left out of the request.
        if (!TextUtils.isEmpty(bookmarkId)) {
            map.put("bookmarkId", bookmarkId);
        }


        AskServer.getInstance(mActivity).request_content(mActivity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) {
                    // Only a status of 200 resets the shared selection; error replies and network
                    // failures keep it.
                    bookId = "";
                    // isCollect was captured before the request, so a value of "yes" means the
                    // request just cancelled the collection.
                    if (isCollect.equals("yes")) {
                        zanUtilListener.cancelSuccess();
                    } else {
                        zanUtilListener.collectionSuccess();
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    //判断is进入房间的状态
    public static void getRoomIsOn(FragmentActivity mActivity, String roomId, RoomStatusListener roomStatusListener) {

        // Checks whether roomId can be entered. A paid room leads through confirmation, the
        // password check and payment, which then calls this method again.
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        AskServer.getInstance(mActivity).request_content(mActivity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/agoraRadio/checkRoomBlackStatusById",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity result = (ApiResultEntity) o;
                        if (result.getStatus() == AskServer.OK) {

                            Map dataMap = (Map) result.getData();


                            // Only inRoomStatus decides entry. When it is true the listener
                            // receives true. When it is false the listener is never called, and
                            // userCode instead selects a toast or the paid-entry dialog.
                            if (TypeConvertUtil.stringToBoolean(dataMap.get("inRoomStatus") + "")) {
                                roomStatusListener.btnStatus(TypeConvertUtil.stringToBoolean(dataMap.get("inRoomStatus") + ""));
                            } else {

                                // A userCode not handled below gives the user no feedback at all.
                                String userCode = dataMap.get("userCode") + "";
                                if (userCode.equals("0")) {
                                    //房间已解散
                                    ToastUtil.showToast("房间已解散");
                                }

                                // These two codes show the server's own message text.
                                if (userCode.equals("6") || userCode.equals("7")) {

                                    ToastUtil.showToast(dataMap.get("msg") + "");

                                }

                                if (userCode.equals("4")) {


                                    //付费房间，确认后付款进入
                                    DiyDialog.show(mActivity, R.layout.dialog_alert_contont, new DiyDialog.OnGetViewListener() {
                                        @Override
                                        public void getView(View v, DiyDialog diyDialog) {

                                            BaseTextView dialog_alert_title = v.findViewById(R.id.dialog_alert_title);
                                            BaseTextView dialog_alert_no = v.findViewById(R.id.dialog_alert_no);
                                            BaseTextView dialog_alert_ok = v.findViewById(R.id.dialog_alert_ok);
                                            BaseTextView dialog_alert_con = v.findViewById(R.id.dialog_alert_con);

                                            dialog_alert_title.setText("确认进入吗？");
                                            // The price in this text and the amount "20" that
                                            // checkPwd passes to showInputPwdDialog are separate
                                            // literals and must be kept in step.
                                            dialog_alert_con.setText("抱歉，此房间为付费(20麦芒)圆桌，\n您确认进入吗？");
                                            dialog_alert_no.setText("取消");
                                            dialog_alert_ok.setText("确定");

                                            dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    diyDialog.dismiss();

                                                }
                                            });
                                            dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    diyDialog.dismiss();

                                                    // Payment continues only after checking whether a
                                                    // payment password exists. Without one, the user is
                                                    // sent to set it up instead of being asked for it.
                                                    checkPwd(mActivity, roomId);
                                                }
                                            });
                                        }
                                    }, true);
                                }
                            }

                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }


                    @Override
                    public void complete() {

                    }
                },
                0);


    }

    /**
     * Reached only from the paid-entry confirmation dialog.
     */
    private static void checkPwd(FragmentActivity mActivity, String roomId) {
        HashMap<String, String> map = new HashMap<>();
        AskServer.getInstance(mActivity).request_content(mActivity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/cyberPay/checkCyberIsSetUp",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity result = (ApiResultEntity) o;
                        if (result.getStatus() == AskServer.OK) {
                            // A 200 reply without map data ends silently.
                            if (result.getData() != null && result.getData() instanceof Map) {

                                Map mapData = (Map) result.getData();
                                String setupCyberPwd = mapData.get("setupCyberPwd") + "";
                                // The value is compared as text, so only the string "true" counts
                                // as set; a Boolean true prints the same way.
                                if (setupCyberPwd.equals("true")) {


                                    //弹出密码


                                    showInputPwdDialog(mActivity, "20", roomId);


                                } else {
                                    //设置密码
                                    ZanShangUtil.showSetPwdDialog(mActivity);
                                }
                            }


                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }


                    @Override
                    public void complete() {

                    }
                },
                0);


    }


    /**
     * 输入支付密码的Dialog
     */
    public static void showInputPwdDialog(FragmentActivity activity, String amount,String roomId) {
        // The amount is shown with the currency suffix, so "20" displays as "20麦芒".
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog diyDialog) {
                RelativeLayout dialog_input_pwd_close = v.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView dialog_input_pwd_show = v.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText dialog_input_pwd_et = v.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = v.findViewById(R.id.dialog_input_pwd_ll);
                final BaseTextView dialog_input_pwd_errmsg = v.findViewById(R.id.dialog_input_pwd_errmsg);
                final BaseTextView dialog_input_pwd_forgetpwd = v.findViewById(R.id.dialog_input_pwd_forgetpwd);

                dialog_input_pwd_show.setText(amount+"麦芒");

                //输入库的控件
                TextView dialog_input_pwd_1 = v.findViewById(R.id.dialog_input_pwd_1);
                TextView dialog_input_pwd_2 = v.findViewById(R.id.dialog_input_pwd_2);
                TextView dialog_input_pwd_3 = v.findViewById(R.id.dialog_input_pwd_3);
                TextView dialog_input_pwd_4 = v.findViewById(R.id.dialog_input_pwd_4);
                TextView dialog_input_pwd_5 = v.findViewById(R.id.dialog_input_pwd_5);
                TextView dialog_input_pwd_6 = v.findViewById(R.id.dialog_input_pwd_6);

                //添加到集合
                final List<View> dialogInputView = new ArrayList<>();
                dialogInputView.add(dialog_input_pwd_1);
                dialogInputView.add(dialog_input_pwd_2);
                dialogInputView.add(dialog_input_pwd_3);
                dialogInputView.add(dialog_input_pwd_4);
                dialogInputView.add(dialog_input_pwd_5);
                dialogInputView.add(dialog_input_pwd_6);

                dialog_input_pwd_forgetpwd.setText("忘记密码");
                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //忘记密码

                        //设置密码类型  1-设置密码,2-修改密码
                        ActivityZhiFuPwd.showEditPwd(activity, 2);

                    }
                });

                //延时弹出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String s = dialog_input_pwd_et.getText().toString();
                        // The cursor is moved to the end only when text exists, so further input
                        // is appended.
                        if (s.length() != 0) {
                            dialog_input_pwd_et.setSelection(s.length());
                        }
                    }
                }, 500);

                //点击容器获取焦点
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String s = dialog_input_pwd_et.getText().toString();
                        if (s.length() != 0) {
                            dialog_input_pwd_et.setSelection(s.length());
                        }
                    }
                });

                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // The whole field is read rather than the changed range, so pasted text
                        // updates every box at once. For example, a length of 3 shows boxes 1 to 3
                        // and hides 4 to 6.
                        String trim = dialog_input_pwd_et.getText().toString();
                        //控制显示几个框框
                        for (int i = 0; i < dialogInputView.size(); i++) {
                            View itemView = dialogInputView.get(i);
                            if (i < trim.length()) {
                                itemView.setVisibility(View.VISIBLE);
                            } else {
                                itemView.setVisibility(View.GONE);
                            }
                        }

                        //判断密码
                        if (trim.length() == 6) {
                            //输入密码完整

                            String pwd = dialog_input_pwd_et.getText().toString().trim();
                            // This runs on every change that leaves exactly six characters, so
                            // each complete entry sends one payment request. A failed payment
                            // clears the field, which lets the user type again.
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());

                            //进入房间,调用支付接口
                            unlockRoom(activity, pwd, roomId,diyDialog,dialog_input_pwd_errmsg,dialog_input_pwd_forgetpwd,dialog_input_pwd_et);


                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                //关闭
                dialog_input_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        new InputManager(activity).hideSoftInput(50);


                    }
                });
            }
        }, true);
    }


    /**
     * Takes the dialog's own views so it can clear the field and switch the link under the error
     * text to match the server's reply.
     */
    public static void unlockRoom(FragmentActivity activity, String pwd,String roomId ,DiyDialog diyDialog, BaseTextView dialog_input_pwd_errmsg, BaseTextView dialog_input_pwd_forgetpwd, BaseEditText dialog_input_pwd_et) {

        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("cyberPwd", pwd);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/payToRoom", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {

                ApiResultEntity result = (ApiResultEntity) o;
                // On success the dialog closes and the room check runs again, so entry still
                // depends on that check rather than on the payment reply alone.
                if (result.getStatus() == AskServer.OK) {


                    //移除
                    diyDialog.dismiss();
                    new InputManager(activity).hideSoftInput(50);

                    ToastUtil.showToast(result.getMsg());

                    //再次请求进入房间

                    getRoomIsOn(activity, roomId, new RoomStatusListener() {
                        @Override
                        public void btnStatus(boolean roomStatus) {

                            if (roomStatus) {
                                ActivityRoom.show(activity, roomId);

                            }else{
                                ToastUtil.showToast("不能进入该房间哦~");
                            }


                        }
                    });


                } else {
                    // Clearing the field also hides all six boxes through the text watcher.
                    dialog_input_pwd_et.setText("");
                    dialog_input_pwd_errmsg.setText(result.getMsg());


                    //余额不足，提供充值入口
                    if (result.getStatus() == 577) {

                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("充值");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        // This listener replaces the forgot-password one set when the dialog was
                        // built, so the link's action follows the last error shown.
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转充值界面
                                ActivityMyCount.show(activity);
                            }
                        });
                        return;
                    }

                    //密码错误，提供忘记密码入口
                    if (result.getStatus() == 579) {


                        dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setText("忘记密码");
                        dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                        dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //设置密码类型  1-设置密码,2-修改密码
                                ActivityZhiFuPwd.showEditPwd(activity, 2);
                            }
                        });

                        return;
                    }
                    // Any other failure shows the message with no link.
                    dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                    dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }


            @Override
            public void complete() {

            }
        }, 0);


    }




    /*
     * Static helpers that post to AskServer.url_pro and update RecyclerView lists and adapters in
     * place on success.
     */

    public static void getRoomUserInfo(final FragmentActivity activity, String roomId, String userId, final RoomUserListener roomUserListener) {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("uid", userId);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getUserInfoByUid", map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                // The listener is called only for status 200. Other statuses show the server
                // message, and network failure shows a generic toast; neither calls the listener.
                if (returnData.getStatus() == AskServer.OK) {
                    Map data = (Map) returnData.getData();
                    // userId is passed as text, so an absent value arrives as "null".
                    roomUserListener.btnStatus("" + data.get("userId"));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);

    }

    public static void getUserBubbleStatus(final FragmentActivity activity, final RoomStatusListener roomStatusListener) {
        Map<String, String> map = new HashMap<>();
        // This request sends no parameters.
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/getUserBubbleStatus", map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == AskServer.OK) {
                    Map data = (Map) returnData.getData();
                    // canUse is turned into text before conversion, so null becomes the text
                    // "null".
                    roomStatusListener.btnStatus(TypeConvertUtil.stringToBoolean("" + data.get("canUse")));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);

    }

    public static void getRoomIsInvitation(final FragmentActivity activity, String roomId, final RoomStatusListener roomStatusListener) {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/checkUserApplyInRoomById", map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == AskServer.OK) {
                    Map data = (Map) returnData.getData();
                    // isApply goes through the same text conversion as canUse.
                    roomStatusListener.btnStatus(TypeConvertUtil.stringToBoolean("" + data.get("isApply")));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void getBtnStatus(final FragmentActivity activity, Map map, final ZanBtnStatusListener zanBtnStatusListener) {
        Map<String, String> params = new HashMap<>();
        // A null map returns without a request, so the listener is never called.
        if (map == null) {
            return;
        }
        String type = getTypeString(map);
        String id = getOuterId(map);
        params.put("collectType", type);
        params.put("collectId", id);
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/getContentDetailBtnStatus", params, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == AskServer.OK) {
                    Map data = (Map) returnData.getData();
                    // A missing collectBtnStatus unboxes null and throws. isCollect is passed on
                    // as text, which is "null" when absent.
                    zanBtnStatusListener.btnStatus((Boolean) data.get("collectBtnStatus"), "" + data.get("isCollect"));
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void showDelLunTiDialog(final FragmentActivity activity, final String id, final String type, final int posi, final List list, final RecyclerView.Adapter adapter) {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                BaseTextView alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView alert_ok = view.findViewById(R.id.dialog_alert_ok);
                Map per = (Map) list.get(posi);
                String typestatus = per.get("xunSiContType") + "";
                String replayType = per.get("replaytype") + "";
                String speechCount = "" + per.get("speechCount");
                speechCount = StringUtil.formatNull(speechCount, "0", true);

                // The stronger warning is shown only for xunSiContType "0", replaytype "1" and a
                // speechCount other than "0". speechCount is normalised with "0" as its fallback
                // first.
                if (typestatus.equals("0") && replayType.equals("1") && !speechCount.equals("0")) {
                    alert_title.setText("删除后论题将变成公共论题，确定要删除吗？");
                } else {
                    alert_title.setText("确定要删除吗？");
                }
                alert_no.setText("取消");
                alert_ok.setText("确定");
                alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, so the delete runs
                        // with no dialog on screen.
                        dialog.dismiss();
                        //删除
                        delArtical(activity, id, type, posi, list, adapter);
                    }
                });
            }
        }, false);
    }

    public static void delArtical(final FragmentActivity activity, String id, String type, final int posi, final List list, final RecyclerView.Adapter adapter) {

        Map<String, String> map = new HashMap<>();
        String url = "";
        // A null type throws when switched on. Any value other than "0" to "4" leaves url and map
        // empty, so the post goes to AskServer.url_pro itself.
        switch (type) {
            case "0":
                map.put("picId", id);
                url = "/pushXunSi/delPicById";
                break;
            case "1":
                map.put("thesisId", id);
                url = "/pushThesisController/delThesisById";
                break;
            case "2":
                map.put("speechId", id);
                url = "/pushSpeech/delSpeechById";
                break;
            case "3":
                map.put("articleId", id);
                url = "/ArticleInfo/delArticleById";
                break;
            case "4":
                map.put("challengeId", id);
                url = "/challenge/delChallengeById";
                break;
        }
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == AskServer.OK) {
                    // posi was captured before the request, so it must still index the same entry
                    // when the response arrives; the list is not searched again.
                    Map delData = (Map) list.get(posi);
                    // For outer type "1" the removed map itself is marked with flag "0" before it
                    // leaves the list, so anything else holding the same map object sees the
                    // change.
                    if (getOuterType(delData).equals("1")) {
                        delData.put("flag", "0");
                        adapter.notifyItemChanged(posi);
                        list.remove(posi);
                        adapter.notifyItemRemoved(posi);
                    } else {
                        list.remove(posi);
                        adapter.notifyItemRemoved(posi);
                    }
                    if (activity instanceof ActivityHomePage) {
                        ((ActivityHomePage) activity).onDel();
                    }

                    // Every attached FragmentWode is told about the deletion, not just the first
                    // one found.
                    List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
                    for (int i = 0; i < fragmentList.size(); i++) {
                        Fragment fragment = fragmentList.get(i);
                        if (fragment instanceof FragmentWode) {
                            ((FragmentWode) fragment).onDel();
                        }
                    }

                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);

    }


    public static void mobileCollection(final String bookmarkId, final Activity activity, Map map, final int posi, final RecyclerView.Adapter adapter, final List list) {

        Map<String, String> params = AskServer.getInstance(activity).getUserId();
        // collectXsId must be present in map, or toString throws before any request is made.
        params.put("collectXsId", map.get("collectXsId").toString());
        params.put("bookmarkId", bookmarkId);

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/moveBookMarkById", params, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == AskServer.OK) {
                    // The row is removed before ActivityCollectionDetail opens for the target
                    // bookmark.
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                    ActivityCollectionDetail.show(activity, bookmarkId, bookName);
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void cancelCollection(Activity activity, Map map, int posi, RecyclerView.Adapter adapter, List list) {
        Map<String, String> params = AskServer.getInstance(activity).getUserId();
        if (map == null) {
            return;
        }
        String id = getOuterId(map);
        String xunSiContType = String.valueOf(map.get("xunSiContType"));
        String type = "";
        // xunSiContType "0" takes the collect type from replaytype, and "1" always means "xunsi".
        // Any other combination sends an empty collectType.
        if ((xunSiContType + "").equals("0")) {

            String replaytype = map.get("replaytype") + "";
            switch (replaytype) {
                case "0":
                    type = "xunsi";
                    break;
                case "1":
                    type = "thesis";
                    break;
                case "2":
                    type = "speech";
                    break;
                case "3":
                    type = "article";
                    break;
            }
        } else if ((xunSiContType + "").equals("1")) {
            type = "xunsi";
        }
        params.put("collectType", type);
        params.put("collectId", id);
        params.put("execType", "no");
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/executeCollectInfo", params, null, new AskServer.OnResult() {
            @Override
            public void complete() {

            }

            @Override
            public void success(Object result) {
                ApiResultEntity returnData = (ApiResultEntity) result;
                if (returnData.getStatus() == AskServer.OK) {
                    list.remove(posi);
                    adapter.notifyItemRemoved(posi);
                } else {
                    ToastUtil.showToast(returnData.getMsg());
                }
            }

            @Override
            public void fail(Call request, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }
        }, 0);
    }

    public static void cancelZan(final Activity activity, Map map, final int posi, final RecyclerView.Adapter adapter, final List list) {
        String id = getOuterId(map);
        // The row is removed only in onSuccess; a failed like request leaves the list as it was.
        ZanUtil.handleZan(activity, map, posi, list, adapter, id, new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map map) {
                list.remove(posi);
                adapter.notifyItemRemoved(posi);
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * needRemoveDeled is consumed only when a layout is given. With a null layout it stays set, so
     * a later call that has a layout still triggers the one refresh.
     */
    public static void handleDelInResume(List list, RecyclerView.Adapter adapter, RefreshLoadmoreLayout refreshLoadmoreLayout) {
        if (needRemoveDeled == null) {
            return;
        }
        if (refreshLoadmoreLayout == null) {
            return;
        }
        refreshLoadmoreLayout.autoRefresh();
        needRemoveDeled = null;
    }

    public static void handleChangeInDetail(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only results for request code 6630 with RESULT_OK and a non-null Intent are handled;
        // everything else returns silently.
        if (requestCode != 6630) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        boolean needRefresh = data.getBooleanExtra("needRefresh", false);
        // needRefresh wins over deletion. It reloads the current detail screen and never finishes
        // it, and any activity outside these four types is left untouched.
        if (needRefresh) {
            if (activity instanceof ActivityDetailXunSi) {
                ((ActivityDetailXunSi) activity).refresh();
                return;
            }
            if (activity instanceof ActivityDetailLunti) {
                ((ActivityDetailLunti) activity).refresh();
                return;
            }
            if (activity instanceof ActivityDetailGuanDian) {
                ((ActivityDetailGuanDian) activity).refresh();
                return;
            }
            if (activity instanceof ActivityDetailXueFu) {
                ((ActivityDetailXueFu) activity).refresh();
                return;
            }
            return;
        }
        // Concatenation turns a missing "id" extra into the text "null", and that text is what
        // StringUtil.isEmpty receives.
        String id = "" + data.getStringExtra("id");
        if (StringUtil.isEmpty(id)) {
            return;
        }
        Intent it = new Intent();
        it.putExtra("delId", id);
        // The caller gets delId in the result, and needRemoveDeled makes the next
        // handleDelInResume refresh its list once.
        activity.setResult(Activity.RESULT_OK, it);
        needRemoveDeled = id;
        activity.finish();

    }

    public static void commentSuccess(RecyclerView rcv, Map map, List list, RecyclerView.Adapter adapter, int place) {
        String rootCommentId = map.get("rootCommentId") + "";
        // A root id that is absent or null prints as "null", so the comment is treated as top
        // level.
        if (rootCommentId.equals("") || rootCommentId.equals("null")) {
            //顶级评论
            list.add(0, map);
            // The layout manager must be a LinearLayoutManager, or the cast throws.
            adapter.notifyItemInserted(0);
            ((LinearLayoutManager) rcv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } else {
            // For place 0 the reply joins its root comment's childCommentList. If no row has that
            // id, nothing is added and the adapter is not notified.
            if (place == 0) {
                for (int i = 0; i < list.size(); i++) {
                    Map temp = (Map) list.get(i);
                    String id = temp.get("id") + "";
                    if (id.equals(rootCommentId)) {
                        List child = (List) temp.get("childCommentList");

                        // A new child list has to be put back into temp, otherwise the parent row
                        // would not hold the reply.
                        if (child == null) {
                            child = new ArrayList();
                        }
                        child.add(map);
                        temp.put("childCommentList", child);

                        try {
                            // A missing or non-numeric count becomes 1. Otherwise it goes up by
                            // one, e.g. "4" becomes 5.
                            int count = Integer.parseInt("" + temp.get("commentContextCount"));
                            temp.put("commentContextCount", count + 1);
                        } catch (Exception e) {
                            temp.put("commentContextCount", 1);
                        }

                        // The parent row shows the nickname of the newest reply, or the text
                        // "null" if the reply has none.
                        temp.put("childCommentUserNickName", map.get("nickName") + "");

                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (place == 1) {
                // For place 1 the reply goes in at index 1, so the list must already hold at least
                // one entry. Any other place value adds nothing.
                map.put("type", "1");
                list.add(1, map);
                adapter.notifyItemInserted(1);
                rcv.scrollTo(0, 0);
            }
        }
    }


    /**
     * zanStatus comes from collectBtnStatus and isCollect is the raw server value as text.
     */
    public interface ZanBtnStatusListener {
        void btnStatus(boolean zanStatus, String isCollect);
    }

    /**
     * Receives the userId returned for the room member, as text.
     */
    public interface RoomUserListener {
        void btnStatus(String zanStatus);
    }
}
