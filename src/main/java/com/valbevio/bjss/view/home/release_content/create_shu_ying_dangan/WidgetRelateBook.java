/*
 * Shows a pageable panel of entries whose names resemble the text of a bound EditText, queried
 * from the server's getNameCount endpoint. bind must run first because it creates the list and the
 * adapter that check fills. checkTitle starts a new search at page 1, and load-more requests the
 * next page with the stored type. Each request captures lookupId so that responses to a superseded
 * search are dropped, and firstPagePending blocks load-more until the current search's first page
 * completes. The panel hides on failure, on a non-OK status or on an empty first page, and becomes
 * visible whenever rows arrive.
 */
package com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan;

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
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WidgetRelateBook extends RelativeLayout {

    private Activity activity;
    private RelativeLayout dialog_check_title_close;
    private RefreshLoadmoreLayout dialog_check_title_refreshLayout;
    private RecyclerView dialog_check_title_rv;
    private BaseTextView btv_check_title;

    private AdapterCheckBookTitle adapterCheckBookTitle;
    /**
     * The same list instance is handed to the adapter in bind and changed in place, so a notify is
     * enough to refresh the rows.
     */
    private List list;
    /**
     * Page numbers start at 1; checkTitle resets to 1 and load-more adds one before requesting.
     */
    private int page=1;
    /**
     * True only for the first page of a search started by checkTitle; it decides whether a
     * response replaces the rows or is appended to them.
     */
    private boolean isNewData=false;
    private String type="";
    /**
     * Incremented by each checkTitle; a callback whose captured id differs belongs to an older
     * search and is ignored.
     */
    private int lookupId=0;
    /**
     * Set by checkTitle and cleared in complete only for the current search's first page.
     */
    private boolean firstPagePending=false;

    private EditText luntiTitle;
    private TextWatcher textWatcher;

    public WidgetRelateBook(Context context) {
        super(context);
        init(context);
    }

    public WidgetRelateBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetRelateBook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View v= LayoutInflater.from(context).inflate(R.layout.widget_relate_title,null);
        dialog_check_title_close=v.findViewById(R.id.dialog_check_title_close);
        dialog_check_title_refreshLayout=v.findViewById(R.id.dialog_check_title_refreshLayout);
        // Pull-to-refresh is off; new searches come only through checkTitle, and the layout is
        // used just for load-more.
        dialog_check_title_refreshLayout.setEnableRefresh(false);
        dialog_check_title_rv=v.findViewById(R.id.dialog_check_title_rv);
        btv_check_title=v.findViewById(R.id.btv_check_title);
        dialog_check_title_rv.setLayoutManager(new LinearLayoutManager(context));
        btv_check_title.setText("相似书影");
        addView(v);
    }

    /**
     * Must be called before checkTitle, since check uses activity, luntiTitle, list and the
     * adapter created here.
     */
    public void bind(Activity activity, EditText luntiTitle){
        this.activity=activity;
        this.luntiTitle=luntiTitle;
        list=new ArrayList();
        adapterCheckBookTitle=new AdapterCheckBookTitle(activity,list);
        dialog_check_title_rv.setAdapter(adapterCheckBookTitle);

        dialog_check_title_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });

        dialog_check_title_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout rll) {
                // While the first page is still in flight, load-more ends at once, so page cannot
                // advance to 2 before page 1 has been received.
                if(firstPagePending){
                    dialog_check_title_refreshLayout.finishLoadMore();
                    return;
                }
                page++;
                isNewData=false;
                check(type);
            }
        });
    }

    /**
     * For example, search A sets lookupId to 1; typing again calls checkTitle, which makes it 2,
     * so A's late response carries id 1 and is dropped.
     */
    public void checkTitle(String type){
        page=1;
        isNewData=true;
        lookupId++;
        firstPagePending=true;
        this.type=type;
        check(type);
    }


    private void check(String type){

        // Both values are taken when the request is sent, so the callbacks judge the response by
        // the state at that moment.
        final int id=lookupId;
        final boolean newData=isNewData;
        AskServer askServer= AskServer.getInstance(activity);
        Map<String,Object> map=askServer.getUserId();
        // The title is read at each call, so load-more pages query whatever the field holds then,
        // not the text of the first page's query.
        map.put("shadowName",luntiTitle.getText().toString());
        map.put("shadowType",type);
        map.put("currentPage",page);
        map.put("pageSize",20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/bookshadow/getNameCount", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // A stale failure is ignored; a current one hides the panel.
                if(id!=lookupId){
                    return ;
                }
                setVisibility(GONE);
            }

            @Override
            public void success(Object object) {
                if(id!=lookupId){
                    return ;
                }
                ApiResultEntity entity= (ApiResultEntity) object;
                if (entity.getStatus()==AskServer.OK){
                    // Null or non-Map data returns without changing visibility or rows.
                    if(entity.getData()==null){
                        return ;
                    }
                    if(!(entity.getData() instanceof Map)){
                        return ;
                    }

                    Map m= (Map) entity.getData();
                    if (m==null){
                        return ;
                    }
                    // The rows come from the "rows" entry of the data map, which must be a List.
                    List l= (List) m.get("rows");
                    // An empty first page hides the whole panel; an empty load-more page keeps
                    // the rows already shown.
                    if(l==null||l.size()==0){
                        if(newData){
                            setVisibility(GONE);
                        }
                    }else{
                        setVisibility(VISIBLE);

                        // isNewData is captured when the request is sent, not when the response
                        // arrives.
                        if(newData){
                            list.clear();
                        }
                        list.addAll(l);
                        // The highlighted text is the field's content when the response arrives.
                        adapterCheckBookTitle.setContent(luntiTitle.getText().toString());
                        adapterCheckBookTitle.notifyDataSetChanged();
                    }
                }else{
                    setVisibility(GONE);
                }
            }

            @Override
            public void complete() {
                // Only the current search's first request clears the flag; a stale completion
                // leaves it set, though the load-more spinner is stopped either way.
                if(id==lookupId&&newData){
                    firstPagePending=false;
                }
                dialog_check_title_refreshLayout.finishLoadMore();
            }
        },0);

    }

}
