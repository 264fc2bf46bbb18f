/*
 * Shows a grid of image, video and audio thumbnails backed by a list of Maps keyed by ScanConfig
 * constants, with an optional add tile marked TYPE_ADD kept at the end. init builds the grid
 * layout, the margins and the adapter, and it must run before the methods that change the list,
 * because they use the list and adapter it creates. The container and its adapter hold the same
 * list object, so getList, addAll, clearData and delMedia all act on what the adapter shows.
 * addAll and clearData do not notify the adapter themselves. Item taps, long presses and delete
 * taps go out through MediaContainerListener, and showMedia opens the full-screen viewer without
 * the add tile.
 */
package com.valbevio.bjss.media_scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*图片上传放到列表中的形式*/
public class MediaContainer extends BaseSwipRecyclerView {
    private Activity activity;
    /**
     * Entries are raw Maps: TYPE decides which icons are drawn and IMG_URL_SMALL is handed to
     * GlideUtil as the image source. While isShowAdd is true the add tile is expected to be the
     * last entry, because addAll and clearData rely on that position.
     */
    private List list;
    private AdapterImgVideo adapterImgVideo;
    /**
     * Pixel inset applied on all four sides of every item, so neighbouring items end up 2 *
     * margin_px apart and outer items margin_px from the edge.
     */
    private int margin_px;

    /**
     * Corner size passed to the GlideUtil corner loaders.
     */
    private int imgCorner=2;

    private MediaContainerListener mediaContainerListener;

    private GridLayoutManager gridLayoutManager;
    /**
     * Column count that addAll restores when auto display is on and the real item count is neither
     * 1 nor 4.
     */
    private int spanCount = 3;
    /**
     * Read by addAddIcon only when the add tile is created, so a different add image has to be set
     * before init, or before the tile is added again.
     */
    private int delResId = R.mipmap.ic_launcher;
    private int addResId = R.mipmap.ic_launcher;
    private boolean showDelIcon = false;//显示可否删除
    private boolean isShowAdd = true;//是否显示添加按钮
    private boolean isCenterCrop = true;//是否裁切中间
    private boolean isAutoDiaplay = false;//是否按数据条数自动调整显示（仅一条数据时等比例显示）
    private OnBlankClickListener onBlankClickListener;


    public MediaContainer(Context context) {
        super(context);
    }

