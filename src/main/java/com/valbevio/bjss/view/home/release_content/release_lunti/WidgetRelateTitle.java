/*
 * Panel that searches the server for existing lunti titles like the one typed in a bound EditText
 * and lists them through AdapterCheckTitle. bind must run before checkTitle or load-more, because
 * it sets the activity, the EditText, the list and the adapter. checkTitle starts a fresh search
 * at page 1, and load-more fetches later pages. Each request captures lookupId and isNewData, so
 * replies from an older search are dropped and only a fresh search replaces the rows. The panel
 * shows itself when rows arrive, and hides on failure, on a non-OK status or on an empty fresh
 * page.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WidgetRelateTitle extends RelativeLayout {

    private RelativeLayout dialog_check_title_close;
    private RefreshLoadmoreLayout dialog_check_title_refreshLayout;
    private RecyclerView dialog_check_title_rv;

    private Activity activity;
    private EditText luntiTitle;
    private List list;
    private AdapterCheckTitle adapterCheckTitle;

    public WidgetRelateTitle(Context context) {
        super(context);
        init(context);
    }

    public WidgetRelateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetRelateTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.widget_relate_title,null);
        dialog_check_title_close = view.findViewById(R.id.dialog_check_title_close);
        dialog_check_title_refreshLayout = view.findViewById(R.id.dialog_check_title_refreshLayout);
        // Pull-to-refresh is turned off; only load-more is used, and new searches come from
        // checkTitle.
        dialog_check_title_refreshLayout.setEnableRefresh(false);
        dialog_check_title_rv = view.findViewById(R.id.dialog_check_title_rv);
        dialog_check_title_rv.setLayoutManager(new LinearLayoutManager(context));
        addView(view);
    }

    /**
     * @param luntiTitle 用户发布的论题标题
     */
    public void bind(Activity activity, EditText luntiTitle){
        this.activity = activity;
        this.luntiTitle = luntiTitle;
        list = new ArrayList();
        adapterCheckTitle = new AdapterCheckTitle(activity,list);
        dialog_check_title_rv.setAdapter(adapterCheckTitle);
        dialog_check_title_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        dialog_check_title_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // While the first page of a fresh search is still in flight, load-more is refused.
                // Otherwise page 2 could be appended before page 1 clears the old rows.
                if (firstPagePending){
                    dialog_check_title_refreshLayout.finishLoadMore();
                    return;
                }
                // page advances before the request and stays advanced whatever the reply.
                page++;
                isNewData = false;
                check();
            }
        });
    }

    private TextWatcher textWatcher;
    private int page = 1;
    private boolean isNewData = false;
    /**
     * Search generation counter. Each checkTitle increments it, and callbacks that carry an older
     * value change nothing.
     */
    private int lookupId = 0;
    /**
     * Set by checkTitle and cleared when that search's request completes; load-more is blocked in
     * between.
     */
    private boolean firstPagePending = false;
    /**
     * Starts a fresh search at page 1. The success handler clears the old rows only for a request
     * sent with isNewData set.
     */
    public void checkTitle(){
        page = 1;
        isNewData = true;
        lookupId++;
        firstPagePending = true;
        check();
    }

    private void check(){
        // Captured so each callback judges the request that was sent, not the fields at reply
        // time. For example, if checkTitle runs twice, lookupId goes from 1 to 2, and a late reply
        // carrying 1 is ignored.
        final int id = lookupId;
        final boolean newData = isNewData;
        AskServer askServer = AskServer.getInstance(activity);
        Map map = askServer.getUserId();
        // The text is read at send time, so a load-more page searches the EditText's current text,
        // which may differ from the text page 1 used.
        map.put("thesistitle",luntiTitle.getText().toString());
        map.put("currentPage",page);
        map.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/pushThesisController/getLikeThesisListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                if (id != lookupId){
                    return;
                }
                setVisibility(GONE);
            }

            @Override
            public void success(Object data) {
                if (id != lookupId){
                    return;
                }
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK){
                    if (entity.getData() == null ){
                        return;
                    }
                    if (!(entity.getData() instanceof Map)){
                        return;
                    }

                    Map listMap = (Map) entity.getData();
                    if (listMap == null){
                        return;
                    }
                    List rows = (List) listMap.get("rows");
                    // An empty page hides the panel on a fresh search; on load-more the rows
                    // already shown stay.
                    if (rows == null || rows.size() == 0){
                        if (newData){
                            setVisibility(GONE);
                        }
                        return;
                    }

                    setVisibility(VISIBLE);
                    if (newData){
                        list.clear();
                    }
                    list.addAll(rows);
                    //设置需要高亮的文字
                    adapterCheckTitle.setContent(luntiTitle.getText().toString());
                    adapterCheckTitle.notifyDataSetChanged();
                }else{
                    setVisibility(GONE);
                }
            }

            @Override
            public void complete() {
                // Only completion of the current fresh search clears firstPagePending; an older
                // one leaves it for the newer request. finishLoadMore runs for every completion,
                // so the load-more spinner stops even when the reply is ignored.
                if (id == lookupId && newData){
                    firstPagePending = false;
                }
                dialog_check_title_refreshLayout.finishLoadMore();
            }
        },0);
    }





}
