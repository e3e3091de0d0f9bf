/*
 * Captures finger strokes, draws them as a smoothed path and sends the sampled points to the
 * FreeStylus recogniser. Each point is stored in samplePoint as an x,y pair of shorts, and each
 * stroke ends with STROKEENDMARK,0. ACTION_UP posts runnable after time milliseconds, and any new
 * touch cancels it, so strokes written without a pause form one input. reset then recognises the
 * points, passes the decoded candidates to the HWCallback, clears points and path, and disables
 * the view for 300 ms.
 */
package com.dortevio.application.np2600.inputtext;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.FreeStylus;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class HandWrite extends View {
	
	/**
	 * Runs the delayed recognition and re-enable runnables on the looper of the thread that built
	 * the view.
	 */
	Handler handler = new Handler();
	private Paint mPaint = null; //画笔
	/*
	 * 随机笔画颜色
	 */
	private int[]aiColors = {
			-16777216, -8093052, -16743936, -16777084,
			-16776961, -8126332, -16760510, -16743681,
			-12451585, -8109824, -32190, -3750970,
			-65536, -256, -16711936, -65281,
			-16711804, -8060929, -8092929, -32190
	};
	
	private int[]aiTimes = {300, 500, 700, 1000};
	private int[] penWidth = new int[]{1, 2, 3, 4};
	Runnable runnable = new Runnable(){

		@Override
		public void run() {
			reset();
		}
		
	};
	/**
	 * Holds 4096 shorts, that is 2048 x,y points; SampleCount counts shorts, not points.
	 */
	private short[] samplePoint = new short[HWTest.MAX_POINT_NUM<<1];
	/** 取样点数 */
	private int SampleCount = 0;
	/** 返回结果数 */
	private int mResNum = 10;
	private HWCallback mHwCallback;
	
	/** 停笔多长时间后识别 */
	private int time = 1000;
	
	private int mFlag = 1024;
	private int mMode = HWTest.HWRC_CHS_SINGLE;

	/** 画笔路径 */
	private Path mPath = null;
	
	/**
	 * x1, x2 and x3 are the last three touch points, with x3 newest; px1 and px2 are midpoints
	 * that serve as the curve ends.
	 */
	private float px1;
	private float py1;
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	private float x3;
	private float y3;
	private float px2;
	private float py2;
	
	/**
	 * Set from the start of reset until 300 ms after it, so a second reset in that window does
	 * nothing.
	 */
	private boolean isReseting = false;
	
	public HandWrite(Context context) {
		super(context);
		init();
	}
	public HandWrite(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
    }
	public HandWrite(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
    }
	
	private void init(){
		mPaint = new Paint(); 
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(500);//设置初始笔画宽度
        mPath = new Path();   
        x1 = y1 = px1 = py1  = x2 = y2 = x3 = y3 = 0.0f;
	}
	
	/*
	 * 从系统设置读取笔画粗细和颜色
	 */
	private void readData() {
		String AUTHORITY = "com.android.settings.dataprovider.DataProvider";
		Uri CONTENT_URI = Uri
				.parse("content://com.android.settings.dataprovider.DataProvider/SYS_TABLE");
		final String[] PROJECTION = new String[] { "sys_tbsj", "sys_xtkd",
				"sys_xtys", "sys_pmtj", "sys_zmbj", "sys_pmdj", "sys_zdgj",
				"sys_fylx", "sys_fysd", "sys_jftx" };
		ContentResolver contentResolver = getContext().getContentResolver();
		// Only the second and third projected columns are read: the pen width index and the
		// colour.
		Cursor cur = contentResolver.query(CONTENT_URI, PROJECTION, null,
				null, null);
		if (cur == null) {
			return;
		}
		try {
		cur.moveToFirst();
		// A width value of 2 selects penWidth[2] = 3, giving a stroke width of 6; values of 4 or
		// more leave the width unchanged.
		if (cur.getInt(1) < 4) // 笔画粗细
		mPaint.setStrokeWidth(penWidth[cur.getInt(1)]*2);

		if (cur.getInt(2) == 0) // 笔画颜色
		{
			// A zero colour picks one of the 20 entries at random, since getRandomint returns 0 to
			// 19.
			mPaint.setColor(aiColors[getRandomint()]);
		} else {
			mPaint.setColor(cur.getInt(2));
		}
		} finally {
			cur.close();
		}
	}

	private int getRandomint() {
		Random random = new Random();
		return random.nextInt(20);
	}
	
	public void setDataPath(String dataPath){
		readData();
	}
	
	public void onDraw(Canvas canvas) {
		if (!mPath.isEmpty()) {
			canvas.drawPath(mPath, mPaint);
		}
		
	}
	
	public boolean onTouchEvent(MotionEvent event){
		x3 = event.getX();
		y3 = event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels pending recognition, so this stroke joins the same input. Two
			// samples and a one-pixel line make a tap register and stay visible.
			handler.removeCallbacks(runnable);
			addSamplePoint(x3, y3);
			addSamplePoint(x3+1, y3+1);
			mPath.moveTo(x3, y3);
			mPath.lineTo(x3+1, y3);
			px1 = x1 = x2 = x3;
			py1 = y1 = y2 = y3;
			invalidate((int)x3-5,(int)y3-5,(int)x3+5,(int)y3+5);
			break;
		case MotionEvent.ACTION_MOVE:
			handler.removeCallbacks(runnable);
			addSamplePoint(event.getX(), event.getY());
			if(SampleCount < 4 || SampleCount > 4096)
				break;
			// Draws from the previous midpoint through the older point to the midpoint of the two
			// newest points, then shifts the points back one place. The dirty rectangle is their
			// bounding box, padded by 5 pixels.
			px2 = (x2 + x3) / 2;
			py2 = (y2 + y3) / 2;
			mPath.cubicTo(px1, py1, x2, y2, px2, py2);
			
			int lx = (int)(x1<x2?x1:x2);
			lx = (int)(lx<x3?lx:x3);
			int ly = (int)(y1<y2?y1:y2);
			ly = (int)(ly<y3?ly:y3);
			int bx = (int)(x1>x2?x1:x2);
			bx = (int)(bx>x3?bx:x3);
			int by = (int)(y1>y2?y1:y2);
			by = (int)(by>y3?by:y3);
			px1 = px2;
			py1 = py2;
			x1 = x2;
			y1 = y2;
			x2 = x3;
			y2 = y3;
			
			invalidate(lx-5, ly-5, bx+5, by+5);
			break;
		case MotionEvent.ACTION_UP:
			// Closes the stroke with the end mark, draws the last straight piece from the final
			// midpoint and schedules recognition after time ms.
			samplePoint[SampleCount++] = HWTest.STROKEENDMARK;
			samplePoint[SampleCount++] = 0;
			mPath.lineTo(x3, y3);
			int lx1,lx2,ly1,ly2;
			lx1 = (x3>px2?(int)px2:(int)x3);
			lx2 = (x3>px2?(int)x3:(int)px2);
			ly1 = (y3>py2?(int)py2:(int)y3);
			ly2 = (y3>py2?(int)y3:(int)py2);
			invalidate(lx1-5,ly1-5,lx2+5,ly2+5);
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
			break;
		}
		return true;
	}
	
	/**
	 * 
	 * @param flag 识别范围, 如 {@link HWTest#CHARSET_CNDEFAULT} | {@link HWTest#CHARSET_ENGLISH} | {@link HWTest#CHARSET_SYMPUNC}
	 */
	public void setFlag(int flag) {
		this.mFlag = flag;
	}

	public void setMode(int mode) {
		this.mMode = mode;
	}

	/** 设置返回结果数 */
	public void setResNum(int num) {
		// For example, 15 becomes 10; smaller values pass through unchanged.
		mResNum = num > HWTest.MAXCANDNUM ? HWTest.MAXCANDNUM : num;
	}

	/** 添加取样点 */
	private void addSamplePoint(float x, float y) {
		if(x < 0 || y < 0 || x >getWidth() || y >getHeight()){
			return;
		}
		// At 4092 shorts the buffer is closed with the end mark at 4092 and 4093 and recognised at
		// once. getResult then adds its -1,-1 pair at 4094 and 4095, filling all 4096 slots.
		if (SampleCount >= 4092) {
			SampleCount = 4092;
			samplePoint[SampleCount++] = HWTest.STROKEENDMARK;
			samplePoint[SampleCount++] = 0;
			handler.removeCallbacks(runnable);
			reset();
			return;
		}
		handler.removeCallbacks(runnable);
		samplePoint[SampleCount++] = (short)x;
		samplePoint[SampleCount++] = (short)y;
	}
	


	private void reset() {
		Log.i("HandWrite"," reset ------");
		if(isReseting)
			return;
		isReseting = true;
		this.setEnabled(false);
		// Both branches end in getResult, since getDetailResult only calls it.
		if(FreeStylus.GetRecogMode() >= HWTest.HWRC_CHS_SENTENCE){
			getDetailResult();
		}else{
			getResult();
		}
		Log.i("HandWrite"," reset getResult ------");
		for (int i = 0; i < samplePoint.length; i++) {
			samplePoint[i] = 0;
		}
		
		SampleCount = 0;
		mPath.reset();
		
		Log.i("HandWrite"," reset mPath.reset() ------");
		invalidate();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				HandWrite.this.setEnabled(true);
				isReseting = false;
			}
		}, 300);
		
	}
	private void getResult(){
		Log.i("HandWrite"," getResult Recognize SampleCount is "+SampleCount +" samplePoint[SampleCount - 2] is "+samplePoint[SampleCount - 2] + " samplePoint[SampleCount - 1] is "+samplePoint[SampleCount - 1]);
		// Appends a -1,-1 pair after the last stroke's end mark to close the point list for
		// Recognize.
		samplePoint[SampleCount++] = -1;
		samplePoint[SampleCount++] = -1;
		// A new workspace is allocated for every recognition and handed to the engine before the
		// mode and range are set.
		long[] pcRam = new long[HWTest.SENTENCE_REC_RAM_SIZE];
		FreeStylus.SetWorkSpace(pcRam, HWTest.ENG_REC_RAM_SIZE);
		int flag = this.mFlag;
		// Latin word mode replaces the configured range with a fixed value.
		if(mMode == HWTest.HWRC_LATIN_WORD){
			flag = 43;
		}
		FreeStylus.SetRecogMode(this.mMode);
		FreeStylus.SetRecogRange(flag);
		Log.i("HandWrite"," getResult Recognize111------ " +samplePoint[samplePoint.length - 4]+" ," +samplePoint[samplePoint.length - 3]+
				samplePoint[samplePoint.length - 2]+" ," +samplePoint[samplePoint.length - 1]);
		FreeStylus.Recognize(samplePoint);
		Log.i("HandWrite"," getResult Recognize------");
		byte[] bt = new byte[1024];
		// mResNum is passed as the requested candidate count. Only a positive return decodes the
		// buffer as UTF-16 (Java's "unicode" charset) and calls the callback.
		int resCount = FreeStylus.GetResult(mResNum, bt);
		if (resCount > 0) {
			String str = "";
			try {
				str = new String(bt,"unicode");
				if(mHwCallback != null)
				mHwCallback.getResultStr(str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getDetailResult() {
		getResult();
	}

	public interface HWCallback{
		public void getResultStr(String Candidate);
	}
	/**
	 * 每写字+判断回调接口，通过setCallback来设置
	 * */
	public void setCallback(HWCallback callback) {
		this.mHwCallback = callback;
	}
}
