/*
 * Builds a release panel with up to six entries, lettered a to f, each made of a clickable row, an
 * arrow text, a launch button, a collapsible description and a second text view. setLevelView uses
 * the integer "myLevel" argument to decide which rows show, while two boolean arguments enable or
 * disable buttons e and f. onClick handles both kinds of click: a row click expands or collapses
 * that row's description, and a button click opens a creation screen. The first button is the
 * exception: at level 0 it posts to the server and only opens ActivityReleaseXunSi when the
 * reply's pushStatus is true. initView fills every view field, so it must run before bindListener,
 * initData and any click.
 */
package com.valbevio.bjss.view.wode;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The letter suffix ties the fields together by index, so rl_release_c, tv_release_img_c,
 * bt_release_c, tv_release_bot_c and v_release_bot_c all belong to the third entry.
 */
public class LevelFabuFragment extends BaseFragment {

    /**
     * Clicking one of these rows toggles the description of the same letter.
     */
    private RelativeLayout rl_release_a, rl_release_b, rl_release_c, rl_release_d, rl_release_e, rl_release_f;
    /**
     * The arrow state lives in each view's right-hand compound drawable: ic_level_top when the
     * description is expanded and ic_level_bot when it is collapsed.
     */
    private TextView tv_release_img_a, tv_release_img_b, tv_release_img_c, tv_release_img_d, tv_release_img_e, tv_release_img_f;
    /**
     * Each button opens a different screen; the enabled state and colours of e and f come from the
     * arguments read in initData.
     */
    private BaseTextView bt_release_a, bt_release_b, bt_release_c, bt_release_d, bt_release_e, bt_release_f;
    /**
     * Expanded or collapsed by onClick, and collapsed again by every level branch in setLevelView.
     */
    private TextView tv_release_bot_a, tv_release_bot_b, tv_release_bot_c, tv_release_bot_d, tv_release_bot_e, tv_release_bot_f;
    /**
     * Shown or hidden alongside its row by setLevelView; nothing in onClick touches these views.
     */
    private TextView v_release_bot_a, v_release_bot_b, v_release_bot_c, v_release_bot_d, v_release_bot_e, v_release_bot_f;
    /**
     * Defaults to 0 until the arguments are read; a value of 0 makes button a check with the
     * server before opening its screen.
     */
    private int myLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is assigned before delegating to the superclass, and every findViewById in
        // initView reads from it; inflating with a null parent means the root's layout parameters
        // are not resolved against the container.
        mView = inflater.inflate(R.layout.fragment_level_fabu, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each lookup depends on the id existing in fragment_level_fabu; a missing id leaves the
        // field null and the first later use throws.
        rl_release_a = mView.findViewById(R.id.rl_release_a);
        rl_release_b = mView.findViewById(R.id.rl_release_b);
        rl_release_c = mView.findViewById(R.id.rl_release_c);
        rl_release_d = mView.findViewById(R.id.rl_release_d);
        rl_release_e = mView.findViewById(R.id.rl_release_e);
        rl_release_f = mView.findViewById(R.id.rl_release_f);
        tv_release_img_a = mView.findViewById(R.id.tv_release_img_a);
        tv_release_img_b = mView.findViewById(R.id.tv_release_img_b);
        tv_release_img_c = mView.findViewById(R.id.tv_release_img_c);
        tv_release_img_d = mView.findViewById(R.id.tv_release_img_d);
        tv_release_img_e = mView.findViewById(R.id.tv_release_img_e);
        tv_release_img_f = mView.findViewById(R.id.tv_release_img_f);
        bt_release_a = mView.findViewById(R.id.bt_release_a);
        bt_release_b = mView.findViewById(R.id.bt_release_b);
        bt_release_c = mView.findViewById(R.id.bt_release_c);
        bt_release_d = mView.findViewById(R.id.bt_release_d);
        bt_release_e = mView.findViewById(R.id.bt_release_e);
        bt_release_f = mView.findViewById(R.id.bt_release_f);
        tv_release_bot_a = mView.findViewById(R.id.tv_release_bot_a);
        tv_release_bot_b = mView.findViewById(R.id.tv_release_bot_b);
        tv_release_bot_c = mView.findViewById(R.id.tv_release_bot_c);
        tv_release_bot_d = mView.findViewById(R.id.tv_release_bot_d);
        tv_release_bot_e = mView.findViewById(R.id.tv_release_bot_e);
        tv_release_bot_f = mView.findViewById(R.id.tv_release_bot_f);
        v_release_bot_a = mView.findViewById(R.id.v_release_bot_a);
        v_release_bot_b = mView.findViewById(R.id.v_release_bot_b);
        v_release_bot_c = mView.findViewById(R.id.v_release_bot_c);
        v_release_bot_d = mView.findViewById(R.id.v_release_bot_d);
        v_release_bot_e = mView.findViewById(R.id.v_release_bot_e);
        v_release_bot_f = mView.findViewById(R.id.v_release_bot_f);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Only the rows and buttons get listeners, so taps on the arrow, description and divider
        // views never reach onClick.
        setClickListener(rl_release_a, true);
        setClickListener(rl_release_b, true);
        setClickListener(rl_release_c, true);
        setClickListener(rl_release_d, true);
        setClickListener(rl_release_e, true);
        setClickListener(rl_release_f, true);
        setClickListener(bt_release_a, true);
        setClickListener(bt_release_b, true);
        setClickListener(bt_release_c, true);
        setClickListener(bt_release_d, true);
        setClickListener(bt_release_e, true);
        setClickListener(bt_release_f, true);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, and then this method's own dispatch follows.
        super.onClick(v);
        // Both arrow drawables are loaded again on every click, whichever view was tapped, and are
        // then attached to the tapped row.
        Drawable top_img = getResources().getDrawable(R.mipmap.ic_level_top);
        top_img.setBounds(0, 0, top_img.getMinimumWidth(), top_img.getMinimumHeight());
        Drawable bot_img = getResources().getDrawable(R.mipmap.ic_level_bot);
        top_img.setBounds(0, 0, bot_img.getMinimumWidth(), bot_img.getMinimumHeight());
        // Row ids toggle a description; button ids launch a screen or, for button a, may first
        // make a network call.
        int id = v.getId();
        switch (id) {
            case R.id.rl_release_a://巡思
                // The visibility is read once and both ifs test that saved value, so a GONE
                // description becomes VISIBLE with the up arrow and does not flip straight back;
                // an INVISIBLE description matches neither branch and stays as it is.
                int v_visibility = tv_release_bot_a.getVisibility();
                if (v_visibility == View.GONE) {
                    tv_release_bot_a.setVisibility(View.VISIBLE);
                    tv_release_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, top_img, null);
                }
                if (v_visibility == View.VISIBLE) {
                    tv_release_bot_a.setVisibility(View.GONE);
                    tv_release_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
                }
                break;
            case R.id.bt_release_a://巡思
                // Only level 0 goes through getXunsiStatus; every other level opens the screen at
                // once.
                if (this.myLevel == 0) {
                    getXunsiStatus();
                } else {
                    stateXunsi();
                }
                break;
            case R.id.rl_release_b://论题
                // Same toggle as row a, applied to entry b.
                int v_visibility2 = tv_release_bot_b.getVisibility();
                if (v_visibility2 == View.GONE) {
                    tv_release_bot_b.setVisibility(View.VISIBLE);
                    tv_release_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, top_img, null);
                }
                if (v_visibility2 == View.VISIBLE) {
                    tv_release_bot_b.setVisibility(View.GONE);
                    tv_release_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
                }
                break;
            case R.id.bt_release_b://论题
                // Uses getActivity() here, while cases c, d and e pass the inherited activity
                // field instead.
                ActivityReleaseLunTi.show(this.getActivity(), 0);
                break;
            case R.id.rl_release_c:
                // Same toggle as row a, applied to entry c.
                int v_visibility3 = tv_release_bot_c.getVisibility();
                if (v_visibility3 == View.GONE) {
                    tv_release_bot_c.setVisibility(View.VISIBLE);
                    tv_release_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, top_img, null);
                }
                if (v_visibility3 == View.VISIBLE) {
                    tv_release_bot_c.setVisibility(View.GONE);
                    tv_release_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
                }
                break;
            case R.id.bt_release_c:
                // The second argument is 5 here, whereas the button b and d launches pass 0.
                ActivityReleaseXueFu.show(activity, 5);
                break;
            case R.id.rl_release_d:
                // Same toggle as row a, applied to entry d.
                int v_visibility4 = tv_release_bot_d.getVisibility();
                if (v_visibility4 == View.GONE) {
                    tv_release_bot_d.setVisibility(View.VISIBLE);
                    tv_release_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, top_img, null);
                }
                if (v_visibility4 == View.VISIBLE) {
                    tv_release_bot_d.setVisibility(View.GONE);
                    tv_release_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
                }
                break;
            case R.id.bt_release_d:
                ActivityCreateSy_Czj.showShuYing(activity, 0);
                break;
            case R.id.rl_release_e:
                // Same toggle as row a, applied to entry e.
                int v_visibility5 = tv_release_bot_e.getVisibility();
                if (v_visibility5 == View.GONE) {
                    tv_release_bot_e.setVisibility(View.VISIBLE);
                    tv_release_img_e.setCompoundDrawablesWithIntrinsicBounds(null, null, top_img, null);
                }
                if (v_visibility5 == View.VISIBLE) {
                    tv_release_bot_e.setVisibility(View.GONE);
                    tv_release_img_e.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
                }
                break;
            case R.id.bt_release_e:
                // Opens the Czj screen with an empty raw ArrayList and mode 1; this click only
                // arrives while bt_release_e is enabled by createCreativeStatus.
                ActivityCreateSy_Czj.showCzj(activity, new ArrayList(), 1);
                break;
            case R.id.rl_release_f://部落
                // Same toggle as row a, applied to entry f.
                int v_visibility6 = tv_release_bot_f.getVisibility();
                if (v_visibility6 == View.GONE) {
                    tv_release_bot_f.setVisibility(View.VISIBLE);
                    tv_release_img_f.setCompoundDrawablesWithIntrinsicBounds(null, null, top_img, null);
                }
                if (v_visibility6 == View.VISIBLE) {
                    tv_release_bot_f.setVisibility(View.GONE);
                    tv_release_img_f.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
                }
                break;

            case R.id.bt_release_f://部落
                // Passes an empty string and two zeros; reachable only when createGroupStatus
                // enabled bt_release_f.
                ActivityBuluoCreate.show(this.getActivity(), "", 0, 0);
                break;

        }
    }

    /**
     * Asks the server whether the user may publish, then either opens the screen through
     * stateXunsi or shows the server's refusal message. Everything happens in the callback, so the
     * click returns before any answer arrives.
     */
    private void getXunsiStatus() {
        // The map from getUserId is sent as the request parameters.
        Map maps = askServer.getUserId();
        // The endpoint is built as AskServer.url_pro followed by /artcenter/getNewRegUserPushPic;
        // the OnResult instance receives success, fail and complete.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getNewRegUserPushPic", maps, null, new AskServer.OnResult() {
            @Override
            public void success(Object a) {
                ApiResultEntity result = (ApiResultEntity) a;
                // When the status is not AskServer.OK, nothing happens: no toast and no
                // navigation.
                if(result.getStatus()==AskServer.OK){
                    // The data payload is converted to a Map so that its keys can be read by name.
                    Map dataMap = objToMap(result.getData());
                    // The pushStatus value is cast directly to boolean, so the reply must carry
                    // that key with a Boolean value.
                    boolean hasStatus = (boolean)dataMap.get("pushStatus");
                    if(hasStatus){
                        stateXunsi();
                    }else {
                        // notPushMsg is passed to the toast unchanged, whatever its type.
                        Object notPushMsg = dataMap.get("notPushMsg");
                        ToastUtil.showToast(notPushMsg);
                    }
                }

            }

            @Override
            public void fail(Call call, IOException e, Response r) {
                // Network and HTTP failures go to the shared onFailer handler and do not show this
                // screen's message.
                onFailer(call, e, r);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * This is the single place that opens ActivityReleaseXunSi, reached directly for nonzero
     * levels and after a positive server check at level 0.
     */
    private void stateXunsi(){
        //巡思
        ActivityReleaseXunSi.show(this.getActivity(), 0);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // The null check lets this run without arguments, and myLevel then keeps its default of 0.
        if (getArguments() != null) {
            this.myLevel = getArguments().getInt("myLevel");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the arguments again with no null check, so initData needs arguments to be set.
        // Bundle.getInt returns 0 for a missing key, which gives the level 0 layout.
        this.myLevel = getArguments().getInt("myLevel");
        // Bundle.getBoolean returns false for missing keys, so without these extras both buttons e
        // and f start disabled and grey.
        boolean createCreativeStatus = getArguments().getBoolean("createCreativeStatus");
        boolean createGroupStatus = getArguments().getBoolean("createGroupStatus");
        // The enabled style uses the bg_chengline_cor60 background and the cheng text colour; the
        // disabled style uses the light grey outline and gray888888 text. Enabled state and look
        // are always set together.
        if (createCreativeStatus) {
            bt_release_e.setEnabled(true);
            bt_release_e.setBackgroundResource(R.drawable.bg_chengline_cor60);
            bt_release_e.setTextColor(getResources().getColor(R.color.cheng));
        } else {
            bt_release_e.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            bt_release_e.setEnabled(false);
            bt_release_e.setTextColor(getResources().getColor(R.color.gray888888));
        }
        // Same enable-and-style choice for button f, driven by createGroupStatus.
        if (createGroupStatus) {
            bt_release_f.setEnabled(true);
            bt_release_f.setBackgroundResource(R.drawable.bg_chengline_cor60);
            bt_release_f.setTextColor(getResources().getColor(R.color.cheng));
        } else {
            bt_release_f.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            bt_release_f.setEnabled(false);
            bt_release_f.setTextColor(getResources().getColor(R.color.gray888888));
        }
        // Runs after the button styling; it changes only visibility and arrows, so the styles set
        // above stay in place.
        setLevelView(this.myLevel);
    }

    /**
     * Each branch from 0 to 5 sets the visibility of every row, description and second text view,
     * so the result does not depend on earlier clicks. Any other level matches no branch and
     * leaves the layout's own visibility. For example, level 2 shows rows a to d and hides e and
     * f.
     */
    private void setLevelView(int level) {
        Drawable top_img = getResources().getDrawable(R.mipmap.ic_level_top);
        top_img.setBounds(0, 0, top_img.getMinimumWidth(), top_img.getMinimumHeight());
        Drawable bot_img = getResources().getDrawable(R.mipmap.ic_level_bot);
        top_img.setBounds(0, 0, bot_img.getMinimumWidth(), bot_img.getMinimumHeight());
        // Level 0 shows only entry a, whose button goes through the server check in onClick.
        if (level == 0) {
            rl_release_a.setVisibility(View.VISIBLE);
            rl_release_b.setVisibility(View.GONE);
            rl_release_c.setVisibility(View.GONE);
            rl_release_d.setVisibility(View.GONE);
            rl_release_e.setVisibility(View.GONE);
            rl_release_f.setVisibility(View.GONE);
            // Every branch collapses all six descriptions, so the arrows set below start in the
            // collapsed state.
            tv_release_bot_a.setVisibility(View.GONE);
            tv_release_bot_b.setVisibility(View.GONE);
            tv_release_bot_c.setVisibility(View.GONE);
            tv_release_bot_d.setVisibility(View.GONE);
            tv_release_bot_e.setVisibility(View.GONE);
            tv_release_bot_f.setVisibility(View.GONE);

            v_release_bot_a.setVisibility(View.VISIBLE);
            v_release_bot_b.setVisibility(View.GONE);
            v_release_bot_c.setVisibility(View.GONE);
            v_release_bot_d.setVisibility(View.GONE);
            v_release_bot_e.setVisibility(View.GONE);
            v_release_bot_f.setVisibility(View.GONE);
        }
        // Level 1 adds entry b. Its arrows are not set here, so they keep whatever drawable the
        // layout gives them.
        if (level == 1) {
            rl_release_a.setVisibility(View.VISIBLE);
            rl_release_b.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.GONE);
            rl_release_d.setVisibility(View.GONE);
            rl_release_e.setVisibility(View.GONE);
            rl_release_f.setVisibility(View.GONE);
            tv_release_bot_a.setVisibility(View.GONE);
            tv_release_bot_b.setVisibility(View.GONE);
            tv_release_bot_c.setVisibility(View.GONE);
            tv_release_bot_d.setVisibility(View.GONE);
            tv_release_bot_e.setVisibility(View.GONE);
            tv_release_bot_f.setVisibility(View.GONE);

            v_release_bot_a.setVisibility(View.VISIBLE);
            v_release_bot_b.setVisibility(View.VISIBLE);
            v_release_bot_c.setVisibility(View.GONE);
            v_release_bot_d.setVisibility(View.GONE);
            v_release_bot_e.setVisibility(View.GONE);
            v_release_bot_f.setVisibility(View.GONE);
        }
        // Level 2 shows entries a to d, but only a and b get the collapsed arrow from this branch.
        if (level == 2) {
            rl_release_a.setVisibility(View.VISIBLE);
            rl_release_b.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_e.setVisibility(View.GONE);
            rl_release_f.setVisibility(View.GONE);
            tv_release_bot_a.setVisibility(View.GONE);
            tv_release_bot_b.setVisibility(View.GONE);
            tv_release_bot_c.setVisibility(View.GONE);
            tv_release_bot_d.setVisibility(View.GONE);
            tv_release_bot_e.setVisibility(View.GONE);
            tv_release_bot_f.setVisibility(View.GONE);

            v_release_bot_a.setVisibility(View.VISIBLE);
            v_release_bot_b.setVisibility(View.VISIBLE);
            v_release_bot_c.setVisibility(View.VISIBLE);
            v_release_bot_d.setVisibility(View.VISIBLE);
            v_release_bot_e.setVisibility(View.GONE);
            v_release_bot_f.setVisibility(View.GONE);
            // These arrows match the collapsed descriptions set just above; a later row click
            // switches them to the up arrow.
            tv_release_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
        }
        // Level 3 shows entries a to e, and arrows a to d are set to collapsed.
        if (level == 3) {
            rl_release_a.setVisibility(View.VISIBLE);
            rl_release_b.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.GONE);
            tv_release_bot_a.setVisibility(View.GONE);
            tv_release_bot_b.setVisibility(View.GONE);
            tv_release_bot_c.setVisibility(View.GONE);
            tv_release_bot_d.setVisibility(View.GONE);
            tv_release_bot_e.setVisibility(View.GONE);
            tv_release_bot_f.setVisibility(View.GONE);

            v_release_bot_a.setVisibility(View.VISIBLE);
            v_release_bot_b.setVisibility(View.VISIBLE);
            v_release_bot_c.setVisibility(View.VISIBLE);
            v_release_bot_d.setVisibility(View.VISIBLE);
            v_release_bot_e.setVisibility(View.VISIBLE);
            v_release_bot_f.setVisibility(View.GONE);
            tv_release_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
        }
        // Level 4 has the same row visibility as level 3 and also sets the arrow for entry e.
        if (level == 4) {
            rl_release_a.setVisibility(View.VISIBLE);
            rl_release_b.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.GONE);
            tv_release_bot_a.setVisibility(View.GONE);
            tv_release_bot_b.setVisibility(View.GONE);
            tv_release_bot_c.setVisibility(View.GONE);
            tv_release_bot_d.setVisibility(View.GONE);
            tv_release_bot_e.setVisibility(View.GONE);
            tv_release_bot_f.setVisibility(View.GONE);

            v_release_bot_a.setVisibility(View.VISIBLE);
            v_release_bot_b.setVisibility(View.VISIBLE);
            v_release_bot_c.setVisibility(View.VISIBLE);
            v_release_bot_d.setVisibility(View.VISIBLE);
            v_release_bot_e.setVisibility(View.VISIBLE);
            v_release_bot_f.setVisibility(View.GONE);
            tv_release_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_e.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
        }
        // Level 5 shows the same rows as levels 3 and 4 and sets the collapsed arrow on all six,
        // including f, while row f stays GONE in every branch of this method.
        if (level == 5) {
            rl_release_a.setVisibility(View.VISIBLE);
            rl_release_b.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.GONE);
            tv_release_bot_a.setVisibility(View.GONE);
            tv_release_bot_b.setVisibility(View.GONE);
            tv_release_bot_c.setVisibility(View.GONE);
            tv_release_bot_d.setVisibility(View.GONE);
            tv_release_bot_e.setVisibility(View.GONE);
            tv_release_bot_f.setVisibility(View.GONE);

            v_release_bot_a.setVisibility(View.VISIBLE);
            v_release_bot_b.setVisibility(View.VISIBLE);
            v_release_bot_c.setVisibility(View.VISIBLE);
            v_release_bot_d.setVisibility(View.VISIBLE);
            v_release_bot_e.setVisibility(View.VISIBLE);
            v_release_bot_f.setVisibility(View.GONE);
            tv_release_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_e.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
            tv_release_img_f.setCompoundDrawablesWithIntrinsicBounds(null, null, bot_img, null);
        }
    }

}
