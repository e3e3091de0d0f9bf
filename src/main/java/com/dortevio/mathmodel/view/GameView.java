/*
 * Animates one or two sprites moving along a horizontal road on a SurfaceView, draws a colored
 * bracket over or under each sprite's path, and reports time, speed and distance to a listener.
 * Callers set the scene with setOverView, then the sprites with setLeftSprite/setRightSprite, then
 * each stage with setAnimProcess, and start the stage with play. play runs a background thread
 * whose loop calls draw and then cycle every STEPTIME milliseconds; cycle moves each sprite by a
 * precomputed pixel step until its stage time runs out. When both sprites finish, cycle bakes the
 * stage's brackets into the cached overViewBitmap, stops the loop and calls the ProcessFinish
 * listener, so the next setAnimProcess/play pair continues from where the sprites stopped.
 * Distances are kept in model units and converted to road pixels through lengthPerDp.
 */
package com.dortevio.mathmodel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.ZhuijiParser;

import java.util.ArrayList;

/**
 * 动画显示组件
 */
public class GameView extends SurfaceView implements Callback, Runnable {

	/**
	 * Surface holder whose canvas draw, cycle and drawSpriteOriginalState lock and post.
	 */
	private SurfaceHolder holder;
	/**
	 * Last canvas locked from the holder, shared by the drawing methods so each finally block can
	 * post it back.
	 */
	private Canvas canvas;

	/**
	 * Single Paint shared by every drawing method; each method sets its own color, stroke and
	 * style because the previous caller's settings stay on it.
	 */
	private Paint paint;

	/**
	 * Render thread running run(); play replaces it with a fresh Thread because a Java Thread can
	 * be started only once.
	 */
	private Thread thread = new Thread(this);

	/**
	 * Milliseconds elapsed in the current stage; run adds STEPTIME after each sleep and cycle
	 * compares it with each sprite's stage time.
	 */
	private int runningTime = 0;

	/**
	 * True while the run loop is executing; play only starts a new thread when this is false.
	 */
	private boolean isRunning = false;

	/**
	 * Bracket colors; colorIndex moves to the next one after each finished stage and wraps back to
	 * the first after the fifth.
	 */
	private int[] parenthesisColors = { 0xff0062c6, 0xff00e57c, 0xffff0000,
			0xffffc000, 0xff00a2ff };

	private int colorIndex;

	/**
	 * Loop flag of run; clearing it (a second play, loss of visibility, stage end) lets the loop
	 * exit after its current iteration.
	 */
	public boolean isStart = false;

	/**
	 * Text sent to UpdateSpriteInfo in the order time, speed, distance; the same array instance is
	 * reused on every update.
	 */
	private String leftInfo[] = new String[3];

	private String rightInfo[] = new String[3];

	/**
	 * Milliseconds the sprite has moved, shown as seconds; it grows by STEPTIME per moving tick
	 * and is reset only by replay, not between stages.
	 */
	private float leftShowTime;

	private float rightShowTime;

	/** 左侧精灵提示时间 */
	private String leftTimeString;

	/** 左侧精灵提示距离 */
	private String leftDistanceString;

	/** 左侧精灵提示速度 */
	private String leftSpeedString;

	/** 右侧精灵提示时间 */
	private String rightTimeString;

	/** 右侧精灵提示速度 */
	private String rightSpeedString;

	/** 右侧精灵提示距离 */
	private String rightDistanceString;

	/** 道路起始位置坐标 */
	private static final int ROAD_START_X = 73, ROAD_START_Y = 380;

	/** 道路长度 */
	private static final int ROAD_LENGTH = 535;

	/** 视图宽高 */
	private static final int VIEW_WIDHT = 686, VIEW_HEIGHT = 439;

	/** 道路起始位置坐标 */
	private int roadStart_x, roadStart_y;

	/** 道路长度 */
	private int roadLength;

	/** 视图宽高 */
	private int viewWidth, viewHeight;

	/** 动画过程数据 */
	private ZhuijiParser.AnimProcess animProcess;

	/** 总长度 */
	private int totalDistance;

	/** 背景图片 */
	private Bitmap bgBitmap;

	/** 出发地 */
	private Bitmap startBitmap;

	/** 目的地 */
	private Bitmap terminusBitmap;

	/** 左侧精灵图片 */
	private Bitmap leftSprite;

	/** 右侧精灵图片 */
	private Bitmap rightSprite;

	/** 左侧精灵帧数 */
	private int leftFrameCount;

	/**右侧精灵帧数*/
	private int rightFrameCount;

	/**左侧帧序列*/
	private int leftFrames[];

	/**右侧帧序列*/
	private int rightFrames[];

	/**
	 * Current frame of each sprite strip, advanced once per tick by cycle and wrapped to 0.
	 */
	private int leftFrameIndex, rightFrameIndex;

	/**
	 * Matched against ZhuijiParser.Role.roleId in setAnimProcess to decide which sprite a role
	 * drives.
	 */
	private int leftSpriteId, rightSpriteId;

	/**
	 * Start position as a pixel offset from roadStart_x, equal to the model start times
	 * lengthPerDp; replay returns the sprites here.
	 */
	private float leftSpriteStartX, rightSpriteStartX;

	/**
	 * Current pixel offset of each sprite from roadStart_x, moved by one step per tick in cycle.
	 */
	private float leftCurrentX, rightCurrentX;

	/**
	 * Speeds in model units per second; a stage's distance is speed times its time in milliseconds
	 * divided by 1000.
	 */
	private float leftSpriteSpeed, rightSpriteSpeed;

