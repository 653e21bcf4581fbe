/*
 * Base adapter that binds a list of T into one item layout, leaving per-row binding to convert.
 * When showFoot is set, getItemCount and getItemViewType agree on one extra footer row at the last
 * position, and onBindViewHolder calls convert with a null item for it. Click and long-click
 * listeners are wired once per holder at creation and forward the holder's current adapter
 * position to OnItemClickListener.
 */
package com.lanmerix.soft.route_new.utils.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerCommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    static final int NORMAL_VIEW = 0;
    static final int FOOT_VIEW = 1;
    protected boolean showFoot = false;

    public RecyclerCommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type, footer included, uses mLayoutId; the holder is made with position -1,
        // and onBindViewHolder calls updatePosition for data rows only.
        final RecyclerViewHolder viewHolder = RecyclerViewHolder.get(mContext, null, parent, mLayoutId, -1);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        // Read at click time rather than bind time, so the position stays right after inserts or
        // removals; it is RecyclerView.NO_POSITION (-1) for a holder whose item was just removed.
        return viewHolder.getAdapterPosition();
    }

    protected boolean isEnabled(int viewType) {
        return viewType == NORMAL_VIEW;
    }

    protected void setListener(final ViewGroup parent, final RecyclerViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    mOnItemClickListener.onItemClick(parent, v, position);

                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    return mOnItemClickListener.onItemLongClick(parent, v, position);
                }
                return false;
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        if (getItemViewType(position) == NORMAL_VIEW) {

            holder.updatePosition(position);
            // Normal rows index mDatas directly, which holds because the footer, when shown, sits
            // after the last data row.
            convert(holder, mDatas.get(position));
        } else if (getItemViewType(position) == FOOT_VIEW) {
            convert(holder, null);
        }
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    @Override
    public int getItemCount() {

        // With the footer shown and 5 items this gives 6, and position 5 is the footer; a null
        // list gives 1, or 0 without the footer.
        int begin = isShowFoot() ? 1 : 0;
        if (mDatas == null) {
            begin = begin + 0;
        } else {
            begin = begin + mDatas.size();
        }

        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowFoot() && position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return NORMAL_VIEW;
    }

    public boolean isShowFoot() {
        return showFoot;
    }

    public void setShowFoot(boolean showFoot) {
        // Only changes the flag; the list is not redrawn until the caller notifies the adapter.
        this.showFoot = showFoot;
    }
}
