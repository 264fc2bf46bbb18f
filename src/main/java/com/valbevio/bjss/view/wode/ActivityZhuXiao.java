/*
 * First step of account cancellation: collects free text and hands it to ActivityZhuXiaoSubmit as
 * the "content" extra, then closes itself.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

public class ActivityZhuXiao extends BaseActivity {
    @Aiv(R.id.activity_zhuxiao_et)
    private BaseEditText activity_zhuxiao_et;
    @Aiv(value = R.id.activity_zhuxiao_next, isClickable = true)
    private BaseTextView activity_zhuxiao_next;

    public static void show(Context context) {
        Intent intent = new Intent(context, ActivityZhuXiao.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhuxiao);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("注销账号", null, null);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_zhuxiao_next:
                next();
                break;
        }
    }

    /**
     * Empty text is passed on as is, with no check here. Because of finish(), going back from the
     * submit screen skips this one.
     */
    private void next() {
        String content = activity_zhuxiao_et.getText().toString();
        Intent intent = new Intent(activity, ActivityZhuXiaoSubmit.class);
        intent.putExtra("content", content);
        startActivity(intent);
        finish();
    }
}
