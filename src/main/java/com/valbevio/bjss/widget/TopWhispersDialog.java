/*
 * Shows a full-width, undimmed dialog pinned to the top of the screen that displays a pushed
 * whisper notice and offers a read button. newInstance stores the JSON string in the arguments.
 * onCreateView parses it into a map and wires the button, and onStart restyles the window once the
 * dialog exists. The card's top margin is pushed down by the status bar height so its content
 * clears an immersive status bar.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.valbevio.bjss.R;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;

import java.util.Map;

public class TopWhispersDialog extends DialogFragment {
    private static Context mContext;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_whisper_item,container);

        RelativeLayout rl_add_info = view.findViewById(R.id.rl_add_info);
        BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
        BaseTextView btv_read = view.findViewById(R.id.btv_read);
        Bundle args = getArguments();
        // The fragment must be built through newInstance, since this reads the "data" argument
        // stored there; the string is parsed again each time the view is created.
        final Map data =JsonHelper.getInstance().jsonToMap(args.getString("data") );
        // Concatenation turns a missing key into the text "null", which matches neither branch
        // below, so the button then only dismisses.
        final String pushType = data.get("pushType")+"";
        btv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "18" passes true and type "19" passes false to showDetail; dismiss runs in
                // every case, including when neither type matches.
                if ("18".equals(pushType)){
                    ActivityWhisperMyDetail.showDetail(getActivity(),data.get("whisperConnId")+"",true);
                }else if ("19".equals(pushType)){
                    ActivityWhisperMyDetail.showDetail(getActivity(),data.get("whisperConnId")+"",false);
                }
                dismiss();
            }
        });
        // The cast holds only while rl_add_info's parent in dialog_whisper_item is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_add_info.getLayoutParams();
        // 适配沉浸式状态栏，设置margin top
        params.topMargin = getStatusBarHeight(getDialog().getContext());
        rl_add_info.setLayoutParams(params);

        return view;
    }

    public static TopWhispersDialog newInstance(Context context, String item) {
        // Only the application context is kept in the static field shared by every instance; the
        // read button starts the detail screen from the activity the dialog is attached to.
        mContext = context != null ? context.getApplicationContext() : null;
        TopWhispersDialog dialog = new TopWhispersDialog();
        Bundle args = new Bundle();
        args.putString("data", item);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the window is adjusted here; the edited
        // attributes take effect only when setAttributes writes them back at the end.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 背景是否昏暗
        params.dimAmount = 0f;
        // 设置 宽、高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 显示位置
        params.gravity = Gravity.TOP;
        // 出入动画
        params.windowAnimations = R.style.TopDialogAnimation;
        window.setAttributes(params);
    }

    /**
     * 获取 status bar 高度
     *
     * @param context context
     * @return statusBarHeight
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId)==0?60:resources.getDimensionPixelSize(resourceId);
    }
}
