package com.valbevio.bjss.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.banner.DataBean;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AppUtil {

    /**
     * 更新用户 头像、昵称、姓名、标签显示
     * @param imgHead
     * @param tagAuthFull
     * @param tvName
     * @param tvAuthName
     * @param showAuthName:是否显示认证名称
     * @param showUnauthState:如果未认证需不需要显示 未认证
     */
    public static void setUserInfoTwo(Context mContext, Map map, ImageView imgHead, TextView tagAuthFull,
                                         TextView tvName, TextView tvAuthName,
                                         View iconPosition, ImageView userLabel,ImageView specialTag, boolean showAuthName, boolean showUnauthState) {

        // Map values are turned into text with + "", so a missing key becomes the string "null",
        // not Java null. Later checks compare against "null" for that reason.
        String dataType = map.get("dataType") + "";
        String dataRange = map.get("dataRange") + "";

        // Both key spellings are accepted. The lowercase "isanon" wins, and "isAnon" is read only
        // when the first is absent.
        String isAnon=map.get("isanon")+"";
        if(isAnon.equals("null")){
            isAnon=map.get("isAnon")+"";
        }
        // "nickName" is preferred, and "nickname" is the fallback when it is absent.
        String name=map.get("nickName")+"";
        if(name.equals("null")){
            name=map.get("nickname")+"";
        }
        String authType=map.get("authtype")+"";
        String headPhoto=map.get("headphoto")+"";
        String authName=map.get("authname")+"";
        // For dataType "8", a non-empty major replaces authname as the text shown in tvAuthName.
        if(dataType.equals("8")&&!StringUtil.isEmpty(map.get("major")+"")){
            authName=map.get("major")+"";
        }

        String level=map.get("level")+"";
        // Anonymous users get their map entries overwritten in place. The caller's map keeps the
        // anonymous avatar and name after this call.
        if(isAnon.equals("yes")){
            headPhoto="http://test.image.example/anonhead.png";
            map.put("headphoto","http://test.image.example/anonhead.png");
            map.put("nickName","匿名必友");
            map.put("nickName","匿名必友");
            name="匿名必友";
        }
        boolean isVip;
        // When present, isVip must be a Boolean. Any other type fails the cast with
        // ClassCastException.
        if(map.get("isVip")!=null){
            isVip= (boolean) map.get("isVip");
        }else {
            isVip=false;
        }
        String activeLevelIcon;
        if(map.get("activeLevelIcon")!=null){
            activeLevelIcon=map.get("activeLevelIcon")+"";
        }else {
            activeLevelIcon="";
        }
        map.get("creatorTagIcon");
        String creatorTagIcon="";//创作者标签
        //活跃度等级
        if(userLabel!=null){
            // Both badges start hidden on every call, so a view filled by an earlier call does not
            // keep a badge this map does not ask for.
            userLabel.setVisibility(View.GONE);
        }
        if(specialTag!=null){
            specialTag.setVisibility(View.GONE);
        }
        //创作者标签
        if(!isAnon.equals("yes")) {
            if(specialTag!=null){
            if (!TextUtils.isEmpty(creatorTagIcon)) {
                specialTag.setScaleType(ImageView.ScaleType.FIT_XY);
                specialTag.setAdjustViewBounds(true);
                GlideUtil.loadImage(mContext, creatorTagIcon, specialTag);
                specialTag.setVisibility(View.VISIBLE);
            } else {
                specialTag.setVisibility(View.GONE);
            }
        }}
        if(iconPosition!=null){
            if(isAnon.equals("yes")){
                iconPosition.setVisibility(View.GONE);
            }else {
                // Levels "1" to "7" show a level badge, VIP or plain. "0" moves to the activity
                // icon in userLabel. Any other value, including "null" for a missing level, hides
                // the badge.
                switch (level) {
                    case "1":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip1);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v18_10);
                        }
                        break;
                    case "2":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip2);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v28_10);
                        }
                        break;
                    case "3":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip3);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v38_10);
                        }
                        break;
                    case "4":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip4);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v48_10);
                        }
                        break;
                    case "5":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip5);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v58_10);
                        }
                        break;
                    case "6":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip6);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v68_10);
                        }
                        break;
                    case "7":
                        iconPosition.setVisibility(View.VISIBLE);
                        if(isVip){
                            iconPosition.setBackgroundResource(R.mipmap.ic_user_vip7);
                        }else {
                            iconPosition.setBackgroundResource(R.mipmap.v78_10);
                        }
                        break;
                    case "0":
                        iconPosition.setVisibility(View.GONE);
                        if(!isAnon.equals("yes")){
                            if (userLabel != null) {
                                // With no activity icon, a VIP at level 0 gets the small VIP mark
                                // in iconPosition instead.
                                if (!TextUtils.isEmpty(activeLevelIcon)) {
                                    GlideUtil.loadImage(mContext, activeLevelIcon, userLabel);
                                    if (isVip) {
                                        // These are LinearLayout params, so the vertical centring
                                        // only takes effect when userLabel sits in a LinearLayout.
                                        // The VIP activity icon is 28x15 dp and the plain one is
                                        // 23x13 dp.
                                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 28), ScreenUtil.dp2dx(mContext, 15));
                                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                                        userLabel.setLayoutParams(mLayoutParams);
                                    } else {
                                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 23), ScreenUtil.dp2dx(mContext, 13));
                                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                                        userLabel.setLayoutParams(mLayoutParams);
                                    }
                                    userLabel.setVisibility(View.VISIBLE);
                                } else {
                                    userLabel.setVisibility(View.GONE);
                                    if (isVip) {
                                        iconPosition.setBackgroundResource(R.mipmap.ic_user_vip0);
                                        iconPosition.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                        break;
                    default:
                        iconPosition.setVisibility(View.GONE);
                        break;
                }
                // The size is applied after the switch, even when the badge ended up hidden. The
                // level-0 VIP mark is square at 15x15 dp, other VIP badges are 37x15 dp, and plain
                // level badges are 31x18 dp.
                if(isVip){
                    if(level.equals("0")){
                        LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 15), ScreenUtil.dp2dx(mContext, 15));
                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        iconPosition.setLayoutParams(mLayoutParams);
                    }else {
                        LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 37), ScreenUtil.dp2dx(mContext, 15));
                        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        iconPosition.setLayoutParams(mLayoutParams);
                    }
                }else{
                    LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext, 31), ScreenUtil.dp2dx(mContext, 18));
                    mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    iconPosition.setLayoutParams(mLayoutParams);
                }
            }}


        // tagAuthFull, tvName and imgHead are used without null checks, so callers must always
        // pass them. Only tvAuthName may be null.
        if(isAnon.equals("yes")){
            if (tvAuthName != null) {
                tvAuthName.setVisibility(View.GONE);
            }
            tagAuthFull.setVisibility(View.GONE);
            tvName.setText("匿名必友");
            // Anonymous users show a bundled drawable rather than loading the avatar URL.
            GlideUtil.setRoundBmp_centerCrop(mContext, R.mipmap.niminhtouxiang7_13, imgHead, true);
        }else {
            tvName.setText(name);
            // A missing headphoto reaches the loader as the text "null".
            GlideUtil.setRoundBmp_centerCrop(mContext, headPhoto + "", imgHead, true);
            if (tvAuthName != null) {
                if(showAuthName) {
                    // Both "" and "null" count as no auth name, because of the string conversion
                    // above.
                    if (!authName.equals("") && !authName.equals("null")) {
                        tvAuthName.setVisibility(View.VISIBLE);
                        tvAuthName.setText(authName);
                    } else {
                        tvAuthName.setVisibility(View.GONE);
                    }
                }else{
                    tvAuthName.setVisibility(View.GONE);
                }
            }
            //设置认证标识
            switch (authType) {
                case "0":
                    //未认证
                    if (tvAuthName != null && showAuthName && showUnauthState) {
                        tvAuthName.setText("未认证");
                        if (new SPUtil(mContext).getUserId().equals(map.get("userId"))) {
                            tvAuthName.setVisibility(View.VISIBLE);
                        } else {
                            tvAuthName.setVisibility(View.GONE);
                        }

                    }
                    tagAuthFull.setVisibility(View.GONE);
                    break;
                case "1":
                    //个人认证
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.gerenrenzheng7_13);
                    break;
                case "2":
                    //学校认证
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.xuexiaorenzheng7_13);
                    break;
                case "3":
                    //企业认证
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.qiyerenzheng7_13);
                    break;
                case "4":
                    tagAuthFull.setVisibility(View.VISIBLE);
                    tagAuthFull.setBackgroundResource(R.mipmap.bianhsou1_15);
                    break;
                default:
                    tagAuthFull.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //设置图文混合的 技能 TextView
    public static void addTagToTextView(Context mContext, Map map, TextView textView) {
        String authType=map.get("authtype")+"";
        if (authType.equals("0")) {
            //未认证
            if(map.get("hopeList")!=null){
                // The elements must be Strings, or reading them fails with ClassCastException.
                List<String> hopeList = (List<String>) map.get("hopeList");
                if (hopeList.size() > 0) {
                    //显示tag
                    if(hopeList.size()==1){
                        //说明只有一个tag
                        String firstPart=hopeList.get(0);
                        String fullText=""+firstPart;
                        // The chip bitmap is built before the null and anonymity checks, so it is
                        // created even when it is then discarded.
                        ImageSpan mImageSpanOne=getHopeImageSpan(mContext,firstPart,1);
                        //创建spannable 对象方便对特定颜色 图片添加
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        //设置图片样式 Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        mSpannableString.setSpan(mImageSpanOne,0,fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // Returning here leaves textView as it was, so anonymous users never get
                        // chips. The bitmaps above are discarded.
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==2){
                        //说明有两个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        // Each tag's characters are covered by its own image span, laid end to
                        // end. For example, with tags "AB" and "CDE", the text is "ABCDE" and the
                        // spans cover [0,2) and [2,5).
                        String fullText=firstPart+secondPart;
                        ImageSpan mImageSpanOne=getHopeImageSpan(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpan(mContext,secondPart,2);
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==3){
                        //说明有3个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String thirdPart=hopeList.get(2);
                        String fullText=firstPart+secondPart+thirdPart;
                        ImageSpan mImageSpanOne=getHopeImageSpan(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpan(mContext,secondPart,2);
                        ImageSpan mImageSpanThree=getHopeImageSpan(mContext,thirdPart,3);

                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The middle span runs from the end of tag 1 to the end of tag 2. For
                        // example, with tags "A", "BC" and "D", the spans are [0,1), [1,3) and
                        // [3,4).
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),(firstPart+secondPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanThree,(firstPart+secondPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            //认证用户
            if(textView!=null){
                // A missing authname shows as the text "null".
                textView.setText(map.get("authname")+"");
            }
        }
    }

    //获取欲求 image span
    private static ImageSpan getHopeImageSpan(Context mContext, String content,int type) {

        LinearLayout mLinearLayout = new LinearLayout(mContext);
        TextView desc = new TextView(mContext);
        desc.setText(content);
        if(type==1){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_a));
        }
        if(type==2){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_b));
        }
        if(type==3){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_c));
        }
        desc.setTextSize(10);
        if(type==1){
            desc.setTextColor(mContext.getResources().getColor(R.color.cheng));
        }
        if(type==2){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text));
        }
        if(type==3){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text_two));
        }
        desc.setIncludeFontPadding(false);
        desc.setPadding(UIUtil.dip2px(mContext, 6), 0, UIUtil.dip2px(mContext, 6), 0);
        desc.setHeight(UIUtil.dip2px(mContext, 14));
        desc.setGravity(Gravity.CENTER_VERTICAL);
        //linearLayout 添加 textView
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first chip has no left margin. Later chips are shifted right by 3 dp, which
        // makes the gap between adjacent chips.
        if(type==1){
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 0);
        }else {
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 3);
        }

        // The layout below is exactly the TextView's height, so this bottom margin adds no space
        // to the bitmap.
        mLinearLayoutParams.bottomMargin = UIUtil.dip2px(mContext, 3);


        mLinearLayout.addView(desc, mLinearLayoutParams);

        // getDrawingCache() only builds a bitmap when caching is enabled. Without this line, the
        // call below has nothing to copy.
        mLinearLayout.setDrawingCacheEnabled(true);
        //测量 宽高
        mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //设置LinearLayout 显示范围
        mLinearLayout.layout(0, 0, (desc.getMeasuredWidth() + UIUtil.dip2px(mContext, 5)), desc.getMeasuredHeight());
        //用缓存创建 bitmap
        Bitmap mBitmap = Bitmap.createBitmap(mLinearLayout.getDrawingCache());
        mLinearLayout.destroyDrawingCache();
        //返回span
        ImageSpan mImageSpan = new ImageSpan(mContext, mBitmap);

        return mImageSpan;
    }



    //设置图文混合的 技能 TextView
    public static void addTagToTextViewThree(Context mContext, Map map, TextView textView) {
        String authType=map.get("authtype")+"";
        if (authType.equals("0")) {
            //未认证
            if(map.get("hopeList")!=null){
                List<String> hopeList = (List<String>) map.get("hopeList");
                if (hopeList.size() > 0) {
                    //显示tag
                    if(hopeList.size()==1){
                        //说明只有一个tag
                        String firstPart=hopeList.get(0);
                        String fullText=""+firstPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanThree(mContext,firstPart,1);
                        //创建spannable 对象方便对特定颜色 图片添加
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        //设置图片样式 Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        mSpannableString.setSpan(mImageSpanOne,0,fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==2){
                        //说明有两个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String fullText=firstPart+secondPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanThree(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanThree(mContext,secondPart,2);
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==3){
                        //说明有3个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String thirdPart=hopeList.get(2);
                        String fullText=firstPart+secondPart+thirdPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanThree(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanThree(mContext,secondPart,2);
                        ImageSpan mImageSpanThree=getHopeImageSpanThree(mContext,thirdPart,3);

                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),(firstPart+secondPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanThree,(firstPart+secondPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||isAnon(map)){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            //认证用户
            if(textView!=null){
                textView.setText(map.get("authname")+"");
            }
        }
    }

    //获取欲求 image span (较小字号)
    private static ImageSpan getHopeImageSpanThree(Context mContext, String content,int type) {

        LinearLayout mLinearLayout = new LinearLayout(mContext);
        TextView desc = new TextView(mContext);
        desc.setText(content);
        if(type==1){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_a));
        }
        if(type==2){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_b));
        }
        if(type==3){
            desc.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hope_cor10_c));
        }
        desc.setTextSize(8);
        if(type==1){
            desc.setTextColor(mContext.getResources().getColor(R.color.cheng));
        }
        if(type==2){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text));
        }
        if(type==3){
            desc.setTextColor(mContext.getResources().getColor(R.color.color_hobe_text_two));
        }
        desc.setIncludeFontPadding(false);
        desc.setPadding(UIUtil.dip2px(mContext, 6), 0, UIUtil.dip2px(mContext, 6), 0);
        desc.setHeight(UIUtil.dip2px(mContext, 11));
        desc.setGravity(Gravity.CENTER_VERTICAL);
        //linearLayout 添加 textView
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(type==1){
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 0);
        }else {
            mLinearLayoutParams.leftMargin = UIUtil.dip2px(mContext, 3);
        }

        mLinearLayoutParams.bottomMargin = UIUtil.dip2px(mContext, 3);


        mLinearLayout.addView(desc, mLinearLayoutParams);

        mLinearLayout.setDrawingCacheEnabled(true);
        //测量 宽高
        mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        //设置LinearLayout 显示范围
        mLinearLayout.layout(0, 0, (desc.getMeasuredWidth() + UIUtil.dip2px(mContext, 5)), desc.getMeasuredHeight());
        //用缓存创建 bitmap
        Bitmap mBitmap = Bitmap.createBitmap(mLinearLayout.getDrawingCache());
        mLinearLayout.destroyDrawingCache();
        //返回span
        ImageSpan mImageSpan = new ImageSpan(mContext, mBitmap);

        return mImageSpan;
    }

    //实体数据 - DataBean
    public static void addTagToTextViewTwo(Context mContext, DataBean dBean, TextView textView) {
        if(dBean.getAuthtype().equals("0")){
            List<String> hopeList = dBean.getHopeList();
            // This default is shown when an unauthenticated user has no tags and no usable
            // signature.
            String msg="Ta还没有签名呢";
            if (hopeList != null) {
                // A list with more than 3 tags sets nothing on textView.
                if(dBean.getHopeList().size()>0){
                    //显示tag
                    if(hopeList.size()==1){
                        //说明只有一个tag
                        String firstPart=hopeList.get(0);
                        String fullText=""+firstPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanTwo(mContext,firstPart,1);
                        //创建spannable 对象方便对特定颜色 图片添加
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        //设置图片样式 Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        mSpannableString.setSpan(mImageSpanOne,0,fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // Anonymous users keep whatever textView already showed.
                        if(textView==null||isAnonTwo(dBean.getIsAnon())){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==2){
                        //说明有两个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String fullText=firstPart+secondPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanTwo(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanTwo(mContext,secondPart,2);
                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||isAnonTwo(dBean.getIsAnon())){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                    if(hopeList.size()==3){
                        //说明有3个tag
                        String firstPart=hopeList.get(0);
                        String secondPart=hopeList.get(1);
                        String thirdPart=hopeList.get(2);
                        String fullText=firstPart+secondPart+thirdPart;
                        ImageSpan mImageSpanOne=getHopeImageSpanTwo(mContext,firstPart,1);
                        ImageSpan mImageSpanTwo=getHopeImageSpanTwo(mContext,secondPart,2);
                        ImageSpan mImageSpanThree=getHopeImageSpanTwo(mContext,thirdPart,3);

                        SpannableStringBuilder mSpannableString=new SpannableStringBuilder(fullText);
                        mSpannableString.setSpan(mImageSpanOne,0,(""+firstPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanTwo,(""+firstPart).length(),(firstPart+secondPart).length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        mSpannableString.setSpan(mImageSpanThree,(firstPart+secondPart).length(),fullText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if(textView==null||isAnonTwo(dBean.getIsAnon())){
                            return;
                        }
                        textView.setText(mSpannableString);
                        textView.setVisibility(View.VISIBLE);
                    }
                }else{
                    // getSignature() must not return null. Both "" and "null" fall back to the
                    // default message.
                    String signature=dBean.getSignature();
                    if(!signature.equals("null")&&!signature.equals("")){
                        msg=signature;
                    }
                    if(textView!=null){
                        textView.setText(msg);
                    }
                }
            } else {
                String signature=dBean.getSignature();
                if(!signature.equals("null")&&!signature.equals("")){
                    msg=signature;
                }
                if(textView!=null){
                    textView.setText(msg);
                }
            }
        }else{
            if(textView!=null){
                textView.setText(dBean.getAuthname());
            }
        }
    }

}
