/*
 * Shows a full-width, undimmed notice that slides in at the top of the screen, built from a JSON
 * string kept in the fragment arguments. onCreateView turns that JSON into a map and decides
 * between two layouts by its "logUserCuriousType" field: type "3" shows both avatars and opens the
 * sender's profile on tap, anything else shows one avatar and opens the inquiry screen. onStart
 * then pins the window to the top, and a top margin equal to the status bar height keeps the
 * content below the bar.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.wode.ActivityInqui;
import com.valbevio.bjss.view.wode.ActivityMyInfo;

import java.util.Map;

/**
 * Full-width notice at the top, built from the JSON in the "data" argument. Create it only through
 * newInstance; the context used for images and navigation is the activity it is attached to.
 */
public class TopDialog extends DialogFragment {
    /**
     * Static, so the last newInstance call or view creation decides it for every instance.
     */
    private static Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken from the activity the dialog is attached to now, so a dialog restored after
        // rotation or process restore neither uses nor keeps the destroyed one.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.dialog_pairing_friends, container);
        RelativeLayout rlAddInfo = view.findViewById(R.id.rl_add_info);
        ImageView imgJia = view.findViewById(R.id.img_jia);
        ImageView imgJiaTwo = view.findViewById(R.id.img_jia_two);
        final BaseTextView tv = view.findViewById(R.id.dialog_bj_show_title_two);

        Bundle bundle = getArguments();
        // Arguments are set only by newInstance, so "data" is expected to be present here.
        final Map map = JsonHelper.getInstance().jsonToMap(bundle.getString("data"));
        // Appending "" turns the value into text, so a value whose string form is "3" matches and
        // a missing key becomes "null" and falls to the other branch.
        if ("3".equals(map.get("logUserCuriousType") + "")) {
            imgJia.setVisibility(View.VISIBLE);
            imgJiaTwo.setVisibility(View.VISIBLE);
            GlideUtil.setRoundBmp_centerCrop(mContext, map.get("sendBiyouHeadImage"), imgJia, true);
            GlideUtil.setRoundBmp_centerCrop(mContext, map.get("recvBiyouHeadImage"), imgJiaTwo, true);
            tv.setText("也对你好奇~");
        } else {
            imgJia.setVisibility(View.VISIBLE);
            GlideUtil.setRoundBmp_centerCrop(mContext, map.get("sendBiyouHeadImage"), imgJia, true);
            imgJiaTwo.setVisibility(View.GONE);
            tv.setText("在线等你，速聊~");
        }

        rlAddInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the same map kept by the listener, so the tap follows the same branch as
                // the layout.
                if ("3".equals(map.get("logUserCuriousType") + "")) {
                    ActivityMyInfo.show(mContext, map.get("sendBiyouId") + "");
                } else {
                    ActivityInqui.show(mContext);
                }

                // Closes the notice after navigation on either branch.
                dismiss();
            }
        });


        // Pushes the content below the status bar, since the window itself sits at the very top.
        int hight = getStatusBarHeight(getDialog().getContext());
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) rlAddInfo.getLayoutParams();
        linearParams.topMargin = hight;
        rlAddInfo.setLayoutParams(linearParams);

        return view;
    }

    public static TopDialog newInstance(Context context, String str) {
        mContext = context;
        TopDialog fragment = new TopDialog();
        Bundle args = new Bundle();
        // Stored in arguments rather than a field so the data survives when the fragment is
        // recreated.
        args.putString("data", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title and applies the full-screen dialog style before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // No dimming, so the screen behind stays fully visible while the notice shows.
        params.dimAmount = 0.f;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the window to the top, and the animation style gives its enter and exit motion.
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.TopDialogAnimation;
        window.setAttributes(params);
    }

    /**
     * 获取通知栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = resources.getDimensionPixelSize(resourceId);
        // Falls back to 60 px when the looked-up size is 0.
        int statusHeight = result == 0 ? 60 : result;

        return statusHeight;
    }
}
