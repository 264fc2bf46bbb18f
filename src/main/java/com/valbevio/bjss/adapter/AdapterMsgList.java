/*
 * Binds a RecyclerView message list whose rows are raw Maps from the server, and one adapter-wide
 * type code chooses both the row layout and how each row is filled. Types below 9 use the VH row.
 * For those rows, binding reads nested maps by dataType or queryType, turns each value into text
 * with ""+value, swaps in delString when a flag check says the content is gone, and toggles the
 * reply, like, thanks and approval controls. Some binders write keys such as type, aId and
 * replaytype back into the row map, and the click handlers and ZanUtil later receive that same
 * map. Type 9 uses VH_System for rich-text system notices. Every click handler finds its row by
 * adapter position at click time, and most call readed before opening a screen or calling the
 * host; readed flips isread locally, redraws the row and posts the read status.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.FragmentMessage;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityCommentDetail;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityTopicContent;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.match.ActivityMatchSign;
import com.valbevio.bjss.view.msg.ActivityMsgList;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.view.wode.ActivityAlbumDetails;
import com.valbevio.bjss.view.wode.ActivityMessageUserList;
import com.valbevio.bjss.view.wode.ActivityPreviewPhotos;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.Icons5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Raw List and Map types are used throughout, so each value is an Object and every read goes
 * through ""+value. A missing key or null value therefore becomes the text "null", which the
 * checks below either compare against directly or treat as one more code that matches nothing.
 */
public class AdapterMsgList extends RecyclerView.Adapter{

    /**
     * Must be an Activity, because bindDynamic, the Icons5 init, readed and most navigation cast
     * it. The host callbacks cast it further, to ActivityMsgList for the action handlers and to
     * ActivityHome in refCount.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller and this adapter share the same row maps. The
     * adapter writes into those maps (isread, type, aId, replaytype, replayXunsiId,
     * xunSiContType). A caller that changes the list must still call the notify methods itself.
     */
    private List list;
    /**
     * Set only by the constructor, with no setter. getItemViewType reads it for every row and each
     * VH reads it when built, so one adapter instance shows only one kind of message. The value 9
     * selects the system-notice layout.
     */
    private int type;//0：点赞、1：@我、2：回复我、3：感谢、4：邀请爆料、
    //5：联梯   6：申请  7：动态  8：部落申请

    private Map clickMap = null;

    /**
     * Optional, and null until setFragmentMessage is called. The system-row handlers forward to it
     * when it is set. When it is null, the reply-button handler falls back to the ActivityMsgList
     * host, and the thanks handler does nothing beyond marking the row read.
     */
    private FragmentMessage fragmentMessage = null;
    public void setFragmentMessage(FragmentMessage cmtMessage) {
        fragmentMessage = cmtMessage;
    }

    /**
     * Returns the row map most recently touched by a click handler or an icon-strip tap, or null
     * before any click. Handlers assign it at different points: some before their cannotClick
     * check and some after, so whether a blocked tap replaces it depends on the handler.
     */
    public Map getClickMap() {
        return clickMap;
    }

