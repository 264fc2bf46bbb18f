/*
 * Shows at most three thumbnails from a photo list, each sized to a third of the screen width.
 * When more photos exist, the third tile carries a "+N" overlay. Callers set the album id, name
 * and owner nickname through setPhotosData, and the delete state through setDel, before any taps
 * arrive. A tap on the third tile goes to the album view, while a tap on either of the first two
 * opens a photo preview built from those fields and the full list.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.wode.ActivityAlbumDetails;
import com.valbevio.bjss.view.wode.ActivityPreviewPhotos;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterFocusPhoto extends RecyclerView.Adapter {

    private Activity context;
    private List list;

    private String albumId;
    /**
     * When true, tapping the third tile only shows a deleted toast instead of opening the album.
     */
    private boolean isDel = false;

    public void setDel(boolean del) {
        isDel = del;
    }

    public AdapterFocusPhoto(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_photo_focus, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = ((VH) holder);

        GlideUtil.setCornerBmp_centerCrop(context, map.get("photoUrlSmall"), vh.item_photo_bit_img,
                ScreenUtil.dp2dx(context, 5), true);

        ViewGroup.LayoutParams layoutParams = vh.item_photo_bit_img.getLayoutParams();
        // Each side is a third of the screen width in pixels minus 50; on a 1080-pixel-wide screen
        // that is 360 - 50 = 310.
        layoutParams.width = getScreenWidth(context) / 3 - 50;
        layoutParams.height = getScreenWidth(context) / 3 - 50;
        vh.item_photo_bit_img.setLayoutParams(layoutParams);

        // With more than three photos only three tiles are shown, so the third tile gets a dark
        // background and the count of hidden photos: seven photos show "+4".
        if (list.size() > 3) {
            if (position == 2) {
                vh.rl_item_bg.setBackgroundResource(R.drawable.bg_00_cor5);
                vh.ll_more_photo.setVisibility(View.VISIBLE);
                vh.item_photo_num.setText("+" + (list.size() - 3));
            } else {
                vh.rl_item_bg.setBackgroundResource(R.color.touming);
                vh.ll_more_photo.setVisibility(View.GONE);
            }
        } else {
            vh.ll_more_photo.setVisibility(View.GONE);
        }

    }


    /**
     * 获取屏幕宽度
     *
     * @return 宽度
     */
    public int getScreenWidth(Activity activity) {
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }


    @Override
    public int getItemCount() {
        // Caps the tile count at three; the rest of the list is only counted by the overlay and
        // passed whole to the preview.
        if (list.size() > 3) {
            return 3;
        } else {
            return list.size();
        }
    }

    private String photoName;
    private String nickName;


    /**
     * 相册的id、名称及昵称
     */
    public void setPhotosData(String albumId, String photoName, String nickName) {
        this.albumId = albumId;
        this.photoName = photoName;
        this.nickName = nickName;
    }

    private class VH extends RecyclerView.ViewHolder {

        ImageView item_photo_bit_img;
        LinearLayout ll_more_photo;
        BaseTextView item_photo_num;
        RelativeLayout rl_item_bg;

        public VH(@NonNull View view) {
            super(view);
            item_photo_bit_img = view.findViewById(R.id.item_photo_bit_img);
            ll_more_photo = view.findViewById(R.id.ll_more_photo);
            item_photo_num = view.findViewById(R.id.item_photo_num);
            rl_item_bg = view.findViewById(R.id.rl_item_bg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    Map map = new HashMap();

                    // The third tile always leads to the album or the deleted toast, even when the
                    // list holds exactly three photos and the tile shows no overlay.
                    if (position == 2) {
                        if (isDel)
                            ToastUtil.showToast("已删除");
                        else
                            ActivityAlbumDetails.show(context, albumId);
                    } else {
                        // isSelf compares the stored login user id, as text, with the userId of
                        // the tapped photo.
                        boolean isSelf = new SPUtil(context).getUserId().equals(((Map) list.get(position)).get("userId") + "");
                        map.put("isSelf", isSelf);
                        map.put("albumId", albumId);
                        map.put("photoName", photoName);
                        map.put("nickName", nickName);
                        // The preview gets the whole list, not just the three tiles shown,
                        // together with the tapped index.
                        map.put("photoList", list);
                        // Only photos whose flag is "1" open; any other flag value is treated as
                        // deleted.
                        boolean flag = "1".equals(((Map) list.get(position)).get("flag") + "");
                        if (flag)
                            ActivityPreviewPhotos.show(context, map, position);
                        else
                            ToastUtil.showToast("已删除");
                    }
                }
            });
        }
    }
}
