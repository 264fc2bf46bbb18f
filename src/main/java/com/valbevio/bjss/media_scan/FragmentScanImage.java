/*
 * Shows one image full screen, with an optional larger version and a save action. onCreateView
 * builds the views in code, then wires listeners, then reads arguments: initData loads
 * img_url_small into a PinchImageView and, when img_url_big is present, downloads it as a Bitmap
 * while a circular overlay reports percent, then swaps to a SubsamplingScaleImageView. Both image
 * views close the host activity on tap and open a bottom-sheet save dialog on long press unless
 * the image URL appears in MemeUtil.memeUrls. Progress callbacks cast the host to
 * ActivityScanMedia, so the fragment expects to live in that activity.
 */
package com.valbevio.bjss.media_scan;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.glide.progress.GlideProgressListener;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.view.home.release_content.util.MemeUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.Map;

public class FragmentScanImage extends Fragment {
    /**
     * Root RelativeLayout; children are added as pinch image, scale image, then progress overlay,
     * so the overlay draws on top of both.
     */
    private ViewGroup mView;
    private PinchImageView pinchImageView;
    /**
     * Stays hidden until the big bitmap arrives, then takes over from pinchImageView.
     */
    private SubsamplingScaleImageView subsamplingScaleImageView;
    private TextView progressTextView;
    private CircleProgressBar circleProgressBar;
    /**
     * Holds the progress ring and percent text; shown by onProgress and hidden again by
     * onComplete.
     */
    private RelativeLayout progressRl;

    private TextView viewOriginalImg;

    /**
     * urlSmall feeds the fit-center or center-crop load into pinchImageView; urlBig feeds the
     * bitmap download for the scale view.
     */
    private String urlSmall = "";
    private String urlBig = "";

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
        // Non-null because addView has just given the child default params.
        ViewGroup.LayoutParams params = pinchImageView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        pinchImageView.setLayoutParams(params);

        subsamplingScaleImageView = new SubsamplingScaleImageView(getContext());
        subsamplingScaleImageView.setVisibility(View.GONE);
        mView.addView(subsamplingScaleImageView);
        ViewGroup.LayoutParams scaleImageParams = subsamplingScaleImageView.getLayoutParams();
        scaleImageParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        scaleImageParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        subsamplingScaleImageView.setLayoutParams(scaleImageParams);

        progressRl = new RelativeLayout(getContext());
        mView.addView(progressRl);
        // The cast holds because progressRl was added to a RelativeLayout.
        RelativeLayout.LayoutParams progressRlParams = (RelativeLayout.LayoutParams) progressRl.getLayoutParams();
        // Raw pixels with no density conversion, so the overlay's physical size varies with screen
        // density.
        progressRlParams.width = 120;
        progressRlParams.height = 120;
        progressRlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressRl.setLayoutParams(progressRlParams);

        circleProgressBar = new CircleProgressBar(getContext());
        circleProgressBar.setCircleWidth(3);
        circleProgressBar.setColors(new int[]{Color.parseColor("#696969"), Color.parseColor("#D3D3D3")});
        progressRl.addView(circleProgressBar);
        ViewGroup.LayoutParams progressBarParams = circleProgressBar.getLayoutParams();
        progressBarParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        progressBarParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        circleProgressBar.setLayoutParams(progressBarParams);
        progressTextView = new TextView(getContext());
        progressTextView.setTextColor(Color.WHITE);
        // TextView.setTextSize with one argument uses sp units.
        progressTextView.setTextSize(10);
        progressRl.addView(progressTextView);
        RelativeLayout.LayoutParams progressTextParams = (RelativeLayout.LayoutParams) progressTextView.getLayoutParams();
        progressTextParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        progressTextParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        progressTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressTextView.setLayoutParams(progressTextParams);

