/*
 * Sets the layout for an application screen and gives its header a title and a right-side button
 * through the base activity's setContentView and setTitleParams hooks.
 */
package com.valbevio.bjss.view.buluo;

import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;

public class ActivityApplyJoinBuluo extends BaseActivity {

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_join_buluo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("申请加入部落", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
