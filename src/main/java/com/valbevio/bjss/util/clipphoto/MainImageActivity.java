/*
 * Lets the user crop one picture, passed in as the "image_url" Uri extra, through two clip frames
 * at once and hands both crops back to the caller. initData loads the same Uri into both touch
 * image views and, once each view has been laid out, fits the picture to its paired ClipFrameView.
 * The confirm button cuts a bitmap from each view through its frame, stores both in the media
 * store, and finishes with RESULT_OK, carrying their Uris as "image_head_url" and
 * "image_bighead_url". The reset button finishes without setting a result. The status bar is made
 * transparent in onCreate, after super.onCreate.
 */
package com.valbevio.bjss.util.clipphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;

public class MainImageActivity extends BaseActivity {

    /**
     * Each image view is paired with the clip frame of the same suffix, and that pairing is kept
     * the same in initData and in the confirm handler.
     */
    private ImageView imageView;
    private ImageView imageViewTwo;
    private ClipFrameView clipFrameView;
    private ClipFrameView clipFrameViewTwo;

    /**
     * Reads the source picture Uri from the "image_url" extra, and returns null when the intent
     * has no such extra.
     */
    public Uri getOutput(Intent intent) {
        return intent.getParcelableExtra("image_url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        setStatusbar();
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainimage);
    }

    /**
     * 设置状态栏透明
     */
    private void setStatusbar() {
        Window window = getWindow();
        // From API 21 the window draws the status bar itself in a transparent color, and the
        // layout flags let content extend under it. Older releases only have the
        // translucent-status window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // setSystemUiVisibility sets the flags as a whole, so after this call only FULLSCREEN is
        // set, below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The confirm handler casts these views to ImageTouchView without checking, so the layout
        // must declare them with that type.
        imageView = findViewById(R.id.image_view);
        imageViewTwo = findViewById(R.id.image_view_two);
        clipFrameView = findViewById(R.id.frame_view);
        clipFrameViewTwo = findViewById(R.id.frame_view_two);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each crop is taken from a view through its own frame. The result is used only
                // when both crops are non-null, so if either crop fails the screen stays open and
                // nothing is saved.
                Bitmap bitmap = ((ImageTouchView) imageView).getBitmap(clipFrameView);
                Bitmap bitmapTwo = ((ImageTouchView) imageViewTwo).getBitmap(clipFrameViewTwo);
                if (bitmap != null && bitmapTwo != null) {
                    Intent intent = new Intent();
                    // insertImage writes each bitmap into the shared image collection and returns
                    // its content Uri as a string, or null if the insert fails. On any null the
                    // handler returns and the activity stays open, even if the first image was
                    // already stored.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    String pathTwo = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapTwo, null, null);
                    if (path == null || pathTwo == null) {
                        return;
                    }
                    Uri uri = Uri.parse(path);
                    Uri uri_two = Uri.parse(pathTwo);
                    intent.putExtra("image_head_url", uri);
                    intent.putExtra("image_bighead_url", uri_two);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on initView having already filled the view fields. Both views get the same source
        // picture, so the two frames crop from one image.
        Uri Image = getOutput(getIntent());
        if (imageView instanceof ImageTouchView) {
            ((ImageTouchView) imageView).setImageURI(Image);
        }
        if (imageViewTwo instanceof ImageTouchView) {
            ((ImageTouchView) imageViewTwo).setImageURI(Image);
        }
        // Fitting is posted to the view's message queue so that it runs after the view has been
        // attached and laid out, when the view's size is known.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (imageView instanceof ImageTouchView) {
                    ((ImageTouchView) imageView).autoFillClipFrame(clipFrameView);
                }
            }
        });
        imageViewTwo.post(new Runnable() {
            @Override
            public void run() {
                if (imageViewTwo instanceof ImageTouchView) {
                    ((ImageTouchView) imageViewTwo).autoFillClipFrame(clipFrameViewTwo);
                }
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


}
