/*
 * Drives a post-composing screen owned by ActivityReleaseLunTi. It wires the title field, the two
 * side-opinion fields, the tag list and the media grid. It keeps the release button's enabled
 * state in step with the text and packs the form into a request map. It holds only a reference to
 * the activity and reads and writes every piece of shared state through that activity's getters
 * and setters. initView, bindListener and initData set up the screen, and initData also starts the
 * tag fetch that addMark depends on. getResultMap turns the current form into either a validated
 * release payload or a draft wrapper.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti.handler;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.span.SpanUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.release_content.ActivityAddTopic;
import com.valbevio.bjss.view.home.release_content.ActivitySy_CzjList;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseSetting;
import com.valbevio.bjss.view.home.release_content.release_lunti.WidgetRelateTitle;
import com.valbevio.bjss.view.home.release_content.util.MarkUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.WidgetShuYing;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps no state of its own apart from the activity reference set once in the constructor. Every
 * view and value is fetched from the activity on each call, so each method sees the screen's
 * current content rather than a cached copy.
 */
public class HandlerLunti {
    private ActivityReleaseLunTi activityReleaseLunTi;

    public HandlerLunti(ActivityReleaseLunTi activityReleaseLunTi) {
        this.activityReleaseLunTi = activityReleaseLunTi;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        MediaContainer mc = activityReleaseLunTi.getActivity_release_lunti_mc();
        BaseEditText tv_title = activityReleaseLunTi.getActivity_release_lunti_title();
        // Binds the related-title widget to the title field before any listener exists; the title
        // watcher in bindListener later calls its checkTitle on every title change.
        activityReleaseLunTi.getActivity_release_lunti_relateTitle().bind(activityReleaseLunTi, tv_title);

        // 标签流式布局
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activityReleaseLunTi);
        // Tags are laid out left to right and wrap onto new rows, with items starting at the row's
        // left edge and stretched to the row's height.
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setAlignItems(AlignItems.STRETCH);
        activityReleaseLunTi.getActivity_release_lunti_remark_rv().setLayoutManager(manager);

        // 多媒体控件
        mc.setShowAdd(true);
        // The add-tile icon is chosen from the night-mode flag stored in preferences. It is read
        // only here, so a later mode change does not swap the icon.
        if (new SPUtil(activityReleaseLunTi).getIsNight()) {
            mc.setAddResId(R.mipmap.jiahao7_16);
        } else {
            mc.setAddResId(R.mipmap.jiahao7_15);
        }
        mc.setShowDelIcon(true);
        mc.setDelResId(R.mipmap.shanchu7_15);
        // The callback routes grid events. A tap on the add tile opens the image picker, and a tap
        // on any other tile shows that media. A delete removes the item and then recomputes
        // visibility, so the add tile comes back once the grid drops below its limit. Long presses
        // do nothing.
        mc.init(activityReleaseLunTi, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer container, List list, int position, Map map) {
                if (map.get("type").equals("type_add")) {
                    selectMedia("img");
                } else {
                    container.showMedia(list, position, map);
                }
            }

            @Override
            public void onDelete(MediaContainer container, List list, Map map) {
                container.delMedia(list, map);
                // Recomputed after each delete so that an emptied grid is hidden and the add tile
                // reappears below nine items.
                setMCVisibility();
            }

