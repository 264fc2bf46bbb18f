/*
 * Renders a list of map rows as two kinds of RecyclerView item: rows whose "itemType" is "1"
 * become signed-up user rows, and every other row becomes a large detail card. getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder copies map
 * values into the holder's views. Each holder wires its click listeners once in its constructor,
 * looks up the row's current position when clicked, and passes the row map and position to methods
 * on the host ActivityMatchSign. The adapter and its caller share one list, and the delete handler
 * changes a row map in place before asking for a rebind.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.ActivityWeiGuanUsers;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.match.ActivityMatchSign;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMatchSign extends RecyclerView.Adapter{

    public static final String TAG = "AdapterMatchSign";
    /**
     * Used for inflating, resources and every click callback; the handlers cast it to
     * ActivityMatchSign and the media container casts it to Activity, so it must be that activity.
     */
    private Context context;
    /**
     * Raw list of Map rows that mixes both item kinds; it is stored by reference, so the caller's
     * later edits show up once the matching notify call is made.
     */
    private List list;

    public AdapterMatchSign(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is one of the two values getItemViewType returns: 0 for the detail card and 1
        // for a signed-up user row.
        if (viewType == 0) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_match_sign, null));
        }else if (viewType == 1) {
            return new VH_Signed(LayoutInflater.from(context).inflate(R.layout.item_match_signed_users, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The same map object is read again by the click handlers, so changes made to it there are
        // what a later rebind displays.
        Map map = (Map) list.get(position);

        // The branch follows the holder class built in onCreateViewHolder, not the viewType
        // number.
        if (holder instanceof VH) {
            VH vh = (VH) holder;

            //设置标题
            vh.item_match_sign_title.setText(map.get("thesistitle")+"");

            //设置progressbar，正方占总票数的百分比，均为0时各占一半
            try {
                // Appending "" lets the count be a number or a string; a missing key becomes the
                // text "null", which fails to parse and falls into the catch below.
                int leftcount = Integer.parseInt(map.get("leftVoteCount")+""); //正方
                int rightcount = Integer.parseInt(map.get("rightVoteCount")+"");//反方
                // The bar shows the 正方 share of all votes, e.g. left 3 and right 1 gives 300.0 / 4
                // = 75. With both at zero, 0 * 100.0 / 0 would be NaN, and that casts to 0, so the
                // guard shows an even 50 instead.
                int percentage = leftcount == 0 && rightcount == 0 ? 50 : (int) (leftcount * 100.0 / (rightcount + leftcount));
                vh.item_match_sign_progressbar.setProgress(percentage);
            } catch (Exception e) {
                // Counts that cannot be parsed leave the bar empty rather than keeping a value
                // from a recycled row.
                vh.item_match_sign_progressbar.setProgress(0);
            }

            //正方
            vh.item_match_sign_zheng_num.setText("正方(" + StringUtil.formatNull(map.get("leftVoteCount") + "", "0", true) + ")");
            // String concatenation turns a missing opinion into the visible text "null"; the same
            // holds for every other map.get(...) + "" in this method.
            vh.item_match_sign_zheng_guandian.setText(map.get("leftOpinion") + "");

            //反方
            vh.item_match_sign_fan_num.setText("反方(" + StringUtil.formatNull(map.get("rightVoteCount") + "", "0", true) + ")");
            vh.item_match_sign_fan_guandian.setText(map.get("rightOpinion") + "");



            //文本内容
            List thesisContent = (List) map.get("thesisContent");
            // Swapping null for an empty list means both getStringContent and setMedia below get a
            // list object.
            if (thesisContent == null) {
                thesisContent = new ArrayList();
            }

            // The plain text is built from the content list, and the expand/collapse helper then
            // receives it together with the adapter, the row map and the position.
            String text = AppUtil.getStringContent(thesisContent);

            //设置文本全文/收起
            AppUtil.setContentInfo(context, this, map, position, vh.item_match_sign_content, text, 3);

            //话题
            String topic = map.get("topic")+"";
            // An empty value and the literal "null" both count as having no topic. Each branch
            // sets visibility explicitly because a recycled holder still carries the previous
            // row's state.
            if (topic.equals("") || topic.equals("null")) {
                vh.item_match_sign_topic.setVisibility(View.GONE);
            }else {
                vh.item_match_sign_topic.setVisibility(View.VISIBLE);
                vh.item_match_sign_topic.setText(topic);
            }

            //书影
            Map bookShadow = (Map) map.get("bookShadow");
            // A null bookShadow hides the whole block; the delete handler in VH relies on this by
            // nulling the key and rebinding.
            if (bookShadow == null) {
                vh.item_detail_lunti_media_ll.setVisibility(View.GONE);
            }else {
                vh.item_detail_lunti_media_ll.setVisibility(View.VISIBLE);
                AppUtil.setShuYing(context, bookShadow, vh.item_detail_lunti_media_img, vh.item_detail_lunti_media_title, vh.item_detail_lunti_media_author, vh.item_detail_lunti_media_des, vh.item_detail_lunti_media_info);
            }

            //媒体
            AppUtil.setMedia(context, TAG, map, thesisContent, position, vh.item_match_sign_mc, vh.item_match_sign_playerview,null,null,null);


           //标签
            String labelnames = map.get("labelnames")+"";
            // labelnames is a comma-separated string, e.g. "a,b" becomes two maps {"name":"a"} and
            // {"name":"b"}. split drops trailing empty pieces, so "a,b," also gives two, but a
            // leading comma produces an empty first label. A new AdapterShowMark is created on
            // every bind.
            if (!labelnames.equals("") && !labelnames.equals("null")) {
                vh.item_match_sign_mark_rv.setVisibility(View.VISIBLE);
                String[] labelname = labelnames.split(",");
                List showMarkList = new ArrayList();
                for (int i = 0; i < labelname.length; i++) {
                    Map t = new HashMap();
                    t.put("name", labelname[i]);
                    showMarkList.add(t);
                }
                AdapterShowMark adapterShowMark = new AdapterShowMark(context, showMarkList);
                vh.item_match_sign_mark_rv.setAdapter(adapterShowMark);
            }else {
                vh.item_match_sign_mark_rv.setVisibility(View.GONE);
            }


            //发布于、编辑于
            String isRelease = map.get("isRelease")+"";
            String isReleaseStr = "";
            // Only "yes" and "no" choose a prefix; any other value leaves it empty, so the line
            // starts directly with ptime.
            if (isRelease.equals("yes")) {
                isReleaseStr = "发布于";
            }else if (isRelease.equals("no")) {
                isReleaseStr = "编辑于";
            }
            String ptime = map.get("ptime")+"";
            // Result has the shape prefix + ptime + " · " + featured + "推荐"; a missing featured
            // value prints as "null".
            vh.item_match_sign_info.setText(isReleaseStr + ptime + " · " + map.get("featured") + "推荐");

            //是否已推荐
            String isFeatured = map.get("isFeatured") + "";
            // Only "yes" switches the label to the done state; "no" and every other value show the
            // plain label.
            if (isFeatured.equals("yes")) {
                vh.item_match_sign_tuijian_tv.setText("已推荐");
            }else if (isFeatured.equals("no")) {
                vh.item_match_sign_tuijian_tv.setText("推荐");
            }else {
                vh.item_match_sign_tuijian_tv.setText("推荐");
            }

            //是否已报名
            String loginUserIsSignUp = map.get("loginUserIsSignUp") + "";
            // Only "1" counts as signed up, and that label is dimmed to 0.3 alpha. The else branch
            // restores alpha 1 so a recycled holder does not stay dimmed.
            if (loginUserIsSignUp.equals("1")) {
                vh.item_match_sign_baoming.setText("已报名");
                vh.item_match_sign_baoming.setAlpha(0.3f);
            }else {
                vh.item_match_sign_baoming.setText("报名");
                vh.item_match_sign_baoming.setAlpha(1);
            }
            //围观数
            vh.item_match_sign_weiguan.setText("围观" + map.get("lookonCount"));

            //是否已加一
            String logUserIsLookOnStatus = map.get("logUserIsLookOnStatus") + "";
            // "1" selects the grey line background with grey text, and any other value selects the
            // other background and colour pair. Both are set every time because holders are
            // reused.
            if (logUserIsLookOnStatus.equals("1")) {
                vh.item_match_sign_jiayi.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                vh.item_match_sign_jiayi.setTextColor(context.getResources().getColor(R.color.gray888888));
            }else {
                vh.item_match_sign_jiayi.setBackgroundResource(R.drawable.bg_chengline_cor60);
                vh.item_match_sign_jiayi.setTextColor(context.getResources().getColor(R.color.cheng));
            }

            // A missing or empty total shows a count of 0; otherwise the raw value is shown inside
            // the brackets.
            if (!TextUtils.isEmpty((String) map.get("total"))) {
                vh.item_match_sign_signed.setText("已报名用户"+"("+map.get("total")+")");
            } else {
                vh.item_match_sign_signed.setText("已报名用户" + "(" + "0" + ")");
            }


        }else if (holder instanceof VH_Signed) {
            // Signed-up user row: the user header is filled by the shared helper, and then two
            // flags decide the side badge and the style of the remind button.
            VH_Signed vh = (VH_Signed) holder;

            //用户信息
            AppUtil.setUserInfo(context, map, vh.item_match_signed_users_icon, vh.item_match_signed_users_renzheng, vh.item_match_signed_users_nickName, vh.item_match_signed_users_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);

            //正反方
            String speechFlag = map.get("speechFlag") + "";
            // "0" shows only the 正方 badge, "1" shows only the 反方 badge, and any other value,
            // including a missing one, hides both.
            if (speechFlag.equals("0")) {
                vh.item_match_signed_users_zheng.setVisibility(View.VISIBLE);
                vh.item_match_signed_users_fan.setVisibility(View.GONE);
            }else if (speechFlag.equals("1")) {
                vh.item_match_signed_users_zheng.setVisibility(View.GONE);
                vh.item_match_signed_users_fan.setVisibility(View.VISIBLE);
            }else {
                vh.item_match_signed_users_zheng.setVisibility(View.GONE);
                vh.item_match_signed_users_fan.setVisibility(View.GONE);
            }

            //是否提醒过
            String remindFlag = map.get("remindFlag")+"";
            // "1" gives the grey style; "0" and any other value give the highlighted style, so an
            // unknown flag looks the same as not yet reminded.
            if (remindFlag.equals("0")) {
                vh.item_match_signed_users_tixing.setBackgroundResource(R.drawable.bg_chengline_cor60);
                vh.item_match_signed_users_tixing.setTextColor(context.getResources().getColor(R.color.cheng));
            }else if (remindFlag.equals("1")) {
                vh.item_match_signed_users_tixing.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                vh.item_match_signed_users_tixing.setTextColor(context.getResources().getColor(R.color.gray888888));
            }else {
                vh.item_match_signed_users_tixing.setBackgroundResource(R.drawable.bg_chengline_cor60);
                vh.item_match_signed_users_tixing.setTextColor(context.getResources().getColor(R.color.cheng));

            }

        }

    }


    /**
     * Decides which holder onCreateViewHolder builds for a row.
     */
    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // A missing itemType becomes "null" and falls to the default, so only the exact text "1"
        // yields the user row type.
        String itemType = map.get("itemType")+"";
        switch (itemType) {
            case "1":
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list live, so after adding or removing rows the caller must
        // call the matching notify method.
        return list.size();
    }



    /**
     * Detail card holder. It looks up its views once, sets up the media container, and attaches
     * click listeners that never hold a position; each listener asks for the holder's current
     * position when the click happens, because the holder is reused for different rows.
     */
    private class VH extends RecyclerView.ViewHolder {
        LinearLayout item_detail_lunti_media_ll;
        ImageView item_detail_lunti_media_img;
        BaseTextView item_detail_lunti_media_title, item_detail_lunti_media_author, item_detail_lunti_media_des,item_detail_lunti_media_info;
        RelativeLayout item_detail_lunti_media_del;
        BaseTextView item_match_sign_title;
        BaseTextView item_match_sign_zheng_num, item_match_sign_zheng_guandian,item_match_sign_fan_num,item_match_sign_fan_guandian;
        ProgressBar item_match_sign_progressbar;
        EllipsizeEndTextView item_match_sign_content; //内容
        MediaContainer item_match_sign_mc; //图片容器
        PlayerView item_match_sign_playerview; //视频容器
        RecyclerView item_match_sign_mark_rv; //标签
        BaseTextView item_match_sign_topic,item_match_sign_info;
        ImageView  item_match_sign_weixin,item_match_sign_circle,item_match_sign_weibo,item_match_sign_qq,item_match_sign_qzone;
        RelativeLayout item_match_sign_tuijian_rl;
        BaseTextView item_match_sign_tuijian_tv,item_match_sign_baoming;
        LinearLayout item_match_sign_invite_ll;
        BaseTextView item_match_sign_signed,item_match_sign_weiguan,item_match_sign_jiayi;

        /**
         * findViewById is called once per inflated view; onBindViewHolder only writes to these
         * references.
         */
        public VH(View itemView) {
            super(itemView);

            item_detail_lunti_media_ll = itemView.findViewById(R.id.item_detail_lunti_media_ll); //书影
            item_detail_lunti_media_img = itemView.findViewById(R.id.item_detail_lunti_media_img);//图片
            item_detail_lunti_media_title = itemView.findViewById(R.id.item_detail_lunti_media_title);//标题
            item_detail_lunti_media_author = itemView.findViewById(R.id.item_detail_lunti_media_author);//作者
            item_detail_lunti_media_des = itemView.findViewById(R.id.item_detail_lunti_media_des);//描述
            item_detail_lunti_media_info = itemView.findViewById(R.id.item_detail_lunti_media_info);//信息
            item_detail_lunti_media_del = itemView.findViewById(R.id.item_detail_lunti_media_del);//删除

            item_match_sign_title = itemView.findViewById(R.id.item_match_sign_title);//标题

            item_match_sign_zheng_num = itemView.findViewById(R.id.item_match_sign_zheng_num);
            item_match_sign_zheng_guandian = itemView.findViewById(R.id.item_match_sign_zheng_guandian);
            item_match_sign_fan_num = itemView.findViewById(R.id.item_match_sign_fan_num);
            item_match_sign_fan_guandian = itemView.findViewById(R.id.item_match_sign_fan_guandian);
            item_match_sign_progressbar = itemView.findViewById(R.id.item_match_sign_progressbar);
            item_match_sign_content = itemView.findViewById(R.id.item_match_sign_content);//内容
            item_match_sign_mc = itemView.findViewById(R.id.item_match_sign_mc); //图片容器
            // These media container options are set before init is called below.
            item_match_sign_mc.setAutoDiaplay(true); //自动显示图片
            item_match_sign_mc.setShowAdd(false); //不显示添加组件
            item_match_sign_mc.setShowDelIcon(false); //不显示删除图标
            item_match_sign_mc.setImgCorner(20); //圆角
            // Casting context to Activity means the adapter must be built with an Activity. A tap
            // on an item calls showMedia, a delete calls delMedia, and a long press does nothing.
            // The numbers 5 and 3 are passed as they stand.
            item_match_sign_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
                @Override
                public void onItemClick(MediaContainer mediaContainer, List list, int selectIndex, Map extraData) {
                    mediaContainer.showMedia(list, selectIndex, extraData);
                }

                @Override
                public void onDelete(MediaContainer mediaContainer, List list, Map extraData) {
                    mediaContainer.delMedia(list, extraData);
                }

                @Override
                public void onLongItemClick(MediaContainer mediaContainer, List list, int selectIndex, Map extraData) {
                }
            });
            item_match_sign_playerview = itemView.findViewById(R.id.item_match_sign_playerview); //视频容器
            item_match_sign_mark_rv = itemView.findViewById(R.id.item_match_sign_mark_rv); //标签
            item_match_sign_topic = itemView.findViewById(R.id.item_match_sign_topic);
            item_match_sign_info = itemView.findViewById(R.id.item_match_sign_info);
            item_match_sign_weixin = itemView.findViewById(R.id.item_match_sign_weixin);
            item_match_sign_circle = itemView.findViewById(R.id.item_match_sign_circle);
            item_match_sign_weibo = itemView.findViewById(R.id.item_match_sign_weibo);
            item_match_sign_qq = itemView.findViewById(R.id.item_match_sign_qq);
            item_match_sign_qzone = itemView.findViewById(R.id.item_match_sign_qzone);
            item_match_sign_tuijian_rl = itemView.findViewById(R.id.item_match_sign_tuijian_rl);
            item_match_sign_tuijian_tv = itemView.findViewById(R.id.item_match_sign_tuijian_tv);
            item_match_sign_baoming = itemView.findViewById(R.id.item_match_sign_baoming);
            item_match_sign_invite_ll = itemView.findViewById(R.id.item_match_sign_invite_ll);
            item_match_sign_signed = itemView.findViewById(R.id.item_match_sign_signed);
            item_match_sign_weiguan = itemView.findViewById(R.id.item_match_sign_weiguan);
            item_match_sign_jiayi = itemView.findViewById(R.id.item_match_sign_jiayi);

            // Opens the users list for this row, using the id that LuntiUtil.getThesisId reads
            // from the row map.
            item_match_sign_weiguan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the holder's item is removed or waiting for a
                    // layout pass; returning early stops list.get(-1).
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ActivityWeiGuanUsers.show(context, LuntiUtil.getThesisId(map));
                }
            });

            //删除书影
            item_detail_lunti_media_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    // Changes the shared row map itself. notifyItemChanged then rebinds this
                    // position, where the null bookShadow check hides the block.
                    map.put("bookShadow", null);
                    notifyItemChanged(position);
                }
            });

            //邀请
            item_match_sign_invite_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // The host's invite call gets the live row map and position, so it can update
                    // the map and notify this adapter; a context that is not an ActivityMatchSign
                    // would throw ClassCastException on the cast.
                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).invite(map, position);
                }
            });

            //加一
            item_match_sign_jiayi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // The look-on action is handed to the host; the button's grey or highlighted
                    // style changes only when logUserIsLookOnStatus in the map is updated and the
                    // row is rebound.
                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).weiguan(map, position);
                }
            });

            //分享
            item_match_sign_weixin.setOnClickListener(new View.OnClickListener() {
                // Every share icon here and below calls the same share(map, position), so which
                // icon was tapped is not passed to the host.
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).share(map, position);
                }
            });

            item_match_sign_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).share(map, position);
                }
            });

            item_match_sign_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).share(map, position);
                }
            });

            item_match_sign_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).share(map, position);
                }
            });

            item_match_sign_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).share(map, position);
                }
            });

            //推荐
            item_match_sign_tuijian_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // The recommend action is handed to the host; the label reads isFeatured from
                    // the map again on the next bind.
                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).tuijian(map, position);
                }
            });

            //报名
            item_match_sign_baoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    // The sign-up action is handed to the host; the label and its dimming come
                    // from loginUserIsSignUp on the next bind.
                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign)context).sign(map, position);
                }
            });

        }

    }



    /**
     * Holder for a signed-up user row. Taps on the whole row and on the remind button both read
     * the row's current position when clicked, the same way as in VH.
     */
    private class VH_Signed extends RecyclerView.ViewHolder {

        BaseTextView include_userinfo_level; //等级背景
        ImageView item_match_signed_users_icon;//头像
        TextView item_match_signed_users_renzheng; //认证标志
        BaseTextView item_match_signed_users_nickName;//昵称
        BaseTextView item_match_signed_users_unit; //单位
        BaseTextView item_match_signed_users_zheng;//正方
        BaseTextView item_match_signed_users_fan;//反方
        BaseTextView item_match_signed_users_tixing;//提醒
        ImageView img_active;
        ImageView img_creator;

        public VH_Signed(View itemView) {
            super(itemView);
            // The level, icon, certification, name and unit views are passed together to
            // AppUtil.setUserInfo during binding.
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level); //等级背景
            item_match_signed_users_icon = itemView.findViewById(R.id.item_match_signed_users_icon); //头像
            item_match_signed_users_renzheng = itemView.findViewById(R.id.item_match_signed_users_renzheng); //认证标志
            item_match_signed_users_nickName = itemView.findViewById(R.id.item_match_signed_users_nickName); //昵称
            item_match_signed_users_unit = itemView.findViewById(R.id.item_match_signed_users_unit);//单位
            item_match_signed_users_zheng = itemView.findViewById(R.id.item_match_signed_users_zheng);//正方
            item_match_signed_users_fan = itemView.findViewById(R.id.item_match_signed_users_fan);//反方
            item_match_signed_users_tixing = itemView.findViewById(R.id.item_match_signed_users_tixing);//提醒
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);

            // The whole row is clickable and opens the user's home page.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)return;

                    Map map = (Map) list.get(position);
                    // userId goes through string concatenation, so a missing id is passed on as
                    // the text "null".
                    ActivityHomePage.show(context, map.get("userId")+"");
                }
            });

            //提醒
            item_match_signed_users_tixing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as in VH: a holder that has no adapter position ignores the tap.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The remind action is handed to the host with this row's map; the button's
                    // style follows remindFlag on the next bind.
                    Map map = (Map) list.get(position);
                    ((ActivityMatchSign) context).tixing(map, position);
                }
            });

        }
    }

}
