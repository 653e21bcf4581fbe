package com.lanmerix.soft.route_new.utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Hooks a LoadingListener to an XRecyclerView's pull-to-refresh and load-more.
 */
public class RecyclerViewUtils {

    /**
     * onCheck runs before each refresh or load. When onRefresh or onLoadMore returns false the
     * indicator closes at once; true leaves it open for the caller to close.
     */
    public void setLoadingListener(final XRecyclerView recyclerView, final LoadingListener loadingListener) {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingListener.onCheck();
                if (!loadingListener.onRefresh()) {
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                loadingListener.onCheck();
                if (!loadingListener.onLoadMore()) {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    public interface LoadingListener {
        boolean onRefresh();

        void onCheck();

        boolean onLoadMore();
    }
}
