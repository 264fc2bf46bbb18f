/*
 * Feeds a RecyclerView from one shared list of maps. getItemViewType turns each item's replaytype
 * into a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder either
 * lets a VH_* holder bind itself from the same list or fills a card row with a fresh inner
 * adapter. The adapter is also the listener of every VH_* holder, so clicks come back here and go
 * on to ZanUtil, AskServer, FragmentInfo or another screen. Follow and recommend change the
 * clicked map in place and refresh only that row, on the adapter the holder passed in.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.vh.VH_GuanDian;
import com.valbevio.bjss.vh.VH_LunTi;
import com.valbevio.bjss.vh.VH_XueFu;
import com.valbevio.bjss.vh.VH_XunSi;
import com.valbevio.bjss.vh.VH_ZhiYi;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.detail.ActivityRelate;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页信息流。每条是一个 Map，"replaytype" 决定行：0 寻思、1 论题、2 观点、3 学府、4 质疑，
 * 由 vh 包里的 VH_* 绑定；208 相关话题、223 我的关注、224 有趣的人、201 搜到的用户四种卡片是一行列表，
 * 分别用 AdapterTopic2、AdapterGuanzhuTop、AdapterHomeGuanzhuUser、AdapterSearchGivingUser 显示 "list"，
 * 238 搜到的书影用 AdapterSYItem 显示 "rows"；
 * 其它卡片类型没有对应的布局，显示为空行。
 * 行里的评论、转发、语音、质疑和投票用户交给 setFragmentInfo 设置的 FragmentInfo；
 * 没有 FragmentInfo 时（分享长图、截图列表）只做不依赖它的操作。
 */
