/*
 * Subclass of SmartRefreshLayout that is preconfigured through RefreshHelper and re-exposes the
 * refresh and load-more callbacks typed to itself. Both constructors run init, which registers
 * library listeners that forward each event to the listener stored by addOnRefreshListener or
 * addOnLoadMoreListener. Until one is stored, that field is null and the event is dropped.
 * autoRefresh calls a refresh listener directly when the library declines to start a refresh.
 * operStoped is only stored and returned here.
 */
package com.valbevio.bjss.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RefreshLoadmoreLayout extends SmartRefreshLayout {

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean operStoped = false;//是否停止刷新加载操作

    public RefreshLoadmoreLayout(Context context) {
        super(context);
        init(context,this);
    }

    public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,this);
    }

    /**
     * The library listeners set here are the forwarders; calling setOnRefreshListener or
     * setOnLoadMoreListener later replaces them, and the stored listeners stop receiving events.
     */
    public void init(Context context,RefreshLoadmoreLayout container) {
        RefreshHelper.setSmartRefreshLayout(context,container);
        setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(RefreshLoadmoreLayout.this);
                }
            }
        });
        setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore(RefreshLoadmoreLayout.this);
                }
            }
        });
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void addOnRefreshListener(OnRefreshListener onRefreshListener){
        this.onRefreshListener = onRefreshListener;
    }

    public void addOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    @Override
    public boolean autoRefresh() {
        // When the library does not start a refresh, the listener is invoked synchronously, so
        // callers still get their reload and true is returned.
        boolean bln = super.autoRefresh();
        if (!bln) {
            // mRefreshListener is normally the forwarder installed by init, so this branch still
            // reaches onRefreshListener. The next branch is used only if that field is null.
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(RefreshLoadmoreLayout.this);
                return true;
            } else if (onRefreshListener != null) {
                onRefreshListener.onRefresh(RefreshLoadmoreLayout.this);
                return true;
            }
        }
        return bln;
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, final float dragRate, final boolean animationOnly) {
        // Passes straight through, so the fallback in autoRefresh() does not apply to this
        // overload.
        return super.autoRefresh(delayed, duration, dragRate, animationOnly);
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshLoadmoreLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RefreshLoadmoreLayout refreshLayout);
    }

    public boolean isOperStoped() {
        return operStoped;
    }

    public void setOperStoped(boolean operStoped) {
        this.operStoped = operStoped;
    }
}
