/*
 * Holds one list row's view and caches its child views by id, so adapters look each one up only
 * once per row and can chain setters. The holder is kept in the row view's tag, so get() can read
 * it back and reuse a recycled view instead of inflating again. Each setter finds its child
 * through getView and returns the holder.
 */
package com.lanmerix.soft.route_new.utils.adpater;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder，供RecyclerCommonAdapter使用
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Child views by id, each filled on the first getView for that id.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    public RecyclerViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
        mViews = new SparseArray<View>();
        // The tag is how get() finds this holder again from a recycled convertView.
        mConvertView.setTag(this);
    }

    /**
     * 获取ViewHolder; a null convertView inflates layoutId, otherwise the holder kept in its tag
     * is reused.
     */
    public static RecyclerViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new RecyclerViewHolder(context, itemView, parent, position);
        } else {
            // A non-null convertView must be one made by this class, or the cast throws
            // ClassCastException.
            RecyclerViewHolder holder = (RecyclerViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id missing from the row layout finds null, and that null is cached. The setters
            // then fail with NullPointerException, so viewId must be in the layout.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: T is whatever type the caller assigns to, and a wrong type fails
        // at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 设置字符串
     */
    public RecyclerViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * The int is a string resource id.
     */
    public RecyclerViewHolder setText(int viewId, int text) {
        TextView view = getView(viewId);
        // An unknown resource id throws Resources.NotFoundException.
        view.setText(mContext.getResources().getString(text));
        return this;
    }

    /**
     * 设置图片资源
     */
    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置背景颜色; takes a resolved colour value such as Color.WHITE.
     */
    public RecyclerViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置可见; false uses GONE.
     */
    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE also frees the space the view took; use the int overload for INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public RecyclerViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * 设置点击事件
     */
    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }
}
