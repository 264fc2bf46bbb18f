/*
 * Full-screen editor for one photo's description. A photoDetailDescr extra fills in the text and
 * changes the title to edit mode. Publishing posts the trimmed text together with the
 * photoDetailId extra. On success it returns that text to the caller in a RESULT_OK intent under
 * the same photoDetailDescr key.
 */
package com.valbevio.bjss.view.wode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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

public class ActivityAddIntroduce extends BaseActivity {

    private BaseEditText activity_info_comment_et;
    private RelativeLayout activity_info_comment_back;
    private RelativeLayout activity_info_comment_fabu;
    private BaseTextView btv_title;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_introduce);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_info_comment_et = findViewById(R.id.activity_info_comment_et);
        activity_info_comment_back = findViewById(R.id.activity_info_comment_back);
        activity_info_comment_fabu = findViewById(R.id.activity_info_comment_fabu);
        btv_title = findViewById(R.id.btv_title);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_info_comment_back,true);
        setClickListener(activity_info_comment_fabu,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or empty extra leaves the field blank and keeps the layout's title.
        String into = getIntent().getStringExtra("photoDetailDescr");
        if (!TextUtils.isEmpty(into)){
            activity_info_comment_et.setText(into);
            btv_title.setText("编辑描述");
            // Moving the cursor after the filled-in text lets typing continue at the end.
            activity_info_comment_et.setSelection(activity_info_comment_et.getText().length());
        }
        // Focus and the keyboard are requested 300 ms later through a Handler on the current
        // thread's looper, not straight away in initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_info_comment_et.requestFocus();
                inputManager.showSoftInput(activity_info_comment_et);
            }
        },300);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The custom back area finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        switch (v.getId()){
            case R.id.activity_info_comment_back:
                finish();
                break;
            case R.id.activity_info_comment_fabu:
                saveDec();
                break;
        }
    }

    private void saveDec() {
        // Text made only of whitespace counts as empty and is rejected with a toast before any
        // request is sent.
        if (TextUtils.isEmpty(activity_info_comment_et.getText().toString().trim())){
            ToastUtil.showToast("没有描述哦");
            return;
        }
        Map userId = askServer.getUserId();
        // photoDetailId comes straight from the launching intent; this method does not check that
        // it was supplied.
        userId.put("photoDetailId", getIntent().getStringExtra("photoDetailId"));
        userId.put("photoDetailDescr", activity_info_comment_et.getText().toString().trim());
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/editPhotoDescrById", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    Intent intent = new Intent();
                    // The field is read and trimmed again when the response arrives, and that text
                    // is returned under the key initData reads.
                    intent.putExtra("photoDetailDescr", activity_info_comment_et.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
