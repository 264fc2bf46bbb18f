/*
 * Lists schools in one of two modes chosen by shadowType. Mode 3 shows an alumni count and a join
 * button; mode 4 shows an ideal-school count and an add toggle. Binding reads the logo, name,
 * "joinTotalCount" and "isJoinSchool" from each map, and clicks read the map again at the current
 * position. Tapping the alumni area opens ActivityAlumniList with the school id and mode. The add
 * area calls OperationListener.addIdeal, and the join button calls OperationListener.updateStatus
 * unless the school is already joined.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.wode.ActivityAlumniList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHotUniversityAll extends RecyclerView.Adapter {
    private Activity context;
    private List list;
    /**
     * Defaults to 3. Set it before items are bound, because rows already on screen keep their old
     * mode until they are rebound.
     */
    private int shadowType = 3;
    /**
     * Called on clicks without a null check, so it must be non-null whenever the add area or the
     * join button can be tapped.
     */
    private OperationListener operationListener;


    public AdapterHotUniversityAll(Activity context, List list, OperationListener operationListener) {
        this.context = context;
        this.list = list;
        this.operationListener = operationListener;
    }

    public void setShadowType(int shadowType) {
        this.shadowType = shadowType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_hot_universityall, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        GlideUtil.setRoundBmp_centerCrop(context, map.get("officeSchoolLogo") + "", vh.item_un_img, true);
        vh.btv_un_name.setText(map.get("officeSchoolName") + "");
        // Only 3 and 4 have branches. For any other value neither block runs, and the status and
        // add views keep whatever the layout or a previously bound row left in them.
        if (shadowType == 3) {
            vh.btv_un_alumni.setText(map.get("joinTotalCount") + "校友");
            vh.ll_un_add.setVisibility(View.GONE);
            vh.item_un_status.setVisibility(View.VISIBLE);
            // isJoinSchool must print as an integer: 1 gives "1" and counts as joined, while 0
            // does not. A missing key gives "null" and a Double such as 1.0 gives "1.0", and both
            // make parseInt throw NumberFormatException.
            if (Integer.parseInt(map.get("isJoinSchool") + "") > 0) {
                vh.item_un_status.setText("已加入");
                vh.item_un_status.setTextColor(context.getResources().getColor(R.color.gray888888));
                vh.item_un_status.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            } else {
                vh.item_un_status.setText("加入");
                vh.item_un_status.setTextColor(context.getResources().getColor(R.color.cheng));
                vh.item_un_status.setBackgroundResource(R.drawable.bg_chengline_cor60);
            }

        }
        // Uses the same joined test as mode 3, shown here as the add toggle's icon and label
        // instead of the join button.
        if (shadowType == 4) {
            vh.btv_un_alumni.setText(map.get("joinTotalCount") + "必友的理想院校");
            vh.ll_un_add.setVisibility(View.VISIBLE);
            vh.item_un_status.setVisibility(View.GONE);
            if (Integer.parseInt(map.get("isJoinSchool") + "") > 0) {
                vh.item_addun_img.setBackgroundResource(R.mipmap.ic_un_quxiao);
                vh.btv_unadd_name.setText("已添加");
                vh.btv_unadd_name.setTextColor(context.getResources().getColor(R.color.gray888888));
            } else {
                vh.item_addun_img.setBackgroundResource(R.mipmap.ic_un_lixiang);
                vh.btv_unadd_name.setText("理想院校");
                vh.btv_unadd_name.setTextColor(context.getResources().getColor(R.color.cheng));
            }

        }
    }

    /**
     * Returns the default display's width in pixels as reported by getSize, which follows the
     * current rotation.
     */
    public int getScreenWidth(Activity activity) {
        Point outSize = new Point();
        // 通过Activity获取到默认的Display，并通过getSize获取到当前屏幕的宽高值
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        // 获取到的x值即是屏幕的宽度
        return outSize.x;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_un_img;
        BaseTextView btv_un_name, btv_un_alumni, item_un_status;
        LinearLayout ll_un_add, ll_alumi;
        BaseTextView btv_unadd_name;
        ImageView item_addun_img;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_un_img = itemView.findViewById(R.id.item_un_img);
            btv_un_name = itemView.findViewById(R.id.btv_un_name);
            btv_un_alumni = itemView.findViewById(R.id.btv_un_alumni);
            item_un_status = itemView.findViewById(R.id.item_un_status);
            ll_un_add = itemView.findViewById(R.id.ll_un_add);
            btv_unadd_name = itemView.findViewById(R.id.btv_unadd_name);
            item_addun_img = itemView.findViewById(R.id.item_addun_img);
            ll_alumi = itemView.findViewById(R.id.ll_alumi);
            ll_alumi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pos);
                    // Passes the current shadowType, so the alumni list opens in the same mode
                    // this adapter is showing.
                    ActivityAlumniList.show(context, map.get("officeSchoolId") + "", shadowType);
                }
            });
            ll_un_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pos);
                    // The listener receives the same map object that the list holds, so any
                    // changes it makes show up once the adapter is notified.
                    operationListener.addIdeal(map, pos);
                }
            });
            item_un_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(pos);
                    // Schools that are already joined only get a toast. updateStatus is called
                    // only for rows whose isJoinSchool is 0 or less.
                    if (Integer.parseInt(map.get("isJoinSchool") + "") > 0) {
                        ToastUtil.showToast("已加入");
                        return;
                    }
                    operationListener.updateStatus(map, pos);
                }
            });
        }
    }

    public interface OperationListener {
        void addIdeal(Map map, int pos);

        void updateStatus(Map map, int pos);
    }
}
