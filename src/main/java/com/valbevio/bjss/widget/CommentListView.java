/*
 * A vertical LinearLayout that inflates a header (up to three tab buttons, a "my idea" button, and
 * a latest/hot sort pair) above a pager of child fragments, all configured by the mode integer
 * given to init. init first runs initView, which labels the buttons and wires the click listeners
 * for that mode. It then runs addFragment, which builds the mode's fragments, fills their argument
 * bundles and installs the pager adapter. Selection state lives in per-mode commentType fields
 * plus one shared sortType. The changeTo methods update that state and call setStyleByType to
 * recolour the header, and the refresh methods copy the state into a fragment's arguments through
 * setArguments before asking it to reload. setAid, setThesistype and setAssociated must be called
 * before init, because initView and addFragment read those fields while building.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.view.home.detail.FragmentBianShou;
import com.valbevio.bjss.view.home.detail.FragmentComment;
import com.valbevio.bjss.view.home.detail.FragmentDetailGuanDianOuterType;
import com.valbevio.bjss.view.home.detail.FragmentDetailXueFuType;
import com.valbevio.bjss.view.home.detail.FragmentDetailXunSiMultiple;
import com.valbevio.bjss.view.home.detail.FragmentGuandianInLunti;
import com.valbevio.bjss.view.home.detail.FragmentZanUsers;
import com.valbevio.bjss.view.home.detail.FragmentZhiYi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Title bar with tab buttons plus a pager of child fragments; the tabs and
 * fragments used depend on useIn.
 */
public class CommentListView extends LinearLayout {

    /**
     * Mode values passed to init and stored in useIn. USE_IN_ZHIYI has no branch in initView,
     * addFragment, setStyleByType, setArguments or onResume, so in that mode the header keeps its
     * layout defaults and the pager gets an empty fragment list.
     */
    public static final int USE_IN_XUNSI = 0;
    public static final int USE_IN_LUNTI = 1;
    public static final int USE_IN_GUANDIAN = 2;
    public static final int USE_IN_XUEFU = 3;
    public static final int USE_IN_ZHIYI = 4;
    public static final int USE_IN_LUNTI_VOICE = 5;
    /**
     * Kept from the constructor and used to inflate the layout and to resolve colour resources on
     * every setStyleByType call.
     */
    private Context context;
    private BaseFragment fragment;
    private FragmentManager fragmentManager;
    /**
     * The pager's pages in adapter order. The refresh, clear and "to...AndRefresh" methods reach
     * fragments by fixed index (0 or 1), so the order built in addFragment is part of their
     * contract.
     */
    private List<Fragment> fragments;
    private NoScrollViewPager layout_comment_vp;
    private BaseTextView layout_comment_title_btn1;
    private BaseTextView layout_comment_title_btn2;
    private BaseTextView layout_comment_title_btn3;
    /**
     * The "my idea" button. It is hidden in every mode except USE_IN_LUNTI; setTitle with isLunti
     * toggles it between VISIBLE and INVISIBLE.
     */
    private LinearLayout layout_comment_title_myidea;

    private RelativeLayout layout_comment_title_latest_rl;
    private BaseTextView layout_comment_title_latest_tv;
    private BaseTextView layout_comment_title_latest_line;
    private RelativeLayout layout_comment_title_hot_rl;
    private BaseTextView layout_comment_title_hot_tv;
    private BaseTextView layout_comment_title_hot_line;
    /**
     * Container for the latest/hot sort pair. setStyleByType shows or hides it depending on the
     * selected tab, and hides it in associated mode.
     */
    private LinearLayout layout_comment_title_oper_ll;
    /**
     * A divider that setStyleByType hides together with the sort bar when isAssociated is set in
     * the XUNSI, XUEFU and GUANDIAN modes.
     */
    private TextView tv_common_line;

    /**
     * Chosen once in init; every switch in this class branches on it, and setArguments writes it
     * into each fragment's bundle under "useIn".
     */
    private int useIn = USE_IN_XUNSI;

    /**
     * In USE_IN_XUNSI mode, setStyleByType uses this to choose which of btn1/btn2 is drawn in
     * textblack and whether the sort bar is shown.
     */
    private int commentType_XunSi = 0;// 0评论，1赞
    /**
     * Plays the same role as commentType_XunSi, but for USE_IN_XUEFU mode: 0 is the comment page,
     * 1 is the zan page.
     */
    private int commentType_YuanChuang = 0;
    /**
     * For USE_IN_GUANDIAN: 0, 1 and 2 match pager pages 0 (FragmentZhiYi), 1 (FragmentComment) and
     * 2 (FragmentZanUsers), and select which button setStyleByType highlights.
     */
    private int commentType_GuanDian = 0;
    /**
     * The values -1 and 3 hide the sort bar in setStyleByType. The latest/hot listeners only
     * switch state for 0, 1 and 2.
     */
    private int commentType_LunTi = 0;// -1赞，0全部，1正，2反，3我的
    private int commentType_LunTi_Voice = 0;// 0辩手，1论稿
    /**
     * Read by the btn2 listener in USE_IN_LUNTI mode, where "0" shows only two buttons and "1"/"2"
     * show three. It is copied into the FragmentGuandianInLunti bundle only once, in addFragment;
     * later setThesistype calls do not update that bundle.
     */
    private String thesistype = "1";
    /**
     * Shared by every mode. Each changeTo method that picks a list also sets it, and setArguments
     * passes it to the fragments as "sortType".
     */
    private int sortType = 0;// 0最新，1热门
    /**
     * Sent to every fragment as "id" by setArguments. It defaults to an empty string until setAid
     * is called.
     */
    private String aid = "";
    /**
     * Host detail fragments, set from outside. They are read only by setRefreshStatus, which skips
     * any that are still null.
     */
    private FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple = null;
    private FragmentDetailXueFuType fragmentDetailXueFuType = null;
    private FragmentDetailGuanDianOuterType fragmentDetailGuanDianOuterType = null;

    /**
     * Read during init (initDiffGuanDian, addFragment) and on every setStyleByType call. It must
     * therefore be set before init for the hidden buttons and fragment setHide calls to take
     * effect.
     */
    private boolean isAssociated = false;

