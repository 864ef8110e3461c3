/*
 * Shows a retry countdown in the lock screen's hint text, then re-enables pattern input and clears
 * the failed-attempt count when time runs out.
 */
package com.ralsadex.mhs.phone.ui.patternlock;

import android.graphics.Color;
import android.os.CountDownTimer;

class RetryTimer extends CountDownTimer {

	final TimerStarter starter;
	RetryTimer(TimerStarter _starter, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		starter = _starter;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Subtracts one from the whole seconds left, e.g. 29500 ms gives 29 - 1 = 28; once under 2
		// s remain, the prompt and white color return.
		int time = (int)(millisUntilFinished/1000) - 1;
		if (time > 0)
			starter.host.hintText.setText(time + " 秒后重试");
		else 
		{
			starter.host.hintText.setText("请绘制手势密码");
			starter.host.hintText.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onFinish() {
		starter.host.patternView.setEnabled(true);
		starter.host.failedAttempts = 0;
	}

}
