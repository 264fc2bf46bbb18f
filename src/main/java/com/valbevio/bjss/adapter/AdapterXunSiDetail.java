/*
 * Backs a RecyclerView of Map items on a detail screen. Each item's "replaytype" picks a row kind:
 * types 0 to 4 are content rows drawn by the external VH_ holder classes, and -1, -2 and -3 are
 * inner rows for related LunTi items, reward users and whispers. The adapter is the click listener
 * for every content holder. Those callbacks share private handlers that either start activities or
 * send server requests and then patch the item Map in place and redraw its row. Work that needs
 * the host goes to fragmentDetailXunSi when it is set, otherwise to fragmentDetailXunSiMultiple,
 * and does nothing when both are null.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.vh.VH_GuanDian;
import com.valbevio.bjss.vh.VH_LunTi;
import com.valbevio.bjss.vh.VH_XueFu_Inxs;
import com.valbevio.bjss.vh.VH_XunSi;
import com.valbevio.bjss.vh.VH_ZhiYi;
import com.valbevio.bjss.view.home.detail.ActivityRelate;
import com.valbevio.bjss.view.home.detail.FragmentDetailXunSi;
import com.valbevio.bjss.view.home.detail.FragmentDetailXunSiMultiple;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.listener.WhispersListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AdapterXunSiDetail extends RecyclerView.Adapter implements VH_XunSi.XunSiListener,
        VH_GuanDian.GuanDianListener,VH_LunTi.LunTiListener,
        VH_ZhiYi.ZhiYiListener,VH_XueFu_Inxs.XueFuListener {

    public static final String TAG = "AdapterXunSiDetail";
    private Context context;
    /**
     * Shared backing list, passed by reference to every content holder, so the adapter and the
     * holders read the same Maps. Every position must hold a Map, because getItemViewType,
     * onBindViewHolder and the click listeners cast without checking.
     */
    private List list;

    /**
     * Host fragments. Wherever both are checked, the single-detail fragment wins when non-null and
     * the multiple one is only a fallback. VH_XunSi gets its fragment when it is created, so call
     * the setters before the first layout.
     */
    private FragmentDetailXunSi fragmentDetailXunSi = null;
    private FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple = null;
    /**
     * When true, binding hides the recommend buttons of content rows and the create link of the
     * related row. It is only read in onBindViewHolder, so a change reaches only rows bound
     * afterwards.
     */
    private boolean isDaily = false;
    public AdapterXunSiDetail(Context context, List list) {
        this.context = context;
        this.list = list;
    }
    public void setFragmentDetailXunSiMultiple(FragmentDetailXunSiMultiple fragmentDetailXunSiMultiple) {
        this.fragmentDetailXunSiMultiple = fragmentDetailXunSiMultiple;
    }

    public void setFragmentDetailXunSi(FragmentDetailXunSi fragmentDetailXunSi) {
        this.fragmentDetailXunSi = fragmentDetailXunSi;
    }

    public void setDaily(boolean daily) {
        isDaily = daily;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types come from getItemViewType. Negative ones map to this file's inner holder
        // classes, which take no listener or list because they reach the outer fields directly.
        if(viewType==-1){
            return new VH_RelateLunTi(LayoutInflater.from(context).inflate(R.layout.item_xunsi_relate_lunti,null));
        }
        if(viewType==-2){
            return new VH_Zan(LayoutInflater.from(context).inflate(R.layout.item_appreciates_all,null));
        }
        if(viewType==-3){
            return new VH_Whispers(LayoutInflater.from(context).inflate(R.layout.item_whispers_detail,null));
        }
        if(viewType==0){
            // Each content holder gets this adapter both as its list adapter and as its click
            // listener, and gets the use type 1. Only VH_XunSi is handed a host fragment, chosen
            // here once for the holder's whole life.
            VH_XunSi vh = new VH_XunSi(LayoutInflater.from(context).inflate(R.layout.item_xunsi,null),context,list,this,"AdapterXunSiDetail");
            vh.setUseInType(1);
            vh.setXunSiListener(AdapterXunSiDetail.this);
            if(fragmentDetailXunSi != null) {
                vh.setFragmentDetailXunSi(fragmentDetailXunSi);
            }else {
                vh.setFragmentDetailXunSiMultiple(fragmentDetailXunSiMultiple);
            }
            return vh;
        }else if(viewType==1){
            VH_LunTi vh = new VH_LunTi(LayoutInflater.from(context).inflate(R.layout.item_lunti,null),context,list,this,"AdapterXunSiDetail");
            vh.setLunTiListener(this);
            vh.setUseInType(1);
            return vh;
        }else if(viewType==2){
            VH_GuanDian vh = new VH_GuanDian(LayoutInflater.from(context).inflate(R.layout.item_guandian,null),context,list,this,"AdapterXunSiDetail");
            vh.setGuanDianListener(this);
            vh.setUseInType(1);
            return vh;
        }else if(viewType ==3){
            VH_XueFu_Inxs vh = new VH_XueFu_Inxs(LayoutInflater.from(context).inflate(R.layout.item_xuefu_inxunsi,null),context,list,this,"AdapterXunSiDetail");
            vh.setXueFuListener(this);
            vh.setUseInType(1);
            return vh;
        }else if(viewType ==4){
            VH_ZhiYi vh = new VH_ZhiYi(LayoutInflater.from(context).inflate(R.layout.item_zhiyi,null),context,list,this,"AdapterXunSiDetail");
            vh.setZhiYiListener(this);
            vh.setUseInType(1);
            return vh;
        }
        // getItemViewType only returns -3 to 4, and each of those values is handled above, so a
        // type from that method never gets here.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Looked up once per bind. Only the related and reward branches read it; content holders
        // fetch their own data by position.
        Map item = (Map) list.get(position);
        if(holder instanceof VH_XunSi){
            VH_XunSi vh = (VH_XunSi) holder;
            // The holder's handle method does the binding first. The GONE calls after it run last,
            // so they override whatever it set: the operation row is always hidden on this screen,
            // and the recommend button is hidden in daily mode.
            vh.handleXunSi(holder,position);
            if(isDaily){
                vh.item_xunsi_tuijian_btn.setVisibility(View.GONE);
            }
            vh.item_xunsi_oper_ll.setVisibility(View.GONE);
        }else if(holder instanceof VH_LunTi){
            VH_LunTi vh = (VH_LunTi) holder;
            vh.handleLunTi(holder,position);
            if(isDaily){
                vh.item_lunti_tuijian_btn.setVisibility(View.GONE);
            }
            vh.item_lunti_oper_ll.setVisibility(View.GONE);
        }else if(holder instanceof VH_GuanDian){
            VH_GuanDian vh = (VH_GuanDian) holder;
            // GuanDian rows get no visibility overrides, unlike the other content types.
            vh.handleGuanDian(holder,position);
        }else if(holder instanceof VH_ZhiYi){
            VH_ZhiYi vh = (VH_ZhiYi) holder;
            vh.handleZhiYi(holder,position);
            if(isDaily){
                vh.item_zhiyi_tuijian_btn.setVisibility(View.GONE);
            }
            vh.item_zhiyi_operll.setVisibility(View.GONE);
        }else if(holder instanceof VH_XueFu_Inxs){
            VH_XueFu_Inxs vh = (VH_XueFu_Inxs) holder;
            vh.handleXueFu(holder,position);
            if(isDaily){
                vh.item_xuefu_tuijian_btn.setVisibility(View.GONE);
            }
            vh.item_xuefu_oper_ll.setVisibility(View.GONE);
        }else if(holder instanceof VH_RelateLunTi){
            VH_RelateLunTi vh = (VH_RelateLunTi) holder;
            // The item must carry a Boolean under this key, since a missing value fails when
            // unboxed. The check only ever hides the link and never shows it, and daily mode hides
            // it again further down.
            boolean showPushThesisBtn = (Boolean) item.get("showPushThesisBtn");
            if(!showPushThesisBtn){
                vh.item_xunsi_relate_lunti_create.setVisibility(View.GONE);
            }

            List relateList = (List) item.get("list");
            // A missing list is treated as empty, so the nested adapter below always gets a
            // non-null list.
            if(relateList==null){
                relateList = new ArrayList();
            }
            // With no related items the whole block is hidden. The nested adapter is still
            // attached below.
            if(relateList.size()==0){
                vh.item_xunsi_relate_lunti_rl.setVisibility(View.GONE);
            }else {
                vh.item_xunsi_relate_lunti_rl.setVisibility(View.VISIBLE);

                // The "more" link is visible only when "total" is an Integer greater than 2, and
                // hidden otherwise.
                Object o = item.get("total");
                if(o instanceof Integer){
                    int total = (int) item.get("total");
                    // Example: total 5 hides the link and then shows it again, while total 2
                    // leaves it hidden.
                    vh.item_xunsi_relate_lunti_more.setVisibility(View.GONE);
                    if(total > 2){
                        vh.item_xunsi_relate_lunti_more.setVisibility(View.VISIBLE);
                    }
                }else {
                    vh.item_xunsi_relate_lunti_more.setVisibility(View.GONE);
                }
            }

            // A new nested adapter is built on every bind. A recycled holder therefore never keeps
            // the previous item's related list.
            vh.adapterLunTiList = new AdapterLunTiList(context,relateList);
            vh.item_xunsi_relate_lunti_rv.setAdapter(vh.adapterLunTiList);
            if(isDaily){
                vh.item_xunsi_relate_lunti_create.setVisibility(View.GONE);
            }
        }else if(holder instanceof VH_Zan){
            VH_Zan vh = (VH_Zan) holder;

            List rewardUserList = (List) item.get("rewardUserList");
            // The list is non-null and non-empty: show the avatars and the count. Non-null but
            // empty: neither the adapter nor the count text is set here, so a recycled holder
            // keeps its earlier values. Null: the fallback text is used. The cast needs the
            // context to be an Activity.
            if(rewardUserList!= null){
                if(rewardUserList.size()>0){
                    SameItemImageAdapter sameItemImageAdapter = new SameItemImageAdapter((Activity) context,rewardUserList);
                    vh.fragment_zs_imgrv.setAdapter(sameItemImageAdapter);

                    // The count is joined as text, so rewardCount 3 gives "3" followed by the
                    // label, and a missing value gives "null".
                    vh.btv_txt_num.setText(item.get("rewardCount")+"人已赞赏");

                }
                vh.btv_zan_null.setVisibility(View.GONE);

            }else{
                vh.btv_txt_num.setText("还没有人赞赏，成为第一个赞赏的人吧");
                vh.btv_zan_null.setVisibility(View.GONE);
            }
        }else if(holder instanceof VH_Whispers){
            // The whispers row binds nothing. Its click listener reads the item at click time
            // instead.
            VH_Whispers vh = (VH_Whispers) holder;
        }


    }


    @Override
    public int getItemCount() {
        // Counts every row, the non-content rows included.
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        Map item = (Map) list.get(position);

        // Concatenating with "" makes Integer 2 and String "2" both become "2". A missing key
        // becomes "null" and, like any unlisted value such as "7", falls through to 0, which is
        // drawn as a VH_XunSi row.
        String val = item.get("replaytype")+"";
        switch ( val ){
            case "0":
                return 0;
            case "-1":
                return -1;
            case "-2":
                return -2;
            case "-3":
                return -3;
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
        }


        return 0;
    }

    /**
     * Opens the related screen for the item's targetXunSiId as text. The position is not used, and
     * a missing id is sent as "null".
     */
    private void onRelateClick(Map item, int positionOfList){
        ActivityRelate.show(context,item.get("targetXunSiId")+"");


    }

    @Override
    public void xunSi_RelateLunti_Click(Map contentmap, int positionOfList) {
        onRelateClick(contentmap,positionOfList);
    }


    @Override
    public void guanDian_RelateLunti_Click(Map contentmap, int positionOfList) {
        onRelateClick(contentmap,positionOfList);
    }

    @Override
    public void lunTi_RelateLunti_Click(Map contentmap, int positionOfList) {
        onRelateClick(contentmap,positionOfList);
    }

    @Override
    public void lunTi_RelateLunti_User(Map contentmap, int positionOfList, boolean isDouble) {

    }

    @Override
    public void zhiyi_RelateLunti_Click(Map contentmap, int positionOfList) {
        onRelateClick(contentmap,positionOfList);
    }
    @Override
    public void xueFu_RelateLunti_Click(Map contentmap, int positionOfList) {
        onRelateClick(contentmap,positionOfList);
    }

    /**
     * AppUtil works out the outer type and id from the item. The context must be an Activity
     * because of the cast.
     */
    private void onZhuanFaClick(Map contentmap, int positionOfList){
        String outerType = AppUtil.getOuterType(contentmap);
        ActivityInfoZhuanFa.show((Activity) context,outerType, AppUtil.getOuterId(contentmap),10);

    }

    @Override
    public void xunSi_ZhuanFa_Click(Map contentmap, int positionOfList) {
        onZhuanFaClick(contentmap,positionOfList);
    }

    @Override
    public void zhiYi_ZhuanFa_Click(Map contentmap, int positionOfList) {
        onZhuanFaClick(contentmap,positionOfList);
    }

    @Override
    public void guanDian_ZhuanFa_Click(Map contentmap, int positionOfList) {
        onZhuanFaClick(contentmap,positionOfList);
    }

    @Override
    public void lunTi_ZhuanFa_Click(Map contentmap, int positionOfList) {
        onZhuanFaClick(contentmap,positionOfList);
    }

    @Override
    public void xueFu_ZhuanFa_Click(Map contentmap, int positionOfList) {
        onZhuanFaClick(contentmap,positionOfList);
    }


    /**
     * The permission check with mode 0 comes first, and a false result stops here before any host
     * is called. Otherwise the host fragment handles the actual comment UI for this item and
     * position.
     */
    private void onCommentClick(Map contentmap, int positionOfList){

        boolean checkRet = AppUtil.checkOperatePermission(context,contentmap, 0);
        if(!checkRet){
            return;
        }

        if(fragmentDetailXunSi != null){
            fragmentDetailXunSi.onArticalCommentButtonClick(contentmap,positionOfList);
        }else {
            if(fragmentDetailXunSiMultiple == null) {
                return;
            }
            fragmentDetailXunSiMultiple.onArticalCommentButtonClick(contentmap,positionOfList);
        }

    }

    @Override
    public void xunSi_Comment_Click(Map contentmap, int positionOfList) {
        onCommentClick(contentmap,positionOfList);
    }

    @Override
    public void zhiYi_Comment_Click(Map contentmap, int positionOfList) {

    }

    @Override
    public void guanDian_Comment_Click(Map contentmap, int positionOfList) {
        onCommentClick(contentmap,positionOfList);
    }

    @Override
    public void lunTi_Comment_Click(Map contentmap, int positionOfList) {
        onCommentClick(contentmap,positionOfList);
    }

    @Override
    public void xueFu_Comment_Click(Map contentmap, int positionOfList) {
        onCommentClick(contentmap,positionOfList);
    }

    @Override
    public void xueFu_Voice_Click(Map contentmap, int positionOfList) {
        onVoiceClick(contentmap,positionOfList);

    }

    /**
     * ZanUtil does the request and any list update through the adapter the holder supplies. On
     * success the returned reward info goes to the host so it can refresh its reward data, and a
     * failure is ignored.
     */
    private void onZanClick(Activity activity,Map contentmap, int positionOfList, RecyclerView.Adapter adapter){
        ZanUtil.handleZan(activity,contentmap,positionOfList,adapter,AppUtil.getOuterId(contentmap), new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map rewardInfo) {
                if(fragmentDetailXunSi != null) {
                    fragmentDetailXunSi.onZanChanged(rewardInfo);
                }else {
                    if(fragmentDetailXunSiMultiple == null) {
                        return;
                    }
                    fragmentDetailXunSiMultiple.onZanChanged(rewardInfo);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void xunSi_Zan_Click(Activity activity,Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onZanClick(activity,contentmap,positionOfList,adapter);
    }

    @Override
    public void lunTi_Zan_Click(Activity activity,Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onZanClick(activity,contentmap,positionOfList,adapter);
    }

    @Override
    public void xueFu_Zan_Click(Activity activity,Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onZanClick(activity,contentmap,positionOfList,adapter);
    }

    @Override
    public void zhiYi_Zan_Click(Activity activity,Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onZanClick(activity,contentmap,positionOfList,adapter);
    }

    @Override
    public void guanDian_Zan_Click(Activity activity,Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onZanClick(activity,contentmap,positionOfList,adapter);

    }


    private void onVoiceClick(Map contentmap, int positionOfList){

        // The audio list is found by content type. Type "0" uses speechPushcount and falls back to
        // pushContent. Any other type, including a missing one, uses replayInfo.replayContent.
        // Each missing step returns quietly.
        String contType = ""+contentmap.get("xunSiContType");
        List pushContent = null;
        if(contType.equals("0")){
            pushContent = (List) contentmap.get("speechPushcount");
            if(pushContent==null){
                pushContent = (List) contentmap.get("pushContent");
            }
        }else { //回复
            Map replayInfo = (Map) contentmap.get("replayInfo");
            if(replayInfo !=null){
                pushContent = (List) replayInfo.get("replayContent");
            }
        }
        if(pushContent == null){
            return;
        }

        Map audioMap = null ;
        // Takes the first element whose type is "type_audio", and any later audio entries are
        // ignored. Elements must be Maps.
        for(int i=0;i<pushContent.size();i++){
            Map map = (Map) pushContent.get(i);
            if((""+map.get("type")).equals("type_audio")){
                audioMap =map;
                break;
            }
        }

        if(audioMap == null){
            return;
        }

        Map audioInfo = (Map) audioMap.get("audio_info");
        if(audioInfo==null){
            return;
        }
        String audioUrl = ""+audioInfo.get("audio_url");
        // Example: a relative "a/b.mp3" becomes the audio domain followed by "a/b.mp3", while a
        // value already starting with "http" is left as it is. A missing audio_url becomes "null"
        // and gets the prefix too.
        if(!audioUrl.startsWith("http")){
            audioUrl = Upload.getAudioDomain()+audioUrl;
        }

        if(fragmentDetailXunSi != null) {
            // This adapter is passed along so the host can reach the list that owns the playing
            // row.
            fragmentDetailXunSi.playVoice(contentmap,audioUrl,this,positionOfList);
        }else {
            if(fragmentDetailXunSiMultiple == null) {
                return;
            }
            fragmentDetailXunSiMultiple.playVoice(contentmap,audioUrl,this,positionOfList);
        }
    }



    @Override
    public void lunTi_GuanZhu_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onGuanZhuClick(contentmap,positionOfList,adapter);
    }

    @Override
    public void xunSi_GuanZhu_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onGuanZhuClick(contentmap,positionOfList,adapter);
    }

    @Override
    public void zhiYi_Voice_Click(Map contentmap, int positionOfList) {
        onVoiceClick(contentmap,positionOfList);
    }

    @Override
    public void guanDian_Voice_Click(Map contentmap, int positionOfList) {
        onVoiceClick(contentmap,positionOfList);
    }

    @Override
    public void xunSi_Voice_Click(Map contentmap, int positionOfList) {
        onVoiceClick(contentmap,positionOfList);
    }

    @Override
    public void guanDian_GuanZhu_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onGuanZhuClick(contentmap,positionOfList,adapter);
    }

    @Override
    public void zhiYi_GuanZhu_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onGuanZhuClick(contentmap,positionOfList,adapter);
    }

    /**
     * Follows or unfollows the item's author on the server. The user-id map from AskServer is the
     * base of the request, and the target user is added as aimUserId.
     */
    public void onGuanZhuClick(Map contentmap,int positionOfList,RecyclerView.Adapter adapter){
        Map requestMap = AskServer.getInstance(context).getUserId();
        requestMap.put("aimUserId",""+contentmap.get("userId"));
        // Stored before the request, so the flip on success is based on the state at click time.
        // Only "yes" counts as followed: a missing or other value sends "yes", meaning follow.
        String oldIsFollow = ""+contentmap.get("isFollow");
        if(oldIsFollow.equals("yes")){
            requestMap.put("operationType","no"); //yes follow no cancel
        }else {
            requestMap.put("operationType","yes");
        }

        AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT","api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith", requestMap, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object response) {
                        ApiResultEntity result = (ApiResultEntity) response;
                        // Only an OK status changes local state: isFollow is flipped in the shared
                        // Map, the holder's adapter redraws that row, and the host's title bar is
                        // synced to the new state. Any other status just shows the server's
                        // message, and complete and fail do nothing.
                        if(result.getStatus() == AskServer.OK){
                            if(oldIsFollow.equals("yes")){
                                contentmap.put("isFollow","no");
                            }else {
                                contentmap.put("isFollow","yes");
                            }
                            adapter.notifyItemChanged(positionOfList);

                            if(fragmentDetailXunSi != null){
                                fragmentDetailXunSi.setTitleBarGuanZhu(contentmap);
                            }else {
                                if(fragmentDetailXunSiMultiple == null) {
                                    return;
                                }
                                fragmentDetailXunSiMultiple.setTitleBarGuanZhu(contentmap);
                            }
                        }else {
                            ToastUtil.showToast(result.getMsg());
                        }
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
     * "ca" is set to false and the row is redrawn before anything else. It is set back to true in
     * complete() once the request ends. An item already marked "yes" for isFeatured shows a
     * toast, gets "ca" set back to true at once and sends no request.
     */
    private void onTuiJianClick(Map contentmap,int positionOfList,RecyclerView.Adapter adapter){

        contentmap.put("ca",false);
        adapter.notifyItemChanged(positionOfList);

        String isFeatured = ""+contentmap.get("isFeatured");
        if(isFeatured.equals("yes")){
            ToastUtil.showToast("已经推荐过了");
            contentmap.put("ca",true);
            adapter.notifyItemChanged(positionOfList);
        }else {
            // The server identifies the item by picId, which takes the item's targetXunSiId as
            // text.
            Map map =new HashMap();
            map.put("picId",contentmap.get("targetXunSiId")+"");
            AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT","api",
                    AskServer.url_pro + "/xunsidetail/pushPicUpFeaturedById", map, null, new AskServer.OnResult() {
                        @Override
                        public void success(Object response) {
                            ApiResultEntity result = (ApiResultEntity) response;
                            if(result.getStatus() == AskServer.OK){


                                // The counter goes up only when "featured" holds an Integer, for
                                // example 4 becomes 5. A missing or non-Integer value throws and
                                // is swallowed, leaving the count as it is, while isFeatured is
                                // still set to "yes" below.
                                try {
                                    int featured = (int) contentmap.get("featured");
                                    contentmap.put("featured",featured+1);
                                }catch (Exception e){}

                                contentmap.put("isFeatured","yes");
                                adapter.notifyItemChanged(positionOfList);
                            }else {
                                ToastUtil.showToast(result.getMsg());
                            }
                        }

                        @Override
                        public void complete() {
                            // Runs when the request ends, so "ca" is restored after a success or a
                            // non-OK status alike.
                            contentmap.put("ca",true);
                            adapter.notifyItemChanged(positionOfList);

                        }

                        @Override
                        public void fail(Call call, IOException e, Response response) {

                        }


                },0);
        }
    }

    @Override
    public void xunSi_Tuijian_Click(Map contentmap, int positionOfList , RecyclerView.Adapter adapter) {
        onTuiJianClick(contentmap,positionOfList,adapter);
    }

    @Override
    public void lunTi_Tuijian_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onTuiJianClick(contentmap,positionOfList,adapter);
    }
    @Override
    public void guanDian_Tuijian_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onTuiJianClick(contentmap,positionOfList,adapter);
    }

    @Override
    public void zhiYi_Tuijian_Click(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        onTuiJianClick(contentmap,positionOfList,adapter);
    }

    /**
     * Holds the nested related list. Its layout manager is set once here, so each bind only has to
     * swap the adapter.
     */
    private class VH_RelateLunTi extends RecyclerView.ViewHolder{
        public AdapterLunTiList adapterLunTiList ;
        public RelativeLayout item_xunsi_relate_lunti_rl;
        public BaseRecyclerView item_xunsi_relate_lunti_rv;
        public BaseTextView item_xunsi_relate_lunti_more;
        public LinearLayout item_xunsi_relate_lunti_create;
        public LinearLayout ll_ti_lunti;

        public VH_RelateLunTi(View itemView) {
            super(itemView);

            item_xunsi_relate_lunti_rl= itemView.findViewById(R.id.item_xunsi_relate_lunti_rl);
            item_xunsi_relate_lunti_rv = itemView.findViewById(R.id.item_xunsi_relate_lunti_rv);
            item_xunsi_relate_lunti_rv.setLayoutManager(new LinearLayoutManager(context));

            item_xunsi_relate_lunti_more = itemView.findViewById(R.id.item_xunsi_relate_lunti_more);
            item_xunsi_relate_lunti_create = itemView.findViewById(R.id.item_xunsi_relate_lunti_create);
            ll_ti_lunti = itemView.findViewById(R.id.ll_ti_lunti);

            item_xunsi_relate_lunti_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so row moves
                    // are followed. NO_POSITION, for example while the row is being removed, makes
                    // the click a no-op.
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    Map item = (Map) list.get(position);

                    // The host receives the whole related item, whose "total" and "list" it can
                    // use to load more.
                    if(fragmentDetailXunSi != null){
                        fragmentDetailXunSi.moreLunTi(item,position);
                    }else {
                        if(fragmentDetailXunSiMultiple == null) {
                            return;
                        }
                        fragmentDetailXunSiMultiple.moreLunTi(item,position);
                    }
                }
            });

            item_xunsi_relate_lunti_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    // Same position handling as the more link. The host creates a LunTi from this
                    // row's item.
                    Map item = (Map) list.get(position);

                    if(fragmentDetailXunSi != null){
                        fragmentDetailXunSi.createLuntiByXunsi(item,position);
                    }else {
                        if(fragmentDetailXunSiMultiple == null) {
                            return;
                        }
                        fragmentDetailXunSiMultiple.createLuntiByXunsi(item,position);
                    }
                }
            });
        }
    }

    /**
     * Reward row: a horizontal avatar strip plus a button that asks the host to start a reward.
     */
    private class VH_Zan extends RecyclerView.ViewHolder{
        public BaseTextView btv_zanshang;
        public BaseTextView btv_txt_num;
        public BaseTextView btv_zan_null;
        public RecyclerView fragment_zs_imgrv;
        public VH_Zan(View itemView) {
            super(itemView);
            btv_zanshang = itemView.findViewById(R.id.btv_zanshang);
            btv_txt_num = itemView.findViewById(R.id.btv_txt_num);
            fragment_zs_imgrv= itemView.findViewById(R.id.fragment_zs_imgrv);
            btv_zan_null = itemView.findViewById(R.id.btv_zan_null);

            // Horizontal and not reversed. stackFromEnd makes the strip settle at its end.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            /**以下两行recyclerView自动定位到底部设置*/
            linearLayoutManager.setStackFromEnd(true);
            fragment_zs_imgrv.setLayoutManager(linearLayoutManager);

            btv_zanshang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes no item or position: the host is assumed to know which content it
                    // shows.
                    if(fragmentDetailXunSi != null) {
                        fragmentDetailXunSi.zanShang();
                    }else {
                        if(fragmentDetailXunSiMultiple == null) {
                            return;
                        }
                        fragmentDetailXunSiMultiple.zanShang();
                    }
                }
            });
        }
    }

    /**
     * Whispers row. The tap is handled by reacting to the item's dialogueStatus as text.
     */
    private class VH_Whispers extends RecyclerView.ViewHolder{
        public RelativeLayout item_whispers;

        public VH_Whispers(View itemView) {
            super(itemView);
            item_whispers = itemView.findViewById(R.id.item_whispers);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    // The item is read from the shared list at click time. A status change made by
                    // the callback below is kept in the Map, so it affects later clicks.
                    final Map whispersMap = (Map) list.get(position);
                    L.i("dialogueStatus==========="+whispersMap.get("userId"));
                    if(whispersMap != null){
                        // Status "0" starts a whisper for the item's userId. The callback saves
                        // the returned connection id and moves the status to "3", so later taps
                        // open the conversation.
                        if("0".equals(whispersMap.get("dialogueStatus")+"")){
                            AppUtil.sendWhispers((FragmentActivity) context, whispersMap.get("userId")+"", new WhispersListener() {
                                @Override
                                public void onClick(String whisperConnId) {
                                    whispersMap.put("whisperConnId",whisperConnId);
                                    whispersMap.put("dialogueStatus","3");
                                }
                            });
                        }

                        // Status "1" only shows the server's refusal message. Status "3" opens the
                        // conversation by its stored connection id, where false is passed as the
                        // flag.
                        if("1".equals(whispersMap.get("dialogueStatus")+"")){
                            ToastUtil.showToast(whispersMap.get("notDialogueMsg")+"");
                        }else if("3".equals(whispersMap.get("dialogueStatus")+"")){
                            ActivityWhisperMyDetail.showDetail(context,whispersMap.get("whisperConnId")+"",false);
                        }
                    }
                }
            });

        }
    }



}
