/*
 * Renders a list of tribe entries, each a Map, in a RecyclerView using two row layouts chosen by
 * the entry's "itemType". Image rows show the name, an image grid, a description, a join button,
 * member avatars and counts. Content rows show a title, a summary line, a horizontal nested list
 * and a background image. The join button goes through handleRight, which shows a school
 * verification prompt, joins at once, or asks for a reason before joinBuluo calls the server. A
 * successful join writes "joining" = "1" into the shared entry and refreshes its row.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.Icons5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 广场列表分区
 */
public class AdapterNewTribal extends RecyclerView.Adapter
{
    /**
     * The context is cast to FragmentActivity and Activity in the holders and dialogs, and to
     * ActivityHome when joining, so it must be an instance of every type the reached code casts
     * to.
     */
    private Context context;
    /**
     * The caller's list reference is stored as is, not copied. The caller must notify this adapter
     * after changing it, and joinBuluo writes into its entry maps.
     */
    private List list;

    public AdapterNewTribal(Context context, List list)
    {
        this.context = context;
        this.list = list;

    }

    /**
     * View type 0 inflates the image row and 1 the content row; any other value falls back to the
     * image row. Inflating with a null parent means the layout root's own layout params are not
     * applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if ( viewType == 0 )
        {
            View itemview = LayoutInflater.from(context).inflate(R.layout.item_tribal_img, null);
            return new VH(itemview);
        }
        else if ( viewType == 1 )
        {
            View itemview = LayoutInflater.from(context).inflate(R.layout.item_tribal_content, null);
            return new VH_More(itemview);
        }

        View itemview = LayoutInflater.from(context).inflate(R.layout.item_tribal_img, null);
        return new VH(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
    {
        // getItemViewType already picked the holder class from this same entry, so the instanceof
        // checks below line up with "itemType".
        Map item = (Map) list.get(position);

        if ( hold instanceof VH )
        {
            VH holder = (VH) hold;
            //添加内容
            holder.item_bubbles_nickName.setText("" + item.get("groupLayerName"));


            // Each image URL string becomes the media map form MediaContainer displays, with the
            // same URL as both small and big and type "type_img". For example, ["a.jpg"] gives
            // [{img_url_small: a.jpg, img_url_big: a.jpg, type: type_img}].
            List<String> imgs = (List<String>) item.get("imageList");
            if ( imgs != null )
            {
                List<Map> imglist = new ArrayList<>();
                for ( int i=0;i<imgs.size();i++)
                {
                    Map mm = new HashMap();
                    mm.put("img_url_small",imgs.get(i));
                    mm.put("img_url_big",imgs.get(i));
                    mm.put("type","type_img");
                    imglist.add(mm);
                }
                // Every branch clears the container before filling it because holders are
                // recycled; otherwise a row with no images would still show the previous row's
                // pictures.
                if ( imglist.size() > 0 )
                {
                    holder.item_img.clearData();
                    holder.item_img.addAll(imglist);
                    holder.item_img.getAdapterImgVideo().notifyDataSetChanged();
                }
                else
                {
                    holder.item_img.clearData();
                    holder.item_img.getAdapterImgVideo().notifyDataSetChanged();
                }
            }
            else
            {
                holder.item_img.clearData();
                holder.item_img.getAdapterImgVideo().notifyDataSetChanged();
            }

            // The value is turned into a String by concatenation before the emptiness check
            // decides whether the description line is shown.
            String remark = "" + item.get("remark");
            if ( StringUtil.isEmpty(remark) )
            {
                holder.item_buluo_lunti_des.setVisibility(View.GONE);
            }
            else
            {
                holder.item_buluo_lunti_des.setVisibility(View.VISIBLE);
                holder.item_buluo_lunti_des.setText(remark);
            }

            //若加入,显示已加入,否则判断是否要"申请加入",还是直接"加入"
            if (("" + item.get("joining")).equals("0"))
            {
                // Only unjoined entries ("joining" is "0") show the button. joinType "0" gives a
                // direct join label prefixed with the level, for example level 3 gives "V3加入";
                // joinType "1" gives the apply label.
                String joinType = ("" + item.get("joinType"));
                if (joinType.equals("0"))
                {
                    holder.jrf4.setText("V" + item.get("level") + "加入");
                }
                else if (joinType.equals("1"))
                {
                    holder.jrf4.setText("申请加入");
                }
                holder.jrf4.setVisibility(View.VISIBLE);
                AppUtil.setWGZ(context,holder.jrf4);
            }
            else
            {
                // Joined rows hide the button, but its text and joined style are still set so the
                // recycled view is consistent.
                holder.jrf4.setVisibility(View.GONE);
                holder.jrf4.setText("已加入");
                AppUtil.setYGZ(context,holder.jrf4);
            }

            //添加内容图
            GlideUtil.setCornerBmp_centerCrop(context,""+item.get("groupIcon"),holder.item_buluo_lunti_icon,15,true);
            //添加头像
            GlideUtil.setRoundBmp_centerCrop(context,""+item.get("headphoto"),holder.activity_chief_icon,true);

            //添加部落成员头像
            List contentList = (List) item.get("groupUserList");
            // A null or empty member list is passed as an empty list so a recycled row drops its
            // old avatars.
            if( contentList == null || contentList.size() == 0 )
            {
                holder.activity_tribal_icons5.setData(new ArrayList());
            }
            else
            {
                holder.activity_tribal_icons5.setData(contentList);
            }

            //添加内容条数
            if ( TypeConvertUtil.stringToInt("" + item.get("weekContentCount")) > 0 )
            {
                // A positive weekly count takes priority. For example, weekContentCount 4 gives
                // "最近一周内产生4条新内容"; 0 falls back to the total contentCount text.
                holder.item_bubbles_status.setText("最近一周内产生" + item.get("weekContentCount") + "条新内容");
            }
            else
            {
                holder.item_bubbles_status.setText(item.get("contentCount") + "条内容");
            }

            //添加加入人数
            if ( TypeConvertUtil.stringToInt("" + item.get("joinCount")) > 0 )
            {
                // The joined-count line appears only when joinCount parses to more than zero.
                holder.activity_tribal_content_num.setVisibility(View.VISIBLE);
                holder.activity_tribal_content_num.setText(item.get("joinCount") + "必友已加入");
            }
            else
            {
                holder.activity_tribal_content_num.setVisibility(View.GONE);
            }

            //私密
            if (("" + item.get("privateGroupLayer")).equals("1"))
            {
                // The private badge shows only when privateGroupLayer is exactly "1".
                holder.item_bubbles_private.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.item_bubbles_private.setVisibility(View.GONE);
            }
        }
        else if ( hold instanceof VH_More )
        {
            VH_More holder = (VH_More) hold;

            //添加标题
            holder.item_bubbled2_nickName.setText("" + item.get("groupLayerName"));

            // Both counts go into one line; for example, joinCount 12 and contentCount 30 give
            // "12必友已加入·30条内容".
            holder.item_bubbled2_status.setText(item.get("joinCount") + "必友已加入·" + item.get("contentCount") + "条内容");

            // A fresh nested adapter is created on each bind, so the horizontal list always
            // reflects this entry's contentList.
            List<Map> contentList = (List<Map>) item.get("contentList");
            if ( contentList != null )
            {
                AdapterTribalTxt adapter = new AdapterTribalTxt(context, contentList);
                holder.fragment_bubbles_rv.setAdapter(adapter);
            }

            //添加背景图
            GlideUtil.setNormalBmp_centerCrop(context,item.get("groupIcon"),0,0,holder.activity_bubbles_bg,true,true,false,null);
        }
    }

    /**
     * Maps the entry's "itemType" string to a view type. "0" and "1" map directly; anything else
     * uses the base adapter's default of 0, so it renders as an image row.
     */
    @Override
    public int getItemViewType(int position)
    {
        Map item = (Map) list.get(position);
        String itemType = "" + item.get("itemType");
        switch ( itemType )
        {
            case "0":
                return 0;
            case "1":
                return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount()
    {
        // The count reads the shared list directly, so it changes as soon as the caller edits the
        // list.
        return list.size();
    }

    /**
     * Holder for image rows. Listeners are attached once at creation and look up the current entry
     * through getAdapterPosition at click time, so they stay correct after recycling or moves.
     * NO_POSITION (item removed or layout pending) makes each click do nothing.
     */
    private class VH extends RecyclerView.ViewHolder
    {
        MediaContainer item_img;
        BaseTextView item_bubbles_nickName;
        BaseTextView item_bubbles_status;
        ImageView item_buluo_lunti_icon;
        BaseTextView item_buluo_lunti_des;
        TextView jrf4;

        ImageView activity_chief_icon;
        BaseTextView activity_tribal_content_num;
        Icons5 activity_tribal_icons5;
        BaseTextView item_bubbles_private;

        public VH(View itemview)
        {
            super(itemview);
            item_img = itemview.findViewById(R.id.item_img);
            item_bubbles_nickName = itemview.findViewById(R.id.item_bubbles_nickName);
            item_bubbles_status = itemview.findViewById(R.id.item_bubbles_status);
            item_buluo_lunti_icon = itemview.findViewById(R.id.item_buluo_lunti_icon);
            item_buluo_lunti_des = itemview.findViewById(R.id.item_buluo_lunti_des);
            jrf4 = itemview.findViewById(R.id.jrf4);
            activity_chief_icon = itemview.findViewById(R.id.activity_chief_icon);
            activity_tribal_content_num = itemview.findViewById(R.id.activity_tribal_content_num);
            activity_tribal_icons5 = itemview.findViewById(R.id.activity_tribal_icons5);
            item_bubbles_private = itemview.findViewById(R.id.item_bubbles_private);

            // The member avatar strip needs the context as a FragmentActivity.
            activity_tribal_icons5.init((FragmentActivity) context, 24);



            // The join button hands the current entry to handleRight, which decides between
            // verification, a direct join and an application.
            jrf4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = getAdapterPosition();
                    if ( position == RecyclerView.NO_POSITION )
                    {
                        return;
                    }

                    Map content = (Map) list.get(position);

                    handleRight(content);
                }
            });

            // The avatar strip passes the tapped member's map; its userId opens that user's home
            // page.
            activity_tribal_icons5.setListener(new Icons5.OnImgClickListener()
            {
                @Override
                public void onClick(int i, Map item)
                {
                    ActivityHomePage.show(context, item.get("userId") + "");
                }
            });

            // Tapping anywhere else on the row opens the tribe detail for the entry's groupId.
            itemview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = getAdapterPosition();
                    if ( position == RecyclerView.NO_POSITION )
                    {
                        return;
                    }

                    Map item = (Map) list.get(position);
                    String groupId = "" + item.get("groupId");
                    ActivityBuluoDetail.show(context, groupId);
                }
            });

            // The chief avatar opens the home page for the entry's own userId, not a member's.
            activity_chief_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = getAdapterPosition();
                    if ( position == RecyclerView.NO_POSITION )
                    {
                        return;
                    }

                    Map item = (Map) list.get(position);
                    ActivityHomePage.show(context, "" + item.get("userId"));
                }
            });


            //初始化
            item_img.setAutoDiaplay(false);
            // The grid is display-only here, with no add tile and no delete icons.
            item_img.setShowAdd(false);
            item_img.setShowDelIcon(false);
            item_img.setImgCorner(20);
            // init needs the context as an Activity; the listener below handles taps on grid
            // items.
            item_img.init((Activity) context, 15, 3, new MediaContainer.MediaContainerListener()
            {
                @Override
                public void onItemClick(MediaContainer mediaContainer, List mediaList, int position, Map item)
                {
                    //查看图片别表
                    if (MemeUtil.isMeme(item) )
                    {
                        // Meme entries open no viewer.
                        return;
                    }

                    // The viewer gets a list with memes removed, so the tapped index in mediaList
                    // can differ from its index in realImgs. realPos is found again by matching
                    // both URLs. For example, with [A, meme, B] and a tap on B (position 2),
                    // realImgs is [A, B] and realPos is 1. If several entries share both URLs, the
                    // last match wins.
                    List<Map> realImgs = new ArrayList<>();
                    //需要拷贝一个数据,不能直接传递,不然可能会被改动
                    List mediaListCopy = CopyUtil.copyList(mediaList);
                    int realPos = 0;
                    for (int i=0;i<mediaListCopy.size();i++)
                    {
                        Map media = (Map) mediaListCopy.get(i);
                        if (  MemeUtil.isMeme(media) )
                        {
                            continue;
                        }
                        realImgs.add(media);
                        String img_url_big = "" + media.get("img_url_big");
                        String img_url_small = "" + media.get("img_url_small");
                        // Both the big and small URL must match the tapped item for this entry to
                        // count as the tapped one.
                        if ( img_url_big.equals("" + item.get("img_url_big")) && img_url_small.equals("" + item.get("img_url_small")) )
                        {
                            realPos = realImgs.size()-1;
                        }
                    }
                    // The viewer receives the filtered copy, so it cannot change the container's
                    // own media list.
                    mediaContainer.showMedia(realImgs,realPos,item);
                }

                // Long presses are ignored.
                @Override
                public void onLongItemClick(MediaContainer mediaContainer, List mediaList, int position, Map item)
                {
                }

                // Deletion is forwarded to the container, although the delete icon is hidden for
                // these rows.
                @Override
                public void onDelete(MediaContainer mediaContainer, List mediaList, Map item)
                {
                    //删除图片列表
                    mediaContainer.delMedia(mediaList, item);
                }
            });
        }
    }

    /**
     * Holder for content rows: a title, a summary, a horizontal nested list and a background
     * image. The whole row opens the tribe detail.
     */
    private class VH_More extends RecyclerView.ViewHolder
    {
        RoundedImageView activity_bubbles_bg;
        BaseTextView item_bubbled2_nickName;
        BaseTextView item_bubbled2_status;
        BaseRecyclerView fragment_bubbles_rv;

        public VH_More(View itemview)
        {
            super(itemview);
            // The title and status views use the same ids as the image layout, looked up here in
            // the content layout.
            item_bubbled2_nickName = itemview.findViewById(R.id.item_bubbles_nickName);
            item_bubbled2_status = itemview.findViewById(R.id.item_bubbles_status);
            fragment_bubbles_rv = itemview.findViewById(R.id.fragment_bubbles_rv);
            activity_bubbles_bg = itemview.findViewById(R.id.activity_bubbles_bg);

            // The horizontal layout manager is set once per holder; only the adapter is replaced
            // on each bind.
            fragment_bubbles_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            itemview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at click time, and NO_POSITION is ignored, as in VH.
                    int position = getAdapterPosition();
                    if ( position == RecyclerView.NO_POSITION )
                    {
                        return;
                    }
                    Map content = (Map) list.get(position);
                    String groupId = content.get("groupId") + "";
                    ActivityBuluoDetail.show(context, groupId);
                }
            });
        }
    }

    /**
     * Decides what joining means for an entry. groupType "0" with tribeType "0" (a school tribe)
     * only shows the verification prompt; other tribeTypes under groupType "0" do nothing. For
     * other groupTypes, joinType "0" joins at once with an empty reason and "1" opens the reason
     * dialog; any other joinType does nothing.
     */
    private void handleRight(Map item)
    {
        if (item == null)
        {
            return;
        }
        String joinType = "" + item.get("joinType");
        String tribeType = "" + item.get("tribeType");
        String groupType = "" + item.get("groupType");
        String level = "" + item.get("level");
        //是否是大学,需要验证
        if ( groupType.equals("0")  )
        {
            //是否是学校部落
            if (tribeType.equals("0") )
            {
                //需要验证
                showSchoolRenZhengDialog();
            }
        }
        else
        {
            //不是第一层,则不验证
            if (joinType.equals("0"))
            {
                joinBuluo("", item);
            }
            else if (joinType.equals("1"))
            {
                applyJoin(item);
            }
        }
    }

    /**
     * Two-button alert. Cancel only dismisses it; confirm dismisses it and starts the school
     * verification screen.
     */
    private void showSchoolRenZhengDialog()
    {
        DiyDialog.show((FragmentActivity) context, R.layout.dialog_alert, new DiyDialog.OnGetViewListener()
        {
            @Override
            public void getView(View view, final DiyDialog diyDialog)
            {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);

                dialog_alert_title.setText("需要认证为该学校的学生才能加入哦～");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去认证");

                dialog_alert_no.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        diyDialog.dismiss();
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        diyDialog.dismiss();
                        Intent intent = new Intent(context, ActivityRenZhengSchool.class);
                        context.startActivity(intent);
                    }
                });
            }
        }, false);
    }

    /**
     * Asks for an application reason. Confirm dismisses the dialog before checking the text, so an
     * empty reason shows a toast, sends nothing and leaves the keyboard as it is; the user must
     * tap the button again. A non-empty reason goes to joinBuluo as the application text.
     */
    private void applyJoin(Map item)
    {
        DiyDialog.show((FragmentActivity) context, R.layout.dialog_apply_joinbuluo, new DiyDialog.OnGetViewListener()
        {
            @Override
            public void getView(View view, final DiyDialog diyDialog)
            {
                // The field is read inside the confirm listener only when it is tapped, so the
                // latest typed text is sent.
                BaseEditText dialog_apply_joinbuluo_et = view.findViewById(R.id.dialog_apply_joinbuluo_et);
                BaseTextView dialog_apply_joinbuluo_cancel = view.findViewById(R.id.dialog_apply_joinbuluo_cancel);
                BaseTextView dialog_apply_joinbuluo_ok = view.findViewById(R.id.dialog_apply_joinbuluo_ok);

                dialog_apply_joinbuluo_cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        diyDialog.dismiss();
                        new InputManager((FragmentActivity)context).hideSoftInput(50);
                    }
                });

                dialog_apply_joinbuluo_ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        diyDialog.dismiss();
                        String reason = dialog_apply_joinbuluo_et.getText().toString();
                        if ( reason.equals("") )
                        {
                            ToastUtil.showToast("申请理由不能为空");
                            return;
                        }
                        joinBuluo(reason, item);
                        new InputManager((FragmentActivity)context).hideSoftInput(50);
                    }
                });
            }
        }, true);
    }

    /**
     * Sends the join or apply request for the entry's groupId. An empty reason marks a direct join
     * and a non-empty one an application; the same endpoint is used for both and only the success
     * toast differs.
     */
    private void joinBuluo(String reason, Map item)
    {
        ((ActivityHome) context).inputManager.hideSoftInput(140);

        // The request parameters start from the user-id map that askServer returns; groupId and
        // reason are added to it.
        Map params = ((ActivityHome) context).askServer.getUserId();
        params.put("groupId",item.get("groupId"));
        params.put("reason",reason);

        ((ActivityHome) context).askServer.request_content((ActivityHome) context, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/applyJoinTribe", params, null, new AskServer.OnResult()
        {
            @Override
            public void success(Object result)
            {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                int status = apiResultEntity.getStatus();
                // Any status other than OK goes to the activity's apiNotDone handler, and nothing
                // in the entry changes.
                if ( status == AskServer.OK )
                {
                    //更改状态
                    if (reason.equals(""))
                    {
                        ToastUtil.showToast("加入成功");
                    }
                    else
                    {
                        ToastUtil.showToast("申请成功");
                    }
                    // Direct joins and applications both set "joining" to "1", so the button is
                    // hidden when the row is rebound.
                    item.put("joining", "1");
                    // The row is found again by indexOf on the entry map because its position may
                    // have changed while the request ran.
                    int index = list.indexOf(item);
                    notifyItemChanged(index);
                }
                else
                {
                    ((ActivityHome)context).apiNotDone(apiResultEntity);
                }
            }

            // Transport failures go to the activity's onFailer handler.
            @Override
            public void fail(Call call, IOException e, Response response)
            {
                ((ActivityHome) context).onFailer(call, e, response);
            }

            // Nothing needs cleaning up when the request ends.
            @Override
            public void complete()
            {
            }
        }, 0);
    }

}
