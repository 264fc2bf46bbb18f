/*
 * Lets the user edit a topic's background text, sends it to the server and hands the saved text
 * back to the calling screen. show starts the screen for a result, with the topic id and the
 * current text as extras. initData fills the input from that text. The title-bar action reads the
 * input and passes it to save. A text watcher keeps a length counter out of 200 in step with the
 * input. On a successful save the activity sets RESULT_OK with the text under "bg" and finishes.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityEditBg extends BaseActivity {

    /**
     * The code passed here comes back to the caller's onActivityResult, where the "bg" extra
     * carries the saved text.
     */
    public static void show(Activity activity, String topicId, String topicEdt, int code) {
        Intent intent = new Intent(activity, ActivityEditBg.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicEdt", topicEdt);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_bg);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand title action hides the keyboard before calling save, so the keyboard is
        // gone even when save stops early on empty input.
        setTitleParams("", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInput();
                String content = activity_search_input_et.getText().toString();
                save(content);
            }
        });
        activity_search_input_et = findViewById(R.id.activity_search_input_et);
        activity_search_input_num = findViewById(R.id.activity_search_input_num);
        // The 200 passed here matches the denominator shown by the length counter.
        CopyUtil.setEditTextInputSpace(activity_search_input_et,200);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        activity_search_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the length from the edit text rather than from s, so 12 characters show as
                // "12/200".
                activity_search_input_num.setText(activity_search_input_et.getText().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A Handler built with no arguments posts to the looper of the current thread, so focus
        // and the keyboard arrive 500 ms after initData runs; the edit text must already be
        // assigned by initView.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                activity_search_input_et.requestFocus();
                inputManager.showSoftInput(activity_search_input_et);
            }
        }, 500);
        //编辑框获取焦点，并显示软件盘
        String topicEdt = getIntent().getStringExtra("topicEdt") + "";
        activity_search_input_et.setText(topicEdt);
        // Puts the cursor after the pre-filled text, for example at index 8 for an 8-character
        // value.
        activity_search_input_et.setSelection(topicEdt.length());
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


    private BaseEditText activity_search_input_et;
    private BaseTextView activity_search_input_num;

    /**
     * 保存编辑的话题背景
     */
    private void save(String content) {
        // Only the exact empty string is refused; text made only of spaces is still sent.
        if(content.equals("")){
            ToastUtil.showToast("您还没有输入任何内容哦");
            return;
        }

        // The request map starts from the user fields returned by askServer, then adds the new
        // background and the topic id from the launching intent.
        Map<String, Object> userId = askServer.getUserId();
        userId.put("topicBackground",content);
        userId.put("topicId",getIntent().getStringExtra("topicId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/editTopicBackgroundById", userId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(entity.getMsg());
                    Intent intent = new Intent();
                    // content is the same string that was sent to the server, so the caller can
                    // show it without reloading.
                    intent.putExtra("bg",content);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Non-OK statuses go to the shared apiNotDone handler, and the screen stays
                    // open so the user can try again.
                    apiNotDone(entity);
                }

            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }
    
    
}
