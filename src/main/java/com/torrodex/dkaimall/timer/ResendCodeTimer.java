/*
 * Counts down on a verification-code button: while running, the button is unclickable and grey and
 * shows the seconds left; when finished, its background, label and clickability are restored.
 */
package com.torrodex.dkaimall.timer;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.torrodex.dkaimall.R;

/**
 * 重新获取验证码的CountDownTimer倒计时器
 */
public class ResendCodeTimer extends CountDownTimer {

    private Button button;

    public ResendCodeTimer(Button b, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = b;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setBackgroundColor(Color.GRAY);
        // Integer division rounds down, so 59,999 ms left shows as 59 seconds.
        button.setText(millisUntilFinished / 1000 +"秒后重发");
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.shape_emptyrectangle5_black);
        button.setText(R.string.getverificationcode);
    }
}
