/*
 * Shows one web page in a WebView, using the url, title and hideTitle extras written by show and
 * read back in setFieldData. The WebView runs JavaScript with DOM storage and loads the url unless
 * it is empty. A progress bar follows loading, and links whose scheme is not http or https are
 * handed to other apps. Back first steps through the page history, and the WebView is stopped and
 * destroyed along with the Activity.
 */
package com.valbevio.bjss.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;

/**
 * 网页：加载传入的链接，标题栏显示传入的标题（为空时用网页自己的标题）。
 */
public class ActivityWeb extends BaseActivity {

    private WebView activity_web_wv;
    private ProgressBar activity_web_pb;
    /**
     * These defaults are replaced by the intent extras; a missing extra comes back as null.
     */
    private String url = "";
    private String title = "";
    private boolean hideTitle = false;

    /**
     * hideTitle true hides the title bar, so the page fills the screen below the status bar.
     * Links from text spans pass a non-activity context, so the page then opens in a new task.
     */
    public static void show(Context context, String url, String title, boolean hideTitle) {
        Intent intent = new Intent(context, ActivityWeb.class);
        // The extra keys must match the ones read in setFieldData.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hideTitle", hideTitle);
        if (!(context instanceof Activity)) {
            // Android refuses to start an Activity from a non-Activity context unless this flag is
            // set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_web_wv = findViewById(R.id.activity_web_wv);
        activity_web_pb = findViewById(R.id.activity_web_pb);
        WebSettings settings = activity_web_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        activity_web_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops this WebView from loading the url; returning false lets it
                // load in place.
                return openOutside(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                activity_web_pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity_web_pb.setVisibility(View.GONE);
            }
        });
        activity_web_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                activity_web_pb.setProgress(newProgress);
                // Reaching 100 hides the bar here as well, so whichever of this callback and
                // onPageFinished comes first hides it.
                activity_web_pb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                // The page's own title is used only when no title was passed in.
                if (StringUtil.isEmpty(title)) {
                    TextView tvCent = findViewById(id_midTv);
                    if (tvCent != null) {
                        tvCent.setText(webTitle);
                    }
                }
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        hideTitle = getIntent().getBooleanExtra("hideTitle", false);
        setTitleParams(title, "", null);
        if (hideTitle) {
            // Hiding the bar here affects only the view; the title set just above is still
            // applied.
            findViewById(id_titleBar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With an empty url, nothing is loaded and the WebView stays blank.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        activity_web_wv.loadUrl(url);
    }

    /**
     * http and https pages stay in this WebView; other schemes (tel:, mailto:, app links) go to
     * the app that handles them.
     */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, the error is only logged. The method still returns
            // true, so the WebView does not try to load it either.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Each back press goes to the previous page until there is no history left; only then does
        // the Activity close.
        if (activity_web_wv.canGoBack()) {
            activity_web_wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy runs.
        activity_web_wv.stopLoading();
        activity_web_wv.destroy();
        super.onDestroy();
    }
}
