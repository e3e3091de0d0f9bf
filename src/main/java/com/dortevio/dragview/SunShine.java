package com.dortevio.dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 焦点框：在当前指示点外画一个矩形框，大小由 setSunShineSize 给定
 */
public class SunShine extends View {
	private static final int STROKE = 3;
	private int mWidth = 0;
	private int mHeight = 0;
	private Paint mPaint = new Paint();

	public SunShine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.YELLOW);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(STROKE);
	}

	/**
	 * 设置焦点框大小
	 * @param width
	 * @param height
	 */
	public void setSunShineSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(STROKE / 2f, STROKE / 2f, mWidth - STROKE / 2f, mHeight - STROKE / 2f, mPaint);
	}
}
