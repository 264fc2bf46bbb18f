/*
 * Shows a full-screen image preview with a tiled watermark and lets the user share it to one of
 * five social targets or save it to the gallery. Callers start it through show, which passes an
 * image path and a title, or through showWhisper, which switches the screen to a fixed whisper
 * card and hides the normal share layout. The platform rows route clicks through onClick into
 * share or saveImg. Both capture a live view as a bitmap, so the layout must already be drawn when
 * they run. umShareUtil is created in initData and released in onDestroy.
 */
package com.valbevio.bjss.view.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.util.ImgUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umshare.share.UMShareUtil;

import java.io.File;
import java.util.Random;

public class ActivityShareImg extends BaseActivity {

    private TextView activity_share_img_close;
    private LinearLayout activity_share_water_ll;
    private ImageView activity_share_img;
    private LinearLayout activity_share_ll;
    private LinearLayout activity_share_weixin_ll;
    private LinearLayout activity_share_circle_ll;
    private LinearLayout activity_share_weibo_ll;
    private LinearLayout activity_share_qq_ll;
    private LinearLayout activity_share_qzone_ll;
    private LinearLayout activity_share_save_ll;
    /**
     * Created in initData and released in onDestroy, so share must only run between those two
     * calls.
     */
    private UMShareUtil umShareUtil;
    private TextView activity_share_img_title;
    private ImageView img_share_whispers;
    /**
     * Read from the launching intent in setFieldData; initData and both capture paths depend on it
     * being set first.
     */
    private boolean isWhisper = false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_img);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);

        activity_share_img_title = findViewById(R.id.activity_share_img_title);
        activity_share_img_title.setText("" + getIntent().getStringExtra("title"));
        activity_share_img_close = findViewById(R.id.activity_share_img_close);
        activity_share_water_ll = findViewById(R.id.activity_share_water_ll);
        activity_share_img = findViewById(R.id.activity_share_img);
        activity_share_ll = findViewById(R.id.activity_share_ll);
        activity_share_weixin_ll = findViewById(R.id.activity_share_weixin_ll);
        activity_share_circle_ll = findViewById(R.id.activity_share_circle_ll);
        activity_share_weibo_ll = findViewById(R.id.activity_share_weibo_ll);
        activity_share_qq_ll = findViewById(R.id.activity_share_qq_ll);
        activity_share_qzone_ll = findViewById(R.id.activity_share_qzone_ll);
        activity_share_save_ll = findViewById(R.id.activity_share_save_ll);
        img_share_whispers = findViewById(R.id.img_share_whispers);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_share_img_close, true);
        setClickListener(activity_share_weixin_ll, true);
        setClickListener(activity_share_circle_ll, true);
        setClickListener(activity_share_weibo_ll, true);
        setClickListener(activity_share_qq_ll, true);
        setClickListener(activity_share_qzone_ll, true);
        setClickListener(activity_share_save_ll, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        isWhisper = getIntent().getBooleanExtra("isWhisper", false);
        // The result is set before any share happens, so the caller receives RESULT_OK whether the
        // user shares, saves or just closes.
        setResult(RESULT_OK);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        umShareUtil = new UMShareUtil();
        // Gets the on-screen width and height that the image view is sized to. The watermark row
        // count below is derived from the same height.
        int[] wH = ImgUtil.getLocalImgWidthHeight(activity, getIntent().getStringExtra("path"), true, -30);
        ViewGroup.LayoutParams imgLp = activity_share_img.getLayoutParams();
        imgLp.width = wH[0];
        imgLp.height = wH[1];
        activity_share_img.setLayoutParams(imgLp);
        GlideUtil.setNormalBmp_fitCenter(activity, getIntent().getStringExtra("path"), activity_share_img, true);

        // One watermark row per 300px of image height, alternating left/right with a random offset
        int h = wH[1] / 300;
        activity_share_water_ll.removeAllViews();
        for (int i = 0; i < h; i++) {
            RelativeLayout layout = new RelativeLayout(activity);
            // The row is added to its parent first, so getLayoutParams returns the params the
            // parent generated instead of null.
            activity_share_water_ll.addView(layout);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = 300;
            layout.setLayoutParams(lp);

            TextView text = new TextView(activity);
            text.setBackgroundResource(R.drawable.water_share);
            // Each mark is a 300x100 box tilted by 40 degrees and centred vertically in its 300px
            // row.
            text.setRotation(-40);
            layout.addView(text);
            RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) text.getLayoutParams();
            textLp.width = 300;
            textLp.height = 100;
            text.setLayoutParams(textLp);
            // Even rows hug the left edge and odd rows the right, each shifted inward by a random
            // 0 to 149px so the pattern does not form a straight column.
            if (i % 2 == 0) {
                textLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textLp.addRule(RelativeLayout.CENTER_VERTICAL);
                textLp.leftMargin = new Random().nextInt(150);
            } else {
                textLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textLp.addRule(RelativeLayout.CENTER_VERTICAL);
                textLp.rightMargin = new Random().nextInt(150);
            }
        }

        // Whisper mode shows the whisper image, hides the normal share layout and replaces the
        // intent title with a fixed one.
        if (isWhisper) {
            img_share_whispers.setVisibility(View.VISIBLE);
            activity_share_ll.setVisibility(View.GONE);
            activity_share_img_title.setText("分享悄悄话");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each platform row maps to a code from 1 to 5 that share turns into a SHARE_MEDIA target,
        // so the two switches must stay in step.
        switch (view.getId()) {
            case R.id.activity_share_img_close:
                finish();
                break;
            case R.id.activity_share_weixin_ll:
                share(1);
                break;
            case R.id.activity_share_circle_ll:
                share(2);
                break;
            case R.id.activity_share_weibo_ll:
                share(3);
                break;
            case R.id.activity_share_qq_ll:
                share(4);
                break;
            case R.id.activity_share_qzone_ll:
                share(5);
                break;
            case R.id.activity_share_save_ll:
                saveImg();
                break;
            default:
                break;
        }
    }

    private void saveImg() {
        // The capture of activity_share_ll acts as a guard: if it yields null, nothing is saved
        // and no toast is shown.
        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_share_ll);
        if (bitmap == null) {
            return;
        }
        if (isWhisper) {
            bitmap = ImgUtil.convertViewToBitmap(img_share_whispers);
        }
        // The file name is the current time in milliseconds plus .jpg. A null Uri from the gallery
        // insert is the only failure signal and picks the failure toast.
        android.net.Uri file = ImgUtil.saveBitmapToGallery(activity, System.currentTimeMillis() + ".jpg", bitmap);
        if (file != null) {
            ToastUtil.showToast("保存成功");
        } else {
            ToastUtil.showToast("保存失败");
        }
        return;
    }

    private void share(final int sharePlatform) {
        // Called before any capture, so the count is updated even when the share later stops at a
        // null bitmap or a missing file.
        ShareCount.share(this);
        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_share_ll);
        if (bitmap == null) {
            return;
        }
        // A fresh UUID name is used each time, so repeated shares write new files into the
        // app-specific img_temp folder instead of overwriting one.
        String imgPath = StringUtil.UUID() + ".jpg";
        File file;
        // In whisper mode the whisper image is captured and saved instead of the share layout,
        // which was captured only for the null check above.
        if (isWhisper) {
            file = ImgUtil.saveBitmapFile(ImgUtil.convertViewToBitmap(img_share_whispers),
                    activity.getExternalFilesDir("img_temp").getPath()
                    , imgPath);
        } else {
            file = ImgUtil.saveBitmapFile(bitmap,
                    activity.getExternalFilesDir("img_temp").getPath()
                    , imgPath);
        }
        // If the bitmap could not be written, the user gets a toast and no share action is built.
        if (!file.exists()) {
            ToastUtil.showToast("分享的文件不存在");
            return;
        }
        // All four callbacks are empty, so start, success, error and cancel are not reported back
        // to this screen.
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };

        // Builds one image share action around the saved file with an empty text and the app logo.
        // It is then sent directly to a single platform, so no platform picker is shown.
        ShareAction action = umShareUtil.getImgShareAction(activity, "", file, R.mipmap.logo8_10);
        // Codes 1 to 5 come only from onClick. Any other value falls through without sharing.
        switch (sharePlatform) {
            case 1:
                umShareUtil.shareNoBoard(action, SHARE_MEDIA.WEIXIN, shareListener);
                break;
            case 2:
                umShareUtil.shareNoBoard(action, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                break;
            case 3:
                umShareUtil.shareNoBoard(action, SHARE_MEDIA.SINA, shareListener);
                break;
            case 4:
                umShareUtil.shareNoBoard(action, SHARE_MEDIA.QQ, shareListener);
                break;
            case 5:
                umShareUtil.shareNoBoard(action, SHARE_MEDIA.QZONE, shareListener);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what the share helper holds for this activity. initData must have run first,
        // because umShareUtil is only assigned there.
        umShareUtil.release(activity);
        setResult(RESULT_OK);
    }

    public static void show(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, ActivityShareImg.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        // Request code 1025 lets the caller recognise this screen's result in onActivityResult.
        // Both show and showWhisper use it.
        activity.startActivityForResult(intent, 1025);
    }

    /**
     * No path or title extra is passed, so the normal image and title stay empty and initData
     * shows the whisper image instead.
     */
    public static void showWhisper(Activity activity) {
        Intent intent = new Intent(activity, ActivityShareImg.class);
        intent.putExtra("isWhisper", true);
        activity.startActivityForResult(intent, 1025);
    }
}
