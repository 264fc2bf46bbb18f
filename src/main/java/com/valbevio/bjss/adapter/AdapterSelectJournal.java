/*
 * Binds each list entry, a map whose display data sits in a nested "firstHistoryData" map, to a
 * journal card, and turns taps into navigation. onBindViewHolder builds the cover and avatar URLs,
 * title, content, nickname, period number, signature, a read-count line and an author badge. It
 * then applies the anonymous override last, so it replaces the avatar, signature, badge and
 * nickname set before it. VH finds the views and installs two click listeners that look up the
 * same nested map by adapter position. One opens a detail screen chosen by "collectType"; the
 * other opens the author's home page unless the entry is anonymous.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.RoundImageViewTwo;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSelectJournal extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSelectJournal(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not resolved
        // against the RecyclerView.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_select_journals, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        // Every entry needs "firstHistoryData"; without it, the first firstHistoryData.get below throws
        // NullPointerException.
        Map firstHistoryData = (Map) map.get("firstHistoryData");
        VH vh = (VH) holder;

        // Concatenating with "" turns a missing key into the text "null" rather than throwing; a
        // missing castCover becomes "null", does not start with "http", and so gets the base path
        // prepended.
        String castCover = "" + firstHistoryData.get("castCover");
        String headUrl = "" + firstHistoryData.get("headphoto");

        // Only the cover is tested. When the cover is a bare name, both the cover and the avatar
        // get the same base path; when the cover is absolute, the avatar is used as it is. The two
        // values are therefore expected to share one form.
        if (!castCover.startsWith("http")) {
            castCover = "https://www.site.example/labelImg/" + castCover;
            headUrl = "https://www.site.example/labelImg/" + headUrl;
        }
        GlideUtil.setCornerBmp_centerCrop(context, castCover, vh.img_ribao_info, 25, false);
        vh.item_ribao_title.setText(firstHistoryData.get("contTitle") + "");


        // Checked against null first so an absent content shows empty instead of the text "null";
        // the nickname below gets no such check.
        if (firstHistoryData.get("contContent") != null) {
            vh.item_ribao_content.setText("" + firstHistoryData.get("contContent"));
        } else {
            vh.item_ribao_content.setText("");
        }
        vh.item_ribao_user_nickName.setText("" + firstHistoryData.get("nickName"));
        // The period number comes from the outer entry map, not from firstHistoryData.
        vh.btv_period.setText(map.get("topNum") + "");

        String authname = firstHistoryData.get("authname") + "";
        // Because of the "" + concatenation, an absent authname arrives here as "null", so both ""
        // and "null" hide the signature view. Both branches set visibility because recycled
        // holders keep the previous row's state.
        if (authname.equals("") || authname.equals("null")) {
            vh.item_ribao_user_sigan.setVisibility(View.GONE);
        } else {
            vh.item_ribao_user_sigan.setVisibility(View.VISIBLE);
            vh.item_ribao_user_sigan.setText(authname);
        }

        // Runs after the visibility decision and receives the same signature view and the whole
        // nested map.
        AppUtil.addTagToTextViewThree(context, firstHistoryData, vh.item_ribao_user_sigan);
        StringBuffer sb = new StringBuffer();
        // The count is parsed only to decide whether to show it. For example, "120" gives "120\t阅读
        // · " followed by ptime, while 0 leaves ptime alone. An absent ptime appends the text
        // "null".
        if (TypeConvertUtil.stringToInt(firstHistoryData.get("browserCount") + "") > 0) {
            sb.append(firstHistoryData.get("browserCount") + "\t阅读 · ");
        }
        sb.append(firstHistoryData.get("ptime"));

        vh.item_ribao_user_describe.setText(sb.toString());

        // This avatar load is replaced further down when the entry is anonymous.
        GlideUtil.setRoundBmp_centerCrop(context, headUrl, vh.item_ribao_user_icon, false);

        String authtype = firstHistoryData.get("authtype") + "";
        // An authtype other than "1" to "4" hides the badge.
        switch (authtype) {
            case "0":
                vh.item_ribao_user_renzheng.setVisibility(View.GONE);
                break;
            case "1":
                vh.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                vh.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                break;
            case "2":
                vh.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                vh.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                break;
            case "3":
                vh.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                vh.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                break;
            case "4":
                vh.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                vh.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.bianhsou1_15);
                break;
            default:
                vh.item_ribao_user_renzheng.setVisibility(View.GONE);
                break;
        }
        /* 以下是判断是不是匿名 */
        String isAnon = firstHistoryData.get("isAnon") + "";
        if ("yes".equals(isAnon)) {
            GlideUtil.setRoundBmp_centerCrop(context, "http://test.original.image.site.example/anonhead.png", vh.item_ribao_user_icon, false);
            vh.item_ribao_user_sigan.setVisibility(View.GONE);
            vh.item_ribao_user_renzheng.setVisibility(View.GONE);
            vh.item_ribao_user_nickName.setText("匿名必友");
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its current size is read on every call.
        return list.size();
    }

    /**
     * Declared as an inner (non-static) class so the listeners read the adapter's list and context
     * at click time.
     */
    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_ribao_title, item_ribao_content,
                item_ribao_user_nickName, btv_period, item_ribao_user_sigan, item_ribao_user_describe;
        RoundImageViewTwo img_ribao_info;
        ImageView item_ribao_user_icon;

        RelativeLayout rl_ribao_userinfo;
        TextView item_ribao_user_renzheng;
        RelativeLayout rl_top;

        public VH(View itemView) {
            super(itemView);
            rl_top = itemView.findViewById(R.id.rl_top);

            img_ribao_info = itemView.findViewById(R.id.img_ribao_info);
            item_ribao_title = itemView.findViewById(R.id.item_ribao_title);
            item_ribao_content = itemView.findViewById(R.id.item_ribao_content);

            item_ribao_user_icon = itemView.findViewById(R.id.item_ribao_user_icon);
            item_ribao_user_renzheng = itemView.findViewById(R.id.item_ribao_user_renzheng);

            item_ribao_user_nickName = itemView.findViewById(R.id.item_ribao_user_nickName);
            item_ribao_user_describe = itemView.findViewById(R.id.item_ribao_user_describe);

            rl_ribao_userinfo = itemView.findViewById(R.id.rl_ribao_userinfo);
            item_ribao_user_sigan = itemView.findViewById(R.id.item_ribao_user_sigan);
            btv_period = itemView.findViewById(R.id.btv_period);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // relaid out; returning here keeps list.get from receiving -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) ((Map) list.get(position)).get("firstHistoryData");
                    // An absent collectType becomes "null" and makes parseInt throw
                    // NumberFormatException. A number other than 1 to 4 matches none of the
                    // branches, so the tap does nothing.
                    int collectType = Integer.parseInt(map.get("collectType") + "");
                    if (collectType == 1) {
                        // The context is cast to Activity, so the adapter must be built with an
                        // Activity; any other Context throws ClassCastException on tap.
                        ActivityDetailXunSi.showDaily((Activity) context, map.get("collectId") + "", map.get("dailyId") + "");
                    }
                    if (collectType == 2) {
                        // Only this detail screen also receives "thesistype".
                        ActivityDetailLunti.showDaily((Activity) context, map.get("collectId") + "", map.get("dailyId") + "", map.get("thesistype") + "");
                    }
                    if (collectType == 3) {
                        ActivityDetailGuanDian.showDaily((Activity) context, map.get("collectId") + "", map.get("dailyId") + "");
                    }
                    if (collectType == 4) {
                        ActivityDetailXueFu.showDaily((Activity) context, map.get("collectId") + "", map.get("dailyId") + "");
                    }

                }
            });
            // Taps on the author row are consumed by this listener and do not reach the item
            // listener above.
            rl_ribao_userinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map map = (Map) ((Map) list.get(position)).get("firstHistoryData");
                    /* 以下是判断是不是匿名 */
                    String isAnon = map.get("isAnon") + "";
                    // Uses the same "yes" test as binding, so an anonymous author's home page
                    // cannot be opened from here.
                    if ("yes".equals(isAnon)) return;
                    ActivityHomePage.show(context, "" + map.get("userId"));
                }
            });

        }
    }


}
