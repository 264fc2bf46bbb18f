/*
 * Hosts FragmentBeiGuanzhuUser for the user id from the intent and drives its remove mode from the
 * header's right button. initData passes userId to the fragment as an argument, shows the right
 * button only when the list is the viewer's own, and commits the fragment into its container. Each
 * button click alternates isRemove, calls the fragment's remove with 1 or 2 and swaps the label.
 * setRightStatus lets outside code put the button back in its starting state.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.util.OperateFragments;

public class ActivityBeiGuanZhu extends BaseActivity {
    private FragmentBeiGuanzhuUser fragmentBeiGuanzhuUser;
    private TextView ui_header_titleBar_righttv;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wode_beiguanzhu);
    }

    private RelativeLayout ui_header_titleBar_rightrl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("\u88ab\u5173\u6ce8", "\u79fb\u9664\u7c89\u4e1d", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers clicks before initData has created the fragment.
                if (fragmentBeiGuanzhuUser != null) {
                    // The first click calls remove(1) and changes the label. The next click calls
                    // remove(2) and restores the starting label, and so on alternately.
                    if (isRemove) {
                        fragmentBeiGuanzhuUser.remove(1, ActivityBeiGuanZhu.this);
                        isRemove = false;
                        ui_header_titleBar_righttv.setText("\u5b8c\u6210");
                    } else {
                        fragmentBeiGuanzhuUser.remove(2, ActivityBeiGuanZhu.this);
                        ui_header_titleBar_righttv.setText("\u79fb\u9664\u7c89\u4e1d");
                        isRemove = true;
                    }
                }
            }
        });
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.textblack));
    }

    /**
     * Starts true, so the first click takes the remove(1) branch.
     */
    private boolean isRemove = true;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
    /**
     * Resets the label and state to match the remove(2) branch without calling the fragment, so
     * the next click calls remove(1) again.
     */
    public void setRightStatus(){
        ui_header_titleBar_righttv.setText("\u79fb\u9664\u7c89\u4e1d");
        isRemove=true;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        // Prefixing "" turns a missing extra into the text "null", so the equals check below
        // cannot throw and the right button stays hidden.
        String userId = "" + getIntent().getStringExtra("userId");
        bundle.putString("userId", userId);
        // Only the viewer's own list shows the remove button.
        ui_header_titleBar_rightrl.setVisibility(userId.equals(spUtil.getUserId()) ? View.VISIBLE : View.GONE);
        fragmentBeiGuanzhuUser=new FragmentBeiGuanzhuUser();
        fragmentBeiGuanzhuUser.setArguments(bundle);
        OperateFragments operateFragments=new OperateFragments(this);
        // The fragment is placed in the container under a fixed tag; the change takes effect once
        // commit runs.
        operateFragments.replace(R.id.activity_wode_beiguanzhu_container,fragmentBeiGuanzhuUser,"ActivityBeiGuanZhu");
        operateFragments.commit();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }
}
