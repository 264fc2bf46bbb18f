/*
 * Binds one map-backed post into a RecyclerView card and routes taps on that card to screens,
 * dialogs or a caller-supplied listener. The constructor looks up every view and configures the
 * tag row and media grid. It then installs click handlers that read the adapter position at tap
 * time and fetch the current Map from the shared list. handleXunSi is the bind entry point: it
 * picks release for xunSiContType "0" or zhuanfa for anything else, then runs common for the
 * header, footer, counters and menus. Handlers that change a Map call notifyItemChanged, so the
 * next handleXunSi redraws the card from the changed values. useInType, the listener and the
 * detail fragments are read during binding and clicks, so they must be set before those happen.
 */
package com.valbevio.bjss.vh;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShowMark;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityRelate;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.ActivityXiaoBiJingXuan;
import com.valbevio.bjss.view.home.detail.FragmentDetailXunSi;
import com.valbevio.bjss.view.home.detail.FragmentDetailXunSiMultiple;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.listener.ContentOnclickListener;
import com.valbevio.bjss.widget.select.OnNoteBookClickListener;
import com.valbevio.bjss.widget.select.SelectableTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One card holder. It keeps the backing list and adapter rather than a bound Map. Each click
 * therefore works on whatever entry sits at the holder's position when the tap happens, not the
 * entry that was bound earlier.
 */
public class VH_XunSi extends RecyclerView.ViewHolder {


    /**
     * Collect row: the icon and count are redrawn from execType and collectCount at the end of
     * handleXunSi.
     */
    public LinearLayout fragment_oper_xunsi_shoucang;
    public ImageView fragment_xunsi_shoucangicon;
    public BaseTextView fragment_xunsi_coll_num;
    public ImageView item_img_user_pendant;
    /**
     * Voice block. release always hides it; common or zhuanfa make it visible when the content
     * carries audio.
     */
    public RelativeLayout item_xunsi_voice_rl;
    public ImageView item_xunsi_voice_img;
    public BaseTextView item_guandian_voice_time;
    public ImageView img_top_active, img_top_creator;
    /**
     * Shown when officialChoice is "1": the item's own value in release, or the one from
     * replayUserInfo in zhuanfa. A tap opens ActivityXiaoBiJingXuan.
     */
    View item_xunsi_gfjx;
    public LinearLayout item_xunsi_huati_ll;
    public TextView item_xunsi_huati_jing;
    BaseTextView item_xunsi_sm_icon; //声明原创
    /**
     * Visible only for originalStatus "1" in useInType 1; zhuanfa always hides it.
     */
    LinearLayout item_xunsi_yuanchuang;
    LinearLayout item_xunsi_jielong_btn;
    /**
     * Filled by AppUtil.setTjpl only when isTjpl is "true". A tap on its parent opens the comment
     * screen when usageType is "2".
     */
    public EllipsizeEndTextView item_xunsi_tjpl_content;
    public LinearLayout item_xunsi_zf_bg_ll;
    public BaseTextView item_xunsi_zf_userName;
    public LinearLayout item_xunsi_bottom_ll;
    public TextView item_self_zhiding;
    public BaseTextView item_xunsi_del_tv;
    public LinearLayout item_xunsi_delbg_ll;
    /**
     * First media card; common hides it in the useInType 0 branch, and nothing in this class shows
     * it.
     */
    public LinearLayout item_xunsi_media_ll;
    public ImageView item_xunsi_media_img;
    public BaseTextView item_xunsi_media_title;
    public BaseTextView item_xunsi_media_author;
    public BaseTextView item_xunsi_media_des;
    public BaseTextView item_xunsi_media_info;
    /**
     * A tap clears both bookShadow and creative on the item and rebinds. With both null, common
     * then hides item_xunsi_media_ll2.
     */
    public RelativeLayout item_xunsi_media_del;
    /**
     * Second media card: shows bookShadow when present (it wins over creative), otherwise
     * creative, and is hidden when both are null.
     */
    public LinearLayout item_xunsi_media_ll2;
    public ImageView item_xunsi_media_img2;
    public BaseTextView item_xunsi_media_title2;
    public BaseTextView item_xunsi_media_author2;
    public BaseTextView item_xunsi_media_des2;
    public BaseTextView item_xunsi_media_info2;
    public RelativeLayout item_xunsi_media_del2;
    public TextView item_xunsi_line2, item_xunsi_line; //分界线
    public LinearLayout item_zan_ll;
    public BaseTextView item_zan_time;
    public LinearLayout item_collection_ll;
    public BaseTextView item_collection_time;
    /**
     * Time text inside item_self_rl, which is shown only for dataType "12".
     */
    public BaseTextView item_self_time;
    public RelativeLayout item_self_menu;
    public RelativeLayout item_self_rl;
    public LinearLayout item_xunsi_oper_ll;


    /**
     * Header with avatar, name, level and badges. AppUtil.setHomePageListener gets this view
     * together with the holder and list.
     */
    public RelativeLayout include_userinfo_rl;
    public ImageView include_userinfo_icon;
    public BaseTextView include_userinfo_nickName, include_userinfo_level;
    public TextView include_userinfo_renzheng;
    public BaseTextView include_userinfo_unit;
    public BaseTextView include_userinfo_oper_time;

    public BaseTextView include_userinfo_oper_guanzhu;
    /**
     * rl_right_zd wraps the menu and zhiding buttons; common hides it only when both of them are
     * GONE.
     */
    public RelativeLayout include_userinfo_oper_menu, include_userinfo_oper_zhiding,rl_right_zd;

    public RelativeLayout item_xunsi_tuijian_btn;
    /**
     * btv_the_chief follows the groupCreator flag for dataType 7, 8 or 33.
     */
    public BaseTextView item_xunsi_tuijian_tv, btv_the_chief;
    public TextView tv_tuijian_img;
    public BaseTextView item_xunsi_tuijian_info;
    public RelativeLayout item_xunsi_tuijian_rl;
    public BaseTextView item_xunsi_buluo;

    public LinearLayout item_xunsi_contentbg_ll;
    /**
     * Holds the forwarder's own content (replayContentList) for forwarded items. A tap on its
     * parent opens the detail screen by outer id unless useInType is 1.
     */
    public BaseTextView item_xunsi_zfxunsi_tv;


    //关注操作
    public BaseTextView include_guanzhu_xunsi;

    public BaseTextView item_xunsi_title;
    public BaseTextView item_xunsi_yinyon;

    /**
     * Main text. It takes ellipsized text from setContentInfo, and in useInType 1 each bind adds a
     * SelectableTextHelper to it.
     */
    public EllipsizeEndTextView item_xunsi_content;
    public BaseTextView item_xunsi_huati;

    /**
     * Row for the original post's count: targetQuoteThesisCount for plain items,
     * replayQuoteThesisCount for forwarded ones.
     */
    public LinearLayout item_xunsi_xgltll;
    public BaseTextView item_xunsi_xglttv;
    /**
     * Row for the forward's own targetQuoteThesisCount; release always hides it.
     */
    public LinearLayout item_xunsi_zfxgltll;
    public BaseTextView item_xunsi_zfxglttv;
    //标签
    public RecyclerView item_xunsi_marker;
    //视频图片
    public MediaContainer item_xunsi_mc;
    public PlayerView item_xunsi_playerview;

    public LinearLayout include_show_info_zanll;
    public ImageView include_show_info_zanicon;
    public BaseTextView include_show_info_zannum;

    public LinearLayout include_show_info_pinglunll;
    public ImageView include_show_info_pinglunicon;
    public BaseTextView include_show_info_pinglunnum;

    public LinearLayout include_show_info_luntill;
    public ImageView include_show_info_luntiicon;
    public BaseTextView include_show_info_luntinum;

    public LinearLayout include_show_info_zhuanfall;
    public ImageView include_show_info_zhuanfaicon;
    public BaseTextView include_show_info_zhuanfanum;


    /**
     * Cast to Activity in the constructor and to FragmentActivity in several handlers. In practice
     * it must therefore be a FragmentActivity, or construction or those taps throw
     * ClassCastException.
     */
    private Context context;
    /**
     * The adapter's data, shared with it. Every element is cast to Map and indexed by
     * getAdapterPosition, so it must stay in step with the adapter's item positions.
     */
    private List list;
    /**
     * Used for notifyItemChanged after a handler changes a Map, and passed to AppUtil helpers that
     * change or refresh items themselves.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Only passed on to AppUtil.setMedia.
     */
    private String TAG = "";

    /**
     * The code tests only for 0 and 1. The default 0 takes the common branch that hides the follow
     * button and the tuijian row; 1 turns on text selection, tags and the originality row.
     */
    private int useInType = 0; //0首页  1详情=不含聊天室


