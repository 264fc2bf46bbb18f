/*
 * Shows a name, author and description passed as intent extras, under a title chosen by a type
 * code. showShuYing and showCzj differ only in that code, 0 or 1, which initData maps to one of
 * two titles. initData relies on setFieldData having already read the type. With type still -1,
 * the layout's own title text stays. The close area just finishes the screen.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.widget.BaseTextView;

/**
 * 创造家影视信息
 */
public class ActivityCzjSyInfo extends BaseActivity {

    private TextView activity_shuying_info_title;
    private RelativeLayout activity_shuying_info_close;

    private BaseTextView activity_shuying_info_name;
    private BaseTextView activity_shuying_info_author;
    private BaseTextView activity_shuying_info_des;

    /**
     * -1 means no type was given; it matches no case in initData.
     */
    private int type = -1;

    /**
     * Type 0 selects the first title in initData; showCzj below sends 1 for the second.
     */
    public static void showShuYing(Context con, String name, String author, String des){
        Intent intent = new Intent(con, ActivityCzjSyInfo.class);
        intent.putExtra("name",name);
        intent.putExtra("author",author);
        intent.putExtra("des",des);
        intent.putExtra("type", 0);
        con.startActivity(intent);
    }

    public static void showCzj(Context con, String name, String author, String des){
        Intent intent = new Intent(con, ActivityCzjSyInfo.class);
        intent.putExtra("name",name);
        intent.putExtra("author",author);
        intent.putExtra("des",des);
        intent.putExtra("type", 1);
        con.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_czjsy_info);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_shuying_info_title = findViewById(R.id.activity_shuying_info_title);
        activity_shuying_info_close = findViewById(R.id.activity_shuying_info_close);
        activity_shuying_info_name = findViewById(R.id.activity_shuying_info_name);
        activity_shuying_info_author = findViewById(R.id.activity_shuying_info_author);
        activity_shuying_info_des = findViewById(R.id.activity_shuying_info_des);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_shuying_info_close, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Appending "" means a missing extra shows as the text "null".
        activity_shuying_info_name.setText(getIntent().getStringExtra("name") + "");
        activity_shuying_info_author.setText(getIntent().getStringExtra("author") + "");
        activity_shuying_info_des.setText(getIntent().getStringExtra("des") + "");
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        switch (type){
            case 0:
                activity_shuying_info_title.setText("影片/书籍信息");
                break;
            case 1:
                activity_shuying_info_title.setText("笔记信息");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close area is handled here, after the base handler.
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_shuying_info_close:
                finish();
                break;
        }
    }
}
