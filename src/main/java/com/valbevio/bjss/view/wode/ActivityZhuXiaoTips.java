/*
 * Screen with a single action: tapping the button posts an empty body to the
 * cancelWrittenOffAccount endpoint. On an OK status it shows the server's message and closes;
 * otherwise it passes the entity to apiNotDone.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityZhuXiaoTips extends BaseActivity {
    @Aiv(value = R.id.activity_zhuxiao_tips_chexiao, isClickable = true)
    private BaseTextView activity_zhuxiao_tips_chexiao;

    /**
     * Started without extras and not for a result.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, ActivityZhuXiaoTips.class));
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhuxiao_tips);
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
            case R.id.activity_zhuxiao_tips_chexiao:
                chexiao();
                break;
        }
    }

    private void chexiao() {
        // No fields are put into this map, so the request body carries no user id or code.
        HashMap map = new HashMap<>();
        // The button stays enabled while the request runs, so each tap sends another request.
        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/writtenoff/cancelWrittenOffAccount",
                map,
                null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ActivityZhuXiaoTips.this.onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        final ApiResultEntity entity = (ApiResultEntity) object;
                        if (entity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(entity.getMsg());
                            finish();
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    // Nothing is restored here, since no view was disabled before the request.
                    @Override
                    public void complete() {

                    }
                },
                0);
    }
}
