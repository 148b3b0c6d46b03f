/*
 * Drives a send-code button through a countdown: each tick disables clicks and shows the remaining
 * seconds in gray, and the finish restores the red send label and makes the button clickable
 * again.
 */
package app.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import co.valsarex.land.R;

/**
 * 验证码计时器
 */

public class VerifyCodeTimer  extends CountDownTimer {

    private TextView textView;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setTextColor(textView.getResources().getColor(R.color.text_red3));
        textView.setText("发送验证码");
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(textView.getResources().getColor(R.color.text_gray4));
        // Seconds are truncated, so 59900 ms left shows 59s.
        textView.setText(new StringBuilder("重新发送 (").append(millisUntilFinished / 1000).append("s)").toString());
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
        // Rebuilds the shown text as a span so that only its first two characters are drawn in
        // plain gray over the gray4 text color.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

}
