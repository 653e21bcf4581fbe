package com.lanmerix.soft.route_new.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh around a list, a web page or a plain layout. The pull starts only while the
 * child given by setmScrollUpChild is at its top; the pull calls OnLoadListener.onLoad.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * The kind of child watched: 2 a list, 3 a web page, 4 a plain layout.
     */
    private int type;
    private View mScrollUpChild;
    private OnLoadListener mOnLoadListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoad();
                }
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmScrollUpChild(View mScrollUpChild) {
        this.mScrollUpChild = mScrollUpChild;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    /**
     * Shows or hides the refresh spinner.
     */
    public void setLoading(boolean loading) {
        setRefreshing(loading);
    }

    /**
     * A web page is at its top when its scroll offset is 0; a list or layout asks the child
     * itself. Without a child the default check on the direct child applies.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild == null) {
            return super.canChildScrollUp();
        }
        if (type == 3) {
            return mScrollUpChild.getScrollY() > 0;
        }
        return mScrollUpChild.canScrollVertically(-1);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
