/*
 * Displays the tequan layout with an empty title and sets up no views, listeners or data of its
 * own.
 */
package com.valbevio.bjss.view.renzheng;

import android.os.Bundle;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;

public class ActivityRenZhengTequan extends BaseActivity {

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renzheng_tequan);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
