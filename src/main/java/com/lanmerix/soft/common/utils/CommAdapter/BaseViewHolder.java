/*
 * Caches an inflated list row and its child views so that CommonAdapter can fill recycled rows
 * cheaply; get either inflates a new row or recovers the holder stored on a reused one, and the
 * chained setters look each child up once.
 */
package com.lanmerix.soft.common.utils.CommAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter. It is kept as the row view's tag and reused with the view; the
 * position is updated on every bind.
 */
public class BaseViewHolder {
    /**
     * Child views by id, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<View>();
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId, position);
        }
        // A reused row carries its holder because the constructor set it as the row's tag.
        BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    private <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first lookup of an id searches the row and later ones come from the cache; the
        // setters need ids that exist in the row layout.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE, not INVISIBLE, so a hidden view takes no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
