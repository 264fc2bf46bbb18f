/*
 * Holds the four views of one banner slide, found by id once when built, so
 * TribalBannerAdapter.onBindView can fill them directly.
 */
package com.valbevio.bjss.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

public class TribalHolder extends RecyclerView.ViewHolder {

    public ImageView image_ribao;
    /**
     * onBindView writes the first body text here, while the author goes into item_bubbles_status.
     */
    public BaseTextView item_bubbles_nickName;
    public BaseTextView item_bubbles_status;
    public BaseTextView item_bubbles_title;

    public TribalHolder(View view) {
        super(view);

        image_ribao = view.findViewById(R.id.image_ribao);
        item_bubbles_nickName = view.findViewById(R.id.item_bubbles_nickName);
        item_bubbles_status = view.findViewById(R.id.item_bubbles_status);
        item_bubbles_title = view.findViewById(R.id.item_bubbles_title);
    }


}