        viewOriginalImg = new TextView(getContext());

    }

    private void bindListener() {
        pinchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单击退出扫图
                if (getActivity() == null)
                    return;
                getActivity().finish();
                // Zero for both animations makes the exit immediate instead of using the default
                // activity transition.
                getActivity().overridePendingTransition(0, 0);
            }
        });
        pinchImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //保存单独文件的路径
                String imgUrlSmall = getArguments().getString("img_url_small", "");
                String imgUrlBig = getArguments().getString("img_url_big", "");
                //是否为表情列表来的图片
                int length = MemeUtil.memeUrls.length;
                // Linear scan of MemeUtil.memeUrls; a match on either the small or the big URL
                // blocks saving and stops the scan.
                boolean isMemeImg = false;
                for (int i = 0; i < length; i++) {
                    if (MemeUtil.memeUrls[i].equals(imgUrlSmall) || MemeUtil.memeUrls[i].equals(imgUrlBig)) {
                        isMemeImg = true;
                        break;
                    }
                }
                if (isMemeImg) {
                    //表情列表里的图片不提供保存
                } else {
                    showDownloadDialog();
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // and close the screen.
                return true;
            }
        });
        subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单击退出扫图
                if (getActivity() == null)
                    return;
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        });
        // Same rule as the pinch view's long press, so saving still works after the swap to the
        // scale view.
        subsamplingScaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //保存单独文件的路径
                String imgUrlSmall = getArguments().getString("img_url_small", "");
                String imgUrlBig = getArguments().getString("img_url_big", "");
                //是否为表情列表来的图片
                int length = MemeUtil.memeUrls.length;
                boolean isMemeImg = false;
                for (int i = 0; i < length; i++) {
                    if (MemeUtil.memeUrls[i].equals(imgUrlSmall) || MemeUtil.memeUrls[i].equals(imgUrlBig)) {
                        isMemeImg = true;
                        break;
                    }
                }
                if (isMemeImg) {
                    //表情列表里的图片不提供保存
                } else {
                    showDownloadDialog();
                }
                return true;
            }
        });

        viewOriginalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button after one use keeps it from requesting the big image again.
                viewOriginalImg.setVisibility(View.GONE);
                Bundle bundle = getArguments();
                urlSmall = bundle.getString("img_url_big", "");
                loadImg(true);
            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        urlBig = bundle.getString("img_url_big", "");
        // Both an empty string and the literal text "null" count as no big image, covering values
        // built by concatenating a null.
        if (urlBig.equals("") || urlBig.equals("null")) {
            viewOriginalImg.setVisibility(View.GONE);
        } else {
            viewOriginalImg.setVisibility(View.VISIBLE);
        }

        urlSmall = bundle.getString("img_url_small", "");

        // The small image always loads first so something is on screen while the big one
        // downloads.
        loadImg(false);
        // Same test as above; e.g. img_url_big "null" skips the download and the pinch view stays
        // in place.
        if (!urlBig.equals("") && !urlBig.equals("null")) {
            loadImg(true);
        }
    }

    private void loadImg(boolean canShowProgress) {
        Bundle bundle = getArguments();
        // Defaults to "fitcenter"; any value other than fitcenter or centercrop loads nothing in
        // the small-image branch.
        String loadType = bundle.getString("img_load_type", "fitcenter");
        GlideProgressListener progressListener = new GlideProgressListener() {

            @Override
            public void onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

            }

            @Override
            public void onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

            }

            @Override
            public void onProgress(int i) {
                // Updates are posted through runOnUiThread, which runs at once on the UI thread
                // and queues otherwise; they are skipped when the activity is gone or not active.
                if (getActivity() == null)
                    return;
                ActivityScanMedia activityScanMedia = (ActivityScanMedia) getActivity();
                if (activityScanMedia.isActive()) {
                    activityScanMedia.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressRl.setVisibility(View.VISIBLE);
                            // E.g. i = 42 shows "42%" and sets the ring to 42.
                            progressTextView.setText(i + "%");
                            circleProgressBar.setProgress(i);
                        }
                    });
                }
            }

            @Override
            public void onComplete(boolean loadSucc) {
                if (getActivity() == null)
                    return;
                ActivityScanMedia activityScanMedia = (ActivityScanMedia) getActivity();
                if (activityScanMedia.isActive()) {
                    activityScanMedia.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressTextView.setText("");
                            progressRl.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        // Big-image path: downloads urlBig as a full Bitmap with progress, and the return skips
        // the small-image loads below.
        if (canShowProgress) {
            GlideUtil.download(getContext(), urlBig, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Hides the pinch view and shows the scale view with the decoded bitmap, which
                    // then handles zoom and pan.
                    pinchImageView.setVisibility(View.GONE);
                    subsamplingScaleImageView.setVisibility(View.VISIBLE);
                    subsamplingScaleImageView.setImage(ImageSource.bitmap(resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            }, progressListener);
            return;
        }
        // canShowProgress is false on this path, so the small image loads without the progress
        // overlay.
        if (loadType.equals("fitcenter")) {
            GlideUtil.setNormalBmp_fitCenter(getContext(), urlSmall, 0, 0, pinchImageView, false, false, canShowProgress, progressListener);
        } else if (loadType.equals("centercrop")) {
            GlideUtil.setNormalBmp_centerCrop(getContext(), urlSmall, 0, 0, pinchImageView, false, false, canShowProgress, progressListener);
        }
    }

    private void showDownloadDialog() {
        // The sheet shows download and cancel buttons from dialog_imgscan_download.
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_imgscan_download, null);
        bottomSheetDialog.setContentView(dialogView);
        BaseTextView downloadBtn = dialogView.findViewById(R.id.dialog_imgscan_download_start);
        BaseTextView cancelBtn = dialogView.findViewById(R.id.dialog_imgscan_download_cancel);

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is saved only after the storage permission request succeeds; a refusal
                // shows a toast and closes the sheet instead.
                PermissionHelper.requestExternalFilesDirPermission(getActivity(), new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object o) {
                        bottomSheetDialog.dismiss();
                        //下载图片
                        download();
                    }
                }, new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object o) {
                        ToastUtil.showToast("请开启读写内存卡权限");
                        bottomSheetDialog.dismiss();
                    }
                });
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // After setContentView the content's parent is the bottom sheet container; making it
        // transparent lets the layout's own background show, and BottomSheetBehavior.from needs
        // that container.
        View parent = (View) dialogView.getParent();
        parent.setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Peek height is 115dp converted to pixels by ScreenUtil.
        behavior.setPeekHeight(ScreenUtil.dp2dx(getActivity(), 115));
        behavior.setHideable(true);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // Swiping the sheet fully down to STATE_HIDDEN dismisses the dialog, so the dialog does
        // not stay open with its sheet out of view.
        BottomSheetBehavior.from(parent).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // When hiding from expanded, the sheet skips the collapsed state and goes straight to
        // hidden.
        BottomSheetBehavior.from(parent).setSkipCollapsed(true);
        // Reapplies the transparent, full-screen status bar setup on dismiss, since the dialog can
        // alter the window's system UI.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Window window = getActivity().getWindow();
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        });
        bottomSheetDialog.show();

        // Same setup right after show: on API 21 and up the status bar turns transparent with
        // content laid out behind it; older versions use the translucent status flag.
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void download() {
        Bundle bundle = getArguments();
        // Parses the img_data JSON into a map; with no map the saver gets an empty name, otherwise
        // nickName, which becomes "null" text if the key is missing.
        Map<String, Object> imgData = JsonHelper.getInstance().jsonToMap(bundle.getString("img_data"));
        if (imgData == null) {
            // Saves urlSmall, the source currently shown; after the view-original tap it holds the
            // big image URL.
            GalleryFileSaver.download(getActivity(), urlSmall, "");
        } else {
            GalleryFileSaver.download(getActivity(), urlSmall, imgData.get("nickName") + "");
        }
    }
}
