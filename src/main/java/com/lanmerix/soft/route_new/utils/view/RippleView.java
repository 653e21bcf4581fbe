package com.lanmerix.soft.route_new.utils.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws circles that grow from the start diameter to the end diameter (in dp) around the view's
 * centre and fade out as they grow, one after another, until the view is detached.
 */
public class RippleView extends View {

    /**
     * Time for one circle to grow from start to end.
     */
    private static final long DURATION = 2000;
    /**
     * Circles on screen at the same time, evenly spaced in their growth.
     */
    private static final int CIRCLE_COUNT = 2;

    private Paint mPaint;
    private float mStartDiameter;
    private float mEndDiameter;
    private float mFraction;
    private ValueAnimator mAnimator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setRippleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setStartDiameter(int startDiameter) {
        mStartDiameter = startDiameter * getResources().getDisplayMetrics().density;
    }

    public void setEndDiameter(int endDiameter) {
        mEndDiameter = endDiameter * getResources().getDisplayMetrics().density;
    }

    /**
     * Starts the ripple; a running one starts over.
     */
    public void onStart() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        int alpha = mPaint.getAlpha();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            float fraction = (mFraction + (float) i / CIRCLE_COUNT) % 1f;
            float diameter = mStartDiameter + (mEndDiameter - mStartDiameter) * fraction;
            mPaint.setAlpha((int) (alpha * (1f - fraction)));
            canvas.drawCircle(cx, cy, diameter / 2f, mPaint);
        }
        mPaint.setAlpha(alpha);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
