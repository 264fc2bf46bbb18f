/*
 * Shows a user's photo album as a two-column paged grid and sets when the add-photo buttons and
 * the empty placeholder are visible. The inherited refresh layout's listeners set the inherited
 * page and isRefresh fields, then call getData, which posts the album query and passes the reply's
 * map to setData. setData runs setAdd with the total and then either replaces or extends the
 * shared list behind the adapter. initView must run before initData, because initData attaches the
 * adapter to the grid that initView finds. Each onResume starts an automatic refresh and calls
 * onDel on every FragmentWode in the activity's fragment manager.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterPhoto;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.FragmentWode;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 相册列表
 */
public class FragmentPhotoAlbum extends BaseFragment {

    private BaseTextView btv_add_photo, btv_add_photo_null;
    private RecyclerView fragment_photo_imgrv;
    private LinearLayout fragment_info_zhanwei_ll;
    private List list;
    private AdapterPhoto adapterPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited mView before the superclass is called, so mView is
        // already set when the superclass runs.
        mView = inflater.inflate(R.layout.fragment_photo, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btv_add_photo = mView.findViewById(R.id.btv_add_photo);
        fragment_photo_imgrv = mView.findViewById(R.id.fragment_photo_imgrv);
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);
        btv_add_photo_null = mView.findViewById(R.id.btv_add_photo_null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        fragment_photo_imgrv.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(btv_add_photo, true);
        setClickListener(btv_add_photo_null, true);

        // A pull to refresh starts again at page 1 and marks the reply as a replacement, so
        // setData clears the old rows first.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        // Loading more moves to the next page and marks the reply as an append, so earlier rows
        // are kept.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    /**
     * 刷新数据
     */
    public void refreshOnClick() {
        if (refreshLoadmoreLayout != null) refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, so photos added in ActivityAddPhoto
        // appear on return.
        refreshLoadmoreLayout.autoRefresh();
        List fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            if (fragment instanceof FragmentWode) {
                FragmentWode fragmentWode = (FragmentWode) fragment;
                fragmentWode.onDel();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterPhoto = new AdapterPhoto(activity, list);
        fragment_photo_imgrv.setAdapter(adapterPhoto);
    }

    /**
     * The arguments must hold "userId", because both the query here and the own-album check in
     * setAdd read it; without it, getArguments or the string read fails.
     */
    private void getData() {
        Map map = askServer.getUserId();
        map.put("queryUserId", getArguments().getString("userId"));
        map.put("currentPage", page);
        map.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getUserPhotoAlbumInfoByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both states are finished whichever one started the request, so neither spinner
                // stays up after success or failure.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * 控制添加按钮
     *
     * @param total
     */
    public void setAdd(int total) {
        // At 3 or more photos every add control and the placeholder are hidden. Below 3, the
        // placeholder is left as it is, and setData sets it after this call.
        if (total >= 3) {
            btv_add_photo.setVisibility(View.GONE);
            btv_add_photo_null.setVisibility(View.GONE);
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
        } else {
            //查看自己的相册
            if (getArguments().getString("userId").equals(spUtil.getUserId())) {
                // On the user's own album with 0 photos the empty-state button is shown, while
                // with 1 or 2 photos the normal button is shown instead. For example, a total of 2
                // shows btv_add_photo only.
                if (total == 0) {
                    btv_add_photo_null.setVisibility(View.VISIBLE);
                    btv_add_photo.setVisibility(View.GONE);
                } else {
                    btv_add_photo.setVisibility(View.VISIBLE);
                    btv_add_photo_null.setVisibility(View.GONE);
                }
            } else {
                //查看别人的相册  不显示上传按钮
                btv_add_photo_null.setVisibility(View.GONE);
                btv_add_photo.setVisibility(View.GONE);
            }
        }
    }

    private void setData(Map map) {
        if (map == null) return;
        List rows = (List) map.get("rows");
        // The total is turned into text with string concatenation before conversion, so a numeric
        // value from the parsed reply still goes through stringToInt.
        String total = "" + map.get("total");
        int itotal = TypeConvertUtil.stringToInt(total);
        // The buttons are updated before the rows check, so a reply without rows still sets the
        // add controls from its total.
        setAdd(itotal);
        if (rows == null) return;
        if (isRefresh) list.clear();
        list.addAll(rows);
        // The placeholder follows the merged list and not this page alone. A refresh that returns
        // no rows leaves the list empty and shows the placeholder, while an empty later page keeps
        // it hidden.
        if (list.size() == 0) {
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
        }
        adapterPhoto.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btv_add_photo:
            case R.id.btv_add_photo_null:
                startActivity(ActivityAddPhoto.class, false);
                break;
        }
    }
}
