package com.lanmerix.soft.route_new.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to reveal its delete area. Its one child holds the row content, sized
 * to the list width by the adapter, followed by the buttons of the delete area. Releasing the
 * swipe past half of that area opens it, otherwise it closes.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    private OnDeleteViewStateChangedListener onDeleteViewStateChangedListener;
    private boolean enable = true;

    public SlidingDeleteView(Context context) {
        this(context, null);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnDeleteViewStateChangedListener(OnDeleteViewStateChangedListener onDeleteViewStateChangedListener) {
        this.onDeleteViewStateChangedListener = onDeleteViewStateChangedListener;
    }

    /**
     * false stops swiping; taps still reach the row content.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Closes the delete area at once.
     */
    public void setDeleteViewGone() {
        scrollTo(0, 0);
        if (onDeleteViewStateChangedListener != null) {
            onDeleteViewStateChangedListener.onGone();
        }
    }

    /**
     * Width of the delete area: how far the content reaches past the visible row.
     */
    private int getDeleteWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (onDeleteViewStateChangedListener != null) {
                    onDeleteViewStateChangedListener.onDownOrMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int deleteWidth = getDeleteWidth();
                if (getScrollX() >= deleteWidth / 2 && deleteWidth > 0) {
                    smoothScrollTo(deleteWidth, 0);
                    if (onDeleteViewStateChangedListener != null) {
                        onDeleteViewStateChangedListener.onVisibile();
                    }
                } else {
                    smoothScrollTo(0, 0);
                    if (onDeleteViewStateChangedListener != null) {
                        onDeleteViewStateChangedListener.onGone();
                    }
                }
                // Consumed here so no fling moves the row past the snap point.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnDeleteViewStateChangedListener {
        void onVisibile();

        void onGone();

        void onDownOrMove();
    }
}