            @Override
            public void onLongItemClick(MediaContainer container, List list, int position, Map map) {

            }
        });
    }

    /**
     * 设置监听
     */
    public void bindListener() {
        // Three watchers keep the release button in step with the fields. The title watcher also
        // updates the character counter, saves drafts and rechecks related titles. The two
        // side-field watchers only recompute the button state.
        BaseEditText tv_title = activityReleaseLunTi.getActivity_release_lunti_title();
        BaseTextView tv_tnum = activityReleaseLunTi.getActivity_release_lunti_tnum();
        WidgetRelateTitle widgetRelateTitle = activityReleaseLunTi.getActivity_release_lunti_relateTitle();
        activityReleaseLunTi.getActivity_release_lunti_content();
        activityReleaseLunTi.getActivity_release_lunti_oper_link();
        BaseEditText left_et = activityReleaseLunTi.getActivity_release_lunti_zheng_et();
        BaseEditText fan_et = activityReleaseLunTi.getActivity_release_lunti_fan_et();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = tv_title.getText().toString();
                // Counts raw length, including spaces and newlines; for example, a 12-character
                // title shows 12/80.
                tv_tnum.setText(content.length() + "/80");

                // 保存草稿
                if (!TextUtils.isEmpty(content.trim().replaceAll("\n", ""))) {
                    activityReleaseLunTi.getHandlerDraft().saveDraft(false);
                }

                widgetRelateTitle.checkTitle();

                // Thesis type "1" needs the title and both side fields to be non-empty. Any other
                // type needs only the title. The same rule is repeated in both side watchers and
                // in setStatus(false), so a change to it must be made in each of those places.
                if ("1".equals(activityReleaseLunTi.getThesisType())) {
                    if (content.length() > 0
                            && left_et.getText().length() > 0
                            && fan_et.length() > 0) {
                        activityReleaseLunTi.setReleaseStatus(true);
                    } else {
                        activityReleaseLunTi.setReleaseStatus(false);
                    }
                } else {
                    if (content.length() > 0) {
                        activityReleaseLunTi.setReleaseStatus(true);
                    } else {
                        activityReleaseLunTi.setReleaseStatus(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Only the title watcher is handed to the activity; the two side watchers are attached
        // below and not kept anywhere else.
        activityReleaseLunTi.setTextWatcher(textWatcher);
        tv_title.addTextChangedListener(textWatcher);

        TextWatcher textWatcher_left = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same enabling rule as the title watcher, re-run whenever the left side field
                // changes.
                if ("1".equals(activityReleaseLunTi.getThesisType())) {
                    if (tv_title.getText().length() > 0
                            && left_et.getText().length() > 0
                            && fan_et.length() > 0) {
                        activityReleaseLunTi.setReleaseStatus(true);
                    } else {
                        activityReleaseLunTi.setReleaseStatus(false);
                    }
                } else {
                    if (tv_title.getText().length() > 0) {
                        activityReleaseLunTi.setReleaseStatus(true);
                    } else {
                        activityReleaseLunTi.setReleaseStatus(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher textWatcher_right = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same enabling rule again, re-run whenever the right side field changes.
                if ("1".equals(activityReleaseLunTi.getThesisType())) {
                    if (tv_title.getText().length() > 0
                            && left_et.getText().length() > 0
                            && fan_et.length() > 0) {
                        activityReleaseLunTi.setReleaseStatus(true);
                    } else {
                        activityReleaseLunTi.setReleaseStatus(false);
                    }
                } else {
                    if (tv_title.getText().length() > 0) {
                        activityReleaseLunTi.setReleaseStatus(true);
                    } else {
                        activityReleaseLunTi.setReleaseStatus(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        left_et.addTextChangedListener(textWatcher_left);
        fan_et.addTextChangedListener(textWatcher_right);
    }

    /**
     * 设置初始数据
     */
    public void initData() {
        // 状态栏修改颜色
        activityReleaseLunTi.setStatusBarTextColorBlack();

        // 检查发布权限
        ReleaseUtil.checkReleasePermission(activityReleaseLunTi, "thesis", null);

        // 设置键盘
        KeyBoardUtil.setKeyboard(activityReleaseLunTi);

        String from = activityReleaseLunTi.getFrom();

        BaseEditText tv_title = activityReleaseLunTi.getActivity_release_lunti_title();
        RecyclerView rv_mark = activityReleaseLunTi.getActivity_release_lunti_remark_rv();
        LinearLayout iv_menu = activityReleaseLunTi.getActivity_release_lunti_oper_setting();

        //rv 加载tag数据
        List<Map<String, Object>> list = new ArrayList<>();
        // The screen starts with an empty tag list. The activity keeps both the list and its
        // adapter so that addMark and getResultMap can reach them later.
        AdapterReleaseMark adapterMark = new AdapterReleaseMark(activityReleaseLunTi, list);
        rv_mark.setAdapter(adapterMark);
        activityReleaseLunTi.setList_mark(list);
        activityReleaseLunTi.setAdapterReleaseMark(adapterMark);

        // A from value of "3" or "4" means editing an existing post: its data is loaded and the
        // settings menu is disabled. Every other value starts the draft countdown and enables the
        // menu. from must be non-null here.
        if (from.equals("3") || from.equals("4")) {
            // 编辑模式
            activityReleaseLunTi.getHandlerEdit().getEditData();
            activityReleaseLunTi.disabled(iv_menu);
        } else {
            // 草稿倒计时
            activityReleaseLunTi.getHandlerDraft().timeDown();

            // 高级设置可用
            activityReleaseLunTi.enabled(iv_menu);
        }

        // 获取所有标签
        getTotalMarks();

        // 延时显示键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after initData. It focuses the title, opens the keyboard and
                // places the cursor after any text already present, then shows the release tips.
                tv_title.requestFocus();
                activityReleaseLunTi.inputManager.showSoftInput(tv_title);
                tv_title.setSelection(tv_title.getText().toString().length());
                // 展示提示框
                ReleaseUtil.showReleaseTips(activityReleaseLunTi, 1);
            }
        }, 1000);
    }

    /**
     * 获取所有标签
     */
    public void getTotalMarks() {
        // Posts the user id to the all-labels endpoint. On OK status, the data becomes the
        // activity's full tag list. Failures and non-OK results are passed to the activity's
        // handlers, and this call does not set the list in those cases, so addMark keeps showing
        // its loading toast.
        AskServer http = AskServer.getInstance(activityReleaseLunTi);
        Map<String, Object> params = http.getUserId();
        http.request_content(activityReleaseLunTi, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/getAllLabel", params, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        activityReleaseLunTi.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            List<Map<String, Object>> list_totalMark = activityReleaseLunTi.objToList(apiResultEntity.getData());
                            activityReleaseLunTi.setList_totalMark(list_totalMark);
                        } else {
                            activityReleaseLunTi.apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }
                , 0);
    }

    /*设置话题数据*/
    public void setTopicData(Map topicMap) {
        // The map is stored before any check, so a null map or a placeholder map still replaces
        // the previously stored topic.
        activityReleaseLunTi.setTopicMap(topicMap);

        if (topicMap == null) {
            activityReleaseLunTi.getActivity_release_lunti_huati_ll().setVisibility(View.GONE);
            return;
        }

        String topicId = topicMap.get("id") + "";
        // The id is read through string concatenation. An id of "-1" means no topic was chosen:
        // the stored map is emptied and the label is reset, but the row stays visible. A null map,
        // by contrast, hides the row.
        if ("-1".equals(topicId)) {
            activityReleaseLunTi.getTopicMap().clear();
            activityReleaseLunTi.item_topic__lunticontent.setText("未选择话题 >");
            return;
        }

        String topicName = topicMap.get("topicName") + "";
        // A topic with an empty name hides the row instead of showing a blank label.
        if (StringUtil.isEmpty(topicName)) {
            activityReleaseLunTi.getActivity_release_lunti_huati_ll().setVisibility(View.GONE);
            return;
        }

        activityReleaseLunTi.item_topic__lunticontent.setText(topicName + " > ");
    }

    public void setFromXunsiTitle() {
        final String quotexunsiId = activityReleaseLunTi.getQuotexunsiId();
        String quotexunsicont = activityReleaseLunTi.getQuotexunsicont();

        BaseTextView tv_xunsi = activityReleaseLunTi.getActivity_release_lunti_xunsi();
        BaseEditText tv_title = activityReleaseLunTi.getActivity_release_lunti_title();

        // Both the quoted id and the quoted content must be non-empty. Otherwise the banner is
        // hidden and the title hint is left unchanged.
        if (!StringUtil.isEmpty(quotexunsiId) && !StringUtil.isEmpty(quotexunsicont)) {
            tv_xunsi.setVisibility(View.VISIBLE);

            // Builds the banner as prefix, then quoted content, then suffix, with only the quoted
            // part in gray. For content abc, the gray span covers positions 0 to 5 of the
            // five-character string "abc" wrapped in double quotes.
            String question = "\"" + quotexunsicont + "\"";

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append("针对");

            SpannableString ssc_gray = new SpannableString(question);
            ssc_gray.setSpan(new ForegroundColorSpan(activityReleaseLunTi.getResources().getColor(R.color.gray888888)),
                    0, question.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ssc_gray);

            ssb.append("你寻思了什么新论题呢？");

            tv_xunsi.setText(ssb);
            // The id is captured as a final local, so a tap always opens the detail screen for the
            // id read when this method ran.
            tv_xunsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转寻思详情
                    ActivityDetailXunSi.show(activityReleaseLunTi, quotexunsiId);
                }
            });

            // hint
            tv_title.setHint("您的才思敏捷将会引发更多有趣的观点");
        } else {
            tv_xunsi.setVisibility(View.GONE);
        }
    }

    /*设置数影数据*/
    public void setShuYingData(Map shuyingMap) {
        // The map is stored before the null check. A null map hides the widget. Deleting from the
        // widget clears the stored map, so getResultMap then omits shadowId.
        activityReleaseLunTi.setShuYingYingMap(shuyingMap);

        WidgetShuYing shuying = activityReleaseLunTi.getActivity_release_lunti_shuying();
        if (shuyingMap == null) {
            shuying.setVisibility(View.GONE);
        } else {
            shuying.setVisibility(View.VISIBLE);

            // 显示删除
            shuying.setDelVisibility(true);

            shuying.setData(shuyingMap, new WidgetShuYing.ShuYingClickListener() {
                @Override
                public void onDelClick() {
                    shuying.setVisibility(View.GONE);
                    activityReleaseLunTi.setShuYingYingMap(null);
                }

                @Override
                public void onGuanZhuClick(TextView tv_gezhu) {

                }
            });
        }
    }

    /**
     * 设置发布按钮状态
     *
     * @param isTitle 为true时只校验标题
     */
    public void setStatus(boolean isTitle) {
        BaseEditText tv_title = activityReleaseLunTi.getActivity_release_lunti_title();
        BaseEditText left_et = activityReleaseLunTi.getActivity_release_lunti_zheng_et();
        BaseEditText fan_et = activityReleaseLunTi.getActivity_release_lunti_fan_et();
        // With isTitle true, only the title is checked. With isTitle false, the same three-field
        // rule as the thesis type "1" watchers applies.
        if (isTitle) {
            if (tv_title.getText().length() > 0) {
                activityReleaseLunTi.setReleaseStatus(true);
            } else {
                activityReleaseLunTi.setReleaseStatus(false);
            }
        } else {
            if (tv_title.getText().length() > 0
                    && left_et.getText().length() > 0
                    && fan_et.length() > 0) {
                activityReleaseLunTi.setReleaseStatus(true);
            } else {
                activityReleaseLunTi.setReleaseStatus(false);
            }
        }
    }

    public void setPageByThesisType() {
        String thesisType = activityReleaseLunTi.getThesisType();
        BaseTextView tv_taolun = activityReleaseLunTi.getActivity_release_lunti_taolun();
        BaseTextView tv_bianlun = activityReleaseLunTi.getActivity_release_lunti_bianlun();

        LinearLayout ll_zhengFang = activityReleaseLunTi.getActivity_release_lunti_zheng_ll();
        LinearLayout ll_fanFang = activityReleaseLunTi.getActivity_release_lunti_fan_ll();

        // Only "0" selects the single-sided layout. Any other value shows both side fields and
        // highlights the second tab. thesisType must be non-null.
        if (thesisType.equals("0")) {
            //讨论
            tv_taolun.setBackgroundResource(R.drawable.bg_chengse_cor60);
            tv_taolun.setTextColor(activityReleaseLunTi.getResources().getColor(R.color.white_night));

            tv_bianlun.setBackgroundResource(R.drawable.bg_lightgray_cor20_withline);
            tv_bianlun.setTextColor(activityReleaseLunTi.getResources().getColor(R.color.gray888888));

            ll_zhengFang.setVisibility(View.GONE);
            ll_fanFang.setVisibility(View.GONE);
        } else {
            //辩论
            tv_taolun.setBackgroundResource(R.drawable.bg_lightgray_cor20_withline);
            tv_taolun.setTextColor(activityReleaseLunTi.getResources().getColor(R.color.gray888888));

            tv_bianlun.setBackgroundResource(R.drawable.bg_chengse_cor60);
            tv_bianlun.setTextColor(activityReleaseLunTi.getResources().getColor(R.color.white_night));

            ll_zhengFang.setVisibility(View.VISIBLE);
            ll_fanFang.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置多媒体控件显示隐藏
     */
    public void setMCVisibility() {
        MediaContainer mc = activityReleaseLunTi.getActivity_release_lunti_mc();
        List<Map<String, Object>> list = mc.getPureList();
        // The grid is hidden when it has no items. At nine or more items (size above 8), the add
        // tile is hidden, which matches the nine-image cap in selectMedia.
        if (list == null || list.size() == 0) {
            mc.setVisibility(View.GONE);
        } else {
            mc.setVisibility(View.VISIBLE);
            if (mc.getPureList().size() > 8) {
                mc.setAddVisibility(false);
            } else {
                mc.setAddVisibility(true);
            }
        }
    }

    /**
     * 选择图片或视频
     */
    public void selectMedia(String path) {
        // The keyboard is hidden before any picker opens.
        activityReleaseLunTi.inputManager.hideSoftInput(100);

        Map<String, Object> videoMap = activityReleaseLunTi.getVideoMap();

        MediaContainer mc = activityReleaseLunTi.getActivity_release_lunti_mc();
        List<Map<String, Object>> list_img = mc.getPureList();
        switch (path) {
            case "img":
                // Images and video exclude each other: a stored video blocks image picking, and
                // existing images block video picking.
                if (videoMap != null) {
                    ToastUtil.showToast("图片和视频只能选择一种哦");
                    return;
                }

                // The picker limit is the room left under nine. With 4 images already present, up
                // to 5 more can be picked; at 9, only the toast is shown and nothing opens.
                int count = list_img.size();
                if (count >= 9) {
                    ToastUtil.showToast("最多添加9张照片哦");
                    return;
                }

                ImgSelector.select(activityReleaseLunTi, MimeType.ofImage(), true, true, false, 9 - count, 1);
                break;

            case "video":
                if (list_img != null && list_img.size() != 0) {
                    ToastUtil.showToast("图片和视频只能选择一种哦");
                    return;
                }
                // Video picking allows exactly one item.
                ImgSelector.select(activityReleaseLunTi, MimeType.ofVideo(), true, true, false, 1, 2);
                break;
        }
    }

    public void setPageByFrom() {
        activityReleaseLunTi.getFrom();
    }

    // 添加数影音
    public void addShuYingyin() {
        // 隐藏子菜单
        this.hideSubMenu();
        // 选择数影音
        ActivitySy_CzjList.showChooseShuYing(activityReleaseLunTi, "0", 5);
    }

    // 显示关联链接
    public void showLinkDialog() {
        ReleaseUtil.showLinkDialog(activityReleaseLunTi, null, null,
                activityReleaseLunTi.getActivity_release_lunti_content());
    }

    // 选择话题
    public void addTopic() {
        Intent intent = new Intent(activityReleaseLunTi, ActivityAddTopic.class);
        // Started for a result with request code 3, so the activity's result handling must match
        // this code.
        activityReleaseLunTi.startActivityForResult(intent, 3);
    }

    // 添加标签
    public void addMark() {
        final List<Map<String, Object>> list_totalMark = activityReleaseLunTi.getList_totalMark();
        final List<Map<String, Object>> list_mark = activityReleaseLunTi.getList_mark();
        final AdapterReleaseMark adapterReleaseMark = activityReleaseLunTi.getAdapterReleaseMark();

        // A null or empty full tag list means the list has not arrived from getTotalMarks or came
        // back empty, so a toast replaces the dialog.
        if (list_totalMark == null || list_totalMark.size() == 0) {
            ToastUtil.showToast("标签数据加载中...");
            return;
        }
        this.hideSubMenu();
        MarkUtil.showMarkDialog(activityReleaseLunTi, list_totalMark, list_mark, adapterReleaseMark);
    }

    // 删除话题
    public void delTopic() {
        // Passing null both stores a null topic and hides the topic row.
        this.setTopicData(null);
    }

    // 删除视频
    public void delVideo() {
        // Clearing the video map allows images to be picked again and drops the video from
        // getResultMap. Playback is stopped before the video frame is hidden.
        activityReleaseLunTi.setVideoMap(null);

        activityReleaseLunTi.getActivity_release_playerView().stopPlay(); // 停止播放
        activityReleaseLunTi.getActivity_release_video_fl().setVisibility(View.GONE);
    }

    /**
     * 发布帖子
     */
    public void release() {
        String from = activityReleaseLunTi.getFrom();

        HandlerRelease handlerRelease = activityReleaseLunTi.getHandlerRelease();
        // Both branches delegate to HandlerRelease with true, whatever the from value.
        if (from.equals("1")) {
            handlerRelease.release(true);
        } else {
            handlerRelease.release(true);
        }
    }


    // 展示是否上首页的dialog
    private void showIsPushHomepageDialog() {
        HandlerRelease handlerRelease = activityReleaseLunTi.getHandlerRelease();
        // Maps the dialog's choice to the release flag: the push button passes true and cancel
        // passes false.
        ReleaseUtil.showIsPushHomepageDialog(activityReleaseLunTi, new ReleaseUtil.PushHomepageListener() {
            @Override
            public void onPushClick() {
                handlerRelease.release(true);
            }

            @Override
            public void onCancelClick() {
                handlerRelease.release(false);
            }
        });
    }

    /**
     * 隐藏子菜单
     */
    private void hideSubMenu() {
        activityReleaseLunTi.getActivity_release_lunti_submenu_ll().setVisibility(View.GONE);
    }

    /**
     * 切换子菜单显示
     */
    public void subMenu() {
        LinearLayout ll_menu = activityReleaseLunTi.getActivity_release_lunti_submenu_ll();
        // Toggles between shown and gone. Any state other than GONE, including INVISIBLE, is
        // treated as shown and becomes GONE.
        if (ll_menu.getVisibility() == View.GONE) {
            ll_menu.setVisibility(View.VISIBLE);
        } else {
            ll_menu.setVisibility(View.GONE);
        }
    }

    /**
     * 发布设置
     */
    public void releaseSetting() {
        // Hands the current settings to the settings screen. The two empty strings are passed as
        // given.
        ActivityReleaseSetting.showLunTi(activityReleaseLunTi,
                activityReleaseLunTi.getFrom(),
                activityReleaseLunTi.isMatch(),
                activityReleaseLunTi.isVoice(),
                activityReleaseLunTi.getVoiceStartTime(),
                activityReleaseLunTi.getVoicePwd(),
                activityReleaseLunTi.isVoiceZhuChi(),
                "",
                "",
                activityReleaseLunTi.getIsAnon(),
                activityReleaseLunTi.getAccessId()
        );
    }

    /**
     * 封装数据
     *
     * @param isRelease 是否发布
     * @param isShouye  是否上首页
     * @return 结果Map
     */
    public Map getResultMap(boolean isRelease, boolean isShouye) {
        // Validation runs only when isRelease is true and stops at the first failure with a toast
        // and a null result, so callers must handle null. Title and side opinions are trimmed,
        // while the body content is read untrimmed.
        Map<String, Object> resultMap = new HashMap<>();

        String editId = activityReleaseLunTi.getThesisId();
        String quotexunsiId = activityReleaseLunTi.getQuotexunsiId();
        String quotexunsicont = activityReleaseLunTi.getQuotexunsicont();

        String title = activityReleaseLunTi.getActivity_release_lunti_title().getText().toString().trim();
        String thesisType = activityReleaseLunTi.getThesisType();
        String zhengfang = activityReleaseLunTi.getActivity_release_lunti_zheng_et().getText().toString().trim();
        String fanfang = activityReleaseLunTi.getActivity_release_lunti_fan_et().getText().toString().trim();
        String content = activityReleaseLunTi.getActivity_release_lunti_content().getText().toString();

        String topicName = "";
        String focus = "";
        Map topicMap = activityReleaseLunTi.getTopicMap();
        // The topic name stays empty when absent. focus is concatenated without a null check, so a
        // missing focus value becomes the text "null".
        if (topicMap != null) {
            if (topicMap.get("topicName") != null) {
                topicName = topicMap.get("topicName") + "";
            }
            focus = topicMap.get("focus") + "";
        }

        Map<String, Object> videoMap = activityReleaseLunTi.getVideoMap();

        Map shuyingMap = activityReleaseLunTi.getShuYingYingMap();

        List<Map<String, Object>> list_mark = activityReleaseLunTi.getList_mark();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the tag names with commas and drops the trailing comma; for example, tags a and b
        // give "a,b," and then "a,b". An empty tag list leaves an empty string.
        for (int n = 0; n < list_mark.size(); n++) {
            String name = list_mark.get(n).get("name") + ",";
            stringBuilder.append(name);
        }
        String labelNames = stringBuilder.toString();
        if (labelNames.length() != 0) {
            labelNames = labelNames.substring(0, labelNames.length() - 1);
        }

        String isMatch = activityReleaseLunTi.isMatch();
        String voice = activityReleaseLunTi.isVoice();
        String isZhuChi = activityReleaseLunTi.isVoiceZhuChi();
        String voicePwd = activityReleaseLunTi.getVoicePwd();
        String startTime = activityReleaseLunTi.getVoiceStartTime();

        String groupId = activityReleaseLunTi.getGroupId();
        String isanon = activityReleaseLunTi.getIsAnon();
        String accessId = activityReleaseLunTi.getAccessId();

        List<Map> list = null;

        if (isRelease) {
            /*****************空判断*****************/
            if (title.equals("")) {
                ToastUtil.showToast("请输入标题");
                return null;
            }

            // The last character must be an ASCII ? or a full-width ？, so "why?" passes this
            // check.
            String last_str = title.charAt(title.length() - 1) + "";
            if (!last_str.equals("?") && !last_str.equals("？")) {
                ToastUtil.showToast("论题标题必须以问号结尾");
                return null;
            }

            // Length is counted after trimming and includes the question mark: "abcde?" (6
            // characters) passes, while "abcd?" (5 characters) is rejected.
            if (title.length() < 6) {
                ToastUtil.showToast("论题标题不能少于5个字");
                return null;
            }

            if (thesisType.equals("1")) {
                // Side opinions are required only for thesis type "1" and are checked after
                // trimming.
                if (StringUtil.isEmpty(zhengfang)) {
                    ToastUtil.showToast("请输入正方观点");
                    return null;
                }

                if (StringUtil.isEmpty(fanfang)) {
                    ToastUtil.showToast("请输入反方观点");
                    return null;
                }
            }
        }

        List<Map<String, Object>> pushContent = new ArrayList<>();

        /*************************** 文字内容 *****************************/
        if (!isRelease) {
            //不是 发布
            SpanUtil spanUtil_two = new SpanUtil();
            // Drafts take spans from getEditTextSpansExactEnds, and releases take them from
            // getEditTextSpans.
            list = spanUtil_two.getEditTextSpansExactEnds(activityReleaseLunTi.getActivity_release_lunti_content());
            L.i("是否-1==isRelease==getEditTextSpansExactEnds");
        }

        if (isRelease) {
            //是  发布
            SpanUtil spanUtil = new SpanUtil();
            list = spanUtil.getEditTextSpans(activityReleaseLunTi.getActivity_release_lunti_content());
            L.i("是否-1==isRelease==getEditTextSpans");
        }

        if (activityReleaseLunTi.getEdit()) {
            //编辑模式
            SpanUtil spanUtil_two = new SpanUtil();
            // This check runs after both branches above, so in edit mode the exact-ends spans
            // replace the release spans even when isRelease is true.
            list = spanUtil_two.getEditTextSpansExactEnds(activityReleaseLunTi.getActivity_release_lunti_content());
            L.i("是否-1====getEditTextSpansExactEnds");
        }

        // The text entry carries the raw content and its span list; removeEndSpace then works on
        // this map rather than on the content variable.
        Map<String, Object> textMap = new HashMap<>();
        textMap.put("type", "type_text");
        textMap.put("text_content", content);
        textMap.put("text_spans", list);

        // 去除结尾空格
        AppUtil.removeEndSpace(textMap);

        // 限定添加条件
        if (content.length() != 0) {
            // Only non-empty body text adds a text entry. pushContent is always ordered as text
            // first, then video, then images.
            pushContent.add(textMap);
        }
        /*********************** 视频内容 **********************/
        if (videoMap != null) {
            // The video is wrapped under video_info as a single entry.
            Map<String, Object> videoM = new HashMap<>();
            videoM.put("type", "type_video");
            videoM.put("video_info", videoMap);
            pushContent.add(videoM);
        }

        /************************* 图片内容 **************************/
        MediaContainer mc = activityReleaseLunTi.getActivity_release_lunti_mc();
        List<Map<String, Object>> list_img = mc.getPureList();
        if (list_img != null && list_img.size() != 0) {
            // Each image becomes its own type_img entry, wrapping the grid's map for that image
            // under img_info.
            for (int n = 0; n < list_img.size(); n++) {
                Map<String, Object> imgMap = list_img.get(n);
                Map<String, Object> imgM = new HashMap<>();
                imgM.put("type", "type_img");
                imgM.put("img_info", imgMap);
                pushContent.add(imgM);
            }
        }

        // 寻思问题
        if (!StringUtil.isEmpty(quotexunsiId)) {
            // The quote fields are sent only when a quoted id exists, and the content falls back
            // to an empty string when it is missing.
            resultMap.put("quotexunsiId", quotexunsiId);
            if (!StringUtil.isEmpty(quotexunsicont)) {
                resultMap.put("quotexunsicont", quotexunsicont);
            } else {
                resultMap.put("quotexunsicont", "");
            }
        }

        resultMap.put("thesistitle", title);
        resultMap.put("thesistype", thesisType);
        resultMap.put("gametype", isMatch);

        // Side opinions and the voice flag are sent only for thesis type "1". Start time, password
        // and host flag are added only when voice is "1".
        if (thesisType.equals("1")) {
            resultMap.put("leftopinion", zhengfang);
            resultMap.put("rightopinion", fanfang);

            resultMap.put("voiceGameType", voice);
            if (voice.equals("1")) {
                resultMap.put("gameStartDate", startTime);
                resultMap.put("roomPassword", voicePwd);
                resultMap.put("isAnchor", isZhuChi);
            }
        }

        resultMap.put("pushContent", pushContent);

        // 数影音
        if (shuyingMap != null) {
            // Only the shadowId value is sent, not the whole map.
            resultMap.put("shadowId", shuyingMap.get("shadowId") + "");
        }

        resultMap.put("labelnames", labelNames);
        resultMap.put("topicname", topicName);
        resultMap.put("focus", focus);
        resultMap.put("isanon", isanon);
        resultMap.put("pushPermissionType", accessId);
        // Without a group, putOut is always "1". With a group, isShouye decides: true gives "1"
        // and false gives "0".
        if (StringUtil.isEmpty(groupId)) {
            resultMap.put("groupId", "");
            resultMap.put("putOut", "1");
        } else {
            resultMap.put("groupId", groupId);
            if (isShouye) {
                resultMap.put("putOut", "1");
            } else {
                resultMap.put("putOut", "0");
            }
        }

        if (!isRelease) {
            //草稿
            Map<String, Object> draftResultMap = new HashMap<>();
            draftResultMap.put("dataType", "thesis");
            draftResultMap.put("draftId", activityReleaseLunTi.getDraftId());
            draftResultMap.put("pushThesisContentDTO", resultMap);
            draftResultMap.put("pushPermissionType", accessId);
            if (!TextUtils.isEmpty(editId) && !"null".equals(editId)) {
                draftResultMap.put("dataId", editId);
            }

            if (shuyingMap != null) {
                draftResultMap.put("shadowId", shuyingMap.get("shadowId") + "");
            }

            return draftResultMap;
        } else {
            return resultMap;
        }
    }
}
