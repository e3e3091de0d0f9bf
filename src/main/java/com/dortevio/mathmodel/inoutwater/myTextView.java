/*
 * Counts the shown text up from start to end in steps of 0.1, with unit appended to each value. A
 * Timer posts ticks to a handler, and the handler sets the text. The count stops on its own once
 * it reaches end, and stop cancels the timer at any time.
 */
package com.dortevio.mathmodel.inoutwater;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class myTextView extends TextView {

	private static final String TAG = myTextView.class.getSimpleName();

	public myTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public myTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myTextView(Context context) {
		super(context);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each step adds 0.1 and rounds to one decimal, so float error does not build up: 0.1
			// + 0.2 is shown as 0.3.
			if (start < end) {
				start += 0.1;
				BigDecimal b = new BigDecimal(start);
				float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				start = f1;
				setText(f1 + unit);
			} else {
				stop();
			}
		};
	};

	Timer timer;
	TimerTask ta;
	private float start;
	private float end;
	private int delay;
	private String unit;

	public void startAnimi(float start, float end, int second, String unit) {
		if (end > start) {
			// Milliseconds per 0.1 step: start 0, end 5 and second 2 give 50 steps of 40 ms. If
			// end is not above start, nothing changes.
			delay = (int) ((second * 1000) / ((end - start) * 10));
		} else {
			return;
		}
		this.unit = unit;
		this.start = start;
		// Rounded like the steps, so the last step lands on end and does not pass it.
		this.end = new BigDecimal(end).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		stop();
		/** 定时器 **/
		timer = new Timer();
		ta = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				// 发送消息
			}
		};
		timer.schedule(ta, 0, delay);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (ta != null) {
			ta.cancel();
			ta = null;
		}
	}

}
