package com.dortevio.mathmodel.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Analog clock face: hour, minute and (optional) second hands for a time of day in milliseconds.
 * A drag on the face moves the minute hand, carries the hour across 12, and reports the new time.
 */
public class Aclock extends View {

	public interface TouchChangeTimeListener {
		void onTouchChangeTime(int time);
	}

	private static final int DAY = 24 * 3600 * 1000;
	private int time;
	private boolean secondHand = true;
	private boolean touchEnabled;
	private boolean touching;
	private int lastMinute;
	private TouchChangeTimeListener listener;

	private Bitmap bgBitmap;
	private int bgType;
	private int bgCutCount;
	private int bgSpeed;
	private int bgFrame;
	private Handler handler = new Handler();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Aclock(Context context) {
		super(context);
	}

	public Aclock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimerData(int hour, int min, int sec) {
		setTimerData((hour * 3600 + min * 60 + sec) * 1000);
	}

	/** A time below 0 (none given) leaves the hands where they are. */
	public void setTimerData(int time) {
		if (time < 0)
			return;
		this.time = time % DAY;
		invalidate();
	}

	public int getTime() {
		return time;
	}

	/**
	 * Type 0 shows the picture whole; any other type with cutCount above 1 takes it as a strip of
	 * cutCount frames side by side, shown in turn every speed milliseconds.
	 */
	public void setClockBgBitmap(Bitmap bitmap, int type, int cutCount, int speed) {
		bgBitmap = bitmap;
		bgType = type;
		bgCutCount = cutCount;
		bgSpeed = speed;
		bgFrame = 0;
		handler.removeCallbacks(nextFrame);
		if (bitmap != null && type != 0 && cutCount > 1 && speed > 0)
			handler.postDelayed(nextFrame, speed);
		invalidate();
	}

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			bgFrame = (bgFrame + 1) % bgCutCount;
			invalidate();
			handler.postDelayed(this, bgSpeed);
		}
	};

	public void showSecondHand(boolean show) {
		secondHand = show;
		invalidate();
	}

	public void touchEnable(boolean enable) {
		touchEnabled = enable;
	}

	/** False while a drag on the face is setting the time. */
	public boolean canSetTime() {
		return !touching;
	}

	public void setOnTouchChangeTimeListener(TouchChangeTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled)
			return false;
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		// Angle clockwise from twelve o'clock, in minutes.
		double deg = Math.toDegrees(Math.atan2(dx, -dy));
		if (deg < 0)
			deg += 360;
		int minute = (int) (deg / 6) % 60;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			lastMinute = time / 60000 % 60;
			// fall through: the press itself moves the hand
		case MotionEvent.ACTION_MOVE:
			int hour = time / 3600000;
			if (lastMinute > 45 && minute < 15)
				hour++;
			else if (lastMinute < 15 && minute > 45)
				hour--;
			hour = (hour + 24) % 24;
			lastMinute = minute;
			time = (hour * 3600 + minute * 60) * 1000;
			invalidate();
			if (listener != null)
				listener.onTouchChangeTime(time);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			return true;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(nextFrame);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f - 2;
		if (bgBitmap != null) {
			int fw = bgBitmap.getWidth();
			Rect src = new Rect(0, 0, fw, bgBitmap.getHeight());
			if (bgType != 0 && bgCutCount > 1) {
				fw /= bgCutCount;
				src.set(bgFrame * fw, 0, bgFrame * fw + fw, bgBitmap.getHeight());
			}
			canvas.drawBitmap(bgBitmap, src, new Rect(0, 0, w, h), paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(3);
			canvas.drawCircle(cx, cy, r, paint);
			for (int i = 0; i < 12; i++) {
				double a = Math.toRadians(i * 30);
				canvas.drawLine(cx + (float) (Math.sin(a) * r * 0.85), cy - (float) (Math.cos(a) * r * 0.85),
						cx + (float) (Math.sin(a) * r), cy - (float) (Math.cos(a) * r), paint);
			}
		}
		float sec = time / 1000f % 60;
		float min = time / 60000f % 60;
		float hour = time / 3600000f % 12;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		drawHand(canvas, cx, cy, hour * 30, r * 0.5f, 8);
		drawHand(canvas, cx, cy, min * 6, r * 0.75f, 5);
		if (secondHand) {
			paint.setColor(Color.RED);
			drawHand(canvas, cx, cy, (int) sec * 6, r * 0.85f, 2);
		}
	}

	private void drawHand(Canvas canvas, float cx, float cy, float deg, float len, float width) {
		double a = Math.toRadians(deg);
		paint.setStrokeWidth(width);
		canvas.drawLine(cx, cy, cx + (float) (Math.sin(a) * len), cy - (float) (Math.cos(a) * len), paint);
	}
}
