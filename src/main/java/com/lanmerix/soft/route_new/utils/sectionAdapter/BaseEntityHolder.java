/*
 * Reusable ViewHolder that finds child views by id once, caches them in a SparseArray and offers
 * chainable setters that each return this. get inflates the layout and stores the new holder as
 * the item view's tag, or, given an existing convertView, recovers the holder from that tag; the
 * four-argument constructor's setTag call is what makes that reuse possible. Setters that take
 * resource ids resolve them through the Context passed at construction.
 */
package com.lanmerix.soft.route_new.utils.sectionAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder（基类）
 */
public class BaseEntityHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;
    private int mLayoutId;

    /**
     * This constructor sets neither the view cache nor the convert view, so getView throws
     * NullPointerException and getConvertView returns null on such a holder.
     */
    public BaseEntityHolder(View itemView) {
        super(itemView);
    }

    public BaseEntityHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
        mViews = new SparseArray<View>();
        mConvertView.setTag(this);

    }

    /**
     * 获取ViewHolder
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static BaseEntityHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout's own LayoutParams apply
            // while leaving attachment to RecyclerView.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            BaseEntityHolder holder = new BaseEntityHolder(context, itemView, parent, position);
            // mLayoutId is set only on this path; a holder recovered from a tag keeps the id it
            // was created with.
            holder.mLayoutId = layoutId;
            return holder;
        } else {
            // The tag must be a holder put there by the constructor; any other tag fails this cast
            // with ClassCastException.
            BaseEntityHolder holder = (BaseEntityHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id is cached as null and looked up again on the next call, and every typed
            // setter then throws NullPointerException.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for a TextView by the id of an ImageView fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 設置边距（目前不做任何处理）
     *
     * @param viewId
     * @param topMargin
     * @return
     */

    public BaseEntityHolder setRelativeLayoutMarginTop(int viewId, int topMargin) {
        return this;
    }

    /**
     * 设置字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public BaseEntityHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseEntityHolder setText(int viewId, int text) {
        TextView view = getView(viewId);
        // text is a string resource id, not a number to display; a plain value such as 5 throws
        // Resources.NotFoundException.
        view.setText(mContext.getResources().getString(text));
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId
     * @param resId
     * @return
     */
    public BaseEntityHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置图片Bitmap
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public BaseEntityHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置图片Drawable
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public BaseEntityHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public BaseEntityHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        // color is a color resource id resolved through the Context, unlike setTextColor, which
        // takes a packed ARGB value.
        view.setBackgroundColor(mContext.getResources().getColor(color));
        return this;
    }

    /**
     * 设置背景Drawable
     *
     * @param viewId   控件ID
     * @param drawable 资源Id
     * @return BaseEntityHolder
     */
    public BaseEntityHolder setBackgroundDrawable(int viewId, int drawable) {
        View view = getView(viewId);
        view.setBackground(mContext.getResources().getDrawable(drawable));
        return this;
    }

    /**
     * 设置背景资源
     *
     * @param viewId
     * @param backgroundRes
     * @return
     */
    public BaseEntityHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        // Same visual result as setBackgroundDrawable, but the view resolves the resource itself,
        // so this needs no Context from the holder.
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param viewId
     * @param textColor
     * @return
     */
    public BaseEntityHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        // textColor is a packed ARGB value such as 0xFF000000 for opaque black; use
        // setTextColorRes for a color resource id.
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置文本颜色资源
     *
     * @param viewId
     * @param textColorRes
     * @return
     */
    public BaseEntityHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * 设置透明度
     *
     * @param viewId
     * @param value  0.0-1.0
     * @return
     */
    @SuppressLint("NewApi")
    public BaseEntityHolder setAlpha(int viewId, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置可见
     *
     * @param viewId
     * @param visible
     * @return
     */
    public BaseEntityHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false maps to GONE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置链接
     *
     * @param viewId
     * @return
     */
    public BaseEntityHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text already set into links; text set afterwards needs another call.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置TypeFace
     *
     * @param typeface
     * @param viewIds
     * @return
     */
    public BaseEntityHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is OR-ed into the existing paint flags, so flags already set, such
            // as underline, stay on; with no viewIds nothing changes.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度条
     *
     * @param viewId
     * @param progress
     * @return
     */
    public BaseEntityHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条
     *
     * @param viewId
     * @param progress
     * @param max
     * @return
     */
    public BaseEntityHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // max is set before progress so the new value is not clamped to the old max: with max 100,
        // progress 300 and new max 500, the reverse order would leave progress at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条最大值
     *
     * @param viewId
     * @param max
     * @return
     */
    public BaseEntityHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置评分
     *
     * @param viewId
     * @param rating
     * @return
     */
    public BaseEntityHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置评分
     *
     * @param viewId
     * @param rating
     * @param max
     * @return
     */
    public BaseEntityHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Same order as setProgress with a max: max first, then rating.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置Tag
     *
     * @param viewId
     * @param tag
     * @return
     */
    public BaseEntityHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 设置Tag
     *
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public BaseEntityHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // Android requires key to be an id resource declared in the app; other keys make
        // View.setTag throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * 设置选中与否
     *
     * @param viewId
     * @param checked
     * @return
     */
    public BaseEntityHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, as CheckBox and Switch do; otherwise the assignment
        // throws ClassCastException.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置点击事件
     * @param viewId
     * @param listener
     */
    public BaseEntityHolder setOnClickListener(int viewId,
                                    View.OnClickListener listener) {

        View view = getView(viewId);
        // A view holds one click listener, so this replaces any set before, including on each
        // rebind.
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 設置TOuch
     * @param viewId
     * @param listener
     */
    public BaseEntityHolder setOnTouchListener(int viewId,
                                               View.OnTouchListener listener) {

        View view = getView(viewId);

        view.setOnTouchListener(listener);
        return this;
    }

    public BaseEntityHolder setOnLongClickListener(int viewId,
                                               View.OnLongClickListener listener) {

        View view = getView(viewId);

        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseEntityHolder setOnDeleteViewStateChangedListener(int viewId,
                                                                View.OnLongClickListener listener) {

        View view = getView(viewId);

        // This sets a long-click listener, so it and setOnLongClickListener replace each other on
        // the same view.
        view.setOnLongClickListener(listener);
        return this;
    }

    public void updatePosition(int position) {
        // Overwrites the -1 or earlier position given to get with the bind position.
        mPosition = position;
    }

    public int getLayoutId() {
        // Returns 0 for a holder built with either constructor directly rather than through get.
        return mLayoutId;
    }


}