	/**
	 * Stage time in milliseconds; -1 marks a role time that setAnimProcess derives from the
	 * meeting or catch-up point.
	 */
	private float leftSpriteTime = -1, rightSpriteTime = -1;
	
	/**
	 * true moves the sprite toward larger x; a role direction of -1 sets false.
	 */
	private boolean leftSpriteDirection, rightSpriteDirection;

	/**
	 * Pixels a sprite moves per tick, filled by computeStep.
	 */
	private float leftSpriteStep, rightSpriteStep;

	private String startName = "";

	private String terminusName = "";

	/**
	 * In one-sprite mode the loop draws only the left sprite and its upper bracket.
	 */
	private boolean oneSprite = false;

	/**
	 * Pixel offset where the current stage starts, advanced at stage end by the exact final
	 * distance rather than by the summed steps.
	 */
	private float leftTmpStartX, rightTmpStartX;

	/**
	 * Unsigned distance travelled over all stages in model units, rounded to three decimals by
	 * computeStep.
	 */
	private float leftTotalDistance, rightTotalDistance;

	/**
	 * Signed displacement over all stages in model units, negative for leftward moves;
	 * setAnimProcess uses it to locate the sprites for a catch-up time.
	 */
	private float leftDirectDistance, rightDirectDistance;

	/**
	 * Total distance before the current stage, added to the live stage distance for the top
	 * display.
	 */
	private float leftDistanceForTop, rightDistanceForTop;

	/**
	 * Conversion factor set by setOverView as roadLength*100/totalDistance; positions multiply by
	 * it and displayed distances divide by it.
	 */
	private float lengthPerDp;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run first because the layout params below need the converted viewWidth and
		// viewHeight.
		init();

		// Fixes the view to the design size converted to pixels.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				viewWidth, viewHeight);
		setLayoutParams(layoutParams);
		holder = this.getHolder();
		// Registers for surface callbacks so surfaceCreated draws the first frame.
		holder.addCallback(this);