    /**
     * Whatever map was last passed to setArticalMap. This class only stores it and hands it to the
     * listener.
     */
    private Map articalMap = null;
    private OnArticalSetListener onArticalSetListener;
    private OnOperResultListener onOperResultListener;
    /**
     * Parsed from setCommentsNum. Within this class it only decides whether btn2 is hidden.
     */
    private int totalComment;

    /**
     * The constructors only record the context. The view stays empty, with no children and no
     * pager, until init is called.
     */
    public CommentListView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Registers a host to be notified by setRefreshStatus. This is independent of the fragment
     * passed to init.
     */
    public void setFragmentDetailXunSiMultiple(FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple) {
        this.fragmentDetailXunSiMultiple = fragmentDetailXunSiMultiple;
    }

    public void setFragmentDetailXueFuType(FragmentDetailXueFuType fragmentDetailXueFuType) {
        this.fragmentDetailXueFuType = fragmentDetailXueFuType;
    }

    public void setFragmentDetailGuanDianOuterType(FragmentDetailGuanDianOuterType fragmentDetailGuanDianOuterType) {
        this.fragmentDetailGuanDianOuterType = fragmentDetailGuanDianOuterType;
    }

    public CommentListView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommentListView(Context context, final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Entry point that must run once before any other public method that touches buttons, the
     * pager or fragments. fragment must be non-null, because addFragment takes its child fragment
     * manager.
     */
    public void init(Context context, BaseFragment fragment, int useIn) {
        this.useIn = useIn;
        this.fragment = fragment;
        // Children stack top to bottom; only the single inflated header-plus-pager view is added.
        this.setOrientation(LinearLayout.VERTICAL);
        // initView runs first so that mode tweaks such as sortType = 1 for USE_IN_LUNTI are
        // already in place when addFragment writes sortType into the fragment bundles.
        initView();
        addFragment();
    }

    private void initView() {
        // With a null parent, LayoutInflater does not apply the root element's layout_ attributes.
        // addView below then gives the view this LinearLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_comment, null);
        layout_comment_title_btn1 = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_btn1);
        layout_comment_title_btn2 = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_btn2);
        layout_comment_title_btn3 = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_btn3);
        layout_comment_title_myidea = (LinearLayout) view
                .findViewById(R.id.layout_comment_title_myidea);
        layout_comment_title_latest_rl = (RelativeLayout) view
                .findViewById(R.id.layout_comment_title_latest_rl);
        layout_comment_title_latest_tv = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_latest_tv);
        layout_comment_title_latest_line = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_latest_line);
        layout_comment_title_hot_rl = (RelativeLayout) view
                .findViewById(R.id.layout_comment_title_hot_rl);
        layout_comment_title_hot_tv = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_hot_tv);
        layout_comment_title_hot_line = (BaseTextView) view
                .findViewById(R.id.layout_comment_title_hot_line);
        layout_comment_title_oper_ll = (LinearLayout) view
                .findViewById(R.id.layout_comment_title_oper_ll);
        layout_comment_vp = (NoScrollViewPager) view
                .findViewById(R.id.layout_comment_vp);
        tv_common_line = (TextView) view
                .findViewById(R.id.tv_common_line);
        // Each mode relabels, hides and wires the buttons differently; the default branch leaves
        // the XML defaults and attaches no listeners.
        switch (useIn) {
            case USE_IN_XUNSI:
                initDiffXunSi(view);
                // setStyleByType runs after this switch and sets the bar VISIBLE again while
                // commentType_XunSi is 0. Only isAssociated keeps it hidden at the end of
                // initView.
                layout_comment_title_oper_ll.setVisibility(View.GONE);
                break;
            case USE_IN_LUNTI:
                initDiffLunti(view);
                // The USE_IN_LUNTI mode starts on the hot sort: setStyleByType below then
                // highlights the hot chip, and addFragment puts sortType 1 into the bundles.
                sortType = 1;
                break;
            case USE_IN_GUANDIAN:
                initDiffGuanDian(view);
                break;
            case USE_IN_XUEFU:
                initDiffXueFu(view);
                break;
            case USE_IN_LUNTI_VOICE:
                initDiffLuntiVoice(view);
                break;
            default:
                break;
        }
        // Applies the colours for the initial state (all commentType fields are 0) before the view
        // is attached.
        setStyleByType();
        this.addView(view);
    }

    /**
     * Two tabs only: btn1 leads to FragmentBianShou on page 0 and btn2 to FragmentGuandianInLunti
     * on page 1. The sort chips and the "my idea" button are hidden.
     */
    private void initDiffLuntiVoice(View view) {
        layout_comment_title_btn3.setVisibility(View.GONE);
        layout_comment_title_myidea.setVisibility(View.GONE);
        layout_comment_title_oper_ll.setVisibility(View.GONE);

        layout_comment_title_btn1.setText("辩手");
        layout_comment_title_btn2.setText("论稿");

        layout_comment_title_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch the page, then update the state and colours, then refresh. The refresh
                // writes the current fields into the fragment's arguments.
                layout_comment_vp.setCurrentItem(0);
                changeToBianShou_LuntiVoice();
                refreshBianShouIndex0();
            }
        });

        layout_comment_title_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(1);
                changeToLunGao_LuntiVoice();
                refreshGuandianInLunti1();
            }
        });

        // With both chips hidden, sortType stays at its initial 0 in this mode.
        layout_comment_title_latest_rl.setVisibility(View.GONE);
        layout_comment_title_hot_rl.setVisibility(View.GONE);

    }

    /**
     * Only btn1 stays visible here; the zan tab exists in code but is disabled and gone, so the
     * user cannot reach page 1 through it.
     */
    private void initDiffXunSi(View view) {
        layout_comment_title_btn3.setVisibility(View.GONE);
        layout_comment_title_myidea.setVisibility(View.GONE);

        layout_comment_title_btn1.setText("评论");
        layout_comment_title_btn2.setText("赞");
        layout_comment_title_btn2.setEnabled(false);
        layout_comment_title_btn2.setVisibility(View.GONE);

        layout_comment_title_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(0);
                // Returning to the comment tab keeps the current sort order instead of resetting
                // it to latest.
                if (sortType == 0) {
                    changeToCommentLatest_XunSi();
                } else if (sortType == 1) {
                    changeToCommentHot_XunSi();
                }
                refreshCommentIndex0();
            }
        });

        layout_comment_title_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(1);
                changeToZan_XunSi();
            }
        });

        // The sort chips only restyle and reload page 0 and do not change the pager page. In this
        // mode page 0 is the FragmentComment.
        layout_comment_title_latest_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToCommentLatest_XunSi();
                refreshCommentIndex0();
            }
        });

        layout_comment_title_hot_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToCommentHot_XunSi();
                refreshCommentIndex0();
            }
        });

    }

    /**
     * btn1 (zan, page 0) starts hidden and disabled. btn2 and btn3 are side filters for the list
     * on page 1, and the "my idea" button filters that same list to the user's own entries.
     */
    private void initDiffLunti(View view) {
        layout_comment_title_btn1.setText("赞");
        layout_comment_title_btn1.setEnabled(false);
        layout_comment_title_btn1.setVisibility(View.GONE);
        layout_comment_title_btn2.setText("正方");
        layout_comment_title_btn3.setText("反方");

        layout_comment_title_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(0);
                changeToZan_Lunti();
            }
        });

        layout_comment_title_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(1);
                // thesistype "0" shows only btn1 and btn2 and keeps the current sort. "1" and "2"
                // show all three buttons and always reset to the latest sort.
                if (thesistype.equals("0")) {
                    // Passing true for btn1 makes the zan button visible here, even though
                    // initDiffLunti started it as GONE.
                    setBtnVisibility(true, true, false);
                    if (sortType == 0) {
                        changeToAllLatest_Lunti();
                    } else if (sortType == 1) {
                        changeToAllHot_Lunti();
                    }
                } else if (thesistype.equals("1")) {
                    setBtnVisibility(true, true, true);
                    // This acts as a toggle. For example, from commentType_LunTi 0 a click selects
                    // Zheng (1), a second click sees 1 and goes back to All (0), and any other
                    // value (-1, 2, 3) also lands on Zheng.
                    switch (commentType_LunTi) {
                        case 0:
                            changeToZhengLatest_Lunti();
                            break;
                        case 1:
                            changeToAllLatest_Lunti();
                            break;
                        case 2:
                            changeToZhengLatest_Lunti();
                            break;
                        case 3:
                            changeToZhengLatest_Lunti();
                            break;
                        case -1:
                            changeToZhengLatest_Lunti();
                            break;
                    }
                } else if (thesistype.equals("2")) {
                    setBtnVisibility(true, true, true);
                    switch (commentType_LunTi) {
                        case 0:
                            changeToZhengLatest_Lunti();
                            break;
                        case 1:
                            changeToAllLatest_Lunti();
                            break;
                        case 2:
                            changeToZhengLatest_Lunti();
                            break;
                        case 3:
                            changeToZhengLatest_Lunti();
                            break;
                        case -1:
                            changeToZhengLatest_Lunti();
                            break;
                    }
                }
                refreshGuandianInLunti1();
            }
        });

        layout_comment_title_btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(1);
                // Mirror of btn2: from 2 (Fan) a click returns to All (0), and every other listed
                // value selects Fan with the latest sort.
                switch (commentType_LunTi) {
                    case 0:
                        changeToFanLatest_Lunti();
                        break;
                    case 1:
                        changeToFanLatest_Lunti();
                        break;
                    case 2:
                        changeToAllLatest_Lunti();
                        break;
                    case 3:
                        changeToFanLatest_Lunti();
                        break;
                    case -1:
                        changeToFanLatest_Lunti();
                        break;
                }

                refreshGuandianInLunti1();
            }
        });

        // Sets commentType_LunTi to 3 and leaves sortType unchanged. setStyleByType then greys all
        // three buttons and hides the sort bar.
        layout_comment_title_myidea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(1);
                changeToMyIdea_Lunti();
                refreshGuandianInLunti1();
            }
        });

        layout_comment_title_latest_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the current side filter and only changes the sort. For commentType_LunTi 3
                // or -1 no case matches, so the state is unchanged but the list is still
                // refreshed.
                switch (commentType_LunTi) {
                    case 0:
                        changeToAllLatest_Lunti();
                        break;
                    case 1:
                        changeToZhengLatest_Lunti();
                        break;
                    case 2:
                        changeToFanLatest_Lunti();
                        break;
                }
                refreshGuandianInLunti1();
            }
        });

        // Hot counterpart of the latest chip: 0 goes to All, 1 to Zheng, 2 to Fan, and other
        // values only refresh.
        layout_comment_title_hot_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (commentType_LunTi) {
                    case 0:
                        changeToAllHot_Lunti();
                        break;
                    case 1:
                        changeToZhengHot_Lunti();
                        break;
                    case 2:
                        changeToFanHot_Lunti();
                        break;
                }
                refreshGuandianInLunti1();
            }
        });

    }

    /**
     * Same layout as the XunSi mode, but drives commentType_YuanChuang. The zan button is likewise
     * disabled and hidden.
     */
    private void initDiffXueFu(View view) {
        layout_comment_title_btn3.setVisibility(View.GONE);
        layout_comment_title_myidea.setVisibility(View.GONE);
        layout_comment_title_btn1.setText("评论");
        layout_comment_title_btn2.setText("赞");
        layout_comment_title_btn2.setEnabled(false);
        layout_comment_title_btn2.setVisibility(View.GONE);
        layout_comment_title_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_comment_vp.setCurrentItem(0);
                if (sortType == 0) {
                    changeToCommentLatest_YuanChuang();
                } else if (sortType == 1) {
                    changeToCommentHot_YuanChuang();
                }
                refreshCommentIndex0();
            }
        });

        layout_comment_title_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zan tab only restyles and switches page; unlike btn1, it triggers no
                // refresh.
                changeToZan_YuanChuang();
                layout_comment_vp.setCurrentItem(1);
            }
        });

        layout_comment_title_latest_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToCommentLatest_YuanChuang();
                refreshCommentIndex0();
            }
        });

        layout_comment_title_hot_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToCommentHot_YuanChuang();
                refreshCommentIndex0();
            }
        });

    }

    /**
     * Three tabs mapped to pager pages 0–2. When isAssociated was set before init, the comment tab
     * (btn2) is hidden; the zan tab is always disabled and hidden.
     */
    private void initDiffGuanDian(View view) {
        layout_comment_title_myidea.setVisibility(View.GONE);
        layout_comment_title_btn1.setText("讨论");
        layout_comment_title_btn2.setText("评论");
        if (isAssociated) {
            layout_comment_title_btn2.setVisibility(View.GONE);
        }
        layout_comment_title_btn3.setText("赞");
        layout_comment_title_btn3.setEnabled(false);
        layout_comment_title_btn3.setVisibility(View.GONE);
        layout_comment_title_btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state must change before the refresh, because refreshZhiyiInGuanDian calls
                // setArguments, which copies commentType_GuanDian and sortType into the bundle at
                // that moment.
                changeToZhiYiLatest_GuanDian();
                layout_comment_vp.setCurrentItem(0);
                refreshZhiyiInGuanDian();
                if (null != onOperResultListener) {
                    // Tab clicks report isBtn true and always arrive with sortType 0, since the
                    // changeTo calls reset it to latest.
                    onOperResultListener.onBtnClick(commentType_GuanDian, sortType, true);
                }
            }
        });
        layout_comment_title_btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToCommentLatest_GuanDian();
                layout_comment_vp.setCurrentItem(1);
                refreshCommentIndex1();
                if (null != onOperResultListener) {
                    onOperResultListener.onBtnClick(commentType_GuanDian, sortType, true);
                }
            }
        });
        layout_comment_title_btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToZan_GuanDian();
                layout_comment_vp.setCurrentItem(2);
                if (null != onOperResultListener) {
                    onOperResultListener.onBtnClick(commentType_GuanDian, sortType, true);
                }
            }
        });
        layout_comment_title_latest_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort chips act on whichever list tab is current. For commentType_GuanDian 2
                // (zan) nothing happens at all, including the listener call.
                switch (commentType_GuanDian) {
                    case 0:
                        changeToZhiYiLatest_GuanDian();
                        refreshZhiyiInGuanDian();
                        if (null != onOperResultListener) {
                            // Chip clicks report isBtn false, which lets the listener tell a sort
                            // change apart from a tab change.
                            onOperResultListener.onBtnClick(commentType_GuanDian, sortType, false);
                        }
                        break;
                    case 1:
                        changeToCommentLatest_GuanDian();
                        refreshCommentIndex1();
                        if (null != onOperResultListener) {
                            onOperResultListener.onBtnClick(commentType_GuanDian, sortType, false);
                        }
                        break;
                }
            }
        });
        layout_comment_title_hot_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (commentType_GuanDian) {
                    case 0:
                        changeToZhiYiHot_GuanDian();
                        refreshZhiyiInGuanDian();
                        if (null != onOperResultListener) {
                            onOperResultListener.onBtnClick(commentType_GuanDian, sortType, false);
                        }
                        break;
                    case 1:
                        changeToCommentHot_GuanDian();
                        refreshCommentIndex1();
                        if (null != onOperResultListener) {
                            onOperResultListener.onBtnClick(commentType_GuanDian, sortType, false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a new fragment list on every call and installs a new adapter on the pager. Each
     * branch gives the fragments their mode-specific bundle keys first, and setArguments then adds
     * the shared keys.
     */
    private void addFragment() {
        fragments = new ArrayList<Fragment>();
        // Uses the host's child manager, so the pages belong to that fragment's lifecycle.
        fragmentManager = fragment.getChildFragmentManager();
        if (useIn == USE_IN_XUNSI) {
            FragmentComment fragmentComment = new FragmentComment();
            fragmentComment.setCommentListView(this);
            if (isAssociated) {
                fragmentComment.setHide(true);
            }
            Bundle bundle = new Bundle();
            // Set before setArguments so the merged bundle keeps this key; setArguments reuses an
            // existing bundle instead of replacing it.
            bundle.putBoolean("showComment", false);
            fragmentComment.setArguments(bundle);
            setArguments(fragmentComment);
            FragmentZanUsers fragmentZanUsers = new FragmentZanUsers();
            fragmentZanUsers.setCommentListView(this);
            setArguments(fragmentZanUsers);
            fragment.addFragmentToList(fragment,
                    fragments, fragmentManager, fragmentComment, fragmentZanUsers);
        } else if (useIn == USE_IN_XUEFU) {
            FragmentComment fragmentComment = new FragmentComment();
            fragmentComment.setCommentListView(this);
            if (isAssociated) {
                fragmentComment.setHide(true);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("showComment", false);
            fragmentComment.setArguments(bundle);
            setArguments(fragmentComment);
            FragmentZanUsers fragmentZanUsers = new FragmentZanUsers();
            setArguments(fragmentZanUsers);
            fragment.addFragmentToList(fragment, fragments, fragmentManager,
                    fragmentComment, fragmentZanUsers);
        } else if (useIn == USE_IN_LUNTI) {
            FragmentZanUsers fragmentZanUsers = new FragmentZanUsers();
            fragmentZanUsers.setCommentListView(this);
            setArguments(fragmentZanUsers);
            FragmentGuandianInLunti fragmentGuandianInLunti = new FragmentGuandianInLunti();
            fragmentGuandianInLunti.setCommentListView(this);
            Bundle bundle = new Bundle();
            bundle.putString("thesistype", thesistype);
            fragmentGuandianInLunti.setArguments(bundle);
            setArguments(fragmentGuandianInLunti);
            fragment.addFragmentToList(fragment, fragments, fragmentManager,
                    fragmentZanUsers, fragmentGuandianInLunti);
        } else if (useIn == USE_IN_GUANDIAN) {
            FragmentZhiYi fragmentZhiYi = new FragmentZhiYi();
            fragmentZhiYi.setCommentListView(this);
            if (isAssociated) {
                fragmentZhiYi.setHide(true);
            }
            setArguments(fragmentZhiYi);
            FragmentComment fragmentComment = new FragmentComment();
            fragmentComment.setCommentListView(this);
            if (isAssociated) {
                fragmentComment.setHide(true);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("showComment", false);
            // Extra flag that only the GUANDIAN comment page receives.
            bundle.putBoolean("isOperation", true);
            fragmentComment.setArguments(bundle);
            setArguments(fragmentComment);
            FragmentZanUsers fragmentZanUsers = new FragmentZanUsers();
            fragmentZanUsers.setCommentListView(this);
            setArguments(fragmentZanUsers);
            fragment.addFragmentToList(fragment, fragments, fragmentManager,
                    fragmentZhiYi, fragmentComment, fragmentZanUsers);
        } else if (useIn == USE_IN_LUNTI_VOICE) {
            FragmentBianShou fragmentBianShou = new FragmentBianShou();// 辩手
            // An empty bundle is attached first; setArguments then fills it, and writes no
            // commentType key in this mode.
            fragmentBianShou.setArguments(new Bundle());
            fragmentBianShou.setCommentListView(this);
            setArguments(fragmentBianShou);
            FragmentGuandianInLunti fragmentGuandianInLunti = new FragmentGuandianInLunti();// 论稿
            fragmentGuandianInLunti.setCommentListView(this);
            Bundle bundle = new Bundle();
            bundle.putString("thesistype", thesistype);
            // Stored as the string "true", not as a boolean.
            bundle.putString("inVoice", "true");
            fragmentGuandianInLunti.setArguments(bundle);
            setArguments(fragmentGuandianInLunti);
            fragment.addFragmentToList(fragment, fragments, fragmentManager,
                    fragmentBianShou, fragmentGuandianInLunti);
        }
        // Any fragment in the list whose getCommentListView() returns null is pointed at this
        // view; those already linked keep their existing link.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f instanceof FragmentComment) {
                FragmentComment fragmentComment = (FragmentComment) f;
                if (null == fragmentComment.getCommentListView()) {
                    fragmentComment.setCommentListView(this);
                }
            } else if (f instanceof FragmentZhiYi) {
                FragmentZhiYi fragmentZhiYi = (FragmentZhiYi) f;
                if (null == fragmentZhiYi.getCommentListView()) {
                    fragmentZhiYi.setCommentListView(this);
                }
            } else if (f instanceof FragmentZanUsers) {
                FragmentZanUsers fragmentZanUsers = (FragmentZanUsers) f;
                if (null == fragmentZanUsers.getCommentListView()) {
                    fragmentZanUsers.setCommentListView(this);
                }
            } else if (f instanceof FragmentGuandianInLunti) {
                FragmentGuandianInLunti fragmentGuandianInLunti = (FragmentGuandianInLunti) f;
                if (null == fragmentGuandianInLunti.getCommentListView()) {
                    fragmentGuandianInLunti.setCommentListView(this);
                }
            }
        }
        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(
                fragmentManager, 1, fragments);
        // The limit equals the page count, at most three here.
        layout_comment_vp.setOffscreenPageLimit(fragments.size());
        layout_comment_vp.setAdapter(adapter);
        // The USE_IN_LUNTI mode opens on the list page (index 1) rather than the hidden zan page
        // at index 0.
        if (useIn == USE_IN_LUNTI) {
            layout_comment_vp.setCurrentItem(1);
        }
    }

    /**
     * Each flag maps directly to VISIBLE or GONE (never INVISIBLE), so a hidden button releases
     * its space in the header.
     */
    public void setBtnVisibility(boolean btn1, boolean btn2, boolean btn3) {
        if (btn1) {
            layout_comment_title_btn1.setVisibility(View.VISIBLE);
        } else {
            layout_comment_title_btn1.setVisibility(View.GONE);
        }
        if (btn2) {
            layout_comment_title_btn2.setVisibility(View.VISIBLE);
        } else {
            layout_comment_title_btn2.setVisibility(View.GONE);
        }
        if (btn3) {
            layout_comment_title_btn3.setVisibility(View.VISIBLE);
        } else {
            layout_comment_title_btn3.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the header colours from the stored state when the host resumes; it only calls
     * changeTo methods and does not reload any fragment.
     */
    public void onResume() {
        // Before init the pager is null, so calling this early does nothing.
        if (null == layout_comment_vp) {
            return;
        }
        switch (useIn) {
            case USE_IN_XUNSI:
                if (layout_comment_vp.getCurrentItem() == 0) {
                    if (sortType == 0) {
                        changeToCommentLatest_XunSi();
                    } else {
                        changeToCommentHot_XunSi();
                    }
                } else if (layout_comment_vp.getCurrentItem() == 1) {
                    changeToZan_XunSi();
                }
                break;
            case USE_IN_XUEFU:
                if (layout_comment_vp.getCurrentItem() == 0) {
                    if (sortType == 0) {
                        changeToCommentLatest_YuanChuang();
                    } else {
                        changeToCommentHot_YuanChuang();
                    }
                } else if (layout_comment_vp.getCurrentItem() == 1) {
                    changeToZan_YuanChuang();
                }
                break;
            // This uses the stored commentType_LunTi rather than the pager page. The value -1
            // (zan) has no case here, so its styling is not re-applied.
            case USE_IN_LUNTI:
                switch (commentType_LunTi) {
                    case 0:
                        if (sortType == 0) {
                            changeToAllLatest_Lunti();
                        } else {
                            changeToAllHot_Lunti();
                        }
                        break;
                    case 1:
                        if (sortType == 0) {
                            changeToZhengLatest_Lunti();
                        } else {
                            changeToZhengHot_Lunti();
                        }
                        break;
                    case 2:
                        if (sortType == 0) {
                            changeToFanLatest_Lunti();
                        } else {
                            changeToFanHot_Lunti();
                        }
                        break;
                    case 3:
                        changeToMyIdea_Lunti();
                        break;
                }
                break;
            case USE_IN_GUANDIAN:
                if (layout_comment_vp.getCurrentItem() == 0) {
                    if (sortType == 0) {
                        changeToZhiYiLatest_GuanDian();
                    } else {
                        changeToZhiYiHot_GuanDian();
                    }
                } else if (layout_comment_vp.getCurrentItem() == 1) {
                    if (sortType == 0) {
                        changeToCommentLatest_GuanDian();
                    } else {
                        changeToCommentHot_GuanDian();
                    }
                } else if (layout_comment_vp.getCurrentItem() == 2) {
                    changeToZan_GuanDian();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves btn3's text untouched, because a null text is skipped by the three-argument overload.
     */
    public void setTitle(String btn1Text, String btn2Text) {
        setTitle(btn1Text, btn2Text, null);
    }

    /**
     * Returns true as soon as any of the three button texts contains an ASCII digit 0–9. For
     * example, "Comments 12" gives true, while "Comments" or empty texts on all three give false.
     */
    public boolean btnIsSetValue() {
        String btn1 = layout_comment_title_btn1.getText().toString();
        String btn2 = layout_comment_title_btn2.getText().toString();
        String btn3 = layout_comment_title_btn3.getText().toString();

        for (int i = 0; i < btn1.length(); i++) {
            if ("0123456789".contains("" + btn1.charAt(i))) {
                return true;
            }
        }
        for (int i = 0; i < btn2.length(); i++) {
            if ("0123456789".contains("" + btn2.charAt(i))) {
                return true;
            }
        }
        for (int i = 0; i < btn3.length(); i++) {
            if ("0123456789".contains("" + btn3.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * When false, the "my idea" button becomes INVISIBLE rather than GONE, so it keeps its space
     * in the header.
     */
    public void setTitle(String btn1Text, String btn2Text, String btn3Text, boolean isLunti) {
        setTitle(btn1Text, btn2Text, btn3Text);
        if (isLunti) {
            layout_comment_title_myidea.setVisibility(View.VISIBLE);
        } else {
            layout_comment_title_myidea.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-integer text. A count of 0 or
     * less hides btn2; a later count of 1 or more does not show it again.
     */
    public void setCommentsNum(String num) {
        totalComment = Integer.parseInt(num);
        if (totalComment < 1) {
            layout_comment_title_btn2.setVisibility(View.GONE);
        }
    }

    /**
     * Each null argument leaves that button's current text unchanged.
     */
    public void setTitle(String btn1Text, String btn2Text, String btn3Text) {
        if (null != btn1Text) {
            layout_comment_title_btn1.setText(btn1Text);
        }
        if (null != btn2Text) {
            layout_comment_title_btn2.setText(btn2Text);
        }
        if (null != btn3Text) {
            layout_comment_title_btn3.setText(btn3Text);
        }
    }

    /**
     * Each changeTo method sets the mode's commentType and, for list tabs, sortType, then
     * restyles. None of them touches the pager or reloads a fragment.
     */
    public void changeToCommentLatest_XunSi() {
        this.commentType_XunSi = 0;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToCommentHot_XunSi() {
        this.commentType_XunSi = 0;
        this.sortType = 1;
        setStyleByType();
    }

    /**
     * The zan variants keep the current sortType, so switching back to comments through onResume
     * restores the same sort.
     */
    public void changeToZan_XunSi() {
        this.commentType_XunSi = 1;
        setStyleByType();
    }

    public void changeToCommentLatest_YuanChuang() {
        this.commentType_YuanChuang = 0;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToCommentHot_YuanChuang() {
        this.commentType_YuanChuang = 0;
        this.sortType = 1;
        setStyleByType();
    }

    public void changeToZan_YuanChuang() {
        this.commentType_YuanChuang = 1;
        setStyleByType();
    }

    /**
     * Setting -1 makes setStyleByType colour btn1 cheng and hide the sort bar.
     */
    public void changeToZan_Lunti() {
        this.commentType_LunTi = -1;
        setStyleByType();
    }

    public void changeToAllLatest_Lunti() {
        this.commentType_LunTi = 0;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToAllHot_Lunti() {
        this.commentType_LunTi = 0;
        this.sortType = 1;
        setStyleByType();
    }

    public void changeToZhengLatest_Lunti() {
        this.commentType_LunTi = 1;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToZhengHot_Lunti() {
        this.commentType_LunTi = 1;
        this.sortType = 1;
        setStyleByType();
    }

    public void changeToFanLatest_Lunti() {
        this.commentType_LunTi = 2;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToFanHot_Lunti() {
        this.commentType_LunTi = 2;
        this.sortType = 1;
        setStyleByType();
    }

    /**
     * The "my idea" selection keeps sortType as it was, even though the sort bar is hidden in this
     * state.
     */
    public void changeToMyIdea_Lunti() {
        this.commentType_LunTi = 3;
        setStyleByType();
    }

    public void changeToZhiYiLatest_GuanDian() {
        this.commentType_GuanDian = 0;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToZhiYiHot_GuanDian() {
        this.commentType_GuanDian = 0;
        this.sortType = 1;
        setStyleByType();
    }

    public void changeToCommentLatest_GuanDian() {
        this.commentType_GuanDian = 1;
        this.sortType = 0;
        setStyleByType();
    }

    public void changeToCommentHot_GuanDian() {
        this.commentType_GuanDian = 1;
        this.sortType = 1;
        setStyleByType();
    }

    public void changeToZan_GuanDian() {
        this.commentType_GuanDian = 2;
        setStyleByType();
    }

    /**
     * The voice-mode selections change only the tab colours; the sort bar stays GONE in both.
     */
    public void changeToBianShou_LuntiVoice() {
        this.commentType_LunTi_Voice = 0;
        setStyleByType();
    }

    public void changeToLunGao_LuntiVoice() {
        this.commentType_LunTi_Voice = 1;
        setStyleByType();
    }

    /**
     * Reads useIn, the mode's commentType and sortType, and writes the header colours and
     * visibility. Values outside the handled ranges leave the previous styling in place.
     */
    public void setStyleByType() {
        switch (useIn) {
            case USE_IN_XUNSI:
                if (commentType_XunSi == 0) {// 评论
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                } else if (commentType_XunSi == 1) {
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                }
                break;
            case USE_IN_XUEFU:
                if (commentType_YuanChuang == 0) {// 评论
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                } else if (commentType_YuanChuang == 1) {
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                }
                break;
            case USE_IN_GUANDIAN:
                if (commentType_GuanDian == 0) {// 讨论
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                } else if (commentType_GuanDian == 1) {// 评论
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                } else if (commentType_GuanDian == 2) {// 赞
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                }
                break;
            case USE_IN_LUNTI:
                if (commentType_LunTi == -1) {
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.cheng));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.gray555555));

                } else if (commentType_LunTi == 0) {
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.cheng));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                } else if (commentType_LunTi == 1) {
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.cheng));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                } else if (commentType_LunTi == 2) {
                    layout_comment_title_oper_ll.setVisibility(View.VISIBLE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.cheng));
                } else if (commentType_LunTi == 3) {
                    // The "my idea" state leaves no button highlighted.
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                    layout_comment_title_btn3.setTextColor(context
                            .getResources().getColor(R.color.gray555555));
                }
                break;
            case USE_IN_LUNTI_VOICE:
                if (commentType_LunTi_Voice == 0) {// 辩手
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                } else if (commentType_LunTi_Voice == 1) {// 论稿
                    layout_comment_title_oper_ll.setVisibility(View.GONE);
                    layout_comment_title_btn1.setTextColor(context
                            .getResources().getColor(R.color.gray888888));
                    layout_comment_title_btn2.setTextColor(context
                            .getResources().getColor(R.color.textblack));
                }
                break;
            default:
                break;
        }
        // The sort chips are restyled in every mode, including modes where the chips are hidden.
        if (sortType == 0) {// 最新
            setLatestBtn();
        } else if (sortType == 1) {
            setHotBtn();
        }
        // This runs last so that associated mode overrides any VISIBLE the switch above set for
        // the sort bar.
        if (useIn == USE_IN_XUNSI
                || useIn == USE_IN_XUEFU //原创
                || useIn == USE_IN_GUANDIAN) { // 观点
            if (isAssociated) {
                layout_comment_title_oper_ll.setVisibility(GONE);
                tv_common_line.setVisibility(GONE);
            }
        }

    }

    /**
     * setHotBtn and setLatestBtn mirror each other, swapping the text colours and backgrounds of
     * the two chips.
     */
    private void setHotBtn() {
        layout_comment_title_latest_tv.setTextColor(context.getResources()
                .getColor(R.color.gray999999));
        layout_comment_title_hot_tv.setTextColor(context.getResources()
                .getColor(R.color.cheng_white));
        layout_comment_title_latest_rl
                .setBackgroundResource(R.drawable.bg_commtwo10_cor15);
        layout_comment_title_hot_rl
                .setBackgroundResource(R.drawable.bg_comm10_cor15);
    }

    private void setLatestBtn() {
        layout_comment_title_latest_tv.setTextColor(context.getResources()
                .getColor(R.color.cheng_white));
        layout_comment_title_hot_tv.setTextColor(context.getResources()
                .getColor(R.color.gray999999));
        layout_comment_title_latest_rl
                .setBackgroundResource(R.drawable.bg_comm10_cor15);
        layout_comment_title_hot_rl
                .setBackgroundResource(R.drawable.bg_commtwo10_cor15);
    }

    /**
     * Reuses the fragment's existing bundle so that mode-specific keys survive, then overwrites
     * useIn, commentType, id and sortType with the current field values. AndroidX
     * Fragment.setArguments throws IllegalStateException once the fragment's state has been saved,
     * so the refresh paths that call this need to run while the host is active.
     */
    private void setArguments(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putInt("useIn", useIn);
        // USE_IN_LUNTI_VOICE and USE_IN_ZHIYI fall to default, so no commentType key is written
        // for them.
        switch (useIn) {
            case USE_IN_XUNSI:
                bundle.putInt("commentType", commentType_XunSi);
                break;
            case USE_IN_LUNTI:
                bundle.putInt("commentType", commentType_LunTi);
                break;
            case USE_IN_GUANDIAN:
                bundle.putInt("commentType", commentType_GuanDian);
                break;
            case USE_IN_XUEFU:
                bundle.putInt("commentType", commentType_YuanChuang);
                break;
            default:
                break;
        }
        bundle.putString("id", aid);
        bundle.putInt("sortType", sortType);
        fragment.setArguments(bundle);
    }

    /**
     * Expects FragmentZhiYi at index 0, as built in GUANDIAN mode. In any other mode the
     * instanceof check makes this a no-op.
     */
    public void refreshZhiyiInGuanDian() {
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof FragmentZhiYi) {
                FragmentZhiYi fragmentZhiYi = (FragmentZhiYi) fragment;
                setArguments(fragmentZhiYi);
                fragmentZhiYi.refresh();
            }
        }
    }

    /**
     * Reads index 1 without a size check, so at least two fragments must exist. Both USE_IN_LUNTI
     * and USE_IN_LUNTI_VOICE build two.
     */
    private void refreshGuandianInLunti1() {
        Fragment fragment = fragments.get(1);
        if (fragment instanceof FragmentGuandianInLunti) {
            FragmentGuandianInLunti fragmentGuandianInLunti = (FragmentGuandianInLunti) fragment;
            setArguments(fragmentGuandianInLunti);
            fragmentGuandianInLunti.refresh();
        }
    }

    /**
     * Reloads page 0 only when it is a FragmentComment (XUNSI and XUEFU modes), after pushing the
     * current sort into its arguments.
     */
    public void refreshCommentIndex0() {
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof FragmentComment) {
                FragmentComment fragmentComment = (FragmentComment) fragment;
                setArguments(fragmentComment);
                fragmentComment.refresh();
            }
        }
    }

    /**
     * Same lookup as refreshCommentIndex0, but it clears the list instead of reloading it.
     */
    public void refreshClearData() {
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof FragmentComment) {
                FragmentComment fragmentComment = (FragmentComment) fragment;
                setArguments(fragmentComment);
                fragmentComment.clearData();
            }
        }
    }

    /**
     * Clears FragmentZhiYi on page 0 without first rewriting its arguments.
     */
    public void clearGuanDianData() {
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof FragmentZhiYi) {
                FragmentZhiYi fragmentZhiYi = (FragmentZhiYi) fragment;
                fragmentZhiYi.clearData();
            }
        }
    }

    /**
     * Voice-mode page 0. Its bundle gets useIn, id and sortType, but no commentType.
     */
    private void refreshBianShouIndex0() {
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof FragmentBianShou) {
                FragmentBianShou fragmentBianShou = (FragmentBianShou) fragment;
                setArguments(fragmentBianShou);
                fragmentBianShou.refresh();
            }
        }
    }

    /**
     * GUANDIAN's comment page is at index 1, so this checks for more than one fragment before
     * reading it.
     */
    private void refreshCommentIndex1() {
        if (fragments.size() > 1) {
            Fragment fragment = fragments.get(1);
            if (fragment instanceof FragmentComment) {
                FragmentComment fragmentComment = (FragmentComment) fragment;
                setArguments(fragmentComment);
                fragmentComment.refresh();
            }
        }
    }

    /**
     * The cast is unconditional, so this is valid only in modes whose index 1 is
     * FragmentGuandianInLunti. Switching to All with the latest sort before setArguments makes the
     * reload use commentType 0 and sortType 0.
     */
    public void toGuanDianInLuntiAndRefresh() {
        layout_comment_vp.setCurrentItem(1);
        changeToAllLatest_Lunti();
        setArguments(fragments.get(1));
        ((FragmentGuandianInLunti) fragments.get(1)).refresh();
    }

    /**
     * Valid only in GUANDIAN mode; the cast fails if page 0 is not a FragmentZhiYi.
     */
    public void toZhiYiInGuanDianAndRefresh() {
        layout_comment_vp.setCurrentItem(0);
        changeToZhiYiLatest_GuanDian();
        setArguments(fragments.get(0));
        ((FragmentZhiYi) fragments.get(0)).refresh();
    }

    /**
     * Scans the whole list, so it is a harmless no-op in modes without a FragmentZhiYi.
     */
    public void closeVoiceInZhiyi() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentZhiYi) {
                FragmentZhiYi fragmentZhiYi = (FragmentZhiYi) fragment;
                fragmentZhiYi.closeVoice();
            }
        }
    }

    /**
     * Returns 0 before init, as well as when page 0 is showing.
     */
    public int getPageIndex() {
        if (null == layout_comment_vp) {
            return 0;
        }
        return layout_comment_vp.getCurrentItem();
    }

    /**
     * Goes through performClick, so the tab's full listener runs: state change, page switch,
     * reload and onBtnClick. Indexes other than 0 and 1 are ignored.
     */
    public void setGuanDianPageIndex(int index) {
        if (index == 0) {
            layout_comment_title_btn1.performClick();
        } else if (index == 1) {
            layout_comment_title_btn2.performClick();
        }
    }

    public boolean isAssociated() {
        return isAssociated;
    }

    /**
     * Only calls made after this see the new value. initView and addFragment have already read it
     * if init has run.
     */
    public void setAssociated(boolean isAssociated) {
        this.isAssociated = isAssociated;
    }

    public String getAid() {
        return aid;
    }

    /**
     * Fragments receive the new id only on their next setArguments, which happens through a
     * refresh method.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getUseIn() {
        return useIn;
    }

    /**
     * Changing the mode after init does not rebuild the listeners or pages. Later setStyleByType,
     * setArguments and onResume calls would use the new value with the old widgets.
     */
    public void setUseIn(int useIn) {
        this.useIn = useIn;
    }

    public String getThesistype() {
        return thesistype;
    }

    /**
     * Affects only the next btn2 click in USE_IN_LUNTI mode; the FragmentGuandianInLunti bundle
     * keeps the value it was given in addFragment.
     */
    public void setThesistype(String thesistype) {
        this.thesistype = thesistype;
    }

    /**
     * If the current page is a FragmentComment, it receives the new comment directly. Otherwise
     * the mode's comment tab is clicked, which switches to that page and reloads it. The LUNTI
     * modes fall through both branches.
     */
    public void commentSuccess(Map map) {
        Fragment fragment = fragments.get(layout_comment_vp.getCurrentItem());
        if (fragment instanceof FragmentComment) {
            FragmentComment fragmentComment = (FragmentComment) fragment;
            fragmentComment.commentSuccess(map);
        } else {
            if (useIn == USE_IN_XUNSI) {
                layout_comment_title_btn1.performClick();// 显示评论列表
            } else if (useIn == USE_IN_GUANDIAN) {
                layout_comment_title_btn2.performClick();// 显示评论列表
            } else if (useIn == USE_IN_XUEFU) {
                layout_comment_title_btn1.performClick();// 显示评论列表
            }
        }
    }

    /**
     * Forwards only to FragmentZanUsers pages, in list order.
     */
    public void onZanChanged(Map map) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentZanUsers) {
                FragmentZanUsers fragmentZanUsers = (FragmentZanUsers) fragment;
                fragmentZanUsers.onZanChanged(map);
            }
        }
    }

    /**
     * Forwards the same count to every FragmentComment and FragmentZhiYi page.
     */
    public void updateZanNum(String num) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentComment) {
                FragmentComment fragmentComment = (FragmentComment) fragment;
                fragmentComment.updateZanNum(num);
            } else if (fragment instanceof FragmentZhiYi) {
                FragmentZhiYi fragmentZhiYi = (FragmentZhiYi) fragment;
                fragmentZhiYi.updateZanNum(num);
            }
        }
    }

    /**
     * Notifies every host detail fragment that has been set; those left null are skipped.
     */
    public void setRefreshStatus() {
        if (null != fragmentDetailXunSiMultiple) {
            fragmentDetailXunSiMultiple.setRefStatus();
        }
        if (null != fragmentDetailXueFuType) {
            fragmentDetailXueFuType.setRefStatus();
        }
        if (null != fragmentDetailGuanDianOuterType) {
            fragmentDetailGuanDianOuterType.setRefStatus();
        }
    }

    public Map getArticalMap() {
        return this.articalMap;
    }

    /**
     * The map is stored before the listener is called, so the listener can read it back through
     * getArticalMap.
     */
    public void setArticalMap(Map map) {
        this.articalMap = map;
        if (null != this.onArticalSetListener) {
            this.onArticalSetListener.onSet(map);
        }
    }

    public OnArticalSetListener getOnArticalSetListener() {
        return onArticalSetListener;
    }

    public void setOnArticalSetListener(OnArticalSetListener onArticalSetListener) {
        this.onArticalSetListener = onArticalSetListener;
    }

    public OnOperResultListener getOnOperResultListener() {
        return onOperResultListener;
    }

    public void setOnOperResultListener(OnOperResultListener onOperResultListener) {
        this.onOperResultListener = onOperResultListener;
    }

    /**
     * Called synchronously from setArticalMap with the same map.
     */
    public interface OnArticalSetListener {
        public void onSet(Map map);
    }

    /**
     * Every page receives the result, whichever one started the request, so each fragment must
     * ignore request codes that are not its own.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Within this class only onBtnClick is invoked, from the GUANDIAN tab and chip listeners. The
     * other methods are left for code that obtains the listener through getOnOperResultListener.
     */
    public interface OnOperResultListener {
        public void onBtnClick(int commentType, int sortType, boolean isBtn);

        public void onCommentClick(Map map);

        public void onCommentDel(Map map, int position);

        public void onZhiyiClick(Object view);
    }


}
