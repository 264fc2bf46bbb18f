/*
 * Collects a search string and returns it to the calling screen as the "search" result extra. show
 * starts it for a result, the title bar's confirm button hides the keyboard, reads the input and
 * finishes, and initData raises the keyboard on the input field after a short delay.
 */
package com.valbevio.bjss.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.widget.BaseEditText;

/**
 * 输入搜索框
 *
 */
public class ActivitySearchInput extends BaseActivity {

    private BaseEditText activity_search_input_et;

    /**
     * The requestCode is handed back to the caller's onActivityResult alongside the "search"
     * extra.
     */
    public static void show(Activity activity,int requestCode){
        activity.startActivityForResult(new Intent(activity,ActivitySearchInput.class),requestCode);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_search_input);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitleParams("搜索", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInput();
                // Empty input is still returned, as an empty string, with RESULT_OK.
                String searchKey = activity_search_input_et.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("search",searchKey);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        activity_search_input_et = findViewById(R.id.activity_search_input_et);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        //让软键盘自动弹出来
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_search_input_et.requestFocus();
                inputManager.showSoftInput(activity_search_input_et);
            }
        },500);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
}