    /**
     * Keeps the three arguments as given, and nothing is bound until RecyclerView asks for
     * holders. type is read when each VH is created, so it has to be final by the time the first
     * holder is built.
     */
    public AdapterMsgList(Context context, List list, int type){
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Any viewType other than 0 inflates the system layout. getItemViewType gives 1 for type 9 and
     * -1 for types above 9, and both of these land in VH_System.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType ==0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_msg_list,null);
            return new VH(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_msg_sys,null);
            return new VH_System(view);
        }
    }

    /**
     * Fills one row from the map at position. For VH rows it first applies the shared user info,
     * the time line and the unread dot, then hands off to one per-type binder. For VH_System rows
     * it sets the reply and thanks controls, the rich text and the optional image. Holders are
     * reused across rows, so each branch that hides a view must also show it again for rows that
     * need it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each list element must be a Map; anything else throws ClassCastException here.
        final Map map = (Map)list.get(position);
        if(holder instanceof  VH){
            VH vh = (VH) holder;
            // The call receives all the header views. This method then overrides several of them
            // after it returns (the time text, the nickname for grouped rows, the avatar
            // visibility), so those later lines must stay below this call.
            AppUtil.setUserInfo(context,map,vh.item_msg_list_icon,vh.item_msg_list_renzheng,
                    vh.item_msg_list_nickName,vh.item_msg_list_time_oper,vh.include_userinfo_level,vh.img_active,vh.img_creator,true,false);
            // Forced visible and rewritten on every bind, so the time line never carries the text
            // of a recycled row.
            vh.item_msg_list_time_oper.setVisibility(View.VISIBLE);
            // Tribe approval rows (type 8) and debater requests in type 6 show the bare time,
            // because their messageTitle is already placed elsewhere: bindBuluoApply puts it in
            // info and bindApply puts it in content. Other rows append three spaces and the title.
            // For example, ptime "09:15" with messageTitle "liked you" gives "09:15   liked you".
            if(type == 8 || (type == 6 && (""+map.get("dataType")).equals("debater"))){
                vh.item_msg_list_time_oper.setText(""+map.get("ptime"));
            }else{
                vh.item_msg_list_time_oper.setText(map.get("ptime") + "   " + map.get("messageTitle"));
            }
            // Only the exact text "0" counts as unread. "1", a missing key (read as "null") or any
            // other value hides the dot. readed sets "1", so the next bind after a tap hides it.
            if(("" + map.get("isread")).equals("0")){
                vh.item_msg_list_red.setVisibility(View.VISIBLE);
            }else{
                vh.item_msg_list_red.setVisibility(View.GONE);
            }
            // A missing dataType becomes "null", which matches no case in any helper switch. The
            // helpers then return their "" defaults and the row shows empty content.
            String dataType = ""+map.get("dataType");
            if(type ==1){//@我
                // atMeContent must run before the branch below. It hides the avatar and badges for
                // msgType 15, 16, 19 and 20. The else branch then makes the avatar visible again
                // for other msgTypes, undoing what a recycled holder may carry.
                String content = atMeContent(dataType, map,vh);
                // Codes 15, 16, 19 and 20 mark rows that show a sender list from
                // newMsgUserCollectList. atMeContent tests the same four codes, so both lists must
                // change together.
                String msgType = ""+map.get("msgType");
                boolean bRedPk = "15".equals(msgType)||"16".equals(msgType);
                boolean bRedCollect = "19".equals(msgType)||"20".equals(msgType);
                if(bRedPk ||bRedCollect){
                    if(map.get("newMsgUserCollectList")!=null){
                        List userCollectList = (List) map.get("newMsgUserCollectList");
                        // A non-empty newMsgUserCollectList fills the Icons5 strip and hides the
                        // renzheng badge, so the strip takes its place. An empty list hides the
                        // strip instead.
                        if(userCollectList.size()>0){
                            vh.activity_message_icons5.setData(userCollectList);
                            vh.item_msg_list_renzheng.setVisibility(View.GONE);
                            vh.activity_message_icons5.setVisibility(View.VISIBLE);
                        }else{
                            vh.activity_message_icons5.setVisibility(View.GONE);
                        }
                    }
                    // Replaces the single nickname in the header with the combined
                    // msgUserCollectNames text for grouped rows.
                    String msgUserCollectNames = ""+map.get("msgUserCollectNames");
                    vh.item_msg_list_nickName.setText(msgUserCollectNames);

                    // A new listener is set on every bind, so it closes over this row's map even
                    // when the holder is recycled. The onClick parameter named clickMap is the
                    // tapped icon's own map and shadows the field, which is why the field is
                    // reached through AdapterMsgList.this. msgId comes from the row and
                    // collectType from the tapped icon.
                    vh.activity_message_icons5.setListener(new Icons5.OnImgClickListener() {
                        @Override
                        public void onClick(int i, Map clickMap) {
                            AdapterMsgList.this.clickMap = map;
                            ActivityMessageUserList.show(context,map.get("msgId")+"",clickMap.get("collectType")+"");
                        }
                    });
                }else{
                    // For ordinary @ rows the sender strip is hidden and headphoto is loaded into
                    // the avatar with GlideUtil's rounded center-crop helper.
                    vh.activity_message_icons5.setVisibility(View.GONE);
                    vh.item_msg_list_icon.setVisibility(View.VISIBLE);
                    GlideUtil.setRoundBmp_centerCrop(context,""+map.get("headphoto"),vh.item_msg_list_icon,true);
                }
                vh.item_msg_list_content.setText(content);
            }else if(type ==2){//回复我
                // replyContents also sets the like icon and the visibility of the four action
                // rows, and writes type and aId into the map. Index 0, the parent text, goes to
                // the info line; index 1 goes to the content line.
                String[] contents = replyContents(dataType, map,vh);
                vh.item_msg_list_info.setText(contents[0]);
                vh.item_msg_list_content.setText(contents[1]);
            }else if(type == 3){//感谢
                // thanksContent hides the avatar and badges for userCollectMsgType 17 and 18 and
                // decides the ganxie button. The branch below uses the same two codes, which
                // differ from the @ codes, to show the collector strip instead of a single
                // nickname.
                String content = thanksContent(dataType, map,vh);
                String msgType = ""+map.get("userCollectMsgType");
                boolean bRedPk = "17".equals(msgType)||"18".equals(msgType);
                if(bRedPk){
                    if(map.get("newMsgUserCollectList")!=null){
                        List userCollectList = (List) map.get("newMsgUserCollectList");
                        if(userCollectList.size()>0){
                            vh.activity_message_icons5.setData(userCollectList);
                            vh.item_msg_list_renzheng.setVisibility(View.GONE);
                            vh.activity_message_icons5.setVisibility(View.VISIBLE);
                        }else{
                            vh.activity_message_icons5.setVisibility(View.GONE);
                        }
                    }
                    String msgUserCollectNames = ""+map.get("msgUserCollectNames");
                    vh.item_msg_list_nickName.setText(msgUserCollectNames);

                    vh.activity_message_icons5.setListener(new Icons5.OnImgClickListener() {
                        @Override
                        public void onClick(int i, Map clickMap) {
                            AdapterMsgList.this.clickMap = map;
                            ActivityMessageUserList.show(context,map.get("msgId")+"",clickMap.get("collectType")+"");
                        }
                    });
                }else{
                    // Non-grouped thanks rows show the avatar again, since a recycled 17 or 18 row
                    // may have made it INVISIBLE. No headphoto load happens in this branch.
                    vh.activity_message_icons5.setVisibility(View.GONE);
                    vh.item_msg_list_icon.setVisibility(View.VISIBLE);
                }
                vh.item_msg_list_content.setText(content);
            }else if(type ==4){//邀请
                // Index 0 is built from queryType and goes to info; index 1 is built from dataType
                // and goes to content.
                String[] contents = inviteContents(dataType, map,vh);
                vh.item_msg_list_info.setText(contents[0]);
                vh.item_msg_list_content.setText(contents[1]);
            }else if(type == 5){//联梯
                // Only the text changes for type 5. The action rows keep the GONE state that
                // setStyleByType gives every type 5 holder.
                String content = liantiContent(dataType, map);
                vh.item_msg_list_content.setText(content);
            }else if(type == 6){//申请
                // bindApply switches between the group card and the plain-text layout per row. It
                // sets both layouts in every case it handles, because one holder may show either.
                bindApply(dataType, map,vh);
            }else if(type ==7){//动态
                // bindDynamic sets the content text and the bottom margin of the user-info header.
                bindDynamic(dataType, map, vh);
            }else if(type == 8){//部落
                // bindBuluoApply fills info with the title and content with the reason, then sets
                // the approval buttons.
                bindBuluoApply(map,vh);
            }
        }else if(holder instanceof  VH_System){
            // System rows have no user header. The reply and thanks controls, the dot, the text
            // and the image are driven by redirectType, thankPushFlag, isread, content, spans and
            // msgRedictData.
            VH_System vh = (VH_System) holder;
            String redictType = ""+map.get("redirectType");
            //是否可回复
            String thankPushFlag = ""+map.get("thankPushFlag");
            // Only redirectType 25 shows the reply button; each 25 row sets its label, and all
            // other rows hide it.
            if("25".equals(redictType)){
                vh.tv_huifu_fankui.setText("回复");
            }
            if("25".equals(redictType)){
                vh.tv_huifu_fankui.setVisibility(View.VISIBLE);
            }else{
                vh.tv_huifu_fankui.setVisibility(View.GONE);
            }
            // The thanks control appears only for redirectType 30 or 62 with thankPushFlag exactly
            // "0"; a missing flag reads as "null" and hides it. For example, redirectType "30"
            // with flag "1" makes both tests false, so the control is GONE.
            boolean bRedictType2 = "30".equals(redictType)&&"0".equals(thankPushFlag);
            boolean bRedictType3 = "62".equals(redictType)&&"0".equals(thankPushFlag);
            if(bRedictType2 || bRedictType3){
                vh.item_msg_sysytem_ganxie_ll.setVisibility(View.VISIBLE);
            }else{
                vh.item_msg_sysytem_ganxie_ll.setVisibility(View.GONE);
            }
            if(("" + map.get("isread")).equals("0")){
                vh.item_msg_sys_red.setVisibility(View.VISIBLE);
            }else{
                vh.item_msg_sys_red.setVisibility(View.GONE);
            }
            // getSpannableStringBySpans receives the raw spans list, which is null when the key is
            // missing, together with the target view. Its result replaces the plain content text.
            String content = ""+map.get("content");
            List spans = (List) map.get("spans");
            SpannableString spannableString = AppUtil.getSpannableStringBySpans(context,spans,content,vh.item_msg_sys_content,false);
            vh.item_msg_sys_content.setText(spannableString);
            vh.item_msg_sys_time.setText(""+map.get("ptime"));

            // Codes 60, 63 and 64 carry an image in msgRedictData. The img_sys_icon click handler
            // tests the same codes to open the image viewer, so the two places must agree.
            if("60".equals(redictType) || "63".equals(redictType)||"64".equals(redictType)){
                // For 60, the first msgRedictData entry's typeId is loaded as the image URL into
                // the icon at its layout size.
                if("60".equals(redictType)){
                    vh.img_sys_icon.setVisibility(View.VISIBLE);
                    List msgRedictData = (List) map.get("msgRedictData");
                    if(msgRedictData!=null && msgRedictData.size()>0){
                        Map itemMap = (Map) msgRedictData.get(0);
                        GlideUtil.loadImage(context,""+itemMap.get("typeId"),vh.img_sys_icon);
                    }
                }
                // For 63 and 64, every entry whose dataType is "url" makes the view visible,
                // resizes it to 150 by 150 dp through UIUtil.dip2px, and loads its typeId into
                // that same view.
                if("63".equals(redictType) || "64".equals(redictType)){
                    List msgRedictData = (List) map.get("msgRedictData");
                    for (int n = 0; n < msgRedictData.size(); n++) {
                        Map itemMap = (Map) msgRedictData.get(n);
                        String dataType = ""+itemMap.get("dataType");
                        if(dataType.equals("url")){
                            vh.img_sys_icon.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(UIUtil.dip2px(context,150),UIUtil.dip2px(context,150));
                            vh.img_sys_icon.setLayoutParams(para);
                            GlideUtil.loadImage(context,""+itemMap.get("typeId"),vh.img_sys_icon);
                        }
                    }
                }
            }else{
                // Every other redirectType hides the image view.
                vh.img_sys_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletion test for thesis data, where only flag "0" counts. A null map, or a missing flag
     * read as "null", is not deleted. Unlike isDel, flag "-1" is also not deleted here, so thesis
     * rows with "-1" keep their title.
     */
    private boolean isDelLunTi(Map map){
        if(map!=null){
            String flag = ""+map.get("flag");
            if(flag.equals("0")){
               return true;
            }
        }
        return false;
    }
    /**
     * Main deletion test: flag "0" or "-1" means deleted; a null map, a missing flag or any other
     * value means present. For example, {flag: -1} stored as an Integer reads "-1" and returns
     * true.
     */
    private boolean isDel(Map map){
        if(map!=null){
            String flag = ""+map.get("flag");
            if(flag.equals("0")||flag.equals("-1")){
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as isDel, but on commentFlag. It is used for the parent comment of albumphoto
     * rows.
     */
    private boolean isDelPhoto(Map map){
        if(map!=null){
            String commentFlag = ""+map.get("commentFlag");
            if(commentFlag.equals("0")||commentFlag.equals("-1")){
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isDel, but on albumFlag. It is used for album comments.
     */
    private boolean isDelAlbum(Map map){
        if(map!=null){
            String flag = ""+map.get("albumFlag");
            if(flag.equals("0")||flag.equals("-1")){
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the text of any item that a deletion check marks as gone. The room rows and the
     * click handlers use their own fixed messages instead.
     */
    private String delString = "该内容已删除";

    /**
     * Returns true only when redirectStatus reads exactly "false", and then shows notRedirectMsg
     * as a toast, so callers just return. A null map, a missing key ("null") or "true" all allow
     * the click. For example, a Boolean false reads "false" and blocks, while the String "False"
     * does not.
     */
    private boolean cannotClick(Map map){
        if(map!=null){
            String redirectStatus = ""+map.get("redirectStatus");
            String notRedirectMsg = ""+map.get("notRedirectMsg");
            if(redirectStatus.equals("false")){
                ToastUtil.showToast(notRedirectMsg);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the content line for @-me rows. Each case picks the nested map named for its dataType
     * and falls back to an empty HashMap when that map is missing, so the reads below run on an
     * empty map. It prefers a title, falls back to the body, and replaces the text with delString
     * when the matching deletion check passes. An unknown dataType returns "".
     */
    private String atMeContent(String dataType, Map map, VH vh){
        String content = "";
        Object msgType = map.get("msgType");
        // These four codes are the grouped rows that onBindViewHolder gives a sender strip.
        // INVISIBLE keeps the avatar's space in the layout, while the level, active and creator
        // badges are removed with GONE.
        if("15".equals(""+msgType)||"16".equals(""+msgType) || "19".equals(""+msgType)||"20".equals(""+msgType)){
            //随机迷你头像,不可操作
            vh.item_msg_list_icon.setVisibility(View.INVISIBLE);
            vh.include_userinfo_level.setVisibility(View.GONE);
            vh.img_active.setVisibility(View.GONE);
            vh.img_creator.setVisibility(View.GONE);
        }
        switch (dataType){
            case "xunsi":
                Map picData = (Map) map.get("messagePicData");
                if(picData==null)picData= new HashMap();
                String contentPicTile = ""+picData.get("picTitle");
                // A title counts as absent when it is empty or reads "null" (a missing key), and
                // the body is used instead. For example, a missing picTitle with picContent
                // "Sunset" gives "Sunset"; when both are missing the text is "null".
                if(contentPicTile.equals("")||contentPicTile.equals("null")){
                    contentPicTile = ""+picData.get("picContent");
                }
                content = contentPicTile;
                // The deletion check runs last in each case, so it overrides whatever title or
                // body was chosen.
                if(isDel(picData))content = delString;
                break;
            case "article":
                Map articleData = (Map) map.get("messageArticleData");
                if(articleData==null)articleData= new HashMap();
                String contentArticleTitle = ""+articleData.get("articleTitle");
                if(contentArticleTitle.equals("")||contentArticleTitle.equals("null")){
                    contentArticleTitle = ""+articleData.get("articleContent");
                }
                content = contentArticleTitle;
                if(isDel(articleData))content = delString;
                break;
            case "speech":
                Map speechData = (Map) map.get("messageSpeechData");
                if(speechData==null)speechData= new HashMap();
                content = ""+speechData.get("speechContent");
                if(isDel(speechData))content = delString;

                break;
            case "commentspeech":
                Map commentspeechData = (Map) map.get("messageSpeechCommentData");
                if(commentspeechData==null)commentspeechData= new HashMap();
                content = ""+commentspeechData.get("commentContent");
                if(isDel(commentspeechData))content = delString;
                break;
            case "heatalbumphoto":
                Map heatalbumphotoData = (Map) map.get("beAlbumPhotoData");
                if(heatalbumphotoData==null)heatalbumphotoData= new HashMap();
                content = ""+heatalbumphotoData.get("commentText");
                if(isDel(heatalbumphotoData))content = delString;
                break;
            // comment rows use commentType to pick either the xunsi comment map or the article
            // comment map. Any other commentType leaves the content "".
            case "comment":
                String commentType = ""+map.get("commentType");
                if(commentType.equals("xunsi")){
                    Map commentDataPic = (Map) map.get("messagePicCommentData");
                    if(commentDataPic==null)commentDataPic= new HashMap();
                    content = ""+commentDataPic.get("commentContent");
                    if(isDel(commentDataPic))content = delString;
                }else if(commentType.equals("article")){
                    Map commentDataArticle = (Map) map.get("messageArticleCommentData");
                    if(commentDataArticle==null)commentDataArticle= new HashMap();
                    content = ""+commentDataArticle.get("commentContent");
                    if(isDel(commentDataArticle))content = delString;
                }
                break;
            // Album comments use isDelAlbum on albumFlag, not the flag key the other cases test.
            case "heatalbum":
                Map albumCommentData2 = (Map) map.get("albumCommentData");
                if(albumCommentData2==null)albumCommentData2= new HashMap();
                content = ""+albumCommentData2.get("albumCommentText");
                if(isDelAlbum(albumCommentData2))content=delString;
                break;
            // Thesis items use isDelLunTi, so only flag "0" swaps in delString.
            case "thesis":
                Map thesisData = (Map) map.get("messageThesisData");
                if(thesisData==null)thesisData= new HashMap();
                String thesisTitle = ""+thesisData.get("thesisTitle");
                if(thesisTitle.equals("")||thesisTitle.equals("null")){
                    thesisTitle = ""+thesisData.get("thesisContent");
                }
                content = thesisTitle;
                if(isDelLunTi(thesisData))content=delString;
                break;
            case "challenge":
                Map challengeData = (Map) map.get("messageChallengeData");
                if(challengeData==null)challengeData= new HashMap();
                String challengeContent = ""+challengeData.get("challengeContent");
                content=challengeContent;
                if(isDel(challengeData))content=delString;
                break;
        }
        return content;
    }

    /**
     * Builds the two texts for reply-to-me rows and sets their action controls in three ordered
     * steps. First the like icon comes from isLike. Then info and the four action rows come from
     * queryType. Last, content comes from dataType, and for xunsi and article this step may show
     * or hide zan and huifu again. It also writes type and aId onto the row map for later
     * handlers.
     */
    private String[] replyContents(String dataType, Map map, VH vh){
        String content = "";
        String info = "";

        // Only "1" shows the liked icon. The background is set on every bind, so a recycled row
        // never keeps the other state.
        Object isLike = map.get("isLike");
        if((""+isLike).equals("1")){
            vh.item_msg_list_zan_icon.setBackgroundResource(R.mipmap.zan);
        }else{
            vh.item_msg_list_zan_icon.setBackgroundResource(R.mipmap.unzan);
        }
        String queryType = ""+map.get("queryType");
        switch (queryType){
            // A reply shows only the like control unless the reply is deleted, in which case all
            // four controls are hidden. If messageReplayData is missing, info stays "" and
            // isDel(null) is false, so the like control is shown.
            case "replay":
                Map replayData = (Map) map.get("messageReplayData");
                if(replayData!=null)info = ""+replayData.get("content");
                if(isDel(replayData)){
                    info = delString;
                    vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                    vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                    vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }else{
                    vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                    vh.item_msg_list_zan_ll.setVisibility(View.VISIBLE);
                    vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }
                break;
            case "comment":
                // For comments, replaytype and replayXunsiId are copied from the comment onto the
                // row map as text. The like handler overwrites replaytype for comment rows before
                // calling ZanUtil, and the same row map is what the host's replay receives.
                Map commentData = (Map) map.get("messageCommentData");
                if(commentData!=null){
                    info = ""+commentData.get("commentContent");
                    map.put("replaytype",""+commentData.get("replaytype"));
                    map.put("replayXunsiId",""+commentData.get("replayXunsiId"));
                    boolean isdel = isDel(commentData);
                    if(isdel) {
                        info = delString;
                        vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                        vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                        vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }else {
                        vh.item_msg_list_huifu_ll.setVisibility(View.VISIBLE);
                        vh.item_msg_list_zan_ll.setVisibility(View.VISIBLE);
                        vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }
                }else{
                    vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                    vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                    vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }
                break;
        }
        // Second pass, by dataType. Only xunsi and article change visibility again; the other
        // cases keep what the queryType pass set. The type written is "0" for xunsi and
        // commentpic, "3" for article and commentarticle, "2" for speech and commentspeech, "4"
        // for album, "5" for albumphoto and albumphotocomment, and "6" for albumChildComment.
        // thesis and challenge write neither type nor aId.
        switch (dataType){
            case "xunsi":
                Map picData = (Map) map.get("messagePicData");
                if(picData==null)picData= new HashMap();
                String contentPicTile = ""+picData.get("picTitle");
                if(contentPicTile.equals("")||contentPicTile.equals("null")){
                    contentPicTile = ""+picData.get("picContent");
                }
                content = contentPicTile;
                // Example: with queryType "replay" and a live item, the first pass left huifu GONE
                // and zan VISIBLE. Here zan is set VISIBLE again, and huifu is only shown again
                // for "comment", so it stays GONE. A deleted item hides both, whatever queryType
                // set.
                if(isDel(picData)){
                    content = delString;
                    vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                    vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                }else{
                    vh.item_msg_list_zan_ll.setVisibility(View.VISIBLE);
                    if("comment".equals(queryType)){
                        vh.item_msg_list_huifu_ll.setVisibility(View.VISIBLE);
                    }
                }
                // Written even for deleted items. aId is the text of picId, or "null" when the key
                // is missing.
                map.put("type","0");
                map.put("aId",""+picData.get("picId"));
                break;
            // The comment kinds change only the text and the map keys, so their action rows keep
            // the result of the queryType pass.
            case "commentpic":
                Map commentData = (Map) map.get("messagePicCommentData");
                if(commentData==null)commentData= new HashMap();
                String contentPicComment = ""+commentData.get("commentContent");
                boolean isDel = isDel(commentData);
                content = contentPicComment;
                if(isDel)content = delString;
                map.put("type","0");
                map.put("aId",""+commentData.get("picId"));
                break;
            case "article":
                Map articleData = (Map) map.get("messageArticleData");
                if(articleData==null)articleData= new HashMap();
                String contentArticleTitle = ""+articleData.get("articleTitle");
                if(contentArticleTitle.equals("")||contentArticleTitle.equals("null")){
                    contentArticleTitle = ""+articleData.get("articleContent");
                }
                content = contentArticleTitle;
                if(isDel(articleData)){
                    content = delString;
                    vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                    vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                }else{
                    vh.item_msg_list_zan_ll.setVisibility(View.VISIBLE);
                    if("comment".equals(queryType)){
                        vh.item_msg_list_huifu_ll.setVisibility(View.VISIBLE);
                    }
                }
                map.put("type","3");
                map.put("aId",""+articleData.get("articleId"));
                break;
            case "commentarticle":
                Map commentArticleData = (Map) map.get("messageArticleCommentData");
                if(commentArticleData==null)commentArticleData= new HashMap();
                String commentArticleContent = ""+commentArticleData.get("commentContent");
                isDel = isDel(commentArticleData);
                content = commentArticleContent;
                if(isDel)content = delString;
                map.put("type","3");
                map.put("aId",""+commentArticleData.get("articleId"));
                break;
            case "speech":
                Map speechData = (Map) map.get("messageSpeechData");
                if(speechData==null)speechData= new HashMap();
                content = ""+speechData.get("speechContent");
                if(isDel(speechData))content = delString;
                map.put("type","2");
                map.put("aId",""+speechData.get("speechId"));
                break;
            case "commentspeech":
                Map commentspeechData = (Map) map.get("messageSpeechCommentData");
                if(commentspeechData==null)commentspeechData= new HashMap();
                String commentspeechDataContent = ""+commentspeechData.get("commentContent");
                isDel = isDel(commentspeechData);
                content = commentspeechDataContent;
                if(isDel)content = delString;
                map.put("type","2");
                map.put("aId",""+commentspeechData.get("speechId"));
                break;
            // In the album cases info is the parent comment and content the comment under it.
            // Album comments use isDelAlbum (albumFlag); the photo cases below use isDel or
            // isDelPhoto.
            case "albumChildComment":
                Map commentDataFather = (Map) map.get("albumCommentData");
                if(commentDataFather==null)commentDataFather= new HashMap();
                String contentCommentFather = ""+commentDataFather.get("albumCommentText");
                isDel = isDelAlbum(commentDataFather);
                info = contentCommentFather;
                if(isDel)info = delString;

                Map albumCommentData = (Map) map.get("beAlbumCommentData");
                if(albumCommentData==null)albumCommentData= new HashMap();
                content = ""+albumCommentData.get("albumCommentText");
                if(isDelAlbum(albumCommentData))content=delString;
                map.put("type","6");
                map.put("aId",""+albumCommentData.get("albumId"));
                break;
            case "albumphotocomment":
                Map commentDataPhotoFather = (Map) map.get("commentPhotoData");
                if(commentDataPhotoFather==null)commentDataPhotoFather= new HashMap();
                String contentCommentFatherPhoto = ""+commentDataPhotoFather.get("commentText");
                boolean isCommentFatherPhotoDel = isDel(commentDataPhotoFather);
                info = contentCommentFatherPhoto;
                if(isCommentFatherPhotoDel)info = delString;

                Map beAlbumPhoto = (Map) map.get("beAlbumPhotoData");
                if(beAlbumPhoto==null)beAlbumPhoto= new HashMap();
                content = ""+beAlbumPhoto.get("commentText");
                if(isDel(beAlbumPhoto))content=delString;
                map.put("type","5");
                map.put("aId",""+beAlbumPhoto.get("albumId"));
                break;
            case "album":
                Map commentDataFather3 = (Map) map.get("albumCommentData");
                if(commentDataFather3==null)commentDataFather3= new HashMap();
                String contentCommentFather3 = ""+commentDataFather3.get("albumCommentText");
                boolean isCommentFather3Del = isDelAlbum(commentDataFather3);
                info = contentCommentFather3;
                if(isCommentFather3Del)info = delString;

                Map beAlbumCommentData = (Map) map.get("beAlbumCommentData");
                if(beAlbumCommentData==null)beAlbumCommentData= new HashMap();
                content = ""+beAlbumCommentData.get("albumCommentText");
                if(isDelAlbum(beAlbumCommentData))content=delString;
                map.put("type","4");
                map.put("aId",""+beAlbumCommentData.get("albumId"));
                break;
            case "albumphoto":
                Map commentDataFather2 = (Map) map.get("commentPhotoData");
                if(commentDataFather2==null)commentDataFather2= new HashMap();
                String contentCommentFather2 = ""+commentDataFather2.get("commentText");
                boolean isCommentFather2Del = isDelPhoto(commentDataFather2);
                info = contentCommentFather2;
                if(isCommentFather2Del)info = delString;

                Map beAlbumPhotoData = (Map) map.get("beAlbumPhotoData");
                if(beAlbumPhotoData==null)beAlbumPhotoData= new HashMap();
                content = ""+beAlbumPhotoData.get("commentText");
                if(isDel(beAlbumPhotoData))content=delString;
                map.put("type","5");
                map.put("aId",""+beAlbumPhotoData.get("albumId"));
                break;
            // Thesis content uses isDelLunTi, and the info text from the queryType pass is kept.
            case "thesis":
                Map thesisData = (Map) map.get("messageThesisData");
                if(thesisData==null)thesisData= new HashMap();
                String thesisTitle = ""+thesisData.get("thesisTitle");
                if(thesisTitle.equals("")||thesisTitle.equals("null")){
                    thesisTitle = ""+thesisData.get("thesisContent");
                }
                content = thesisTitle;
                if(isDelLunTi(thesisData))content=delString;
                break;
            case "challenge":
                Map challengeData = (Map) map.get("messageChallengeData");
                if(challengeData==null)challengeData= new HashMap();
                String challengeContent = ""+challengeData.get("challengeContent");
                content=challengeContent;
                if(isDel(challengeData))content=delString;
                break;
        }
        // The index order is fixed: onBindViewHolder reads [0] into the info view and [1] into the
        // content view.
        return new String[]{info,content};
    }

    /**
     * Builds the content for thanks rows and decides the ganxie button in layers, each able to
     * override the one before. The default is VISIBLE with the other actions hidden. Then each
     * dataType case hides it when the item is deleted or thankPushFlag is "1". Then msgType
     * "collect" hides it. Last, for userCollectMsgType 17 or 18 it is shown only when there is
     * exactly one collector and the flag is not "1".
     */
    private String thanksContent(String dataType, Map map, VH vh){
        String content = "";
        vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
        vh.item_msg_list_zan_ll.setVisibility(View.GONE);
        vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
        vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
        String msgUserCollectMsgType = ""+map.get("userCollectMsgType");
        boolean bRedPk = "17".equals(msgUserCollectMsgType)||"18".equals(msgUserCollectMsgType);
        // Grouped thanks rows (17 or 18) hide the single avatar and its badges, because
        // onBindViewHolder shows the collector strip for them.
        if(bRedPk){
            //迷你头像,不可操作
            vh.item_msg_list_icon.setVisibility(View.INVISIBLE);
            vh.include_userinfo_level.setVisibility(View.GONE);
            vh.img_active.setVisibility(View.GONE);
            vh.img_creator.setVisibility(View.GONE);
        }
        switch (dataType) {
            case "xunsi":
                Map picData = (Map) map.get("messagePicData");
                if (picData == null) picData = new HashMap();
                String contentPicTile = "" + picData.get("picTitle");
                if (contentPicTile.equals("") || contentPicTile.equals("null")) {
                    contentPicTile = "" + picData.get("picContent");
                }
                content = contentPicTile;
                if (isDel(picData)){
                    content = delString;
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }else{
                    // Only "1" hides the button; a missing flag reads "null" and leaves it
                    // visible. The same rule repeats in each case below.
                    Object msgType = map.get("thankPushFlag");
                    if(("" + msgType).equals("1")){
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }else{
                        vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "thesis":
                Map thesisData = (Map) map.get("messageThesisData");
                if (thesisData == null) thesisData = new HashMap();
                String thesisTitle = "" + thesisData.get("thesisTitle");
                if (thesisTitle.equals("") || thesisTitle.equals("null")) {
                    thesisTitle = "" + thesisData.get("thesisContent");
                }
                content = thesisTitle;
                if (isDelLunTi(thesisData)){
                    content = delString;
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }else{
                    Object msgType = map.get("thankPushFlag");
                    if(("" + msgType).equals("1")){
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }else{
                        vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "speech":
                Map speechData = (Map) map.get("messageSpeechData");
                if (speechData == null) speechData = new HashMap();
                content = "" + speechData.get("speechContent");
                if (isDel(speechData)){
                    content = delString;
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }else{
                    Object msgType = map.get("thankPushFlag");
                    if(("" + msgType).equals("1")){
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }else{
                        vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "article":
                Map articleData = (Map) map.get("messageArticleData");
                if (articleData == null) articleData = new HashMap();
                String contentArticleTitle = "" + articleData.get("articleTitle");
                if (contentArticleTitle.equals("") || contentArticleTitle.equals("null")) {
                    contentArticleTitle = "" + articleData.get("articleContent");
                }
                content = contentArticleTitle;
                if (isDel(articleData)){
                    content = delString;
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }else{
                    Object msgType = map.get("thankPushFlag");
                    if(("" + msgType).equals("1")){
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }else{
                        vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Compares against the raw value, so only a String "collect" matches. It runs after the
        // dataType switch and wins over it.
        if("collect".equals(map.get("msgType"))){
            vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
        }
        // Example: userCollectMsgType "17" with three collectors hides the button even if the
        // dataType case showed it. With one collector and thankPushFlag "0" it shows. With no list
        // it hides.
        if("17".equals(msgUserCollectMsgType)||"18".equals(msgUserCollectMsgType)){
            List newMsgUserCollectList = (List) map.get("newMsgUserCollectList");
            if(newMsgUserCollectList!=null){
                if(newMsgUserCollectList.size()==1){
                    Object msgType = map.get("thankPushFlag");
                    if(("" + msgType).equals("1")){
                        vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                    }else{
                        vh.item_msg_list_ganxie_ll.setVisibility(View.VISIBLE);
                    }
                }else{
                    vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                }
            }else{
                vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
            }
        }
        return content;
    }

    /**
     * Builds the two texts for invite rows. Info comes from the queried challenge or speech,
     * chosen by queryType; it stays "" for other query types or missing data, since isDel(null) is
     * false. Content comes from the row's own challenge, speech or thesis.
     */
    private String[] inviteContents(String dataType, Map map, VH vh){
        String content = "";
        String info = "";
        String queryType = ""+map.get("queryType");
        switch (queryType) {
            case "querychallenge":
                Map challengeData = (Map) map.get("queryChallengeData");
                if (challengeData != null) info = "" + challengeData.get("challengeContent");
                if (isDel(challengeData)) {
                    info = delString;
                }
                break;
            case "queryspeech":
                Map querySpeechData = (Map) map.get("querySpeechData");
                if (querySpeechData != null) info = "" + querySpeechData.get("speechContent");
                if (isDel(querySpeechData)) {
                    info = delString;
                }
                break;
        }
        switch (dataType){
            case "challenge":
                Map challengeData = (Map) map.get("messageChallengeData");
                if(challengeData==null)challengeData= new HashMap();
                String challengeContent = ""+challengeData.get("challengeContent");
                content=challengeContent;
                if(isDel(challengeData))content=delString;
                break;
            case "speech":
                Map speechData = (Map) map.get("messageSpeechData");
                if(speechData==null)speechData= new HashMap();
                content = ""+speechData.get("speechContent");
                if(isDel(speechData))content = delString;
                break;
            case "thesis":
                Map thesisData = (Map) map.get("messageThesisData");
                if(thesisData==null)thesisData= new HashMap();
                String thesisTitle = ""+thesisData.get("thesisTitle");
                if(thesisTitle.equals("")||thesisTitle.equals("null")){
                    thesisTitle = ""+thesisData.get("thesisContent");
                }
                content = thesisTitle;
                if(isDelLunTi(thesisData))content=delString;
                break;
        }
        return new String[]{info,content};
    }

    /**
     * Builds the content line for type 5 rows. Unlike the other helpers, article uses only
     * articleContent with no title. xunsicomment and articlecomment both read the same
     * atmeCommentData map and its content key.
     */
    private String  liantiContent(String dataType, Map map){
        String content = "";
        switch (dataType){
            case "speech":
                Map speechData = (Map) map.get("messageSpeechData");
                if(speechData==null)speechData= new HashMap();
                content = ""+speechData.get("speechContent");
                if(isDel(speechData)) content = delString;
                break;
            case "xunsicomment":
                Map atmeCommentData = (Map) map.get("atmeCommentData");
                if(atmeCommentData==null)atmeCommentData = new HashMap();
                content = ""+atmeCommentData.get("content");
                if(isDel(atmeCommentData))content = delString;
                break;
            case "articlecomment":
                Map atmeArticleCommentData = (Map) map.get("atmeCommentData");
                if(atmeArticleCommentData==null)atmeArticleCommentData = new HashMap();
                content = ""+atmeArticleCommentData.get("content");
                if(isDel(atmeArticleCommentData))content = delString;
                break;
            case "article":
                Map articleData = (Map) map.get("messageArticleData");
                if(articleData==null)articleData= new HashMap();
                content = ""+articleData.get("articleContent");
                if(isDel(articleData))content = delString;
                break;
            case "xunsi":
                Map picData = (Map) map.get("messagePicData");
                if(picData==null)picData= new HashMap();
                String contentPicTile = ""+picData.get("picTitle");
                if(contentPicTile.equals("")||contentPicTile.equals("null")){
                    contentPicTile = ""+picData.get("picContent");
                }
                content = contentPicTile;
                if(isDel(picData))content = delString;
                break;
        }
        return content;
    }

    /**
     * Fills type 6 apply rows by dataType. group rows show the card (name, count, icon) and the
     * approval buttons. thesis rows show text with the xieguandian action. debater rows show the
     * title with the approval buttons. game and inAudioRoom rows show text only.
     */
    private void bindApply(String dataType, Map map, VH vh){
        switch (dataType){
            case "group":
                Map groupData = (Map) map.get("messageGroupData");
                if(groupData==null)groupData= new HashMap();
                vh.item_msg_list_content.setVisibility(View.GONE);
                vh.item_msg_list_content_ll.setVisibility(View.VISIBLE);
                vh.item_msg_list_permission_ll.setVisibility(View.VISIBLE);
                vh.item_msg_list_oper_ll.setVisibility(View.GONE);

                vh.item_msg_list_content_name.setText(""+groupData.get("groupName"));
                // contentCount is appended as-is; for example, 12 gives "12内容".
                vh.item_msg_list_content_des.setText(groupData.get("contentCount")+"内容");
                GlideUtil.setCornerBmp_centerCrop(context,""+groupData.get("icon"),vh.item_msg_list_content_img,15,true);
                // Status 0 shows both buttons labelled 忽略 and 同意; status 1 or 2 hides them and
                // shows the matching done label instead.
                String groupJoinStatus = ""+groupData.get("groupJoinStatus");
                switch (groupJoinStatus){
                    case "0"://未操作
                        vh.item_msg_list_permission_jujue.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_jujue.setText("忽略");
                        vh.item_msg_list_permission_tongguo.setText("同意");
                        break;
                    case "1"://忽略
                        vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_yitongguo.setText("已忽略");
                        break;
                    case "2"://通过
                        vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_yitongguo.setText("已同意");
                        break;
                }
                break;
            // Thesis rows get the xieguandian action. oper_ll is shown only when isDelLunTi says
            // the thesis is live.
            case "thesis":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                vh.item_msg_list_content_ll.setVisibility(View.GONE);
                vh.item_msg_list_permission_ll.setVisibility(View.GONE);
                vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                vh.item_msg_list_xieguandian_ll.setVisibility(View.VISIBLE);
                vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);
                Map thesisData = (Map) map.get("messageThesisData");
                if(thesisData==null)thesisData= new HashMap();
                String contentThesisTitle = ""+thesisData.get("thesisTitle");
                if(contentThesisTitle.equals("")||contentThesisTitle.equals("null")){
                    contentThesisTitle = ""+thesisData.get("thesisContent");
                }
                if(isDelLunTi(thesisData)){
                    vh.item_msg_list_oper_ll.setVisibility(View.GONE);
                    contentThesisTitle = delString;
                }else{
                    vh.item_msg_list_oper_ll.setVisibility(View.VISIBLE);
                }
                vh.item_msg_list_content.setText(contentThesisTitle);
                break;
            // messageTitle becomes the content. Here status 1 maps to 已帮助 and 2 to 已忽略, the
            // reverse of the group codes above, where 1 is 已忽略. Status 3 and any unknown value
            // hide all three buttons. The tongguo label is reset to 帮助 on each status-0 bind.
            case "debater":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                vh.item_msg_list_content_ll.setVisibility(View.GONE);
                vh.item_msg_list_permission_ll.setVisibility(View.VISIBLE);
                vh.item_msg_list_oper_ll.setVisibility(View.GONE);

                vh.item_msg_list_content.setText(""+map.get("messageTitle"));
                String debaterStatus = ""+map.get("debaterStatus");
                switch (debaterStatus){
                    case "0"://未操作
                        vh.item_msg_list_permission_jujue.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_jujue.setText("忽略");
                        vh.item_msg_list_permission_tongguo.setText("帮助");
                        break;
                    case "1"://已帮助
                        vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_yitongguo.setText("已帮助");
                        break;
                    case "2"://忽略
                        vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                        vh.item_msg_list_permission_yitongguo.setText("已忽略");
                        break;
                    case "3"://无操作
                        vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.GONE);
                        break;
                    default:
                        vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                        vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                        vh.item_msg_list_permission_yitongguo.setVisibility(View.GONE);
                        break;
                }
                break;
            // game rows read messageThesisData like thesis rows but use isDel, so flag "-1" also
            // counts as deleted here.
            case "game":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                vh.item_msg_list_content_ll.setVisibility(View.GONE);
                vh.item_msg_list_permission_ll.setVisibility(View.GONE);
                vh.item_msg_list_oper_ll.setVisibility(View.GONE);
                vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);

                Map gameData = (Map) map.get("messageThesisData");
                if(gameData==null)gameData= new HashMap();
                String gameContent = ""+gameData.get("thesisTitle");
                if(gameContent.equals("")||gameContent.equals("null")){
                    gameContent = ""+gameData.get("thesisContent");
                }
                if(isDel(gameData))gameContent = delString;
                vh.item_msg_list_content.setText(gameContent);
                break;
            // A room that isDel marks as removed shows its own dissolved-room text instead of
            // delString.
            case "inAudioRoom":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                vh.item_msg_list_content_ll.setVisibility(View.GONE);
                vh.item_msg_list_permission_ll.setVisibility(View.GONE);
                vh.item_msg_list_oper_ll.setVisibility(View.GONE);
                vh.item_msg_list_huifu_ll.setVisibility(View.GONE);
                vh.item_msg_list_zan_ll.setVisibility(View.GONE);
                vh.item_msg_list_xieguandian_ll.setVisibility(View.GONE);
                vh.item_msg_list_ganxie_ll.setVisibility(View.GONE);

                Map roomData = (Map) map.get("audioRoom");
                String roomTitle = ""+roomData.get("roomName");
                boolean isDel = isDel(roomData);
                if(isDel)roomTitle =  "房间已解散";
                vh.item_msg_list_content.setText(roomTitle);
                break;
        }
    }

    /**
     * Sets the content text for each dynamic kind and the bottom margin of the user-info header.
     * The margin is written into the header's existing layout params object: 0 dp for rows with
     * content and -20 dp for user rows. dp2dx takes an Activity, hence the cast.
     */
    private void bindDynamic(String dataType, Map map, VH vh){
        ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) vh.item_msg_list_user_info.getLayoutParams();
        switch (dataType){
            case "bookshadow":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                Map bookShadowData = (Map) map.get("bookShadowData");
                if(bookShadowData==null)bookShadowData = new HashMap();
                String shadowName = ""+bookShadowData.get("shadowName");
                if(shadowName.equals("")||shadowName.equals("null")){
                    // Falls back to the shaowDescr key when shadowName is empty or reads "null".
                    shadowName = ""+bookShadowData.get("shaowDescr");
                }
                if(isDel(bookShadowData))shadowName = delString;
                vh.item_msg_list_content.setText(shadowName);
                para.bottomMargin = ScreenUtil.dp2dx((Activity) context,0);
                break;
            case "topic":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                Map topicData = (Map) map.get("messageTopicData");
                if(topicData==null)topicData = new HashMap();
                // Wraps the name in hash marks; for example, topicName "Travel" gives "# Travel
                // #". delString replaces it when the topic is deleted.
                String topicName = "# "+topicData.get("topicName")+" #";
                if(isDel(topicData))topicName = delString;
                para.bottomMargin = ScreenUtil.dp2dx((Activity) context,0);
                vh.item_msg_list_content.setText(topicName);
                break;
            case "thesis":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);

                Map thesisData = (Map) map.get("messageThesisData");
                if(thesisData==null)thesisData= new HashMap();
                String thesisName = ""+thesisData.get("thesisTitle");
                if(thesisName.equals("")||thesisName.equals("null")){
                    thesisName = ""+thesisData.get("thesisContent");
                }
                if(isDelLunTi(thesisData))thesisName = delString;
                vh.item_msg_list_content.setText(thesisName);
                para.bottomMargin = ScreenUtil.dp2dx((Activity) context,0);
                break;
            // user rows hide the content line and use a -20 dp margin. Every other case here sets
            // the margin back to 0, so a holder reused from a user row loses the negative value.
            case "user":
                vh.item_msg_list_content.setVisibility(View.GONE);
                para.bottomMargin = ScreenUtil.dp2dx((Activity) context,-20);
                break;
            case "creative":
                vh.item_msg_list_content.setVisibility(View.VISIBLE);
                Map creativeData = (Map) map.get("creative");
                if(creativeData==null)creativeData= new HashMap();
                String creativeName = ""+creativeData.get("creativeName");
                if(isDel(creativeData))creativeName = delString;
                para.bottomMargin = ScreenUtil.dp2dx((Activity) context,0);
                vh.item_msg_list_content.setText(creativeName);
                break;
        }
    }

    /**
     * Fills type 8 rows: the title goes into info and the reason into content, and content is
     * hidden for applyType association. groupStatus then sets the buttons, and its codes differ by
     * applyType. For topic, 1 means 已通过 and 2 means 已拒绝; for any other applyType, 1 means 已拒绝 and
     * 2 means 已通过. For example, "association" with groupStatus "1" shows 已拒绝.
     */
    private void bindBuluoApply(Map map, VH vh){
        vh.item_msg_list_info.setVisibility(View.VISIBLE);
        vh.item_msg_list_info.setText(""+map.get("messageTitle"));
        vh.item_msg_list_content.setText(""+map.get("reason"));
        String applytype = ""+map.get("applyType");
        if(applytype.equals("association")){
            vh.item_msg_list_content.setVisibility(View.GONE);
        }else{
            vh.item_msg_list_content.setVisibility(View.VISIBLE);
        }

        String groupStatus  = ""+map.get("groupStatus");
        if(applytype.equals("topic")) {
            switch (groupStatus) {
                case "0"://待通过
                    vh.item_msg_list_permission_jujue.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_tongguo.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_yitongguo.setVisibility(View.GONE);
                    break;
                case "1"://已通过
                    vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                    vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                    vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_yitongguo.setText("已通过");
                    break;
                case "2"://拒绝
                    vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                    vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                    vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_yitongguo.setText("已拒绝");
                    break;
            }
        }else{
            switch (groupStatus) {
                case "0"://待通过
                    vh.item_msg_list_permission_jujue.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_tongguo.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_yitongguo.setVisibility(View.GONE);
                    break;
                case "1"://拒绝
                    vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                    vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                    vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_yitongguo.setText("已拒绝");
                    break;
                case "2"://通过
                    vh.item_msg_list_permission_jujue.setVisibility(View.GONE);
                    vh.item_msg_list_permission_tongguo.setVisibility(View.GONE);
                    vh.item_msg_list_permission_yitongguo.setVisibility(View.VISIBLE);
                    vh.item_msg_list_permission_yitongguo.setText("已通过");
                    break;
            }
        }
    }

    /**
     * One row per list element; list must not be null.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The same for every position, because it depends only on type. Below 9 gives 0 (VH), 9 gives
     * 1 (VH_System), and above 9 gives -1, which onCreateViewHolder also treats as a system row.
     * For example, type 8 gives 0 and type 9 gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if(type <9){
            viewType = 0;
        }else if(type == 9){
            viewType = 1;
        }
        return viewType;
    }

    /**
     * Asks the home screen to reload its message count. When context is not an ActivityHome, such
     * as an ActivityMsgList host, the cast throws, the stack trace is printed and nothing else
     * happens. Only the VH_System handlers call it.
     */
    public void refCount(){
        try {
            ActivityHome activityHome = (ActivityHome) context;
            activityHome.getMsgCount();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks a row read locally first, then tells the server. Setting isread to "1" before
     * notifyItemChanged makes the rebind hide the red dot at once. The POST result is not checked
     * and a failure leaves the local "1" in place.
     */
    private void readed(Map itemMap){
        itemMap.put("isread","1");
        // indexOf finds the first element equal to itemMap, comparing maps by content. That
        // position is the one rebound.
        notifyItemChanged(list.indexOf(itemMap));
        Map<String, Object> params = new HashMap<>();
        params.put("setUpType","msg");
        String msgId = itemMap.get("msgId")+"";
        params.put("msgId",msgId);
        // Posts setUpType "msg" and the row's msgId to the setMessageReadStatus path under
        // AskServer.url_pro.
        AskServer.getInstance(context).request_content((Activity) context,
                "POST_CONTENT", "api",AskServer.url_pro+"/userMessage/setMessageReadStatus",
                params,null, new AskServer.OnResult() {
                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity)result;
                        apiResultEntity.getStatus();
                    }

                    @Override
                    public void complete() {
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                    }
                },0);
    }

    /**
     * Holder for type 9 system rows. All its click listeners are attached once, in the
     * constructor. Each one finds its row through getAdapterPosition at click time and returns on
     * NO_POSITION, so it follows whatever row the holder is bound to later.
     */
    private class VH_System extends RecyclerView.ViewHolder {//系统消息
        TextView item_msg_sys_red;
        BaseTextView item_msg_sys_time;
        BaseTextView item_msg_sys_content;
        ImageView item_msg_sys_icon;
        LinearLayout item_msg_sysytem_ganxie_ll;
        TextView tv_huifu_fankui;
        ImageView img_sys_icon;

        /**
         * Looks up each view once. The listeners read list, fragmentMessage and clickMap when
         * tapped, not at construction.
         */
        public VH_System(View itemView) {
            super(itemView);

            item_msg_sysytem_ganxie_ll = itemView.findViewById(R.id.item_msg_sysytem_ganxie_ll);
            item_msg_sys_red = itemView.findViewById(R.id.item_msg_sys_red);
            item_msg_sys_time = itemView.findViewById(R.id.item_msg_sys_time);
            item_msg_sys_content = itemView.findViewById(R.id.item_msg_sys_content);
            item_msg_sys_icon = itemView.findViewById(R.id.item_msg_sys_icon);//头像
            tv_huifu_fankui = itemView.findViewById(R.id.tv_huifu_fankui);
            img_sys_icon = itemView.findViewById(R.id.img_sys_icon);
            // Opens the home page of the row's userId, after marking the row read and refreshing
            // the count.
            item_msg_sys_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION)return;
                    Map itemMap = (Map) list.get(position);
                    readed(itemMap);
                    refCount();
                    clickMap = itemMap;
                    String userId = ""+itemMap.get("userId");
                    ActivityHomePage.show(context,userId);
                }
            });
            // Thanks on a system row goes only to the fragment. With no fragment set, the tap
            // marks the row read and nothing else happens.
            item_msg_sysytem_ganxie_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION) return;
                    Map itemMap = (Map) list.get(position);
                    readed(itemMap);
                    refCount();
                    clickMap = itemMap;
                    if(fragmentMessage!=null){
                        fragmentMessage.replaySystem(itemMap);
                    }
                }
            });
            // Reply prefers the fragment and otherwise calls replaySystem on the host, which must
            // then be an ActivityMsgList.
            tv_huifu_fankui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    refCount();
                    clickMap = map;
                    if(fragmentMessage!=null){
                        fragmentMessage.replaySystem(map);
                    }else {
                        ((ActivityMsgList) context).replaySystem(map);
                    }
                }
            });
            // Tapping the text marks the row read and asks the fragment, if one is set, to
            // setHideComm. It neither sets clickMap nor navigates.
            item_msg_sys_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    refCount();
                    if(fragmentMessage!=null){
                        fragmentMessage.setHideComm();
                    }
                }
            });
            // The time view only forwards setHideComm; it does not mark the row read.
            item_msg_sys_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fragmentMessage!=null){
                        fragmentMessage.setHideComm();
                    }
                }
            });
           // Opens the image viewer with a one-item list whose small and big URLs are both typeId,
           // starting at index 0. For 63 and 64, each url entry opens the viewer once; for 60 only
           // the first entry is used. This handler does not call readed.
           img_sys_icon .setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   int position = getAdapterPosition();
                   if(position==RecyclerView.NO_POSITION) return;
                   Map map = (Map) list.get(position);
                   String redirectType = ""+map.get("redirectType");
                    if("63".equals(redirectType) || "64".equals(redirectType)) {
                        List msgRedictData = (List) map.get("msgRedictData");
                        for (int n = 0; n < msgRedictData.size(); n++) {
                            Map itemMap = (Map) msgRedictData.get(n);
                            String dataType = "" + itemMap.get("dataType");
                            if (dataType.equals("url")) {
                                //查看原图
                                List<Map> picInfos = new ArrayList<>();
                                String url = "" + itemMap.get("typeId");
                                Map mapItem = new HashMap();
                                mapItem.put("type", "type_img");
                                mapItem.put("img_url_small", url);
                                mapItem.put("img_url_big",url);
                                picInfos.add(mapItem);
                                ActivityScanMedia.show(context, picInfos, 0);
                            }
                        }
                    }
                   if("60".equals(redirectType)) {
                       List msgRedictData = (List) map.get("msgRedictData");
                       if(msgRedictData!=null && msgRedictData.size()>0){
                           Map itemMap = (Map) msgRedictData.get(0);
                           List<Map> picInfos = new ArrayList<>();
                           String url = "" + itemMap.get("typeId");
                           Map mapItem = new HashMap();
                           mapItem.put("type", "type_img");
                           mapItem.put("img_url_small", url);
                           mapItem.put("img_url_big",url);
                           picInfos.add(mapItem);
                           ActivityScanMedia.show(context, picInfos, 0);
                       }
                   }
               }
           });
        }
    }

    /**
     * Holder for types 0 to 8. setStyleByType gives it the baseline visibility for the adapter's
     * type. Its click listeners are attached once and look up the row by adapter position when
     * tapped.
     */
    private class VH extends RecyclerView.ViewHolder {
        ImageView img_active;
        Icons5 activity_message_icons5;
        ImageView img_creator;

        TextView item_msg_list_red;
        BaseTextView include_userinfo_level;
        RelativeLayout item_msg_list_user_info;
        ImageView item_msg_list_icon;
        TextView item_msg_list_renzheng;//认证
        BaseTextView item_msg_list_nickName;
        BaseTextView item_msg_list_time_oper;
        BaseTextView item_msg_list_info;
        BaseTextView item_msg_list_content;
        LinearLayout item_msg_list_content_ll;
        ImageView item_msg_list_content_img;
        BaseTextView item_msg_list_content_name;
        BaseTextView item_msg_list_content_des;
        LinearLayout item_msg_list_oper_ll;
        LinearLayout item_msg_list_huifu_ll;
        LinearLayout item_msg_list_zan_ll;
        TextView item_msg_list_zan_icon;
        LinearLayout item_msg_list_xieguandian_ll;
        TextView item_msg_list_ganxie_icon;
        LinearLayout item_msg_list_ganxie_ll;
        LinearLayout item_msg_list_permission_ll;
        BaseTextView item_msg_list_permission_jujue;
        BaseTextView item_msg_list_permission_tongguo;
        BaseTextView item_msg_list_permission_yitongguo;

        public VH(View itemView) {
            super(itemView);

            img_active = itemView.findViewById(R.id.img_active);
            activity_message_icons5 = itemView.findViewById(R.id.activity_message_icons5);
            img_creator = itemView.findViewById(R.id.img_creator);

            item_msg_list_red = itemView.findViewById(R.id.item_msg_list_red);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_msg_list_user_info = itemView.findViewById(R.id.item_msg_list_user_info);
            item_msg_list_icon = itemView.findViewById(R.id.item_msg_list_icon);
            item_msg_list_renzheng = itemView.findViewById(R.id.item_msg_list_renzheng);
            item_msg_list_nickName = itemView.findViewById(R.id.item_msg_list_nickName);
            item_msg_list_time_oper = itemView.findViewById(R.id.item_msg_list_time_oper);
            item_msg_list_info = itemView.findViewById(R.id.item_msg_list_info);
            item_msg_list_content = itemView.findViewById(R.id.item_msg_list_content);
            item_msg_list_content_ll = itemView.findViewById(R.id.item_msg_list_content_ll);
            item_msg_list_content_img = itemView.findViewById(R.id.item_msg_list_content_img);
            item_msg_list_content_name = itemView.findViewById(R.id.item_msg_list_content_name);
            item_msg_list_content_des = itemView.findViewById(R.id.item_msg_list_content_des);
            item_msg_list_oper_ll = itemView.findViewById(R.id.item_msg_list_oper_ll);
            item_msg_list_huifu_ll = itemView.findViewById(R.id.item_msg_list_huifu_ll);
            item_msg_list_zan_ll = itemView.findViewById(R.id.item_msg_list_zan_ll);
            item_msg_list_zan_icon = itemView.findViewById(R.id.item_msg_list_zan_icon);
            item_msg_list_xieguandian_ll = itemView.findViewById(R.id.item_msg_list_xieguandian_ll);
            item_msg_list_ganxie_icon = itemView.findViewById(R.id.item_msg_list_ganxie_icon);
            item_msg_list_ganxie_ll = itemView.findViewById(R.id.item_msg_list_ganxie_ll);
            item_msg_list_permission_ll = itemView.findViewById(R.id.item_msg_list_permission_ll);
            item_msg_list_permission_jujue = itemView.findViewById(R.id.item_msg_list_permission_jujue);
            item_msg_list_permission_tongguo = itemView.findViewById(R.id.item_msg_list_permission_tongguo);
            item_msg_list_permission_yitongguo = itemView.findViewById(R.id.item_msg_list_permission_yitongguo);

            // Runs once per holder with the adapter-wide type. onBindViewHolder changes some of
            // these views per row afterwards, and the holder carries those changes into its next
            // bind.
            setStyleByType(type);
            // The Icons5 strip is initialised once per holder with the Activity and 40.
            // onBindViewHolder then only sets its data, visibility and listener.
            activity_message_icons5.init((Activity) context,40);
            // Opens the tribe from the apply card, behind two gates. cannotClick blocks only on
            // "false", and the next check demands exactly "true". So a missing redirectStatus,
            // read as "null", passes the first gate and is stopped by the second with
            // notRedirectMsg.
            item_msg_list_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;
                    //打开部落详情
                    Map groupData = (Map) map.get("messageGroupData");
                    // When messageGroupData is missing, the tap only marks the row read and
                    // records clickMap.
                    if(groupData!=null){
                        if(cannotClick(groupData))return;
                        String redirectStatus = ""+groupData.get("redirectStatus");
                        if(!redirectStatus.equals("true")){
                            ToastUtil.showToast(""+groupData.get("notRedirectMsg"));
                            return;
                        }
                        String groupId = ""+groupData.get("groupId");
                        ActivityBuluoDetail.show(context,groupId);
                    }
                }
            });
            // readed runs before cannotClick, so a blocked tap still clears the red dot.
            // AppUtil.canInUserInfo is one more gate before the home page opens.
            item_msg_list_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    if(cannotClick(map))return;
                    clickMap = map;
                    if(!AppUtil.canInUserInfo(map)) return;
                    String userId = ""+map.get("userId");
                    ActivityHomePage.show(context,userId);
                }
            });
            // Needs messageThesisData and that thesis's own redirectStatus to pass; the host
            // ActivityMsgList does the rest.
            item_msg_list_xieguandian_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    Map itemThesisdata = (Map) map.get("messageThesisData");
                    if(itemThesisdata==null)return;
                    if(cannotClick(itemThesisdata))return;
                    clickMap = map;
                    ((ActivityMsgList)context).xieGuanDian(map);
                }
            });
            // No gate besides the position check; the thanks call goes to the host
            // ActivityMsgList.
            item_msg_list_ganxie_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;
                    ((ActivityMsgList) context).thanks(map);
                }
            });
            // Reply needs messageCommentData's redirectStatus to pass and its secretSettingStatus
            // to be true. When that status is false, secretSettingMsg is shown and the reply is
            // not opened.
            item_msg_list_huifu_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    Map itemDetail = (Map) map.get("messageCommentData");
                    if(itemDetail==null)itemDetail = new HashMap();
                    if(cannotClick(itemDetail))return;
                    clickMap = map;
                    if(itemDetail!=null){
                        Boolean secretSettingStatus = (Boolean) itemDetail.get("secretSettingStatus");
                        if(!secretSettingStatus){
                            ToastUtil.showToast(itemDetail.get("secretSettingMsg"));
                            return;
                        }
                    }
                    ((ActivityMsgList) context).replay(map);
                }
            });
            // Routes a tap on the info line. Reply rows in type 2 open the xunsi detail of
            // replayPicId; all other rows are routed by dataType, often choosing show or
            // showToComment by type. The third ActivityCommentDetail argument follows the content
            // kind: "-1" for xunsi comments, "-2" for speech comments and "-3" for article
            // comments. These match the replaytype values the like handler writes for the same
            // kinds.
            item_msg_list_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;

                    Map itemMap = null;
                    String dataType = ""+map.get("dataType");
                    // Only type 2 rows with queryType replay take this path. cannotClick lets a
                    // missing messageReplayData through, and the null check then skips navigation.
                    if(type ==2 && ("" +map.get("queryType")).equals("replay")) {
                        Map commentData = (Map) map.get("messageReplayData");
                        if(cannotClick(commentData))return;
                        if(commentData!=null){
                            String replayPicId = ""+commentData.get("replayPicId");
                            ActivityDetailXunSi.show((Activity) context,replayPicId);
                        }
                    }else {
                        switch (dataType) {
                            case "game":
                                itemMap = (Map) map.get("messageThesisData");
                                if(itemMap==null)itemMap= new HashMap();
                                if(cannotClick(itemMap))return;
                                // In this handler, game rows open the sign-up screen without the
                                // signUpStatus check that the content handler makes.
                                ActivityMatchSign.show(context,LuntiUtil.getThesisId(itemMap));
                                break;
                            case "user":
                                if(cannotClick(map))return;
                                if(!AppUtil.canInUserInfo(map))return;
                                String userId = ""+map.get("userId");
                                ActivityHomePage.show(context,userId);
                                break;
                            case "thesis":
                                // In type 4 a thesis row opens the speech from querySpeechData,
                                // not the thesis. Other types open the thesis using the LuntiUtil
                                // id, title and type.
                                if(type ==4) {
                                    Map dataMap = (Map) map.get("querySpeechData");
                                    if (dataMap == null) dataMap = new HashMap();
                                    if(cannotClick(dataMap))return;
                                    String speechId = "" + dataMap.get("speechId");
                                    ActivityDetailGuanDian.show((Activity)context,speechId);
                                }else {
                                    itemMap = (Map) map.get("messageThesisData");
                                    if (itemMap == null) itemMap = new HashMap();
                                    if(cannotClick(itemMap))return;
                                    ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(itemMap),LuntiUtil.getThesisTitle(itemMap),LuntiUtil.getThesisType(itemMap));
                                }
                                break;
                            case "article":
                                itemMap = (Map) map.get("messageArticleData");
                                if (itemMap == null) itemMap = new HashMap();
                                if(cannotClick(itemMap))return;
                                // Reply rows (type 2) open the article at its comments; other
                                // types open the article itself.
                                if(type ==2){
                                    ActivityDetailXueFu.showToComment((Activity)context,""+itemMap.get("articleId"));
                                }else{
                                    ActivityDetailXueFu.show((Activity) context, "" + itemMap.get("articleId"));
                                }
                                break;
                            case "speech":
                                itemMap = (Map) map.get("messageSpeechData");
                                if (itemMap == null) itemMap = new HashMap();
                                // In type 4, speech rows open the challenge when queryType is
                                // querychallenge and the speech otherwise. Type 2 opens the speech
                                // at its comments, and other types open it plainly.
                                if(type ==4) {
                                    //queryType为querychallenge时，说明是挑战。
                                    String queryType = ""+map.get("queryType");
                                    if(queryType.equals("querychallenge")){
                                        Map queryChallengeData = (Map) map.get("queryChallengeData");
                                        if(cannotClick(queryChallengeData))return;
                                        ActivityDetailZhiYi.show((Activity)context,""+queryChallengeData.get("challengeId"));
                                    }else {
                                        if(cannotClick(itemMap))return;
                                        ActivityDetailGuanDian.show((Activity) context, "" + itemMap.get("speechId"));
                                    }
                                }else if(type ==2) {
                                    if(cannotClick(itemMap))return;
                                    ActivityDetailGuanDian.showToComment((Activity) context, "" + itemMap.get("speechId"));
                                }else{
                                    if(cannotClick(itemMap))return;
                                    ActivityDetailGuanDian.show((Activity) context, "" + itemMap.get("speechId"));
                                }
                                break;
                            // Opens the root comment only when StringUtil.isEmpty rejects
                            // rootCommentId. Otherwise the tap does nothing beyond marking the row
                            // read.
                            case "commentspeech":
                                itemMap = (Map) map.get("messageCommentData");
                                if(itemMap ==null)itemMap = new HashMap();
                                if(cannotClick(itemMap))return;
                                String speechRootCommentId = ""+itemMap.get("rootCommentId");
                                if(!StringUtil.isEmpty(speechRootCommentId)){
                                    ActivityCommentDetail.show(context,speechRootCommentId,"-2");
                                }
                                break;
                            // Two deletion checks, each with its own toast: the parent comment by
                            // isDelPhoto, then the photo by isDel. The preview map carries a
                            // one-element photoList holding the comment map, the row's albumId and
                            // nickName, and the adapter position.
                            case "albumphoto":
                                Map commentPhotoData = (Map) map.get("commentPhotoData");
                                if(commentPhotoData == null )commentPhotoData = new HashMap();
                                if(isDelPhoto(commentPhotoData)){
                                    ToastUtil.showToast("评论已删除");
                                    return;
                                }
                                itemMap = (Map) map.get("beAlbumPhotoData");
                                if(itemMap ==null)itemMap = new HashMap();
                                if(isDel(itemMap)){
                                    ToastUtil.showToast("相片已删除");
                                    return;
                                }
                                List list = new ArrayList<>();
                                list.add(commentPhotoData);
                                String selfId = new SPUtil(context).getUserId();
                                boolean isSelf = selfId.equals(map.get("userId") + "");
                                Map mapPhotoMessage = new HashMap();
                                mapPhotoMessage.put("isSelf" ,true);
                                mapPhotoMessage.put("albumId",map.get("albumId")+"");
                                mapPhotoMessage.put("photoName","图片");
                                mapPhotoMessage.put("nickName",""+map.get("nickName"));
                                mapPhotoMessage.put("photoList",list);
                                ActivityPreviewPhotos.show(context, mapPhotoMessage, position);
                                break;
                            case "comment":
                                String commentType = ""+map.get("commentType");
                                if(commentType.equals("xunsi")){
                                    itemMap = (Map) map.get("messagePicCommentData");
                                    if(itemMap ==null)itemMap = new HashMap();
                                    if(cannotClick(itemMap))return;
                                    String rootCommentId = ""+itemMap.get("rootCommentId");
                                    if(!StringUtil.isEmpty(rootCommentId)){
                                        ActivityCommentDetail.show(context,rootCommentId,"-1");
                                    }else {
                                        ActivityDetailXunSi.showToComment((Activity) context, "" + itemMap.get("picId"));
                                    }
                                }else if(commentType.equals("article")){
                                    Map commentDataArticle = (Map) map.get("messageArticleCommentData");
                                    if(commentDataArticle ==null)commentDataArticle = new HashMap();
                                    if(cannotClick(commentDataArticle))return;
                                    String rootCommentId = ""+commentDataArticle.get("rootCommentId");
                                    if(!StringUtil.isEmpty(rootCommentId)){
                                        ActivityCommentDetail.show(context,rootCommentId,"-3");
                                    }else {
                                        ActivityDetailXueFu.showToComment((Activity)context,""+commentDataArticle.get("articleId"));
                                    }
                                }
                                break;
                            case "challenge"://挑战id为"challengeId"
                                itemMap = (Map) map.get("messageChallengeData");
                                if(itemMap==null)itemMap = new HashMap();
                                if(cannotClick(itemMap))return;
                                ActivityDetailZhiYi.show((Activity) context,""+itemMap.get("challengeId"));
                                break;
                            case "xunsi":
                                //打开讯思
                                itemMap = (Map) map.get("messagePicData");
                                if(itemMap ==null)itemMap = new HashMap();
                                if(cannotClick(itemMap))return;
                                    ActivityDetailXunSi.showToComment((Activity) context,""+itemMap.get("picId"));
                                break;
                            case "commentpic":
                                //打开讯思的评论回复
                                itemMap = (Map) map.get("messageCommentData");
                                if(itemMap ==null)itemMap = new HashMap();
                                if(cannotClick(itemMap))return;
                                String rootCommentId = ""+itemMap.get("rootCommentId");
                                if(!StringUtil.isEmpty(rootCommentId)){
                                    ActivityCommentDetail.show(context,rootCommentId,"-1");
                                }else{
                                    ActivityDetailXunSi.showToComment((Activity) context,""+itemMap.get("picId"));
                                }
                                break;
                            case "albumphotocomment":
                                itemMap = (Map) map.get("commentPhotoData");
                                if(itemMap==null)itemMap = new HashMap();
                                break;
                            case "albumChildComment":
                                itemMap = (Map) map.get("albumCommentData");
                                if(itemMap==null)itemMap = new HashMap();
                                break;
                            // Checks the parent comment and then the album comment it replies to,
                            // both by isDelAlbum with separate toasts. It then opens the album
                            // details by the albumId in albumCommentData.
                            case "album":
                                itemMap = (Map) map.get("albumCommentData");
                                if(itemMap==null)itemMap = new HashMap();
                                if(isDelAlbum(itemMap)){
                                    ToastUtil.showToast("评论已删除");
                                    return;
                                }
                                Map beAlbumCommentData = (Map) map.get("beAlbumCommentData");
                                if(beAlbumCommentData==null)beAlbumCommentData = new HashMap();
                                if(isDelAlbum(beAlbumCommentData)){
                                    ToastUtil.showToast("相册已删除");
                                    return;
                                }
                                //专辑底下的评论
                                ActivityAlbumDetails.show(context,itemMap.get("albumId")+"");
                                break;
                            // The group id comes from the row's groupId, or from messageGroupData
                            // when StringUtil.isEmpty rejects it. applyType topic opens the
                            // followed-topic view, which needs group data and a row-level
                            // redirectStatus that is not "false". association opens
                            // ActivitySheTuanDetail with no further check. Any other applyType
                            // opens ActivityBuluoDetail only when groupData's redirectStatus is
                            // exactly "true".
                            case "group":
                                Map groupData = (Map) map.get("messageGroupData");
                                if(cannotClick(groupData))return;
                                String groupId = "" + map.get("groupId");
                                if(StringUtil.isEmpty(groupId)){
                                    if(groupData==null){
                                        ToastUtil.showToast("参数错误");
                                        return;
                                    }
                                    groupId = ""+groupData.get("groupId");
                                }
                                String applytype = ""+map.get("applyType");
                                if ("topic".equals(applytype)) {//话题
                                    if (groupData == null) {
                                        ToastUtil.showToast("参数错误");
                                        return;
                                    }
                                    if (map.get("redirectStatus").toString().equals("false")) {
                                        ToastUtil.showToast("" + map.get("notRedirectMsg"));
                                        return;
                                    }
                                    String groupName = ""+map.get("groupName");
                                    L.i("groupName===" + groupName);
                                    L.i("groupId===" + groupId);
                                    ActivityTopicContent.showGuanzhu(context,groupId,groupName);
                                }else {
                                    if(applytype.equals("association")){
                                        ActivitySheTuanDetail.show(context, groupId);
                                    }else {
                                        if (groupData == null) {
                                            ToastUtil.showToast("参数错误");
                                            return;
                                        }
                                        String redirectStatus = "" + groupData.get("redirectStatus");
                                        if (!redirectStatus.equals("true")) {
                                            ToastUtil.showToast("" + groupData.get("notRedirectMsg"));
                                            return;
                                        }
                                        //部落
                                        ActivityBuluoDetail.show(context, groupId);
                                    }
                                }
                                break;
                            // topic rows need messageTopicData, and a parameter-error toast shows
                            // when it is missing. Its id, name, count, image and follow flag are
                            // each passed on as text.
                            case "topic":
                                Map topicData = (Map) map.get("messageTopicData");
                                if(topicData ==null) {
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }
                                if(cannotClick(topicData))return;
                                String topicName = ""+topicData.get("topicName");
                                ActivityTopicContent.show(context,topicData.get("topicId")+"",topicName,topicData.get("topicContextCount")+"",
                                        topicData.get("topicImg")+"",topicData.get("isFollow")+"");
                                break;
                            case "commentarticle":
                                Map commentData_ = (Map) map.get("messageCommentData");
                                if(commentData_ ==null)commentData_ = new HashMap();
                                if(cannotClick(commentData_))return;
                                String rootCommentId2 = ""+commentData_.get("rootCommentId");
                                if(!StringUtil.isEmpty(rootCommentId2)){
                                    ActivityCommentDetail.show(context,rootCommentId2,"-3");
                                }
                                break;
                        }
                    }
                }
            });
            // Routes a tap on the content line by dataType. Compared with the info handler, it
            // adds contFlag "0" checks that end the tap with a toast when the parent article is
            // gone.
            item_msg_list_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;
                    Map itemMap = null;
                    String dataType = ""+map.get("dataType");
                    switch (dataType){
                        // For xunsicomment rows, the comment's own isDel check comes first and
                        // then contFlag "0", so a deleted comment shows the shorter toast first.
                        // The xunsi detail then opens at its comments by contId.
                        case "xunsicomment":
                            Map atmeCommentData_ = (Map) map.get("atmeCommentData");
                            if(atmeCommentData_==null)atmeCommentData_ = new HashMap();
                            if(isDel(atmeCommentData_)){
                                ToastUtil.showToast("已删除");
                                return;
                            }
                            if("0".equals(""+atmeCommentData_.get("contFlag"))){
                                ToastUtil.showToast("该文章已删除");
                                return;
                            }
                            ActivityDetailXunSi.showToComment((Activity) context, "" + atmeCommentData_.get("contId"));
                            break;
                        case "articlecomment":
                            Map atmeCommentDataArticle = (Map) map.get("atmeCommentData");
                            if(atmeCommentDataArticle==null)atmeCommentDataArticle = new HashMap();
                            if(isDel(atmeCommentDataArticle)){
                                ToastUtil.showToast("已删除");
                                return;
                            }
                            if("0".equals(""+atmeCommentDataArticle.get("contFlag"))){
                                ToastUtil.showToast("该文章已删除");
                                return;
                            }
                            ActivityDetailXueFu.showToComment((Activity) context, "" + atmeCommentDataArticle.get("contId"));
                            break;
                        case "xunsi":
                            itemMap = (Map) map.get("messagePicData");
                            if(itemMap ==null)itemMap = new HashMap();
                            if(cannotClick(itemMap))return;
                            ActivityDetailXunSi.show((Activity) context,""+itemMap.get("picId"));
                            break;
                        case "commentpic":
                            Map commentData2 = (Map) map.get("messagePicCommentData");
                            if(commentData2 ==null)commentData2 = new HashMap();
                            if(cannotClick(commentData2))return;
                            if("0".equals(""+commentData2.get("contFlag"))){
                                ToastUtil.showToast("文章已删除");
                                return;
                            }
                            // Opens the root comment thread with "-1" when StringUtil.isEmpty
                            // rejects rootCommentId, and otherwise the xunsi detail at its
                            // comments by picId. The same root-or-item choice repeats below for
                            // article ("-3") and speech ("-2") comments.
                            String rootCommentId3 = ""+commentData2.get("rootCommentId");
                            if(!StringUtil.isEmpty(rootCommentId3)){
                                ActivityCommentDetail.show(context,rootCommentId3,"-1");
                            }else{
                                ActivityDetailXunSi.showToComment((Activity) context,""+commentData2.get("picId"));
                            }
                            break;
                        case "article":
                            Map articleData = (Map) map.get("messageArticleData");
                            if(articleData==null)articleData = new HashMap();
                            if(cannotClick(articleData))return;
                            ActivityDetailXueFu.show((Activity) context,articleData.get("articleId")+"");
                            break;
                        case "speech":
                            Map speechData = (Map) map.get("messageSpeechData");
                            if(speechData ==null)speechData = new HashMap();
                            if(cannotClick(speechData))return;
                            ActivityDetailGuanDian.show((Activity) context,speechData.get("speechId")+"");
                            break;
                        // Previews the photo itself (beAlbumPhotoData), not the parent comment the
                        // info handler uses.
                        case "albumphoto":
                            itemMap = (Map) map.get("beAlbumPhotoData");
                            if(itemMap ==null)itemMap = new HashMap();
                            if(isDel(itemMap)){
                                ToastUtil.showToast("已删除");
                                return;
                            }
                            List list = new ArrayList<>();
                            list.add(itemMap);
                            String selfId = new SPUtil(context).getUserId();
                            boolean isSelf = selfId.equals(map.get("userId") + "");
                            Map mapPhotoMessage = new HashMap();
                            mapPhotoMessage.put("isSelf" ,true);
                            mapPhotoMessage.put("albumId",map.get("albumId")+"");
                            mapPhotoMessage.put("photoName","图片");
                            mapPhotoMessage.put("nickName",""+map.get("nickName"));
                            mapPhotoMessage.put("photoList",list);
                            ActivityPreviewPhotos.show(context, mapPhotoMessage, position);
                            break;
                        case "heatalbumphoto":
                            itemMap = (Map) map.get("beAlbumPhotoData");
                            if(itemMap ==null)itemMap = new HashMap();
                            if(isDel(itemMap)){
                                ToastUtil.showToast("图片已删除");
                                return;
                            }
                            List photoList = new ArrayList<>();
                            photoList.add(itemMap);
                            String selfId2 = new SPUtil(context).getUserId();
                            boolean isSelf2 = selfId2.equals(map.get("userId") + "");
                            Map mapPhotoMessage2 = new HashMap();
                            mapPhotoMessage2.put("isSelf" ,true);
                            mapPhotoMessage2.put("albumId",map.get("albumId")+"");
                            mapPhotoMessage2.put("photoName","图片");
                            mapPhotoMessage2.put("nickName",""+map.get("nickName"));
                            mapPhotoMessage2.put("photoList",photoList);
                            ActivityPreviewPhotos.show(context, mapPhotoMessage2, position);
                            break;
                        case "comment":
                            String commentType = ""+map.get("commentType");
                            if(commentType.equals("xunsi")){
                                itemMap = (Map) map.get("messagePicCommentData");
                                if(itemMap ==null)itemMap = new HashMap();
                                if(cannotClick(itemMap))return;
                                if("0".equals(""+itemMap.get("contFlag"))){
                                    ToastUtil.showToast("文章已删除");
                                    return;
                                }
                                String rootCommentId = ""+itemMap.get("rootCommentId");
                                if(!StringUtil.isEmpty(rootCommentId)){
                                    ActivityCommentDetail.show(context,rootCommentId,"-1");
                                }else {
                                    ActivityDetailXunSi.showToComment((Activity) context, "" + itemMap.get("picId"));
                                }
                            }else if(commentType.equals("article")){
                                Map commentDataArticle = (Map) map.get("messageArticleCommentData");
                                if(commentDataArticle ==null)commentDataArticle = new HashMap();
                                if(cannotClick(commentDataArticle))return;
                                if("0".equals(""+commentDataArticle.get("contFlag"))){
                                    ToastUtil.showToast("文章已删除");
                                    return;
                                }
                                String rootCommentId = ""+commentDataArticle.get("rootCommentId");
                                if(!StringUtil.isEmpty(rootCommentId)){
                                    ActivityCommentDetail.show(context,rootCommentId,"-3");
                                }else {
                                    ActivityDetailXueFu.showToComment((Activity)context,""+commentDataArticle.get("articleId"));
                                }
                            }
                            break;
                        case "albumphotocomment":
                            itemMap = (Map) map.get("commentPhotoData");
                            if(itemMap ==null)itemMap = new HashMap();
                            break;
                        case "commentspeech":
                            Map commentspeechData_ = (Map) map.get("messageSpeechCommentData");
                            if(commentspeechData_ ==null)commentspeechData_ = new HashMap();
                            if(cannotClick(commentspeechData_))return;
                            String rootCommentId4 = ""+commentspeechData_.get("rootCommentId");
                            if(!StringUtil.isEmpty(rootCommentId4)){
                                ActivityCommentDetail.show(context,rootCommentId4,"-2");
                            }else{
                                ActivityDetailGuanDian.showToComment((Activity)context,""+commentspeechData_.get("speechId"));
                            }
                            break;
                        case "challenge":
                            Map challengeData_ = (Map) map.get("messageChallengeData");
                            if(challengeData_==null)challengeData_ = new HashMap();
                            if(cannotClick(challengeData_))return;
                            ActivityDetailZhiYi.show((Activity)context,""+challengeData_.get("challengeId")+"");
                            break;
                        case "album":
                            itemMap = (Map) map.get("beAlbumCommentData");
                            if(itemMap ==null)itemMap = new HashMap();
                            if(isDelAlbum(itemMap)){
                                ToastUtil.showToast("已删除");
                                return;
                            }
                            ActivityAlbumDetails.show(context,itemMap.get("albumId")+"");
                            break;
                        case "heatalbum":
                            itemMap = (Map) map.get("albumCommentData");
                            if(itemMap ==null)itemMap = new HashMap();
                            if(isDelAlbum(itemMap)){
                                ToastUtil.showToast("已删除");
                                return;
                            }
                            ActivityAlbumDetails.show(context,itemMap.get("albumId")+"");
                            break;
                        case "albumChildComment":
                            itemMap = (Map) map.get("albumCommentData");
                            if(itemMap ==null)itemMap = new HashMap();
                            break;
                        // Besides cannotClick, signUpStatus "1" on the row ends the tap with a
                        // toast. Any other value opens ActivityMatchSign for the thesis id.
                        case "game":
                            itemMap = (Map) map.get("messageThesisData");
                            if(itemMap ==null)itemMap = new HashMap();
                            if(cannotClick(itemMap))return;
                            //报名
                            String signUpStatus = ""+map.get("signUpStatus");
                            if(signUpStatus.equals("1")){
                                ToastUtil.showToast("报名已经结束");
                                return;
                            }
                            ActivityMatchSign.show(context,LuntiUtil.getThesisId(itemMap));
                            break;
                        // activity rows read bookShadowData and open ActivityShuYingContent by its
                        // id.
                        case "activity":
                            Map activityData_ = (Map) map.get("bookShadowData");
                            if(activityData_ ==null)activityData_ = new HashMap();
                            if(cannotClick(activityData_))return;
                            ActivityShuYingContent.show(context,activityData_.get("id")+"");
                            break;
                        // Here canInUserInfo runs before cannotClick, the reverse of the info
                        // handler, so the redirect toast only shows for rows that canInUserInfo
                        // allows.
                        case "user":
                            if(!AppUtil.canInUserInfo(map))return;
                            if(cannotClick(map))return;
                            String userId = ""+map.get("userId");
                            ActivityHomePage.show(context,userId);
                            break;
                        case "creative":
                            Map creativeData_ = (Map) map.get("creative");
                            if(creativeData_==null)creativeData_= new HashMap();
                            if(cannotClick(creativeData_))return;
                            ActivityCzjContent.show(context,creativeData_.get("id")+"");
                            break;
                        case "thesis":
                            itemMap = (Map) map.get("messageThesisData");
                            if(itemMap == null)itemMap = new HashMap();
                            if(cannotClick(itemMap))return;
                            ActivityDetailLunti.show((Activity)context,LuntiUtil.getThesisId(itemMap),LuntiUtil.getThesisTitle(itemMap),LuntiUtil.getThesisType(itemMap));
                            break;
                        case "topic":
                            itemMap = (Map) map.get("messageTopicData");
                            if(itemMap ==null) {
                                ToastUtil.showToast("参数错误");
                                return;
                            }
                            if(cannotClick(itemMap))return;
                            String topicName = ""+itemMap.get("topicName");
                            ActivityTopicContent.show(context,itemMap.get("topicId")+"",topicName,itemMap.get("topicContextCount")+"",
                                    itemMap.get("topicImg")+"",itemMap.get("isFollow")+"");
                            break;
                        // Same routing as the group case in the info handler, except that the
                        // tribe path tests the row-level redirectStatus instead of groupData's.
                        case "group":
                            Map groupData = (Map) map.get("messageGroupData");
                            if(cannotClick(groupData))return;
                            String groupId = "" + map.get("groupId");
                            if(StringUtil.isEmpty(groupId)){
                                if(groupData==null){
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }
                                groupId = ""+groupData.get("groupId");
                            }
                            String applytype = ""+map.get("applyType");
                            if ("topic".equals(applytype)) {//话题
                                if (groupData == null) {
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }
                                if (map.get("redirectStatus").toString().equals("false")) {
                                    ToastUtil.showToast("" + map.get("notRedirectMsg"));
                                    return;
                                }
                                String groupName = ""+map.get("groupName");
                                ActivityTopicContent.showGuanzhu(context,groupId,groupName);
                            }else {
                                if(applytype.equals("association")){
                                    ActivitySheTuanDetail.show(context, groupId);
                                }else {
                                    if (groupData == null) {
                                        ToastUtil.showToast("参数错误");
                                        return;
                                    }
                                    if (map.get("redirectStatus").toString().equals("false")) {
                                        ToastUtil.showToast("" + map.get("notRedirectMsg"));
                                        return;
                                    }
                                    //部落
                                    ActivityBuluoDetail.show(context, groupId);
                                }
                            }
                            break;
                        // A room that isDel marks as removed ends the tap with a toast; otherwise
                        // ActivityRoom opens by roomId.
                        case "inAudioRoom":
                            Map audioRoom = (Map) map.get("audioRoom");
                            boolean isDel = isDel(audioRoom);
                            if(isDel){
                                ToastUtil.showToast("房间已解散");
                                return;
                            }
                            ActivityRoom.show(context,""+audioRoom.get("roomId"));
                            break;
                        // After cannotClick, only flag "0" on the book shadow data ends the tap
                        // with a toast; "-1" does not, unlike isDel.
                        case "bookshadow":
                            Map bookShadowData_ = (Map) map.get("bookShadowData");
                            if(bookShadowData_==null)bookShadowData_= new HashMap();
                            if(cannotClick(bookShadowData_))return;
                            if("0".equals(bookShadowData_.get("flag").toString())){
                                ToastUtil.showToast("该书影档案已删除");
                                return;
                            }
                            ActivityShuYingContent.show(context,bookShadowData_.get("id")+"");
                            break;
                        case "commentarticle":
                            Map commentArticleData_ = (Map) map.get("messageArticleCommentData");
                            if(commentArticleData_ ==null)commentArticleData_ = new HashMap();
                            if(cannotClick(commentArticleData_))return;
                            if("0".equals(""+commentArticleData_.get("contFlag"))){
                                ToastUtil.showToast("文章已删除");
                                return;
                            }
                            String rootCommentId5 = ""+commentArticleData_.get("rootCommentId");
                            if(!StringUtil.isEmpty(rootCommentId5)){
                                ActivityCommentDetail.show(context,rootCommentId5,"-3");
                            }else{
                                ActivityDetailXueFu.showToComment((Activity)context,""+commentArticleData_.get("articleId"));
                            }
                            break;
                    }
                }
            });
            // Like handling writes bindId and two flags onto the row map, then passes the map, the
            // position and this adapter to ZanUtil.handleZan. For queryType comment, bindId is the
            // commentId. For replay, bindId is picId, falling back to replayPicId when picId reads
            // "null". For example, a replay with no picId and replayPicId 88 gives bindId "88",
            // xunSiContType "1" and replaytype "0". Other queryType values pass bindId "" and
            // write no flags.
            item_msg_list_zan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;
                    //在这里处理点赞
                    String dataType = ""+map.get("dataType");
                    String queryType = ""+map.get("queryType");
                    String bindId = "";
                    // xunSiContType is "0" for every comment kind, and replaytype is "-1", "-3" or
                    // "-2" for the xunsi, article or speech kinds. A dataType outside these six
                    // writes nothing, so replaytype keeps whatever replyContents copied from the
                    // comment.
                    if(queryType.equals("comment")){
                        Map messageCommentData = (Map) map.get("messageCommentData");
                        bindId = ""+messageCommentData.get("commentId");
                        switch (dataType){
                            case "xunsi":
                                map.put("xunSiContType","0");
                                map.put("replaytype","-1");
                                break;
                            case "commentpic":
                                map.put("xunSiContType","0");
                                map.put("replaytype","-1");
                                break;
                            case "article":
                                map.put("xunSiContType","0");
                                map.put("replaytype","-3");
                                break;
                            case "commentarticle":
                                map.put("xunSiContType","0");
                                map.put("replaytype","-3");
                                break;
                            case "speech":
                                map.put("xunSiContType","0");
                                map.put("replaytype","-2");
                                break;
                            case "commentspeech":
                                map.put("xunSiContType","0");
                                map.put("replaytype","-2");
                                break;
                        }
                    }else if(queryType.equals("replay")){
                        Map replayData = (Map) map.get("messageReplayData");
                        if(replayData==null)return;
                        String picId = ""+replayData.get("picId");
                        if(picId.equals("null")) picId = ""+replayData.get("replayPicId");
                        bindId = picId;
                        map.put("xunSiContType","1");
                        map.put("replaytype","0");
                    }
                    ZanUtil.handleZan((Activity) context,map,position,AdapterMsgList.this,bindId);
                }
            });
            // Reject or ignore button. In type 6, debater rows go to handleRenZheng and all other
            // rows to handleBuluoAsk; in type 8 the tap goes to handleBuluoApply. The false
            // argument marks the negative choice. In any other type the tap only marks the row
            // read and sets clickMap.
            item_msg_list_permission_jujue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;
                    if(type ==6){
                        String dataType = ""+map.get("dataType");
                        if(dataType.equals("debater")){
                            ((ActivityMsgList)context).handleRenZheng(map,false);
                        }else{
                            ((ActivityMsgList) context).handleBuluoAsk(map,false);
                        }
                    }else if(type == 8){
                        ((ActivityMsgList) context).handleBuluoApply(map,false);
                    }
                }
            });
            // Mirror of the reject handler, passing true, with the same routing by type and
            // dataType.
            item_msg_list_permission_tongguo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position ==RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(position);
                    readed(map);
                    clickMap = map;
                    if(type ==6){
                        String dataType = ""+map.get("dataType");
                        if(dataType.equals("debater")){
                            ((ActivityMsgList)context).handleRenZheng(map,true);
                        }else{
                            ((ActivityMsgList) context).handleBuluoAsk(map,true);
                        }
                    }else if(type == 8){
                        ((ActivityMsgList) context).handleBuluoApply(map,true);
                    }
                }
            });

        }

        /**
         * Sets the baseline visibility of info, oper_ll, permission_ll, content and content_ll for
         * the adapter's type. The parameter shadows the field but always receives the same value.
         * Type 0 has no case, so its holders keep the layout's own defaults.
         */
        private void setStyleByType(int type){
            switch (type){
                case 1://@我
                    item_msg_list_info.setVisibility(View.GONE);
                    item_msg_list_oper_ll.setVisibility(View.GONE);
                    item_msg_list_permission_ll.setVisibility(View.GONE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    break;
                case 2://回复我
                    item_msg_list_info.setVisibility(View.VISIBLE);
                    item_msg_list_oper_ll.setVisibility(View.VISIBLE);
                    item_msg_list_permission_ll.setVisibility(View.GONE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    break;
                case 3://感谢我
                    item_msg_list_info.setVisibility(View.GONE);
                    item_msg_list_oper_ll.setVisibility(View.VISIBLE);
                    item_msg_list_permission_ll.setVisibility(View.GONE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    break;
                case 4://邀请我爆料
                    item_msg_list_info.setVisibility(View.VISIBLE);
                    item_msg_list_oper_ll.setVisibility(View.GONE);
                    item_msg_list_permission_ll.setVisibility(View.GONE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    break;
                case 5://联梯
                    item_msg_list_info.setVisibility(View.GONE);
                    item_msg_list_oper_ll.setVisibility(View.GONE);
                    item_msg_list_permission_ll.setVisibility(View.GONE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    break;
                case 6://申请
                    item_msg_list_info.setVisibility(View.GONE);
                    item_msg_list_oper_ll.setVisibility(View.VISIBLE);
                    item_msg_list_permission_ll.setVisibility(View.VISIBLE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.VISIBLE);
                    // These type 6 labels are only defaults; bindApply rewrites them per row for group
                    // and debater rows.
                    item_msg_list_permission_jujue.setText("忽略");
                    item_msg_list_permission_tongguo.setText("同意");
                    item_msg_list_permission_yitongguo.setText("已同意");
                    break;
                case 7://动态
                    item_msg_list_info.setVisibility(View.GONE);
                    item_msg_list_oper_ll.setVisibility(View.GONE);
                    item_msg_list_permission_ll.setVisibility(View.GONE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    break;
                case 8://部落申请
                    item_msg_list_info.setVisibility(View.VISIBLE);
                    item_msg_list_oper_ll.setVisibility(View.GONE);
                    item_msg_list_permission_ll.setVisibility(View.VISIBLE);
                    item_msg_list_content.setVisibility(View.VISIBLE);
                    item_msg_list_content_ll.setVisibility(View.GONE);
                    // Per row, bindBuluoApply changes only the done label's text, so these reject and
                    // approve labels stay for the holder's lifetime.
                    item_msg_list_permission_jujue.setText("拒绝");
                    item_msg_list_permission_tongguo.setText("通过");
                    item_msg_list_permission_yitongguo.setText("已通过");
                    break;
            }
        }
    }
}
