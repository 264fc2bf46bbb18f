/*
 * Applies one fixed set of drag, rebound and trigger ratios to a SmartRefreshLayout, then installs
 * a classic header and footer whose background is black or white depending on the night flag from
 * SPUtil. It is a single static method with no state of its own, and RefreshLoadmoreLayout calls
 * it from both its constructors.
 */
package com.valbevio.bjss.refresh;

import android.content.Context;
import android.graphics.Color;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.valbevio.bjss.base.SPUtil;

public class RefreshHelper {

    /**
     * 设置SmartRefreshLayout
     */
    public static void setSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // A null layout is ignored, so callers may pass a view that is absent from the current
        // layout.
        if (smartRefreshLayout == null) return;
        smartRefreshLayout.setDragRate(0.8f);//显示下拉高度/手指真实下拉高度=阻尼效果
        smartRefreshLayout.setReboundDuration(300);//回弹动画时长（毫秒）
        smartRefreshLayout.setHeaderMaxDragRate(1.5f);//最大显示下拉高度/Header标准高度
        smartRefreshLayout.setFooterMaxDragRate(1.5f);//最大显示下拉高度/Footer标准高度
        smartRefreshLayout.setHeaderTriggerRate(0.8f);//触发刷新距离 与 HeaderHeight 的比率
        smartRefreshLayout.setFooterTriggerRate(0.8f);//触发加载距离 与 FooterHeight 的比率
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载更多完成之后滚动内容显示新数据
        smartRefreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成之后滚动内容显示新数据
        smartRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        smartRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能

        // Translate style makes the header move together with the content as it is pulled.
        ClassicsHeader classicsHeader = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
        // The night flag is read separately for the header and the footer, each time through a new
        // SPUtil.
        boolean isNight = new SPUtil(context).getIsNight();
        if (isNight) {
            classicsHeader.setBackgroundColor(Color.BLACK);
        } else {
            classicsHeader.setBackgroundColor(Color.WHITE);
        }
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(classicsHeader);

        ClassicsFooter classicsFooter = new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
        if (new SPUtil(context).getIsNight()) {
            classicsFooter.setBackgroundColor(Color.BLACK);
        } else {
            classicsFooter.setBackgroundColor(Color.WHITE);
        }
        smartRefreshLayout.setRefreshFooter(classicsFooter);

        // The footer is 30 high, so with the 1.5 max drag rate it can be pulled to 45, and with
        // the 0.8 trigger rate load-more fires at 24.
        smartRefreshLayout.setFooterHeight(30);//底部高度
        classicsFooter.setAccentColor(Color.parseColor("#959595"));//文字颜色
        classicsFooter.setTextSizeTitle(12);//文字大小
    }

}
