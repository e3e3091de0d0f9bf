/*
 * An ImageView that shows one bitmap from quest.pic_Bitmap, pinned to the top-left of a
 * RelativeLayout and positioned only by translation. Dragging takes a set order of calls:
 * setHisTouch records the finger's screen position, onMoveHandle moves the view by the finger's
 * offset from that point, saveHisTranslation makes the new position the base for the next drag,
 * and cleanHisTouch clears the touch. setOnCtrl toggles a red selection outline. matrixLevel picks
 * a scale step that setImage applies when no explicit size is given.
 */
package com.dortevio.mathmodel.countpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortevio.mathmodel.parser.CountPicParser;

public class PicView extends ImageView
{
    private final String TAG = "PicView";
	Context context;
	
	int type;//显示的图,对应pic_Bitmap[]中的下标
	int initX;//初始X坐标
	int initY;//初始Y坐标
	
	int hisTouchX;//触屏的历史X坐标
	int hisTouchY;//触屏的历史Y坐标
	/**
	 * Only ever 0 or 1: setHisTouch sets it to 1 and cleanHisTouch to 0, and onMoveHandle ignores
	 * moves while it is 0.
	 */
	int hisTouchSize = 0;//历史触屏数量
	/**
	 * Translation at the start of the drag; onMoveHandle adds the total finger offset to this
	 * base, not to the current translation, so moves do not compound.
	 */
	int hisTranslationX = 0;//历史图片X坐标
	int hisTranslationY = 0;//历史图片Y坐标
	
	/**
	 * When both are positive, setImage scales to exactly this size and ignores matrixLevel; the
	 * second constructor leaves them at 0.
	 */
	int width;
	int height;
	CountPicParser.CountPicQuest quest;
	
	float myAlpha;
	
	boolean isOnCtrl = false;//当前是否被选中
	
	/**
	 * Stays within minMatrixLevel..maxMatrixLevel, giving scales from 0.7 up to 1.3.
	 */
	int matrixLevel = 0;
	int minMatrixLevel = -3;
	int maxMatrixLevel = 3;
	
	public PicView(Context context, CountPicParser.CountPicQuest quest, CountPicParser.ThePic thePic) {
		super(context);
		this.context = context;
		this.type = thePic.type;
		this.initX = thePic.initX;
		this.initY = thePic.initY;
		this.width = thePic.picWidth;
		this.height = thePic.picHeight;
		this.quest = quest;
		
        init();
	}
	public PicView(Context context, CountPicParser.CountPicQuest quest, int type, 
			int initX,int initY ) {
		super(context);
		this.context = context;
		this.type = type;
		this.initX = initX;
		this.initY = initY;
		this.quest = quest;
		
		init();
	}
	@SuppressLint("NewApi")
	public void init()
	{
		// Top-left alignment with zero margins makes the translation the view's whole position.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT); 
	    
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		params.setMargins(0, 0, 0, 0);
		this.setLayoutParams(params);
		
		this.setTranslationX(initX);
		this.setTranslationY(initY);
		// Seed the drag base so the first drag starts from the initial position.
		hisTranslationX = initX;
		hisTranslationY = initY;
		setImage();
		
		Log.i(TAG,"NewPicView:initX:"+initX+";initY:"+initY);
	}
	@SuppressLint("NewApi")
	public void setImage()
	{
		Matrix matrix = new Matrix();
		// Each step adds 10%, e.g. level 2 gives 1.2 and level -3 gives 0.7.
		float scaleRatio = 1+matrixLevel*0.1f;
		matrix.setScale(scaleRatio, scaleRatio);
		
		Bitmap tmpBitmap;
		
		if(width >0 && height > 0){
			tmpBitmap = Bitmap.createScaledBitmap(quest.pic_Bitmap[type], width,height,true);
		}
		else{
			// Copies the whole source bitmap through the scale matrix, so the result is the source
			// size times scaleRatio.
			tmpBitmap = Bitmap.createBitmap(quest.pic_Bitmap[type],0,0,quest.pic_Bitmap[type].getWidth(),
					quest.pic_Bitmap[type].getHeight(),matrix,false);
		}
		
		this.setImageBitmap(tmpBitmap);
	
		Log.i(TAG, "图片宽高:"+tmpBitmap.getWidth()+","+tmpBitmap.getHeight());
	}
	public void setImage(int level)
	{
		//参数未使用，缩放等级固定为0
		matrixLevel = 0;
		// Rebuilds the bitmap at scale 1.0, or at the explicit width and height if those are set.
		setImage();
	}
	public int getMatrixLevel()
	{
		return matrixLevel;
	}
	
