/*
 * Lists map-backed reading entries with cover, name, author, description, follower and content
 * counts. Each row also has a reader count and a nested horizontal row of reader avatars. Tapping
 * a row opens ActivityShuYingContent for its shadowId, and tapping the avatar row opens
 * ActivityReadFriends for the same id. shadowType, set through setShadowType, only changes the
 * wording of the reader count. Rows already bound keep their old wording until they are rebound.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.wode.ActivityReadFriends;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterShuYingRead extends RecyclerView.Adapter {

    /**
     * Only "1" is told apart: it gives the 必友已读 label, and every other value gives 必友已看.
     */
    private String shadowType="1";      //1：读书，2：课堂，3：活动
    /**
     * Held as an Activity and passed both to the image loader and to the screens opened on tap.
     */
    private Activity context;
    private List list;

    public AdapterShuYingRead(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @param shadowType  1：读书，2：课堂，3：活动
     */
    public void setShadowType(String shadowType) {
        this.shadowType = shadowType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_read_book,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        // Concatenation turns a missing key into the text "null" rather than an empty field.
        vh.item_add_sy_media_title.setText(""+map.get("shadowName"));
        vh.item_add_sy_media_author.setText(""+map.get("shadowAuthor"));
        vh.item_add_sy_media_des.setText(""+map.get("shadowDescr"));
        // Builds one line; e.g. followCount 8 and contentCount 3 give "8关注·近期更新3内容".
        vh.item_add_sy_media_info.setText(map.get("followCount")+"关注·近期更新"+map.get("contentCount")+"内容");

        String shadType="必友已读";
        if(shadowType.equals("1")){
            shadType="必友已读";
        }else{
            shadType="必友已看";
        }
        vh.btv_hot_participation.setText(map.get("readUserCount")+shadType);

        GlideUtil.setCornerBmp_centerCrop(context,map.get("shadowCover")+"", vh.item_add_sy_media_img, ScreenUtil.dp2dx(context,5) , true);

        // readUserList must be present as a list, and an empty list hides the avatar row.
        // Otherwise a fresh layout manager and SameItemImageAdapter are attached on every bind, so
        // a recycled holder never keeps the previous row's avatars.
        List<Map> readUserList= (List<Map>)map.get("readUserList");
        if(readUserList.size()>0){
            vh.rl_user_multiple.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // With stackFromEnd the avatars are laid out starting from the end of the horizontal
            // row.
            layoutManager.setStackFromEnd(true);
            vh.fragment_participate_imgrv.setLayoutManager(layoutManager);
            SameItemImageAdapter adapter = new SameItemImageAdapter(context, readUserList);
            vh.fragment_participate_imgrv.setAdapter(adapter);
        }else{
            vh.rl_user_multiple.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{
        ImageView item_add_sy_media_img;
        BaseTextView item_add_sy_media_title, item_add_sy_media_author, item_add_sy_media_des, item_add_sy_media_info,
             btv_hot_participation;
        RecyclerView fragment_participate_imgrv;
        RelativeLayout rl_user_multiple;

        public VH(@NonNull View view) {
            super(view);
            item_add_sy_media_img=view.findViewById(R.id.item_add_sy_media_img);
            item_add_sy_media_title=view.findViewById(R.id.item_add_sy_media_title);
            item_add_sy_media_author=view.findViewById(R.id.item_add_sy_media_author);
            item_add_sy_media_des=view.findViewById(R.id.item_add_sy_media_des);
            item_add_sy_media_info=view.findViewById(R.id.item_add_sy_media_info);
            btv_hot_participation=view.findViewById(R.id.btv_hot_participation);
            fragment_participate_imgrv=view.findViewById(R.id.fragment_participate_imgrv);
            rl_user_multiple=view.findViewById(R.id.rl_user_multiple);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is resolved at tap time; NO_POSITION during removal or rebinding
                    // means the tap is ignored.
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map=(Map)list.get(position);

                    ActivityShuYingContent.show(context,""+map.get("shadowId"));
                }
            });

            // A tap on the avatar area goes to the reader list for the same shadowId instead of
            // the content screen.
            rl_user_multiple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION){
                        return;
                    }

                    Map map=(Map)list.get(position);

                    ActivityReadFriends.show(context,""+map.get("shadowId"));
                }
            });
        }
    }

}
