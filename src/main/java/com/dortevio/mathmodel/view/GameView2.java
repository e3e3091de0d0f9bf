/*
 * Animates a two-sprite motion problem on a horizontal road. A static scene is drawn once into a
 * cached bitmap: the background, the start and end images with their names, and the road line.
 * Each frame paints the sprites over that scene, with coloured brackets labelling the distance
 * covered. Callers call setOverView first, then setLeftSprite and setRightSprite (which need its
 * pixel scale), then setAnimProcess for each segment, and then play. play starts a worker thread
 * that flags a frame and requests a redraw every STEPTIME ms; onDraw renders into an offscreen
 * cache and calls cycle, which steps each sprite and, once both have used up their segment time,
 * stops the loop, moves the segment origins and notifies the finish listener.
 */
package com.dortevio.mathmodel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.ZhuijiParser;

import java.util.ArrayList;

/**
 * Doubles as its own Runnable: run is the body of the worker thread that play creates, and that
 * worker shares plain fields with the UI thread running onDraw.
 */
public class GameView2 extends FrameLayout implements Runnable{

	public interface UpdateSpriteInfo {
		public void update(String[] leftSpriteInfo,String[] rightSpriteInfo);
	}
	
	public interface ProcessFinish {
		public void onProcessFinish();
	}
	
	/**
	 * Worker driving the redraws; play assigns a new Thread on each fresh start, and run compares
	 * itself with this field so a replaced thread leaves its loop.
	 */
	private Thread thread = new Thread(this);
	/**
	 * Milliseconds elapsed in the current segment; run adds STEPTIME after each sleep, and cycle
	 * compares it with each sprite's segment time.
	 */
	private int runningTime = 0;
	private boolean isRunning = false;  //动画线程是否在运行
	/**
	 * Bracket colours; colorIndex moves to the next entry after each finished segment and wraps
	 * from the fifth entry back to the first.
	 */
	private int colors[] = {0xff0062c6,0xff00e57c,0xffff0000,0xffffc000,0xff00a2ff};
	private int colorIndex = 0;
	/**
	 * Set by play and cleared by play, by cycle at segment end, or by hiding the view; run keeps
	 * looping only while it is true.
	 */
	public boolean isStart = false;
	
	/**
	 * Layout constants in dp; init converts them to pixels into the mixed-case fields below.
	 */
	private static final int ROAD_START_X = 73;
	private static final int ROAD_START_Y = 380;
	private static final int ROAD_LENGTH = 535;
	private static final int VIEW_WIDHT = 686;
	private static final int VIEW_HEIGHT = 439;
	/**
	 * Pixel versions of the dp constants; every drawing position is relative to ROAD_start_x and
	 * ROAD_start_y.
	 */
	private int ROAD_start_x,ROAD_start_y;
	private int ROAD_length;
	private int VIEW_Width,VIEW_Height;

	/**
	 * Label text for the info listener, rebuilt from the numeric state whenever the scene is
	 * drawn.
	 */
	private String leftTimeString;
	private String leftSpeedString;
	private String leftDistanceString ;
	private String rightTimeString;
	private String rightSpeedString;
	private String rightDistanceString;
	
	/**
	 * The same two array objects are refilled on every updateTop call, so the listener receives
	 * them again with new contents.
	 */
	private String[] leftInfoStrings = new String[3];
	private String[] rightInfoStrings = new String[3];
	/**
	 * Display time in ms per sprite; cycle grows it by STEPTIME on each tick that the sprite
	 * moves, and only replay resets it.
	 */
	private float leftShowtime;
	private float rightShowtime;
	
	/**
	 * Segment last passed to setAnimProcess; its roles supply speed, time and direction.
	 */
	private ZhuijiParser.AnimProcess info;
	private int totalDistance;
	
	private Bitmap bgBitmap;
	private Bitmap startBitmap;
	private Bitmap terminusBitmap;
	private Bitmap leftSprite;
	private Bitmap rightSprite;
	/**
	 * Number of animation frames laid side by side in each sprite sheet; one frame's width is the
	 * sheet width divided by this count.
	 */
	private int leftPicCount;
	private int rightPicCount;
	/**
	 * Frame tables filled with 0..n-1, so frame index i shows column i of the sheet.
	 */
	private int[] leftSpriteArray;
	private int[] rightSpriteArray;
	private int leftIndex;
	private int rightIndex;
	/**
	 * Role ids that setAnimProcess matches against the parser roles to decide which role drives
	 * which sprite.
	 */
	private int leftSpriteId;
	private int rightSpriteId;
	//精灵起始位置(像素)
	private float leftSpriteX;
	private float rightSpriteX;
	//本段过程的起始位置(像素)
	private float tmpLXP,tmpRXP;
	private float leftSpriteSpeed;
	private float rightSpriteSpeed;
	/**
	 * Segment duration in ms. A value of -1 means the role gave no time, and setAnimProcess then
	 * derives it from when the two sprites meet.
	 */
	private float leftSpriteTime = -1;
	private float rightSpriteTime = -1;
	/**
	 * true moves toward larger x; setAnimProcess sets false only for a role direction of -1.
	 */
	private boolean leftDirection;
	private boolean rightDirection;
	/**
	 * Pixels moved per STEPTIME tick, set by computeStep.
	 */
	private float leftSpriteStep;
	private float rightSpriteStep;
	private String startName = "",terminusName = "";
	/**
	 * When true, only the left sprite is drawn and given brackets, so the right sprite's fields
	 * may stay unset.
	 */
	private boolean oneSprite = false;
	//精灵当前位置(像素)
	private float tempLeftXp,tempRightXp;
	/**
	 * Cached view-sized static scene; drawOverView builds it lazily and replay drops it so it is
	 * rebuilt.
	 */
	private Bitmap overView;
	/**
	 * The first onDraw paints the initial scene through surfaceCreated instead of animating.
	 */
	private boolean firsDraw = true;
	
