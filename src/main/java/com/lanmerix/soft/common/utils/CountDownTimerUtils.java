package com.lanmerix.soft.common.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanmerix.soft.common.R;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;


    /**
     * @param textView          The TextView
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(millisUntilFinished / 1000 + mTextView.getResources().getString(R.string.countDownTimerOnTick));  //设置倒计时时间
        //设置按钮为灰色，这时候是不能点击的
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_press);

        Spannable span = new SpannableString(mTextView.getText().toString());  //获取按钮的文字
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(span);

    }

    @Override
    public void onFinish() {
        mTextView.setText(mTextView.getResources().getString(R.string.countDownTimerOnFinish));
        mTextView.setClickable(true);//重新获得点击
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_normal);  //还原背景色
    }
}
