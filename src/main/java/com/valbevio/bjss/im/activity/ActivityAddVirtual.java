/*
 * Lets the user pick a cartoon image from a horizontal gallery, from either the male or the female
 * set, and save the choice. The image maps come from one of two dictionary endpoints chosen by a
 * type code (1 for man, anything else for woman), and selectPosition indexes into them. The arrow
 * buttons, the gallery's selection callback and item taps all set selectPosition, redraw the large
 * preview through GlideUtil and move the gallery to that index. Extras naming an earlier cartoon
 * choose which set loads first. Saving posts the selected item's id and closes the screen on
 * success.
 */
package com.valbevio.bjss.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.adapter.AdapterVirtual;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.GalleryLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加形象
 */
public class ActivityAddVirtual extends BaseActivity {

    private RecyclerView activity_virtual_rv;
    private GalleryLayoutManager manager;

    private ImageView btv_virtual_img;
    private BaseTextView btv_virtual_woman;
    private BaseTextView btv_virtual_woman_txt;
    private BaseTextView btv_virtual_man;
    private BaseTextView btv_virtual_man_txt;
    private BaseTextView btv_virtual_save;

    private BaseTextView btv_virtual_left;
    private BaseTextView btv_virtual_right;
    /**
     * Index into list of the item shown in the large preview; setData clamps it when a shorter
     * list arrives.
     */
    private int selectPosition = 1;
    /**
     * Set currently shown: 1 for man, 2 for woman. Clicks on the set that is already shown are
     * ignored.
     */
    private int sexType = 1;
    private List list;
    private AdapterVirtual adapterVirtual;

    /**
     * Both are overwritten in setFieldData from the extras, and getStringExtra gives null when the
     * no-argument show was used.
     */
    private String biyouCartoonSex = "";
    private String biyouCartoonId = "";

    /**
     * A sex of "male" opens the man set; with a non-empty id, any other value opens the woman set.
     */
    public static void show(Activity activity, String biyouCartoonSex, String biyouCartoonId) {
        Intent intent = new Intent(activity, ActivityAddVirtual.class);
        intent.putExtra("biyouCartoonSex", biyouCartoonSex);
        intent.putExtra("biyouCartoonId", biyouCartoonId);
        activity.startActivity(intent);
    }