	/**
	 * The worker sets this before each sleep and onDraw clears it, so at most one animation step
	 * runs per flag even if the view is invalidated for other reasons.
	 */
	private boolean isDraw = false;

	/**
	 * Offscreen frame that onDraw copies to the screen canvas; stays null if allocation fails in
	 * init.
	 */
	private Bitmap cacheBitmap;

	private Canvas cacheCanvas;

	/**
	 * Shared by every draw helper; each helper sets the colour, style or text size it needs before
	 * drawing.
	 */
	private Paint paint;

	//累计路程
	private float leftPosition;

	private float rightPosition;

	/**
	 * Pixel x where the current segment's brackets start; cycle moves it to the segment end point
	 * when a segment finishes.
	 */
	private float lastLeftX,lastRightX;

	//按方向计算的位移
	private float leftDis,rightDis;

	//本段过程开始前的累计路程
	private float leftPTop,rightPTop;

	/**
	 * Scale from problem distance to pixels, computed as ROAD_length*100 divided by totalDistance;
	 * positions use pixel = distance × lengthPerDp and distance = pixel / lengthPerDp.
	 */
	private float lengthPerDp;

	/**
	 * play sets processStart; once it is true, drawSpriteOriginalState stops pushing info and
	 * surfaceCreated resumes sound. processEnd is read by onVisibilityChanged to choose between
	 * pausing and stopping sound.
	 */
	public boolean processStart;
	public boolean processEnd;

	/**
	 * Optional; updateTop does nothing while it is null.
	 */
	private GameView.UpdateSpriteInfo updateLs;

	/**
	 * cycle calls this at the end of every segment without a null check, so it must be set before
	 * a segment can finish.
	 */
	private GameView.ProcessFinish finishListener;

	
	
