/*
 * Binds map-shaped feed items into a banner carousel. onCreateHolder inflates item_banner_tribal
 * into a TribalHolder. onBindView reads the item's "dataType" string to choose which nested DTO
 * map and which keys hold the body blocks, title and author. It fills the author, first text,
 * title and first image views, hiding any whose value is empty, and sets a click listener that
 * opens the detail screen for the same dataType. An unrecognised dataType leaves every view blank
 * or hidden, and clicks then do nothing.
 */
package com.valbevio.bjss.banner;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;
import java.util.Map;

/**
 * Items are raw Maps, and the untyped list given to the constructor goes straight to the
 * BannerAdapter superclass.
 */
public class TribalBannerAdapter extends BannerAdapter<Map, RecyclerView.ViewHolder> {

    /**
     * Used to load images and, cast to Activity, to start detail screens, so a click throws
     * ClassCastException unless this is an Activity.
     */
    private Context context;

    public TribalBannerAdapter(Context context, List datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TribalHolder(BannerUtils.getView(parent, R.layout.item_banner_tribal));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, Map data, int position, int size) {
        holder.getItemViewType();

        String ribaoTitle = "";

        Map content = null;

        TribalHolder tribalHolder = (TribalHolder) holder;

        String first_text_content = "";

        Map first_img_map = null;

        // Concatenating with "" turns a missing key into the text "null", which matches no case,
        // so such items fall through to the blank layout.
        String dataType = "" + data.get("dataType");
        switch (dataType) {
            case "article":
                // The article, speech, xunsi and challenge cases share one pattern. Each takes its
                // DTO map and reads the block list (pushContent, or speechPushcount for speech).
                // It takes the first text and first image from that list, then reads a title key
                // that differs per type. Only speech, xunsi and thesis trim the title.
                content = (Map) data.get("articleListDataDTO");
                List<Map> push_paper = content == null ? null : (List<Map>) content.get("pushContent");
                if (push_paper != null) {
                    first_text_content = AppUtil.getFirstTextContent(push_paper);
                }
                first_img_map = AppUtil.getFirstImgMap(push_paper);
                if (content != null) {
                    // Unlike the other cases, the article title goes through StringUtil.formatNull
                    // with a fixed fallback string.
                    ribaoTitle = StringUtil.formatNull("" + content.get("articleTitle"), "这个学富的标题走丢了", true);
                }
                break;
            case "speech":
                content = (Map) data.get("speechListDTO");
                List<Map> push_speech = content == null ? null : (List<Map>) content.get("speechPushcount");

                if (push_speech != null) {
                    first_text_content = AppUtil.getFirstTextContent(push_speech);
                }
                first_img_map = AppUtil.getFirstImgMap(push_speech);
                if (content != null) {
                    ribaoTitle = ("" + content.get("thesistitle")).trim();
                }
                break;
            case "xunsi":
                content = (Map) data.get("xunSiListDTO");
                List<Map> push_xunsi = content == null ? null : (List<Map>) content.get("pushContent");

                if (push_xunsi != null) {
                    first_text_content = AppUtil.getFirstTextContent(push_xunsi);
                }
                first_img_map = AppUtil.getFirstImgMap(push_xunsi);
                if (content != null) {
                    ribaoTitle = ("" + content.get("xunsiTitle")).trim();
                }
                break;
            case "challenge":
                content = (Map) data.get("challengeListDTO");
                List<Map> push_content = content == null ? null : (List<Map>) content.get("pushContent");

                if (push_content != null) {
                    first_text_content = AppUtil.getFirstTextContent(push_content);
                }
                first_img_map = AppUtil.getFirstImgMap(push_content);
                if (content != null) {
                    ribaoTitle = ("" + content.get("thesistitle"));
                }
                break;
            case "thesis":
                // Thesis items have no block list. The body line comes from the thesistitle of the
                // nested replayThesisContent map, and no image is picked, so the image view ends
                // up hidden.
                content = (Map) data.get("thesisListDTO");
                if (content != null) {
                    first_text_content = "" + ((Map) content.get("replayThesisContent")).get("thesistitle");
                }
                if (content != null) {
                    ribaoTitle = ("" + content.get("thesisTitle")).trim();
                }
                break;
        }

        // The author comes from the DTO's nickName, or from the item's top-level nickname when
        // StringUtil.isEmpty reports the first as empty, and gets an "@" prefix.
        if (content != null) {
            String thesisNickName = "" + content.get("nickName");
            if (StringUtil.isEmpty(thesisNickName)) {
                thesisNickName = "" + data.get("nickname");
            }
            tribalHolder.item_bubbles_status.setText("@" + thesisNickName);
        } else {
            tribalHolder.item_bubbles_status.setText("");
        }
        // An empty text or title collapses its view with GONE rather than leaving blank space in
        // the slide.
        if (StringUtil.isEmpty(first_text_content)) {
            tribalHolder.item_bubbles_nickName.setVisibility(View.GONE);
        } else {
            tribalHolder.item_bubbles_nickName.setVisibility(View.VISIBLE);
            tribalHolder.item_bubbles_nickName.setText(first_text_content);
        }
        if (StringUtil.isEmpty(ribaoTitle)) {
            tribalHolder.item_bubbles_title.setVisibility(View.GONE);
        } else {
            tribalHolder.item_bubbles_title.setVisibility(View.VISIBLE);
            tribalHolder.item_bubbles_title.setText("" + ribaoTitle);
        }

        // Copied into a new local because content is reassigned in the switch, and the anonymous
        // listener can only capture an effectively final variable.
        Map finalContent = content;
        // Set on every bind so a reused holder never keeps the previous item's target; each screen
        // gets AppUtil.getOuterId of the same DTO map shown in this slide.
        tribalHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dataType) {
                    case "article":
                        ActivityDetailXueFu.show((Activity) context, AppUtil.getOuterId(finalContent));
                        break;
                    case "challenge":
                        ActivityDetailZhiYi.show((Activity) context, AppUtil.getOuterId(finalContent));
                        break;
                    case "thesis":
                        ActivityDetailLunti.showWithoutResult((Activity) context, AppUtil.getOuterId(finalContent));
                        break;
                    case "speech":
                        ActivityDetailGuanDian.show((Activity) context, AppUtil.getOuterId(finalContent));
                        break;
                    case "xunsi":
                        ActivityDetailXunSi.show((Activity) context, AppUtil.getOuterId(finalContent));
                        break;
                }
            }
        });

        // Loads the first block's img_url_small with rounded corners and center crop; items
        // without an image hide the view entirely.
        if (first_img_map != null) {
            tribalHolder.image_ribao.setVisibility(View.VISIBLE);
            GlideUtil.setCornerBmp_centerCrop(context, first_img_map.get("img_url_small"), tribalHolder.image_ribao, 12, false);

        } else {
            tribalHolder.image_ribao.setVisibility(View.GONE);
        }

    }

    private SparseArray<RecyclerView.ViewHolder> mVHMap = new SparseArray<>();

    public SparseArray<RecyclerView.ViewHolder> getVHMap() {
        return mVHMap;
    }


}
