/*
 * Renders one entry from a loosely typed map as a card: init inflates a layout and keeps
 * references to its child views, then setData fills them with text and an image and wires up click
 * handling. Tapping the image or any of the text opens ActivityShuYingContent with an id taken
 * from the map, while the follow and delete controls pass taps to a caller-supplied
 * ShuYingClickListener. setData relies on the views found in init, and the two visibility setters
 * can be called at any time after construction.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;

import java.util.Map;

public class WidgetShuYing extends RelativeLayout {
    private Context context;
    private ImageView widget_shuying_img;
    private BaseTextView widget_shuying_title;
    private BaseTextView widget_shuying_author;
    private BaseTextView widget_shuying_des;
    private BaseTextView widget_shuying_info;
    private RelativeLayout widget_shuying_del;
    private BaseTextView widget_shuying_guanzhu;

    public WidgetShuYing(Context context) {
        super(context);
        init(context);
    }

    public WidgetShuYing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetShuYing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this. The layout is inflated without a parent, so addView attaches it
     * with this layout's default parameters rather than any root parameters from the XML.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_shuying, null);
        widget_shuying_img = ((ImageView) view.findViewById(R.id.widget_shuying_img));
        widget_shuying_title = ((BaseTextView) view.findViewById(R.id.widget_shuying_title));
        widget_shuying_author = ((BaseTextView) view.findViewById(R.id.widget_shuying_author));
        widget_shuying_des = ((BaseTextView) view.findViewById(R.id.widget_shuying_des));
        widget_shuying_info = ((BaseTextView) view.findViewById(R.id.widget_shuying_info));
        widget_shuying_del = ((RelativeLayout) view.findViewById(R.id.widget_shuying_del));
        widget_shuying_guanzhu = ((BaseTextView) view.findViewById(R.id.widget_shuying_guanzhu));
        addView(view);
    }

    /**
     * Every map value becomes text by appending an empty string, so a missing key shows as the
     * literal "null" instead of throwing.
     */
    public void setData(final Map data, final ShuYingClickListener shuYingClickListener) {
        GlideUtil.setCornerBmp_centerCrop(context, data.get("shadowCover") + "", widget_shuying_img, 15, true);
        widget_shuying_title.setText(data.get("shadowName") + "");
        widget_shuying_author.setText(data.get("shadowAuthor") + "");
        widget_shuying_des.setText(data.get("shadowDescr") + "");
        // Prefers shadowContentCount; the "null" check catches an absent key and falls back to
        // contentCount, so a map holding only contentCount 12 shows "12内容".
        String contentCount = data.get("shadowContentCount") + "";
        if (contentCount.equals("null")) {
            contentCount = data.get("contentCount") + "";
        }
        widget_shuying_info.setText(contentCount + "内容");

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the tap happens, not when data is bound, so later changes to
                // the map decide which item opens. If StringUtil judges shadowId empty, bookId is
                // used instead.
                String shadowId = data.get("shadowId") + "";
                if (StringUtil.isEmpty(shadowId)) {
                    shadowId = data.get("bookId") + "";
                }
                ActivityShuYingContent.show(context, shadowId);
            }
        };

        widget_shuying_img.setOnClickListener(onClickListener);
        widget_shuying_title.setOnClickListener(onClickListener);
        widget_shuying_author.setOnClickListener(onClickListener);
        widget_shuying_des.setOnClickListener(onClickListener);
        widget_shuying_info.setOnClickListener(onClickListener);


        // With a null listener, the follow and delete views keep whatever handlers an earlier
        // setData call attached.
        if (shuYingClickListener != null) {
            widget_shuying_guanzhu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the follow view itself so the caller can change its text or state
                    // after the tap.
                    shuYingClickListener.onGuanZhuClick(widget_shuying_guanzhu);
                }
            });
            widget_shuying_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shuYingClickListener.onDelClick();
                }
            });
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes up no space in the layout.
     */
    public void setGuanZhuVisibility(boolean visibility) {
        if (visibility) {
            widget_shuying_guanzhu.setVisibility(View.VISIBLE);
        } else {
            widget_shuying_guanzhu.setVisibility(View.GONE);
        }
    }

    public void setDelVisibility(boolean visibility) {
        if (visibility) {
            widget_shuying_del.setVisibility(View.VISIBLE);
        } else {
            widget_shuying_del.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the caller of setData; neither method runs unless a non-null listener was
     * passed there.
     */
    public interface ShuYingClickListener {
        void onGuanZhuClick(TextView textView);

        void onDelClick();
    }
}
