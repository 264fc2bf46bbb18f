/*
 * Lists draft-box items of one content category in a vertical paged list and lets the user delete
 * a draft after confirming. The "type" argument is read once into type, passed to the adapter, and
 * turned by getData into the server's dataType filter. The inherited refresh layout drives paging
 * through the inherited page and isRefresh fields, and setData either replaces or extends the list
 * that the adapter shares. del confirms in a dialog, posts the delete, and on success removes the
 * one matching row in place instead of reloading.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterTempSpace;
import com.valbevio.bjss.base.BaseFragment;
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
 * 暂存空间
 */
public class FragmentTempSpace extends BaseFragment {

    private RecyclerView fragment_tempspace_rv;
    private String type;
    private List list;
    private AdapterTempSpace adapterTempSpace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tempspace, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Concatenating with an empty string turns a missing argument into the text "null" rather
        // than a null reference, so the switch in getData cannot throw and falls to its default.
        type = "" + getArguments().getString("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_tempspace_rv = mView.findViewById(R.id.fragment_tempspace_rv);
        fragment_tempspace_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterTempSpace = new AdapterTempSpace(activity, list, null);
        // The adapter gets the same category code so that it can match its rows to the list being
        // shown.
        adapterTempSpace.setType(type);
        fragment_tempspace_rv.setAdapter(adapterTempSpace);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, so drafts changed elsewhere are
        // shown on return.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        final Map map = askServer.getUserId();
        String dataType = "";
        // Maps the numeric category code to the server's dataType word. For example, "2" sends
        // "thesis", while any code outside 0 to 5, including "null", sends an empty string.
        switch (type) {
            case "0":
                dataType = "all";
                break;
            case "1":
                dataType = "xunsi";
                break;
            case "2":
                dataType = "thesis";
                break;
            case "3":
                dataType = "speech";
                break;
            case "4":
                dataType = "challenge";
                break;
            case "5":
                dataType = "article";
                break;
            default:
                dataType = "";
                break;
        }
        map.put("dataType", dataType);
        map.put("currentPage", page);
        // Pages here hold 20 items, so each load-more call asks for the next 20.
        map.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/getDraftBoxDataInfoByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // setNeedRefresh(false) is called only after a successful reply and before its
                    // rows are merged; a failure or error status skips it.
                    setNeedRefresh(false);
                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both states are finished on every outcome, so a spinner never stays up after an
                // error.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    /**
     * Unlike the album list, there is no total or placeholder here: a missing map or rows leaves
     * the list untouched, and otherwise rows replace the list on refresh or are appended on load
     * more.
     */
    private void setData(Map map) {
        if (map == null)
            return;
        List rows = (List) map.get("rows");
        if (rows == null)
            return;
        if (isRefresh)
            list.clear();
        list.addAll(rows);
        adapterTempSpace.notifyDataSetChanged();
    }

    public void edit(Map map) {

    }

    public void release(Map map) {

    }

    public void del(final Map data) {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                // The alert layout's title and button texts are set here, reading "are you sure
                // you want to delete", "cancel" and "confirm".
                dialog_alert_title.setText("确定要删除吗");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, so a failed delete is
                        // shown only through onFailer or apiNotDone.
                        diyDialog.dismiss();
                        Map map = askServer.getUserId();
                        // Concatenation sends the text "null" as draftId when the map has no such
                        // key.
                        map.put("draftId", "" + data.get("draftId"));
                        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/delDraftBoxById", map, null, new AskServer.OnResult() {
                            @Override
                            public void fail(Call call, IOException e, Response response) {
                                onFailer(call, e, response);
                            }

                            @Override
                            public void success(Object o) {
                                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                                if (apiResultEntity.getStatus() == AskServer.OK) {
                                    // The row is looked up again when the reply arrives because
                                    // the list may have been refreshed in the meantime. If it is
                                    // no longer there (index -1), nothing is removed; otherwise
                                    // only that position is removed and animated.
                                    int id = list.indexOf(data);
                                    if (id == -1) return;
                                    list.remove(id);
                                    adapterTempSpace.notifyItemRemoved(id);
                                } else {
                                    apiNotDone(apiResultEntity);
                                }
                            }

                            @Override
                            public void complete() {

                            }
                        }, 0);
                    }
                });
            }
        }, true);
    }
}
