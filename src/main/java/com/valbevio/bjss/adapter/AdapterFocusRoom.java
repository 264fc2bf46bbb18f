/*
 * Lists followed voice rooms by name, reusing the topic list row layout with its divider hidden. A
 * tap first checks the row's flag and refuses dissolved ("0") and closed ("2") rooms with a toast.
 * It then asks AppUtil.getRoomIsOn whether the room can be entered and opens the room screen only
 * on a positive answer.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterFocusRoom extends RecyclerView.Adapter {


    private Context context;
    private List list;


    public AdapterFocusRoom(Context context, List list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_room_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Map map = (Map) list.get(position);
        VH vh = (VH) holder;

        // Only the name is bound; the icon and count views of the shared layout keep whatever the
        // layout itself sets.
        vh.item_topic_list_content.setText(map.get("roomName") + "");
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {

        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;
        TextView tv_topic_xian;//分组线

        public VH(@NonNull View view) {
            super(view);
            item_topic_list_img = view.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = view.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = view.findViewById(R.id.item_topic_list_num);
            tv_topic_xian = view.findViewById(R.id.tv_topic_xian);
            // Hidden once per holder, since binding never touches the divider.
            tv_topic_xian.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    // The row is fetched at click time, so the callback below sees the row that
                    // was tapped even if the holder is later rebound.
                    Map map = (Map) list.get(p);

                    /** ==语音房间== */
                    //0, 已解散  2, 已关闭
                    String closeTime = map.get("flag") + "";

                    if ("0".equals(closeTime)) {
                        ToastUtil.showToast("房间已解散");
                        return;
                    }
                    if ("2".equals(closeTime)) {
                        ToastUtil.showToast("房间被关闭");
                        return;
                    }
                    // The context is cast to FragmentActivity here, so the adapter must be built
                    // with one; the room screen opens from the listener only when isOn is true.
                    AppUtil.getRoomIsOn((FragmentActivity) context, map.get("roomId") + "", new AppUtil.RoomStatusListener() {
                        @Override
                        public void btnStatus(boolean isOn) {
                            //能否进入

                            if (isOn) {
                                ActivityRoom.show(context, map.get("roomId") + "");
                            } else {
                                ToastUtil.showToast("不能进入该房间哦~");
                            }
                        }
                    });

                }
            });
        }
    }
}
