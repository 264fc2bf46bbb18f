/*
 * Screen for starting an activity: a title, a text field and a horizontal strip of picked images.
 * add opens an image selector, and the result is handled in onActivityResult, which passes the
 * picked images to Upload.uploadImgs. Each uploaded image map is tagged "type_img" and wrapped
 * under "img_info" in list, which AdapterImg reads to load each "img_url_small" as a rounded
 * thumbnail.
 */
package com.valbevio.bjss.view.xuefu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.qiniuyun.Upload;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activityhd extends BaseActivity {
    RecyclerView rv;
    EditText et;
    AdapterImg adapterImg;
    /**
     * Shared by the upload callback, which appends to it, and AdapterImg, which reads it; each
     * entry is a map holding "type" and "img_info".
     */
    List list=new ArrayList();
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.hd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("发起活动", "", new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });


        // The edit field is found here, but nothing in this screen reads it.
        et=findViewById(R.id.et);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // The image strip scrolls horizontally; the adapter reads list directly, so it has no data
        // of its own.
        rv=findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(appContext,LinearLayoutManager.HORIZONTAL,false));
        adapterImg=new AdapterImg();
        rv.setAdapter(adapterImg);
    }

    /**
     * Takes a View so it can serve as a click handler for the add control.
     */
    public void add(View view){
        selectImg();
    }

    private void selectImg() {
        // Hides the soft keyboard before the selector opens.
        new InputManager(activity).hideSoftInput(50);
        // The last argument, 1, is the same value onActivityResult checks as requestCode.
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 9, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 1 starts the upload; a cancel or any other code is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Upload.uploadImgs((BaseActivity) activity, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List list2) {
                    for (int i = 0; i < list2.size(); i++) {
                        Map item = (Map) list2.get(i);
                        // The uploaded map is tagged too, then wrapped so each list entry has the
                        // same shape, {type, img_info}.
                        item.put("type", "type_img");
                        Map m = new HashMap();
                        m.put("type", "type_img");
                        m.put("img_info", item);
                        list.add(m);
                    }
                    // New entries go to the end of the list, so repeated picks add to the strip
                    // instead of replacing it.
                    adapterImg.notifyDataSetChanged();

                }

                @Override
                public void onFail(Object message) {

                }
            });
        }
    }


    private class AdapterImg extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            // The item view is built in code with no layout file; the 20 px right padding spaces
            // the thumbnails apart.
            RelativeLayout container=new RelativeLayout(activity);
            container.setPadding(0,0,20,0);
            ImageView img=new ImageView(activity);
            container.addView(img);
            // addView has already given the image default RelativeLayout params, so
            // getLayoutParams is non-null and can be resized here.
            ViewGroup.LayoutParams params=img.getLayoutParams();
            // Each thumbnail is sized to 74 by 54, converted through dp2dx.
            params.width=(int) dp2dx(74);
            params.height=(int) dp2dx(54);
            img.setLayoutParams(params);
            return new VH(container);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            Map d=(Map) list.get(position);
            VH h=(VH) vh;
            Map m=(Map)d.get("img_info");

            // Reads "img_url_small" from the wrapped upload map and loads it center-cropped with
            // corner value 10.
            GlideUtil.setCornerBmp_centerCrop(activity,m.get("img_url_small"),h.imageView,10,true);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class VH extends RecyclerView.ViewHolder {
            ImageView imageView;

            public VH(View itemView) {
                super(itemView);
                ViewGroup rl=(ViewGroup)itemView;
                // Relies on onCreateViewHolder having added the ImageView as the container's first
                // and only child.
                imageView=(ImageView) rl.getChildAt(0);
            }
        }
    }
}
