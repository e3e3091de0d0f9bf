/*
 * An 8-by-8 non-editable box that cycles through three marks (empty, a small filled dot, a cross)
 * and mirrors the current one into its math tag as <value>n</value>, so getMathML reports 0, 1 or
 * 2.
 */
package com.dortevio.application.np2600.GongshiView.com;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ElectronBox extends Box{
	private int status=0;//0 empty 1point 2fork
	public final static int STATUS_EMPTY=0;
	public final static int STATUS_POINT=1;
	public final static int STATUS_FORK=2;
	private Paint mPaint;
	public ElectronBox(Handle handle){
		super(handle);
		setEditable(false);
		int length=8;
		setSize(length,length);
		setminiSize(length,length);
		setMathTag("<value>0</value>");
		mPaint=new Paint();
	}
	public boolean isElectronBox(){
		return true;
	}
	public void paint(Canvas g){
		super.paint(g);
		int shapeW=2;
		int shapeH=2;
		// Centres a 2-pixel shape: with x=0 and width=8, shapeX is (8-2)/2 = 3, so the circle's
		// centre is 4 and its radius 1.
		int shapeX = (int)(x+(width-shapeW)/2.0F);
		int shapeY = (int)(y+(height-shapeH)/2.0F);
        mPaint.setStyle(Paint.Style.STROKE);
		switch(status){
		case 1:
			mPaint.setStyle(Paint.Style.FILL);
			g.drawCircle(shapeX + shapeW/2, shapeY+shapeH/2, shapeW/2, mPaint);
			setMathTag("<value>1</value>");
			break;
		case 2:
			g.drawLine(x,y,x+width,y+height, mPaint);
			g.drawLine(x,y+height,x+width,y, mPaint);
			setMathTag("<value>2</value>");
			break;
		default:
			setMathTag("<value>0</value>");
			break;
		}
	}
	public void click(){
		status++;
		// Wraps 2 back to 0, giving the order empty, dot, cross, empty.
		if(status>2)status=0;
	}
	public void setStatus(int status){
		switch(status){
		case 0:
		case 1:
		case 2:
			this.status=status;
			break;
		// Any other number falls back to empty rather than being rejected.
		default:
			this.status=0;
		}
	}
	public void setStatus(String value){
		setStatus(Integer.parseInt(value));
	}
	public int getStatus(){return status;}
	public String getMathML(){
		// The tag is rebuilt here because paint may not have run since the status last changed.
		setMathTag("<value>"+status+"</value>");
		return mathTag;
	}
}