public class AdapterInfo extends RecyclerView.Adapter implements VH_XunSi.XunSiListener,
        VH_GuanDian.GuanDianListener, VH_LunTi.LunTiListener,
        VH_ZhiYi.ZhiYiListener, VH_XueFu.XueFuListener {

    /**
     * Passed to every VH_* holder it creates.
     */
    public static final String TAG = "AdapterInfo";
    /**
     * Cast to Activity for forwarding without a FragmentInfo and for the follow and recommend
     * requests, so those paths need an Activity here.
     */
    private Context context;
    /**
     * The same list object is handed to every VH_* holder, so holders and this adapter read items
     * by the same positions.
     */
    private List list;
    /**
     * Null until setFragmentInfo is called; every path that needs it checks for null first and
     * skips the action.
     */
    private FragmentInfo fragmentInfo;

    public AdapterInfo(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * FragmentInfo asks for a clean list (new search key, another sort) before a forced refresh:
     * the rows shown so far are hidden until the refreshed page is handed over with
     * notifyDataSetChanged, which ends the request.
     */
    public void setFragmentInfo(FragmentInfo fragmentInfo) {
        this.fragmentInfo = fragmentInfo;
        // The observer is what ends the clean-list state: once notifyDataSetChanged reaches it,
        // the flag is cleared, so getItemCount goes back to list.size().
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (AdapterInfo.this.fragmentInfo != null && AdapterInfo.this.fragmentInfo.isNeedCleanList()) {
                    AdapterInfo.this.fragmentInfo.setNeedCleanList(false);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        Map item = (Map) list.get(position);
        // Concatenating with "" lets both a number 2 and a string "2" match. A missing key becomes
        // "null" and falls through to -1.
        String val = item.get("replaytype") + "";
        switch (val) {
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            case "201":
                return 201;
            case "208":
                return 208;
            case "223":
                return 223;
            case "224":
                return 224;
            case "238":
                return 238;
        }
        // Cards without a layout of their own.
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the list and this adapter, so it can read its item by position and
        // report clicks back through the listener set next.
        if (viewType == 0) {
            VH_XunSi vh = new VH_XunSi(LayoutInflater.from(context).inflate(R.layout.item_xunsi, null), context, list, this, TAG);
            vh.setXunSiListener(this);
            return vh;
        } else if (viewType == 1) {
            VH_LunTi vh = new VH_LunTi(LayoutInflater.from(context).inflate(R.layout.item_lunti, null), context, list, this, TAG);
            vh.setLunTiListener(this);
            return vh;
        } else if (viewType == 2) {
            // Final so the click listener below can ask this holder for its current position.
            final VH_GuanDian vh = new VH_GuanDian(LayoutInflater.from(context).inflate(R.layout.item_guandian, null), context, list, this, TAG);
            vh.setGuanDianListener(this);
            // 观点的"质疑"入口：没有选过立场时先选正反方
            vh.itemView.findViewById(R.id.item_guandian_zhiyill).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because rows may have moved since
                    // binding. NO_POSITION means the row is no longer in the adapter.
                    int position = vh.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || fragmentInfo == null) {
                        return;
                    }
                    // Item, adapter and position go together so FragmentInfo can act on this exact
                    // row.
                    fragmentInfo.onWritingClick((Map) list.get(position), AdapterInfo.this, position);
                }
            });
            return vh;
        } else if (viewType == 3) {
            VH_XueFu vh = new VH_XueFu(LayoutInflater.from(context).inflate(R.layout.item_xuefu, null), context, list, this, TAG);
            vh.setXueFuListener(this);
            return vh;
        } else if (viewType == 4) {
            VH_ZhiYi vh = new VH_ZhiYi(LayoutInflater.from(context).inflate(R.layout.item_zhiyi, null), context, list, this, TAG);
            vh.setZhiYiListener(this);
            return vh;
        } else if (viewType == 201 || viewType == 208 || viewType == 223 || viewType == 224 || viewType == 238) {
            // All five card types share one layout. Topics (208) stack vertically and the other
            // four scroll sideways.
            VH_Card vh = new VH_Card(LayoutInflater.from(context).inflate(R.layout.item_info_card, null));
            vh.item_info_card_rv.setLayoutManager(new LinearLayoutManager(context,
                    viewType == 208 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
            return vh;
        }
        // Covers -1 and any other unmapped type with a bare View that has no content.
        return new VH_Empty(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which matches the view type chosen in onCreateViewHolder.
        if (holder instanceof VH_XunSi) {
            ((VH_XunSi) holder).handleXunSi(holder, position);
        } else if (holder instanceof VH_LunTi) {
            ((VH_LunTi) holder).handleLunTi(holder, position);
        } else if (holder instanceof VH_GuanDian) {
            ((VH_GuanDian) holder).handleGuanDian(holder, position);
        } else if (holder instanceof VH_XueFu) {
            ((VH_XueFu) holder).handleXueFu(holder, position, 0);
        } else if (holder instanceof VH_ZhiYi) {
            ((VH_ZhiYi) holder).handleZhiYi(holder, position);
        } else if (holder instanceof VH_Card) {
            // A new inner adapter on every bind, so the row always shows this item's list.
            Map item = (Map) list.get(position);
            // Book-and-film cards (238) keep their entries under "rows", the other cards under
            // "list".
            List cardList = (List) item.get(getItemViewType(position) == 238 ? "rows" : "list");
            // A card without entries gets an empty inner list, so its adapter always has a list to
            // show.
            if (cardList == null) {
                cardList = new ArrayList();
            }
            VH_Card vh = (VH_Card) holder;
            // The type is computed again here from the same replaytype, so it always matches the
            // case used to pick the key above.
            switch (getItemViewType(position)) {
                case 208:
                    vh.item_info_card_rv.setAdapter(new AdapterTopic2(context, cardList));
                    break;
                case 223:
                    vh.item_info_card_rv.setAdapter(new AdapterGuanzhuTop(context, cardList));
                    break;
                case 224:
                    vh.item_info_card_rv.setAdapter(new AdapterHomeGuanzhuUser(context, cardList));
                    break;
                case 201:
                    vh.item_info_card_rv.setAdapter(new AdapterSearchGivingUser(context, cardList));
                    break;
                case 238:
                    vh.item_info_card_rv.setAdapter(new AdapterSYItem(context, cardList));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, after a new search key FragmentInfo sets the flag and the list reports 0
        // rows. When the refreshed page comes with notifyDataSetChanged, the observer clears the
        // flag and list.size() is reported again.
        if (fragmentInfo != null && fragmentInfo.isNeedCleanList()) {
            return 0;
        }
        return list.size();
    }

    //评论
    private void onCommentClick(Map contentmap, int positionOfList) {
        // Comments need FragmentInfo, so without it the click does nothing.
        if (fragmentInfo == null) {
            return;
        }
        // Stops here when AppUtil refuses the operation for this item.
        if (!AppUtil.checkOperatePermission(context, contentmap, 0)) {
            return;
        }
        fragmentInfo.onCommentClick(contentmap, positionOfList);
    }

    //转发
    private void onZhuanFaClick(Map contentmap, int positionOfList) {
        // With a FragmentInfo the fragment handles the forward. Without one, the forward screen is
        // opened directly from the Activity context.
        if (fragmentInfo != null) {
            fragmentInfo.onZhuanFaClick(AppUtil.getOuterType(contentmap), AppUtil.getOuterId(contentmap));
        } else {
            ActivityInfoZhuanFa.show((Activity) context, AppUtil.getOuterType(contentmap), AppUtil.getOuterId(contentmap), 10);
        }
    }

    private void onRelateClick(Map contentmap, int positionOfList) {
        // A missing id becomes the text "null" through the concatenation.
        ActivityRelate.show(context, contentmap.get("targetXunSiId") + "");
    }

    private void onZanClick(Activity activity, Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        // The like is keyed by the outer id, and the adapter is passed on so ZanUtil can refresh
        // the row itself.
        ZanUtil.handleZan(activity, contentmap, positionOfList, adapter, AppUtil.getOuterId(contentmap));
    }

    /**
     * Plays the first "type_audio" part of the row in FragmentInfo's audio bar. An original row
     * (xunSiContType "0") keeps its parts in speechPushcount or pushContent, a forward in
     * replayInfo.replayContent. A relative url gets the audio domain.
     */
    private void onVoiceClick(Map contentmap, int positionOfList) {
        // Playback goes through FragmentInfo's audio bar, so without it voice clicks are ignored.
        if (fragmentInfo == null) {
            return;
        }
        String contType = "" + contentmap.get("xunSiContType");
        List pushContent = null;
        // The "speechPushcount" list takes priority; "pushContent" is used only when it is absent.
        if (contType.equals("0")) {
            pushContent = (List) contentmap.get("speechPushcount");
            if (pushContent == null) {
                pushContent = (List) contentmap.get("pushContent");
            }
        } else {
            Map replayInfo = (Map) contentmap.get("replayInfo");
            if (replayInfo != null) {
                pushContent = (List) replayInfo.get("replayContent");
            }
        }
        if (pushContent == null) {
            return;
        }
        Map audioMap = null;
        // Only the first part whose type is "type_audio" is played. Later audio parts are ignored.
        for (int i = 0; i < pushContent.size(); i++) {
            Map map = (Map) pushContent.get(i);
            if (("" + map.get("type")).equals("type_audio")) {
                audioMap = map;
                break;
            }
        }
        if (audioMap == null) {
            return;
        }
        Map audioInfo = (Map) audioMap.get("audio_info");
        if (audioInfo == null) {
            return;
        }
        String audioUrl = "" + audioInfo.get("audio_url");
        // Example: "voice/1.aac" becomes the audio domain followed by "voice/1.aac". Anything
        // starting with "http" (including https) is used unchanged.
        if (!audioUrl.startsWith("http")) {
            audioUrl = Upload.getAudioDomain() + audioUrl;
        }
        // Passes this adapter and the position so FragmentInfo can refresh the row while it plays.
        fragmentInfo.getVoiceUrl(contentmap, audioUrl, this, positionOfList);
    }

    /**
     * Follows or unfollows the author; the row's isFollow flips only on status 200.
     */
    private void onGuanZhuClick(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        // The request starts from the map AskServer returns for the current user, with the author
        // as target.
        Map requestMap = AskServer.getInstance(context).getUserId();
        requestMap.put("aimUserId", "" + contentmap.get("userId"));
        String oldIsFollow = "" + contentmap.get("isFollow");
        // The operation is the opposite of the current state. Any value other than "yes",
        // including a missing one, requests a follow.
        if (oldIsFollow.equals("yes")) {
            requestMap.put("operationType", "no");
        } else {
            requestMap.put("operationType", "yes");
        }
        AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith", requestMap, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object response) {
                        ApiResultEntity result = (ApiResultEntity) response;
                        if (result.getStatus() == AskServer.OK) {
                            // The flip uses the state captured at click time, not the map's
                            // current value.
                            if (oldIsFollow.equals("yes")) {
                                contentmap.put("isFollow", "no");
                            } else {
                                contentmap.put("isFollow", "yes");
                            }
                            // Refreshes only this row, on the adapter the holder passed in, which
                            // may be an inner adapter.
                            adapter.notifyItemChanged(positionOfList);
                        } else {
                            // A refused request leaves isFollow unchanged and shows the server's
                            // message. fail and complete do nothing.
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {

                    }
                }, 0);
    }

    /**
     * Recommends the row once; "ca" blocks the button while the request runs.
     */
    private void onTuiJianClick(Map contentmap, int positionOfList, RecyclerView.Adapter adapter) {
        // The row is refreshed right away so the holder can show the button as busy before any
        // check or request.
        contentmap.put("ca", false);
        adapter.notifyItemChanged(positionOfList);
        String isFeatured = "" + contentmap.get("isFeatured");
        if (isFeatured.equals("yes")) {
            ToastUtil.showToast("已经推荐过了");
            // Already recommended: "ca" is restored at once and no request is sent.
            contentmap.put("ca", true);
            adapter.notifyItemChanged(positionOfList);
        } else {
            Map map = new HashMap();
            // The recommend request is keyed by targetXunSiId as picId.
            map.put("picId", contentmap.get("targetXunSiId") + "");
            AskServer.getInstance(context).request_content((Activity) context, "POST_CONTENT", "api",
                    AskServer.url_pro + "/xunsidetail/pushPicUpFeaturedById", map, null, new AskServer.OnResult() {
                        @Override
                        public void success(Object response) {
                            ApiResultEntity result = (ApiResultEntity) response;
                            if (result.getStatus() == AskServer.OK) {
                                try {
                                    // The cast works only when "featured" holds an Integer. Any
                                    // other value, or none, throws, is caught, and leaves the
                                    // count as it was, while isFeatured is still set below.
                                    int featured = (int) contentmap.get("featured");
                                    contentmap.put("featured", featured + 1);
                                } catch (Exception e) {
                                }
                                contentmap.put("isFeatured", "yes");
                                adapter.notifyItemChanged(positionOfList);
                            } else {
                                ToastUtil.showToast(result.getMsg());
                            }
                        }

                        @Override
                        public void complete() {
                            // Re-enables the button after the request, whatever the server
                            // answered.
                            contentmap.put("ca", true);
                            adapter.notifyItemChanged(positionOfList);
                        }

                        @Override
                        public void fail(Call call, IOException e, Response response) {

                        }
                    }, 0);
        }
    }

    @Override
    public void xunSi_Voice_Click(Map m, int pos) {
        onVoiceClick(m, pos);
    }

    @Override
    public void xunSi_Zan_Click(Activity context, Map item, int pos, RecyclerView.Adapter adapter) {
        onZanClick(context, item, pos, adapter);
    }

    @Override
    public void xunSi_ZhuanFa_Click(Map item, int pos) {
        onZhuanFaClick(item, pos);
    }

    @Override
    public void xunSi_Comment_Click(Map item, int pos) {
        onCommentClick(item, pos);
    }

    @Override
    public void xunSi_RelateLunti_Click(Map item, int pos) {
        onRelateClick(item, pos);
    }

    @Override
    public void xunSi_GuanZhu_Click(Map item, int pos, RecyclerView.Adapter adapter) {
        onGuanZhuClick(item, pos, adapter);
    }

    @Override
    public void xunSi_Tuijian_Click(Map item, int pos, RecyclerView.Adapter adapter) {
        onTuiJianClick(item, pos, adapter);
    }

    @Override
    public void guanDian_GuanZhu_Click(Map obj, int position, RecyclerView.Adapter adapter) {
        onGuanZhuClick(obj, position, adapter);
    }

    @Override
    public void guanDian_Tuijian_Click(Map obj, int position, RecyclerView.Adapter adapter) {
        onTuiJianClick(obj, position, adapter);
    }

    @Override
    public void guanDian_Zan_Click(Activity activity, Map obj, int position, RecyclerView.Adapter adapter) {
        onZanClick(activity, obj, position, adapter);
    }

    @Override
    public void guanDian_ZhuanFa_Click(Map obj, int position) {
        onZhuanFaClick(obj, position);
    }

    @Override
    public void guanDian_Comment_Click(Map obj, int position) {
        onCommentClick(obj, position);
    }

    @Override
    public void guanDian_RelateLunti_Click(Map obj, int position) {
        onRelateClick(obj, position);
    }

    @Override
    public void guanDian_Voice_Click(Map obj, int position) {
        onVoiceClick(obj, position);
    }

    @Override
    public void lunTi_Comment_Click(Map map, int posi) {
        onCommentClick(map, posi);
    }

    @Override
    public void lunTi_ZhuanFa_Click(Map map, int posi) {
        onZhuanFaClick(map, posi);
    }

    @Override
    public void lunTi_RelateLunti_Click(Map map, int posi) {
        onRelateClick(map, posi);
    }

    @Override
    public void lunTi_Tuijian_Click(Map map, int posi, RecyclerView.Adapter adapter) {
        onTuiJianClick(map, posi, adapter);
    }

    @Override
    public void lunTi_GuanZhu_Click(Map map, int posi, RecyclerView.Adapter adapter) {
        onGuanZhuClick(map, posi, adapter);
    }

    @Override
    public void lunTi_Zan_Click(Activity activity, Map map, int posi, RecyclerView.Adapter adapter) {
        onZanClick(activity, map, posi, adapter);
    }

    //正方/反方投票用户
    @Override
    public void lunTi_RelateLunti_User(Map map, int posi, boolean isZhengFang) {
        // isZhengFang selects which side's voters the dialog lists. Without FragmentInfo there is
        // no dialog to show.
        if (map == null || fragmentInfo == null) {
            return;
        }
        fragmentInfo.showVoteDialog(map, isZhengFang);
    }

    @Override
    public void zhiYi_Comment_Click(Map map, int position) {
        onCommentClick(map, position);
    }

    @Override
    public void zhiYi_GuanZhu_Click(Map map, int position, RecyclerView.Adapter adapter) {
        onGuanZhuClick(map, position, adapter);
    }

    @Override
    public void zhiYi_Zan_Click(Activity activity, Map map, int position, RecyclerView.Adapter adapter) {
        onZanClick(activity, map, position, adapter);
    }

    @Override
    public void zhiYi_ZhuanFa_Click(Map map, int position) {
        onZhuanFaClick(map, position);
    }

    @Override
    public void zhiyi_RelateLunti_Click(Map map, int position) {
        onRelateClick(map, position);
    }

    @Override
    public void zhiYi_Tuijian_Click(Map map, int position, RecyclerView.Adapter adapter) {
        onTuiJianClick(map, position, adapter);
    }

    @Override
    public void zhiYi_Voice_Click(Map map, int position) {
        onVoiceClick(map, position);
    }

    @Override
    public void xueFuRelease_Voice_Click(Map map, int position) {
        // Uses the same audio lookup and FragmentInfo playback as the other row types.
        onVoiceClick(map, position);
    }

    /**
     * A card row: one inner list.
     */
    private class VH_Card extends RecyclerView.ViewHolder {
        /**
         * Gets its layout manager once in onCreateViewHolder. Its adapter is replaced on every
         * bind.
         */
        RecyclerView item_info_card_rv;

        public VH_Card(View itemView) {
            super(itemView);
            // Looked up once here, so binding does not search the view tree again.
            item_info_card_rv = itemView.findViewById(R.id.item_info_card_rv);
        }
    }

    /**
     * Row for the cards this list has no layout for; it takes no space.
     */
    private class VH_Empty extends RecyclerView.ViewHolder {
        /**
         * Built around a plain View, so nothing is inflated for unknown card types.
         */
        public VH_Empty(View itemView) {
            super(itemView);
        }
    }
}
