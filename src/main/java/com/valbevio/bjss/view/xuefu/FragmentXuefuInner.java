/*
 * Fragment listing articles for one label and sort order, both read from its arguments: typeOuter
 * picks the label name sent to the server, and typeInner picks "hot", "new" or no sort.
 * Pull-to-refresh resets to page 1 and replaces the list; load-more moves to the next page and
 * appends. Both paths go through getData and setData, which mark each row with showUserInfo before
 * AdapterXuefu shows it. A result with request code 6620 merges an edited article back into its
 * row, and onResume starts a refresh while needRefresh is set.
 */
package com.valbevio.bjss.view.xuefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterXuefu;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学府的内部展示页面
 */
public class FragmentXuefuInner extends BaseFragment {

    //外层分类
    private int typeOuter = -1;
    //内部分组
    private int typeInner = -1;


    private RecyclerView fragment_xuefu_inner_rv;
    private AdapterXuefu adapterXuefu;
    /**
     * Created once in initData and handed to AdapterXuefu; setData clears and appends in place, so
     * the adapter always holds this same list.
     */
    private List list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the inherited mView field before super.onCreateView, whose
        // result is returned.
        mView = inflater.inflate(R.layout.fragment_xuefu_inner, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_xuefu_inner_rv = mView.findViewById(R.id.fragment_xuefu_inner_rv);
        fragment_xuefu_inner_rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Change animations are turned off so notifyItemChanged after an edit redraws the row
        // without a cross-fade; the cast assumes the default SimpleItemAnimator.
        RecyclerView.ItemAnimator animator = fragment_xuefu_inner_rv.getItemAnimator();
        ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);

        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Page 1 with isRefresh true makes setData clear the list before adding the new
                // rows.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page is advanced before the request, and isRefresh false makes setData
                // append.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, so absent arguments select label case 0 and
        // the "hot" sort.
        Bundle bundle = getArguments();
        typeOuter = bundle.getInt("typeOuter");
        typeInner = bundle.getInt("typeInner");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before any getData result arrives, since setData writes into this list and
        // notifies this adapter.
        list = new ArrayList();
        adapterXuefu = new AdapterXuefu(activity, list);
        adapterXuefu.setFragmentXuefuInner(FragmentXuefuInner.this);
        fragment_xuefu_inner_rv.setAdapter(adapterXuefu);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with code 6620 carrying "returnData" JSON is handled; a null parse
        // result is ignored.
        if (requestCode == 6620 && resultCode == Activity.RESULT_OK && data != null) {
            Map m = JsonHelper.getInstance().jsonToMap(data.getStringExtra("returnData"));
            if (m == null) {
                return;
            }
            // The returned "id" is matched against AppUtil.getOuterId of each row; only the first
            // match is merged, with putAll overwriting keys it shares.
            String artId = "" + m.get("id");
            for (int i = 0; i < list.size(); i++) {
                Map item = (Map) list.get(i);
                String id = AppUtil.getOuterId(item);
                if (id.equals(artId)) {
                    item.putAll(m);
                    adapterXuefu.notifyItemChanged(i);
                    break;
                }
            }
            L.i("需要更新的ID=" + artId);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is cleared in getData after a successful response, so this runs again only
        // if something sets it back.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
            // Logs the refresh layout's state 1001 ms later; it does not change any data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.i(refreshLoadmoreLayout.getState());
                }
            }, 1001);
        }
    }

    public int getTypeInner() {
        return typeInner;
    }

    public void setTypeInner(int typeInner) {
        this.typeInner = typeInner;
    }

    private void getData() {
        // Example: typeOuter 2, typeInner 1 and page 3 send labelName "社会热点", currentPage 3,
        // pageSize 20 and sortParam "new" on top of the user-id map.
        Map map = askServer.getUserId();
        String lableName = getLableName();
        map.put("labelName", lableName);
        map.put("currentPage", page);
        map.put("pageSize", 20);
        // Any typeInner other than 0 or 1, including the initial -1, sends no sortParam.
        if (typeInner == 0) {
            //热门
            map.put("sortParam", "hot");
        } else if (typeInner == 1) {
            //最新
            map.put("sortParam", "new");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/ArticleInfo/getArticleListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity res = (ApiResultEntity) obj;
                int code = res.getStatus();
                // Only a status equal to AskServer.OK updates the list; any other status goes to
                // apiNotDone and leaves the rows as they are.
                if (code == AskServer.OK) {
                    //成功
                    setNeedRefresh(false);
                    Map m = objToMap(res.getData());
                    setData(m);
                } else {
                    apiNotDone(res);
                }
            }

            @Override
            public void complete() {
                // Runs after both success and failure, ending whichever of the refresh or
                // load-more spinners is active.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);


    }

    private void setData(Map m) {
        if (m == null) {
            return;
        }
        // A null map or a missing "rows" list returns early, so on a refresh the old rows stay as
        // they were.
        List l = (List) m.get("rows");
        if (l == null) {
            return;
        }
        // Only a refresh clears the list; load-more keeps earlier pages and appends after them.
        if (isRefresh) {
            list.clear();
        }
        for (int i = 0; i < l.size(); i++) {
            Map item = (Map) l.get(i);
            // The flag is set on each incoming row before it is added to the adapter's list.
            item.put("showUserInfo", true);
        }
        list.addAll(l);
        adapterXuefu.notifyDataSetChanged();
    }

    private String getLableName() {
        // Cases 0 to 11 map to fixed label names; any other value, including the initial -1, sends
        // "all".
        switch (typeOuter) {
            case 0:
                return "文学";
            case 1:
                return "哲学";
            case 2:
                return "社会热点";
            case 3:
                return "法学";
            case 4:
                return "科学";
            case 5:
                return "商业";
            case 6:
                return "电影";
            case 7:
                return "心理学";
            case 8:
                return "情感";
            case 9:
                return "个人成长";
            case 10:
                return "史学";
            case 11:
                return "其他";

            default:
                return "all";
        }
    }
}
