/*
 * Hosts one math-model view chosen from a resource file. setFilePath opens the file, reads a type
 * byte from its header, closes the file, and swaps in a matching child view that is given the same
 * path. The chosen LibType is kept in a field, returned by getType, and reused when a later header
 * read fails. Only a ZhuijiView child is tracked. pause() is forwarded to it when this view stops
 * being visible, the screen turns off, or the view is detached. Measuring passes this view's own
 * specs straight to every child.
 */
package com.dortevio.mathmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dortevio.mathmodel.addsub.AddSubView;
import com.dortevio.mathmodel.clock.clockview;
import com.dortevio.mathmodel.count.countview;
import com.dortevio.mathmodel.countpic.CountPicView;
import com.dortevio.mathmodel.fraction.FractionMain;
import com.dortevio.mathmodel.inoutwater.water;
import com.dortevio.mathmodel.match.collview;
import com.dortevio.mathmodel.multiplication.MultView;
import com.dortevio.mathmodel.perimeter.PerimeterView;
import com.dortevio.mathmodel.shortline.ShortLineView;
import com.dortevio.mathmodel.slove.sloveview;
import com.dortevio.mathmodel.view.ZhuijiView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

@SuppressLint("NewApi")
public class MathModelView extends FrameLayout {
	
	private Context mContext;
	private RandomAccessFile mFileHandle;
	/**
	 * The header plus a 2-byte count means a file needs at least 146 bytes before its type byte is
	 * read.
	 */
	private static final int HEADERSIZE = 144;
	private static final int INDEXCOUNTSIZE = 2;
	private String filePath;
	private Utils.LibType libType;
	private ZhuijiView zhuijiView;

	
	public MathModelView(Context context) {
		super(context);
		mContext = context;
	}
	
	public MathModelView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
	}
	
	/**
	 * A missing file returns silently, leaving libType at its previous value and adding no child.
	 * Otherwise the earlier child is paused and removed before the new one is added.
	 */
	public void setFilePath(String filePath){
		this.filePath = filePath;
		
		boolean bFileExists = Utils.isFileExists(filePath);
		if(!bFileExists)
			return;
			
		try {
			// If opening fails, the handle stays null and length() in getResourceType throws
			// NullPointerException. That exception is caught, and the previous libType is reused.
			mFileHandle = new RandomAccessFile(filePath, "r");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		libType = getResourceType();
		
		// The handle serves only the header read and is closed here; children receive the path,
		// not the handle.
		try {
			if(mFileHandle != null)
				mFileHandle.close();
			mFileHandle=null;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Pausing comes before removal so that a running ZhuijiView is stopped while the field
		// still points to it. The field is then cleared so that pause() never reaches a view that
		// is no longer a child.
		pause();
		removeAllViews();
		zhuijiView = null;
		// Null when the header read came up short or the type byte has no mapping; the view is
		// then left with no child.
		if(libType == null)
			return;
		
		// DUOBIANXING, which Utils.getType returns for code 2, has no case here, so that type also
		// leaves the view empty.
		switch (libType) {
		case ZHUIJI:
			zhuijiView = new ZhuijiView(mContext);
			zhuijiView.setFilePath(filePath);
			addView(zhuijiView);
			break;
			
		case JISHU:
			countview c = new countview(mContext);
			c.setPath(filePath);
			addView(c); 
			break;
			
		case SHIZHONG:
			clockview s = new clockview(mContext);
			s.setPath(filePath);
			addView(s);
			break;
			
		case ZHOUCHANG:
			PerimeterView z = new PerimeterView(mContext);
			z.setPath(filePath);
			addView(z);
			break;
			
		case FENSHU:
			FractionMain f = new FractionMain(mContext);
			f.setPath(filePath);
			addView(f);
			break;
			
		case GONGCHENG:
			water w = new water(mContext);
			w.setPath(filePath);
			addView(w);
			break;
			
		case DAPEI:
			collview d = new collview(mContext);
			d.setPath(filePath);
			addView(d);
			break;
			
		case NONGDU:
			sloveview sl = new sloveview(mContext);
			sl.setPath(filePath);
			addView(sl);
			break;	
			
		case JIEJING:
			ShortLineView shortLineView = new ShortLineView(mContext);
			shortLineView.setPath(filePath);
			addView(shortLineView);
			break;

		case MULTIPLY:
			MultView m = new MultView(mContext);
			m.setPath(filePath);
			addView(m);
			break;
			
		case ADDSUB:
			AddSubView y = new AddSubView(mContext);
			y.setPath(filePath);
			addView(y);
			break;	
			
		case COUNTPIC:
			CountPicView pl = new CountPicView(mContext);
			pl.setPath(filePath);
			addView(pl);	
			break;	

		default:
			break;
		}
	}
	
	private  Utils.LibType getResourceType(){
		try {
			// A file shorter than 146 bytes returns the last known type instead of null, whereas a
			// short read below returns null.
			if(mFileHandle.length()<HEADERSIZE +INDEXCOUNTSIZE ){
				return libType;
			}
			mFileHandle.seek(0);
			byte[] HeaderBuffer = new byte[HEADERSIZE+INDEXCOUNTSIZE];
			int count = mFileHandle.read(HeaderBuffer, 0,HEADERSIZE+INDEXCOUNTSIZE);
			if(count != HEADERSIZE+INDEXCOUNTSIZE){
				return null;
			}
			// The byte is signed, so values above 127 arrive negative and map to null: 0x05 gives
			// FENSHU, while 0x85 gives -123 and then null.
			libType = Utils.getType(HeaderBuffer[117]);
			
			return libType;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return libType;
	}
	
	public Utils.LibType getType(){
		return libType;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		int count = getChildCount();
		// After FrameLayout's own pass, each child is measured again with this view's unmodified
		// specs, so this second measurement is the one that stands.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void pause(){
		if(zhuijiView != null)
			zhuijiView.pause();
	}	

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both pause; changedView may be this view or one of its ancestors.
        if (visibility != View.VISIBLE) {
            pause();
        }
    }	
	
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		if (screenState == SCREEN_STATE_OFF) {
			pause();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pause();
	}
	
}
