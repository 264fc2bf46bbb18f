/*
 * Shows recommended tribe cards in a RecyclerView, one card per Map item in a list shared with the
 * caller. getItemViewType reads the item's "replaytype" and chooses among five layouts, and
 * onBindViewHolder fills three of them: a thesis card with two rows of avatars, a pushed-content
 * card with a media container, and a pushed-content card with text and one image. Every filled
 * card has a join button that goes through handleRight. handleRight shows a school-verification
 * dialog, joins at once, or asks for an application reason. The join request is sent through the
 * host activity's AskServer, and setMore decides which activity type that is. On success the
 * item's "tribeType" becomes "1" and the row is rebound, which hides its join button.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.buluo.FragmentBuluoTuijian;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.wode.ActivityMoreTribesList;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.Icons5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AdapterBuluoTuiJian extends RecyclerView.Adapter {
    public static final String TAG="AdapterBuluoTuiJian";
    /**
     * Cast to Activity, FragmentActivity and, when a join is sent, to ActivityHome or
     * ActivityMoreTribesList, so it must be an activity of the type that matches isMore.
     */
    private Context context;
    /**
     * Raw list of Map items, held by reference. Bind code, click handlers and join callbacks all
     * index into it, so changes the caller makes show up after a notify call.
     */
    private List list;
    /**
     * Read at click time to choose the join path: false (the default) goes through ActivityHome,
     * true goes through ActivityMoreTribesList.
     */
    private boolean isMore=false;
    /**
     * Only stored and returned by the accessors at the end of the class.
     */
    private FragmentBuluoTuijian fragmentBuluoTuijian;

    /**
     * The list reference is stored as given, so this adapter and the caller share one list.
     */
    public AdapterBuluoTuiJian(Context context, List list){
        this.context=context;
        this.list=list;
    }
    /**
     * Call this before any join button is tapped, because joinBuluo and joinBuluoMore cast the
     * context to different activity types.
     */
    public void setMore(boolean b){
        this.isMore=b;
    }

    /**
     * Maps "replaytype" "0" to "4" onto view types 0 to 4. Any other value, including a missing
     * key that string concatenation turns into "null", falls to 0. For example, an Integer 3
     * becomes "3" and then type 3.
     */
    @Override
    public int getItemViewType(int position) {
        Map item=(Map)list.get(position);
        String xunSiContType=item.get("xunSiContType")+"";
        String replaytype=item.get("replaytype")+"";
        switch (replaytype){
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            case "0":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * The mapping is 0 XunSi, 1 Lunti, 2 GuanDian, 3 XueFu, 4 ZhiYi. Each layout is inflated with
     * a null parent, so the root view's layout_* attributes are not resolved against the
     * RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==0){
            return new VH_XunSi(LayoutInflater.from(context).inflate(R.layout.item_buluo_xunsi,null));
        }else if(viewType==1){
            return new VH_Lunti(LayoutInflater.from(context).inflate(R.layout.item_buluo_lunti,null));
        }else if(viewType==2){
            return new VH_GuanDian(LayoutInflater.from(context).inflate(R.layout.item_buluo_guandian,null));
        }else if(viewType==3){
            return new VH_XueFu(LayoutInflater.from(context).inflate(R.layout.item_buluo_xuefu,null));
        }else if(viewType==4){
            return new VH_ZhiYi(LayoutInflater.from(context).inflate(R.layout.item_buluo_zhiyi,null));
        }
        return null;
    }

    /**
     * Dispatches on the holder class. GuanDian and ZhiYi holders have no views to fill, so nothing
     * is bound for them.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map item=(Map) list.get(position);
        if(holder instanceof VH_Lunti){
            VH_Lunti vh=(VH_Lunti) holder;
            // The join button shows only for tribeType "0". joinType "0" gives a level label, for
            // example level 3 becomes "V3加入", and joinType "1" gives "申请加入". Any other joinType
            // leaves the text as it was.
            String tribeType=item.get("tribeType")+"";
            if(tribeType.equals("0")){
                String joinType=item.get("joinType")+"";
                if(joinType.equals("0")){
                    vh.jrf4.setText("V"+item.get("level")+"加入");
                }else if(joinType.equals("1")){
                    vh.jrf4.setText("申请加入");
                }
                vh.jrf4.setVisibility(View.VISIBLE);
            }else{
                vh.jrf4.setVisibility(View.GONE);
            }

            // Group icon, center-cropped with corner radius 15.
            GlideUtil.setCornerBmp_centerCrop(context,item.get("groupIcon")+"",vh.item_buluo_lunti_icon,15,true);
            vh.item_buluo_lunti_name.setText(item.get("groupLayerName")+"");
            // For example, joinCount 12 and contentCount 30 give "12人加入 · 30内容".
            vh.item_buluo_lunti_info.setText(item.get("joinCount")+"人加入 · "+item.get("contentCount")+"内容");
            Map replayItem=(Map)item.get("replayThesisContent");
            // A missing remark becomes the string "null" through concatenation. The description
            // shows only when StringUtil.isEmpty says the remark is not empty.
            String remark=item.get("remark")+"";
            if(StringUtil.isEmpty(remark)){
                vh.item_buluo_lunti_des.setVisibility(View.GONE);
            }else{
                vh.item_buluo_lunti_des.setVisibility(View.VISIBLE);
                vh.item_buluo_lunti_des.setText(remark);
            }
            // A missing groupUserList becomes an empty list, so setData and the size check below
            // always get a list.
            List iconList=(List)item.get("groupUserList");
            if(iconList==null){
                iconList=new ArrayList();
            }
            vh.item_buluo_lunti_icons.setData(iconList);
            if(replayItem==null){
                vh.item_buluo_lunti_hot_rl.setVisibility(View.GONE);
            }else{
                vh.item_buluo_lunti_hot_rl.setVisibility(View.GONE);

            }

            // The icon's parent gets a 0 dp bottom margin when the card has no remark, no member
            // avatars and no thesis, and 20 dp otherwise. The value is converted to pixels through
            // the context cast to Activity.
            ViewGroup ll=(ViewGroup) vh.item_buluo_lunti_icon.getParent();
            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)ll.getLayoutParams();
            if(StringUtil.isEmpty(remark)&&iconList.size()==0&&replayItem==null){
                params.bottomMargin= ScreenUtil.dp2dx((Activity) context,0);
            }else{
                params.bottomMargin= ScreenUtil.dp2dx((Activity) context,20);
            }

            // The thesis views below are only touched when the item carries replayThesisContent.
            if(replayItem==null){
                return;
            }
            vh.item_lunti_content.setText(""+replayItem.get("thesistitle"));
            // thesistype "0" is the one-sided layout: the left-side row and the right label are
            // hidden, and the discussion background is used. Any other value shows both sides with
            // the debate background.
            String thesistype=""+replayItem.get("thesistype");
            if(thesistype.equals("0")){
                vh.item_lunti_s_rl.setVisibility(View.GONE);
                vh.item_lunti_x_tv.setVisibility(View.GONE);
                vh.item_lunti_content.setBackgroundResource(R.drawable.taolunbeijing7_15);

                // Five slots start as the placeholder resource id. Slot i is then replaced by the
                // i-th user's headphoto URL string, which is why the list holds Objects. For
                // example, with two users, slots 0 and 1 get photos and slots 2 to 4 keep the
                // placeholder.
                List<Object> list=new ArrayList<>();
                for(int i=0;i<5;i++){
                    list.add(R.mipmap.zuowei7_13);
                }
                List<Map> muliteSp=(List<Map>)replayItem.get("leftuserInfo");
                if(muliteSp!=null){
                    for(int i=0;i<muliteSp.size();i++){
                        Map m=muliteSp.get(i);
                        // An anonymous user's headphoto is overwritten inside the shared map
                        // itself, so the change stays in the list item for later binds.
                        if(AppUtil.isAnon(m)){
                            m.put("headphoto","http://test.original.image.app.example/anonhead.png");
                        }
                        list.set(i,m.get("headphoto")+"");
                    }
                }
                // In the one-sided layout the avatars go to the x_img views, because the s row is
                // hidden.
                GlideUtil.setRoundBmp_centerCrop(context,list.get(0),vh.item_lunti_x_img1,true);
                GlideUtil.setRoundBmp_centerCrop(context,list.get(1),vh.item_lunti_x_img2,true);
                GlideUtil.setRoundBmp_centerCrop(context,list.get(2),vh.item_lunti_x_img3,true);
                GlideUtil.setRoundBmp_centerCrop(context,list.get(3),vh.item_lunti_x_img4,true);
                GlideUtil.setRoundBmp_centerCrop(context,list.get(4),vh.item_lunti_x_img5,true);
            }else{
                vh.item_lunti_s_rl.setVisibility(View.VISIBLE);
                vh.item_lunti_x_tv.setVisibility(View.VISIBLE);
                vh.item_lunti_content.setBackgroundResource(R.drawable.bianlunbeijing7_15);

                // For example, leftSpeechCount 7 gives "正方观点7" and rightSpeechCount 2 gives
                // "反方观点2".
                vh.item_lunti_s_tv.setText("正方观点"+replayItem.get("leftSpeechCount"));
                vh.item_lunti_x_tv.setText("反方观点"+replayItem.get("rightSpeechCount"));
                // Each side gets its own five placeholder slots, filled in the same way as the
                // one-sided case.
                List<Object> leftHeadphotos=new ArrayList<>();
                for(int i=0;i<5;i++){
                    leftHeadphotos.add(R.mipmap.zuowei7_13);
                }
                List<Object> rightHeadphotos=new ArrayList<>();
                for(int i=0;i<5;i++){
                    rightHeadphotos.add(R.mipmap.zuowei7_13);
                }
                List<Map> leftuserInfo=(List<Map>)replayItem.get("leftuserInfo");
                List<Map> rightuserInfo=(List<Map>)replayItem.get("rightuserInfo");
                if(leftuserInfo!=null){
                    for(int i=0;i<leftuserInfo.size();i++){
                        Map m=leftuserInfo.get(i);
                        if(AppUtil.isAnon(m)){
                            m.put("headphoto","http://test.original.image.app.example/anonhead.png");
                        }
                        leftHeadphotos.set(i,m.get("headphoto")+"");
                    }
                }
                if(rightuserInfo!=null){
                    for(int i=0;i<rightuserInfo.size();i++){
                        Map m=rightuserInfo.get(i);
                        if(AppUtil.isAnon(m)){
                            m.put("headphoto","http://test.original.image.app.example/anonhead.png");
                        }
                        rightHeadphotos.set(i,m.get("headphoto")+"");
                    }
                }

                // Left-side users fill s_img1 to s_img5 and right-side users fill x_img1 to
                // x_img5, slot by slot.
                GlideUtil.setRoundBmp_centerCrop(context,leftHeadphotos.get(0),vh.item_lunti_s_img1,true);
                GlideUtil.setRoundBmp_centerCrop(context,leftHeadphotos.get(1),vh.item_lunti_s_img2,true);
                GlideUtil.setRoundBmp_centerCrop(context,leftHeadphotos.get(2),vh.item_lunti_s_img3,true);
                GlideUtil.setRoundBmp_centerCrop(context,leftHeadphotos.get(3),vh.item_lunti_s_img4,true);
                GlideUtil.setRoundBmp_centerCrop(context,leftHeadphotos.get(4),vh.item_lunti_s_img5,true);
                GlideUtil.setRoundBmp_centerCrop(context,rightHeadphotos.get(0),vh.item_lunti_x_img1,true);
                GlideUtil.setRoundBmp_centerCrop(context,rightHeadphotos.get(1),vh.item_lunti_x_img2,true);
                GlideUtil.setRoundBmp_centerCrop(context,rightHeadphotos.get(2),vh.item_lunti_x_img3,true);
                GlideUtil.setRoundBmp_centerCrop(context,rightHeadphotos.get(3),vh.item_lunti_x_img4,true);
                GlideUtil.setRoundBmp_centerCrop(context,rightHeadphotos.get(4),vh.item_lunti_x_img5,true);

            }
        }else if(holder instanceof VH_XunSi){
            VH_XunSi vh=(VH_XunSi) holder;
            // The join button follows the same tribeType and joinType rules as the thesis card.
            String tribeType=item.get("tribeType")+"";
            if(tribeType.equals("0")){
                String joinType=item.get("joinType")+"";
                if(joinType.equals("0")){
                    vh.jrf4.setText("V"+item.get("level")+"加入");
                }else if(joinType.equals("1")){
                    vh.jrf4.setText("申请加入");
                }
                vh.jrf4.setVisibility(View.VISIBLE);
            }else{
                vh.jrf4.setVisibility(View.GONE);
            }


            GlideUtil.setCornerBmp_centerCrop(context,item.get("groupIcon")+"",vh.item_buluo_xunsi_icon,15,true);
            vh.item_buluo_xunsi_name.setText(item.get("groupLayerName")+"");
            vh.item_buluo_xunsi_info.setText(item.get("joinCount")+"人加入 · "+item.get("contentCount")+"内容");
            // A missing pushContent becomes an empty list. Both the margin check and
            // AppUtil.setMedia rely on it not being null.
            List pushContent=(List)item.get("pushContent");
            if(pushContent==null){
                pushContent=new ArrayList();
            }
            String remark=item.get("remark")+"";
            if(StringUtil.isEmpty(remark)){
                vh.item_buluo_xunsi_des.setVisibility(View.GONE);
            }else{
                vh.item_buluo_xunsi_des.setVisibility(View.VISIBLE);
                vh.item_buluo_xunsi_des.setText(remark);
            }

            List iconList=(List)item.get("groupUserList");
            if(iconList==null){
                iconList=new ArrayList();
            }
            vh.item_buluo_xunsi_icons.setData(iconList);
            if(pushContent.size()==0){
                vh.item_buluo_xunsi_hot_rl.setVisibility(View.GONE);
            }else{
                vh.item_buluo_xunsi_hot_rl.setVisibility(View.GONE);

            }

            ViewGroup ll=(ViewGroup) vh.item_buluo_xunsi_icon.getParent();
            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)ll.getLayoutParams();
            // The bottom margin is 0 dp only when there is no remark, no avatars and no pushed
            // content, and 20 dp otherwise.
            if(StringUtil.isEmpty(remark)&&iconList.size()==0&&pushContent.size()==0){
                 params.bottomMargin= ScreenUtil.dp2dx((Activity) context,0);
            }else{
                 params.bottomMargin= ScreenUtil.dp2dx((Activity) context,20);
            }



            // The text comes from AppUtil.getStringContent over pushContent. An empty result, or
            // the string "null", hides the text view. In both branches the media container stays
            // visible and is filled by AppUtil.setMedia with the item, its content and the adapter
            // position.
            String tv=AppUtil.getStringContent(pushContent);
            if(tv.equals("")||tv.equals("null")){
                vh.item_buluo_xunsi_content.setVisibility(View.GONE);
                vh.item_buluo_xunsi_mc.setVisibility(View.VISIBLE);
                AppUtil.setMedia(context,"AdapterBuluoTuiJian",item,pushContent,position,vh.item_buluo_xunsi_mc,null,null,null,null);
            }else{
                vh.item_buluo_xunsi_content.setVisibility(View.VISIBLE);
                vh.item_buluo_xunsi_mc.setVisibility(View.VISIBLE);
                vh.item_buluo_xunsi_content.setText(tv);
                AppUtil.setMedia(context,"AdapterBuluoTuiJian",item,pushContent,position,vh.item_buluo_xunsi_mc,null,null,null,null);
            }
        }else if(holder instanceof VH_XueFu){
            VH_XueFu vh=(VH_XueFu) holder;
            // The join button follows the same rules as the other two filled cards.
            String tribeType=item.get("tribeType")+"";
            if(tribeType.equals("0")){
                String joinType=item.get("joinType")+"";
                if(joinType.equals("0")){
                    vh.jrf4.setText("V"+item.get("level")+"加入");
                }else if(joinType.equals("1")){
                    vh.jrf4.setText("申请加入");
                }
                vh.jrf4.setVisibility(View.VISIBLE);
            }else{
                vh.jrf4.setVisibility(View.GONE);
            }


            GlideUtil.setCornerBmp_centerCrop(context,item.get("groupIcon")+"",vh.item_buluo_xuefu_icon,15,true);
            vh.item_buluo_xuefu_name.setText(item.get("groupLayerName")+"");
            vh.item_buluo_xuefu_info.setText(item.get("joinCount")+"人加入 · "+item.get("contentCount")+"内容");
            // A missing pushContent becomes an empty list, so the loops and size checks below can
            // run.
            List pushContent=(List)item.get("pushContent");
            if(pushContent==null){
                pushContent=new ArrayList();
            }
            String remark=item.get("remark")+"";
            if(StringUtil.isEmpty(remark)){
                vh.item_buluo_xuefu_des.setVisibility(View.GONE);
            }else{
                vh.item_buluo_xuefu_des.setVisibility(View.VISIBLE);
                vh.item_buluo_xuefu_des.setText(remark);
            }

            List iconList=(List)item.get("groupUserList");
            if(iconList==null){
                iconList=new ArrayList();
            }
            vh.item_buluo_xuefu_icons.setData(iconList);
            if(pushContent.size()==0){
                vh.item_buluo_xuefu_hot_rl.setVisibility(View.GONE);
            }else{
                vh.item_buluo_xuefu_hot_rl.setVisibility(View.GONE);
            }

            ViewGroup ll=(ViewGroup) vh.item_buluo_xuefu_icon.getParent();
            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)ll.getLayoutParams();
            // Same 0 dp or 20 dp bottom-margin rule as the pushed-content media card.
            if(StringUtil.isEmpty(remark)&&iconList.size()==0&&pushContent.size()==0){
                params.bottomMargin= ScreenUtil.dp2dx((Activity) context,0);
            }else{
                params.bottomMargin= ScreenUtil.dp2dx((Activity) context,20);
            }

            // last image entry of the pushed content
            Map lastImgEntry=null;
            // Later matches overwrite earlier ones, so with image entries at indices 1 and 4 the
            // entry at index 4 is kept.
            for(int j=0;j<pushContent.size();j++){
                Map m=(Map)pushContent.get(j);
                String type=m.get("type")+"";
                if(type.equals("type_img")){
                    lastImgEntry=m;
                }
            }
            // The preview text is the first text entry from AppUtil.getFirstTextContent. An empty
            // result or "null" counts as no text.
            String firstText= AppUtil.getFirstTextContent(pushContent);
            if(firstText.equals("")||firstText.equals("null")) {
                // When there is neither text nor an image, binding stops here and the content and
                // image views are not touched.
                if(lastImgEntry==null) {
                    vh.item_buluo_xuefu_ll.setVisibility(View.GONE);
                    return;
                }
            }
            vh.item_buluo_xuefu_ll.setVisibility(View.GONE);
            if(firstText.equals("")||firstText.equals("null")) {
                vh.item_buluo_xuefu_content.setVisibility(View.GONE);
            }else{
                vh.item_buluo_xuefu_content.setVisibility(View.VISIBLE);
                vh.item_buluo_xuefu_content.setText(firstText);
            }
            // The small image URL is read from the entry's "img_info" map. If that map is missing,
            // the image view is shown but nothing is loaded into it.
            if(lastImgEntry!=null) {
                vh.item_buluo_xuefu_img.setVisibility(View.VISIBLE);
                Map img=(Map)lastImgEntry.get("img_info");
                if(img!=null) {
                    GlideUtil.setNormalBmp_centerCrop(context,img.get("img_url_small")+"",vh.item_buluo_xuefu_img,true);
                }
            }else{
                vh.item_buluo_xuefu_img.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the caller must notify the adapter
        // after changing it.
        return list.size();
    }
    /**
     * Holder for pushed-content cards with a media container. Its listeners are set once here and
     * look up the item by getAdapterPosition at tap time, so they act on whichever item the holder
     * is currently bound to.
     */
    private class VH_XunSi extends RecyclerView.ViewHolder{
        RelativeLayout item_buluo_xunsi_hot_rl;
        Icons5 item_buluo_xunsi_icons;
        ImageView item_buluo_xunsi_icon;
        BaseTextView item_buluo_xunsi_name,item_buluo_xunsi_des,item_buluo_xunsi_info,item_buluo_xunsi_content;
        MediaContainer item_buluo_xunsi_mc;
        TextView jrf4;
        public VH_XunSi(View itemView) {
            super(itemView);

            jrf4=itemView.findViewById(R.id.jrf4);
            jrf4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p=VH_XunSi.this.getAdapterPosition();
                    // NO_POSITION means the holder is not tied to a current item, for example
                    // while it is being removed, so the tap is ignored.
                    if(p==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(p);
                    handleRight(map);
                }
            });
            item_buluo_xunsi_des=itemView.findViewById(R.id.item_buluo_xunsi_des);
            item_buluo_xunsi_icons=itemView.findViewById(R.id.item_buluo_xunsi_icons);
            // The context is cast to Activity here, so the adapter must be built with an activity.
            item_buluo_xunsi_icons.init((Activity) context,30);
            item_buluo_xunsi_hot_rl=itemView.findViewById(R.id.item_buluo_xunsi_hot_rl);
            item_buluo_xunsi_icon=itemView.findViewById(R.id.item_buluo_xunsi_icon);
            item_buluo_xunsi_name=itemView.findViewById(R.id.item_buluo_xunsi_name);
            item_buluo_xunsi_info=itemView.findViewById(R.id.item_buluo_xunsi_info);
            item_buluo_xunsi_content=itemView.findViewById(R.id.item_buluo_xunsi_content);
            item_buluo_xunsi_mc=itemView.findViewById(R.id.item_buluo_xunsi_mc);
            // The container only displays media: there is no add button, no delete icons, and
            // image corners are 20. Its listener callbacks are empty, so taps inside it do nothing
            // in this adapter.
            item_buluo_xunsi_mc.setAutoDiaplay(true);
            item_buluo_xunsi_mc.setShowAdd(false);
            item_buluo_xunsi_mc.setShowDelIcon(false);
            item_buluo_xunsi_mc.setImgCorner(20);
            item_buluo_xunsi_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {

                @Override
                public void onItemClick(MediaContainer mc, List list, int position, Map data) {

                }

                @Override
                public void onLongItemClick(MediaContainer mc, List list, int position, Map data) {

                }

                @Override
                public void onDelete(MediaContainer mediaContainer, List mediaData, Map item) {

                }
            });
            // Tapping a member avatar opens that user's home page by "userId".
            item_buluo_xunsi_icons.setListener(new Icons5.OnImgClickListener() {
                @Override
                public void onClick(int position, Map item) {
                    ActivityHomePage.show(context,item.get("userId")+"");
                }
            });
            // Tapping anywhere else on the card opens the tribe detail page for the item's
            // "groupId".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p=VH_XunSi.this.getAdapterPosition();
                    if(p==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(p);
                    ActivityBuluoDetail.show(context,map.get("groupId")+"");
                }
            });
        }
    }
    //论题型
    private class VH_Lunti extends RecyclerView.ViewHolder{
        /**
         * The s views form the left (正方) side. The x views form the right (反方) side, and in the
         * one-sided layout they also hold the only avatar row.
         */
        RelativeLayout item_buluo_lunti_hot_rl,item_lunti_s_rl,item_lunti_x_rl;
        Icons5 item_buluo_lunti_icons;
        ImageView item_buluo_lunti_icon,item_lunti_s_img1,item_lunti_s_img2,item_lunti_s_img3,item_lunti_s_img4,item_lunti_s_img5,
                item_lunti_x_img1,item_lunti_x_img2,item_lunti_x_img3,item_lunti_x_img4,item_lunti_x_img5;
        BaseTextView item_buluo_lunti_name,item_buluo_lunti_des,item_buluo_lunti_info,item_lunti_content,item_lunti_s_tv,item_lunti_x_tv;
        TextView jrf4;
        public VH_Lunti(View itemView) {
            super(itemView);
            jrf4=itemView.findViewById(R.id.jrf4);
            // Same position lookup and NO_POSITION guard as the other holders before handing the
            // item to handleRight.
            jrf4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p=VH_Lunti.this.getAdapterPosition();
                    if(p==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(p);
                    handleRight(map);
                }
            });
            item_buluo_lunti_des=itemView.findViewById(R.id.item_buluo_lunti_des);
            item_buluo_lunti_icons=itemView.findViewById(R.id.item_buluo_lunti_icons);
            item_buluo_lunti_icons.init((Activity) context,30);
            item_buluo_lunti_hot_rl=itemView.findViewById(R.id.item_buluo_lunti_hot_rl);
            item_buluo_lunti_icon=itemView.findViewById(R.id.item_buluo_lunti_icon);
            item_buluo_lunti_name=itemView.findViewById(R.id.item_buluo_lunti_name);
            item_buluo_lunti_info=itemView.findViewById(R.id.item_buluo_lunti_info);
            item_lunti_s_rl=itemView.findViewById(R.id.item_lunti_s_rl);
            item_lunti_s_tv=itemView.findViewById(R.id.item_lunti_s_tv);
            item_lunti_s_img1=itemView.findViewById(R.id.item_lunti_s_img1);
            item_lunti_s_img2=itemView.findViewById(R.id.item_lunti_s_img2);
            item_lunti_s_img3=itemView.findViewById(R.id.item_lunti_s_img3);
            item_lunti_s_img4=itemView.findViewById(R.id.item_lunti_s_img4);
            item_lunti_s_img5=itemView.findViewById(R.id.item_lunti_s_img5);
            item_lunti_x_rl=itemView.findViewById(R.id.item_lunti_x_rl);
            item_lunti_x_tv=itemView.findViewById(R.id.item_lunti_x_tv);
            item_lunti_x_img1=itemView.findViewById(R.id.item_lunti_x_img1);
            item_lunti_x_img2=itemView.findViewById(R.id.item_lunti_x_img2);
            item_lunti_x_img3=itemView.findViewById(R.id.item_lunti_x_img3);
            item_lunti_x_img4=itemView.findViewById(R.id.item_lunti_x_img4);
            item_lunti_x_img5=itemView.findViewById(R.id.item_lunti_x_img5);
            item_lunti_content=itemView.findViewById(R.id.item_lunti_content);
            // The card tap opens the tribe detail page by "groupId", as in the other holders.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p=VH_Lunti.this.getAdapterPosition();
                    if(p==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(p);
                    ActivityBuluoDetail.show(context,map.get("groupId")+"");
                }
            });
        }
    }
    /**
     * Has no views or listeners, so view type 2 rows show the inflated layout as it is.
     */
    private class VH_GuanDian extends RecyclerView.ViewHolder{

        public VH_GuanDian(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for cards that preview the first text and the last image of the pushed content. The
     * join and card-tap handlers work as in the other holders.
     */
    private class VH_XueFu extends RecyclerView.ViewHolder{
        RelativeLayout item_buluo_xuefu_hot_rl;
        Icons5 item_buluo_xuefu_icons;
        LinearLayout item_buluo_xuefu_ll;
        ImageView item_buluo_xuefu_img;
        ImageView item_buluo_xuefu_icon;
        BaseTextView item_buluo_xuefu_name,item_buluo_xuefu_des,item_buluo_xuefu_info,item_buluo_xuefu_content;
        TextView jrf4;

        public VH_XueFu(View itemView) {
            super(itemView);
            jrf4=itemView.findViewById(R.id.jrf4);
            jrf4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p=VH_XueFu.this.getAdapterPosition();
                    if(p==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(p);
                    handleRight(map);
                }
            });
            item_buluo_xuefu_des=itemView.findViewById(R.id.item_buluo_xuefu_des);
            item_buluo_xuefu_icons=itemView.findViewById(R.id.item_buluo_xuefu_icons);
            item_buluo_xuefu_icons.init((Activity) context,30);
            item_buluo_xuefu_hot_rl=itemView.findViewById(R.id.item_buluo_xuefu_hot_rl);
            item_buluo_xuefu_icon=itemView.findViewById(R.id.item_buluo_xuefu_icon);
            item_buluo_xuefu_name=itemView.findViewById(R.id.item_buluo_xuefu_name);
            item_buluo_xuefu_info=itemView.findViewById(R.id.item_buluo_xuefu_info);
            item_buluo_xuefu_content=itemView.findViewById(R.id.item_buluo_xuefu_content);
            item_buluo_xuefu_img=itemView.findViewById(R.id.item_buluo_xuefu_img);
            item_buluo_xuefu_ll=itemView.findViewById(R.id.item_buluo_xuefu_ll);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p=VH_XueFu.this.getAdapterPosition();
                    if(p==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(p);
                    ActivityBuluoDetail.show(context,map.get("groupId")+"");
                }
            });
        }
    }
    /**
     * Has no views or listeners, so view type 4 rows show the inflated layout as it is.
     */
    private class VH_ZhiYi extends RecyclerView.ViewHolder{

        public VH_ZhiYi(View itemView) {
            super(itemView);
        }
    }

    /**
     * Decision tree for the join button. groupType "0" leads only to the school-verification
     * dialog, and only when tribeType is "0". Any other groupType joins at once for joinType "0"
     * and asks for a reason for joinType "1". For example, groupType "2" with joinType "1" opens
     * applyJoin. Any other combination does nothing.
     */
    private void handleRight(Map item){
        if(item==null){
            return;
        }
        String joinType=item.get("joinType")+"";
        String tribeType=item.get("tribeType")+"";
        String groupType=item.get("groupType")+"";
        String level=item.get("level")+"";
        if(groupType.equals("0")){
            if(tribeType.equals("0")) {
                showSchoolRenZhengDialog();
            }
        }else {
            if (joinType.equals("0")) {
                levelJoin(item);
            } else if (joinType.equals("1")) {
                applyJoin(item);
            }
        }
    }
    private void showSchoolRenZhengDialog() {
        // The context must be a FragmentActivity. "取消" only closes the dialog, and "去认证" closes it
        // and starts ActivityRenZhengSchool.
        DiyDialog.show((FragmentActivity) context, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title=view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no=view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok=view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("需要认证为该学校的学生才能加入哦～");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去认证");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        diyDialog.dismiss();

                        Intent mIntent = new Intent(context, ActivityRenZhengSchool.class);
                        context.startActivity(mIntent);
                    }
                });
            }
        }, false);
    }
    /**
     * The dialog closes before the reason is checked. An empty reason then only shows a toast and
     * sends nothing. Whitespace is not trimmed, so a reason of spaces is sent.
     */
    private void applyJoin(Map item){
        DiyDialog.show((FragmentActivity) context, R.layout.dialog_apply_joinbuluo, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText dialog_apply_joinbuluo_et=view.findViewById(R.id.dialog_apply_joinbuluo_et);
                BaseTextView dialog_apply_joinbuluo_cancel=view.findViewById(R.id.dialog_apply_joinbuluo_cancel);
                BaseTextView dialog_apply_joinbuluo_ok=view.findViewById(R.id.dialog_apply_joinbuluo_ok);
                dialog_apply_joinbuluo_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
                dialog_apply_joinbuluo_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        String reason=dialog_apply_joinbuluo_et.getText().toString();
                        if(reason.equals("")){
                            ToastUtil.showToast("申请理由不能为空");
                            return;
                        }
                        // The same isMore flag as levelJoin picks the host activity for the
                        // request.
                        if(isMore)
                            joinBuluoMore(reason,item);
                        else
                            joinBuluo(reason,item);
                    }
                });
            }
        }, true);
    }
    /**
     * Sends an empty reason. The success callback uses that empty reason to show "加入成功" rather
     * than "申请成功".
     */
    private void levelJoin(Map item){
        if(isMore)
            joinBuluoMore("",item);
        else
            joinBuluo("",item);
    }
    /**
     * The context must be an ActivityHome. The keyboard is hidden, then the request map from
     * askServer.getUserId() gets "groupId" and "reason" added and is posted to
     * /tribeuser/applyJoinTribe. Transport failures and non-OK results are handed to the
     * activity's own handlers.
     */
    private void joinBuluo(String reason,Map item){
        ((ActivityHome)context).inputManager.hideSoftInput(140);
        Map p = ((ActivityHome)context).askServer.getUserId();
        p.put("groupId",item.get("groupId"));
        p.put("reason",reason);
        ((ActivityHome)context).askServer.request_content((ActivityHome)context, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/applyJoinTribe", p, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ((ActivityHome)context).onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity r = (ApiResultEntity) object;
                // Only an OK status updates the row. The toast depends on whether a reason was
                // sent.
                if (r.getStatus() == AskServer.OK){
                    if(reason.equals("")) {
                        ToastUtil.showToast("加入成功");
                    }else{
                        ToastUtil.showToast("申请成功");
                    }
                    // Setting tribeType to "1" makes onBindViewHolder hide the join button on
                    // rebind, because the button shows only for "0".
                    item.put("tribeType","1");
                    // The row is found again by indexOf on the shared list, because positions may
                    // have shifted since the tap.
                    int p=list.indexOf(item);
                    notifyItemChanged(p);
                }else{
                    ((ActivityHome)context).apiNotDone(r);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }
    /**
     * Mirrors joinBuluo, but the context must be an ActivityMoreTribesList. The request, the item
     * update and the rebind are the same.
     */
    private void joinBuluoMore(String reason,Map item){
        ((ActivityMoreTribesList)context).inputManager.hideSoftInput(140);
        Map p = ((ActivityMoreTribesList)context).askServer.getUserId();
        p.put("groupId",item.get("groupId"));
        p.put("reason",reason);
        ((ActivityMoreTribesList)context).askServer.request_content((ActivityMoreTribesList)context, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/applyJoinTribe", p, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ((ActivityMoreTribesList)context).onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity r = (ApiResultEntity) object;
                if (r.getStatus() == AskServer.OK){
                    if(reason.equals("")) {
                        ToastUtil.showToast("加入成功");
                    }else{
                        ToastUtil.showToast("申请成功");
                    }
                    // Marks the tribe as joined, so the rebound row no longer shows the join
                    // button.
                    item.put("tribeType","1");
                    int p=list.indexOf(item);
                    notifyItemChanged(p);
                }else{
                    ((ActivityMoreTribesList)context).apiNotDone(r);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * Returns whatever setFragmentBuluoTuijian stored, or null if it was never called.
     */
    public FragmentBuluoTuijian getFragmentBuluoTuijian() {
        return fragmentBuluoTuijian;
    }

    public void setFragmentBuluoTuijian(FragmentBuluoTuijian fragmentBuluoTuijian) {
        this.fragmentBuluoTuijian = fragmentBuluoTuijian;
    }
}
