/*
 * Presents the tribe management menu. Five entries in the layout are registered for clicks in
 * bindListener and routed by view id in onClick. The create, edit and member entries open their
 * own screens through startActivity.
 */
package com.valbevio.bjss.view.buluo;

import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;

public class ActivityBuluoManage extends BaseActivity {
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buluo_manage);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("管理", null, null);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(findViewById(R.id.activity_buluo_manage_add), true);
        setClickListener(findViewById(R.id.activity_buluo_manage_man), true);
        setClickListener(findViewById(R.id.activity_buluo_manage_edit), true);
        setClickListener(findViewById(R.id.activity_buluo_manage_menber), true);
        setClickListener(findViewById(R.id.activity_buluo_manage_create), true);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the switch picks the action by view id. Ids that are
        // not listed do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_buluo_manage_add:
                add();
                break;
            case R.id.activity_buluo_manage_create:
                createBl();
                break;
            case R.id.activity_buluo_manage_edit:
                edit();
                break;
            case R.id.activity_buluo_manage_man:
                manage();
                break;
            case R.id.activity_buluo_manage_menber:
                member();
                break;
        }
    }

    private void createBl() {
        // The create, member and edit screens are each opened with the same false argument.
        startActivity(ActivityBuluoCreate.class, false);
    }

    private void member() {
        startActivity(ActivityBuluoMember.class, false);
    }

    private void edit() {
        startActivity(ActivityBuluoEdit.class, false);
    }

    private void add() {
    }

    private void manage() {
    }
}