	/**
	 * init runs first because the layout params below use the pixel sizes it computes.
	 */
	public GameView2(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
		
		this.setBackgroundColor(0xffffffff);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(VIEW_Width, VIEW_Height);
		this.setLayoutParams(lp);
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inScaled=false; 
		
		
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);
		this.setFocusable(true);
	}


	/**
	 * Converts the dp constants with Utils.dip2px and allocates the offscreen cache. A
	 * java.lang.Error thrown by createBitmap is caught and printed, which leaves the cache null,
	 * so onDraw then paints straight onto the view's canvas.
	 */
	private void init(){
		ROAD_start_x = Utils.dip2px(getContext(), ROAD_START_X);
		ROAD_start_y = Utils.dip2px(getContext(), ROAD_START_Y);
		ROAD_length = Utils.dip2px(getContext(), ROAD_LENGTH);
		VIEW_Width = Utils.dip2px(getContext(), VIEW_WIDHT);
		VIEW_Height = Utils.dip2px(getContext(), VIEW_HEIGHT);
		
		try {
			//定义一个跟视图同样大小的缓存画布
			cacheBitmap = Bitmap.createBitmap(VIEW_Width, VIEW_Height,
					Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
		} catch (java.lang.Error e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 设置背景、起点和终点图片、名称及总距离
	 */
	public void setOverView(Bitmap bg,Bitmap start,Bitmap end,String startName,String terminusName,int distance){
		
		this.bgBitmap = bg;
		this.startBitmap = start;
		this.terminusBitmap = end;
		this.startName = startName;
		this.terminusName = terminusName;
		totalDistance = distance;
		
		// Must run before the sprite setters, which multiply their start distance by this scale.
		// Example: a 535 px road and a distance of 5350 give 53500 / 5350 = 10.
		lengthPerDp = Utils.div(ROAD_length*100, totalDistance);
	}
	
	/**
	 * Derives the per-tick pixel step as speed × lengthPerDp × STEPTIME / 1000; speed 5, scale 10
	 * and 100 ms give 5 px per tick. It also adds the whole segment, speed × time/1000, to the
	 * running totals, so it must run after the segment times are final.
	 */
	public void computeStep() {
		leftSpriteStep = Utils.div(Utils.mul(Utils.mul(leftSpriteSpeed, lengthPerDp), STEPTIME),1000f);
		rightSpriteStep = Utils.div(Utils.mul(Utils.mul(rightSpriteSpeed, lengthPerDp), STEPTIME),1000f);
		
		// Totals from before this segment; onDraw adds them to the in-progress distance for the
		// info text.
		leftPTop = leftPosition;
		rightPTop = rightPosition;
		
		// From here the totals already include the full segment, and cycle shows them only once
		// both sprites have finished.
		leftPosition = Utils.add(leftPosition, Utils.mul(Utils.div(leftSpriteTime, 1000f),leftSpriteSpeed));
		rightPosition = Utils.add(rightPosition, Utils.mul(rightSpriteSpeed, Utils.div(rightSpriteTime, 1000f)));
		
		leftPosition = Utils.round(leftPosition, 3);
		rightPosition = Utils.round(rightPosition, 3);

		// Signed displacement: forward segments add to it and backward ones subtract. The
		// same-direction meeting case in setAnimProcess uses it to find the current gap.
		if (leftDirection) {
			leftDis = Utils.add(leftDis, Utils.mul(Utils.div(leftSpriteTime, 1000f),leftSpriteSpeed));
		} else {
			leftDis = Utils.sub(leftDis, Utils.mul(Utils.div(leftSpriteTime, 1000f),leftSpriteSpeed));
		}
		if (rightDirection) {
			rightDis = Utils.add(rightDis, Utils.mul(Utils.div(rightSpriteTime, 1000f),rightSpriteSpeed));
		} else {
			rightDis = Utils.sub(rightDis, Utils.mul(Utils.div(rightSpriteTime, 1000f),rightSpriteSpeed));
		}

		leftDis = Utils.round(leftDis, 3);
		rightDis = Utils.round(rightDis, 3);
	}
	
	/**
	 * Animation tick in ms: the worker sleeps this long between frames, and every step and timer
	 * advances by it.
	 */
	private int STEPTIME = 100;
	/**
	 * Start distances as given in problem units, not pixels; the same-direction meeting
	 * calculation uses them.
	 */
	private float leftStartX;
	private float rightStartX;
	/**
	 * Segment distance speed × time/1000, rounded to three places; cycle uses it to label the
	 * final brackets and to move the segment origin.
	 */
	private float leftFinalDistence;
	private float rightFinalDistence;
	
	/**
	 * 左精灵
	 * @param lP 精灵图
	 * @param addType 精灵id
	 * @param picCount 图片数
	 * @param xType 未使用
	 * @param startX 起始位置
	 */
	public void setLeftSprite(Bitmap lP, int addType,int picCount,int xType,float startX){
		
		this.leftSprite = lP;
		this.leftSpriteId = addType;
		this.leftPicCount = picCount;
		leftSpriteArray = new int[leftPicCount];
		for(int i = 0; i < leftPicCount; i++) {
			leftSpriteArray[i] = i;
		}
		
		// Converts the start distance to pixels and puts every position field there, so
		// lengthPerDp must already be set; startX 3 with a scale of 10 places the sprite 30 px
		// right of ROAD_start_x.
		leftSpriteX = Utils.mul(startX, lengthPerDp);
		tmpLXP = leftSpriteX;
		lastLeftX = leftSpriteX;
		tempLeftXp = leftSpriteX;
		leftStartX = startX;
	}
	
	/**
	 * 只画左小精灵
	 */
	public void setOneSprite(){
		this.oneSprite = true;
	}
	
	/**
	 * Mirrors setLeftSprite for the right sprite.
	 */
	public void setRightSprite(Bitmap rP, int addType,int picCount,int xType,float startX){
		
		this.rightSprite = rP;
		this.rightSpriteId = addType;
		this.rightPicCount = picCount;
		rightSpriteArray = new int[rightPicCount];
		for(int i = 0; i < rightPicCount; i++) {
			rightSpriteArray[i] = i;
		}

		rightSpriteX = Utils.mul(startX, lengthPerDp);
		tmpRXP = rightSpriteX;	
		lastRightX= rightSpriteX;
		tempRightXp = rightSpriteX;
		rightStartX = startX;
	}
	
	/**
	 * Loads one segment by copying each role's speed, time and direction into the sprite whose id
	 * matches its roleId. It then fills in any missing time, computes the steps and totals, and
	 * pushes the starting info text. It must follow the sprite setters, because it needs their ids
	 * and pixel positions.
	 */
	public void setAnimProcess(ZhuijiParser.AnimProcess process) {
		this.info = process;
		
		ArrayList<ZhuijiParser.Role> roles = info.roles;
		// With no roles the previous segment's values stay in place and nothing is recomputed.
		if (roles.size() == 0) {
			return;
		}
		for (int i = 0; i < roles.size(); i++) {
			if (roles.get(i).roleId == leftSpriteId) {
				leftSpriteSpeed = roles.get(i).speed;
				// Role time is in seconds and is stored in ms; the -1 marker is kept unchanged.
				if (roles.get(i).time != -1) {
					leftSpriteTime = roles.get(i).time*1000;
				} else {
					leftSpriteTime = roles.get(i).time;
				}
				// Only -1 means backwards; any other direction value moves toward larger x.
				if (roles.get(i).direction == -1) {
					leftDirection = false;
				} else {
					leftDirection = true;
				}			
			} else if (roles.get(i).roleId == rightSpriteId) {
				rightSpriteSpeed = roles.get(i).speed;
				if (roles.get(i).time != -1) {
					rightSpriteTime = roles.get(i).time*1000;
				} else {
					rightSpriteTime = roles.get(i).time;
				}
				if (roles.get(i).direction == -1) {
					rightDirection = false;
				} else {
					rightDirection = true;
				}				
			}
		}
		
		// A missing time is solved as the meeting time and applied to both sprites; the right
		// sprite's marker counts only when a right sprite was set.
		if ((leftSpriteTime == -1) || (rightSpriteTime == -1 && rightSprite!=null)) {
			if (leftDirection == rightDirection) {
				// Same direction: the closing speed is the speed difference, and the gap comes
				// from the start distances plus the signed displacements. Speeds 5 and 3 with a
				// gap of 10 give t = 10 / 2 = 5 s, stored as 5000 ms.
				float v = Math.abs(Utils.sub(leftSpriteSpeed, rightSpriteSpeed));
				float d = Math.abs(Utils.sub((rightStartX + rightDis),(leftStartX + leftDis)));
				float t = Utils.div(d, v);
				leftSpriteTime = t*1000;
				rightSpriteTime = t*1000;
			} else {
				// Opposite directions: the closing speed is the sum, and the gap comes from the
				// current pixels scaled back by lengthPerDp. Pixels 100 and 500 with a scale of 10
				// give a gap of 40, and speeds 5 and 3 then give t = 5 s.
				float v = Utils.add(leftSpriteSpeed, rightSpriteSpeed);
				float d = Math.abs(Utils.div((tempRightXp - tempLeftXp),lengthPerDp));
				float t = Utils.div(d, v);
				leftSpriteTime = t*1000;
				rightSpriteTime = t*1000;
			}	
		} 
		
		computeStep();
		// Starting info: time in seconds, speed, and distance taken as the current pixel x divided
		// by lengthPerDp.
		leftTimeString = String.valueOf(leftShowtime/1000f);
		rightTimeString = String.valueOf(rightShowtime/1000f);
		leftSpeedString = String.valueOf(leftSpriteSpeed);
		rightSpeedString = String.valueOf(rightSpriteSpeed);
		// Divided by 1000 because the segment time is in ms.
		leftFinalDistence = (Utils.mul(leftSpriteSpeed,leftSpriteTime))/1000f;
		rightFinalDistence = (Utils.mul(rightSpriteSpeed,rightSpriteTime))/1000f;
		leftFinalDistence = Utils.round(leftFinalDistence, 3);
		rightFinalDistence = Utils.round(rightFinalDistence, 3);
		leftDistanceString = String.valueOf(Utils.div(tempLeftXp, lengthPerDp));
		rightDistanceString = String.valueOf(Utils.div(tempRightXp, lengthPerDp));
		leftDistanceString = Utils.subString0(leftDistanceString);
		rightDistanceString = Utils.subString0(rightDistanceString);


		updateTop();

	}
	
	public void play() {
		if (isStart) {
			// Stop request: the thread leaves its loop after the current sleep. isRunning is
			// cleared now, so the next play starts a new thread and the old one then ends.
			isStart = false;
			isRunning = false;
		} else {
			// If the worker is still in its last sleep after cycle ended a segment, isRunning is
			// still true, so that same worker simply keeps looping for the new segment.
			processStart = true;
			isStart = true;
			if (!isRunning) {
				thread = new Thread(this);
				thread.start();
			}
		}

	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	/**
	 * Returns both sprites to their start pixels and zeroes the totals, timers, colour and frame
	 * indices. Speeds and segment times stay as the last setAnimProcess left them. The overview is
	 * discarded and rebuilt.
	 */
	public void replay() {

		tempLeftXp = leftSpriteX;
		tempRightXp = rightSpriteX;

		lastLeftX = leftSpriteX;
		lastRightX = rightSpriteX;
		
		tmpLXP = leftSpriteX;
		tmpRXP = rightSpriteX;
		
		leftPosition = 0;
		rightPosition = 0;

		leftDis = 0;
		rightDis = 0;
		
		leftShowtime = 0;
		rightShowtime = 0;
		
		runningTime = 0;
		
		colorIndex = 0;
		
		leftIndex = 0;
		rightIndex = 0;
		overView = null;
		drawOverView();
		
	}

	public void run() {
		
		// The identity check lets play retire an old thread simply by assigning a new one.
		while(isStart && thread == Thread.currentThread()) {
			isRunning = true;
			// postInvalidate can be called from this worker thread; the redraw itself runs on the
			// UI thread.
			postInvalidate();
			
			try {
				// Set before sleeping, so the onDraw that postInvalidate triggers performs one
				// animation step.
				isDraw = true;
				Thread.sleep(STEPTIME);
				runningTime+=STEPTIME;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A thread that has already been replaced leaves isRunning to the newer worker.
		if (thread == Thread.currentThread())
			isRunning = false;
	}
	
	/**画路径*/
	private Path makePath(float startX,int startY,float offset,boolean addType,boolean direction) {
		// Builds a brace-shaped outline from startX to startX ± offset: the ends rise 10 dp and
		// the midpoint tip 20 dp. The fourth argument picks above the road (true) or below, and
		// the fifth picks rightwards (true) or leftwards. For startX 100 and offset 60, rightwards
		// and above, the tip sits at x 130 and the path ends at 160 on the road.
		Path p = new Path();
		p.moveTo(startX, startY);
		if (addType) {
			if (direction) {
				p.lineTo(startX + Utils.dip2px(getContext(), 6), startY - Utils.dip2px(getContext(), 10));
				p.lineTo(startX + offset/2 - Utils.dip2px(getContext(),5), startY - Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset/2, startY - Utils.dip2px(getContext(),20));
				p.lineTo(startX + offset/2 + Utils.dip2px(getContext(),5), startY - Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset - Utils.dip2px(getContext(),5), startY - Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset, startY);
			} else {
				p.lineTo(startX - 6, startY - Utils.dip2px(getContext(), 10));
				p.lineTo(startX - offset/2 + Utils.dip2px(getContext(),5), startY - Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset/2, startY - Utils.dip2px(getContext(),20));
				p.lineTo(startX - offset/2 - Utils.dip2px(getContext(),5), startY - Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset + 5, startY - Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset, startY);
			}
			
		} else {
			if (direction) {
				p.lineTo(startX + 6, startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset/2 - Utils.dip2px(getContext(),5),startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset/2,startY + Utils.dip2px(getContext(),20));
				p.lineTo(startX + offset/2 + Utils.dip2px(getContext(),5), startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset - Utils.dip2px(getContext(),5), startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX + offset, startY);
			} else {
				p.lineTo(startX - 6, startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset/2 + Utils.dip2px(getContext(),5), startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset/2, startY + Utils.dip2px(getContext(),20));
				p.lineTo(startX - offset/2 - Utils.dip2px(getContext(),5), startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset + Utils.dip2px(getContext(),5), startY + Utils.dip2px(getContext(),10));
				p.lineTo(startX - offset, startY);
			}
		}
		return p;
	}
	
	/**
	 * Draws the background at the origin and centres the start and end images over the road's two
	 * ends, 10 dp above the line. Their names go 23 dp below it. The shared paint is left black
	 * with 20 dp text.
	 */
	private void drawBg(Canvas canvas) {
		canvas.save();
		canvas.drawBitmap(bgBitmap, 0, 0, paint);
		canvas.drawBitmap(startBitmap, ROAD_start_x - startBitmap.getWidth()/2, ROAD_start_y - startBitmap.getHeight() - Utils.dip2px(getContext(),10), paint);
		canvas.drawBitmap(terminusBitmap, ROAD_start_x + ROAD_length - terminusBitmap.getWidth()/2, ROAD_start_y - terminusBitmap.getHeight() - Utils.dip2px(getContext(),10), paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(Utils.dip2px(getContext(), 20));
		canvas.drawText(startName, ROAD_start_x - startBitmap.getWidth()/2+ Utils.dip2px(getContext(),10), ROAD_start_y + Utils.dip2px(getContext(), 23), paint);
		canvas.drawText(terminusName, ROAD_start_x + ROAD_length,ROAD_start_y + Utils.dip2px(getContext(), 23), paint);
		canvas.restore();
	}
	
	/**
	 * Strokes the road from ROAD_start_x to its end, with 10 dp upward ticks at both ends.
	 */
	private void drawRoad(Canvas canvas) {
		canvas.save();
		Path p = new Path();
		p.moveTo(ROAD_start_x, ROAD_start_y - Utils.dip2px(getContext(), 10));
		p.lineTo(ROAD_start_x, ROAD_start_y);
		p.lineTo(ROAD_start_x + ROAD_length, ROAD_start_y);
		p.lineTo(ROAD_start_x + ROAD_length, ROAD_start_y - Utils.dip2px(getContext(), 10));
		paint.setStrokeWidth(Utils.dip2px(getContext(), 2));
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(p, paint);
		
		// Paint is shared, so the fill style is restored for the bitmaps and text drawn after the
		// road.
		paint.setStyle(Paint.Style.FILL);
		canvas.restore();
	}
	
	/**
	 * Draws one distance bracket and its label. direction picks the side: above the road (the left
	 * sprite passes true) or below it. addType picks whether the bracket extends right or left
	 * from startX. makePath receives these two flags in swapped order to match its own parameters,
	 * and the label sits near the midpoint, 35 dp off the road on the bracket's side.
	 */
	private void drawBracket(Canvas canvas,int color,float startX,int startY,float offset,boolean direction,String sb,boolean addType) {
		canvas.save();
		paint.setStrokeWidth(Utils.dip2px(getContext(), 2));
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);

		if (addType) {
			canvas.drawPath(makePath(startX, startY, offset, direction, addType), paint);
		} else {
			canvas.drawPath(makePath(startX, startY, offset, direction, addType), paint);
		}

		paint.setStrokeWidth(Utils.dip2px(getContext(), 1));
		paint.setTextSize(Utils.dip2px(getContext(),18));
		paint.setStyle(Paint.Style.FILL);
		if (direction) {
			if (addType) {
				canvas.drawText(sb, startX + offset/2 - Utils.dip2px(getContext(),10), startY - Utils.dip2px(getContext(), 35), paint);
			} else {
				canvas.drawText(sb, startX - offset/2 + Utils.dip2px(getContext(),10), startY - Utils.dip2px(getContext(), 35), paint);
			}
		} else {
			if (addType) {
				canvas.drawText(sb, startX + offset/2 - Utils.dip2px(getContext(),10), startY + Utils.dip2px(getContext(),35), paint);
			} else {
				canvas.drawText(sb, startX - offset/2 + Utils.dip2px(getContext(),10), startY + Utils.dip2px(getContext(),35), paint);
			}
		}
		canvas.restore();
	}
	
	/**
	 * Copies the current strings into the reused arrays, with time and speed passed through
	 * Utils.subString0 and distance already formatted by the caller, and hands both arrays to the
	 * listener.
	 */
	private void updateTop() {
		if (updateLs==null) return;
		
		//left
		leftInfoStrings[0] = leftTimeString;
		leftInfoStrings[0] = Utils.subString0(leftInfoStrings[0]);
		
		leftInfoStrings[1] = leftSpeedString;
		leftInfoStrings[1] = Utils.subString0(leftInfoStrings[1]);
		
		leftInfoStrings[2] = leftDistanceString;

		//right
		rightInfoStrings[0] = rightTimeString;
		rightInfoStrings[0] = Utils.subString0(rightInfoStrings[0]);
		
		rightInfoStrings[1] = rightSpeedString;
		rightInfoStrings[1] = Utils.subString0(rightInfoStrings[1]);

		rightInfoStrings[2] = rightDistanceString;
		
		updateLs.update(leftInfoStrings, rightInfoStrings);
	}
	
	/**
	 * Draws one frame of a horizontal sprite sheet standing on the road line at ROAD_start_x +
	 * currentX. The clip is one frame wide, and the whole sheet is drawn shifted so that column
	 * array[index] falls inside it. Facing right, the frame ends at the position; facing left, it
	 * starts there and uses the bitmap returned by Utils.reverseBitmap.
	 */
	private void drawSprite(Canvas canvas,Bitmap bitmap,float currentX,int[] array,int index,boolean direction) {
		canvas.save();
		float tempX = 0;
		if (direction) {
			tempX = ROAD_start_x + currentX;
			// Example: frame width 40, index 2 and tempX 200 give a clip of 160..200; the sheet is
			// drawn at 200 - 80 - 40 = 80, so column 2 spans 160..200.
			canvas.clipRect(tempX - bitmap.getWidth()/array.length,ROAD_start_y - bitmap.getHeight(),tempX,ROAD_start_y + bitmap.getHeight());
		} else {
			bitmap = Utils.reverseBitmap(bitmap);
			// tempX sits one frame left of the position, so the clip is [position, position +
			// frame width] and the sheet is drawn at position - index × frame width.
			tempX = ROAD_start_x + currentX - bitmap.getWidth()/array.length;
			canvas.clipRect(tempX + bitmap.getWidth()/array.length,ROAD_start_y - bitmap.getHeight(),ROAD_start_x + currentX + bitmap.getWidth()/array.length,ROAD_start_y + bitmap.getHeight());
		}	
		if (direction) {
			canvas.drawBitmap(bitmap,tempX - array[index]*bitmap.getWidth()/array.length - bitmap.getWidth()/array.length, ROAD_start_y - bitmap.getHeight(), paint);
		} else {
			canvas.drawBitmap(bitmap,tempX - array[index]*bitmap.getWidth()/array.length + bitmap.getWidth()/array.length, ROAD_start_y - bitmap.getHeight(), paint);
		}
		canvas.restore();
	}
	
	@Override
	public void onDraw(Canvas canvas1) {
		// Draws into the offscreen cache when it exists, so the last frame is kept and just copied
		// when no step is due.
		Canvas canvas = cacheBitmap == null ? canvas1 : cacheCanvas;
		if (firsDraw) {
			// The first pass only shows the static scene with the sprites at their current
			// positions.
			surfaceCreated(canvas);
			firsDraw = false;
		} else {
			// Advances only on redraws flagged by the worker, once per flag; other redraws repeat
			// the cached frame.
			if (isRunning && isDraw) {
				
				isDraw = false;
				canvas.save();
					try {
						
						// After clearing, the view-sized overview, filled white, repaints the
						// whole cache before the sprites go on top.
						canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
						canvas.drawColor(Color.RED);
						if (overView==null) drawOverView();
						canvas.drawBitmap(overView, 0, 0, paint);
						leftTimeString = String.valueOf(leftShowtime/1000f);
						rightTimeString = String.valueOf(rightShowtime/1000f);
						leftSpeedString = String.valueOf(leftSpriteSpeed);
						rightSpeedString = String.valueOf(rightSpriteSpeed);
						// Distance covered so far in this segment, in problem units, taken from
						// the pixel span since the segment origin; it labels the brackets.
						leftDistanceString = String.valueOf(Utils.div(Math.abs(Utils.sub(tempLeftXp, lastLeftX)), lengthPerDp));
						rightDistanceString = String.valueOf(Utils.div(Math.abs(Utils.sub(tempRightXp, lastRightX)), lengthPerDp));
						leftDistanceString = Utils.subString0(leftDistanceString);
						rightDistanceString = Utils.subString0(rightDistanceString);
						// With two sprites, the one with the wider frame is drawn first, so the
						// narrower one is painted over it.
						if (oneSprite) {  //只有一个精灵时，无条件画左精灵
							drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
						} else {
							//处理两个精灵多次位移时的绘制顺序
							if (leftSprite.getWidth()/leftPicCount > rightSprite.getWidth()/rightPicCount) {
								drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
								drawSprite(canvas, rightSprite, tempRightXp, rightSpriteArray, rightIndex, rightDirection);
							} else {
								drawSprite(canvas, rightSprite, tempRightXp, rightSpriteArray, rightIndex, rightDirection);
								drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
							}
						}
				        
				        // Brackets appear only for sprites that move in this segment: the left one
				        // above the road and the right one below.
				        if (leftSpriteSpeed > 0 && leftSpriteTime > 0) {
				        	drawBracket(canvas, colors[colorIndex], ROAD_start_x + lastLeftX, ROAD_start_y,Math.abs(Utils.sub(tempLeftXp, lastLeftX)), true,leftDistanceString,leftDirection);
				        }
						
						if (!oneSprite && rightSpriteSpeed > 0  && rightSpriteTime > 0) {
							drawBracket(canvas, colors[colorIndex], ROAD_start_x + lastRightX, ROAD_start_y,Math.abs(Utils.sub(tempRightXp, lastRightX)), false,rightDistanceString,rightDirection);
						}	
						
						// For the info text, the totals from before this segment are added, which
						// gives the cumulative distance.
						leftDistanceString = String.valueOf(Utils.div(Math.abs(Utils.sub(tempLeftXp, lastLeftX)), lengthPerDp) + leftPTop);
						rightDistanceString = String.valueOf(Utils.div(Math.abs(Utils.sub(tempRightXp, lastRightX)), lengthPerDp) + rightPTop);
						leftDistanceString = Utils.subString0(leftDistanceString);
						rightDistanceString = Utils.subString0(rightDistanceString);

						updateTop();
					} catch (Exception e) {
						e.printStackTrace();
					}

				canvas.restore();
				// Positions advance after drawing, so each frame shows where the sprites stood at
				// the start of the tick.
				cycle(canvas);
			}
		}

		if (canvas == cacheCanvas) {
			canvas1.save();
			canvas1.drawBitmap(cacheBitmap, 0, 0, paint);
			canvas1.restore();
		}

	}

	/**
	 * Advances one tick: each sprite still inside its segment time moves by its step, and its
	 * display time grows. Once both have finished, it publishes the final totals, repaints the
	 * scene with brackets labelled by the exact segment distances, stops the worker and moves the
	 * segment origins. It then picks the next colour and notifies the finish listener; frame
	 * indices advance on every tick.
	 */
	private void cycle(Canvas canvas) {
		boolean leftFinish = false;
		// A sprite with zero speed or a non-positive time counts as finished at once.
		if (runningTime < leftSpriteTime && leftSpriteSpeed > 0 && leftSpriteTime > 0) {
			leftShowtime += STEPTIME;
			if (leftDirection) {
				tempLeftXp = Utils.add(tempLeftXp, leftSpriteStep);
			} else {
				tempLeftXp = Utils.sub(tempLeftXp, leftSpriteStep);
			}
		} else {
			leftFinish = true;
		}
 
		boolean rightFinish = false;
		if (runningTime < rightSpriteTime && rightSpriteSpeed > 0 && rightSpriteTime > 0) {
			rightShowtime += STEPTIME;
			if (rightDirection) {
				tempRightXp = Utils.add(tempRightXp, rightSpriteStep);
			} else {
				tempRightXp = Utils.sub(tempRightXp, rightSpriteStep);
			}
		} else {
			rightFinish = true;
		}
		
		if (leftFinish && rightFinish) {
			// leftPosition already includes this segment from computeStep, so these totals are
			// final.
			leftDistanceString = Utils.subString0(String.valueOf(leftPosition));
			rightDistanceString = Utils.subString0(String.valueOf(rightPosition));

			updateTop();
			
			//left
			if (leftSpriteSpeed > 0 && leftSpriteTime > 0) {
				float distance = Utils.div(Utils.sub(tempLeftXp, lastLeftX),lengthPerDp);		
				distance = leftFinalDistence;
				drawBracket(canvas, colors[colorIndex], ROAD_start_x + lastLeftX, ROAD_start_y,Math.abs(Utils.sub(tempLeftXp, lastLeftX)), true,Utils.subString0(String.valueOf(Math.abs(distance))),leftDirection);
			}
			
			//right
			if (rightSpriteSpeed > 0 && rightSpriteTime > 0) {
				float distance = Utils.div(Utils.sub(tempRightXp, lastRightX),lengthPerDp);
				distance = rightFinalDistence;	
				drawBracket(canvas, colors[colorIndex], ROAD_start_x + lastRightX, ROAD_start_y,Math.abs(Utils.sub(tempRightXp, lastRightX)), false,Utils.subString0(String.valueOf(Math.abs(distance))),rightDirection);
			}
			
			// The scene is cleared and repainted with the final positions and brackets, so this
			// finished frame is what stays in the cache.
			try {
				canvas.save();
				canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(overView, 0, 0, paint);
				
				if (oneSprite) {  //只有一个精灵时，无条件画左精灵
					drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
				} else {
					//处理两个精灵多次位移时的绘制顺序
					if (leftSprite.getWidth()/leftPicCount > rightSprite.getWidth()/rightPicCount) {
						drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
						drawSprite(canvas, rightSprite, tempRightXp, rightSpriteArray, rightIndex, rightDirection);
					} else {
						drawSprite(canvas, rightSprite, tempRightXp, rightSpriteArray, rightIndex, rightDirection);
						drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
					}
				} 
				
				
				//left
				if (leftSpriteSpeed > 0 && leftSpriteTime > 0) {
					float distance = Utils.div(Utils.sub(tempLeftXp, lastLeftX),lengthPerDp);		
					distance = leftFinalDistence;
					drawBracket(canvas, colors[colorIndex], ROAD_start_x + lastLeftX, ROAD_start_y,Math.abs(Utils.sub(tempLeftXp, lastLeftX)), true,Utils.subString0(String.valueOf(Math.abs(distance))),leftDirection);
				}
				
				//right
				if (rightSpriteSpeed > 0 && rightSpriteTime > 0) {
					float distance = Utils.div(Utils.sub(tempRightXp, lastRightX),lengthPerDp);
					distance = rightFinalDistence;	
					drawBracket(canvas, colors[colorIndex], ROAD_start_x + lastRightX, ROAD_start_y,Math.abs(Utils.sub(tempRightXp, lastRightX)), false,Utils.subString0(String.valueOf(Math.abs(distance))),rightDirection);
				}
		        
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				canvas.restore();
			}
			
			// Stops the loop; the += STEPTIME after the worker's current sleep brings the timer
			// from -STEPTIME back to 0 for the next segment.
			runningTime = -STEPTIME;
			isStart = false;

			
			// The next origin is the old one moved by the exact segment distance in pixels, so the
			// next bracket starts at that end point rather than at the stepped sprite position.
			if (leftDirection) {
				tmpLXP+= Utils.mul(leftFinalDistence,lengthPerDp);
				lastLeftX = tmpLXP;
			} else {
				tmpLXP -= Utils.mul(leftFinalDistence,lengthPerDp);
				lastLeftX = tmpLXP;
			}
			if (rightDirection) {
				tmpRXP+= Utils.mul(rightFinalDistence,lengthPerDp);
				lastRightX = tmpRXP;
			} else {
				tmpRXP -= Utils.mul(rightFinalDistence,lengthPerDp);			    
				lastRightX = tmpRXP;
			}
			
			if (colorIndex < colors.length - 1) {
				colorIndex++;
			} else {
				colorIndex = 0;
			}
			
			finishListener.onProcessFinish();
			
		}
		
		// Moving sprites loop through the frames of their sheet; a sprite with zero speed stays on
		// frame 0.
		if (leftIndex < leftPicCount - 1 && leftSpriteSpeed > 0) {
			leftIndex++;
		} else {
			leftIndex = 0;
		}
		if (rightIndex < rightPicCount - 1 && rightSpriteSpeed > 0) {
			rightIndex++;
		} else {
			rightIndex = 0;
		}
	}
	
	
	/**
	 * Whenever overView is null, builds the static scene (white fill, background, end images,
	 * names and road) into a view-sized bitmap that later frames reuse.
	 */
	private void drawOverView() {
		try {
			if (overView==null) {
				overView = Bitmap.createBitmap(VIEW_Width, VIEW_Height,
						Bitmap.Config.ARGB_8888);
				Canvas overViewCanvas = new Canvas(overView);
				overViewCanvas.drawColor(Color.WHITE);
				drawBg(overViewCanvas);
				drawRoad(overViewCanvas);
				
				overViewCanvas.save();
				overViewCanvas.restore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Paints the overview and the sprites at their current positions without advancing anything.
	 * Distance text here is the absolute position, pixel x divided by lengthPerDp, and it is
	 * pushed to the listener only while processStart is false.
	 */
	private void drawSpriteOriginalState(Canvas canvas) {

		try {

			canvas.save();

			canvas.drawBitmap(overView, 0, 0, paint);

			if (oneSprite) {  //只有一个精灵时，无条件画左精灵
				drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
			} else {
				//处理两个精灵多次位移时的绘制顺序
				if (leftSprite.getWidth() / leftPicCount > rightSprite.getWidth() / rightPicCount) {
					drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
					drawSprite(canvas, rightSprite, tempRightXp, rightSpriteArray, rightIndex, rightDirection);
				} else {
					drawSprite(canvas, rightSprite, tempRightXp, rightSpriteArray, rightIndex, rightDirection);
					drawSprite(canvas, leftSprite, tempLeftXp, leftSpriteArray, leftIndex, leftDirection);
				}
			}

			leftTimeString = String.valueOf(leftShowtime / 1000f);
			rightTimeString = String.valueOf(rightShowtime / 1000f);
			leftSpeedString = String.valueOf(leftSpriteSpeed);
			rightSpeedString = String.valueOf(rightSpriteSpeed);
			leftDistanceString = String.valueOf(Utils.div(tempLeftXp, lengthPerDp));
			rightDistanceString = String.valueOf(Utils.div(tempRightXp, lengthPerDp));
			leftDistanceString = Utils.subString0(leftDistanceString);
			rightDistanceString = Utils.subString0(rightDistanceString);

			if (!processStart) updateTop();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			canvas.restore();
		}

	}


	/**
	 * Called by the first onDraw; the overview must be built before drawSpriteOriginalState draws
	 * it.
	 */
	public void surfaceCreated(Canvas canvas) {
		drawOverView();
		drawSpriteOriginalState(canvas);
		if (processStart) {
			Utils.resumeBgSound();	
		}
	}


	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Clearing isStart lets the worker leave its loop after its current sleep; play has to be
		// called again to continue.
		if (visibility != View.VISIBLE) {
			isStart = false;
			if (processStart && !processEnd) {
				Utils.pauseBgSound();
			} else if (processStart && processEnd) {
				Utils.stopBgSound();
			}
			// Utils.stopBgSound also runs on every hide, after whichever pause or stop the process
			// flags chose above.
			Utils.stopBgSound();
		}
	}


	
	public void setUpdateInfoLs(GameView.UpdateSpriteInfo updateLs) {
		this.updateLs = updateLs;
	}
	
	public void setOnProcessFinishListener(GameView.ProcessFinish finishListener) {
		this.finishListener = finishListener;
	}
	
}
