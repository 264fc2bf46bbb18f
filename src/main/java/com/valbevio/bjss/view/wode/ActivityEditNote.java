/*
 * Lets the user edit one note's text and save it to the server. show() turns the note's map into
 * JSON and starts this screen for a result. setFieldData parses that JSON into data, initData
 * copies notesContent into the edit box, and the title bar's save action posts noteId with the new
 * text. On success the screen returns RESULT_OK and closes, so the caller knows to reload.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.widget.BaseEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述: 编辑原创
 *
 */

public class ActivityEditNote extends BaseActivity {

    private BaseEditText activity_edit_note_et;

    /**
     * Holds the parsed note; initData and save both do nothing while it is null.
     */
    private Map data = null;

    public static void show(Activity context, Map data){
        Intent intent = new Intent(context, ActivityEditNote.class);
        intent.putExtra("data",JsonHelper.getInstance().mapToJson(data));
        // Request code 74 is how the caller's onActivityResult tells this result apart from
        // others.
        context.startActivityForResult(intent, 74);
    }

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_note);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        setTitleParams("编辑原创", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        activity_edit_note_et = findViewById(R.id.activity_edit_note_et);
	}

	@Override
	protected void bindListener(Bundle bundle) {

	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		// A missing extra becomes the text "null" before parsing, so whatever jsonToMap returns
		// for bad input decides whether data is null.
		data = JsonHelper.getInstance().jsonToMap("" + getIntent().getStringExtra("data"));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if(data == null){
			return;
		}
        // A note without a notesContent key fills the box with the word null because of the string
        // concatenation.
        activity_edit_note_et.setText(""+data.get("notesContent"));
	}

    private void save(){
        if(data == null){
            return;
        }
        String movieTableNote = activity_edit_note_et.getText().toString();
        // Only a fully empty box is rejected; text made only of spaces still gets sent.
        if(movieTableNote.equals("")){
            ToastUtil.showToast("请输入内容");
            return;
        }
        Map parameters = new HashMap();
        parameters.put("noteId", ""+data.get("noteId"));
        parameters.put("notesContent", movieTableNote);
        askServer.request_content(activity, "POST_CONTENT"
                , "api", AskServer.url_pro+"/notes/editNotesById", parameters, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object returnStr) {
                        ApiResultEntity resultStr = (ApiResultEntity) returnStr;
                        if(resultStr.getStatus() == AskServer.OK){
                            // The result is set before finish() so the caller sees RESULT_OK; any
                            // other status leaves the screen open and goes to apiNotDone.
                            setResult(RESULT_OK);
                            ToastUtil.showToast(resultStr.getMsg());
                            finish();
                        }else{
                            apiNotDone(resultStr);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