    /**
     * Looks up views, sets up the tag row and media grid, and installs every click handler once
     * per holder. Each handler first checks getAdapterPosition against -1
     * (RecyclerView.NO_POSITION), which is returned while the holder has no current adapter
     * position, so list.get is never called with -1.
     */
    public VH_XunSi(View itemView, Context tcontext, List list, RecyclerView.Adapter adapter, String TAG) {
        super(itemView);

        this.context = tcontext;
        this.list = list;
        this.adapter = adapter;
        this.TAG = TAG;

        // Views found here are dereferenced later without null checks, so each id must exist in
        // every layout this holder is inflated from.
        fragment_oper_xunsi_shoucang = itemView.findViewById(R.id.fragment_oper_xunsi_shoucang);
        fragment_xunsi_shoucangicon = itemView.findViewById(R.id.fragment_xunsi_shoucangicon);
        fragment_xunsi_coll_num = itemView.findViewById(R.id.fragment_xunsi_coll_num);
        item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);
        item_xunsi_voice_rl = itemView.findViewById(R.id.item_xunsi_voice_rl);
        item_xunsi_voice_img = itemView.findViewById(R.id.item_xunsi_voice_img);
        item_guandian_voice_time = itemView.findViewById(R.id.item_guandian_voice_time);
        img_top_active = itemView.findViewById(R.id.img_top_active);
        img_top_creator = itemView.findViewById(R.id.img_top_creator);
        item_xunsi_gfjx = itemView.findViewById(R.id.item_xunsi_gfjx);
        item_xunsi_huati_ll = itemView.findViewById(R.id.item_xunsi_huati_ll);
        item_xunsi_huati_jing = itemView.findViewById(R.id.item_xunsi_huati_jing);
        item_xunsi_sm_icon = itemView.findViewById(R.id.item_xunsi_sm_icon);
        item_xunsi_yuanchuang = itemView.findViewById(R.id.item_xunsi_yuanchuang);
        item_xunsi_jielong_btn = itemView.findViewById(R.id.item_xunsi_jielong_btn);
        item_xunsi_tjpl_content = itemView.findViewById(R.id.item_xunsi_tjpl_content);
        item_xunsi_zf_bg_ll = itemView.findViewById(R.id.item_xunsi_zf_bg_ll);
        item_xunsi_zf_userName = itemView.findViewById(R.id.item_xunsi_zf_userName);
        item_xunsi_bottom_ll = itemView.findViewById(R.id.item_xunsi_bottom_ll);
        item_self_zhiding = itemView.findViewById(R.id.item_self_zhiding);
        item_xunsi_del_tv = itemView.findViewById(R.id.item_xunsi_del_tv);
        item_xunsi_delbg_ll = itemView.findViewById(R.id.item_xunsi_delbg_ll);
        item_xunsi_media_ll = itemView.findViewById(R.id.item_xunsi_media_ll);
        item_xunsi_media_img = itemView.findViewById(R.id.item_xunsi_media_img);
        item_xunsi_media_title = itemView.findViewById(R.id.item_xunsi_media_title);
        item_xunsi_media_author = itemView.findViewById(R.id.item_xunsi_media_author);
        item_xunsi_media_des = itemView.findViewById(R.id.item_xunsi_media_des);
        item_xunsi_media_info = itemView.findViewById(R.id.item_xunsi_media_info);
        item_xunsi_media_del = itemView.findViewById(R.id.item_xunsi_media_del);
        item_xunsi_media_ll2 = itemView.findViewById(R.id.item_xunsi_media_ll2);
        item_xunsi_media_img2 = itemView.findViewById(R.id.item_xunsi_media_img2);
        item_xunsi_media_title2 = itemView.findViewById(R.id.item_xunsi_media_title2);
        item_xunsi_media_author2 = itemView.findViewById(R.id.item_xunsi_media_author2);
        item_xunsi_media_des2 = itemView.findViewById(R.id.item_xunsi_media_des2);
        item_xunsi_media_info2 = itemView.findViewById(R.id.item_xunsi_media_info2);
        item_xunsi_media_del2 = itemView.findViewById(R.id.item_xunsi_media_del2);
        item_xunsi_line2 = itemView.findViewById(R.id.item_xunsi_line2);
        item_xunsi_line = itemView.findViewById(R.id.item_xunsi_line);
        item_zan_ll = itemView.findViewById(R.id.item_zan_ll);
        item_zan_time = itemView.findViewById(R.id.item_zan_time);
        item_collection_ll = itemView.findViewById(R.id.item_collection_ll);
        item_collection_time = itemView.findViewById(R.id.item_collection_time);
        item_self_time = itemView.findViewById(R.id.item_self_time);
        item_self_menu = itemView.findViewById(R.id.item_self_menu);
        item_self_rl = itemView.findViewById(R.id.item_self_rl);
        item_xunsi_oper_ll = itemView.findViewById(R.id.item_xunsi_oper_ll);
        include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
        include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
        include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
        include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
        include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
        include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
        include_userinfo_oper_time = itemView.findViewById(R.id.include_userinfo_oper_time);
        include_userinfo_oper_guanzhu = itemView.findViewById(R.id.include_userinfo_oper_guanzhu);
        include_userinfo_oper_menu = itemView.findViewById(R.id.include_userinfo_oper_menu);
        include_userinfo_oper_zhiding = itemView.findViewById(R.id.include_userinfo_oper_zhiding);
        rl_right_zd = itemView.findViewById(R.id.rl_right_zd);
        item_xunsi_tuijian_btn = itemView.findViewById(R.id.item_xunsi_tuijian_btn);
        item_xunsi_tuijian_tv = itemView.findViewById(R.id.item_xunsi_tuijian_tv);
        btv_the_chief = itemView.findViewById(R.id.btv_the_chief);
        tv_tuijian_img = itemView.findViewById(R.id.tv_tuijian_img);
        item_xunsi_tuijian_info = itemView.findViewById(R.id.item_xunsi_tuijian_info);
        item_xunsi_tuijian_rl = itemView.findViewById(R.id.item_xunsi_tuijian_rl);
        item_xunsi_buluo = itemView.findViewById(R.id.item_xunsi_buluo);
        item_xunsi_contentbg_ll = itemView.findViewById(R.id.item_xunsi_contentbg_ll);
        item_xunsi_zfxunsi_tv = itemView.findViewById(R.id.item_xunsi_zfxunsi_tv);
        include_guanzhu_xunsi = itemView.findViewById(R.id.include_guanzhu_xunsi);
        item_xunsi_title = itemView.findViewById(R.id.item_xunsi_title);
        item_xunsi_yinyon = itemView.findViewById(R.id.item_xunsi_yinyon);
        item_xunsi_content = itemView.findViewById(R.id.item_xunsi_content);
        item_xunsi_content.setEnabled(false);
        item_xunsi_content.setEnabled(true);
        item_xunsi_huati = itemView.findViewById(R.id.item_xunsi_huati);
        item_xunsi_xgltll = itemView.findViewById(R.id.item_xunsi_xgltll);
        item_xunsi_xglttv = itemView.findViewById(R.id.item_xunsi_xglttv);
        item_xunsi_zfxgltll = itemView.findViewById(R.id.item_xunsi_zfxgltll);
        item_xunsi_zfxglttv = itemView.findViewById(R.id.item_xunsi_zfxglttv);
        item_xunsi_marker = itemView.findViewById(R.id.item_xunsi_marker);

        // Tags wrap onto new rows, start at the left and stretch to the row height. The manager is
        // set once here; each bind only swaps the adapter.
        FlexboxLayoutManager mgr = new FlexboxLayoutManager(context);
        mgr.setFlexWrap(FlexWrap.WRAP);
        mgr.setFlexDirection(FlexDirection.ROW);
        mgr.setJustifyContent(JustifyContent.FLEX_START);
        mgr.setAlignItems(AlignItems.STRETCH);
        item_xunsi_marker.setLayoutManager(mgr);

