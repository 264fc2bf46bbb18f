/*
 * Floating audio player bar that hosts a FragmentAudio inside audio_container and switches between
 * an expanded panel and a collapsed strip with an animated icon. The host calls setActivity or
 * setFragment, then setFragmentAudioIn_initData, before showPlayer, playAudio or closePlayer,
 * because those reach the player through fragmentAudio. Both playAudio variants attach a state
 * listener to the fragment's player view. That listener swaps icons between a gif and a static
 * image. The list variant also writes a "playing" flag into a row map and refreshes that adapter
 * row. Rows given through setList are the ones closeAllAudioAnim resets.
 */
package com.valbevio.bjss.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.OperateFragments;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerViewStateListener;

import java.util.List;
import java.util.Map;

/**
 * 视频/音频 播放器
 */
public class AudioPlayerView extends RelativeLayout {

    /**
     * Host used both to run the fragment transaction in setFragmentAudioIn_initData and to pick
     * the Context in getCtx.
     */
    private Activity activity;
    private Fragment fragment;
    private RelativeLayout close_audio;
    private RelativeLayout audio_container;
    private BaseTextView btv_right;
    private BaseTextView btv_right_two;
    private ImageView audio_anim_img;
    private ImageView audio_user_icon;
    private FragmentAudio fragmentAudio;
    private RecyclerView.Adapter adapter;
    /**
     * Rows of the host list; each element is cast to Map and may carry a "playing" entry read by
     * closeAllAudioAnim.
     */
    private List list;
    /**
     * Set to true by the close button and to false by the list variant of playAudio; callers read
     * it through isClose.
     */
    private boolean close = true;
    private boolean expand = true;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPlayerView(Context context) {
        super(context);
        init();
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        // Every constructor ends here, so the inflated layout is always added as a child and all
        // child view fields are bound before any public method runs.
        LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_audioplayer,null);
        addView(linearLayout);
        audio_container = linearLayout.findViewById(R.id.audio_container);
        close_audio = linearLayout.findViewById(R.id.close_audio);
        audio_anim_img = linearLayout.findViewById(R.id.audio_anim_img);
        audio_user_icon = linearLayout.findViewById(R.id.audio_user_icon);
        btv_right = linearLayout.findViewById(R.id.btv_right);
        btv_right_two = linearLayout.findViewById(R.id.btv_right_two);

