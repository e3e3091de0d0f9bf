/*
 * Animates counters for an addition and subtraction model in a 3 by 9 grid. Add and Sub move a
 * cursor (curRow, curCol) through the cells in reading order. Each added counter is a sprite that
 * flies from a start spot just right of the ninth column, in the second row, to the cursor cell;
 * each removed one flies back to that spot. A Runnable posted on the view's Handler steps the
 * moving sprites, drops those that are back, redraws, and reposts itself while hasTask is set.
 * setBitmap and one onDraw must come before Add, since that first draw sizes the grid and scales
 * the icon.
 */
package com.dortevio.mathmodel.addsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dortevio.mathmodel.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddSubAnimation extends View {

	
	private final int TRIANGLE_SIZE = 16;
	private Context context;
	private Bitmap icoBitmap;
	/**
	 * Icon scaled to one grid step; null until the first onDraw after setBitmap runs reset.
	 */
	private Bitmap icoConvetBitmap;
	
	// 控件的高与宽
	private int viewWidth;
	private int viewHeight;
	private int elementWidth;
	private int elementHeight;


	// 转换后 图片的宽与高
	private int icoConvertWidth;
	private int icoConvertHeight;
	private static final int PADDING = 10;
	private int padding;

	private static final int ROW = 3;
	private static final int COL = 9;

	private int curRow;		//  行
	private int curCol;		//	列
	/**
	 * Set whenever a sprite starts moving; the runnable keeps rescheduling itself only while it is
	 * true.
	 */
	private boolean hasTask;	//	有没有任务， 即动画需求
	
	/**
	 * Sprites are appended in the order their cells are filled, so subOne finds a cell's sprite at
	 * index row*COL+col.
	 */
	private List<myAnimationSprite> spriteList = new ArrayList<myAnimationSprite>();
	AnimationCompletedListener animationCallback;
	
	
	public AddSubAnimation(Context context){
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		padding = Utils.dip2px(context, PADDING);
	}
	
	public void setAnimationListener(AnimationCompletedListener listener){
		//  设置回调
		animationCallback = listener;
	}
	
	public void removeAnimationListener(){
		
		
		
		animationCallback = null;
	}
	
	/**
	 *   重置
	 */
	private void reset(){
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// For example, a 900 by 300 px view with 20 px padding gives cells of (900-40)/9 = 95 by
		// (300-40)/3 = 86 px.
		elementWidth = (viewWidth - padding * 2) / COL;
		elementHeight = (viewHeight - padding  * 2) / ROW;
		
		// If the dp-converted icon is larger than a cell, it is shrunk to the cell size; otherwise
		// it keeps its dp-converted size.
		if(Utils.dip2px(context, icoBitmap.getWidth()) > elementHeight ||
				Utils.dip2px(context, icoBitmap.getHeight()) > elementHeight){
			
			// 宽或高 超出一方格的大小
			icoConvertWidth = elementWidth;
			icoConvertHeight = elementHeight;
		}else{
			icoConvetBitmap = icoBitmap;
			icoConvertWidth = Utils.dip2px(context, icoBitmap.getWidth());
			icoConvertHeight = Utils.dip2px(context, icoBitmap.getHeight());
		}
		// Both branches end here, and the chosen size becomes the grid step that addOne and subOne
		// use to place sprites.
		icoConvetBitmap = Bitmap.createScaledBitmap(icoBitmap, icoConvertWidth, icoConvertHeight, true);
		
	}
	
	public void setBitmap(Bitmap bitmap){
		icoBitmap = bitmap;
	}
	
	
	/**
	 *    画三角形
	 * @param canvas
	 * @param pt1  三角形一顶点 
	 * @param pt2  三角形二顶点
	 * @param pt3  三角形三顶点
	 */
	private void drawTriangle(Canvas canvas, Point pt1, Point pt2, Point pt3){
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);
		Path path = new Path();
		
		path.moveTo(pt1.x, pt1.y);
		path.lineTo(pt2.x,  pt2.y);
		path.lineTo(pt3.x,  pt3.y);
		path.close();
		
		canvas.drawPath(path,  paint);
	} 
	
	
	
	private void drawTriangle(Canvas canvas, int x, int y){
		
		
		int  tri = TRIANGLE_SIZE;
        // The apex is TRIANGLE_SIZE above the point, and the base is TRIANGLE_SIZE below it and
        // twice that wide; for (100,50) the vertices are (100,34), (84,66) and (116,66).
        Point pt1 = new Point(x,  y - tri);
        Point pt2 = new Point(x - tri, y + tri);
        Point pt3 = new Point(x + tri, y + tri);
        drawTriangle(canvas, pt1, pt2, pt3);
	}
	
	
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		// Sizing is deferred to the first draw because getWidth and getHeight are only known after
		// layout.
		if(icoConvetBitmap == null){
			if(icoBitmap == null){
				return;
			}else {
				reset();
			}
			
		}
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		
		for(myAnimationSprite s : spriteList){
			s.drawSprite(canvas);
			
		}
	}
	

	
	
	private synchronized void addOne(){
		
		//  从第二行 第9列 的位置飞入
		final myAnimationSprite sprite = new myAnimationSprite(icoConvetBitmap, 0 + 9 * icoConvertWidth + padding, 0 + 1 * icoConvertHeight + padding);
		
		sprite.setDestXY(0 + curCol * icoConvertWidth  + padding, 0 + curRow * icoConvertHeight + padding);
		sprite.start();
		spriteListOp(sprite, 0);
		
		hasTask = true;
		// The Handler runs the step on the thread that created the view.
		mHandler.postDelayed(runnable, DELAY_TIME);
	}
	
	
	/**
	 * op 0 appends and op 1 removes a non-null node; any other op does nothing.
	 */
	private synchronized  void spriteListOp(myAnimationSprite node, int op){
        if(op == 0){//  add
               spriteList.add(node);
        }else if(op == 1){
               if(node != null){
            	   spriteList.remove(node);

               }
           
        }
    }
	
	
	
	private void subOne(){
		// Sub has already moved the cursor back, so this index points at the most recently filled
		// cell.
		myAnimationSprite  lastSprite = spriteList.get(curRow * COL + curCol);
		lastSprite.setSrcXY(0 + curCol * icoConvertWidth  + padding, 0 + curRow * icoConvertHeight + padding);
		
		lastSprite.setDestXY(0 + 9 * icoConvertWidth  + padding, 0 + 1 * icoConvertHeight + padding);
		lastSprite.start();
		hasTask = true;
		mHandler.postDelayed(runnable, DELAY_TIME);
	}
	
	
	public void Add(int nums){
		// At most 9 counters per call; the full-grid check is made once, before the loop.
		if(nums < 0 || nums > 9)	return;
		if(curCol >= COL || curRow >= ROW ){
			Log.v(getClass().getName(), "over the col or row");
			return;
		}
		
		
		for(int i = 0; i < nums; i++){
			addOne();
			curCol++;
			// The cursor wraps after column 8: from (0,7), Add(3) fills (0,7), (0,8) and (1,0),
			// leaving the cursor at (1,1).
			if(curCol >= COL )	{curCol = 0; curRow++;}
		}
		
		
	}
	
	public void Sub(int nums){
		if(nums < 0 || nums > 9)	return;
		// curRow*COL+curCol is the number of filled cells, and Sub refuses to remove more than
		// that.
		if(curRow * COL + curCol < nums){
			Log.v(getClass().getName(), "over the col or row");
			return;
		}
		for(int i = 0; i < nums; i++){
			curCol--;
			// This mirrors Add's wrap: from (1,1), Sub(3) sends back the sprites in (1,0), (0,8)
			// and (0,7).
			if(curCol < 0)	{curCol = 8; curRow--;}
			subOne();
		}
	}

	
	 private final static int DELAY_TIME                = 10;
	 Runnable runnable = new Runnable() {		//	动画任务
		
		@Override
		public void run() {
			
			Set<myAnimationSprite> set = new HashSet<myAnimationSprite>();
			
			if(hasTask){	//有事做
				
				boolean hasdo = false;
				set.clear();
				// Moving sprites are stepped; stopped ones at or past the start x have flown back
				// and are collected for removal.
				for(myAnimationSprite s : spriteList){
					if(s.isStart()){
						hasdo = true;
						s.run();
					}else if(s.getX() >= ( 0 + 9 * icoConvertWidth  + padding )){
						set.add(s);	// 已移回起点，待移除
						
					}
				}
				// Removal waits until after the loop, because removing from spriteList while
				// iterating it would throw ConcurrentModificationException.
				for(myAnimationSprite s : set){
					spriteListOp(s, 1);
				}
				
				// No sprite moved in this pass, so rescheduling stops and the listener is told.
				if(!hasdo){
					hasTask = false;
					
					if(animationCallback != null)
						animationCallback.AnimationCompleterdCallback();
				}
				
			}
			
			Log.i(getClass().getName(), "sleeptime => "+ DELAY_TIME * 2);
			
			if(hasTask){
				mHandler.postDelayed(runnable, DELAY_TIME);
			}
			
			AddSubAnimation.this.invalidate();
			
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddSubAnimation.this.invalidate(); 
		}
	};
	
	public interface AnimationCompletedListener{
		// 动画播放完成回调
		void AnimationCompleterdCallback();
		
	}
	
	/**
	 * Clearing hasTask stops further reposting; the cursor returns to the first cell.
	 */
	public void clearAllSprite(){
		
		curCol = curRow = 0;
		hasTask = false;
		spriteList.clear();
		
		invalidate();
	}
	

}