    /**
     * Without extras, initData loads the man set.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivityAddVirtual.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_virtual);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("添加形象", null, null);
        activity_virtual_rv=findViewById(R.id.activity_virtual_rv);
        btv_virtual_left=findViewById(R.id.btv_virtual_left);
        btv_virtual_right=findViewById(R.id.btv_virtual_right);
        btv_virtual_img=findViewById(R.id.btv_virtual_img);
        btv_virtual_woman=findViewById(R.id.btv_virtual_woman);
        btv_virtual_woman_txt=findViewById(R.id.btv_virtual_woman_txt);
        btv_virtual_save=findViewById(R.id.btv_virtual_save);
        btv_virtual_man=findViewById(R.id.btv_virtual_man);
        btv_virtual_man_txt=findViewById(R.id.btv_virtual_man_txt);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(btv_virtual_left, true);
        setClickListener(btv_virtual_right, true);
        setClickListener(btv_virtual_woman, true);
        setClickListener(btv_virtual_man, true);
        setClickListener(btv_virtual_save, true);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btv_virtual_left:
                // Stepping below 0 resets to 0 and returns before anything is redrawn. Reaching 0
                // switches the left arrow to its _n drawable.
                selectPosition--;

                if (selectPosition < 0) {
                    selectPosition = 0;
                    return;
                }
                if(selectPosition==0){
                    btv_virtual_left.setBackgroundResource(R.drawable.ic_virtualleft_n);
                }

                Map imgMap1 = (Map) list.get(selectPosition);
                GlideUtil.setCornerBmp_fitCenter(activity, "" + imgMap1.get("image"),btv_virtual_img,0 , true);
                // After a step left, a later item exists, so the right arrow is shown as active
                // again.
                btv_virtual_right.setBackgroundResource(R.drawable.ic_virtualright_y);

                // The adapter helper, the RecyclerView scroll and the layout manager position are
                // all moved to the same index so that they stay in step.
                adapterVirtual.smoothMoveToPosition(activity_virtual_rv, selectPosition);
                activity_virtual_rv.smoothScrollToPosition(selectPosition);
                manager.setPosition(selectPosition);
                L.i("==4=="+selectPosition);

                break;
            case R.id.btv_virtual_right:
                selectPosition++;

                // Moving past the end clamps back to the last index and returns: with 5 items,
                // pressing right at 4 makes 5, which is reset to 4 and nothing is redrawn.
                if (selectPosition > list.size()-1) {
                    selectPosition = list.size()-1;
                    return;
                }

                if(selectPosition==list.size()-1){
                    btv_virtual_right.setBackgroundResource(R.drawable.ic_virtualright_n);
                }

                Map imgMap3 = (Map) list.get(selectPosition);
                GlideUtil.setCornerBmp_fitCenter(activity, "" + imgMap3.get("image"), btv_virtual_img, 0, true);
                btv_virtual_left.setBackgroundResource(R.drawable.ic_virtualleft_y);

                adapterVirtual.smoothMoveToPosition(activity_virtual_rv, selectPosition);
                activity_virtual_rv.smoothScrollToPosition(selectPosition);
                manager.setPosition(selectPosition);
                L.i("==3==" + selectPosition);
                break;
            case R.id.btv_virtual_woman:
                // The fetch is asynchronous, so the buttons and sexType change at once while the
                // list is replaced later, in setData.
                if(sexType==2){
                    return;
                }
                getData(2);
                setUiStatus(2);
                sexType = 2;
                break;
            case R.id.btv_virtual_man:
                if(sexType==1){
                    return;
                }
                getData(1);
                setUiStatus(1);
                sexType = 1;
                break;
            case R.id.btv_virtual_save:
                saveImg();
                break;
        }
    }

    /**
     * Type 1 highlights the man button and text; any other value highlights the woman side.
     */
    private void setUiStatus(int type){
        if(type==1){
            btv_virtual_man.setBackgroundResource(R.drawable.ic_virtualman_y);
            btv_virtual_woman.setBackgroundResource(R.drawable.ic_virtualwoman_n);
            btv_virtual_man_txt.setTextColor(getResources().getColor(R.color.textblack));
            btv_virtual_woman_txt.setTextColor(getResources().getColor(R.color.gray888888));
        }else{
            btv_virtual_man.setBackgroundResource(R.drawable.ic_virtualman_n);
            btv_virtual_woman.setBackgroundResource(R.drawable.ic_virtualwoman_y);

            btv_virtual_man_txt.setTextColor(getResources().getColor(R.color.gray888888));
            btv_virtual_woman_txt.setTextColor(getResources().getColor(R.color.textblack));


        }
    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        biyouCartoonSex = getIntent().getStringExtra("biyouCartoonSex");
        biyouCartoonId = getIntent().getStringExtra("biyouCartoonId");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterVirtual = new AdapterVirtual(activity, list);
        activity_virtual_rv.setAdapter(adapterVirtual);

        manager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
        manager.attach(activity_virtual_rv, 2);
        manager.setItemTransformer(new Transformer());
        // Runs when the gallery settles on an item. It marks that item's background and syncs
        // selectPosition and the preview to it.
        manager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                adapterVirtual.setStatus(position);
                RelativeLayout relativeLayout = item.findViewById(R.id.rl_virtual_bg);
                relativeLayout.setBackgroundResource(R.drawable.ic_virtual_y);
                selectPosition=position;
                Map imgMap = (Map) list.get(selectPosition);
                GlideUtil.setCornerBmp_fitCenter(activity, "" + imgMap.get("image"), btv_virtual_img, 0, true);
                L.i("=2===" + selectPosition);
                manager.setPosition(selectPosition);
                adapterVirtual.smoothMoveToPosition(activity_virtual_rv, selectPosition);

            }
        });
        adapterVirtual.setmOnItemClickListener(new AdapterVirtual.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The adapter reports the tapped position as a string, which is converted to an
                // index here.
                selectPosition=TypeConvertUtil.stringToInt(data);
                Map imgMap = (Map) list.get(selectPosition);
                GlideUtil.setCornerBmp_fitCenter(activity, "" + imgMap.get("image"),btv_virtual_img,0 , true);
                L.i("===="+Integer.valueOf(data));
                adapterVirtual.smoothMoveToPosition(activity_virtual_rv, selectPosition);
                activity_virtual_rv.smoothScrollToPosition(selectPosition);
                manager.setPosition(selectPosition);
            }
        });


        // A previous cartoon id picks the set from its sex. Otherwise the man set loads without
        // calling setUiStatus, so the buttons keep their layout look.
        if(!StringUtil.isEmpty(biyouCartoonId)){
            if(biyouCartoonSex.equals("male")){
                getData(1);
                setUiStatus(1);
                sexType = 1;
            }else{
                getData(2);
                setUiStatus(2);
                sexType = 2;

            }
        }else{
            getData(1);
            sexType = 1;
        }
    }

    /**
     * Type 1 loads the man image dictionary and any other value loads the woman one. A successful
     * result goes to setData as a list.
     */
    private void getData(int type) {
        Map map = askServer.getUserId();
        String urlType = "";
        if (type == 1) {
            urlType = "/systemDict/getDictList/biyou_image_man";
        } else {
            urlType = "/systemDict/getDictList/biyou_image_woman";
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+urlType, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity info = (ApiResultEntity) object;
                if (info.getStatus() == AskServer.OK) {
                    setData(objToList(info.getData()));
                } else {
                    apiNotDone(info);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    /**
     * Does nothing unless list is non-empty with selectPosition in range.
     * Sends the chosen item's id together with the user-id params.
     */
    private void saveImg() {
        if (selectPosition < 0 || selectPosition >= list.size()) {
            return;
        }
        Map imgMapId = (Map) list.get(selectPosition);
        Map map = askServer.getUserId();
        // The image id is added to the user-id params, so the request carries both.
        map.put("id", imgMapId.get("id"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/saveCartoon", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity info = (ApiResultEntity) object;
                if (info.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("添加成功");
                    finish();
                } else {
                    apiNotDone(info);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    /**
     * Null data keeps the current list. selectPosition keeps the same index in the new list,
     * clamped to its last item, and the large image is redrawn to match.
     */
    private void setData(List dataList) {
        if(dataList==null){
            return;
        }
        list.clear();
        list.addAll(dataList);
        adapterVirtual.notifyDataSetChanged();
        // With selectPosition 4 and a new list of 3, it becomes 2; an empty list gives 0, and the
        // isEmpty check below skips the preview.
        if (selectPosition > list.size() - 1) {
            selectPosition = Math.max(list.size() - 1, 0);
        }
        if (!list.isEmpty()) {
            Map imgMap = (Map) list.get(selectPosition);
            GlideUtil.setCornerBmp_fitCenter(activity, "" + imgMap.get("image"), btv_virtual_img, 0, true);
        }
    }
}