    public MediaContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Activity activity,
                     int margin_px,
                     int spanCount,
                     MediaContainerListener mediaContainerListener) {
        // With no listener nothing is set up: no touch listener, layout manager, list or adapter,
        // so both list and adapterImgVideo stay null.
        if(mediaContainerListener==null){
            return;
        }
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Fires on a finger lift that reaches the container's own touch listener;
                        // returning false below leaves the event to normal RecyclerView handling,
                        // so scrolling still works.
                        if(onBlankClickListener!=null) onBlankClickListener.onClick(MediaContainer.this);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        this.activity = activity;
        this.margin_px = margin_px;
        this.spanCount = spanCount;
        this.mediaContainerListener = mediaContainerListener;
        this.setNestedScrollingEnabled(false);
        this.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        this.setLayoutManager(gridLayoutManager);
        this.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(MediaContainer.this.margin_px,MediaContainer.this.margin_px, MediaContainer.this.margin_px, MediaContainer.this.margin_px);
            }
        });

        // A fresh list replaces any earlier one, so calling init again drops existing items; the
        // add tile is appended only if isShowAdd is true at this moment.
        list = new ArrayList();
        if (isShowAdd) {
            addAddIcon();
        }
        // The adapter keeps a reference to this same list rather than a copy, which is what lets
        // later edits to list appear after a notify.
        adapterImgVideo = new AdapterImgVideo(getContext(), list);
        this.setAdapter(adapterImgVideo);
    }

    public List getList() {
        return list;
    }

    /**
     * Builds a new list on each call holding every entry whose TYPE is not TYPE_ADD; an entry
     * without TYPE becomes the string "null" and is kept. Example: [img, video, add] gives [img,
     * video].
     */
    public List getPureList(){
        List list = new ArrayList();
        for(int i=0;i<this.list.size();i++) {
            Map map = (Map) this.list.get(i);
            if(!("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_ADD)){
                list.add(map);
            }
        }
        return list;
    }

    public void setList(List list) {
        // Both fields are pointed at the new list so the container and adapter stay in step;
        // before init the adapter is null and only the field changes.
        this.list = list;
        if (adapterImgVideo != null) {
            adapterImgVideo.list = list;
            adapterImgVideo.notifyDataSetChanged();
        }
    }

    public void setDelResId(int delResId) {
        this.delResId = delResId;
    }

    public void setAddResId(int addResId) {
        this.addResId = addResId;
    }

    public boolean isShowDelIcon() {
        return showDelIcon;
    }

    public void setShowDelIcon(boolean showDelIcon) {
        this.showDelIcon = showDelIcon;
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setShowAdd(boolean showAdd) {
        // Only stores the flag; an add tile already in the list is neither added nor removed,
        // which is what setAddVisibility does.
        isShowAdd = showAdd;
    }

    public void setAddVisibility(boolean visible) {
        if(list==null) return;
        if(visible){
            // Checking first keeps at most one add tile, so repeated calls with true do not append
            // a second one; the tile always goes to the end of the list.
            if(!containsAdd()){
                addAddIcon();
            }
        }else{
            if(containsAdd()){
                removeAddIcon();
            }
        }
        adapterImgVideo.notifyDataSetChanged();
    }

    public boolean isCenterCrop() {
        return isCenterCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        isCenterCrop = centerCrop;
    }

    public boolean isAutoDiaplay() {
        return isAutoDiaplay;
    }

    public void setAutoDiaplay(boolean autoDiaplay) {
        isAutoDiaplay = autoDiaplay;
    }

    /*返回list中是否已包含addIcon*/
    public boolean containsAdd() {
        // TYPE is joined to "" so a missing value compares as "null" instead of throwing; the loop
        // stops at the first match.
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_ADD)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void addAddIcon() {
        Map map = new HashMap();
        map.put(ScanConfig.TYPE, ScanConfig.TYPE_ADD);
        // The drawable resource id goes under IMG_URL_SMALL, the key real items use for their
        // thumbnail source, so the adapter loads the add image through the same GlideUtil calls.
        map.put(ScanConfig.IMG_URL_SMALL, addResId);
        list.add(map);
    }

    /*将addIcon隐藏*/
    private void removeAddIcon() {
        // Only the first add tile found is removed, and the loop breaks straight after the
        // removal, so the shifted indices are never read.
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_ADD)) {
                list.remove(i);
                break;
            }
        }
    }


    public void addAll(List newList) {
        if(this.list==null) return;
        if(newList==null) return;
        if (isShowAdd) {
            // With the add tile enabled, an empty list has no tile to insert in front of, and the
            // new items are dropped.
            if (list.size() == 0) return;
            // Inserting at size - 1 puts the new items just before the last entry, keeping the add
            // tile at the end: [a, add] plus [b, c] becomes [a, b, c, add].
            this.list.addAll(list.size() - 1, newList);
        } else {
            this.list.addAll(newList);
        }

        // Auto display counts only real media. One item gives a single column, four give a 2 x 2
        // grid with 250 px (20 * 12.5) of right padding, and any other count goes back to
        // spanCount columns; every other path resets the padding to zero. The adapter is not
        // notified here.
        if(isAutoDiaplay) {
            if (getPureList().size() == 0) {
                this.setPadding(0, 0, 0, 0);
            } else if (getPureList().size() == 1) {
                if (gridLayoutManager.getSpanCount() != 1) {
                    gridLayoutManager.setSpanCount(1);
                }
                this.setPadding(0, 0, 0, 0);
            } else if (getPureList().size() == 4) {
                if (gridLayoutManager.getSpanCount() != 2) {
                    gridLayoutManager.setSpanCount(2);
                }
                this.setPadding(0, 0, (int) (20 * 12.5), 0);
            } else {
                if (gridLayoutManager.getSpanCount() != spanCount) {
                    gridLayoutManager.setSpanCount(spanCount);
                }
                this.setPadding(0, 0, 0, 0);
            }
        }else{
            this.setPadding(0, 0, 0, 0);
        }
    }


    public void clearData() {
        if (list.size() == 0) return;
        if (isShowAdd) {
            // The last entry is kept on the assumption that it is the add tile, so [a, b, add]
            // becomes [add]; the span count and padding stay as they were and the adapter is not
            // notified.
            Map map = (Map) list.get(list.size() - 1);
            this.list.clear();
            this.list.add(map);
        } else{
            this.list.clear();
        }
    }

    public AdapterImgVideo getAdapterImgVideo() {
        return adapterImgVideo;
    }

    private void del(Map item) {
        // Only reports the delete tap together with the live list; the entry leaves the list when
        // delMedia is called, which the listener can do from onDelete.
        if (item == null) return;
        if (mediaContainerListener != null)
            mediaContainerListener.onDelete(this,list, item);
    }

    public void delMedia(List list, Map item) {
        // Removes the first entry equal to item by Map.equals, then redraws the whole grid.
        list.remove(item);
        adapterImgVideo.notifyDataSetChanged();
    }


    private void onClickImgVideo(List list, int pos, Map item) {
        if (item == null) return;
        if (mediaContainerListener != null)
            mediaContainerListener.onItemClick(this,list, pos, item);
    }

    private void onLongImgVideo(List list, int pos,Map item) {
        if (item == null) return;
        if (mediaContainerListener != null)
            mediaContainerListener.onLongItemClick(this,list, pos,item);
    }

    /**
     * pos is an index into the full list. Because the add tile sits at the end, dropping it leaves
     * the positions of real items unchanged, so pos still points at the same media. When the add
     * tile is shown, the list argument is not used.
     */
    public void showMedia(List list, int pos, Map item) {
        if(isShowAdd) {
            //将addIcon过滤掉
            ActivityScanMedia.show(this.activity, this.getPureList(), pos);
        }else{
            ActivityScanMedia.show(this.activity, list, pos);
        }
    }

    /**
     * Every callback receives the container and the live backing list, so the receiver can pass
     * both back to delMedia or showMedia.
     */
    public interface MediaContainerListener {
        void onItemClick(MediaContainer mediaContainer, List list, int pos, Map item);

        void onLongItemClick(MediaContainer mediaContainer, List list, int pos,Map item);

        void onDelete(MediaContainer mediaContainer, List list, Map item);
    }

    /**
     * Holds its own list reference, which setList replaces; binding and all three tap handlers
     * read entries through it.
     */
    public class AdapterImgVideo extends RecyclerView.Adapter {

        private Context context;
        private List list;

        public AdapterImgVideo(Context context, List list) {
            this.context = context;
            this.list = list;
        }

        private class VH extends ViewHolder {
            RelativeLayout item_media_container;
            ResizableImageView item_media_img;
            TextView item_media_video_icon;
            TextView item_media_audio_icon;
            TextView item_media_del_icon;
            SRelativeLayout item_media_srl;
            ResizableImageView item_media_imgOnlyOne;
            BaseTextView btv_gif_list;
            BaseTextView btv_gif_one;

            public VH(View itemView) {
                super(itemView);
                item_media_container = itemView.findViewById(R.id.item_media_container);
                item_media_img = itemView.findViewById(R.id.item_media_img);
                item_media_del_icon = itemView.findViewById(R.id.item_media_del_icon);
                item_media_video_icon = itemView.findViewById(R.id.item_media_video_icon);
                item_media_audio_icon = itemView.findViewById(R.id.item_media_audio_icon);
                item_media_srl = itemView.findViewById(R.id.item_media_srl);
                // The rounded background is applied once when the holder is created, not on each
                // bind.
                item_media_img.setBackgroundResource(R.drawable.bg_img_cor8);
                item_media_imgOnlyOne = itemView.findViewById(R.id.item_media_imgOnlyOne);
                btv_gif_list = itemView.findViewById(R.id.btv_gif_list);
                btv_gif_one = itemView.findViewById(R.id.btv_gif_one);
                item_media_container.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = getAdapterPosition();
                        // A holder whose item was removed, or is not laid out yet, reports
                        // NO_POSITION, and the press is ignored instead of indexing the list with
                        // -1.
                        if (pos == RecyclerView.NO_POSITION) return true;
                        Map item = (Map) list.get(pos);
                        onLongImgVideo(list,pos,item);
                        // Returning true consumes the long press, so the click listener below does
                        // not also fire for it.
                        return true;
                    }
                });
                item_media_container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // The item is read at tap time from the adapter's list, so it reflects any
                        // setList call or deletion made since the holder was bound.
                        Map item = (Map) list.get(pos);
                        onClickImgVideo(list, pos, item);
                    }
                });

                item_media_del_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        Map item = (Map) list.get(pos);
                        del(item);
                    }
                });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_media, null));
        }

        /**
         * Holders are reused for different entries. Each bind therefore sets which of the two
         * image views shows and, for the four known types, which overlay icons show.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VH viewHolder = (VH) holder;
            Map map = (Map) list.get(position);

            //单张图片等比例布局
            if(isAutoDiaplay&&getPureList().size()==1) {
                // Single-item mode hides the square tile and uses the freely sized image view. If
                // IMG_WIDTH or IMG_HEIGHT is missing, not numeric or 0, the image falls back to a
                // square at 35% of the screen width.
                viewHolder.item_media_srl.setVisibility(GONE);
                // While only one real item exists, every row takes this branch, including the add
                // tile, which carries no size and gets the 35% square.
                viewHolder.item_media_imgOnlyOne.setVisibility(VISIBLE);
                int imgWidth=-1;
                int imgHeight=-1;
                try {
                    imgWidth = Integer.parseInt(map.get(ScanConfig.IMG_WIDTH) + "");
                    imgHeight = Integer.parseInt(map.get(ScanConfig.IMG_HEIGHT) + "");
                }catch(Exception e){}
                // The existing LayoutParams object is changed and set back; the two rules centre
                // the view vertically and pin it to the parent's left.
                RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams)viewHolder.item_media_imgOnlyOne.getLayoutParams();
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if(imgWidth>0&&imgHeight>0) {
                    // On a 1080 px wide screen: 300 x 900 gives a ratio of 0.33 and a 324 x 648
                    // centre-cropped view; 600 x 900 gives 0.67 and a 324 x 486 fitted view; 1200
                    // x 600 gives 2.0 and a 540 x 270 fitted view.
                    double w_div_h = imgWidth * 1.0 / imgHeight;
                    if (w_div_h <= 1.0) {
                        //第二种竖直形:图片宽<1/2高，按宽:高=1:2裁切展示，固定宽度30%屏宽
                        if (w_div_h < 0.5) {
                            int f = (int) (getScreenWidth(context) * 0.3);
                            rlp.width = f;
                            rlp.height = f * 2;
                            viewHolder.item_media_imgOnlyOne.setLayoutParams(rlp);
                            GlideUtil.setCornerBmp_centerCrop(context, map.get(ScanConfig.IMG_URL_SMALL), viewHolder.item_media_imgOnlyOne, imgCorner, true);
                        }
                        //第一种竖直形:1/2高<=图片宽<=高，瀑布流展示，固定宽度30%屏宽
                        else {
                            int f = (int) (getScreenWidth(context) * 0.3);
                            rlp.width = f;
                            // The height follows the image's own proportions, so fitCenter fills
                            // the view; with the ratio between 0.5 and 1 here, the height comes
                            // out at one to two times the width.
                            rlp.height = (int) (f * imgHeight * 1.0 / imgWidth);
                            viewHolder.item_media_imgOnlyOne.setLayoutParams(rlp);
                            GlideUtil.setCornerBmp_fitCenter(context, map.get(ScanConfig.IMG_URL_SMALL), viewHolder.item_media_imgOnlyOne, imgCorner, true);
                        }
                    }
                    //水平形:图片高<宽，瀑布流展示，固定宽度50%屏宽
                    else {
                        int f = (int) (getScreenWidth(context) * 0.5);
                        rlp.width = f;
                        rlp.height = (int) (f * imgHeight * 1.0 / imgWidth);
                        viewHolder.item_media_imgOnlyOne.setLayoutParams(rlp);
                        GlideUtil.setCornerBmp_fitCenter(context, map.get(ScanConfig.IMG_URL_SMALL), viewHolder.item_media_imgOnlyOne, imgCorner, true);
                    }
                }else{
                    // On a 1080 px wide screen this square is 378 x 378 px.
                    int f = (int)(getScreenWidth(context)*0.35);
                    rlp.width = f;
                    rlp.height = f;
                    viewHolder.item_media_imgOnlyOne.setLayoutParams(rlp);
                    GlideUtil.setCornerBmp_centerCrop(context, map.get(ScanConfig.IMG_URL_SMALL), viewHolder.item_media_imgOnlyOne,imgCorner,true);
                }
                if(GlideUtil.isGif(map.get(ScanConfig.IMG_URL_SMALL))){
                    viewHolder.btv_gif_one.setVisibility(GONE);
                }else{
                    viewHolder.btv_gif_one.setVisibility(GONE);
                }
            }
            else{
                // Grid mode shows the square tile and hides the single-item view.
                viewHolder.item_media_srl.setVisibility(VISIBLE);
                viewHolder.item_media_imgOnlyOne.setVisibility(GONE);
                if(GlideUtil.isGif(map.get(ScanConfig.IMG_URL_SMALL))){
                    viewHolder.btv_gif_list.setVisibility(GONE);
                }else{
                    viewHolder.btv_gif_list.setVisibility(GONE);
                }
                // isCenterCrop chooses between a cropped thumbnail with rounded corners and a
                // fitted one loaded without the corner setting.
                if (isCenterCrop) {
                    GlideUtil.setCornerBmp_centerCrop(context, map.get(ScanConfig.IMG_URL_SMALL), viewHolder.item_media_img, imgCorner, true);
                } else {
                    GlideUtil.setNormalBmp_fitCenter(context, map.get(ScanConfig.IMG_URL_SMALL), viewHolder.item_media_img, true);
                }
            }

            // Only the background is set here; whether the icon shows is decided per type below.
            if (showDelIcon){
                viewHolder.item_media_del_icon.setBackgroundResource(delResId);
            }

            if (("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_IMG)) {
                viewHolder.item_media_video_icon.setVisibility(GONE);
                viewHolder.item_media_audio_icon.setVisibility(GONE);
                if (showDelIcon)
                    viewHolder.item_media_del_icon.setVisibility(VISIBLE);
                else
                    viewHolder.item_media_del_icon.setVisibility(GONE);
            } else if (("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_VIDEO)) {
                viewHolder.item_media_video_icon.setVisibility(VISIBLE);
                viewHolder.item_media_audio_icon.setVisibility(GONE);
                if (showDelIcon)
                    viewHolder.item_media_del_icon.setVisibility(VISIBLE);
                else
                    viewHolder.item_media_del_icon.setVisibility(GONE);
            } else if (("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_AUDIO)) {
                viewHolder.item_media_video_icon.setVisibility(GONE);
                viewHolder.item_media_audio_icon.setVisibility(VISIBLE);
                if (showDelIcon)
                    viewHolder.item_media_del_icon.setVisibility(VISIBLE);
                else
                    viewHolder.item_media_del_icon.setVisibility(GONE);
            } else if (("" + map.get(ScanConfig.TYPE)).equals(ScanConfig.TYPE_ADD)) {
                // The add tile never shows overlay icons, even with deletion enabled, so its
                // delete icon stays hidden.
                viewHolder.item_media_video_icon.setVisibility(GONE);
                viewHolder.item_media_audio_icon.setVisibility(GONE);
                viewHolder.item_media_del_icon.setVisibility(GONE);
            }

        }

        @Override
        public int getItemCount() {
            // The count includes the add tile when it is present.
            return list.size();
        }
    }

    private int getScreenWidth(Context context) {
        // Width in pixels from the display metrics of the context's resources; every single-item
        // size is a fraction of it.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public OnBlankClickListener getOnBlankClickListener() {
        return onBlankClickListener;
    }

    public void setOnBlankClickListener(OnBlankClickListener onBlankClickListener) {
        this.onBlankClickListener = onBlankClickListener;
    }

    public interface OnBlankClickListener{
        void onClick(View v);
    }

    float downX,downY;
    float moveX,moveY;
    long timeDown,timeMove;
    boolean isLongClick;

    public int getImgCorner() {
        return imgCorner;
    }

    /**
     * Only stores the value; items already on screen keep their corners until they are bound
     * again.
     */
    public void setImgCorner(int imgCorner) {
        this.imgCorner = imgCorner;
    }
}