        // Grid settings: display automatically, no add tile, no delete icon, corner value 20. They
        // are applied before init and hold for every bind.
        item_xunsi_mc = itemView.findViewById(R.id.item_xunsi_mc);
        item_xunsi_mc.setAutoDiaplay(true);
        item_xunsi_mc.setShowAdd(false);
        item_xunsi_mc.setShowDelIcon(false);
        item_xunsi_mc.setImgCorner(20);
        item_xunsi_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mediaContainer, List list, int index, Map m) {
                if (MemeUtil.isMeme(m)) {
                    return;
                }
                List<Map> imgList = new ArrayList<>();
                // Iterates the list returned by CopyUtil.copyList rather than the container's list
                // argument.
                List<Map> list_ = CopyUtil.copyList(list);
                int pos = 0;
                for (int i = 0; i < list_.size(); i++) {
                    Map item = list_.get(i);
                    if (MemeUtil.isMeme(item)) {
                        continue;
                    }
                    imgList.add(item);
                    // A match needs both the big and small URL strings to be equal. The "" +
                    // prefix turns null into "null", so two entries that both lack a URL count as
                    // equal.
                    boolean isThis = ("" + item.get("img_url_big")).equals("" + m.get("img_url_big"))
                            && ("" + item.get("img_url_small")).equals("" + m.get("img_url_small"));
                    if (isThis) {
                        //图片
                        pos = imgList.size() - 1;
                    }
                }
                mediaContainer.showMedia(imgList, pos, m);
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List list, int pos, Map m) {

            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List list, Map m) {
                // Deletion is handed back to the container; this holder keeps no media state of
                // its own.
                mediaContainer.delMedia(list, m);
            }
        });

        item_xunsi_playerview = itemView.findViewById(R.id.item_xunsi_playerview);

        include_show_info_zanll = itemView.findViewById(R.id.include_show_info_zanll);
        include_show_info_zanicon = itemView.findViewById(R.id.include_show_info_zanicon);
        include_show_info_zannum = itemView.findViewById(R.id.include_show_info_zannum);

        include_show_info_pinglunll = itemView.findViewById(R.id.include_show_info_pinglunll);
        include_show_info_pinglunicon = itemView.findViewById(R.id.include_show_info_pinglunicon);
        include_show_info_pinglunnum = itemView.findViewById(R.id.include_show_info_pinglunnum);

        include_show_info_luntill = itemView.findViewById(R.id.include_show_info_luntill);
        include_show_info_luntiicon = itemView.findViewById(R.id.include_show_info_luntiicon);
        include_show_info_luntinum = itemView.findViewById(R.id.include_show_info_luntinum);

        include_show_info_zhuanfall = itemView.findViewById(R.id.include_show_info_zhuanfall);
        include_show_info_zhuanfaicon = itemView.findViewById(R.id.include_show_info_zhuanfaicon);
        include_show_info_zhuanfanum = itemView.findViewById(R.id.include_show_info_zhuanfanum);

        item_xunsi_sm_icon.setOnClickListener(view -> {
            ReleaseUtil.showYuanChuangDialog((FragmentActivity) context, false);
        });
        // Passes the current Map and position to xunSi_Voice_Click; it does nothing when no
        // listener is set.
        item_xunsi_voice_rl.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            if (xunSiListener != null) xunSiListener.xunSi_Voice_Click(m, pos);
        });
        // Ignored for dataType "5" or "19". Otherwise it opens the release screen with only
        // topicName from the item's topicname, plus a fixed 1.
        item_xunsi_jielong_btn.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            String dataType = "" + m.get("dataType");
            if (dataType.equals("5") || dataType.equals("19")) {
                return;
            }
            Map topicMap = new HashMap();
            topicMap.put("topicName", "" + m.get("topicname"));
            ActivityReleaseXunSi.showInTopic((Activity) context, topicMap, 1);
        });
        // Toggles collecting: execType "yes" cancels, and any other value (including missing)
        // opens the collection picker. Each success callback flips execType, adjusts collectCount
        // by one and calls notifyItemChanged(posi), so handleXunSi redraws the icon and count from
        // the new values.
        fragment_oper_xunsi_shoucang.setOnClickListener(view -> {
            int posi = getAdapterPosition();
            if (posi == -1) return;
            Map contentMap = (Map) list.get(posi);
            if (contentMap != null) {
                //是否执行  execType=yes/no
                String isCollect = "" + contentMap.get("execType");
                if ("yes".equals(isCollect)) { //取消收藏
                    AppUtil.collection((FragmentActivity) context, contentMap, "", new ZanUtilListener() {
                        @Override
                        public void cancelSuccess() {
                            contentMap.put("execType", "no");
                            // stringToInt reads the count whether it is stored as the original
                            // String or as the Integer put back here. Example: "7" becomes 6 after
                            // a cancel.
                            int codsCount = TypeConvertUtil.stringToInt("" + contentMap.get("collectCount"));
                            contentMap.put("collectCount", codsCount - 1);
                            adapter.notifyItemChanged(posi);
                        }

                        @Override
                        public void collectionSuccess() {

                        }
                    });
                } else { //收藏
                    AppUtil.getShowCollectionList((FragmentActivity) context, contentMap, new ZanUtilListener() {
                        @Override
                        public void cancelSuccess() {

                        }

                        @Override
                        public void collectionSuccess() {
                            contentMap.put("execType", "yes");
                            int codsCount = TypeConvertUtil.stringToInt("" + contentMap.get("collectCount"));
                            // Mirror of the cancel path. Example: collectCount 7 becomes 8 and
                            // execType becomes "yes", which selects the filled icon on the next
                            // bind.
                            contentMap.put("collectCount", codsCount + 1);
                            adapter.notifyItemChanged(posi);
                        }
                    });
                }
            }
        });
        // The click goes on the parent of item_xunsi_tjpl_content so the whole block reacts. Only
        // usageType "2" navigates; other values do nothing.
        ViewGroup tjpl_content_parent = (ViewGroup) item_xunsi_tjpl_content.getParent();
        tjpl_content_parent.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            String usageType = "" + m.get("usageType"); //展示信息类型(1：转发、2：推荐评论、4：点赞：8：收藏)
            if (usageType.equals("2")) {//推荐评论
                String outId = AppUtil.getOuterId(m);
                ActivityDetailXunSi.showToComment((Activity) context, outId);
            }
        });
        // Opens the followed user's home page only when followUserInfo.myFollowUser exists,
        // AppUtil.canInUserInfo accepts it, and neither anonymity flag is "yes".
        item_xunsi_zf_userName.setOnClickListener(view -> {

            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            Map followUserInfo = (Map) item.get("followUserInfo");
            if (followUserInfo == null) return;
            Map myFollowUser = (Map) followUserInfo.get("myFollowUser");
            if (myFollowUser == null) return;
            if (!AppUtil.canInUserInfo(myFollowUser)) return;
            // The lowercase key isanon wins; isAnon is consulted only when isanon is absent (read
            // as "null"). Example: isanon null with isAnon "yes" blocks; isanon "no" with isAnon
            // "yes" does not.
            boolean isAnon = ("" + item.get("isanon")).equals("null") ? ("" + item.get("isAnon")).equals("yes") : ("" + item.get("isanon")).equals("yes");
            if (isAnon) return;
            boolean isOnclickAnon = ("" + item.get("isOnClickAnon")).equals("yes");
            if (isOnclickAnon) return;
            ActivityHomePage.show(context, "" + myFollowUser.get("userId"));
        });
        // Removing the attachment is local: both keys are nulled in the Map and the row rebinds.
        // No server call is made here.
        item_xunsi_media_del.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            item.put("bookShadow", null);
            item.put("creative", null);
            adapter.notifyItemChanged(pos);
        });
        // The follow state is handled by AppUtil.guanzhuShuYin, which receives the position and
        // adapter so it can refresh the row.
        item_xunsi_media_del2.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            Map bookShadow = (Map) item.get("bookShadow");
            //我是否关注书影
            AppUtil.guanzhuShuYin((FragmentActivity) context, bookShadow, pos, adapter);
        });
        // dataType "11" opens the collection-list variant; every other type opens the set-article
        // dialog. Both get the list and adapter so they can change the row.
        include_userinfo_oper_menu.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            if ("11".equals("" + m.get("dataType"))) {
                AppUtil.getShowCollectionList((FragmentActivity) context, m, pos, list, adapter);
            } else {
                AppUtil.showSetArticalDialog((FragmentActivity) context, m, pos, list, adapter);
            }
        });
        // Taps on empty space in the media grid are forwarded to the content block, so they follow
        // the same navigation rule as item_xunsi_contentbg_ll.
        item_xunsi_mc.setOnBlankClickListener(new MediaContainer.OnBlankClickListener() {
            @Override
            public void onClick(View v) {
                item_xunsi_contentbg_ll.performClick();
            }
        });
        // Cancels a collect from the collection row; AppUtil.cancelCollection gets the list and
        // adapter so it can update or remove the row.
        item_collection_ll.setOnClickListener(view -> { //取消收藏
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            AppUtil.cancelCollection((Activity) context, m, pos, adapter, list);

        });
        // The trailing true is passed on to AppUtil.showEditArticalDialog together with the list
        // and adapter.
        item_self_menu.setOnClickListener(view -> { //自身编辑或删除
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            AppUtil.showEditArticalDialog((FragmentActivity) context, item, pos, list, adapter, true);
        });
        // Topic fields come from the item itself when xunSiContType is "0", and from
        // replayInfo.replayUserInfo otherwise. If either map is missing the strings stay "", and
        // ActivityTopicContent.show is still called with them.
        item_xunsi_huati.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            String huatiName = "", huatiId = "", huatiCount = "", huatiImg = "", isFollow = "";
            if (("" + m.get("xunSiContType")).equals("0")) {
                huatiName = "" + m.get("topicname");
                huatiId = "" + m.get("topicId");
                huatiCount = "" + m.get("topicContextCount");
                huatiImg = "" + m.get("topicImg");
                isFollow = "" + m.get("logUserIsFollowTopic");
            } else {
                Map replayInfo = (Map) m.get("replayInfo");
                if (replayInfo != null) {
                    Map replayUserInfo = (Map) replayInfo.get("replayUserInfo");
                    if (replayUserInfo != null) {
                        huatiName = "" + replayUserInfo.get("topicname");
                        huatiId = "" + replayUserInfo.get("topicId");
                        huatiCount = "" + replayUserInfo.get("topicContextCount");
                        huatiImg = "" + replayUserInfo.get("topicImg");
                        isFollow = "" + replayUserInfo.get("logUserIsFollowTopic");
                    }
                }
            }
            ActivityTopicContent.show(context, huatiId, huatiName, huatiCount, huatiImg, isFollow);
        });
        // Opens the group by groupId; the label is only visible when groupId and groupName are
        // set, so a tap normally has a real id.
        item_xunsi_buluo.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            ActivityBuluoDetail.show(context, "" + m.get("groupId"));
        });
        // Follow or unfollow is left entirely to the listener, which gets the adapter to refresh
        // the row.
        include_userinfo_oper_guanzhu.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null)
                xunSiListener.xunSi_GuanZhu_Click(item, pos, adapter); //关注或取消
        });
        // Opens the picks screen, but only when an XunSiListener has been set.
        item_xunsi_gfjx.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null) {
                ActivityXiaoBiJingXuan.showXunsi(context);
            }
        });
        item_xunsi_tuijian_btn.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null)
                xunSiListener.xunSi_Tuijian_Click(item, pos, adapter); //推荐或取消
        });
        item_zan_ll.setOnClickListener(view -> { //取消点赞
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            AppUtil.cancelZan((Activity) context, item, pos, adapter, list);
        });
        include_show_info_zanll.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null)
                xunSiListener.xunSi_Zan_Click((Activity) context, item, pos, adapter); //点赞或取消
        });
        include_show_info_zhuanfall.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null)
                xunSiListener.xunSi_ZhuanFa_Click(item, pos); //转发
        });
        // AppUtil.checkOperatePermission runs first with -1; the listener is called only when it
        // returns true.
        include_show_info_pinglunll.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            boolean canComment = AppUtil.checkOperatePermission(context, item, -1);
            if (canComment) {
                if (xunSiListener != null)
                    xunSiListener.xunSi_Comment_Click(item, pos);  //评论
            }
        });
        // Opens the related screen by inner id, the same id the content block uses.
        item_xunsi_xgltll.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            String id = AppUtil.getInnerId(m);
            ActivityRelate.show(context, id);
        });
        // Both this counter and the zfxglt row send the same callback with the current item.
        include_show_info_luntill.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null)
                xunSiListener.xunSi_RelateLunti_Click(item, pos);  //关联论题
        });
        item_xunsi_zfxgltll.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map item = (Map) list.get(pos);
            if (xunSiListener != null)
                xunSiListener.xunSi_RelateLunti_Click(item, pos);  //关联论题
        });
        // The listener goes on the parent of item_xunsi_zfxunsi_tv. It navigates by outer id,
        // while the content block below uses the inner id.
        ViewGroup parent = (ViewGroup) item_xunsi_zfxunsi_tv.getParent();

        parent.setOnClickListener(view -> {
            if (useInType == 1) return;
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            String outerId = AppUtil.getOuterId(m);
            ActivityDetailXunSi.show((Activity) context, outerId);

        });
        // In useInType 1 a tap navigates only for forwarded items (AppUtil.isZhuanFa), which lets
        // a forward on a detail screen open its inner post.
        item_xunsi_contentbg_ll.setOnClickListener(view -> {
            int pos = getAdapterPosition();
            if (pos == -1) return;
            Map m = (Map) list.get(pos);
            if (useInType == 1 && !AppUtil.isZhuanFa(m)) {
                return;
            }
            String id = AppUtil.getInnerId(m);
            ActivityDetailXunSi.show((Activity) context, "" + id);
        });


        // Receives the holder and list, so the header handler can look up the current item when it
        // is tapped.
        AppUtil.setHomePageListener(context, include_userinfo_rl, VH_XunSi.this,list);//跳转主页
    }


    /**
     * Read only by the SelectableTextHelper callbacks in handleXunSi; when both are set,
     * fragmentDetailXunSi takes priority.
     */
    private FragmentDetailXunSi fragmentDetailXunSi = null;
    private FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple = null;

    public void setFragmentDetailXunSi(FragmentDetailXunSi fragmentDetailXunSi) {
        this.fragmentDetailXunSi = fragmentDetailXunSi;
    }

    public void setFragmentDetailXunSiMultiple(FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple) {
        this.fragmentDetailXunSiMultiple = fragmentDetailXunSiMultiple;
    }

    /**
     * useInType is read at bind time and again inside click handlers, so a change takes effect on
     * the next bind or tap.
     */
    public int getUseInType() {
        return useInType;
    }

    public void setUseInType(int useInType) {
        this.useInType = useInType;
    }

    /**
     * May stay null; every delegated tap then does nothing.
     */
    private XunSiListener xunSiListener;

    public XunSiListener getXunSiListener() {
        return xunSiListener;
    }

    public void setXunSiListener(XunSiListener xunSiListener) {
        this.xunSiListener = xunSiListener;
    }

    /**
     * Renders the item at position into holder, which must be this same instance: several views
     * are written through this object's fields instead of vh. release or zhuanfa runs before
     * common, which can override what they set, for example making item_xunsi_voice_rl visible
     * again after release hid it.
     */
    public void handleXunSi(RecyclerView.ViewHolder holder, int position) {
        Map m = (Map) list.get(position);
        VH_XunSi vh = (VH_XunSi) holder;
        String dataType = "" + m.get("dataType");
        String dataRange = "" + m.get("dataRange");
        String xunSiContType = "" + m.get("xunSiContType"); //0普通信息 1转发信息
        // The deleted placeholder is hidden and the body shown explicitly, because a recycled
        // holder may still carry zhuanfa's deleted state.
        if (xunSiContType.equals("0")) { //'普通论点, 0'
            release(vh, m, position);
            vh.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh.item_xunsi_contentbg_ll.setVisibility(View.VISIBLE);
        } else { //'转发论点, 1'
            zhuanfa(vh, m, position);
        }
        common(vh, m, dataType, position);
        if (getUseInType() == 1) {
            // Adds the selection helper on every bind in useInType 1. A plain tap on the text
            // calls doubleLike, and selecting text calls createReference on whichever detail
            // fragment is set.
            new SelectableTextHelper.Builder(item_xunsi_content)
                    .setSelectedColor(context.getResources().getColor(R.color.mark_green))
                    .setCursorHandleSizeInDp(10)
                    .setCursorHandleColor(context.getResources().getColor(R.color.mark_green))
                    .setContClick(new ContentOnclickListener() {
                        @Override
                        public void onClick() {
                            // useInType is checked again at tap time. With neither fragment set, a
                            // tap does nothing.
                            if (useInType == 1) {
                                if (fragmentDetailXunSi != null) {
                                    fragmentDetailXunSi.doubleLike();
                                } else if (fragmentDetailXunSiMultiple != null) {
                                    fragmentDetailXunSiMultiple.doubleLike();
                                } else return;
                            }
                        }
                    }).build().setOnNotesClickListener(new OnNoteBookClickListener() {
                @Override
                public void onTextSelect(CharSequence charSequence) {
                    // The selection is passed on as a String; fragmentDetailXunSi is tried first.
                    if (fragmentDetailXunSi != null) {
                        fragmentDetailXunSi.createReference(charSequence.toString());
                    } else if (fragmentDetailXunSiMultiple != null) {
                        fragmentDetailXunSiMultiple.createReference(charSequence.toString());
                    } else return;
                }
            });

        }

        // Only the icon depends on execType; the count text is the same in both branches. A
        // missing collectCount is passed through stringToInt, whose result is shown.
        String execType = "" + m.get("execType");//是否执行  execType=yes/no
        int fragmentCol = TypeConvertUtil.stringToInt("" + m.get("collectCount")); //收藏数
        if ("yes".equals(execType)) {
            fragment_xunsi_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
            fragment_xunsi_coll_num.setText(fragmentCol + "");
        } else {
            fragment_xunsi_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
            fragment_xunsi_coll_num.setText(fragmentCol + "");
        }
    }

    /**
     * Binds a plain item. It resets forward-only views, picks one of three background styles, then
     * fills the title, text, topic, media, group label and tags from the item's own keys. A
     * recycled holder may carry zhuanfa's state, so each view it uses is set in every branch.
     */
    private void release(VH_XunSi vh, Map m, int pos) {
        String dataType = "" + m.get("dataType");
        String dataRange = "" + m.get("dataRange");
        //official_choice官方精选 1=是, 0=否
        String official_choice = "" + m.get("officialChoice");
        if (official_choice.equals("1")) {
            vh.item_xunsi_gfjx.setVisibility(VISIBLE);
        } else {
            vh.item_xunsi_gfjx.setVisibility(GONE);
        }

        // Views that only zhuanfa shows are hidden first, so a holder reused from a forwarded item
        // leaves none behind.
        vh.item_xunsi_zfxgltll.setVisibility(GONE);
        vh.item_xunsi_zfxunsi_tv.setVisibility(GONE);
        // Three styles. dataType "0" with isTjpl "true" gives a white parent and a light gray
        // card; dataType "3" makes both light gray; anything else is all white. The topic padding
        // is the same in all three.
        String isTuiJianPl = "" + m.get("isTjpl");
        if (dataType.equals("0") && isTuiJianPl.equals("true")) {
            vh.item_xunsi_line2.setVisibility(VISIBLE);
            ViewGroup parent = (ViewGroup) vh.item_xunsi_contentbg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_xunsi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_xunsi_huati_ll.setPadding(ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2), ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2));
        } else if (dataType.equals("3")) {
            vh.item_xunsi_line2.setVisibility(GONE);
            ViewGroup parent = (ViewGroup) vh.item_xunsi_contentbg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_xunsi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_xunsi_huati_ll.setPadding(ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2), ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2));
        } else {
            vh.item_xunsi_line2.setVisibility(VISIBLE);
            ViewGroup parent = (ViewGroup) vh.item_xunsi_contentbg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_xunsi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_xunsi_huati_ll.setPadding(ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2), ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2));
        }
        // LayoutParams are replaced, not edited, so margins from an earlier bind never carry over.
        // Example: a tjpl item gets 15dp left, right and bottom, and any other item gets 0.
        if (dataType.equals("0") && isTuiJianPl.equals("true")) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setMargins(ScreenUtil.dp2dx(context, 15), 0, ScreenUtil.dp2dx(context, 15), ScreenUtil.dp2dx(context, 15));
            vh.item_xunsi_contentbg_ll.setLayoutParams(ll);
        } else {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setMargins(ScreenUtil.dp2dx(context, 0), 0, ScreenUtil.dp2dx(context, 0), ScreenUtil.dp2dx(context, 0));
            vh.item_xunsi_contentbg_ll.setLayoutParams(ll);
        }
        // Clears the 5dp vertical padding that zhuanfa sets on the same view.
        vh.item_xunsi_contentbg_ll.setPadding(0, 0, 0, 0);
        String xunSiTitle = "" + m.get("xunsiTitle");
        xunSiTitle = xunSiTitle.trim();
        // "" + null gives "null", so a missing title is treated like a blank one. A trimmed
        // non-empty title shows at most 5 lines.
        if (xunSiTitle.equals("") || xunSiTitle.equals("null")) {
            vh.item_xunsi_title.setVisibility(GONE);
        } else {
            vh.item_xunsi_title.setVisibility(VISIBLE);
            vh.item_xunsi_title.setText(xunSiTitle);
            vh.item_xunsi_title.setMaxLines(5);
        }

        String ogreatStatus = "" + m.get("originalStatus"); //声明原创状态  0空白   1声明原创
        if (ogreatStatus.equals("1") && useInType == 1) { //详情
            vh.item_xunsi_yuanchuang.setVisibility(VISIBLE);
        } else {
            vh.item_xunsi_yuanchuang.setVisibility(GONE);
        }

        String targetQuoteThesisCount = "" + m.get("targetQuoteThesisCount");
        // A missing or empty count becomes "0". Only the exact string "0" hides the row, and any
        // other value is put into the label as it stands. Example: "12" shows the row with 12 in
        // its text.
        if (targetQuoteThesisCount.equals("") || targetQuoteThesisCount.equals("null")) {
            targetQuoteThesisCount = "0";
        }
        if (!targetQuoteThesisCount.equals("0")) {
            vh.item_xunsi_xgltll.setVisibility(VISIBLE);
            vh.item_xunsi_xglttv.setText("查看全部" + targetQuoteThesisCount + "个相关论题");
        } else {
            vh.item_xunsi_xgltll.setVisibility(GONE);
        }
        List<Map<String, Object>> contentList = (List) m.get("pushContent");
        String strConTxt = AppUtil.getFirstTextContent(contentList);
        // Only the first text part of pushContent is shown, styled by its spans; an empty result
        // hides the text view.
        if (strConTxt.equals("")) {
            vh.item_xunsi_content.setVisibility(GONE);
        } else {
            vh.item_xunsi_content.setVisibility(VISIBLE);
            //特殊有颜色的链接
            List<Map<String, Object>> firstContent = AppUtil.getFirstTextSpans(contentList);
            SpannableString spannableString = AppUtil.getSpannableStringBySpans(context, firstContent, strConTxt, vh.item_xunsi_content);
            // Max lines: 3 for dataType "3" or a tjpl item, 4 when a bookShadow is attached, and 7
            // otherwise. Example: dataType "1" with bookShadow gets 4 lines; without one it gets
            // 7.
            if (dataType.equals("3") || (dataType.equals("0") && isTuiJianPl.equals("true"))) {
                //微论
                setContentInfo(adapter, m, pos, vh.item_xunsi_content, spannableString, 3);
            } else {
                Map bookShadow = (Map) m.get("bookShadow");
                if (bookShadow == null) {
                    setContentInfo(adapter, m, pos, vh.item_xunsi_content, spannableString, 7);
                } else {
                    setContentInfo(adapter, m, pos, vh.item_xunsi_content, spannableString, 4);
                }
            }
        }

        // The topic row is hidden for dataType "5" or "19" and for a missing topicname.
        // item_xunsi_jielong_btn ends GONE in every branch here.
        if (dataType.equals("5") || dataType.equals("19")) {
            vh.item_xunsi_huati_ll.setVisibility(GONE);
            vh.item_xunsi_jielong_btn.setVisibility(GONE);
        } else {
            String topicname = "" + m.get("topicname");
            if (topicname.equals("") || topicname.equals("null")) {
                vh.item_xunsi_huati_ll.setVisibility(GONE);
                vh.item_xunsi_jielong_btn.setVisibility(GONE);
            } else {
                vh.item_xunsi_huati_ll.setVisibility(VISIBLE);
                vh.item_xunsi_huati.setText("#" + topicname + "#");
                vh.item_xunsi_jielong_btn.setVisibility(GONE);
                L.i("item_xunsi_jielong_btn+++VISIBLE");
                // choiceType "1" shows the extra marker beside the topic.
                if (("" + m.get("choiceType")).equals("1")) {
                    vh.item_xunsi_huati_jing.setVisibility(VISIBLE);
                } else {
                    vh.item_xunsi_huati_jing.setVisibility(GONE);
                }
            }
        }

        // The three audio views are passed as null, so a plain item's media never fills the voice
        // block here.
        setMedia(m, contentList, pos, vh.item_xunsi_mc, vh.item_xunsi_playerview, null, null, null);
        // Without a groupId, the forward action and the group label are hidden; with one, the
        // forward action shows. A group label also needs a non-empty groupName.
        String groupId = "" + m.get("groupId");
        if (groupId.equals("") || groupId.equals("null")) {
            vh.include_show_info_zhuanfall.setVisibility(GONE);
            vh.item_xunsi_buluo.setVisibility(GONE);
        } else {
            vh.include_show_info_zhuanfall.setVisibility(VISIBLE);
            String groupName = "" + m.get("groupName");
            if (StringUtil.isEmpty(groupName)) {
                vh.item_xunsi_buluo.setVisibility(GONE);
            } else {
                vh.item_xunsi_buluo.setVisibility(VISIBLE);
                vh.item_xunsi_buluo.setText("来自" + groupName);
            }
        }

        //显示标签   显示在正下方的除关联论题处
        if (useInType == 0) {
            // Tags only appear with useInType 1. labelnames is split on commas into maps of the
            // form {name}. Example: "a,b" gives two tags. String.split drops trailing empty
            // pieces, but "a,,b" still gives an empty middle tag.
            vh.item_xunsi_marker.setVisibility(GONE);
        } else {
            String labelNames = "" + m.get("labelnames");
            if (labelNames.equals("") || labelNames.equals("null")) {
                vh.item_xunsi_marker.setVisibility(GONE);
            } else {
                vh.item_xunsi_marker.setVisibility(VISIBLE);
                String[] split = labelNames.split(",");
                List<Map<String, Object>> labelList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    Map<String, Object> lm = new HashMap<>();
                    lm.put("name", split[i]);
                    labelList.add(lm);
                }
                // A new AdapterShowMark is set on every bind; the flexbox manager from the
                // constructor is kept.
                AdapterShowMark adapterShowMark = new AdapterShowMark(context, labelList);
                vh.item_xunsi_marker.setAdapter(adapterShowMark);
            }
        }
        // Hidden last; common may show it again for dataType "0" items with usageType "2" in
        // useInType 0.
        vh.item_xunsi_voice_rl.setVisibility(GONE);
    }

    /**
     * Binds a forwarded item. The forwarder's own text goes to item_xunsi_zfxunsi_tv, and title,
     * text, topic, tags and media come from replayInfo and replayUserInfo. A stored audio part is
     * appended to the media list before setMedia is called. Finally the text is hidden when the
     * item has a quote.
     */
    private void zhuanfa(VH_XunSi vh, Map m, int pos) {
        vh.item_xunsi_jielong_btn.setVisibility(GONE); //转发不显示
        vh.item_xunsi_yuanchuang.setVisibility(GONE);
        //转发信息是否已删除   0已删除  1未删除
        String replayflag = "" + m.get("replayflag");
        // Only "0" shows the deleted placeholder with replaydelContent. Any other value, including
        // a missing key, shows the content block.
        if (replayflag.equals("0")) { //0       已删除
            vh.item_xunsi_delbg_ll.setVisibility(View.VISIBLE);
            vh.item_xunsi_contentbg_ll.setVisibility(View.GONE);
            String replaydelContent = "" + m.get("replaydelContent");
            vh.item_xunsi_del_tv.setText(replaydelContent);
        } else {
            vh.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh.item_xunsi_contentbg_ll.setVisibility(View.VISIBLE);
        }
        String dataType = "" + m.get("dataType");
        String dataRange = "" + m.get("dataRange");
        // Forwarded items always hide the forward counter and group label, whatever groupId holds,
        // and always show the title.
        vh.item_xunsi_title.setVisibility(VISIBLE);
        vh.include_show_info_zhuanfall.setVisibility(GONE);
        vh.item_xunsi_buluo.setVisibility(GONE);
        vh.item_xunsi_zfxunsi_tv.setVisibility(VISIBLE);
        // Both branches use the rounded bg_friends_cor12 card; dataType "3" changes only the
        // parent color and hides item_xunsi_line2.
        if (dataType.equals("3")) {//设置背景色
            vh.item_xunsi_line2.setVisibility(GONE);
            ViewGroup parent = (ViewGroup) vh.item_xunsi_contentbg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_xunsi_contentbg_ll.setBackgroundResource(R.drawable.bg_friends_cor12);
            vh.item_xunsi_huati_ll.setPadding(ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2), ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2));
        } else {
            vh.item_xunsi_line2.setVisibility(VISIBLE);
            ViewGroup parent = (ViewGroup) vh.item_xunsi_contentbg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_xunsi_contentbg_ll.setBackgroundResource(R.drawable.bg_friends_cor12);
            vh.item_xunsi_huati_ll.setPadding(ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2), ScreenUtil.dp2dx(context, 10), ScreenUtil.dp2dx(context, 2));
        }

        // Fixed card spacing for forwards: 15dp sides, 10dp bottom and 5dp vertical padding.
        // release puts its own values back for plain items.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(ScreenUtil.dp2dx(context, 15), 0, ScreenUtil.dp2dx(context, 15), ScreenUtil.dp2dx(context, 10));
        vh.item_xunsi_contentbg_ll.setLayoutParams(ll);
        vh.item_xunsi_contentbg_ll.setPadding(0, ScreenUtil.dp2dx((Activity) context, 5), 0, ScreenUtil.dp2dx((Activity) context, 5));
        List<Map<String, Object>> replayContentList = (List) m.get("replayContentList");
        // The fixed "0" and useInType are passed on to AppUtil.setZhuanFaContent together with the
        // forwarder's content list.
        setZhuanFaContent(replayContentList, vh.item_xunsi_zfxunsi_tv, "0", useInType);
        // The forward's own count drives the zfxglt row; the original's replayQuoteThesisCount
        // drives the xglt row further down.
        String targetQuoteThesisCount = "" + m.get("targetQuoteThesisCount");
        if (targetQuoteThesisCount.equals("") || targetQuoteThesisCount.equals("null")) {
            targetQuoteThesisCount = "0";
        }
        if (!targetQuoteThesisCount.equals("0")) {
            vh.item_xunsi_zfxgltll.setVisibility(VISIBLE);
            vh.item_xunsi_zfxglttv.setText("查看全部" + targetQuoteThesisCount + "个相关论题");
        } else {
            vh.item_xunsi_zfxgltll.setVisibility(GONE);
        }

        // When replayInfo is null, none of the views in this block are touched during this call.
        Map replayInfo = (Map) m.get("replayInfo");
        if (replayInfo != null) {

            Map replayUserInfo = (Map) replayInfo.get("replayUserInfo");
            if (replayUserInfo != null) {
                String official_choice = "" + replayUserInfo.get("officialChoice");
                L.i("处理转发数据====" + official_choice);
                if (official_choice.equals("1")) {
                    vh.item_xunsi_gfjx.setVisibility(VISIBLE);
                    L.i("处理转发数据===VISIBLE==" + official_choice);
                } else {
                    vh.item_xunsi_gfjx.setVisibility(GONE);
                }


                // Missing titles are turned into "" by formatNull before
                // AppUtil.setTitleWithClickableUsername writes item_xunsi_title.
                String title = StringUtil.formatNull(replayUserInfo.get("title") + "", "", true);
                AppUtil.setTitleWithClickableUsername(context, replayUserInfo, title, vh.item_xunsi_title);


                Object yinYongUser = m.get("quoteUserId"); //有值则有引用
                // A non-null quoteUserId marks a quote: quoteText is written into item_xunsi_title
                // by the quote variant of the helper. Otherwise item_xunsi_yinyon is hidden.
                if (yinYongUser != null) {
                    String quoteText = StringUtil.formatNull(m.get("quoteText") + "", "", true);
                    AppUtil.setTitleWithClickableUsernameYinyon(context, m, quoteText, vh.item_xunsi_title);
                } else {
                    vh.item_xunsi_yinyon.setVisibility(GONE);
                }

                String replayQuoteThesisCount = "" + replayUserInfo.get("replayQuoteThesisCount");
                if (replayQuoteThesisCount.equals("") || replayQuoteThesisCount.equals("null")) {
                    replayQuoteThesisCount = "0";
                }
                if (!replayQuoteThesisCount.equals("0")) {
                    vh.item_xunsi_xgltll.setVisibility(VISIBLE);
                    vh.item_xunsi_xglttv.setText("查看全部" + replayQuoteThesisCount + "个相关论题");
                } else {
                    vh.item_xunsi_xgltll.setVisibility(GONE);
                }
                // Same topic rule as release, read from replayUserInfo; item_xunsi_jielong_btn was
                // already hidden at the top.
                if (dataType.equals("5") || dataType.equals("19")) {
                    vh.item_xunsi_huati_ll.setVisibility(GONE);
                } else {
                    String topicname = "" + replayUserInfo.get("topicname");
                    if (topicname.equals("") || topicname.equals("null")) {
                        vh.item_xunsi_huati_ll.setVisibility(GONE);
                    } else {
                        vh.item_xunsi_huati_ll.setVisibility(VISIBLE);
                        vh.item_xunsi_huati.setText("#" + topicname + "#");

                        if (("" + replayUserInfo.get("choiceType")).equals("1")) {
                            vh.item_xunsi_huati_jing.setVisibility(VISIBLE);
                        } else {
                            vh.item_xunsi_huati_jing.setVisibility(GONE);
                        }
                    }
                }
                //显示标签    显示在正下方的除关联论题处
                if (useInType == 0) {
                    vh.item_xunsi_marker.setVisibility(GONE);
                } else {
                    // Tags come from replayUserInfo.labelnames and are split as in release. The
                    // local list below shadows the list field inside this block.
                    String labelNames = "" + replayUserInfo.get("labelnames");
                    if (labelNames.equals("") || labelNames.equals("null")) {
                        vh.item_xunsi_marker.setVisibility(GONE);
                    } else {
                        vh.item_xunsi_marker.setVisibility(VISIBLE);
                        String[] split = labelNames.split(",");
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            Map<String, Object> label = new HashMap<>();
                            label.put("name", split[i]);
                            list.add(label);
                        }
                        AdapterShowMark adapterShowMark = new AdapterShowMark(context, list);
                        vh.item_xunsi_marker.setAdapter(adapterShowMark);
                    }
                }
            }
            // The original's text always uses 3 max lines, whatever the dataType.
            List<Map<String, Object>> contentList = (List) replayInfo.get("replayContent");
            String strConTxt = AppUtil.getFirstTextContent(contentList);

            if (strConTxt.equals("")) {
                vh.item_xunsi_content.setVisibility(GONE);
            } else {
                vh.item_xunsi_content.setVisibility(VISIBLE);
                List<Map<String, Object>> firstContent = AppUtil.getFirstTextSpans(contentList);
                SpannableString spannableString = AppUtil.getSpannableStringBySpans(context, firstContent, strConTxt, vh.item_xunsi_content);
                setContentInfo(adapter, m, pos, vh.item_xunsi_content, spannableString, 3);
            }
            Map audioMap = null;
            // Stops at the first replayContentList entry with a non-empty audio value; that value
            // is CSV-unescaped and parsed from JSON into audioMap.
            for (int i = 0; i < replayContentList.size(); i++) {
                Map item = replayContentList.get(i);
                boolean hasAudio = !StringUtil.isEmpty("" + item.get("audio"));

                if (hasAudio) { //有语音
                    audioMap = JsonHelper.getInstance().jsonToMap(StringUtil.unescapeCsv("" + item.get("audio")));
                    break;
                } else {
                    audioMap = null;
                }
            }

            // The audio entry is appended to the list held inside replayInfo, not to a new list, once:
            // a rebind finds it there. setMedia then receives content plus audio.
            if (audioMap != null) {
                // Entry shape is {type: "type_audio", audio_info: map}. contains compares HashMaps
                // by content, so a rebind with the same audio finds the existing entry.
                Map audioItem = new HashMap<>();
                audioItem.put("type", "type_audio");
                audioItem.put("audio_info", audioMap);
                L.i("audioMap====" + new Gson().toJson(audioItem));
                if (!contentList.contains(audioItem)) contentList.add(audioItem);
            }
            // Unlike release, the audio views are passed here so the voice block can be filled.
            setMedia(m, contentList, pos, vh.item_xunsi_mc, vh.item_xunsi_playerview, vh.item_xunsi_voice_rl, vh.item_xunsi_voice_img, vh.item_guandian_voice_time);

        }
        // Runs after the text is set above, so a quote always ends with the text hidden.
        boolean hasOuter = (m.get("quoteUserId") != null);
        if (hasOuter) { //有引用时隐藏正文
            vh.item_xunsi_content.setVisibility(GONE);
        }

    }

    /**
     * Sets the parts shared by both kinds of item: the header menus and badges, user info, tjpl
     * styling, the operation bar, self and time rows, the home or detail footer, and the counters.
     * Later checks in a chain may override earlier ones, so their order matters.
     */
    private void common(VH_XunSi vh, Map m, String dataType, int position) {
        String ca = "" + m.get("ca");
        // Only the string "false" disables the tuijian area; a missing value enables it.
        if (ca.equals("false")) {
            vh.item_xunsi_tuijian_rl.setEnabled(false);
        } else {
            vh.item_xunsi_tuijian_rl.setEnabled(true);
        }


        //操作菜单
        if (dataType.equals("1") || dataType.equals("2")) {
            // Decided in stages, each able to override the last. Types "1" and "2" show the menu
            // unless the item's userId is the logged-in user. "11" always shows it. "8" and "33"
            // show it only when pushtopType converts to true. Example: dataType "8" with
            // pushtopType "false" ends GONE.
            String userId = SPUtil.getInstance(context).getUserId();
            boolean isSelf = userId.equals("" + m.get("userId"));
            if (isSelf) {
                vh.include_userinfo_oper_menu.setVisibility(GONE);
            } else {
                vh.include_userinfo_oper_menu.setVisibility(VISIBLE);
            }
        } else {
            vh.include_userinfo_oper_menu.setVisibility(GONE);
        }
        if (dataType.equals("11")) {
            vh.include_userinfo_oper_menu.setVisibility(VISIBLE);
        }
        if ((dataType.equals("8") || dataType.equals("33")) && TypeConvertUtil.stringToBoolean("" + m.get("pushtopType"))) {
            vh.include_userinfo_oper_menu.setVisibility(VISIBLE);
        } else {
            if (dataType.equals("8") || dataType.equals("33")) {
                vh.include_userinfo_oper_menu.setVisibility(GONE);
            }
        }
        // Types 7, 8 and 33 show btv_the_chief per groupCreator. The zhiding button also needs
        // topType "1" and type 8 or 33, so type 7 never shows it.
        if (dataType.equals("8") || dataType.equals("7") || dataType.equals("33")) {//显示置顶
            Boolean groupCreator = (Boolean) m.get("groupCreator");
            if (groupCreator) {
                btv_the_chief.setVisibility(VISIBLE);
            } else {
                btv_the_chief.setVisibility(GONE);
            }
            String groupTopType = "" + m.get("topType");
            if (groupTopType.equals("1") && (dataType.equals("8") || dataType.equals("33"))) {
                include_userinfo_oper_zhiding.setVisibility(VISIBLE);
            } else {
                include_userinfo_oper_zhiding.setVisibility(GONE);
            }
        } else {
            include_userinfo_oper_zhiding.setVisibility(GONE);
        }
        // Must follow both visibility decisions above. The wrapper stays visible when either
        // button is visible.
        if (include_userinfo_oper_menu.getVisibility() == GONE && include_userinfo_oper_zhiding.getVisibility() == GONE) {
            rl_right_zd.setVisibility(GONE);
        } else {
            rl_right_zd.setVisibility(VISIBLE);
        }
        String homePageTopType = "" + m.get("homePageTopType");
        if (homePageTopType.equals("1")) {//是
            vh.item_self_zhiding.setVisibility(VISIBLE);
        } else {
            vh.item_self_zhiding.setVisibility(GONE);
        }
        // Runs before the pendant check, because a pendant may then hide the renzheng badge that
        // this call set.
        AppUtil.setUserInfo(context, m, vh.include_userinfo_icon, vh.include_userinfo_renzheng, vh.include_userinfo_nickName, vh.include_userinfo_unit, vh.include_userinfo_level, vh.img_top_active, vh.img_top_creator, true, false);

        String userOrnaments = "" + m.get("userOrnaments");
        // The pendant needs a non-empty userOrnaments and a non-anonymous item. While it shows,
        // item_img_user_pendant replaces the renzheng badge.
        boolean isExistPendent = !StringUtil.isEmpty(userOrnaments) && !AppUtil.isAnon(m);
        if (isExistPendent) {
            GlideUtil.setCornerBmp_centerCrop(context, userOrnaments, item_img_user_pendant, 0, true);
            if (include_userinfo_renzheng.getVisibility() == View.VISIBLE) {
                include_userinfo_renzheng.setVisibility(View.GONE);
            }
            item_img_user_pendant.setVisibility(View.VISIBLE);
        } else {
            item_img_user_pendant.setVisibility(View.GONE);
        }

        String isTuiJianPL = "" + m.get("isTjpl");
        // isTjpl "true" tints the bottom bar and item_xunsi_zf_bg_ll, fills the tjpl text and name
        // through AppUtil.setTjpl, and gives item_xunsi_zf_bg_ll 15dp side margins. The else
        // branch resets each of these.
        if (isTuiJianPL.equals("true")) {//是推荐评论
            vh.item_xunsi_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_xunsi_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_xunsi_tjpl_content.setVisibility(VISIBLE);
            vh.item_xunsi_zf_userName.setVisibility(VISIBLE);
            AppUtil.setTjpl(context, vh.item_xunsi_tjpl_content, vh.item_xunsi_zf_userName, m, position, adapter);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setMargins(ScreenUtil.dp2dx(context, 15), 0, ScreenUtil.dp2dx(context, 15), ScreenUtil.dp2dx(context, 0));
            vh.item_xunsi_zf_bg_ll.setLayoutParams(ll);
        } else {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setMargins(ScreenUtil.dp2dx(context, 0), 0, ScreenUtil.dp2dx(context, 0), ScreenUtil.dp2dx(context, 0));
            vh.item_xunsi_zf_bg_ll.setLayoutParams(ll);
            vh.item_xunsi_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (dataType.equals("3")) {
                vh.item_xunsi_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            } else {
                vh.item_xunsi_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            vh.item_xunsi_tjpl_content.setVisibility(GONE);
            vh.item_xunsi_zf_userName.setVisibility(GONE);
        }

        // The operation bar needs showOperll "true" and is then still hidden for a dataType "0"
        // tjpl item. When the bar is hidden because showOperll is not "true", item_xunsi_line gets
        // a 10dp top margin; otherwise it gets 0.
        String showOperll = "" + m.get("showOperll");
        ViewGroup.MarginLayoutParams itemXunsiLine = (ViewGroup.MarginLayoutParams) vh.item_xunsi_line.getLayoutParams();
        if (showOperll.equals("true")) {
            if (dataType.equals("0") && isTuiJianPL.equals("true")) {//是推荐评论
                vh.item_xunsi_oper_ll.setVisibility(GONE);
                itemXunsiLine.topMargin = ScreenUtil.dp2dx((Activity) context, 0);
            } else {
                vh.item_xunsi_oper_ll.setVisibility(VISIBLE);
                itemXunsiLine.topMargin = 0;
            }


        } else {
            vh.item_xunsi_oper_ll.setVisibility(GONE);
            itemXunsiLine.topMargin = ScreenUtil.dp2dx((Activity) context, 10);

        }
        String selfMode = "" + m.get("selfMode");
        // The self row is only for dataType "12", and its menu also needs selfMode "true".
        if (dataType.equals("12")) {
            vh.item_self_rl.setVisibility(VISIBLE);
            vh.item_self_time.setText("" + m.get("ptime"));
            if (selfMode.equals("true")) {
                vh.item_self_menu.setVisibility(VISIBLE);
            } else {
                vh.item_self_menu.setVisibility(GONE);
            }
        } else {
            vh.item_self_rl.setVisibility(GONE);
        }
        //用户信息区
        String showUserInfo = "" + m.get("showUserInfo");
        // The header shows only for the string "true"; a missing key hides it.
        if (showUserInfo.equals("true")) {
            vh.include_userinfo_rl.setVisibility(VISIBLE);
        } else {
            vh.include_userinfo_rl.setVisibility(GONE);
        }
        String showZanLl = "" + m.get("showZanLl");
        // Shows heatPtime after a fixed prefix; a missing value prints as "null".
        if (showZanLl.equals("true")) {//点赞时间
            vh.item_zan_ll.setVisibility(VISIBLE);
            vh.item_zan_time.setText("点赞于" + m.get("heatPtime"));
        } else {
            vh.item_zan_ll.setVisibility(GONE);
        }
        String showCollectionLl = "" + m.get("showCollectionLl");
        if (showCollectionLl.equals("true")) {//收藏时间
            vh.item_collection_ll.setVisibility(VISIBLE);
            vh.item_collection_time.setText("" + m.get("collectPtime"));
        } else {
            vh.item_collection_ll.setVisibility(GONE);
        }
        // useInType 0 branch: the first media card stays hidden, dataType "14" also hides the
        // second, and the time row, follow button and tuijian row are handled for this mode.
        if (useInType == 0) {//首页
            vh.item_xunsi_media_ll.setVisibility(GONE);
            if (dataType.equals("14")) {
                vh.item_xunsi_media_ll2.setVisibility(GONE);
            } else {
                Map bookShadow = (Map) m.get("bookShadow");
                Map creative = (Map) m.get("creative");
                // Four cases: none hides the card, bookShadow only or both show the bookShadow,
                // creative only shows the creative. include_guanzhu_xunsi is hidden after every
                // bookShadow render.
                if (bookShadow == null && creative == null) {
                    vh.item_xunsi_media_ll2.setVisibility(GONE);
                } else if (bookShadow != null && creative == null) {
                    //显示书影
                    vh.item_xunsi_media_ll2.setVisibility(VISIBLE);
                    AppUtil.setShuYingGuanzhu(context, bookShadow, vh.item_xunsi_media_img2, vh.item_xunsi_media_title2, vh.item_xunsi_media_author2, vh.item_xunsi_media_des2, vh.item_xunsi_media_info2, vh.include_guanzhu_xunsi);
                    include_guanzhu_xunsi.setVisibility(GONE);
                } else if (bookShadow == null && creative != null) {
                    //显示创作家
                    vh.item_xunsi_media_ll2.setVisibility(VISIBLE);
                    AppUtil.setCzj(context, creative, vh.item_xunsi_media_img2, vh.item_xunsi_media_title2, vh.item_xunsi_media_author2, vh.item_xunsi_media_des2, vh.item_xunsi_media_info2);
                } else {
                    vh.item_xunsi_media_ll2.setVisibility(VISIBLE);
                    AppUtil.setShuYingGuanzhu(context, bookShadow, vh.item_xunsi_media_img2, vh.item_xunsi_media_title2, vh.item_xunsi_media_author2, vh.item_xunsi_media_des2, vh.item_xunsi_media_info2, vh.include_guanzhu_xunsi);
                    include_guanzhu_xunsi.setVisibility(GONE);
                }
            }
            // The time row is only for dataType "0"; usageType "1" or "2" append
            // followUserInfo.showTip to ptime.
            if (dataType.equals("0")) {//仅普通信息显示
                vh.include_userinfo_oper_time.setVisibility(VISIBLE);
                String usageType = "" + m.get("usageType"); //展示信息类型(1：转发、2：推荐评论、4：点赞：8：收藏)
                if (usageType.equals("1") || usageType.equals("2")) { //转论\评论
                    Map followUserInfo = (Map) m.get("followUserInfo"); //  关注列表  转论 和 评论才有
                    if (followUserInfo == null) {
                        followUserInfo = new HashMap<>();
                    }
                    // For usageType "2" the voice block shows only when the followed comment's
                    // pushContent has a type_audio entry. setMedia then gets the whole list, not
                    // just the audio entries.
                    if (usageType.equals("2")) {//推荐评论
                        Map followUserComment = (Map) followUserInfo.get("followUserComment");
                        if (followUserComment == null) {
                            followUserComment = new HashMap<>();
                        }
                        List<Map> voiceList = (List) followUserComment.get("pushContent");
                        if (voiceList == null) {
                            voiceList = new ArrayList<>();
                        }
                        List<Map> showvoiceList = new ArrayList<>();
                        for (int i = 0; i < voiceList.size(); i++) {
                            Map item = voiceList.get(i);
                            if (("" + item.get("type")).equals("type_audio")) {
                                showvoiceList.add(item);
                            }
                        }

                        L.i("语音显示====" + showvoiceList.size());
                        if (showvoiceList.size() > 0) {
                            setMedia(m, voiceList, position, vh.item_xunsi_mc, vh.item_xunsi_playerview, vh.item_xunsi_voice_rl, vh.item_xunsi_voice_img, vh.item_guandian_voice_time);
                        }

                        vh.item_xunsi_voice_rl.setVisibility(showvoiceList.size() > 0 ? VISIBLE : GONE);

                    }


                    // A null showTip becomes "" so that "null" is not appended. Example: ptime
                    // "3m" with no showTip shows just "3m".
                    String showTip = followUserInfo.get("showTip") == null ? "" : "" + followUserInfo.get("showTip");
                    vh.include_userinfo_oper_time.setText(m.get("ptime") + showTip);
                } else {
                    vh.include_userinfo_oper_time.setText("" + m.get("ptime"));
                }
            } else {
                vh.include_userinfo_oper_time.setVisibility(GONE);
            }
            // On the home feed the follow button and tuijian row are always hidden.
            vh.include_userinfo_oper_guanzhu.setVisibility(GONE);
            vh.item_xunsi_tuijian_rl.setVisibility(GONE);
        } else {//论点
            // Hidden first, then possibly shown again by the same four cases as the home branch.
            vh.item_xunsi_media_ll2.setVisibility(GONE);
            Map bookShadow = (Map) m.get("bookShadow");
            Map creative = (Map) m.get("creative");

            if (bookShadow == null && creative == null) {
                vh.item_xunsi_media_ll2.setVisibility(GONE);
            } else if (bookShadow != null && creative == null) {
                //显示书影
                vh.item_xunsi_media_ll2.setVisibility(VISIBLE);
                AppUtil.setShuYingGuanzhu(context, bookShadow, vh.item_xunsi_media_img2, vh.item_xunsi_media_title2, vh.item_xunsi_media_author2, vh.item_xunsi_media_des2, vh.item_xunsi_media_info2, vh.include_guanzhu_xunsi);
                include_guanzhu_xunsi.setVisibility(GONE);
            } else if (bookShadow == null && creative != null) {
                //显示创作家
                vh.item_xunsi_media_ll2.setVisibility(VISIBLE);
                AppUtil.setCzj(context, creative, vh.item_xunsi_media_img2, vh.item_xunsi_media_title2, vh.item_xunsi_media_author2, vh.item_xunsi_media_des2, vh.item_xunsi_media_info2);
            } else {
                vh.item_xunsi_media_ll2.setVisibility(VISIBLE);
                AppUtil.setShuYingGuanzhu(context, bookShadow, vh.item_xunsi_media_img2, vh.item_xunsi_media_title2, vh.item_xunsi_media_author2, vh.item_xunsi_media_des2, vh.item_xunsi_media_info2, vh.include_guanzhu_xunsi);
                include_guanzhu_xunsi.setVisibility(GONE);
            }

            //时间 仅论点显示
            vh.include_userinfo_oper_time.setVisibility(GONE);
            vh.item_xunsi_tuijian_rl.setVisibility(VISIBLE); //推荐
            //底部 -发布于/编辑于
            String infoType = "" + m.get("isRelease");
            // isRelease "yes" or "no" picks a prefix for ptime; any other value leaves it empty.
            String preStr = "";
            if (infoType.equals("yes")) {
                preStr = "发布于";
            } else if (infoType.equals("no")) {
                preStr = "编辑于";
            }

            //展示文案：赞赏金额，仅网络打赏时显示
            String zsNum = StringUtil.formatNull("" + m.get("rewardCount"), "", true);
            // The reward part appears only when rewardCount is non-empty and isCyber is "yes".
            // Example: rewardCount "5" with isCyber "yes" adds a separator, 5 and a suffix;
            // isCyber "no" adds nothing.
            if (StringUtil.isEmpty(zsNum) || !("" + m.get("isCyber")).equals("yes")) {
                zsNum = "";
            } else {
                zsNum = " · " + zsNum + "赞赏";
            }

            //展示文案：是否开启转载，1：开启则显示转载；否则不显示。
            String settingReprint = "" + m.get("settingReprint");
            // settingReprint must be exactly "1" to add the reprint part.
            String zhuanzai = "1".equals(settingReprint) ? " · 转载" : "";

            // Concatenation order: prefix, ptime, reward part, reprint part. A missing ptime
            // prints as "null".
            String detailMsg = preStr + m.get("ptime") + zsNum + zhuanzai;
            vh.item_xunsi_tuijian_info.setText(detailMsg);

            //关注操作 匿名时 或者本人不显示关注按钮
            String isAnon = "" + m.get("isanon");
            // Same anonymity fallback as the header-name click: isAnon is read only when isanon is
            // absent.
            isAnon = isAnon.equals("null") ? "" + m.get("isAnon") : isAnon;
            boolean isHide = isAnon.equals("yes"); //是否匿名 yes no
            if (isHide) {
                vh.include_userinfo_oper_guanzhu.setVisibility(GONE);
            } else {
                boolean isSelf = ("" + m.get("isSelf")).equals("true");
                if (isSelf) {
                    vh.include_userinfo_oper_guanzhu.setVisibility(GONE);
                } else {
                    String isFollow = "" + m.get("isFollow");
                    // The raw isFollow string is stored in the view's tag so later code can read
                    // the state from the view.
                    vh.include_userinfo_oper_guanzhu.setTag(isFollow);
                    if (isFollow.equals("yes")) {//已关注
                        vh.include_userinfo_oper_guanzhu.setText("已关注");
                        vh.include_userinfo_oper_guanzhu.setVisibility(VISIBLE);
                        vh.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.cheng));
                        vh.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse10_cor15);
                    } else if (isFollow.equals("no")) {//未关注
                        vh.include_userinfo_oper_guanzhu.setText("+ 关注");
                        vh.include_userinfo_oper_guanzhu.setVisibility(VISIBLE);
                        vh.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.white_night));
                        vh.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse_cor15);
                    } else {//异常
                        vh.include_userinfo_oper_guanzhu.setText("");
                        vh.include_userinfo_oper_guanzhu.setVisibility(GONE);
                    }
                }
            }

            //推荐 已推荐  未推荐
            try {
                Integer.parseInt("" + m.get("featured"));//官方推荐
            } catch (Exception e) {

            }
            // Only "yes" gets the gray icon and gray text; "no", a missing value and anything else
            // all get the orange look.
            String isTuijian = "" + m.get("isFeatured"); //是否推荐
            if (isTuijian.equals("yes")) {
                vh.item_xunsi_tuijian_tv.setText("已推荐");
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_gray_tuijian);
                vh.item_xunsi_tuijian_tv.setTextColor(context.getResources().getColor(R.color.gray999999));
            } else if (isTuijian.equals("no")) {
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh.item_xunsi_tuijian_tv.setText("推荐");
                vh.item_xunsi_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            } else {
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh.item_xunsi_tuijian_tv.setText("推荐");
                vh.item_xunsi_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }
        }

        // Each counter shows "0" when its value is null, through StringUtil.formatNull.
        vh.include_show_info_zannum.setText(StringUtil.formatNull("" + m.get("heatCount"), "0", true));
        vh.include_show_info_pinglunnum.setText(StringUtil.formatNull("" + m.get("commentCount"), "0", true));
        vh.include_show_info_luntinum.setText(StringUtil.formatNull("" + m.get("targetQuoteThesisCount"), "0", true));
        vh.include_show_info_zhuanfanum.setText(StringUtil.formatNull("" + m.get("relayCount"), "0", true));

        // Only the exact string "0" shows the unliked icon; a missing isLike ("null") shows the
        // liked icon.
        String isZan = "" + m.get("isLike"); //是否赞  0:未赞 1:已赞
        if (isZan.equals("0")) {
            vh.include_show_info_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else {
            vh.include_show_info_zanicon.setBackgroundResource(R.mipmap.zan);
        }


    }


    /**
     * Adds the holder's context and TAG and hands everything to AppUtil.setMedia. Null audio views
     * mean no voice block is filled.
     */
    private void setMedia(Map item, List list, int pos, MediaContainer mc, PlayerView pv, RelativeLayout audioRl, ImageView audioImg, TextView audioTime) {
        AppUtil.setMedia(context, TAG, item, list, pos, mc, pv, audioRl, audioImg, audioTime);
    }


    //转发的信息处理==论题和个点信息的处理
    //xunSiContType  0为普通 1转发
    private void setZhuanFaContent(List<Map<String, Object>> replayContentList, BaseTextView myShowText, String type, int isInLiao) {
        AppUtil.setZhuanFaContent(context, replayContentList, myShowText, type, isInLiao);
    }


    /**
     * maxLine comes from release (3, 4 or 7) or zhuanfa (3); AppUtil.setContentInfo also gets the
     * adapter and position.
     */
    private void setContentInfo(RecyclerView.Adapter adapter, Map map, int Pos, TextView contentTv, SpannableString sp, int maxLine) {
        AppUtil.setContentInfo(context, adapter, map, Pos, contentTv, sp, maxLine);
    }

    /**
     * Callbacks for taps the holder does not handle itself. Each gets the Map and adapter position
     * current at tap time; those that also get the adapter can refresh the row after changing the
     * Map.
     */
    public interface XunSiListener {

        //语音
        void xunSi_Voice_Click(Map m, int pos);

        //点赞
        void xunSi_Zan_Click(Activity context, Map item, int pos, RecyclerView.Adapter adapter);

        //转发
        void xunSi_ZhuanFa_Click(Map item, int pos);

        //评论
        void xunSi_Comment_Click(Map item, int pos);

        //关联论题
        void xunSi_RelateLunti_Click(Map item, int pos);

        //关注
        void xunSi_GuanZhu_Click(Map item, int pos, RecyclerView.Adapter adapter);

        //推荐
        void xunSi_Tuijian_Click(Map item, int pos, RecyclerView.Adapter adapter);

    }
}
