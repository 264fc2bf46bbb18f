/*
 * Shows the signed-in user's light records for one quarter of the current year, as fetched from
 * the server. initView works out the default quarter from the current month. initData then binds
 * an empty shared list to the adapter, builds the quarter-picker popup and fetches that quarter.
 * It relies on initView having run first, because it uses the recycler view and quarter set there.
 * Picking an option in the popup updates the shared quarter field, recolours the four options,
 * refetches and updates the label. Server results replace the list's contents in place, so the
 * adapter sees them.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterDianLiangRecord;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityLightRecord extends BaseActivity {

    private RecyclerView activity_lightrecord_rv;
    private AdapterDianLiangRecord adapterDianLiangRecord;
    /**
     * Raw list shared with the adapter. setData only mutates it and never reassigns it, so the
     * adapter always reads this same instance.
     */
    private List list;
    private LinearLayout ll_select_quarter;
    private BaseTextView tv_light_time;
    private PopupWindow popupWindow;
    /**
     * Holds 1 to 4. It is set from the month in initView and then by popup clicks, read once to
     * highlight the initial popup option, and passed to every getData call.
     */
    private int quarter;


    /**
     * Starts this screen from any context without extras.
     */
    public static void show(Context context){
        Intent intent = new Intent(context,ActivityLightRecord.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_light_record);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.gray878787));
        setTitleParams("点亮记录", "点亮规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRule.show(activity, "14");
            }
        });
        activity_lightrecord_rv = findViewById(R.id.activity_lightrecord_rv);
        activity_lightrecord_rv.setLayoutManager(new LinearLayoutManager(this));


        ll_select_quarter = findViewById(R.id.ll_select_quarter);
        tv_light_time = findViewById(R.id.tv_light_time);

        // Calendar.MONTH is zero-based, hence the +1. For example, August gives 7 + 1 = 8, which
        // falls in 7..9 and so yields quarter 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (month >= 1 && month <= 3) {
            quarter = 1;
        } else if (month >= 4 && month <= 6) {
            quarter = 2;
        } else if (month >= 7 && month <= 9) {
            quarter = 3;
        } else {
            quarter = 4;
        }

        // The label shows the bare quarter number, for example "3".
        tv_light_time.setText(quarter+"");

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ll_select_quarter, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterDianLiangRecord = new AdapterDianLiangRecord(activity, list);
        activity_lightrecord_rv.setAdapter(adapterDianLiangRecord);

        // Must run after initView has set quarter, because the initial highlight is chosen only at
        // build time. It also creates popupWindow, which onClick and the option listeners
        // dereference.
        initSearchPopupWindow();



        getData(quarter);
    }

    /**
     * Builds the request from the user-id map returned by askServer, adding the current year as a
     * string and the quarter as an int. An OK status passes the converted data to setData, another
     * status goes to apiNotDone, and a transport failure goes to onFailer. The year is always the
     * current one, so choosing quarter 4 in January asks for this year's fourth quarter.
     */
    public void getData(int quarter) {
        Map params = askServer.getUserId();
        params.put("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        params.put("iconPeriod", quarter);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycreatorcenter/getHistoryLightTagIcon", params,
                null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity aEntity = (ApiResultEntity) result;
                if (aEntity.getStatus() == AskServer.OK) {
                    // If the conversion returns null, setData ignores it and the previously shown
                    // records stay on screen.
                    setData(objToList(aEntity.getData()));
                } else {
                    apiNotDone(aEntity);
                }

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {
            }
        }, 0);

    }


    private void setData(List listData) {

        // A null result leaves the existing rows in place, while an empty list clears them.
        if (listData == null) {
            return;
        }
        // Clearing and refilling keeps the list instance the adapter was built with, so
        // notifyDataSetChanged redraws from the new contents.
        list.clear();
        list.addAll(listData);
        adapterDianLiangRecord.notifyDataSetChanged();

    }

    private void initSearchPopupWindow() {

        View popupWindowView;//popupwindow布局界面
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupWindowView = inflater.inflate(R.layout.dialog_quarter, null);

        BaseTextView btv_quarter_a = popupWindowView.findViewById(R.id.btv_quarter_a);
        BaseTextView btv_quarter_b = popupWindowView.findViewById(R.id.btv_quarter_b);
        BaseTextView btv_quarter_c = popupWindowView.findViewById(R.id.btv_quarter_c);
        BaseTextView btv_quarter_d = popupWindowView.findViewById(R.id.btv_quarter_d);

        // At most one of these four checks matches, so only the current quarter gets the highlight
        // colour and the other options keep their layout colour.
        if (quarter == 1) {
            btv_quarter_a.setTextColor(getResources().getColor(R.color.cheng));
        }

        if (quarter == 2) {
            btv_quarter_b.setTextColor(getResources().getColor(R.color.cheng));
        }

        if (quarter == 3) {
            btv_quarter_c.setTextColor(getResources().getColor(R.color.cheng));
        }

        if (quarter == 4) {
            btv_quarter_d.setTextColor(getResources().getColor(R.color.cheng));
        }


        // Each option listener follows the same steps: store its quarter, highlight only itself
        // and grey the other three, dismiss the popup, refetch, then update the label. Because
        // quarter is updated first, both the request and the label use the new value.
        btv_quarter_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quarter = 1;
                btv_quarter_a.setTextColor(getResources().getColor(R.color.cheng));
                btv_quarter_b.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_c.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_d.setTextColor(getResources().getColor(R.color.gray888888));

                popupWindow.dismiss();
                getData(quarter);
                tv_light_time.setText(""+quarter);

            }
        });


        btv_quarter_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quarter = 2;
                btv_quarter_a.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_b.setTextColor(getResources().getColor(R.color.cheng));
                btv_quarter_c.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_d.setTextColor(getResources().getColor(R.color.gray888888));
                popupWindow.dismiss();

                getData(quarter);
                tv_light_time.setText(""+quarter);
            }
        });

        btv_quarter_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quarter = 3;

                btv_quarter_a.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_b.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_c.setTextColor(getResources().getColor(R.color.cheng));
                btv_quarter_d.setTextColor(getResources().getColor(R.color.gray888888));

                popupWindow.dismiss();

                getData(quarter);
                tv_light_time.setText(""+quarter);

            }
        });

        btv_quarter_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quarter = 4;

                btv_quarter_a.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_b.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_c.setTextColor(getResources().getColor(R.color.gray888888));
                btv_quarter_d.setTextColor(getResources().getColor(R.color.cheng));
                popupWindow.dismiss();

                getData(quarter);
                tv_light_time.setText(""+quarter);
            }
        });


        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        // PopupWindow takes its width in pixels, so the popup is 250 px wide whatever the screen
        // density, and its height wraps its content.
        int with_price = 250;
        popupWindow = new PopupWindow(popupWindowView,
                with_price, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup and its view focusable lets the view receive key events, which the
        // back-key listener below depends on.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);


        // 自定义View添加按键事件监听
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back dismisses the popup and consumes the event, while any other key returns
                    // false so normal handling continues.
                    case KeyEvent.KEYCODE_BACK:
                        popupWindow.dismiss();
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_quarter:

                // Opens the popup anchored just below the selector row.
                popupWindow.showAsDropDown(ll_select_quarter);

                break;
        }
        // Every click, including the selector, is also passed to the base class handler.
        super.onClick(v);
    }
}
