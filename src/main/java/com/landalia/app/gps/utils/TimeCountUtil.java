/*
 * Counts down while writing the remaining whole seconds into a TextView on each tick, then makes
 * the view clickable and calls the optional end callback. onStop cancels the timer, so neither
 * onFinish nor the callback runs afterwards.
 */
package com.landalia.app.gps.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
	private TextView btn;
	private Context context;

	public TimeCountUtil(Context context, long millisInFuture,// 总毫秒数
			long countDownInterval, // 第一个参数的间隔毫秒
			TextView _btn) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.btn = _btn;
	}

	/**
	 * Integer division truncates, so 4,999 ms remaining shows "(跳过)4".
	 */
	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		// 每隔countDownInterval毫秒后执行
		btn.setText("(跳过)"+millisUntilFinished /1000);

	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		// 倒计时结束后执行
		btn.setClickable(true);
		// With no callback set, finishing only re-enables the view.
		if(callBack!=null){
			callBack.onEnd();
		}
	}

	@SuppressLint("NewApi")
	public void onStop(String title) {
		cancel();
	}
	public interface onTimerEndCallBack{
		void onEnd();
	}
	private onTimerEndCallBack callBack;
	public void setOnTimerEndCallBack(onTimerEndCallBack callBack){
		this.callBack=callBack;
	}

}
