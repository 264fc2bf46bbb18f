/*
 * Shows the user's drafts as a paged list filtered by six category tabs, with a management mode
 * for deleting several drafts at once. Pull-to-refresh, load-more, tab clicks and a successful
 * delete all end in getData, which posts the tab's category and page number and hands the reply to
 * setData. setData fills the one list that the adapter also holds, then calls
 * notifyDataSetChanged. Management mode is switched from the header's right button, and refresh
 * and load-more are turned off while it is on. The fields all and isDelAll hold the select-all and
 * management states and are kept in step with the bottom bar and the button labels.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterTempSpace;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件内容：草稿箱
 */
public class ActivityTempSpace extends BaseActivity  implements AdapterTempSpace.TempListener {
    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    private TextView tv_e;
    private TextView tv_f;
    private TextView tv_a_a;
    private TextView tv_b_b;
    private TextView tv_c_c;
    private TextView tv_d_d;
    private TextView tv_e_e;
    private TextView tv_f_f;
    /**
     * Index of the current tab, 0 to 5, set only by setTab; getData turns it into the dataType
     * string, and it reaches the adapter only once, in initData.
     */
    private int type=0;
    private RecyclerView fragment_tempspace_rv;
    private AdapterTempSpace adapterTempSpace;
    private LinearLayout fragment_info_zhanwei_ll;
    private RelativeLayout ui_header_titleBar_rightrl;
    private RelativeLayout ui_header_titleBar_leftrl;
    private TextView ui_header_titleBar_righttv;
    private boolean isDelAll=false;//是否是删除模式
    private LinearLayout ll_bot;
    private TextView tv_select_all;
    private TextView tv_delete;
    /**
     * True while select-all is on; it sets the dialog text in ToastDel and decides which way the
     * select-all button toggles.
     */
    private boolean all=false;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tempspace);
    }
    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);
        tv_a=findViewById(R.id.tv_a);
        tv_b=findViewById(R.id.tv_b);
        tv_c=findViewById(R.id.tv_c);
        tv_d=findViewById(R.id.tv_d);
        tv_e=findViewById(R.id.tv_e);
        tv_f=findViewById(R.id.tv_f);
        tv_a_a=findViewById(R.id.tv_a_a);
        tv_b_b=findViewById(R.id.tv_b_b);
        tv_c_c=findViewById(R.id.tv_c_c);
        tv_d_d=findViewById(R.id.tv_d_d);
        tv_e_e=findViewById(R.id.tv_e_e);
        tv_f_f=findViewById(R.id.tv_f_f);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_delete = findViewById(R.id.tv_delete);
        ll_bot = findViewById(R.id.ll_bot);
        ui_header_titleBar_righttv.setTextColor(getResources().getColor(R.color.gray878787));
        fragment_tempspace_rv = findViewById(R.id.fragment_tempspace_rv);
        // refreshLoadmoreLayout, page and isRefresh are not declared in this class but are shared
        // by every loading path below.
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_tempspace_rv.setLayoutManager(new LinearLayoutManager(activity));

    }
    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_a,true);
        setClickListener(tv_b,true);
        setClickListener(tv_c,true);
        setClickListener(tv_d,true);
        setClickListener(tv_e,true);
        setClickListener(tv_f,true);

        setClickListener(tv_select_all,true);
        setClickListener(tv_delete,true);

        setClickListener(ui_header_titleBar_leftrl,true);
        setClickListener(ui_header_titleBar_rightrl,true);
        // A refresh always starts again from page one. The right header button is hidden until
        // setData shows it again, so management mode can't be entered while the first page is
        // loading.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                ui_header_titleBar_rightrl.setVisibility(View.GONE);
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page is moved forward before the request; getData's failure paths move it
                // back so that the same page is asked for again next time.
                page += 1;
                isRefresh = false;
                getData();
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // This is the same list instance the adapter reads, so setData and the delete loop work on
        // exactly the rows on screen.
        list=new ArrayList();
        adapterTempSpace = new AdapterTempSpace(activity,list,this);
        adapterTempSpace.setType(type+"");
        fragment_tempspace_rv.setAdapter(adapterTempSpace);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // initData only creates an empty list and adapter; the list is first filled through the
        // refresh started here, and that refresh runs again on every later resume.
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * One map per draft row as the server returns it; the delete loop reads its "draftId" value
     * and its "c" flag.
     */
    private List<Map<String,Object>> list;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_a:
                // Each tab click changes the category and reloads from page one, then select()
                // turns off any select-all left from the previous tab.
                setTab(0);
                select();
                break;
            case R.id.tv_b:
                setTab(1);
                select();
                break;
            case R.id.tv_c:
                setTab(2);
                select();
                break;
            case R.id.tv_d:
                setTab(3);
                select();
                break;
            case R.id.tv_e:
                setTab(4);
                select();
                break;
            case R.id.tv_f:
                setTab(5);
                select();
                break;


            case R.id.tv_select_all:
                // Toggle: a second press goes through select() to turn select-all off; a first
                // press labels the button as the cancel action and marks every row through the
                // adapter.
                if(all){
                    select();
                }else {
                    tv_select_all.setText("取消多选");
                    adapterTempSpace.setSelectAll(true);
                    all=true;
                }
                break;

            case R.id.tv_delete:
                // Collects the draftId of each row whose "c" value is true. A row without that
                // key, or with false, is skipped. With nothing collected, a toast is shown and no
                // dialog opens.
                List tempList=new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    Map map=list.get(i);
                    if(map.get("c")!=null&&(boolean)map.get("c")){
                        tempList.add(map.get("draftId"));
                        L.i("删除的ID"+map.get("draftId"));
                    }
                }
                if(tempList.size()>0){
                    ToastDel(tempList);
                }else {

                    ToastUtil.showToast("请选择删除对象");
                }
                break;

            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
            case R.id.ui_header_titleBar_rightrl:


                // Management mode can only be toggled when rows exist. Turning it on disables
                // refresh and load-more so the list can't be replaced while rows are being
                // selected; turning it off enables them again and hides the bottom bar.
                if(list.size()>0){
                    if(isDelAll){
                    ui_header_titleBar_righttv.setText("管理");
                    ll_bot.setVisibility(View.GONE);
                    isDelAll=false;
                        setRefStatus(true);
                }else {
                    ui_header_titleBar_righttv.setText("取消");
                        setRefStatus(false);
                    ll_bot.setVisibility(View.VISIBLE);
                    isDelAll=true; }
                    adapterTempSpace.setSelect(isDelAll);
            }else {
                    ToastUtil.showToast("无数据");
                }
                break;
        }
    }
    /**
     * Refresh and load-more are always switched on or off together.
     */
    private void setRefStatus(boolean statu){
        refreshLoadmoreLayout.setEnableRefresh(statu);
        refreshLoadmoreLayout.setEnableLoadMore(statu);
    }
    /**
     * Shows a confirm dialog before deleting. With select-all on the text speaks of all drafts,
     * otherwise it shows the count, e.g. three ticked rows give "已选中3条草稿". Confirm closes the
     * dialog and then sends the ids to delData; cancel only closes it.
     */
    private void ToastDel(List data) {
        DiyDialog.show(activity, R.layout.dialog_del_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog build) {
                final BaseTextView seeDetailView = view.findViewById(R.id.dialog_install_alert_seeDetail);
                final BaseTextView doNotAgreeView = view.findViewById(R.id.dialog_install_alert_donotAgree);
                final BaseTextView agreeView = view.findViewById(R.id.dialog_install_alert_agree);
               if(all){
                   seeDetailView.setText("已选中全部草稿，是否要一键删除，\n删除后不可撤销哦~");
               }else {
                   seeDetailView.setText(
                           "已选中" + data.size() + "条草稿，是否要一键删除，\n删除后不可撤销哦~");
               }
                doNotAgreeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                    }
                });
                agreeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                        delData(data);
                    }
                });
            }
        }, true);
    }

    /**
     * 取消全选状态
     */
    private void select(){
        // Does nothing unless select-all is on; otherwise it resets the label, unmarks rows
        // through the adapter and clears the flag.
        if(all){
                tv_select_all.setText("多选");
                adapterTempSpace.setSelectAll(false);
                all=false;
            }

    }
    private void getData() {
        // The request map starts from askServer.getUserId() and gets the category, the page and a
        // fixed page size of 20 added to it. A type outside 0 to 5 leaves dataType empty.
        Map map = askServer.getUserId();
        String dataType = "";
        switch (type) {
            case 0:
                dataType = "all";
                break;
            case 1:
                dataType = "xunsi";
                break;
            case 2:
                dataType = "thesis";
                break;
            case 3:
                dataType = "speech";
                break;
            case 4:
                dataType = "challenge";
                break;
            case 5:
                dataType = "article";
                break;
        }
        map.put("dataType", dataType);//   all 全部  thesis论文 speech演讲 challenge 挑战单元 xunsi 迅思 article文章
        map.put("currentPage", page);
        map.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/mydraftbox/getDraftBoxDataInfoByPage", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // On a failed load-more the page is stepped back, e.g. page 3 fails and
                        // falls back to 2, so the next load-more asks for 3 again. A refresh or
                        // page 1 is left unchanged.
                        if (!isRefresh && page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity model = (ApiResultEntity) object;
                        if (model.getStatus() == AskServer.OK) {
                            refreshLoadmoreLayout.finishRefresh();
                            // The reply's data goes through objToMap before setData reads its
                            // "rows" entry.
                            setData(ActivityTempSpace.this.objToMap(model.getData()));
                        } else {
                            if (!isRefresh && page > 1) page--;
                            apiNotDone(model);
                        }
                    }

                    @Override
                    public void complete() {
                        // Runs after either outcome, so the refresh and load-more spinners always
                        // stop.
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }
    /**
     * 设置数据
     *
     * @param model
     */
    private void setData(Map model) {
        // A null model or a missing "rows" entry returns early and leaves the list and views as
        // they were.
        if (model == null) {
            return;
        }
        List<Map<String, Object>> data = (List<Map<String, Object>>) model.get("rows");
        if (data == null) {
            return;
        }
        // An empty result leaves management mode and re-enables refresh and load-more. Only on
        // page 1 does it swap the list for the placeholder view; an empty later page just means
        // there is nothing more to append.
        if (data.size() == 0) {
            setRefStatus(true);
            ui_header_titleBar_righttv.setText("管理");
            ll_bot.setVisibility(View.GONE);
            isDelAll=false;
            adapterTempSpace.setSelect(false);
            if(page==1){
                fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
                fragment_tempspace_rv.setVisibility(View.GONE);
            }
        } else {
            if(page==1){
                fragment_info_zhanwei_ll.setVisibility(View.GONE);
                fragment_tempspace_rv.setVisibility(View.VISIBLE);
            }
        }
        // Page 1 or a refresh replaces the list, any other page appends. setTab resets page but
        // not isRefresh, so after a tab switch it is this page check that clears the old tab's
        // rows.
        if(page==1){
            list.clear();
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterTempSpace.notifyDataSetChanged();
        // The right header button, hidden by onRefresh, comes back once any rows reply has been
        // handled, even an empty one.
        ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
    }

    private void delData(List list) {
        Map map = askServer.getUserId();
        // All selected ids go in one batch request with delType "batch".
        map.put("draftBoxIds", list);
        map.put("delType", "batch");
        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/mydraftbox/batchDelDraftBox",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }
                    @Override
                    public void success(Object object) {
                        ApiResultEntity model = (ApiResultEntity) object;
                        if (model.getStatus() == AskServer.OK) {
                            // After a successful delete the list reloads from page one and
                            // management mode is left, as if the header's cancel had been pressed,
                            // so the deleted rows disappear from the screen.
                            page = 1;
                            isRefresh = true;
                            getData();
                            ui_header_titleBar_righttv.setText("管理");
                            ll_bot.setVisibility(View.GONE);
                            isDelAll=false;
                            adapterTempSpace.setSelect(isDelAll);
                            setRefStatus(true);
                        } else {
                            apiNotDone(model);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * 有条目被取消选中时，重置全选状态
     */
    @Override
    public void send() {
        // Only the label and the flag are reset here; unlike select(), it does not call
        // setSelectAll(false), so the rows that are still marked stay marked.
        tv_select_all.setText("多选");
        all=false;
    }

    /**
     * Stores the tab and resets the page to 1. The chosen tab is shown black with its matching
     * tv_x_x indicator visible, while the other five are gray with their indicators invisible. The
     * new category is then loaded at once. A position outside 0 to 5 restyles nothing but still
     * loads.
     */
    private void setTab(int position) {
        type=position;
        page=1;
        if (position == 0) {
            tv_a.setTextColor(getResources().getColor(R.color.textblack));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));
            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_d.setTextColor(getResources().getColor(R.color.gray888888));
            tv_e.setTextColor(getResources().getColor(R.color.gray888888));
            tv_f.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.VISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
            tv_d_d.setVisibility(View.INVISIBLE);
            tv_e_e.setVisibility(View.INVISIBLE);
            tv_f_f.setVisibility(View.INVISIBLE);
        }
        if (position == 1) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.textblack));
            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_d.setTextColor(getResources().getColor(R.color.gray888888));
            tv_e.setTextColor(getResources().getColor(R.color.gray888888));
            tv_f.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.VISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
            tv_d_d.setVisibility(View.INVISIBLE);
            tv_e_e.setVisibility(View.INVISIBLE);
            tv_f_f.setVisibility(View.INVISIBLE);
        }
        if (position== 2) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));
            tv_c.setTextColor(getResources().getColor(R.color.textblack));
            tv_d.setTextColor(getResources().getColor(R.color.gray888888));
            tv_e.setTextColor(getResources().getColor(R.color.gray888888));
            tv_f.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.VISIBLE);
            tv_d_d.setVisibility(View.INVISIBLE);
            tv_e_e.setVisibility(View.INVISIBLE);
            tv_f_f.setVisibility(View.INVISIBLE);
        }
        if (position == 3) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));
            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_d.setTextColor(getResources().getColor(R.color.textblack));
            tv_e.setTextColor(getResources().getColor(R.color.gray888888));
            tv_f.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
            tv_d_d.setVisibility(View.VISIBLE);
            tv_e_e.setVisibility(View.INVISIBLE);
            tv_f_f.setVisibility(View.INVISIBLE);
        }
        if (position == 4) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));
            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_d.setTextColor(getResources().getColor(R.color.gray888888));
            tv_e.setTextColor(getResources().getColor(R.color.textblack));
            tv_f.setTextColor(getResources().getColor(R.color.gray888888));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
            tv_d_d.setVisibility(View.INVISIBLE);
            tv_e_e.setVisibility(View.VISIBLE);
            tv_f_f.setVisibility(View.INVISIBLE);
        }
        if (position == 5) {
            tv_a.setTextColor(getResources().getColor(R.color.gray888888));
            tv_b.setTextColor(getResources().getColor(R.color.gray888888));
            tv_c.setTextColor(getResources().getColor(R.color.gray888888));
            tv_d.setTextColor(getResources().getColor(R.color.gray888888));
            tv_e.setTextColor(getResources().getColor(R.color.gray888888));
            tv_f.setTextColor(getResources().getColor(R.color.textblack));
            tv_a_a.setVisibility(View.INVISIBLE);
            tv_b_b.setVisibility(View.INVISIBLE);
            tv_c_c.setVisibility(View.INVISIBLE);
            tv_d_d.setVisibility(View.INVISIBLE);
            tv_e_e.setVisibility(View.INVISIBLE);
            tv_f_f.setVisibility(View.VISIBLE);
        }
        getData();

    }
}
