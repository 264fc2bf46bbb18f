/*
 * Holds the views of the image slide layout. They are looked up once, when the holder is created,
 * and then filled by MultipleTypesAdapter on every bind. The adapter also uses this holder for
 * viewType 0 and for any type it does not recognise.
 */
package com.valbevio.bjss.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView image_ribao;
    public ImageView item_ribao_user_icon;//用户头像
    public TextView item_ribao_user_renzheng;//用户认证
    public BaseTextView item_ribao_user_nickName,btv_ribao_title,item_ribao_user_sigan;
    public LinearLayout ll_read_old;//阅读过去
    public RelativeLayout rl_ribao_userinfo;//用户信息

    /**
     * Every id looked up here must exist in the layout passed in. A missing id leaves its field
     * null, and the adapter dereferences all of these fields while binding an image slide.
     */
    public ImageHolder(View view) {
        super(view);
        image_ribao = view.findViewById(R.id.image_ribao);
        item_ribao_user_icon = view.findViewById(R.id.item_ribao_user_icon);
        item_ribao_user_renzheng = view.findViewById(R.id.item_ribao_user_renzheng);
        item_ribao_user_nickName = view.findViewById(R.id.item_ribao_user_nickName);
        btv_ribao_title = view.findViewById(R.id.btv_ribao_title);
        ll_read_old = view.findViewById(R.id.ll_read_old);
        rl_ribao_userinfo = view.findViewById(R.id.rl_ribao_userinfo);
        item_ribao_user_sigan = view.findViewById(R.id.item_ribao_user_sigan);
    }
}