		Options options = new Options();
		options.inScaled = false;

		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);
		setFocusable(true);

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Converts the design layout, given in dp for a 686 by 439 canvas, into pixels for the
		// current screen.
		roadStart_x = Utils.dip2px(getContext(), ROAD_START_X);
		roadStart_y = Utils.dip2px(getContext(), ROAD_START_Y);
		roadLength = Utils.dip2px(getContext(), ROAD_LENGTH);
		viewWidth = Utils.dip2px(getContext(), VIEW_WIDHT);
		viewHeight = Utils.dip2px(getContext(), VIEW_HEIGHT);
	}

	/**
	 * 设置背景
	 * @param bgBitmap
	 * @param startBitmap
	 * @param terminusBitmap
	 * @param startName
	 * @param terminusName
	 * @param distance
	 */
	public void setOverView(Bitmap bgBitmap, Bitmap startBitmap,
			Bitmap terminusBitmap, String startName, String terminusName,
			int distance) {
		this.bgBitmap = bgBitmap;
		this.startBitmap = startBitmap;
		this.terminusBitmap = terminusBitmap;
		this.startName = startName;
		this.terminusName = terminusName;
		this.totalDistance = distance;

		// Example: roadLength 1070 px and distance 200 give 1070*100/200 = 535. Must run before
		// setLeftSprite/setRightSprite, which multiply start positions by this factor.
		lengthPerDp = Utils.div((roadLength * 100), totalDistance);
	}
	
	/**
	 * Turns the stage's speeds and times into per-tick pixel steps and adds the stage to the
	 * running totals; each call adds one stage, so it runs once per setAnimProcess.
	 */
	public void computeStep(){
		
		// Example: speed 3, lengthPerDp 10 and STEPTIME 100 give 3*10*100/1000 = 3 px per tick; a
		// 3000 ms stage runs 30 ticks and moves 90 px.
		leftSpriteStep = Utils.div(
				Utils.mul(Utils.mul(leftSpriteSpeed, lengthPerDp), STEPTIME),
				1000f);
		rightSpriteStep = Utils.div(
				Utils.mul(Utils.mul(rightSpriteSpeed, lengthPerDp), STEPTIME),
				1000f);
		
		
		// Saved before the totals grow so draw can show earlier stages plus this stage's live
		// distance.
		leftDistanceForTop = leftTotalDistance;
		
		rightDistanceForTop = rightTotalDistance;
		
		// Stage distance is time in ms over 1000 times speed, e.g. 2500 ms at 4 units/s adds 10.
		leftTotalDistance = Utils.add(leftTotalDistance,
				Utils.mul(Utils.div(leftSpriteTime, 1000f), leftSpriteSpeed));
		
		rightTotalDistance = Utils.add(
				rightTotalDistance,
				Utils.mul(rightSpriteSpeed, Utils.div(rightSpriteTime, 1000f)));
		
		//精确到3位、
		leftTotalDistance = Utils.round(leftTotalDistance, 3);
		rightTotalDistance = Utils.round(rightTotalDistance, 3);

		// Displacement is signed: a leftward stage subtracts the same amount.
		if(leftSpriteDirection){
			leftDirectDistance = Utils.add(leftDirectDistance,
					Utils.mul(Utils.div(leftSpriteTime, 1000f), leftSpriteSpeed));
		}else{
			leftDirectDistance = Utils.sub(leftDirectDistance,
					Utils.mul(Utils.div(leftSpriteTime, 1000f), leftSpriteSpeed));
		}
		
		if(rightSpriteDirection){
			rightDirectDistance = Utils.add(rightDirectDistance,
					Utils.mul(Utils.div(rightSpriteTime, 1000f), rightSpriteSpeed));
		}else{
			rightDirectDistance = Utils.sub(rightDirectDistance,
					Utils.mul(Utils.div(rightSpriteTime, 1000f), rightSpriteSpeed));
		}
		
		
		leftDirectDistance= Utils.round(leftDirectDistance, 3);
		rightDirectDistance= Utils.round(rightDirectDistance, 3);
		
	
	}

	/**
	 * Tick length in milliseconds, used both for the thread sleep and for the per-tick step.
	 */
	private int STEPTIME = 100;

	/**
	 * Start position in model units, kept for the catch-up calculation in setAnimProcess.
	 */
	private float leftStartX;

	private float rightStartX;
	/**
	 * 左侧精灵最终移动距离
	 */
	private float leftFinalDistence;
	/**
	 * 右侧精灵最终移动距离
	 */
	private float rightFinalDistence;

	/**
	 * Set by the first play; afterwards surfaceCreated resumes background sound and
	 * drawSpriteOriginalState skips the info update.
	 */
	public boolean processStart;

	/**
	 * Pixel offset where the current stage's bracket begins; it moves to the stage end once the
	 * stage finishes.
	 */
	private float lastLeftX;

	private float lastRightX;

	/**
	 * Read by onVisibilityChanged to choose between pausing and stopping the background sound.
	 */
	public boolean processEnd;

	/**
	 * 设置左侧精灵图片及属性
	 * 
	 * @param sprite
	 * @param count
	 * @param startX
	 */
	public void setLeftSprite(Bitmap sprite, int spriteId, int count,
			int frameSpeed, float startX) {
		leftSprite = sprite;
		leftSpriteId = spriteId;
		leftFrameCount = count;
		// The frame sequence is 0..count-1, one entry per strip cell; count must be positive
		// because drawing divides by frames.length.
		leftFrames = new int[leftFrameCount];
		for (int i = 0; i < leftFrameCount; i++) {
			leftFrames[i] = i;
		}
		// Start, bracket origin and current position begin equal so the first bracket starts at
		// the sprite.
		leftSpriteStartX = Utils.mul(startX, lengthPerDp);
		leftTmpStartX = leftSpriteStartX;
		lastLeftX = leftSpriteStartX;
		leftCurrentX = leftSpriteStartX;

		// Model-unit start kept for setAnimProcess.
		leftStartX = startX;
	}

	/**
	 * 是否为一只精灵
	 */
	public void setOneSprite() {
		oneSprite = true;
	}

	/**
	 * 设置右侧精灵图片及属性
	 * 
	 * @param sprite
	 * @param count
	 * @param startX
	 */
	public void setRightSprite(Bitmap sprite, int spriteId, int count,
			int frameSpeed, float startX) {
		// Mirrors setLeftSprite for the right sprite, whose bracket is drawn below the road.
		rightSprite = sprite;
		rightSpriteId = spriteId;
		rightFrameCount = count;
		rightFrames = new int[rightFrameCount];
		for (int i = 0; i < rightFrameCount; i++) {
			rightFrames[i] = i;
		}
		rightSpriteStartX = Utils.mul(startX, lengthPerDp);
		rightTmpStartX = rightSpriteStartX;
		lastRightX = rightSpriteStartX;
		rightCurrentX = rightSpriteStartX;

		rightStartX = startX;
	}

	/**
	 * 设置动画过程
	 * 
	 * @param process
	 */
	public void setAnimProcess(ZhuijiParser.AnimProcess process) {
		this.animProcess = process;

		ArrayList<ZhuijiParser.Role> roles = this.animProcess.roles;
		// An empty role list leaves speeds, times and display text from the previous stage
		// unchanged and skips computeStep.
		if (roles.size() == 0) {
			return;
		}
		// Roles whose id matches neither sprite are ignored; if two roles share a sprite id, the
		// later one wins.
		for (int i = 0; i < roles.size(); i++) {
			ZhuijiParser.Role rle = roles.get(i);
			if (rle.roleId == leftSpriteId) {
				leftSpriteSpeed = rle.speed;
			
				if (rle.time != -1) {
					// Role time is in seconds and is stored as milliseconds; -1 is kept unchanged
					// as the marker for a time to derive.
					leftSpriteTime = rle.time * 1000;
				} else {
					leftSpriteTime = rle.time;
				}
				if (rle.direction == -1) {
					leftSpriteDirection = false;
				} else {
					leftSpriteDirection = true;
				}
			} else if (rle.roleId == rightSpriteId) {

				rightSpriteSpeed = rle.speed;
				if (rle.time != -1) {
					rightSpriteTime = rle.time * 1000;
				} else {
					rightSpriteTime = rle.time;
				}

				if (rle.direction == -1) {
					rightSpriteDirection = false;
				} else {
					rightSpriteDirection = true;
				}

			}
		}
		// A missing time on either sprite (the right only when it exists) is replaced by the time
		// until the sprites meet, and both sprites get that same time.
		if (leftSpriteTime == -1
				|| (rightSpriteTime == -1 && rightSprite != null)) {
			if (leftSpriteDirection == rightSpriteDirection) {
				// Same direction is a catch-up: the gap closes at the speed difference; e.g. left
				// at 0 with speed 5 and right at 20 with speed 3 gives 20/2 = 10 s, stored as
				// 10000 ms.
				float speed = Math.abs(Utils.sub(leftSpriteSpeed,
						rightSpriteSpeed));
				// Positions are start plus the displacement of earlier stages; computeStep has not
				// yet added this stage, so they describe where the sprites are now.
				float distance = Math.abs(Utils.sub(
						(rightStartX + rightDirectDistance),
						(leftStartX + leftDirectDistance)));
				leftSpriteTime = Utils.div(distance, speed) * 1000;
				rightSpriteTime = leftSpriteTime;

			} else {
				// Opposite directions close the gap at the summed speed, with the gap taken from
				// current pixel positions converted to model units; e.g. 300 units at speeds 60
				// and 40 gives 3 s.
				float speed = Utils.add(leftSpriteSpeed,
						rightSpriteSpeed);
				float distance = Math.abs(Utils.div(
						Utils.sub(rightCurrentX, leftCurrentX),
						lengthPerDp));
				leftSpriteTime = Utils.div(distance, speed) * 1000;
				rightSpriteTime = leftSpriteTime;

			}
		}
		// Must follow the time derivation so steps and totals use the final times.
		computeStep();

		// Initial display text: elapsed time so far, speeds, and each sprite's position along the
		// road in model units.
		leftTimeString = String.valueOf(leftShowTime / 1000f);
		rightTimeString = String.valueOf(rightShowTime / 1000f);

		leftSpeedString = String.valueOf(leftSpriteSpeed);
		rightSpeedString = String.valueOf(rightSpriteSpeed);
		// Final stage distance, used as the bracket label and to move the bracket origin at stage
		// end; e.g. speed 4 for 2500 ms gives 10.
		leftFinalDistence = Utils.mul(leftSpriteSpeed, leftSpriteTime)/1000f;
		rightFinalDistence = Utils.mul(rightSpriteSpeed, rightSpriteTime)/1000f;
	
		leftFinalDistence = Utils.round(leftFinalDistence, 3);
		rightFinalDistence = Utils.round(rightFinalDistence, 3);


		leftDistanceString = String.valueOf(Utils.div(leftCurrentX, lengthPerDp));
		rightDistanceString = String.valueOf(Utils.div(rightCurrentX, lengthPerDp));
		
	
		leftDistanceString= Utils.subString0(leftDistanceString);
		rightDistanceString = Utils.subString0(rightDistanceString);
		updateTop();
	}

	/**
	 * 开始演示
	 */
	public void play() {
		// Acts as a toggle: a call while running clears isStart so the loop exits, pausing the
		// stage at its current tick.
		if (isStart) {
			isStart = false;
		} else {
			processStart = true;
			isStart = true;
			// If the old loop has not exited yet, no thread is started and that loop keeps going
			// because isStart is true again; a paused stage resumes from the same runningTime.
			if (!isRunning) {
				thread = new Thread(this);
				thread.start();
			}
		}
	}
	
	public boolean isRunning(){
		return isRunning;
	}

	/**
	 * Returns the sprites and all counters to their state before the first stage, keeping the
	 * current stage's speeds, times and directions.
	 */
	public void replay() {
		leftCurrentX = leftSpriteStartX;
		rightCurrentX = rightSpriteStartX;
		lastLeftX = leftSpriteStartX;
		lastRightX = rightSpriteStartX;

		leftTmpStartX = leftSpriteStartX;
		rightTmpStartX = rightSpriteStartX;

		leftTotalDistance = 0;
		rightTotalDistance = 0;

		leftDirectDistance = 0;
		rightDirectDistance = 0;

		leftShowTime = 0;
		rightShowTime = 0;

		runningTime = 0;

		colorIndex = 0;
		leftFrameIndex = 0;
		rightFrameIndex = 0;
		// Dropping the cached layer removes brackets of finished stages; drawOverView rebuilds
		// only background and road.
		overViewBitmap = null;
		drawOverView();
	}

	@Override
	public void run() {
		// Each tick draws the current state and then advances it, so real time per tick is
		// STEPTIME plus drawing time.
		while (isStart) {
			isRunning = true;
			draw();
			cycle();
			try {
				Thread.sleep(STEPTIME);
				// An interrupted sleep skips this increment, so that tick does not count toward
				// the stage time.
				runningTime += STEPTIME;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isRunning = false;
	}

	/**
	 * 
	 * @param startX
	 *            起始点X轴位置
	 * @param startY
	 *            起始点Y轴位置
	 * @param positionX
	 *            X轴改变量
	 * @param direction
	 *            Y轴方向：上、下 true为上，false为下
	 * @param isToRight
	 *            true 向右,false 向左
	 * @return
	 */
	private Path makePath(float startX, int startY, float positionX,
			boolean direction, boolean isToRight) {

		// Builds a bracket: a short slant 10 dp off the road, a run to just before the midpoint, a
		// 20 dp peak at the midpoint, a run to just before the end and a slant back; direction
		// false mirrors it below the road, isToRight false mirrors it leftward. Example: startX
		// 100, positionX 200, up and right peaks at (200, startY-20dp) and ends at (300, startY).
		Path p = new Path();
		p.moveTo(startX, startY);

		if (direction) {
			if (isToRight) {
				p.lineTo(startX + Utils.dip2px(getContext(), 6),
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX + positionX / 2 - Utils.dip2px(getContext(), 5),
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(startX + positionX / 2, startY
						- Utils.dip2px(getContext(), 20));

				p.lineTo(
						startX + positionX / 2 + Utils.dip2px(getContext(), 5),
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX + positionX - Utils.dip2px(getContext(), 5),
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(startX + positionX, startY);
			} else {
				p.lineTo(startX - 6,
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX - positionX / 2 + Utils.dip2px(getContext(), 5),
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(startX - positionX / 2, startY
						- Utils.dip2px(getContext(), 20));

				p.lineTo(
						startX - positionX / 2 - Utils.dip2px(getContext(), 5),
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX - positionX + 5,
						startY - Utils.dip2px(getContext(), 10));

				p.lineTo(startX - positionX, startY);
			}
		} else {

			if (isToRight) {
				p.lineTo(startX + 6,
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX + positionX / 2 - Utils.dip2px(getContext(), 5),
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(startX + positionX / 2, startY
						+ Utils.dip2px(getContext(), 20));

				p.lineTo(
						startX + positionX / 2 + Utils.dip2px(getContext(), 5),
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX + positionX - Utils.dip2px(getContext(), 5),
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(startX + positionX, startY);
			} else {
				p.lineTo(startX - 6,
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX - positionX / 2 + Utils.dip2px(getContext(), 5),
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(startX - positionX / 2, startY
						+ Utils.dip2px(getContext(), 20));

				p.lineTo(
						startX - positionX / 2 - Utils.dip2px(getContext(), 5),
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(
						startX - positionX + Utils.dip2px(getContext(), 5),
						startY + Utils.dip2px(getContext(), 10));

				p.lineTo(startX - positionX, startY);
			}
		}

		return p;
	}

	/**
	 * 绘制背景
	 * 
	 * @param canvas
	 */
	private void drawBg(Canvas canvas) {
		// Canvas save/restore covers only the matrix and clip, so paint changes made here persist
		// for later callers.
		canvas.save();
		canvas.drawBitmap(bgBitmap, 0, 0, paint);
		// Start icon is centered on the road's left end with its bottom 10 dp above the road; the
		// terminus icon does the same at the right end.
		canvas.drawBitmap(startBitmap, roadStart_x - startBitmap.getWidth()
				/ 2, roadStart_y - startBitmap.getHeight()
				- Utils.dip2px(getContext(), 10), paint);

		canvas.drawBitmap(terminusBitmap, roadStart_x + roadLength
				- terminusBitmap.getWidth() / 2, roadStart_y
				- terminusBitmap.getHeight() - Utils.dip2px(getContext(), 10),
				paint);

		// Leaves the shared paint black with 20 dp text.
		paint.setColor(Color.BLACK);
		paint.setTextSize(Utils.dip2px(getContext(), 20));

		// Names sit 23 dp below the road line.
		canvas.drawText(startName, roadStart_x - startBitmap.getWidth() / 2
				+ Utils.dip2px(getContext(), 10), roadStart_y + Utils.dip2px(getContext(), 23), paint);
		canvas.drawText(terminusName, roadStart_x + roadLength, roadStart_y + Utils.dip2px(getContext(), 23),
				paint);
		canvas.restore();
	}

	/**
	 * 绘制道路
	 * 
	 * @param canvas
	 */
	private void drawRoad(Canvas canvas) {
		canvas.save();

		Path p = new Path();
		// Draws a 10 dp tick at each road end joined by the road line.
		p.moveTo(roadStart_x, roadStart_y - Utils.dip2px(getContext(), 10));
		p.lineTo(roadStart_x, roadStart_y);
		p.lineTo(roadStart_x + roadLength, roadStart_y);
		p.lineTo(roadStart_x + roadLength, roadStart_y - Utils.dip2px(getContext(), 10));

		paint.setStrokeWidth(Utils.dip2px(getContext(), 2));
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(p, paint);
		// Back to FILL because later text and bitmap drawing use the same paint.
		paint.setStyle(Style.FILL);
		canvas.restore();
	}

	/**
	 * 绘制括号及距离数值
	 * 
	 * color：线的颜色 startX：开始点x坐标 startY：开始点y坐标
	 * distance：移动距离 direction: true 向上 false 向下 string：距离数值
	 * isToRight: true 向右 false 向左
	 */
	private void drawBracket(Canvas canvas, int color, float startX,
			int startY, float distance, boolean direction, String string,
			boolean isToRight) {

		canvas.save();

		paint.setStrokeWidth(Utils.dip2px(getContext(), 2));
		paint.setColor(color);
		paint.setStyle(Style.STROKE);

		if (isToRight) {

			canvas.drawPath(
					makePath(startX, startY, distance, direction, isToRight),
					paint);

		} else {

			canvas.drawPath(
					makePath(startX, startY, distance, direction, isToRight),
					paint);

		}

		paint.setStrokeWidth(Utils.dip2px(getContext(), 1));
		paint.setTextSize(Utils.dip2px(getContext(), 18));
		paint.setStyle(Style.FILL);
		// Label sits 35 dp beyond the road on the bracket's side, around the bracket's midpoint.
		if (direction) {
			if (isToRight) {
				canvas.drawText(
						string,
						startX + distance / 2 - Utils.dip2px(getContext(), 10),
						startY - Utils.dip2px(getContext(), 35), paint);
			} else {
				canvas.drawText(
						string,
						startX - distance / 2 + Utils.dip2px(getContext(), 10),
						startY - Utils.dip2px(getContext(), 35), paint);
			}
		} else {
			if (isToRight) {
				canvas.drawText(
						string,
						startX + distance / 2 - Utils.dip2px(getContext(), 10),
						startY + Utils.dip2px(getContext(), 35), paint);
			} else {
				canvas.drawText(
						string,
						startX - distance / 2 + Utils.dip2px(getContext(), 10),
						startY + Utils.dip2px(getContext(), 35), paint);
			}
		}
		canvas.restore();

	}

	private void updateTop() {
		// Only runs when a listener is set; callers already passed distance through subString0, so
		// only time and speed go through it here.
		if (updateSpriteInfo != null) {
			leftInfo[0] = leftTimeString;
			leftInfo[1] = leftSpeedString;
			leftInfo[2] = leftDistanceString;
			rightInfo[0] = rightTimeString;
			rightInfo[1] = rightSpeedString;
			rightInfo[2] = rightDistanceString;
			
			leftInfo[0] = Utils.subString0(leftInfo[0]);
			leftInfo[1] = Utils.subString0(leftInfo[1]);
			
			rightInfo[0] = Utils.subString0(rightInfo[0]);
			rightInfo[1] = Utils.subString0(rightInfo[1]);
			
			
			// During play this runs on the render thread, so the listener is called off the UI
			// thread.
			updateSpriteInfo.update(leftInfo, rightInfo);
		}
	}
	
	
	

	/**
	 * 绘制精灵
	 */
	private void drawSprite(Canvas canvas, Bitmap bitmap, float currentX,
			int[] frames, int frameIndex, boolean direction) {

		
		
		// The bitmap is a horizontal strip of equal frames, frame width = width / frames.length; a
		// clip one frame wide shows only the current frame, with its bottom on the road line.
		float drawX = 0;
		canvas.save();
		

		// Facing right, the frame's right edge sits at the sprite position; e.g. a 400 px strip of
		// 4 frames at x 250 clips 150..250 and, for frame 2, draws the strip from -50 so cells
		// 200..300 fill the clip.
		if(direction){
			drawX = roadStart_x+currentX;
			canvas.clipRect(drawX-bitmap.getWidth()/frames.length,
					roadStart_y-bitmap.getHeight(), drawX , roadStart_y
					+ bitmap.getHeight());
			canvas.drawBitmap(bitmap, drawX - frames[frameIndex] * bitmap.getWidth()
					/ frames.length-bitmap.getWidth()/frames.length, roadStart_y - bitmap.getHeight(), paint);
		}else{
			// Facing left, a reversed copy of the strip is made on every call and the frame's left
			// edge sits at the sprite position.
			bitmap = Utils.reverseBitmap(bitmap);
			drawX = (roadStart_x+currentX)-bitmap.getWidth()/frames.length;
			canvas.clipRect(drawX+bitmap.getWidth()/frames.length,
					roadStart_y-bitmap.getHeight(), (roadStart_x+currentX)
							+ bitmap.getWidth()/frames.length, roadStart_y
					+ bitmap.getHeight());
			canvas.drawBitmap(bitmap, drawX - frames[frameIndex] * bitmap.getWidth()
					/ frames.length+bitmap.getWidth()/frames.length, roadStart_y - bitmap.getHeight(), paint);
		}
	
		
		canvas.restore();
		
	

	}

	/**
	 * 绘制所有 道路，精灵、括号、刻度等
	 */
	private void draw() {

		try {

			// lockCanvas returns null when the surface is not ready; the frame is skipped and the
			// null field makes finally post nothing.
			canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			canvas.drawColor(Color.WHITE);
			// The cached layer holds background, road and brackets of finished stages, so only
			// live content is drawn over it.
			if (overViewBitmap == null) {
				drawOverView();
			}
			canvas.drawBitmap(overViewBitmap, 0, 0, paint);

			leftTimeString = String.valueOf(leftShowTime / 1000f);
			rightTimeString = String.valueOf(rightShowTime / 1000f);

			leftSpeedString = String.valueOf(leftSpriteSpeed);
			rightSpeedString = String.valueOf(rightSpriteSpeed);
			
			
		
			// Bracket labels show only this stage's distance: pixels from the bracket origin
			// converted back to model units.
			leftDistanceString =  String.valueOf(Utils.div(
					Math.abs(Utils.sub(leftCurrentX, lastLeftX)), lengthPerDp));
			rightDistanceString =String.valueOf( Utils.div(
					Math.abs(Utils.sub(rightCurrentX, lastRightX)), lengthPerDp));

			leftDistanceString= Utils.subString0(leftDistanceString);
			rightDistanceString = Utils.subString0(rightDistanceString);

			if (oneSprite) {//单精灵动画
				drawSprite(canvas, leftSprite, leftCurrentX, leftFrames,
						leftFrameIndex, leftSpriteDirection);
			} else {
				// The sprite with the wider frame is drawn first so the narrower one stays visible
				// on top.
				if(leftSprite.getWidth()/leftFrameCount > rightSprite.getWidth()/rightFrameCount){
					drawSprite(canvas, leftSprite, leftCurrentX, leftFrames,
							leftFrameIndex, leftSpriteDirection);
					drawSprite(canvas, rightSprite, rightCurrentX, rightFrames,
							rightFrameIndex, rightSpriteDirection);
				}else{
					drawSprite(canvas, rightSprite, rightCurrentX, rightFrames,
							rightFrameIndex, rightSpriteDirection);
					drawSprite(canvas, leftSprite, leftCurrentX, leftFrames,
							leftFrameIndex, leftSpriteDirection);
				}
				
				
				
			}

			// 绘制括号
			if (leftSpriteSpeed > 0 && leftSpriteTime > 0) {
				// Left bracket goes above the road, right below; a stage with non-positive speed
				// or time draws none.
				drawBracket(canvas, parenthesisColors[colorIndex], roadStart_x+lastLeftX, roadStart_y,
						Math.abs(Utils.sub(leftCurrentX, lastLeftX)), true, leftDistanceString,leftSpriteDirection);
			}
			if (!oneSprite && rightSpriteSpeed > 0 && rightSpriteTime > 0) {
				drawBracket(canvas, parenthesisColors[colorIndex], roadStart_x+lastRightX, roadStart_y,
						Math.abs(Utils.sub(rightCurrentX, lastRightX)), false, rightDistanceString,rightSpriteDirection);
			}

			// After drawing, the top display switches to cumulative distance: earlier stages plus
			// this stage's live distance.
			leftDistanceString = String.valueOf(Utils.div(
					Math.abs(Utils.sub(leftCurrentX, lastLeftX)), lengthPerDp)+leftDistanceForTop);
			rightDistanceString = String.valueOf(Utils.div(
					Math.abs(Utils.sub(rightCurrentX, lastRightX)), lengthPerDp)+rightDistanceForTop);
		
			leftDistanceString= Utils.subString0(leftDistanceString);
			rightDistanceString = Utils.subString0(rightDistanceString);
			updateTop();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 动画控制逻辑
	 */
	private void cycle() {
		

		boolean leftFinish = false;
		boolean rightFinish = false;
		// 动画到指定时间停止
		if (runningTime < leftSpriteTime && leftSpriteSpeed > 0 && leftSpriteTime > 0) {
			// A sprite moves while runningTime is below its stage time, e.g. a 3000 ms stage moves
			// on ticks 0 through 2900, 30 steps in all.
			leftShowTime += STEPTIME;
			if(leftSpriteDirection){
				leftCurrentX = Utils.add(leftCurrentX,
						leftSpriteStep);
			}else{
				leftCurrentX = Utils.sub(leftCurrentX,
						leftSpriteStep);
			}
			
		}else{
			// A sprite with zero speed or time counts as finished at once.
			leftFinish = true;
		}

		if (runningTime < rightSpriteTime && rightSpriteSpeed > 0 && rightSpriteTime > 0) {
			rightShowTime += STEPTIME;
			if(rightSpriteDirection){
				rightCurrentX = Utils.add(rightCurrentX,
						rightSpriteStep);
			}else{
				rightCurrentX = Utils.sub(rightCurrentX,
						rightSpriteStep);
			
			}
			
		}else{
			rightFinish = true;
		}
		if(leftFinish && rightFinish){
			// The finished stage shows the rounded cumulative totals.
			leftDistanceString = Utils.subString0(String.valueOf(leftTotalDistance));
			rightDistanceString = Utils.subString0(String.valueOf(rightTotalDistance));
			updateTop();
			// Brackets drawn into overViewBitmap stay on screen in all later frames until replay
			// drops the layer.
			Canvas canvas = new Canvas(overViewBitmap);
			if (leftSpriteSpeed > 0 && leftSpriteTime > 0) {
				float leftShowDistance = Utils.div(
						Utils.sub(leftCurrentX, lastLeftX), lengthPerDp);
				// The label uses the stage's computed distance rather than the stepped pixel
				// distance.
				leftShowDistance =	leftFinalDistence;
				drawBracket(canvas, parenthesisColors[colorIndex],
						roadStart_x+lastLeftX, roadStart_y,
						Math.abs(Utils.sub(leftCurrentX, lastLeftX)),
						true, Utils.subString0(String.valueOf(Math.abs(leftShowDistance))),leftSpriteDirection);
			}
			
			if (rightSpriteSpeed > 0 && rightSpriteTime > 0) {
				float rightShowDistance = Utils.div(
						Utils.sub(rightCurrentX, lastRightX), lengthPerDp);
				rightShowDistance = rightFinalDistence;
				drawBracket(canvas, parenthesisColors[colorIndex],
						roadStart_x+lastRightX, roadStart_y,
						Math.abs(Utils.sub(rightCurrentX, lastRightX)),
						false, Utils.subString0(String.valueOf(Math.abs(rightShowDistance))),rightSpriteDirection);
			}
			
			
			
			
			try {
				
				// Posts one last frame with the final brackets, since run exits after this cycle
				// without drawing again.
				this.canvas = holder.lockCanvas();
				if (this.canvas != null) {
				this.canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				this.canvas.drawColor(Color.WHITE);
				
				this.canvas.drawBitmap(overViewBitmap, 0, 0, paint);
				if (oneSprite) {//单精灵动画
					drawSprite(this.canvas, leftSprite, leftCurrentX, leftFrames,
							leftFrameIndex, leftSpriteDirection);
				} else {
					if(leftSprite.getWidth()/leftFrameCount > rightSprite.getWidth()/rightFrameCount){
						drawSprite(this.canvas, leftSprite, leftCurrentX, leftFrames,
								leftFrameIndex, leftSpriteDirection);
						drawSprite(this.canvas, rightSprite, rightCurrentX, rightFrames,
								rightFrameIndex, rightSpriteDirection);
					}else{
						drawSprite(this.canvas, rightSprite, rightCurrentX, rightFrames,
								rightFrameIndex, rightSpriteDirection);
						drawSprite(this.canvas, leftSprite, leftCurrentX, leftFrames,
								leftFrameIndex, leftSpriteDirection);
					}
					
					
					
				}

				// 绘制括号
				if (leftSpriteSpeed > 0 && leftSpriteTime > 0) {
					float leftShowDistance = Utils.div(
							Utils.sub(leftCurrentX, lastLeftX), lengthPerDp);
					
					leftShowDistance =	leftFinalDistence;
					
					drawBracket(this.canvas, parenthesisColors[colorIndex],
							roadStart_x+lastLeftX, roadStart_y,
							Math.abs(Utils.sub(leftCurrentX, lastLeftX)),
							true, Utils.subString0(String.valueOf(Math.abs(leftShowDistance))),leftSpriteDirection);
				}
				if (rightSpriteSpeed > 0 && rightSpriteTime > 0) {
					float rightShowDistance = Utils.div(
							Utils.sub(rightCurrentX, lastRightX), lengthPerDp);
	
					rightShowDistance = rightFinalDistence;
					drawBracket(this.canvas, parenthesisColors[colorIndex],
							roadStart_x+lastRightX, roadStart_y,
							Math.abs(Utils.sub(rightCurrentX, lastRightX)),
							false, Utils.subString0(String.valueOf(Math.abs(rightShowDistance))),rightSpriteDirection);
				}
			
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (this.canvas != null) {
					try {
						holder.unlockCanvasAndPost(this.canvas);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			// Set to -STEPTIME because run adds STEPTIME after the sleep, leaving 0 for the next
			// stage.
			runningTime = -STEPTIME;
			// Ends the run loop after this tick.
			isStart = false;
			
			// The next bracket origin is the exact computed stage end.
			if(leftSpriteDirection){
				leftTmpStartX +=  Utils.mul(leftFinalDistence,lengthPerDp);
				lastLeftX = leftTmpStartX;
			}else{
				leftTmpStartX -=  Utils.mul(leftFinalDistence,lengthPerDp);
				lastLeftX = leftTmpStartX;
			}
			 
			if(rightSpriteDirection){
				rightTmpStartX += Utils.mul(rightFinalDistence,lengthPerDp);
				lastRightX = rightTmpStartX;
			}else{
				rightTmpStartX -=  Utils.mul(rightFinalDistence,lengthPerDp);
				lastRightX = rightTmpStartX;
			}
			// Each stage's brackets get the next color, wrapping after the fifth.
			if (colorIndex < parenthesisColors.length - 1) {
				colorIndex++;
			} else {
				colorIndex = 0;
			}
			
			// The listener must be set before a stage ends; it is called on the render thread.
			processFinish.onProcessFinish();
			
		}
		
		
		//逐帧动画
		if (leftFrameIndex < leftFrameCount - 1 && leftSpriteSpeed > 0) {
			// Frames advance every tick and wrap; a sprite with zero speed stays on frame 0.
			leftFrameIndex++;
		} else {
			leftFrameIndex = 0;
		}

		if (rightFrameIndex < rightFrameCount - 1 && rightSpriteSpeed > 0) {
			rightFrameIndex++;
		} else {
			rightFrameIndex = 0;
		}
	}

	private Bitmap overViewBitmap;
	private UpdateSpriteInfo updateSpriteInfo;

	/**
	 * 绘制静止帧
	 */
	private void drawOverView() {
		try {
			// Built once and reused; callers set it to null to force a rebuild. Needs the
			// background, start and terminus bitmaps, and any exception is printed instead of
			// thrown.
			if (overViewBitmap == null) {
				overViewBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
						Config.ARGB_8888);
				Canvas canvas = new Canvas(overViewBitmap);
				canvas.drawColor(Color.WHITE);
				drawBg(canvas);
				drawRoad(canvas);
				canvas.save();
				canvas.restore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws one still frame when the surface appears, with the sprites where they currently are.
	 */
	private void drawSpriteOriginalState() {

		try {

			canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			canvas.drawBitmap(overViewBitmap, 0, 0, paint);// 背景，道路

			if (oneSprite) {//单精灵动画
				drawSprite(canvas, leftSprite, leftCurrentX, leftFrames,
						leftFrameIndex, leftSpriteDirection);
			} else {
				if(leftSprite.getWidth()/leftFrameCount > rightSprite.getWidth()/rightFrameCount){
					
					drawSprite(canvas, leftSprite, leftCurrentX, leftFrames,
							leftFrameIndex, leftSpriteDirection);
					drawSprite(canvas, rightSprite, rightCurrentX, rightFrames,
							rightFrameIndex, rightSpriteDirection);
				}else{
					drawSprite(canvas, rightSprite, rightCurrentX, rightFrames,
							rightFrameIndex, rightSpriteDirection);
					drawSprite(canvas, leftSprite, leftCurrentX, leftFrames,
							leftFrameIndex, leftSpriteDirection);
				}
				
				
				
			}
			leftTimeString = String.valueOf(leftShowTime / 1000f);
			rightTimeString = String.valueOf(rightShowTime / 1000f);

			leftSpeedString = String.valueOf(leftSpriteSpeed);
			rightSpeedString = String.valueOf(rightSpriteSpeed);

			// Distance text here is the sprite's position along the road in model units.
			leftDistanceString = String.valueOf(Utils.div(leftCurrentX, lengthPerDp));
			rightDistanceString = String.valueOf(Utils.div(rightCurrentX, lengthPerDp));

			

			leftDistanceString= Utils.subString0(leftDistanceString);
			rightDistanceString = Utils.subString0(rightDistanceString);

			// Once play has been called, the top display is left to the running animation.
			if (!processStart) {
				updateTop();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The overview must exist before drawSpriteOriginalState copies it.
		drawOverView();
		drawSpriteOriginalState();
		if (processStart) {
			Utils.resumeBgSound();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding the view stops the loop; play must be called again to continue.
		if (visibility != View.VISIBLE) {
			isStart = false;
			// Sound is paused for a stage in progress and stopped otherwise.
			if (processStart && !processEnd) {
				Utils.pauseBgSound();
			} else if (processStart && processEnd) {
				Utils.stopBgSound();
			} else {
				Utils.stopBgSound();
			}
		}
	}
	
	public void setUpdateInfoLs(UpdateSpriteInfo updateLs) {
		updateSpriteInfo = updateLs;
	}

	/**
	 * Receives three strings per side: time, speed, distance.
	 */
	public interface UpdateSpriteInfo {
		void update(String[] left, String[] right);
	}
	
	private ProcessFinish processFinish;
	
	
	public void setOnProcessFinishListener(ProcessFinish finishListener) {
		processFinish = finishListener;
	}
	
	/**
	 * Called once per finished stage from the render thread.
	 */
	public interface ProcessFinish {
		void onProcessFinish();
	}

}
