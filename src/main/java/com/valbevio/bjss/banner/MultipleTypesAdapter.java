/*
 * Banner adapter that turns each DataBean into one of four slide kinds: image, video, title or
 * voice room. onCreateHolder picks a layout from the viewType, and getItemViewType reads that
 * viewType from the bean. onBindView then fills the holder and attaches its click handlers, which
 * open detail, profile or room screens. Bound image, video and title holders are recorded by
 * position in a shared map, which getVHMap exposes to callers.
 */
package com.valbevio.bjss.banner;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityReferToPast;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 轮播图的适配器,此处将视频播放进行了封装。开发者可以根据自己的业务需要进行更改
 */
public class MultipleTypesAdapter extends BannerAdapter<DataBean, RecyclerView.ViewHolder> {
    /**
     * Used for image loading and resources, and cast to Activity or FragmentActivity to launch
     * screens. It must therefore be an activity whenever image or room slides are shown.
     */
    private Context context;
    /**
     * Keyed by the position passed to onBindView. append replaces the holder already stored at the
     * same key, so a rebound position keeps only its latest holder. Room holders are never stored
     * here.
     */
    private SparseArray<RecyclerView.ViewHolder> mVHMap = new SparseArray<RecyclerView.ViewHolder>();//放已经创建的View

    /**
     * The banner list goes to BannerAdapter, and getRealData later reads from it.
     */
    public MultipleTypesAdapter(Context context, List<DataBean> banners){
        super(banners);
        this.context = context;
    }

