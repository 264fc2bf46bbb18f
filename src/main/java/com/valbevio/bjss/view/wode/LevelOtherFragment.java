/*
 * Shows seven collapsible level rows and two action buttons, one opening a certification chooser
 * and one opening match sign-up. A tap on a row flips its detail text between shown and hidden and
 * swaps the arrow icon beside it. The state of both buttons comes from fragment arguments read in
 * initData, and the sign-up button reads "gameThesisId" from the same arguments when tapped. All
 * views are looked up from mView in initView, so mView must be inflated first, and every handler
 * depends on those lookups having run.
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
import com.valbevio.bjss.view.match.ActivityMatchSign;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengChoose;
import com.valbevio.bjss.widget.BaseTextView;

/**
 * 描述:其他等级
 */
public class LevelOtherFragment extends BaseFragment {


    /**
     * Row containers that receive the taps; each pairs by letter with one detail text and one icon
     * text below.
     */
    private RelativeLayout rl_level_a;
    private RelativeLayout rl_level_b;
    private RelativeLayout rl_level_c;
    private RelativeLayout rl_level_d;
    private RelativeLayout rl_level_e;
    private RelativeLayout rl_level_f;
    private RelativeLayout rl_level_g;
    /**
     * Detail texts, one per row, switched between GONE and VISIBLE; the initial visibility in the
     * layout decides whether the first tap opens or closes a row.
     */
    private TextView tv_levelbot_a;
    private TextView tv_levelbot_b;
    private TextView tv_levelbot_c;
    private TextView tv_levelbot_d;
    private TextView tv_levelbot_e;
    private TextView tv_levelbot_f;
    private TextView tv_levelbot_g;
    /**
     * Texts whose right-hand compound drawable serves as the open or closed arrow for the row with
     * the same letter.
     */
    private TextView tv_jf_img_a;
    private TextView tv_jf_img_b;
    private TextView tv_jf_img_c;
    private TextView tv_jf_img_d;
    private TextView tv_jf_img_e;
    private TextView tv_jf_img_f;
    private TextView tv_jf_img_g;
    /**
     * bt_rz leads to certification and bt_cj to sign-up; initData decides whether each one is
     * enabled and how it looks.
     */
    private BaseTextView bt_rz;
    private BaseTextView bt_cj;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflated layout in the shared mView field that initView searches, so this
        // assignment has to come before any lookup.
        mView = inflater.inflate(R.layout.fragment_level_other, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bt_rz = mView.findViewById(R.id.bt_rz);
        bt_cj = mView.findViewById(R.id.bt_cj);
        rl_level_a = mView.findViewById(R.id.rl_level_a);
        rl_level_b = mView.findViewById(R.id.rl_level_b);
        rl_level_c = mView.findViewById(R.id.rl_level_c);
        rl_level_d = mView.findViewById(R.id.rl_level_d);
        rl_level_e = mView.findViewById(R.id.rl_level_e);
        rl_level_f = mView.findViewById(R.id.rl_level_f);
        rl_level_g = mView.findViewById(R.id.rl_level_g);
        tv_levelbot_a = mView.findViewById(R.id.tv_levelbot_a);
        tv_levelbot_b = mView.findViewById(R.id.tv_levelbot_b);
        tv_levelbot_c = mView.findViewById(R.id.tv_levelbot_c);
        tv_levelbot_d = mView.findViewById(R.id.tv_levelbot_d);
        tv_levelbot_e = mView.findViewById(R.id.tv_levelbot_e);
        tv_levelbot_f = mView.findViewById(R.id.tv_levelbot_f);
        tv_levelbot_g = mView.findViewById(R.id.tv_levelbot_g);
        tv_jf_img_a = mView.findViewById(R.id.tv_jf_img_a);
        tv_jf_img_b = mView.findViewById(R.id.tv_jf_img_b);
        tv_jf_img_c = mView.findViewById(R.id.tv_jf_img_c);
        tv_jf_img_d = mView.findViewById(R.id.tv_jf_img_d);
        tv_jf_img_e = mView.findViewById(R.id.tv_jf_img_e);
        tv_jf_img_f = mView.findViewById(R.id.tv_jf_img_f);
        tv_jf_img_g = mView.findViewById(R.id.tv_jf_img_g);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Arguments may be absent, so the read is guarded; the value read is only held in a local.
        if (getArguments() != null) {
            String type = getArguments().getString("type");
        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Registers the seven rows and both buttons; onClick below tells them apart by view id.
        setClickListener(rl_level_a, true);
        setClickListener(rl_level_b, true);
        setClickListener(rl_level_c, true);
        setClickListener(rl_level_d, true);
        setClickListener(rl_level_e, true);
        setClickListener(rl_level_f, true);
        setClickListener(rl_level_g, true);
        setClickListener(bt_rz, true);
        setClickListener(bt_cj, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both arrow drawables are loaded on every tap, including button taps that never use them.
        Drawable drawable_top = getResources().getDrawable(R.mipmap.ic_level_top);
        drawable_top.setBounds(0, 0, drawable_top.getMinimumWidth(), drawable_top.getMinimumHeight());
        Drawable drawable_bot = getResources().getDrawable(R.mipmap.ic_level_bot);
        drawable_top.setBounds(0, 0, drawable_bot.getMinimumWidth(), drawable_bot.getMinimumHeight());
        switch (v.getId()) {
            case R.id.bt_rz://认证
                // Only reachable while initData has left bt_rz enabled, that is, when
                // "userRegStatus" was true.
                startActivity(ActivityRenZhengChoose.class, false);
                break;
            case R.id.bt_cj://前往参加
                // Reads "gameThesisId" from the arguments at tap time, so a missing key passes
                // null to the sign-up screen.
                ActivityMatchSign.show(getActivity(),getArguments().getString("gameThesisId"));
                break;
            case R.id.rl_level_a:
                // The visibility is read once before either check, so after the first branch sets
                // VISIBLE the second check still sees GONE and does not undo it. Example: GONE,
                // then a tap gives VISIBLE with the top arrow, and a second tap gives GONE with
                // the bottom arrow. An INVISIBLE value matches neither branch, and the tap then
                // does nothing.
                int  a_info = tv_levelbot_a.getVisibility();
                if (a_info == View.GONE) {
                    tv_levelbot_a.setVisibility(View.VISIBLE);
                    tv_jf_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (a_info == View.VISIBLE) {
                    tv_levelbot_a.setVisibility(View.GONE);
                    tv_jf_img_a.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
            case R.id.rl_level_b:
                // Rows b through g repeat row a's toggle with their own detail and icon views, so
                // a change to one row's behaviour has to be copied to the other six.
                int  b_info = tv_levelbot_b.getVisibility();
                if (b_info == View.GONE) {
                    tv_levelbot_b.setVisibility(View.VISIBLE);
                    tv_jf_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (b_info == View.VISIBLE) {
                    tv_levelbot_b.setVisibility(View.GONE);
                    tv_jf_img_b.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
            case R.id.rl_level_c:
                int  c_info = tv_levelbot_c.getVisibility();
                if (c_info == View.GONE) {
                    tv_levelbot_c.setVisibility(View.VISIBLE);
                    tv_jf_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (c_info == View.VISIBLE) {
                    tv_levelbot_c.setVisibility(View.GONE);
                    tv_jf_img_c.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
            case R.id.rl_level_d:
                int  d_info = tv_levelbot_d.getVisibility();
                if (d_info == View.GONE) {
                    tv_levelbot_d.setVisibility(View.VISIBLE);
                    tv_jf_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (d_info == View.VISIBLE) {
                    tv_levelbot_d.setVisibility(View.GONE);
                    tv_jf_img_d.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
            case R.id.rl_level_e:
                int  e_info = tv_levelbot_e.getVisibility();
                if (e_info == View.GONE) {
                    tv_levelbot_e.setVisibility(View.VISIBLE);
                    tv_jf_img_e.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (e_info == View.VISIBLE) {
                    tv_levelbot_e.setVisibility(View.GONE);
                    tv_jf_img_e.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
            case R.id.rl_level_f:
                int  f_info = tv_levelbot_f.getVisibility();
                if (f_info == View.GONE) {
                    tv_levelbot_f.setVisibility(View.VISIBLE);
                    tv_jf_img_f.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (f_info == View.VISIBLE) {
                    tv_levelbot_f.setVisibility(View.GONE);
                    tv_jf_img_f.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
            case R.id.rl_level_g:
                int  g_info = tv_levelbot_g.getVisibility();
                if (g_info == View.GONE) {
                    tv_levelbot_g.setVisibility(View.VISIBLE);
                    tv_jf_img_g.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_top, null);
                }
                if (g_info == View.VISIBLE) {
                    tv_levelbot_g.setVisibility(View.GONE);
                    tv_jf_img_g.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_bot, null);
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //认证权限
        boolean userRegStatus = getArguments().getBoolean("userRegStatus");
        // Bundle.getInt returns 0 when the key is missing, so an absent "gameStartStatus" lands in
        // the not-started branch below.
        int    gameStartStatus = getArguments().getInt("gameStartStatus");
        // A true "userRegStatus" gives the enabled orange outline; a missing key reads as false
        // and gives the gray, disabled style.
        if (userRegStatus) {
            bt_rz.setEnabled(true);
            bt_rz.setBackgroundResource(R.drawable.bg_chengline_cor60);
            bt_rz.setTextColor(getResources().getColor(R.color.cheng));
        } else {
            bt_rz.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            bt_rz.setEnabled(false);
            bt_rz.setTextColor(getResources().getColor(R.color.gray888888));
        }
        //参加权限
            if (gameStartStatus==1) {
                // Status 1 enables sign-up with the orange style and keeps the label from the
                // layout.
                bt_cj.setEnabled(true);
                bt_cj.setBackgroundResource(R.drawable.bg_chengline_cor60);
                bt_cj.setTextColor(getResources().getColor(R.color.cheng));
            }
            if (gameStartStatus == 0) {
                // Status 0, which is also what a missing key yields, disables the button and
                // replaces its label with the not-started text.
                bt_cj.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                bt_cj.setEnabled(false);
                bt_cj.setTextColor(getResources().getColor(R.color.gray888888));
                bt_cj.setText("未开赛");
            }
        // Status 2 defers to "loginUserRegStatus": true enables sign-up, while false disables it
        // and shows the not-registered label. Any value other than 0, 1 or 2 leaves bt_cj exactly
        // as the layout defined it.
        if (gameStartStatus==2) {
           boolean loginUserRegStatus = getArguments().getBoolean("loginUserRegStatus");
           if (loginUserRegStatus) {
               bt_cj.setEnabled(true);
               bt_cj.setBackgroundResource(R.drawable.bg_chengline_cor60);
               bt_cj.setTextColor(getResources().getColor(R.color.cheng));
           }else {
               bt_cj.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
               bt_cj.setEnabled(false);
               bt_cj.setTextColor(getResources().getColor(R.color.gray888888));
               bt_cj.setText("未报名");
           }
        }
    }
}
