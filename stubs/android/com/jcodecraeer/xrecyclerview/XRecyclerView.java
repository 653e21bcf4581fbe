// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (no registry serves it): a RecyclerView that
// wraps its adapter with a pull-to-refresh row first, then added header views, the items, and a
// load-more footer; pulling down at the top and scrolling to the end call the LoadingListener.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library class, this one has no setRefreshing, setNoMore or setEmptyView, so a refresh
 * starts only from a pull and the footer has no no-more state.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /**
     * The closed refresh row is 1 px high, not 0: a 0-high first row doesn't count as shown, so the
     * list would report it can still scroll up (canScrollVertically(-1)) while at the top.
     */
    private static final int CLOSED_HEIGHT = 1;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private LoadingListener loadingListener;

    private final TextView refreshHeader;
    private final TextView footView;
    private final List<View> headerViews = new ArrayList<>();
    private final int refreshHeight;
    private float lastY = -1;

    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);

        // The library's refresh header shows an arrow, a progress indicator and the last refresh
        // time; here it is a single line of text.
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setText(R.string.xrecyclerview_pull_to_refresh);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CLOSED_HEIGHT));
        refreshHeader.setVisibility(View.INVISIBLE);

        // The library's load-more footer shows a progress indicator beside its text; here it is a
        // plain TextView.
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        footView.setMinHeight(refreshHeight);
        footView.setText(R.string.xrecyclerview_loading);
        footView.setVisibility(View.GONE);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            footView.setVisibility(View.GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public View getFootView() {
        return footView;
    }

    /** Closes the refresh row after the listener's onRefresh. */
    public void refreshComplete() {
        // The library first shows a finished state and collapses the header after a short delay;
        // this one collapses it at once.
        refreshing = false;
        refreshHeader.setText(R.string.xrecyclerview_pull_to_refresh);
        setHeaderHeight(CLOSED_HEIGHT);
    }

    /** Hides the footer after the listener's onLoadMore. */
    public void loadMoreComplete() {
        loadingMore = false;
        footView.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null && wrapAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && refreshHeader.getParent() != null
                        && !canScrollVertically(-1)) {
                    int height = refreshHeader.getLayoutParams().height;
                    if (dy > 0 || height > CLOSED_HEIGHT) {
                        setHeaderHeight(Math.max(CLOSED_HEIGHT, height + (int) (dy / 2)));
                        refreshHeader.setText(refreshHeader.getLayoutParams().height >= refreshHeight
                                ? R.string.xrecyclerview_release_to_refresh : R.string.xrecyclerview_pull_to_refresh);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing) {
                    if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        refreshHeader.setText(R.string.xrecyclerview_refreshing);
                        setHeaderHeight(refreshHeight);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                        return true;
                    }
                    setHeaderHeight(CLOSED_HEIGHT);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || refreshing
                || loadingListener == null || innerAdapter == null || innerAdapter.getItemCount() == 0) {
            return;
        }
        // The footer is the last row: once it is attached and the list can't go further, load more.
        if (footView.getParent() != null && !canScrollVertically(1)) {
            loadingMore = true;
            footView.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
        refreshHeader.setVisibility(height > CLOSED_HEIGHT ? View.VISIBLE : View.INVISIBLE);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + offset(), toPosition + offset());
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        /** Rows before the first item: the refresh row and the added headers. */
        int offset() {
            return 1 + headerViews.size();
        }

        boolean isSpecial(int position) {
            return position < offset() || position >= offset() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position >= offset() + adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View special = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                special = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                special = footView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                special = headerViews.get(viewType - TYPE_HEADER_BASE);
                if (!(special.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    special.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            if (special != null) {
                // Each of these rows owns a single view, so its holder is never reused for another row.
                ViewHolder holder = new ViewHolder(special) {
                };
                holder.setIsRecyclable(false);
                return holder;
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                // Special rows take the whole width; items keep the span the app's lookup gives them.
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isSpecial(position)) {
                            return grid.getSpanCount();
                        }
                        return itemLookup.getSpanSize(position - offset());
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isSpecialHolder(holder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isSpecialHolder(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isSpecialHolder(holder)) {
                adapter.onViewRecycled(holder);
            }
        }

        private boolean isSpecialHolder(ViewHolder holder) {
            return holder.itemView == refreshHeader || holder.itemView == footView
                    || headerViews.contains(holder.itemView);
        }
    }
}
