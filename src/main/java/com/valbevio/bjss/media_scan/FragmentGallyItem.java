/*
 * Shows one gallery cell as a fragment whose view is built in code: a full-size PinchImageView
 * with a 30dp square TextView badge centered over it. onCreateView runs initView, bindListener and
 * initData in that order, so the views exist before the click listener is attached and before the
 * arguments Bundle picks what to load. The "type" argument chooses the badge icon and the image
 * source. Taps on the image go to whatever OnGallyItemClickListener is set, which is read at tap
 * time, so it may be set after the view is built.
 */
package com.valbevio.bjss.media_scan;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;

public class FragmentGallyItem extends Fragment {
    /**
     * Root container returned from onCreateView; children added later draw on top, so the badge
     * sits over the image.
     */
    private RelativeLayout mView;
    private PinchImageView pinchImageView;
    private TextView markView;

    /**
     * Drawable ids read by initView and initData; placeholder is what the image shows before
     * initData loads the real content.
     */
    private int videoIconRes = R.drawable.video_play_normal;
    private int audioIconRes = R.drawable.img_audio;
    private int audioBackgroundRes = R.drawable.bg_gray;
    private int placeholder = R.drawable.bg_gray;

    private OnGallyItemClickListener onGallyItemClickListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new RelativeLayout(getContext());
        initView();
        bindListener();
        initData();
        return mView;
    }

    private void initView() {
        pinchImageView = new PinchImageView(getContext());
        mView.addView(pinchImageView);
        // Loading the placeholder first gives the cell a gray background even when the type
        // matches no case and nothing else is loaded.
        GlideUtil.setNormalBmp_centerCrop(getContext(), placeholder, pinchImageView, true);
        // getLayoutParams is non-null here only because addView has already given the child
        // default params; sizing before addView would need new params.
        ViewGroup.LayoutParams params = pinchImageView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        pinchImageView.setLayoutParams(params);

        markView = new TextView(getContext());
        mView.addView(markView);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        // The cast holds because a child added to a RelativeLayout gets
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) markView.getLayoutParams();
        // Converts 30dp to pixels, e.g. density 3.0 gives a 90 px square.
        int length = (int) (30 * density);
        markParams.width = length;
        markParams.height = length;
        markParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        markView.setLayoutParams(markParams);
        // Hidden by default; only the audio and video cases show it.
        markView.setVisibility(View.GONE);
    }

    private void bindListener() {
        pinchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGallyItemClickListener != null) {
                    onGallyItemClickListener.onItemClick(v);
                }
            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        // The empty default sends a missing type to the default branch, which leaves only the
        // placeholder.
        String type = bundle.getString("type", "");
        String imgUrlSmall = bundle.getString("img_url_small", "");
        switch (type) {
            case "type_audio":
                markView.setVisibility(View.VISIBLE);
                markView.setBackgroundResource(audioIconRes);
                // Audio has no thumbnail, so the gray background drawable replaces the image and
                // img_url_small is not used.
                GlideUtil.setNormalBmp_centerCrop(getContext(), audioBackgroundRes, pinchImageView, true);
                break;
            case "type_video":
                markView.setVisibility(View.VISIBLE);
                markView.setBackgroundResource(videoIconRes);
                // Video shows its small thumbnail with the play icon over it.
                GlideUtil.setNormalBmp_centerCrop(getContext(), imgUrlSmall, pinchImageView, true);
                break;
            case "type_img":
                markView.setVisibility(View.GONE);
                GlideUtil.setNormalBmp_centerCrop(getContext(), imgUrlSmall, pinchImageView, true);
                break;
            default:
                markView.setVisibility(View.GONE);

        }
    }

    /**
     * Receives the tapped PinchImageView.
     */
    public interface OnGallyItemClickListener {
        public void onItemClick(View v);
    }

    public void setOnGallyItemClickListener(OnGallyItemClickListener l) {
        this.onGallyItemClickListener = l;
    }
}
