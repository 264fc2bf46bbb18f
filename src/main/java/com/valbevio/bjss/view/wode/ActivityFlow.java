/*
 * Shows a monthly, paged list of account stream records split across four tabs, together with the
 * income and spending totals for the chosen month. The selected tab is held in type, and the
 * chosen month is held in the tag of the time label. getData reads both each time it builds a
 * request. Tapping a tab or picking a month only restyles the page and calls autoRefresh. The
 * refresh listener resets page to 1 and calls getData, while load-more advances page instead.
 * Responses pass through setData, which replaces or appends rows according to the shared isRefresh
 * flag and then redraws the adapter.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterFlow;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityFlow extends BaseActivity
{
    /**
     * activity_flow_time shows the month as text and carries the query month in its tag;
     * activity_flow_info shows the totals; the four _tv labels are tab titles that setPageByType
     * colours textblack when selected and gray888888 otherwise.
     */
    private BaseTextView          activity_flow_time, activity_flow_info, activity_appreciated_tv, activity_footprint_zan_tv, activity_footprint_top_up_tv, activity_footprint_withdrawal_tv;
    /**
     * Underlines for the four tabs; for type "0" to "3", setPageByType makes only the matching one
     * VISIBLE and the others GONE.
     */
    private BaseTextView          activity_home_appreciated_line, activity_footprint_zan_line, activity_footprint_top_up_line, activity_footprint_withdrawal_line;
    private RecyclerView          activity_flow_rv;
    /**
     * The same list instance is handed to adapterFlow in initData and changed in place by setData,
     * so the adapter sees updates only if it is never reassigned.
     */
    private List                  list;
    private AdapterFlow           adapterFlow;
    /**
     * Read by getData to pick queryType and by setPageByType to style the tabs; a value outside
     * "0" to "3" adds no queryType and styles no tab.
     */
    private String                type = "1";//0.找人围观记录；1.大爱赞赏记录  2.充值记录 3.提取记录；
    private RelativeLayout        rl_appreciated_com, rl_footprint_zan, rl_footprint_top_up, rl_footprint_withdrawal;

    /**
     * No extras are passed, so the screen always opens on type "1" and the current month.
     */
    public static void show(Context context)
    {
        Intent intent = new Intent(context, ActivityFlow.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_flow);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setTitleParams("明细记录",null,null);
        activity_flow_time = findViewById(R.id.activity_flow_time);
        activity_flow_info = findViewById(R.id.activity_flow_info);
        activity_flow_rv = findViewById(R.id.activity_flow_rv);
        activity_flow_rv.setLayoutManager(new LinearLayoutManager(this));

        // refreshLoadmoreLayout, page and isRefresh are not declared in this class; this layout
        // must be found here before bindListener and initData use it.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        rl_appreciated_com = findViewById(R.id.rl_appreciated_com); //找人围观
        rl_footprint_zan = findViewById(R.id.rl_footprint_zan);//大爱赞赏
        rl_footprint_top_up = findViewById(R.id.rl_footprint_top_up);//充值记录
        rl_footprint_withdrawal = findViewById(R.id.rl_footprint_withdrawal);//提现记录

        activity_home_appreciated_line = findViewById(R.id.activity_home_appreciated_line);
        activity_footprint_zan_line = findViewById(R.id.activity_footprint_zan_line);
        activity_footprint_top_up_line = findViewById(R.id.activity_footprint_top_up_line);
        activity_footprint_withdrawal_line = findViewById(R.id.activity_footprint_withdrawal_line);
        activity_appreciated_tv = findViewById(R.id.activity_appreciated_tv);
        activity_footprint_zan_tv = findViewById(R.id.activity_footprint_zan_tv);
        activity_footprint_top_up_tv = findViewById(R.id.activity_footprint_top_up_tv);
        activity_footprint_withdrawal_tv = findViewById(R.id.activity_footprint_withdrawal_tv);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState)
    {
        setClickListener(activity_flow_time, true);
        setClickListener(rl_appreciated_com, true);
        setClickListener(rl_footprint_zan, true);
        setClickListener(rl_footprint_top_up, true);
        setClickListener(rl_footprint_withdrawal, true);

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout)
            {
                // Refresh restarts at page 1 and sets isRefresh so setData clears the old rows
                // before adding the new ones.
                isRefresh = true;
                page = 1;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout)
            {
                // Load-more asks for the next page and clears isRefresh so setData appends after
                // the rows already shown.
                isRefresh = false;
                page++;
                getData();
            }
        });

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState)
    {
        // The label shows a localized month while the tag keeps a "yyyy-MM" value that getData
        // turns into the query time; the date picker callback also sets both, keeping them in
        // step.
        String time = DateUtil.getCurrentTime("yyyy年MM");
        String queryTime = DateUtil.getCurrentTime("yyyy-MM");
        activity_flow_time.setText(time);
        activity_flow_time.setTag(queryTime);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        list = new ArrayList();
        adapterFlow = new AdapterFlow(activity, list);
        activity_flow_rv.setAdapter(adapterFlow);
        // Nothing here calls getData directly; the first load is started by autoRefresh after the
        // default tab is styled.
        setPageByType();
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData()
    {
        // Paging and filter keys are added to the map returned by getUserId.
        Map map = askServer.getUserId();
        // Turns the tag's "yyyy-MM" into a timestamp on the first day of that month, giving
        // "yyyy-MM-01 01:01:01".
        map.put("queryTime", activity_flow_time.getTag() + "-01 01:01:01");

        map.put("currentPage", page);
        map.put("pageSize", 20);
        // Tab "3" sends an empty queryType, and a type outside "0" to "3" sends no queryType key
        // at all.
        switch (type)
        {
            case "0":
                map.put("queryType", "receive");
                break;
            case "1":
                map.put("queryType", "reward");
                break;
            case "2":
                map.put("queryType", "recharge");
                break;
            case "3":
                map.put("queryType", "");
                break;
        }
        String url = AskServer.url_pro+"/cyberPay/getMyCyberStreamByNewQueryType";
        final String requestType = type;
        askServer.request_content(activity, "POST_CONTENT", "api", url, map, null, new AskServer.OnResult()
        {
            @Override
            public void fail(Call call, IOException e, Response response)
            {
                // Failure handling is left to onFailer; the list and totals keep what they showed
                // before.
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o)
            {
                ApiResultEntity result = (ApiResultEntity) o;
                if (result.getStatus() == AskServer.OK) //成功
                {
                    Map data = objToMap(result.getData());
                    // The type passed on is the one the request was sent for. A response for a tab
                    // that is no longer selected is dropped.
                    if (requestType.equals(type))
                    {
                        setData(data, requestType);
                    }
                }
                else
                {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete()
            {
                // Both indicators are stopped whichever action started the request, so one
                // callback serves refresh and load-more.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    private void setData(Map data, String type)
    {
        if (data == null)
        {
            return;
        }
        // String concatenation turns a missing total into the text "null" instead of throwing.
        String income = data.get("incomeAmount") + "";
        String payAmount = data.get("payAmount") + "";
        activity_flow_info.setText(income + "麦芒      " + payAmount + "麦芒");
        // Rows sit two levels down, under "data" then "rows"; a missing inner map or list throws a
        // NullPointerException here, unlike a null outer map, which is ignored above.
        List rows = (List) ((Map) data.get("data")).get("rows");
        // Each row is tagged with the tab it was fetched for, so that value travels with the row
        // into the shared list.
        for (int i = 0; i < rows.size(); i++)
        {
            ((Map) rows.get(i)).put("type", type);
        }
        // isRefresh is read when the response arrives, so it reflects the latest refresh or
        // load-more started, and that decides between replacing and appending.
        if (isRefresh)
        {
            list.clear();
        }
        list.addAll(rows);

        adapterFlow.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.activity_flow_time:
                showDatePicker();
                break;
            case R.id.rl_appreciated_com:
                // Each tab branch sets type, restyles the tabs and calls autoRefresh, so the new
                // tab is loaded from page 1.
                type = "0";
                setPageByType();
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.rl_footprint_zan:
                type = "1";
                setPageByType();
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.rl_footprint_top_up:
                type = "2";
                setPageByType();
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.rl_footprint_withdrawal:
                type = "3";
                setPageByType();
                refreshLoadmoreLayout.autoRefresh();
                break;
        }
    }

    private void showDatePicker()
    {
        inputManager.hideSoftInput(100);

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month argument 1 is the second month of 2020; this is
        // the earliest date offered, and endDate limits the range to the current time.
        startDate.set(2020, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());



        WheelPickerHelper     wheelPickerHelper = new WheelPickerHelper();
        wheelPickerHelper.showTimePicker(activity, startDate, endDate, true, true, false, false, false, false,
                new OnTimeSelectListener()
                {
                    @Override
                    public void onTimeSelect(Date date, View v)
                    {
                        // Only the year and month of the chosen date are kept, in the same two
                        // formats that setFieldData uses.
                        String time  = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy年MM");
                        String queryTime = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy-MM");
                        activity_flow_time.setText(time);
                        activity_flow_time.setTag(queryTime);
                        // Reloads the current tab from page 1 with the newly stored month tag.
                        refreshLoadmoreLayout.autoRefresh();
                    }
                });
    }

    /**
     * Highlights the tab matching type: its title turns textblack and its underline VISIBLE, while
     * the other three go gray888888 and GONE; the four cases differ only in which tab that is.
     */
    private void setPageByType()
    {
        switch (type)
        {
            case "0":
                activity_appreciated_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_footprint_zan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_top_up_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_withdrawal_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_appreciated_line.setVisibility(View.VISIBLE);
                activity_footprint_zan_line.setVisibility(View.GONE);
                activity_footprint_top_up_line.setVisibility(View.GONE);
                activity_footprint_withdrawal_line.setVisibility(View.GONE);
                break;
            case "1":
                activity_appreciated_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_zan_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_footprint_top_up_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_withdrawal_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_appreciated_line.setVisibility(View.GONE);
                activity_footprint_zan_line.setVisibility(View.VISIBLE);
                activity_footprint_top_up_line.setVisibility(View.GONE);
                activity_footprint_withdrawal_line.setVisibility(View.GONE);

                break;
            case "2":
                activity_appreciated_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_zan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_top_up_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_footprint_withdrawal_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_appreciated_line.setVisibility(View.GONE);
                activity_footprint_zan_line.setVisibility(View.GONE);
                activity_footprint_top_up_line.setVisibility(View.VISIBLE);
                activity_footprint_withdrawal_line.setVisibility(View.GONE);
                break;
            case "3":
                activity_appreciated_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_zan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_top_up_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_footprint_withdrawal_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_appreciated_line.setVisibility(View.GONE);
                activity_footprint_zan_line.setVisibility(View.GONE);
                activity_footprint_top_up_line.setVisibility(View.GONE);
                activity_footprint_withdrawal_line.setVisibility(View.VISIBLE);
                break;
        }
    }
}
