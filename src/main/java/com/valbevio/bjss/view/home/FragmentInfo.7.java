package com.valbevio.bjss.view.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.adapter.AdapterInfoComment;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.ActivityCommentDetail;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentInfo extends BaseFragment {

    private NestedScrollView fragment_info_zhanwei_sv;
    private LinearLayout fragment_info_zhanwei_ll;
    private ImageView fragment_info_zhanwei_img;
    private BaseTextView fragment_info_zhanwei_tv;

    /**
     * A null result means the request failed: the list is hidden and a tap retries. Otherwise the
     * placeholder shows only when the list is empty, with a message chosen by type.
     */
    private void setZhanWei(Map result) {
        if (null == result) {
            refreshLoadmoreLayout.setVisibility(View.GONE);
            fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
            GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.meiwangluo8_20, fragment_info_zhanwei_img, true);
            fragment_info_zhanwei_tv.setText("网络偷懒啦，点击重新加载~");

            fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);

                    refreshForce();
                }
            });
        } else {
            // This replaces any earlier retry listener, so a tap does nothing unless a branch
            // below sets a new one.
            fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            if (type.equals("0")) {
                if (list.size() == 0) {
                    fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
                    GlideUtil.setNormalBmp_centerCrop(mContext, R.drawable.ono, fragment_info_zhanwei_img, true);
                    fragment_info_zhanwei_tv.setText("暂时还没有关注的人发布内容哦~");

                    fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                            fragment_info_zhanwei_sv.setVisibility(View.GONE);

                            refreshForce();
                        }
                    });
                } else {
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);
                }
            } else if (type.equals("7")) {
                if (list.size() == 0) {
                    fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
                    // A total of "-1" picks a separate prompt from the one for an ordinary empty
                    // list.
                    if ((result.get("total") + "").equals("-1")) {
                        GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.buluo8_20, fragment_info_zhanwei_img, true);
                        fragment_info_zhanwei_tv.setText("你还没有加入部落，快去加入吧~");
                    } else {
                        GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.buluo8_20, fragment_info_zhanwei_img, true);
                        fragment_info_zhanwei_tv.setText("暂时还没有内容哦");
                    }

                    fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                            fragment_info_zhanwei_sv.setVisibility(View.GONE);

                            refreshForce();
                        }
                    });
                } else {
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);
                }
            } else {
                // For other types, the empty state keeps the no-op listener, so tapping it does
                // not reload.
                if (list.size() == 0) {
                    fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
                    GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.kongxiangzi8_20, fragment_info_zhanwei_img, true);
                    fragment_info_zhanwei_tv.setText("空空如也~");
                } else {
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);
                }
            }
        }
    }

    private AdapterInfo adapterInfo;

    private AudioPlayerView fragment_info_audioplayerView;

    private List list;
    private String type = "1";

    public void getVoiceUrl(Map item, String audioUrl, AdapterInfo adapterInfo, int posi) {
        fragment_info_audioplayerView.playAudio(audioUrl, item, adapterInfo, posi);
    }

    /**
     * If closing the audio player throws, video release is skipped and the error is only printed.
     */
    public void stopVideoAudios() {
        try {
            fragment_info_audioplayerView.closePlayer();
            PlayerView.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, a 2400px screen at density 3 gives 2400 - 300 = 2100px.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(100);
    }

    public void onCommentClick(Map item, int posi) {
        showCommentDialog(item, posi);
    }

    private AdapterInfoComment adapterInfoComment;

    private void showCommentDialog(Map map, int posi) {
        // These one-element arrays let the anonymous listeners below write and share a value that
        // is only known once the sheet's view exists.
        RecyclerView[] dialog_info_comment_rv = {null};

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(mContext, R.layout.dialog_info_comment, R.style.bottomSheetComment, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.height = getDialogHeight();
                contentView.setLayoutParams(layoutParams);

                // The sheet slides up from one full sheet height below its place to its resting
                // position over 250ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();

                boolean[] isRefresh = {false};
                int[] page = {1};

                BaseTextView dialog_info_comment_title;
                RelativeLayout dialog_info_comment_close;
                RefreshLoadmoreLayout dialog_info_comment_refreshLayout;

                // Every opening gets a new list and adapter. The fields always refer to the most
                // recently opened sheet.
                comments = new ArrayList();
                adapterInfoComment = new AdapterInfoComment(mContext, comments);
                // replaytype must be an integer string here, or parseInt throws before the rest of
                // the sheet is set up.
                adapterInfoComment.setType(Integer.parseInt(map.get("replaytype").toString()));

                dialog_info_comment_title = contentView.findViewById(R.id.dialog_info_comment_title);
                dialog_info_comment_close = contentView.findViewById(R.id.dialog_info_comment_close);
                dialog_info_comment_refreshLayout = contentView.findViewById(R.id.dialog_info_comment_refreshLayout);
                dialog_info_comment_rv[0] = contentView.findViewById(R.id.dialog_info_comment_rv);
                dialog_info_comment_rv[0].setLayoutManager(new LinearLayoutManager(mContext));
                ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                dialog_info_comment_rv[0].setAdapter(adapterInfoComment);

                dialog_info_commentview = contentView.findViewById(R.id.dialog_info_commentview);
                dialog_info_commentview.init(getActivity());
                dialog_info_commentview.setBottomSheetDialogHelper(bottomSheetDialogHelper);
                dialog_info_commentview.setType(map.get("type") + "");
                dialog_info_commentview.setReplaytype(map.get("replaytype") + "");
                dialog_info_commentview.setReplayXunsiId(map.get("innerId") + "");
                dialog_info_commentview.setArticalId(map.get("id") + "");
                // Both ids are reset so a fresh sheet starts out replying to the post itself, not
                // to a comment.
                dialog_info_commentview.setFirstLevelCommentId("");
                dialog_info_commentview.setParentCommentId("");
                dialog_info_commentview.setShowState(false, map.get("userId") + "", map.get("userNickName") + "");
                dialog_info_commentview.setOnCommentResultListener(new CommentView.OnCommentResultListener() {

                    @Override
                    public void onSuccess(Map result) {
                        AppUtil.commentSuccess(dialog_info_comment_rv[0], result, comments, adapterInfoComment, 0);

                        // The title's tag holds the current count as a string, written by
                        // getComments. If no count has loaded yet, parseInt throws and the catch
                        // leaves both the title and the feed item untouched. For example, tag "5"
                        // becomes "6条评论".
                        String comment_count = dialog_info_comment_title.getTag() + "";

                        try {
                            int count = Integer.parseInt(comment_count) + 1;
                            dialog_info_comment_title.setText(count + "条评论");
                            dialog_info_comment_title.setTag(count + "");

                            ((Map) list.get(posi)).put("commentCount", count + "");
                            // The feed row at posi is updated in place, so the list behind the
                            // sheet shows the same count as the dialog.
                            adapterInfo.notifyItemChanged(posi);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Map result) {

                    }
                });

                adapterInfoComment.setListener(new AdapterInfoComment.OnItemClickListener() {
                    @Override
                    public void onContentClick(String userNickName, String userId, String firstLevelCommentId, String parentCommentId) {
                        // Appending "" turns a null id into the text "null", so both a null and an
                        // empty id mean the reply goes to the first-level comment with no parent.
                        if ((parentCommentId + "").equals("") || (parentCommentId + "").equals("null")) {
                            dialog_info_commentview.setParentCommentId("");
                        } else {
                            dialog_info_commentview.setParentCommentId(parentCommentId);
                        }

                        // The sheet is expanded before showing reply state, so the input is fully
                        // on screen.
                        if (bottomSheetDialogHelper.getBottomSheetBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetDialogHelper.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        dialog_info_commentview.setFirstLevelCommentId(firstLevelCommentId);
                        dialog_info_commentview.setShowState(true, userId, userNickName);
                    }

                    @Override
                    public void onZhuanFaClick(Map comment) {
                        String zhuanFaType = AppUtil.getOuterType(comment);

                        // Only these three values are remapped for the forward screen. Any other
                        // type is passed through unchanged.
                        switch (zhuanFaType) {
                            case "-1":
                                zhuanFaType = "20";
                                break;
                            case "-2":
                                zhuanFaType = "22";
                                break;
                            case "-3":
                                zhuanFaType = "23";
                                break;
                        }

                        ActivityInfoZhuanFa.showInComment(activity, zhuanFaType, comment.get("id") + "", 20);
                    }

                    @Override
                    public void onMoreCommentClick(Map comment, String comment_id) {
                        String zhuanFaType = AppUtil.getOuterType(comment);

                        ActivityCommentDetail.show(activity, comment.get("id") + "", zhuanFaType);
                    }

                    @Override
                    public void onZanClick(Map item, int posi, RecyclerView.Adapter adapter) {
                        ZanUtil.handleZan(activity, item, posi, adapter, item.get("id") + "");
                    }

                    @Override
                    public void onDelComment(Map item, int commentPosi) {
                        String comment_count = dialog_info_comment_title.getTag() + "";

                        try {
                            int count = Integer.parseInt(comment_count) - 1;
                            dialog_info_comment_title.setText(count + "条评论");
                            dialog_info_comment_title.setTag(count + "");

                            ((Map) list.get(posi)).put("commentCount", count + "");
                            adapterInfo.notifyItemChanged(posi);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void comment_Voice_Click(Map item, int posi) {
                        List pushContent = (List) item.get("pushContent");
                        if (pushContent == null) {
                            return;
                        }

                        Map voiceMap = null;

                        // Only the first audio entry in the comment's content is played.
                        for (int i = 0; i < pushContent.size(); i++) {
                            Map temp = (Map) pushContent.get(i);
                            String type = temp.get("type") + "";
                            if (type.equals("type_audio")) {
                                voiceMap = temp;
                                break;
                            }
                        }

                        if (voiceMap == null) {
                            return;
                        }

                        Map audio_info = (Map) voiceMap.get("audio_info");
                        if (audio_info == null) {
                            return;
                        }

                        String audio_url = audio_info.get("audio_url") + "";
                        // A value without an http prefix is treated as a path and prefixed with
                        // the audio domain. Both http and https URLs are used as-is.
                        if (!audio_url.startsWith("http")) {
                            audio_url = Upload.getAudioDomain() + audio_url;
                        }

                        // The comment sheet shares the fragment's one audio player with the feed.
                        fragment_info_audioplayerView.playAudio(audio_url, item, adapterInfoComment, posi);
                    }
                });

                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new InputManager(activity).hideSoftInput(100);
                        bottomSheetDialogHelper.dismiss();
                    }
                });

                dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                        // A refresh always restarts at page 1, and load-more advances the shared
                        // counter by one.
                        page[0] = 1;
                        isRefresh[0] = true;
                        getComments(posi, dialog_info_commentview, map.get("id") + "", dialog_info_comment_title, comments, adapterInfoComment, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);
                    }
                });
                dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                        page[0]++;
                        isRefresh[0] = false;
                        getComments(posi, dialog_info_commentview, map.get("id") + "", dialog_info_comment_title, comments, adapterInfoComment, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);
                    }
                });
                // The listeners are attached first, so this refresh loads page 1 through
                // onRefresh.
                dialog_info_comment_refreshLayout.autoRefresh();
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                // Swiping the sheet away also dismisses the dialog and hides the keyboard.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Once expanded, the peek height is set to the full sheet height. Dragging
                    // down then has no shorter collapsed stop between expanded and hidden.
                    bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    // The list's scrolling is no longer passed up to the sheet behaviour, so
                    // scrolling comments does not drag the sheet.
                    dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        KeyBoardUtil.setKeyboard(bottomSheetDialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }

                int paddingLeft = contentView.getPaddingLeft();
                int paddingTop = contentView.getPaddingTop();
                int paddingRight = contentView.getPaddingRight();
                // The sheet is 100dp shorter than the screen, so the keyboard only overlaps it by
                // its height minus 100dp. For example, an 800px keyboard at density 3 gives 800 -
                // 300 = 500px of bottom padding. A keyboard shorter than 100dp gives a negative
                // value.
                contentView.setPadding(paddingLeft, paddingTop, paddingRight, keyboardHeight - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int keyboardHeight) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }

                int paddingLeft = contentView.getPaddingLeft();
                int paddingTop = contentView.getPaddingTop();
                int paddingRight = contentView.getPaddingRight();
                contentView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            }
        }, false);
    }

    private CommentView dialog_info_commentview;
    private List comments;

    /**
     * Loads one page of 20 comments, sorted by "new", for the post id sent as picId. It updates
     * the title count, the matching feed row and the comment list.
     */
    private void getComments(int posi, CommentView commentview, String xunsiId, TextView title, List comments, AdapterInfoComment adapterInfoComment, int page, RefreshLoadmoreLayout refreshLoadmoreLayout, boolean isRefresh) {
        Map param = askServer.getUserId();
        param.put("picId", xunsiId);
        param.put("currentPage", page);
        param.put("pageSize", 20);
        param.put("sortParam", "new");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsicomment/getXunSiCommentList", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                if (apiResultEntity.getStatus() == 200) {
                    Map map = objToMap(apiResultEntity.getData());
                    if (map == null) {
                        return;
                    }

                    // Commenting is switched off only when the flag is present and false. A
                    // missing flag leaves both the input and the adapter as they were.
                    if (null != map.get("secretSettingStatus")) {
                        L.i("详情是不是可以评论333" + ((Boolean) map.get("secretSettingStatus")));
                        if (!(Boolean) map.get("secretSettingStatus")) {
                            commentview.setIsComment(false, map.get("secretSettingMsg") + "");
                            adapterInfoComment.setIsComment(false, map.get("secretSettingMsg") + "");
                        }
                    }

                    String totalCommentCount = map.get("totalCommentCount") + "";
                    title.setText(totalCommentCount + "条评论");
                    title.setTag(totalCommentCount + "");

                    ((Map) list.get(posi)).put("commentCount", totalCommentCount);
                    adapterInfo.notifyItemChanged(posi);

                    // With no comments yet, the keyboard opens straight away so the first comment
                    // can be typed.
                    if (totalCommentCount.equals("0")) {
                        commentview.showKeyBoard();
                    }
                    commentview.setVisibility(View.VISIBLE);

                    // Without pageResult, only the count is applied and the comment list keeps its
                    // current rows.
                    Map pageResult = (Map) map.get("pageResult");
                    if (pageResult == null) {
                        return;
                    }

                    List rows = (List) pageResult.get("rows");
                    if (rows == null) {
                        rows = new ArrayList();
                    }

                    // A refresh replaces the loaded comments, while load-more appends the next
                    // page to them.
                    if (isRefresh) {
                        comments.clear();
                    }
                    comments.addAll(rows);
                    adapterInfoComment.notifyDataSetChanged();
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // This runs after either outcome and for either kind of request, so both the
                // refresh and the load-more indicators are stopped.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    public void onZhuanFaClick(String zhuanFaType, String id) {
        ActivityInfoZhuanFa.show(activity, zhuanFaType, id, 10);
    }

    public void onWritingClick(Map item, AdapterInfo adapterInfo, int posi) {
        if (item == null) {
            return;
        }

        String speechPositionStatus = item.get("speechPositionStatus") + "";
        // An empty status asks for a choice first. Any other value goes straight on.
        if (StringUtil.isEmpty(speechPositionStatus)) {//用户没有选择状态
            toastSelect(item, adapterInfo, posi);
        } else {
            zhiyi("", item);
        }
    }
}