	/**
	 * Only changes the level; setImage must be called afterwards for the bitmap to change.
	 */
	public void downMatrixLevel(){
		if(matrixLevel > minMatrixLevel){
			matrixLevel--;
		}
	}
	public void upMatrixLevel(){
		if(matrixLevel < maxMatrixLevel){
			matrixLevel++;
		}
	}
	public boolean canDownMatrixLevel(){
		if(matrixLevel > minMatrixLevel){
			return true;
		}
		else{
			return false;
		}
	}
	public boolean canUpMatrixLevel(){
		if(matrixLevel < maxMatrixLevel){
			return true;
		}
		else{
			return false;
		}
	}
	 @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Outline the view's bounds in red only while it is selected.
        if(isOnCtrl)
        {
        	Paint paint = new Paint();
        	paint.setColor(Color.RED);
        	paint.setStyle(Paint.Style.STROKE);
        	Log.i(TAG, "PicView宽高:"+getWidth()+";"+getHeight());
        	canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        	Log.i(TAG, "PicView宽高:"+getWidth()+";"+getHeight());
        }
    }
	 public void setOnCtrl(boolean b)
	 {
		 isOnCtrl = b;
		 // Forces onDraw so the outline appears or disappears at once.
		 invalidate();
	 }
	 public boolean getOnCtrl()
	 {
		 return isOnCtrl;
	 }
	 public int getHisTouchX()
	 {
		return hisTouchX;
	 }
	 public int getHisTouchY()
	 {
		return hisTouchY;
	 }
	 public int getHisTouchSize()
	 {
		return hisTouchSize;
	 }
	 public void setHisTouch(int x, int y)
	 {
		hisTouchX = x;
		hisTouchY = y;
		hisTouchSize = 1;
	 }
	 /**
	  * Must run when a drag ends, or the next drag would start from the old base and jump back.
	  */
	 public void saveHisTranslation()
	 {
		 hisTranslationX = (int)this.getTranslationX();
		 hisTranslationY = (int)this.getTranslationY();
	 }
	 public void cleanHisTouch()
	 {
		hisTouchX = 0;
		hisTouchY = 0;
		hisTouchSize = 0;
	 }
	 
	//手指拖动图片时移动图片用函数
	public boolean onMoveHandle(MotionEvent event)
	{
		int hisSize = this.getHisTouchSize();
		if(hisSize<=0)
		{
			//如果历史记录里面没有数据，那就等本次的数据填入了历史记录再读
			Log.i(TAG, "PicViewTouchListener ACTION_MOVE No His");
			// Moves before any recorded touch are consumed without moving the view.
			return true;
		}
		int hisX = this.getHisTouchX();
		int hisY = this.getHisTouchY();
		// Raw screen coordinates are used because view-local coordinates shift as the view itself
		// moves.
		int curX = (int)event.getRawX();
		int curY = (int)event.getRawY();
		
		int difX = curX - hisX;
		int difY = curY - hisY;
		
		// E.g. base 100, touch recorded at 50 and finger now at 80: translation becomes 100 + 30 =
		// 130.
		int newTX = hisTranslationX + difX;
		int newTY = hisTranslationY + difY;
		this.setTranslationX(newTX);
		this.setTranslationY(newTY);
		return true;
	}
	public int getInitX() {
		return initX;
	}
	public void setInitX(int initX) {
		this.initX = initX;
	}
	public int getInitY() {
		return initY;
	}
	public void setInitY(int initY) {
		this.initY = initY;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getMyAlpha() {
		return myAlpha;
	}
	public void setMyAlpha(float myAlpha) {
		// Applies the alpha to the view and keeps a copy for getMyAlpha.
		this.setAlpha(myAlpha);
		this.myAlpha = myAlpha;
	}
}
