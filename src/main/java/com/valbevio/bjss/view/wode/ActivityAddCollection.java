/*
 * Screen for creating a collection: the save button checks the name, posts it with a description
 * to the bookMark add endpoint, and closes on success.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建收藏夹
 */
public class ActivityAddCollection extends BaseActivity {

    private BaseEditText activity_collection_name;
    private BaseEditText activity_collection_js;
    private BaseTextView tv_save_collection;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_collection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("创建收藏夹","",null);
        activity_collection_name = findViewById(R.id.activity_collection_name);
        activity_collection_js = findViewById(R.id.activity_collection_js);
        tv_save_collection = findViewById(R.id.tv_save_collection);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_save_collection,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the save button is routed here; any other view gets just the base handling.
        switch (v.getId()){
            case R.id.tv_save_collection:
                saveColl();
                break;
        }
    }

    private void saveColl() {
        // The name is trimmed and must not be empty. The description is sent exactly as typed,
        // spaces included, and may be empty.
        String name = activity_collection_name.getText().toString().trim();
        String js = activity_collection_js.getText().toString();
        if (TextUtils.isEmpty(name)){
            ToastUtil.showToast("为你的收藏夹起一个名字");
            return;
        }
        // The request parameters start from the map askServer.getUserId returns, and both fields
        // are added to that map before the POST.
        Map userId = askServer.getUserId();
        userId.put("bookMarkName",name);
        userId.put("bookMarkDescr",js);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/addBookMarkById", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Transport failures go to the shared onFailer handler.
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                // Only a status equal to AskServer.OK counts as success. Any other status goes to
                // apiNotDone and the screen stays open so the user can try again.
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("添加成功");
                    finish();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