        close_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close = true;
                closePlayer();
            }
        });

        // Tapping anywhere on the bar toggles it: a hidden container means expand, otherwise
        // collapse.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击悬浮播放条
                if(audio_container.getVisibility()==GONE){
                    showPlayer(true);
                }else{
                    showPlayer(false);
                }
            }
        });
    }

    /**
     * Shows fragmentAudio inside audio_container. If both fragment and activity are set, two
     * transactions run: the fragment path with commitNow, then the activity path with commit. The
     * tag is the current time in milliseconds, so each call uses a new tag.
     */
    public void setFragmentAudioIn_initData(final FragmentAudio fragmentAudio) {
        this.fragmentAudio = fragmentAudio;
            if(AudioPlayerView.this.fragment!=null){
            final OperateFragments operateFragments = new OperateFragments(AudioPlayerView.this.fragment);
            operateFragments.replace(R.id.audio_container,fragmentAudio,""+ System.currentTimeMillis());//replace先移除再添加
            operateFragments.commitNow();
        }
            if(AudioPlayerView.this.activity!=null){
            final OperateFragments operateFragments = new OperateFragments((FragmentActivity)AudioPlayerView.this.activity);
            operateFragments.replace(R.id.audio_container,fragmentAudio,""+ System.currentTimeMillis());//replace先移除再添加
            operateFragments.commit();
        }
    }

    /**
     * Always makes the bar visible first. Expanded shows the container, close button and
     * btv_right. Collapsed hides those and shows the animated icon and btv_right_two. Both states
     * use the same rounded background.
     */
    public void showPlayer(boolean isExpand){
        setVisibility(VISIBLE);
        if(isExpand){
            audio_container.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.bg_white_cor20);
            audio_anim_img.setVisibility(GONE);
            close_audio.setVisibility(VISIBLE);
            btv_right.setVisibility(VISIBLE);
            btv_right_two.setVisibility(GONE);

        }else{

            // The collapsed icon mirrors playback: the gif while the player is in its playing
            // state, otherwise the static image.
            if(fragmentAudio.getPlayerView().isInPlayingState()){
                GlideUtil.setGif(getContext(),R.drawable.voice_white,audio_anim_img);
            }else{
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
            }
            audio_container.setVisibility(GONE);
            setBackgroundResource(R.drawable.bg_white_cor20);
            close_audio.setVisibility(GONE);
            btv_right.setVisibility(GONE);
            audio_anim_img.setVisibility(VISIBLE);
            btv_right_two.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops playback and restores the expanded layout before hiding the bar. Because showPlayer
     * sets VISIBLE, swapping these two calls would leave the bar on screen. It then clears every
     * row flag and resets the icon to the static image.
     */
    public void closePlayer(){
        fragmentAudio.getPlayerView().stopPlay();
        showPlayer(true);
        setVisibility(GONE);
        closeAllAudioAnim();//关闭所有动画
        GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
    }

    /**
     * Same steps as closePlayer, except the collapsed icon is not reset.
     */
    public void closePlayerOndestroy() {
        fragmentAudio.getPlayerView().stopPlay();
        showPlayer(true);
        setVisibility(GONE);
        closeAllAudioAnim();//关闭所有动画
    }

    /**
     * Without rows from setList there is nothing to reset. The adapter used is the one stored by
     * the last list variant of playAudio.
     */
    private void closeAllAudioAnim(){
        if(list==null){
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final Map map = (Map)list.get(i);
            // The value is compared as a string, so both a Boolean true and the string "true"
            // match. Only changed rows are refreshed: with three rows where only row 1 plays, just
            // notifyItemChanged(1) runs.
            if((""+map.get("playing")).equals("true")){
                map.put("playing",false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * List variant. It stores the adapter, clears any other playing row, marks this row as playing
     * and expands the bar before playback starts. Concatenating with "" turns a missing headphoto
     * into the text "null" rather than a null reference.
     */
    public void playAudio(final String audioUrl, final Map map, final RecyclerView.Adapter publicAdapter, final int position){
        this.adapter = publicAdapter;
        close = false;
        closeAllAudioAnim();

        map.put("playing",true);
        publicAdapter.notifyItemChanged(position);

        showPlayer(true);
        String headphoto = ""+map.get("headphoto");
        GlideUtil.setRoundBmp_centerCrop(getContext(),headphoto,audio_user_icon,true);
        // Keeps the row map in step with the player: onPlaying sets the flag to true, while
        // onPause, onAutoComplete and onError set it to false, and each refreshes the same
        // position.
        fragmentAudio.getPlayerView().setPlayerViewStateListener(new PlayerViewStateListener() {
            @Override
            public void onPrepareing() {}
            @Override
            public void onPlaying_Buffering_Start() {}
            @Override
            public void onPlaying() {
                GlideUtil.setGif(getContext(),R.drawable.voice_white,audio_anim_img);
                map.put("playing",true);
                publicAdapter.notifyItemChanged(position);
            }
            @Override
            public void onPause() {
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
                map.put("playing",false);
                publicAdapter.notifyItemChanged(position);
            }
            @Override
            public void onAutoComplete() {
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
                map.put("playing",false);
                publicAdapter.notifyItemChanged(position);
            }
            @Override
            public void onError() {
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
                map.put("playing",false);
                publicAdapter.notifyItemChanged(position);
            }
            @Override
            public void onNormal() {}
        });
        // The listener is set before playback starts, so the first state callbacks reach it.
        fragmentAudio.startPlay(audioUrl);
    }

    /**
     * Plain variant with no list or adapter bookkeeping, and it does not call showPlayer. Each
     * state change is mirrored onto both the bar's icon and the caller's audioPlayIcon.
     */
    public void playAudio(final String audioUrl, String headphoto, final ImageView audioPlayIcon){
        GlideUtil.setRoundBmp_centerCrop(getContext(),""+headphoto,audio_user_icon,true);
        fragmentAudio.getPlayerView().setPlayerViewStateListener(new PlayerViewStateListener() {
            @Override
            public void onPrepareing() {}
            @Override
            public void onPlaying_Buffering_Start() {}
            @Override
            public void onPlaying() {
                GlideUtil.setGif(getContext(),R.drawable.voice_white,audio_anim_img);
                GlideUtil.setGif(getContext(),R.drawable.voice_white,audioPlayIcon);
            }
            @Override
            public void onPause() {
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audioPlayIcon,true);
            }
            @Override
            public void onAutoComplete() {
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audioPlayIcon,true);
            }
            @Override
            public void onError() {
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audio_anim_img,true);
                GlideUtil.setNormalBmp_fitCenter(getCtx(), R.mipmap.bofang7_17j,audioPlayIcon,true);
            }
            @Override
            public void onNormal() {}
        });
        fragmentAudio.startPlay(audioUrl);
    }



    /**
     * Prefers the host activity, then the host fragment's activity, and falls back to the view's
     * own context.
     */
    public Context getCtx(){
        if(activity!=null){
            return activity;
        }else if(fragment!=null){
            return fragment.getActivity();
        }else{
            return getContext();
        }
    }
    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
