/*
 * Drives a resend-code button during a countdown. On each tick the button shows the remaining
 * seconds, turns unclickable and switches to the grey style. When the countdown finishes it
 * restores the normal text, style and clickability. The caller must call start() for any of this
 * to happen.
 */
package com.example.xjyzyb.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.xjyzyb.R;

/**
 * 计时器
 */

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Context context;
    private boolean isFinished;

    /**
     * millisInFuture sets the total countdown length and countDownInterval sets the spacing
     * between onTick calls.
     */
    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Keeps the button unclickable on every tick, so a new code cannot be requested until
        // onFinish re-enables it.
        mTextView.setClickable(false);
        // Integer division drops the fraction, so 59,500 ms remaining displays as 59s.
        mTextView.setText(millisUntilFinished / 1000 + "s后重新发送");
        mTextView.setTextColor(context.getResources().getColor(R.color.line));
        mTextView.setBackgroundResource(R.drawable.edittext_bg_g);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span  = new ForegroundColorSpan(Color.RED);

        // Colours the first two characters red; with 59s left that covers the digits 59, and with
        // 9s left it covers 9 and the letter s.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        // Re-enables clicks only here, which matches the onTick code that blocked them.
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.edittext_bg);
        mTextView.setTextColor(context.getResources().getColor(R.color.button));
    }
}
