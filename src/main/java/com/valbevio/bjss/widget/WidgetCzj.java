/*
 * Shows one card built from a map of fields: cover image, title, author, description and a content
 * count with a finished marker. Tapping the cover or any text opens ActivityCzjContent for the
 * card's id. The dingyue and delete buttons only report to a CzjClickListener supplied with the
 * data. Every constructor inflates and binds the views first, so setData and the visibility
 * setters can be called at any time after construction.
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
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;

import java.util.Map;

public class WidgetCzj extends RelativeLayout {
    private Context context;

    public WidgetCzj(Context context) { //全局动态调用,通过new创建时使用
        super(context); //必须用父类的构造函数
        init(context);

    }

    public WidgetCzj(Context context, AttributeSet attrs) { //布局文件调用时系统自动调用
        super(context, attrs); //调用父类的构造方法
        init(context);
    }

    public WidgetCzj(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView widget_czj_img;
    private BaseTextView widget_czj_title;
    private BaseTextView widget_czj_author;
    private BaseTextView widget_czj_des;
    private BaseTextView widget_czj_info;
    private BaseTextView widget_czj_dingyue;
    private RelativeLayout widget_czj_del;

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the XML root's layout attributes are not applied and
        // addView supplies default layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_czj, null);
        widget_czj_img = view.findViewById(R.id.widget_czj_img);
        widget_czj_title = view.findViewById(R.id.widget_czj_title);
        widget_czj_author = view.findViewById(R.id.widget_czj_author);
        widget_czj_des = view.findViewById(R.id.widget_czj_des);
        widget_czj_info = view.findViewById(R.id.widget_czj_info);
        widget_czj_del = view.findViewById(R.id.widget_czj_del);
        widget_czj_dingyue = view.findViewById(R.id.widget_czj_dingyue);
        addView(view);
    }

    /**
     * Every field is read through string concatenation, so a missing key is shown as the text
     * "null".
     */
    public void setData(final Map data,final CzjClickListener czjClickListener) {
        GlideUtil.setCornerBmp_centerCrop(context,"" + data.get("creativeCover"), widget_czj_img, 15, true);
        widget_czj_title.setText("" + data.get("creativeName"));
        widget_czj_author.setText("" + data.get("creativeAuthor"));
        widget_czj_des.setText("" + data.get("creativeDescr"));
        String contentCount = "" + data.get("contentCount");
        if (contentCount.equals("null")) {
            contentCount = "" + data.get("contentCount");
        }
        String endStr = "" + data.get("isFinish");
        // The finished suffix is appended only when isFinish is exactly "0". For example,
        // contentCount 12 with isFinish "0" gives "12内容(已完结)", while any other value gives "12内容".
        if (endStr.equals("0")) {
            endStr = "(已完结)";
        } else {
            endStr = "";
        }
        widget_czj_info.setText(contentCount + "内容" + endStr);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the card is tapped, not when it is bound, so later changes
                // to the map are picked up; creativeId is used instead when StringUtil.isEmpty
                // judges the id empty.
                String id = "" + data.get("id");
                if (StringUtil.isEmpty(id)) {
                    id = "" + data.get("creativeId");
                }
                ActivityCzjContent.show(context, id);
            }
        };
        widget_czj_img.setOnClickListener(onClickListener);
        widget_czj_title.setOnClickListener(onClickListener);
        widget_czj_author.setOnClickListener(onClickListener);
        widget_czj_des.setOnClickListener(onClickListener);
        widget_czj_info.setOnClickListener(onClickListener);

        // With a null listener these two buttons keep whatever listeners an earlier setData gave
        // them.
        if(czjClickListener!=null){
            widget_czj_dingyue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dingyue view itself is passed so the caller can change its text or
                    // state.
                    czjClickListener.onDingYueClick(widget_czj_dingyue);
                }
            });
            widget_czj_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    czjClickListener.onDelClick();
                }
            });
        }
    }

    /**
     * A button set to GONE takes no space in the card.
     */
    public void setDingyueVisibility(boolean isVisibility){
        if(isVisibility){
            widget_czj_dingyue.setVisibility(VISIBLE);
        }else{
            widget_czj_dingyue.setVisibility(GONE);
        }
    }
    public void setDelVisibility(boolean isVisibility){
        if(isVisibility){
            widget_czj_del.setVisibility(VISIBLE);
        }else{
            widget_czj_del.setVisibility(GONE);
        }
    }

    public interface CzjClickListener{
        void onDingYueClick(TextView widgetCzjDingyue);

        void onDelClick();
    }
}