    //根据不同的viewType返回不同的自定义ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each case returns, so 0 shares the image layout with 1, and any other value falls
        // through to the same image layout below.
        switch (viewType) {
            case 0:
            case 1:
                return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
            case 2:
                return new VideoHolder(BannerUtils.getView(parent, R.layout.banner_video));
            case 3:
                return new TitleHolder(BannerUtils.getView(parent, R.layout.banner_title));
            case 4:
                return new RoomHolder(BannerUtils.getView(parent, R.layout.banner_room));
        }
        return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type from the bean that BannerAdapter's getRealData returns for this position.
        // Changing a bean's viewType therefore changes which holder is created for it.
        return getRealData(position).viewType;
    }

    //此处更恰当的命名为onBind(ViewHolder holder, DataBean data, int position, int size)
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, final DataBean data, final int position, int size) {
        // Branches on the holder's type. A type other than 1 to 4, such as 0, matches no case and
        // leaves the holder unbound.
        switch (holder.getItemViewType()) {
            case 1:
                final ImageHolder imageHolder = (ImageHolder) holder;
                mVHMap.append(position, imageHolder);
                GlideUtil.setCornerBmp_centerCrop(context, data.getImageUrl(), imageHolder.image_ribao,0,false);
                imageHolder.btv_ribao_title.setText(data.getTitle());
                imageHolder.item_ribao_user_nickName.setText(data.getNickname());
                // AppUtil fills the signature line from the whole bean, not just one field.
                AppUtil.addTagToTextViewFromBean(context,data,imageHolder.item_ribao_user_sigan);
                GlideUtil.setRoundBmp_centerCrop(context, data.getHeadphoto(), imageHolder.item_ribao_user_icon, false);
                // authtype must be non-null, because the string switch throws otherwise. Values
                // outside "1" to "4" hide the badge.
                switch (data.getAuthtype()) {
                    case "0":
                        imageHolder.item_ribao_user_renzheng.setVisibility(View.GONE);
                        break;
                    case "1":
                        imageHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                        imageHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                        break;
                    case "2":
                        imageHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                        imageHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                        break;
                    case "3":
                        imageHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                        imageHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                        break;
                    case "4":
                        imageHolder.item_ribao_user_renzheng.setVisibility(View.VISIBLE);
                        imageHolder.item_ribao_user_renzheng.setBackgroundResource(R.mipmap.bianhsou1_15);
                        break;
                    default:
                        imageHolder.item_ribao_user_renzheng.setVisibility(View.GONE);
                        break;
                }

                // Listeners are set again on each bind, which replaces the ones left from the
                // holder's previous item.
                imageHolder.ll_read_old.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityReferToPast.show(context);
                    }
                });

                // Runs after the badge switch and the nickname set, so an anonymous item always
                // hides the badge and signature whatever its authtype, and the nickname is
                // replaced.
                if ("yes".equals(data.getIsAnon())){ //如果是匿名状态，修改头像
                    GlideUtil.setRoundBmp_centerCrop(context, "http://test.original.image.example/anonhead.png", imageHolder.item_ribao_user_icon, false);
                    imageHolder.item_ribao_user_sigan.setVisibility(View.GONE);
                    imageHolder.item_ribao_user_renzheng.setVisibility(View.GONE);
                    imageHolder.item_ribao_user_nickName.setText("匿名必友");
                }

                // Dispatches on collectType. For example, collectType 2 opens ActivityDetailLunti
                // with collectId, rBId and thesistype, while 0 or 5 matches no branch and the tap
                // does nothing. The context cast fails at tap time if the adapter was built with a
                // non-Activity context.
                imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String collectId = data.getCollectId();
                        int collectType = data.getCollectType();
                        if (collectType==1){
                            ActivityDetailXunSi.showDaily((Activity) context,collectId,data.getrBId());
                        }
                        if (collectType==2){
                            ActivityDetailLunti.showDaily((Activity) context,collectId,data.getrBId(),data.getThesistype());
                        }
                        if (collectType==3){
                            ActivityDetailGuanDian.showDaily((Activity) context,collectId,data.getrBId());
                        }
                        if (collectType==4){
                            ActivityDetailXueFu.showDaily((Activity) context,collectId,data.getrBId());
                        }
                    }
                });

                imageHolder.rl_ribao_userinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous items do not open a profile, so the hidden user id is never
                        // shown.
                        if ("yes".equals(data.getIsAnon()))return;
                        ActivityHomePage.show(context, data.getUserid());
                    }
                });

                break;
            case 2:
                final VideoHolder videoHolder = (VideoHolder) holder;
                mVHMap.append(position, videoHolder);
                // The video source comes from the bean's imageUrl field; there is no separate
                // video field.
                videoHolder.player.setUp(data.imageUrl, true, null);
                videoHolder.player.getBackButton().setVisibility(View.GONE);
                // A new thumbnail view with a fixed drawable is created on every bind, rather than
                // using the bean's data.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.bg_img_cor8);
                videoHolder.player.setThumbImageView(imageView);
                break;
            case 3:
                TitleHolder titleHolder = (TitleHolder) holder;
                mVHMap.append(position, titleHolder);
                titleHolder.title.setText(data.title);
                titleHolder.title.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            case 4:
                // Type 4 beans must carry a RoomBean, since the lines after the click listener
                // call its getters without checking for null.
                RoomHolder room = (RoomHolder) holder;

                // Captured at bind time, so a later setRoomBean on the bean does not affect this
                // listener until the slide is rebound.
                final RoomBean roomBean=data.getRoomBean();
                room.btv_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roomBean==null)return;
                        String flag=roomBean.getFlag();
                        String createUserId=roomBean.getCreateUserId();//拿出房间创建者ID
                        // Flag "0" and flag "2" each show a toast and stop. Any other flag,
                        // including null, goes on to the server status check.
                        if ("0".equals(flag)){
                            ToastUtil.showToast("房间已解散");
                            return;
                        }
                        if ("2".equals(flag)){
                            ToastUtil.showToast("房间被关闭");
                            return;
                        }
                        // Entry depends on the result AppUtil passes to btnStatus. Only true opens
                        // the room, and false shows a toast.
                        AppUtil.getRoomIsOn((FragmentActivity)context, roomBean.getRoomId(), new AppUtil.RoomStatusListener() {
                            @Override
                            public void btnStatus(boolean entry) {
                                if (entry){
                                    ActivityRoom.show(context,roomBean.getRoomId());
                                }
                                else {
                                    ToastUtil.showToast("不能进入该房间哦~");
                                }
                            }
                        });
                    }
                });

                room.activity_room_icons5.init((FragmentActivity) context,29);

                List radioMicUserInfoDTOList = roomBean.getRadioMicUserInfoDTOList();
                // A null list skips setData, so the widget keeps whatever data it already holds.
                if (radioMicUserInfoDTOList != null)
                    room.activity_room_icons5.setData(radioMicUserInfoDTOList);

                GlideUtil.setRoundBmp_centerCrop(context,roomBean.getHeadphoto(),room.activity_room_icon,true);//房间头像

                // The room's avatar URL also serves as the large background image.
                GlideUtil.setNormalBmp_centerCrop(context,roomBean.getHeadphoto(),0,0,room.activity_home_room_bg,true,true,false,null);

                room.btv_banner_rname.setText(roomBean.getRoomName());
                room.item_create_name.setText(roomBean.getNickName());
                room.btv_banner_style.setText(roomBean.getRoomType());
                GlideUtil.setGif(context,R.drawable.ic_room_bannergif,room.img_banner_gif);//动图
                break;
        }
    }

    /**
     * 返回当前的View的集合
     */
    public SparseArray<RecyclerView.ViewHolder> getVHMap() {
        return mVHMap;
    }
}
