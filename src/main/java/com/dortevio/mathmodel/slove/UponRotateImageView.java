/*
 * Draws the view's drawable rotated by a set angle, with an optional horizontal-line bar and
 * percentage labels painted underneath it. Callers set the bar height and split fraction with
 * setPara, the colouring mode with setIsMix, the label placeholders with setisShowPer, and an
 * overlay bitmap with setBitmap. onMeasure enlarges the measured box to fit the rotation, and
 * onDraw rotates the canvas before painting the bar and then the drawable. One Paint from init is
 * reused by every drawing step, so its colour and stroke width carry over between draws.
 */
package com.dortevio.mathmodel.slove;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortevio.mathmodel.Utils;
import com.dortevio.res.Res;

public class UponRotateImageView extends ImageView {

	/**
	 * Rotation in degrees, taken from the first styled attribute and defaulting to 0.
	 */
	private int mAngle;
	private Paint mPaint = null;
	private Context resContext;
	private Resources res;
	private int weight;
	private float persenta;
	private boolean isSmall=false;
	private boolean isMix=true;
	private int show_up,show_down;
	private Bitmap bitmap;
	
	
	public UponRotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
		init(context);
	}
	
	public UponRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
		init(context);
	}
	
	/**
	 * This constructor skips loadAttributes, so the angle stays 0 until setAngle is called.
	 */
	public UponRotateImageView(Context context) {
		super(context);
		init(context);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray typedAttrs = context.obtainStyledAttributes(attrs, Res.styleable.RotateImageView);
		mAngle = typedAttrs.getInteger(0, 0);
		typedAttrs.recycle();
	}

	private void init(Context context) {
		try {
			// The text size and stroke width below are read from dimension resources of this
			// separate package.
			resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setTextSize(resContext.getResources().getDimension(2131165189));
		mPaint.setStrokeWidth(resContext.getResources().getDimension(2131165190));
	}
	
	public int getAngle() {
		return mAngle;
	}
	
	public void setAngle(int value) {
		mAngle = value;
	}
	
	public void setIsSmall(boolean state){
		isSmall=state;
	}
	
	public void setIsMix(boolean state){
		isMix=state;
	}
	
	public boolean getIsMix(){
		return isMix;
	}
	
	/**
	 * count is used as the bar height in pixel rows, and ff is the fraction of those rows given to
	 * the first segment.
	 */
	public void setPara(int count,float ff){
		weight=count;
		persenta=ff;
	}
	
	public void setBitmap(Resources res,int id){
		bitmap=BitmapFactory.decodeResource(res, id);
	}
	
	/**
	 * A nonzero value replaces the upper or lower percentage label with "?%".
	 */
	public void setisShowPer(int show_up,int show_down){
		this.show_up=show_up;
		this.show_down=show_down;;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is the bounding box of the rotated drawable: a 100x50 drawable at 90
		// degrees measures 50x100, and at 45 degrees about 106x106.
		int width = getDrawable().getIntrinsicWidth();
		int height = getDrawable().getIntrinsicHeight();
		
		double angleRadius = Math.toRadians(mAngle);
		int newWidth = (int)(Math.abs(width * Math.cos(angleRadius)) + Math.abs(height * Math.sin(angleRadius)));
		int newHeight = (int)(Math.abs(width * Math.sin(angleRadius)) + Math.abs(height * Math.cos(angleRadius)));
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(newWidth, newHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Rotating about the centre keeps the content in place; the modulo keeps the angle within
		// one turn.
		canvas.rotate(mAngle % 360, getWidth()/2, getHeight()/2);
		drawline(canvas);
		getDrawable().draw(canvas);
		canvas.restore();
	}


	private void drawline(Canvas canvas) {
		// A weight of 0 draws only the overlay bitmap, with no bar and no labels.
		if(weight==0){
			if(bitmap!=null)
				canvas.drawBitmap(bitmap, 0, 0, mPaint);
			return;
		}
		int width_start=1;
		int width_change_start=Utils.dip2px(getContext(), 25f);
		if(isSmall==false){
			// The bar grows upward from 100dp. If 100dp is 200px and weight is 60, start is 140,
			// and an out-of-range start falls back to 0.
			int start=Utils.dip2px(getContext(), 100f)-weight;
			if(start<0||start>Utils.dip2px(getContext(), 100f))
				start=0;
			int weight_start=(int) (weight*persenta);
			// Each row is one horizontal line. The row index picks the insets: rows below 3 and
			// below 5, and rows above 99, are drawn narrower than the middle rows.
			for (int i=start;i<Utils.dip2px(getContext(), 108f);i++) {
				// In mix mode every row gets one colour. Otherwise, with start 140 and
				// weight_start 15, rows 140 to 154 take the first colour and later rows the
				// second.
				if(isMix==true)
					mPaint.setColor(0xff0000ff);
				else
				if(i<start+weight_start){
					mPaint.setColor(0xffe36c09);	
				}else{
					mPaint.setColor(0xff00b0f0);
				}
				//画1号柱子
				if (i < 3)
					canvas.drawLine(0 + Utils.dip2px(getContext(), 3f)
							+ width_start,
							i,
							0
									+ Utils.dip2px(
											getContext(), 92f)
									+ width_change_start, i,
							mPaint);
				else if (i < 5)
					canvas.drawLine(0 + Utils.dip2px(getContext(), 4f)
							+ width_start,
							i,
							0
									+ Utils.dip2px(
											getContext(), 88f)
									+ width_change_start, i,
							mPaint);
				else if (i > 99)
					canvas.drawLine(0 + Utils.dip2px(getContext(), 10f)
							+ width_start,
							i,
							0
									+ Utils.dip2px(
											getContext(), 84f)
									+ width_change_start, i,
							mPaint);
				else
					canvas.drawLine(0 + Utils.dip2px(getContext(), 8f)
							+ width_start,
							i,
							0
									+ Utils.dip2px(
											getContext(), 88f)
									+ width_change_start, i,
							mPaint);
			}
			mPaint.setColor(Color.BLACK);
			// The integer division drops the decimals: a fraction of 0.1234 gives 1234/100 = 12,
			// shown as 12.0%.
			float wa=(((int)(persenta*10000))/100);
			// The upper label's baseline is capped at 85dp so it stays inside the bar area.
			if(start>Utils.dip2px(getContext(), 85f))
				start=Utils.dip2px(getContext(), 85f);
			if(isMix==false){
				if(show_up==0){
					if(wa!=0)
						canvas.drawText(String.valueOf(wa)+"%", Utils.dip2px(getContext(), 35f), start, mPaint);
				}else{
					canvas.drawText("?%",Utils.dip2px(getContext(), 35f)+Utils.dip2px(getContext(), 30f) , start, mPaint);
				}
			}
			// The lower label sits 25dp plus the first segment's height below the upper label,
			// capped at 105dp.
			start+=Utils.dip2px(getContext(), 25f)+(int)(weight*persenta);
			if(start>Utils.dip2px(getContext(), 105f))
				start=Utils.dip2px(getContext(), 105f);
			if(isMix==false){
				if(show_down==0){
					if(100-wa!=0)
					canvas.drawText(String.valueOf(100-wa)+"%", Utils.dip2px(getContext(), 35f), start, mPaint);
				}else{
					canvas.drawText("?%",Utils.dip2px(getContext(), 35f)+ Utils.dip2px(getContext(), 30f), start, mPaint);
				}
			}
			if(bitmap!=null)
				canvas.drawBitmap(bitmap, 0, 0, mPaint);
			// The stroke width stays at 1dp for later draws, replacing the value set in init.
			mPaint.setStrokeWidth(Utils.dip2px(
					getContext(), 1f));
		}
	}

}
