/*
 * Binds one row of a strip of followed content and opens the followed item when the row is tapped.
 * The click reads the row's map from the list shared with the adapter and takes its id and name.
 * It then dispatches on the "followContType" string to a topic, thesis, book-shadow or creative
 * detail screen, or for an audio room first asks whether the room is open. Whatever the type, the
 * row is then marked read and redrawn.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class VH_GuanzhuTop extends RecyclerView.ViewHolder {
    RelativeLayout rl_guanzhu_bg_a;
    ImageView img_guanzhu_a, img_guanzhu_gif;
    BaseTextView tv_guanzhu_a;

    public VH_GuanzhuTop(View itemView, final AdapterGuanzhuTop adapterGuanzhuTop,final Context context, final List<Map<String, Object>> list) {
        super(itemView);

        rl_guanzhu_bg_a = itemView.findViewById(R.id.rl_guanzhu_bg_a);
        img_guanzhu_a = itemView.findViewById(R.id.img_guanzhu_a);
        tv_guanzhu_a = itemView.findViewById(R.id.tv_guanzhu_a);
        img_guanzhu_gif = itemView.findViewById(R.id.img_guanzhu_gif);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = getAdapterPosition();
                if (layoutPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Map<String, Object> map = list.get(layoutPosition);
                // Both "followContId" and "followContName" must be present, since toString on a
                // missing key throws before any screen opens.
                String followContId=map.get("followContId").toString();
                String followContName=map.get("followContName").toString();
                // The type checks are separate ifs rather than else-if, so a type matching none of
                // them still reaches the read-status update below. "followContType" must be
                // non-null for equals to be called on it, and the Activity casts require the
                // passed context to be an activity.
                if (map.get("followContType").equals("topic")) {
                     ActivityTopicContent.showGuanzhu((Activity) context,followContId,followContName);
                }
                if (map.get("followContType").equals("thesis")) {
                    ActivityDetailLunti.showWithoutResult((Activity) context, followContId);

                }

                if (map.get("followContType").equals("bookShadow")) {
                    ActivityShuYingContent.show(context,followContId);
                }
                if (map.get("followContType").equals("creative")) {
                    ActivityCzjContent.show(context,followContId);
                }

                if (map.get("followContType").equals("audioFollowtRoom")) {

                    // The listener alone decides between opening the room and showing a toast. The
                    // read flag below is set either way, even when the room cannot be entered.
                    AppUtil.getRoomIsOn((FragmentActivity) context,followContId,new AppUtil.RoomStatusListener() {
                        @Override
                        public void btnStatus(boolean isOPen) {
                            if(isOPen) {
                                ActivityRoom.show(context,followContId);
                            }else {
                                ToastUtil.showToast("不能进入该房间哦~");
                            }
                        }
                    });
                }

                // Writing followReadStatus into the shared map is what lets the rebind started by
                // notifyItemChanged draw this row as read.
                map.put("followReadStatus",true);
                adapterGuanzhuTop.notifyItemChanged(layoutPosition);
            }
        });
    }
}
