/*
 * Shows a full-screen pager that previews images, videos and audio items passed in as a JSON list.
 * show serializes the list and start index into the intent, and getConfig reads them back.
 * initData keeps only items typed type_video, type_img or type_audio and builds one fragment per
 * kept item. It then replaces imgs with the kept list, so pager positions and imgs indexes line
 * up. The page listener relies on that match to read each title and update the counter text.
 */
package com.valbevio.bjss.media_scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityScanMedia extends BaseActivity {

    /**
     * Intent extra keys shared by show and getConfig.
     */
    public final static String IMGS = "imgs";
    public final static String INDEX = "index";

    private CFragmentPagerAdapter adapter;
    private ViewPager activity_scanimg_vp;
    /**
     * After initData this holds only the kept items, in pager order.
     */
    private List<Map> imgs;
    private int index;

    private TextView activity_scanimg_rltop_title;
    private TextView activity_scanimg_rltop_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so imgs and index are filled before initData reads them.
        // initData also needs the views found in initView.
        getConfig();
        super.onCreate(savedInstanceState);
        setStatusbar();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<Fragment> imgList = new ArrayList<>();
        List<Map> shown = new ArrayList<>();
        int shownIndex = 0;
        for (int i = 0; i < imgs.size(); i++) {
            Map img = imgs.get(i);
            String type = "" + img.get("type");
            if (!type.equals("type_video") && !type.equals("type_img") && !type.equals("type_audio")) continue;
            // Counts kept items that come before the requested index, mapping it into the filtered
            // list. Types [img, other, video, img] with index 3 give shownIndex 2, the kept
            // position of item 3. With index 1, the skipped item, it gives 1, the video after it.
            if (i < index) shownIndex++;
            shown.add(img);
            //如果type=type_video时,表示视频;type=type_img时,表示图片;type=type_audio时,表示音频
            if (("" + img.get("type")).equals("type_video")) {
                FragmentScanVideo f = new FragmentScanVideo();
                Bundle bundle = new Bundle();
                bundle.putString("video_url", "" + img.get("video_url"));
                bundle.putString("video_thumb", "" + img.get("video_thumb"));
                bundle.putString("video_title", "" + img.get("video_title"));
                bundle.putString("video_width", "" + img.get("video_width"));
                bundle.putString("video_height", "" + img.get("video_height"));
                f.setArguments(bundle);
                imgList.add(f);
            } else if (("" + img.get("type")).equals("type_img")) {
                FragmentScanImage f = new FragmentScanImage();
                Bundle bundle = new Bundle();
                bundle.putString("img_url_small", "" + img.get("img_url_small"));
                bundle.putString("img_url_big", "" + img.get("img_url_big"));

                bundle.putString("img_width", "" + img.get("img_width"));
                bundle.putString("img_height", "" + img.get("img_height"));

                //图片描述
                bundle.putString("img_des", "" + img.get("img_des"));
                //扩展数据
                if (img.get("img_data") != null && img.get("img_data") instanceof Map)
                    bundle.putString("img_data", JsonHelper.getInstance().mapToJson((Map) img.get("img_data")));

                //加载类型
                bundle.putString("img_load_type", "fitcenter");
                f.setArguments(bundle);
                imgList.add(f);
            } else if (("" + img.get("type")).equals("type_audio")) {
                // Audio items also use FragmentScanVideo, but with only the audio URL and length.
                FragmentScanVideo f = new FragmentScanVideo();
                Bundle bundle = new Bundle();
                bundle.putString("audio_url", "" + img.get("audio_url"));
                bundle.putString("audio_length", "" + img.get("audio_length"));
                f.setArguments(bundle);
                imgList.add(f);
            }
        }
        imgs = shown;
        // Clamps the start page into the kept list. When every item was dropped, the size is 0 and
        // index becomes 0.
        index = Math.min(shownIndex, Math.max(0, imgs.size() - 1));
        FragmentManager fm = getSupportFragmentManager();
        adapter = new CFragmentPagerAdapter(fm, 1, imgList);
        // Keeps up to three pages on each side of the current one alive.
        activity_scanimg_vp.setOffscreenPageLimit(3);
        activity_scanimg_vp.setAdapter(adapter);
        activity_scanimg_vp.setCurrentItem(index);
        // Counter is one-based, so index 0 of 5 shows "1/5".
        activity_scanimg_rltop_index.setText((index + 1) + "/" + imgs.size());
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scanimg);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_scanimg_vp = findViewById(R.id.activity_scanimg_vp);
        activity_scanimg_rltop_title = findViewById(R.id.activity_scanimg_rltop_title);
        activity_scanimg_rltop_index = findViewById(R.id.activity_scanimg_rltop_index);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        onPageChange();
    }

    /**
     * Starts nothing when the list is null or empty, or the index is past its end.
     */
    public static void show(Context context, List<? extends Map> imgs, int index) {
        if (imgs == null || imgs.size() == 0) return;
        if (index > imgs.size() - 1) return;
        Intent intent = new Intent();
        intent.setClass(context, ActivityScanMedia.class);
        intent.putExtra(IMGS, JsonHelper.getInstance().listToJson(imgs));
        intent.putExtra(INDEX, index);
        context.startActivity(intent);

        // Passing 0 for both animations turns off the transition.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(0, 0);
    }

    private void setStatusbar() {
        Window w = getWindow();
        // From API 21 the status bar is made transparent with content laid out beneath it. Older
        // versions use the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Adds SYSTEM_UI_FLAG_FULLSCREEN after either branch, so the status bar is hidden in both
        // cases.
        w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void getConfig() {
        index = getIntent().getIntExtra(INDEX, 0);
        imgs = JsonHelper.getInstance().jsonToList(getIntent().getStringExtra(IMGS));

    }

    private void onPageChange() {
        activity_scanimg_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A missing video_title stringifies to "null" and is shown as empty.
                String title = "" + imgs.get(position).get("video_title");
                if (title.equals("null")) title = "";
                activity_scanimg_rltop_index.setText((position + 1) + "/" + imgs.size());
                activity_scanimg_rltop_title.setText(title);//视频标题
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
