/*
 * Animates how the perimeter of a parsed shape is measured, either by rolling a circle along a
 * straight line or by tipping a polygon over its vertices until each side lies on a baseline.
 * setSideValues stores the sides, precomputes polar data for the vertices and picks a drawing
 * mode. In play mode it starts a Timer whose task posts MSG_DRAW to the Handler every DRAW_TIMER
 * ms. The Handler advances the angles on the thread that built the view and calls invalidate, and
 * onDraw turns the current angles into points. The drawing helpers write those points back into
 * the sides and the point lists, and the Handler reads them when a pivot finishes, so draw and
 * tick must alternate.
 */
package com.dortevio.mathmodel.perimeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.dortevio.mathmodel.Utils;
import com.dortevio.mathmodel.parser.PerimeterParser;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PerimeterDrawView extends View {
	private final String TAG = "PERIMETERDRAWVIEWTAG";
	/**
	 * Stroke width in dp; init converts it to pixels in drawWidth.
	 */
	private final int DRAW_WIDTH = 1;
	private int drawWidth;
	/**
	 * Delay and period, in milliseconds, of the timer that drives each animation step.
	 */
	private final int DRAW_TIMER = 100;
	/**
	 * View height in dp, converted by init and used to place a circle near the bottom of the view.
	 */
	private final int VIEW_MAXH = 202;
	private int viewMaxHeight;
	
	/**
	 * Status values accepted by setSideValues: DRAW_PLAY starts an animation, DRAW_ESC rewinds a
	 * circle, and anything else shows the static shape.
	 */
	static final int DRAW_STOP = 0;
	static final int DRAW_PLAY = 1;
	static final int DRAW_ESC = 2;
	/**
	 * Internal modes chosen in setSideValues; both the Handler and onDraw branch on type.
	 */
	private final int DRAW_TYPE_CIRCLE = 1;
	private final int DRAW_TYPE_CIRCLE2 = 2;
	private final int DRAW_TYPE_MULTISIDES = 3;
	private final int DRAW_TYPE_STOP = 4;

	private final int MSG_DRAW = 1;
	private Context context = null;
	private Path path = new Path();
	private Paint paint = new Paint();
	/**
	 * Degrees turned so far in the current step: around the circle, in the first turn about the
	 * last vertex, or about the current pivot.
	 */
	private float curAngle = 0;
	/**
	 * Position in sides of the vertex the polygon currently turns about; it counts down from
	 * size-2 to 0.
	 */
	private int index = 0;
	/**
	 * Degrees the current pivot must turn before the next vertex reaches the baseline.
	 */
	private float maxAngle = 0;
	/**
	 * Degrees added per timer tick, so a full circle takes 72 ticks, about 7.2 seconds at 100 ms.
	 */
	private float averageAngle = 5f;
	private int type;
	private float startx = 0;
	private float starty = 0;
	/**
	 * Left edge of the circle's bounding box; it moves right by the arc length already unrolled.
	 */
	private float movex = 0;
	/**
	 * Set once the polygon data have been computed, so later calls to setSideValues reuse
	 * pointInfos and angleList.
	 */
	private int calcFlag = 0;
	/**
	 * Number of sides already laid on the baseline; 0 means the polygon is still in its first turn
	 * about the last vertex, and a value of sides.size() means the roll is complete.
	 */
	private int rotateFlag = 0;
	/**
	 * Starting value of rotateFlag: 1 when the side from the last vertex to vertex size-2 already
	 * runs right along the same y, so the first turn is skipped.
	 */
	private int rotateFlagBak = 0;
	
	private ArrayList<PerimeterParser.Side> sides = null;
	/**
	 * Entry 0 holds the degrees of the first turn about the last vertex, and the following entries
	 * hold the interior angle at each vertex from size-2 down to 0.
	 */
	private ArrayList<Float> angleList = new ArrayList<Float>(); 
	/**
	 * Polar data of vertices 0..size-2 relative to the last vertex, used during the first turn.
	 */
	private ArrayList<RotatePointInfo> pointInfos = new ArrayList<RotatePointInfo>();
	/**
	 * Polar data, relative to the current pivot, of vertices 0..index-1 followed by the last
	 * vertex as the final entry.
	 */
	private ArrayList<RotatePointInfo> rotatePointInfos = new ArrayList<RotatePointInfo>();
	
	/**
	 * Point where the last vertex lands when the roll ends; drawLastLine ends the final brace
	 * there.
	 */
	private float last_x = 0;
	private float last_y = 0;

	/**
	 * Vertex names from the parser, keyed by sideId and drawn next to each vertex.
	 */
	private SparseArray<String> textSparseArray = null;
	/**
	 * A vertex seen from a pivot: angle is its direction in degrees at the start of the turn, len
	 * is its distance, curAngle is angle plus the rotation so far, and x, y are the position last
	 * computed by a draw helper.
	 */
	public class RotatePointInfo{
		private float angle;
		private float len;
		private float x;
		private float y;
		private float curAngle;
	}
	Timer timer = null;

/**
 * Rebuilds rotatePointInfos for the pivot sides[index] and sets maxAngle, so the Handler can turn
 * the remaining vertices about it.
 */
private void calcCurRotateSideInfor() {
	float x1 = 0;
	float y1 = 0;
	int i = 0;
	float x2 = 0;
	float y2 = 0;
	float angle = 0;
	int size = 0;
	x1 = sides.get(index).changeOx;
	y1 = sides.get(index).changeOy;
	// From the second pivot on, the positions drawn during the previous turn become the new
	// resting positions of the vertices. With rotateFlag 1 the positions come from setSideValues
	// or from the copy of pointInfos, so stale entries must not be copied.
	if (rotateFlag > 1){
		for (i = 0; i < index; i++){
			sides.get(i).changeOx = rotatePointInfos.get(i).x;
			sides.get(i).changeOy = rotatePointInfos.get(i).y;
		}
		size = sides.size();
		sides.get(size-1).changeOx = rotatePointInfos.get(rotatePointInfos.size()-1).x;
		sides.get(size-1).changeOy = rotatePointInfos.get(rotatePointInfos.size()-1).y;
	}
	// The list is rebuilt from scratch, so entries for the previous pivot must not remain.
	if (rotatePointInfos.size() > 0){
		rotatePointInfos.clear();
	}
	// angle and distance of each remaining vertex relative to the current pivot
	for (i = 0; i < index; i++){
		x2 = sides.get(i).changeOx;
		y2 = sides.get(i).changeOy;
		// Points on the same row or column get exact angles: 0 or 180 horizontally, 90 or 270
		// vertically, since y grows downward on screen.
		if (sides.get(i).changeOy == sides.get(index).changeOy){
			angle = 0;
			if (x2 - x1 < 0) {
				angle = 180;
			}
		}else if (sides.get(i).changeOx == sides.get(index).changeOx){
			angle = 90;
			if (y2 - y1 < 0) {
				angle = 270;
			}
		}else { 
			// atan2 of the reversed vector is folded into (0,180) and shifted by 180 where the
			// signs of dx and dy require it, giving a direction in [0,360) that len*cos and
			// len*sin turn back into the point. For example, pivot (0,0) and point (-3,-4) give
			// 53.13, and dx<0 turns it into 233.13, whose cosine and sine are -0.6 and -0.8.
			angle =  (float) ((Math.atan2(y1 - y2, x1 - x2) * 180) / Math.PI);
			angle = adjustAngle(angle);
			if (angle > 0 && angle < 90){
				if (x2 - x1 < 0){
					angle = 180 + angle;
				}
			}else if (angle > 90 && angle < 180){
				if (y2 - y1 < 0 && x2 - x1 > 0){
					angle = 180 + angle;
				}
			}
		}

		RotatePointInfo pointInfo = new RotatePointInfo();
		pointInfo.angle = angle;
		pointInfo.len = (float) Math.sqrt(Utils.mul((x1-x2), (x1-x2)) + Utils.mul((y1-y2), (y1-y2)));	
		pointInfo.curAngle = angle;
		rotatePointInfos.add(pointInfo);
		// The vertex at index-1 is the next one to land, so the pivot must turn until its
		// direction reaches 360, which is right of the pivot on the baseline.
		if (i == index - 1){
			maxAngle = 360 - angle;
		}
	}
	// The last vertex is added after the loop, so it is always the final entry of
	// rotatePointInfos.
	size = sides.size();
	x2 = sides.get(size-1).changeOx;
	y2 = sides.get(size-1).changeOy;
	if (sides.get(size-1).changeOy == sides.get(index).changeOy){
		angle = 0;
		if (x2 - x1 < 0) {
			angle = 180;
		}
	}else if (sides.get(size-1).changeOx == sides.get(index).changeOx){
		angle = 90;
		if (y2 - y1 < 0) {
			angle = 270;
		}
	}else {
		angle =  (float) ((Math.atan2(y1 - y2, x1 - x2) * 180) / Math.PI);
		angle = adjustAngle(angle);
		
		if (angle > 0 && angle < 90){
			if (x2 - x1 < 0){
				angle = 180 + angle;
			}
		}else if (angle > 90 && angle < 180){
			if (y2 - y1 < 0 && x2 - x1 > 0){
				angle = 180 + angle;
			}
		}
	}

	RotatePointInfo pointInfo = new RotatePointInfo();
	pointInfo.angle = angle;
	pointInfo.len = (float) Math.sqrt(Utils.mul((x1-x2), (x1-x2)) + Utils.mul((y1-y2), (y1-y2)));	
	pointInfo.curAngle = angle;
	rotatePointInfos.add(pointInfo);
	// At index 0 no lower vertex remains, so the last vertex is the one that lands next.
	if (index == 0){
		maxAngle = 360 - angle;
	}
}
	/**
	 * Runs each timer tick on the thread that created the view; the Timer thread only posts
	 * MSG_DRAW here.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case MSG_DRAW:	
				// Unrolls the circle: curAngle grows to 360, and movex moves right by the matching
				// arc length.
				if (type == DRAW_TYPE_CIRCLE){
					if (curAngle >= 360){
						curAngle = 360;
						stopTimer();
					}else{
						curAngle += averageAngle;
						if(curAngle >= 360){
							curAngle = 360;
							stopTimer();
						}
						float l = 0;
						// The arc length is curAngle*3.14*r/180; for r 40 and curAngle 90 it is
						// 62.8, so the circle's box sits 62.8 px right of startx.
						l = Utils.mul((curAngle * 3.14f), sides.get(0).abstractSideLen);
						l = Utils.div(l, 180);
						movex = startx + l;
						invalidate();
					}
				}
				else if (type == DRAW_TYPE_CIRCLE2){
					if (curAngle >= averageAngle){
						curAngle -= averageAngle;
					}else{
						curAngle = 0;
						type = DRAW_TYPE_STOP;
						movex = startx;
						stopTimer();
					}
					if (type != DRAW_TYPE_STOP){
						float l = 0;
						l = Utils.mul((curAngle * 3.14f), sides.get(0).abstractSideLen);
						l = Utils.div(l, 180);
						movex = startx + l;
					}
					invalidate();
				}else if(type == DRAW_TYPE_MULTISIDES){
					// Only runs while some side is still off the baseline; once rotateFlag reaches
					// sides.size(), ticks change nothing.
					if (rotateFlag < sides.size()){
						// First turn: the whole polygon turns about its last vertex by
						// angleList[0] until vertex size-2 lies on the baseline.
						if (rotateFlag == 0){
							float angle = 0;
							float angle1 = 0;
							angle = angleList.get(0);
							// The turn is done, so the positions that drawRotateAllSides computed
							// last are copied into the sides and vertex size-2 becomes the first
							// pivot.
							if (curAngle >= angle){
								curAngle = 0;
								rotateFlag++;
								int i = 0;
								for (i = 0; i < sides.size()-1; i++){
									sides.get(i).changeOx = pointInfos.get(i).x;
									sides.get(i).changeOy = pointInfos.get(i).y;
								}
								sides.get(i).changeOx = sides.get(i).startOx;
								sides.get(i).changeOy = sides.get(i).startOy;
								index = sides.size() - 2;
								calcCurRotateSideInfor();
								invalidate();
								// This break leaves the switch, so no step of the new pivot
								// happens on this tick.
								break;
							}
							// The last step is clamped so the total turn ends exactly at the
							// target angle.
							if (curAngle + averageAngle < angle){
								angle1 = averageAngle;
								curAngle += averageAngle;
							}else{
								angle1 = angle - curAngle;
								curAngle = angle;
							}
							int i = 0;
							for (i = 0; i < pointInfos.size(); i++){
								pointInfos.get(i).curAngle += angle1;
							}
							invalidate();
						}else{
							// The current pivot has finished its turn.
							if (curAngle >= maxAngle){
								curAngle = 0;
									// With no lower pivot left, the roll ends and the landing
									// point of the last vertex (the only entry in rotatePointInfos
									// at index 0) is kept for drawLastLine.
									if (index <= 0){
										rotateFlag++;
										stopTimer();
										if (rotatePointInfos.size() > 0){
											last_x = rotatePointInfos.get(0).x;
											last_y = rotatePointInfos.get(0).y;
										}
										Log.i(TAG, "rotateFlag = " + rotateFlag);
										invalidate();
										break;
									}
									// Moves to the next vertex down; the first step about it is
									// taken later in the same tick.
									index--;
									rotateFlag++;
									calcCurRotateSideInfor();
							}
							// advance the rotation by one step, clamped to maxAngle
							float angle1 = 0;
							int i = 0;
							if (curAngle + averageAngle < maxAngle){
								curAngle += averageAngle;
								angle1 = averageAngle;
							}else{
								angle1 = maxAngle - curAngle;
								curAngle = maxAngle;
							}
							for (i = 0; i < rotatePointInfos.size(); i++){
								rotatePointInfos.get(i).curAngle += angle1;
							}
							invalidate();
						}
					}
				}
				break;
			}		
			super.handleMessage(msg);
		}
		
	};
	public PerimeterDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public PerimeterDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PerimeterDrawView(Context context) {	
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Converts the dp constants to pixels once, because the constructors are the only callers.
	 */
	private void init() { 
		drawWidth = Utils.dip2px(context, DRAW_WIDTH);
		viewMaxHeight = Utils.dip2px(context, VIEW_MAXH);
	}
	/**
	 * Cancels and drops the timer; safe to call repeatedly because of the null check.
	 */
	private void stopTimer(){
		if (timer != null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
	
	}
	/**
	 * Folds an angle into the open range (0,180) by steps of 180, e.g. -30 becomes 150 and 200
	 * becomes 20; 0 and 180 come back unchanged.
	 */
	private float adjustAngle(float angle){
		float normalized = 0;
		normalized = angle;
			 if(normalized < 0) { 
				do{
					normalized += 180 ; 						
				}while((normalized > 0 && normalized < 180) == false);
			 }else if (normalized > 180){
				do{ 
						normalized -= 180 ; 
				}while((normalized > 0 && normalized < 180) == false); 
			}
		 
		 return normalized; 
	}
	TimerTask task = null;
	/**
	 * Only the vertex names are taken from the parser; a null parser leaves the previous names.
	 */
	public void setParse(PerimeterParser parser){
		if (parser != null){
			textSparseArray = parser.getTexts();
		}	
	}
	/**
	 * Entry point for each change of shape or status. It resets the mode, prepares circle or
	 * polygon data, and starts or stops the timer. sides must not be empty, because element 0 is
	 * read first.
	 */
	public void setSideValues(ArrayList<PerimeterParser.Side> sides, int calcPerimeterStatus) {
		this.sides = sides;
		float sideLen = sides.get(0).abstractSideLen;
		type = DRAW_TYPE_STOP;
		if (sides.size() == 1){
			startx = Utils.dip2px(context, 20);
			// Places the circle's box so its bottom (starty + 2r) sits 60 dp above viewMaxHeight,
			// clamped at the top of the view.
			starty = viewMaxHeight - sideLen * 2 - Utils.dip2px(context, 60);
			if (starty < 0){
				starty = 0;
			}
			if (calcPerimeterStatus == DRAW_PLAY){
				type = DRAW_TYPE_CIRCLE;
				curAngle = 0;
				movex = startx;
			}else if(calcPerimeterStatus == DRAW_ESC){
				type = DRAW_TYPE_CIRCLE2;
			}
		}else{
			// For a polygon each side's start point is a vertex, and side k joins vertex k to
			// vertex k+1, wrapping at the end.
			rotateFlag = 0;
			startx = sides.get(0).startOx;
			starty = sides.get(0).startOy;
			if (calcFlag == 0){
				calcFlag = 1;
				float angle = 0;
				double x = 0;
				double y = 0;
				double x1 = 0;
				double y1 = 0;
				int size = 0;
				int i = 0;
				size = sides.size();
				// Fewer than three vertices cannot roll; the mode stays DRAW_TYPE_STOP, no timer
				// starts, and calcFlag stays set.
				if (size < 3){
					invalidate();
					return;
				}
				x = sides.get(size-1).startOx;
				x1 = sides.get(size-2).startOx;
				y = sides.get(size-1).startOy;
				y1 = sides.get(size-2).startOy;
				// Direction of vertex size-2 as seen from the last vertex, using the same rules as
				// calcCurRotateSideInfor.
				if (sides.get(size-1).startOy == sides.get(size-2).startOy){
					angle = 0;
					rotateFlag++;
					if (x1 - x < 0) {
						angle = 180;
						rotateFlag = 0;
					}
					rotateFlagBak = rotateFlag;
				}else if (sides.get(size-1).startOx == sides.get(size-2).startOx){
					angle = 90;
					if (y1 - y < 0) {
						angle = 270;
					}
				}else { 
					angle =  (float) ((Math.atan2(y-y1, x-x1) * 180) / Math.PI);
					angle = adjustAngle(angle);
					
					if (angle > 0 && angle < 90){
						if (x1 - x < 0){
							angle = 180 + angle;
						}
					}else if (angle > 90 && angle < 180){
						if (y1 - y < 0 && x1 - x > 0){
							angle = 180 + angle;
						}
					}
				}
				// The first turn is what brings that direction to 360; for example, a vertex
				// straight above at 270 needs 90 degrees.
				if (angle < 360){
					angle = 360 - angle;
				}
				angleList.add(angle);
				double x2 = 0;
				double y2 = 0;
				double x3 = 0;
				double y3 = 0;
				float angle1 = 0;
				float angle2 = 0;
				// interior angle at each vertex
				for (i = size - 2; i >= 0; i--){
					if (i == 0){
						x1 = sides.get(i + 1).startOx;
						y1 = sides.get(i + 1).startOy;
						x2 = sides.get(i).startOx;
						y2 = sides.get(i).startOy;
						
						if (sides.get(i+1).startOx == sides.get(i).startOx){
							angle1 = 90;
						}else{
							angle1 = (float) ((Math.atan2(y2-y1, x2-x1) * 180) / Math.PI);
							angle1 = adjustAngle(angle1);										
						}
						
						x3 = sides.get(size-1).startOx;
						y3 = sides.get(size-1).startOy;
						if (sides.get(size-1).startOx == sides.get(i).startOx){
							angle2 = 90;
						}else{
							angle2 = (float) ((Math.atan2(y2-y3, x2-x3) * 180) / Math.PI);
							angle2 = adjustAngle(angle2);
						}
						// The angle between the two lines through vertex i is the difference of
						// their folded directions; the sign tests below replace it with 180 minus
						// itself when the two neighbours lie on opposite sides in x or in y.
						angle = Math.abs(angle2 - angle1);

					}else{
						x1 = sides.get(i + 1).startOx;
						y1 = sides.get(i + 1).startOy;
						x2 = sides.get(i).startOx;
						y2 = sides.get(i).startOy;
						
						if (sides.get(i+1).startOx == sides.get(i).startOx){
							angle1 = 90;
						}else{
							angle1 = (float) ((Math.atan2(y2-y1, x2-x1) * 180) / Math.PI);
							angle1 = adjustAngle(angle1);
						}
						
						x3 = sides.get(i-1).startOx;
						y3 = sides.get(i-1).startOy;
						
						if (sides.get(i-1).startOx == sides.get(i).startOx){
							angle2 = 90;
						}else{
							angle2 = (float) ((Math.atan2(y2-y3, x2-x3) * 180) / Math.PI);
							angle2 = adjustAngle(angle2);										
						}
						
						angle = Math.abs(angle2 - angle1);
					}
					if (angle1 > 0 && angle1 < 90 && angle2 > 0 && angle2 < 90){
						if ((x2-x1)*(x2-x3) < 0){
							angle = 180 - angle;
						}
					}else {
						if ((x2-x1)*(x2-x3)*(y2-y1)*(y2-y3) < 0 ){
							if ((y2-y1)*(y2-y3) < 0){
								angle = 180 - angle;
							}
						}
					}
					angleList.add(angle);
				}
				// Polar data about the last vertex are only needed when the first turn is not
				// skipped.
				if (rotateFlag == 0){
					x1 = sides.get(size-1).startOx;
					y1 = sides.get(size-1).startOy;
					for (i = 0; i < sides.size()-1; i++){
						x2 = sides.get(i).startOx;
						y2 = sides.get(i).startOy;
						
						if (sides.get(i).startOy == sides.get(size-1).startOy){
							angle2 = 0;
							if (x2 - x1 < 0) {
								angle2 = 180;
							}
						}else if (sides.get(i).startOx == sides.get(size-1).startOx){
							angle2 = 90;
							if (y2 - y1 < 0) {
								angle2 = 270;
							}
						}else { 
							angle2 =  (float) ((Math.atan2(y1 - y2, x1 - x2) * 180) / Math.PI);
							angle2 = adjustAngle(angle2);
							
							if (angle2 > 0 && angle2 < 90){
								if (x2 - x1 < 0){
									angle2 = 180 + angle2;
								}
							}else if (angle2 > 90 && angle2 < 180){
								if (y2 - y1 < 0 && x2 - x1 > 0){
									angle2 = 180 + angle2;
								}
							}
						}
						RotatePointInfo pointInfo = new RotatePointInfo();
						pointInfo.angle = angle2;
						pointInfo.len = (float) Math.sqrt(Utils.mul((float)(x1-x2), (float)(x1-x2)) + Utils.mul((float)(y1-y2), (float)(y1-y2)));	
						pointInfo.curAngle = angle2;
						pointInfos.add(pointInfo);
					}
				}
			}
			// Each replay restarts from the original pose: the first turn restarts from each
			// vertex's base angle, and when the first turn is skipped the sides are reset to their
			// start points and the pivot data are rebuilt about vertex size-2.
			rotateFlag = rotateFlagBak;
			for (int i = 0; i < pointInfos.size(); i++){
				pointInfos.get(i).curAngle = pointInfos.get(i).angle;
			}
			if (rotateFlag > 0){
				for (int i = 0; i < sides.size(); i++){
					sides.get(i).changeOx = sides.get(i).startOx;
					sides.get(i).changeOy = sides.get(i).startOy;
				}
				index = sides.size() - 2;
				calcCurRotateSideInfor();
			}
			curAngle = 0;
			// Any status other than DRAW_PLAY leaves the polygon in static mode.
			if (calcPerimeterStatus == DRAW_PLAY){
				type = DRAW_TYPE_MULTISIDES;
			}
		
		}
		if (type == DRAW_TYPE_STOP){
			movex = startx;
		}
		
		// An older timer is cancelled before a new one starts, so only one task ever posts ticks.
		if (type != DRAW_TYPE_STOP){
			stopTimer();
			timer = new Timer();
			task = new TimerTask(){
				@Override
				public void run() {
					Message message = new Message();
					message.what = MSG_DRAW;
					handler.sendMessage(message);
				}
			};
			timer.schedule(task, DRAW_TIMER, DRAW_TIMER);
		}else{
			stopTimer();
		}
		
		invalidate();
	}

	/**
	 * Stops the ticks so the Handler gets no work once the view has left the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	/**
	 * Draws the part of the circle not yet unrolled, plus the line already unrolled along its
	 * bottom.
	 */
	private void drawMyArcInCircle(Canvas canvas, Paint paint, float curAngle) {
		float r = 0;
		float l = 0;
		r = sides.get(0).abstractSideLen;
		l = r * 2;
		if (l < 0) return;		
		RectF rectF = new RectF(movex, starty, movex + l, starty + l);					
		// Android measures angles clockwise from 3 o'clock, so the arc starts at the bottom (90)
		// and sweeps counter-clockwise over 360-curAngle degrees: the full circle at 0 and nothing
		// at 360.
		canvas.drawArc(rectF, 90, -(360 - curAngle), false, paint);
		// The unrolled line runs along the tangent at the bottom of the circle and is as long as
		// the arc already used.
		if (startx < movex){
			canvas.drawLine(startx + r, starty + l, movex + r, starty + l, paint);
		}
	}
	/**
	 * Draws the closed polygon during the first turn about the last vertex. The points computed
	 * here are stored in pointInfos and sides, and the Handler later copies them as the new vertex
	 * positions.
	 */
	private void drawRotateAllSides(Canvas canvas, Paint paint){
		int i = 0;
		float x = 0;
		float y = 0;
		float x1 = 0;
		float y1 = 0;
		double cosValue = 0;
		double sinValue = 0;
		
		float angle = 0;
		int size = 0;
		size = sides.size();
		x = sides.get(size - 1).startOx;
		y = sides.get(size - 1).startOy;
		path.rewind();
		path.moveTo(x, y);
		for (i = 0; i < pointInfos.size(); i++){
			angle = pointInfos.get(i).curAngle;
			cosValue = Math.cos(angle * 3.14 / 180);
			sinValue = Math.sin(angle * 3.14 / 180);
			x1 = Utils.mul(pointInfos.get(i).len, (float)cosValue) + x;
			y1 = Utils.mul(pointInfos.get(i).len, (float)sinValue) + y;
			pointInfos.get(i).x = x1;
			pointInfos.get(i).y = y1;
			sides.get(i).changeOx = x1;
			sides.get(i).changeOy = y1;
			
			// A vertex whose turn ends at exactly 360 is snapped onto the pivot's y, which keeps
			// the landed side on the baseline.
			if (angle == 360){
				sides.get(i).changeOy = y;
			}
			path.lineTo(x1, y1);
		}
		path.lineTo(x, y);
		canvas.drawPath(path, paint);
	}
	/**
	 * Draws the sides not yet laid down, from the pivot through vertices index-1 down to 0 and on
	 * to the last vertex. The laid-down part is drawn by onDraw as a straight baseline.
	 */
	private void drawMyArcInMultiSides(Canvas canvas, Paint paint) {
		int i = 0;
		float x = 0;
		float y = 0;
		float x1 = 0;
		float y1 = 0;
		double cosValue = 0;
		double sinValue = 0;
		int size = 0;
		float angle = 0;
		x = sides.get(index).changeOx;
		y = sides.get(index).changeOy;
		path.rewind();
		path.moveTo(x, y);
		size = rotatePointInfos.size();
		for (i = size - 2; i >= 0; i--){
			angle = rotatePointInfos.get(i).curAngle;
			cosValue = Math.cos(angle * 3.14 / 180);
			sinValue = Math.sin(angle * 3.14 / 180);
				x1 = Utils.mul(rotatePointInfos.get(i).len, (float)cosValue) + x;
				y1 = Utils.mul(rotatePointInfos.get(i).len, (float)sinValue) + y;
				rotatePointInfos.get(i).x = x1;
				rotatePointInfos.get(i).y = y1;		
				// The entry that reaches exactly 360 is the next pivot, so its landing point goes
				// into sides[index-1] with its y snapped to the baseline.
				if (angle == 360){
					sides.get(index-1).changeOx = x1;
					sides.get(index-1).changeOy = y;
				}
			path.lineTo(x1, y1);
		}
		// The last entry is always the last vertex, which closes the chain.
		angle = rotatePointInfos.get(size - 1).curAngle;
		cosValue = Math.cos(angle * 3.14 / 180);
		sinValue = Math.sin(angle * 3.14 / 180);
		x1 = Utils.mul(rotatePointInfos.get(size-1).len, (float)cosValue) + x;
		y1 = Utils.mul(rotatePointInfos.get(size-1).len, (float)sinValue) + y;
		rotatePointInfos.get(size-1).x = x1;
		rotatePointInfos.get(size-1).y = y1;
		path.lineTo(x1, y1);
		canvas.drawPath(path, paint);
	}
	/**
	 * After the roll, adds the brace for the closing side, which runs from vertex 0 to where the
	 * last vertex landed, labelled with the last side's length and both vertex names.
	 */
	private void drawLastLine(Canvas canvas, Paint paint){
		int size = 0;
		size = sides.size();
		float x = 0;
		float y = 0;
		float x1 = 0;
		float y1 = 0;
		String string = null;
		String nameString = null;
		String nameString2 = null;
		string = "";
		nameString = "";
		nameString2 = "";
		x = sides.get(0).changeOx;
		y = sides.get(0).changeOy;
		nameString = textSparseArray.get(sides.get(0).sideId);
		x1 = last_x;
		y1 = last_y;
		string = sides.get(size-1).abstractSideLen + "";
		nameString2 = textSparseArray.get(sides.get(size-1).sideId);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		drawBrace(canvas, paint, string, nameString, nameString2, x, x1, y, y1);	
	}
	/**
	 * Marks the unrolled line with one "2r" brace per full diameter. For example, r 20 and 130 px
	 * rolled give three braces, since each spans 40 px.
	 */
	private void drawCircleLine(Canvas canvas, Paint paint) {
		float r = 0;
		float l = 0;
		float len = 0;
		int i = 0;
		int m = 0;
		float x = 0;
		float y = 0;
		float x1 = 0;
		float y1 = 0;
		r = sides.get(0).abstractSideLen;
		l = r * 2;
		if (l < 0 ) return;
		len = movex - startx;
		m = (int) (len / l);		
		for (i = 0; i < m; i++){
			x = startx + r + l * i;
			y = starty + l;
			x1 = x + l;
			y1 = y;
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.RED);
			drawBrace(canvas, paint, "2r", null, null, x, x1, y, y1);
		}
			paint.setStyle(Paint.Style.STROKE); 
			paint.setColor(Color.RED);
	}
	/**
	 * Draws a bracket under a horizontal segment: hooks at both ends, a notch at the midpoint, a
	 * value under the notch and optional names under the ends. It leaves the paint set to black
	 * fill, so callers reset it.
	 */
	private void drawBrace(Canvas canvas, Paint paint,String text, String nameString,String nameString2,
			float x, float x1, float y, float y1) {
		float x2 = 0;
		float y2 = 0;
		canvas.drawLine(x + Utils.dip2px(context, 2), y + Utils.dip2px(context, 4), 
				x + Utils.dip2px(context, 6), y + Utils.dip2px(context, 9), paint);
		canvas.drawLine(x1 - Utils.dip2px(context, 6), y1 + Utils.dip2px(context, 9), 
				x1 - Utils.dip2px(context, 2), y1 + Utils.dip2px(context, 4), paint);						
		// Midpoint of the segment, where the notch and the value text go.
		x2 = Utils.div(Utils.sub(x1,x), 2) + x;
		y2 = y + Utils.dip2px(context, 9);
		canvas.drawLine(x2, y2, x2 + Utils.dip2px(context, 4), y2 +Utils.dip2px(context, 4), paint);
		canvas.drawLine(x2 + Utils.dip2px(context, 4), y2 + Utils.dip2px(context, 4), x2 + Utils.dip2px(context, 8), y2, paint);
		canvas.drawLine(x + Utils.dip2px(context, 6), y + Utils.dip2px(context, 9), x2, y1 + Utils.dip2px(context, 9), paint);
		canvas.drawLine(x2 + Utils.dip2px(context, 8), y + Utils.dip2px(context, 9), x1 - Utils.dip2px(context, 6), y1 + Utils.dip2px(context, 9), paint);

		paint.setTextSize(Utils.dip2px(context, 18));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, x2 - Utils.dip2px(context, 6), y2 + Utils.dip2px(context, 20), paint);
		if (nameString != null && !nameString.isEmpty()){
			canvas.drawText(nameString, x, y2 + Utils.dip2px(context, 20), paint);
		}
		if (nameString2 != null && !nameString2.isEmpty()){
			canvas.drawText(nameString2, x1, y2 + Utils.dip2px(context, 20), paint);
		}
	}
	/**
	 * Chooses what to draw by type; rotateFlag, index and the point lists set by the Handler
	 * decide which part of the roll is shown.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);		
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(drawWidth);
		paint.setColor(Color.RED);
		if (type == DRAW_TYPE_CIRCLE || type == DRAW_TYPE_CIRCLE2){
			drawCircleLine(canvas, paint);
			drawMyArcInCircle(canvas, paint, curAngle);
		}else if(type == DRAW_TYPE_MULTISIDES){
			// Once a side has landed, the roll is drawn as a baseline plus the remaining chain;
			// before that, the whole polygon turns about its last vertex.
			if (rotateFlag != 0){
				float x = 0;
				float y = 0;
				float x1 = 0;
				float y1 = 0;
				float x2 = 0;
				float y2 = 0;
				int size = 0;
				int i = 0;
				size = sides.size();
				x = sides.get(size-1).startOx;
				y = sides.get(size-1).startOy;
				x1 = sides.get(index).changeOx;
				y1 = y;
				// The baseline runs from the first vertex to the current pivot, or to the final
				// landing point once every pivot is done.
				if (rotateFlag < size){
					canvas.drawLine(x, y, x1, y1, paint);
				}else{
					canvas.drawLine(x, y, last_x, y, paint);
				}
				String string = null;
				String nameString = null;
				String nameString2 = null;
				// brace and length label under every side already rolled onto the baseline
				for (i = 0; i < rotateFlag; i++){
					string = "";
					nameString = "";
					nameString2 = "";
					// With all sides landed, the last iteration would reach vertex -1; the closing
					// side is drawn by drawLastLine instead.
					if (size-2-i < 0){
						break;
					}
					if (i == 0){
						x = sides.get(size-1).startOx;
						y = sides.get(size-1).startOy;
					}else{
						x = sides.get(size-1-i).changeOx;
						y = sides.get(size-1-i).changeOy;
					}
					nameString = textSparseArray.get(sides.get(size-1-i).sideId);
					x1 = sides.get(size-2-i).changeOx;
					y1 = sides.get(size-2-i).changeOy;
					string = sides.get(size-2-i).abstractSideLen + "";
					nameString2 = textSparseArray.get(sides.get(size-2-i).sideId);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.RED);
					
					canvas.drawLine(x + Utils.dip2px(context, 2), y + Utils.dip2px(context, 4), 
							x + Utils.dip2px(context, 6), y + Utils.dip2px(context, 9), paint);
					canvas.drawLine(x1 - Utils.dip2px(context, 6), y1 + Utils.dip2px(context, 9), 
							x1 - Utils.dip2px(context, 2), y1 + Utils.dip2px(context, 4), paint);						
					x2 = Utils.div(Utils.sub(x1,x), 2) + x;
					y2 = y + Utils.dip2px(context, 9);
					canvas.drawLine(x2, y2, x2 + Utils.dip2px(context, 4), y2 +Utils.dip2px(context, 4), paint);
					canvas.drawLine(x2 + Utils.dip2px(context, 4), y2 + Utils.dip2px(context, 4), 
							x2 + Utils.dip2px(context, 8), y2, paint);
					canvas.drawLine(x + Utils.dip2px(context, 6), y + Utils.dip2px(context, 9), 
							x2, y1 + Utils.dip2px(context, 9), paint);
					canvas.drawLine(x2 + Utils.dip2px(context, 8), y + Utils.dip2px(context, 9), 
							x1 - Utils.dip2px(context, 6), y1 + Utils.dip2px(context, 9), paint);
					paint.setTextSize(Utils.dip2px(context, 18));
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					canvas.drawText(string , x2 - Utils.dip2px(context, 6), y2 + Utils.dip2px(context, 20), paint);
					if (nameString != null && !nameString.isEmpty()){
						canvas.drawText(nameString, x, y2 + Utils.dip2px(context, 20), paint);
					}
					if (nameString2 != null && !nameString2.isEmpty()){
						canvas.drawText(nameString2, x1, y2 + Utils.dip2px(context, 20), paint);
					}
				}				
				if (rotateFlag >= size){
					drawLastLine(canvas, paint);
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(drawWidth);
				paint.setColor(Color.RED);
				if (rotateFlag < size){
					drawMyArcInMultiSides(canvas, paint);
				}
			}else{
				// During the first turn, only the pivot's name is drawn; the size of 18 here is in
				// raw pixels, not dp.
				String nameString = "";
				nameString = textSparseArray.get(sides.get(sides.size()-1).sideId);
				paint.setTextSize(18);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.BLACK);
				float x = 0;
				float y = 0;
				int size = sides.size();
				x = sides.get(size-1).startOx;
				y = sides.get(size-1).startOy;
				canvas.drawText(nameString, x , y, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.RED);
				drawRotateAllSides(canvas, paint);
			}
		}else if (type ==  DRAW_TYPE_STOP){
			if (sides.size() == 1){
				float r = 0;		
				r = sides.get(0).abstractSideLen * 2;
				RectF rectF = new RectF(movex, starty, movex + r, starty + r);					
				canvas.drawArc(rectF, 0, 360, false, paint);
			}else{
				path.rewind();
				path.moveTo(startx, starty);
				paint.setColor(Color.BLACK);
				paint.setTextSize(Utils.dip2px(context, 18));
				paint.setStyle(Paint.Style.FILL);
				String string = null;
				float x1 = 0;
				float y1 = 0;
				float x2 = 0;
				float y2 = 0;
				float add_x = 0;
				float add_y = 0;
				if(textSparseArray != null){
					string = textSparseArray.get(sides.get(0).sideId);
				}	
				// The label moves away from the sides meeting at the vertex. For example, with
				// both neighbours to the right and below, it shifts 15 dp left and 6 dp up,
				// outside the corner.
				x1 = sides.get(1).startOx - sides.get(0).startOx;
				y1 = sides.get(1).startOy - sides.get(0).startOy;		
				x2 = sides.get(sides.size()-1).startOx - sides.get(0).startOx;
				y2 = sides.get(sides.size()-1).startOy - sides.get(0).startOy;
				// shift the vertex label away from both adjacent sides
				if (x1 >= 0 && x2 >= 0){
					add_x = -Utils.dip2px(context, 15);
				}else if (x1 <=0 && x2 <= 0){
					add_x = Utils.dip2px(context, 3);
				}
				
				if (y1 >= 0 && y2 >= 0){
					add_y = -Utils.dip2px(context,  6);
				}else if (y1 <= 0 && y2 <= 0){
					add_y = Utils.dip2px(context, 10);
				}
				if(string != null && !string.isEmpty()){
					canvas.drawText(string, startx + add_x, starty + add_y, paint);
				}			
				float x = 0;
				float y = 0;
				// The last side joins the last vertex back to vertex 0, so its length is placed at
				// the midpoint of that edge.
				x = Utils.div(x2, 2) + sides.get(0).startOx;
				y = Utils.div(y2, 2) + sides.get(0).startOy;
				string = "";
				string = sides.get(sides.size()-1).abstractSideLen + "";
				canvas.drawText(string, x, y, paint);
				
				// For each vertex from 1 on, the path is extended, its name is placed using the
				// same offset rules, and the preceding side's length is written at the midpoint of
				// the edge back to vertex i-1.
				for (int i = 1; i < sides.size(); i++){
					x = sides.get(i).startOx;
					y = sides.get(i).startOy;	
					x1 = sides.get(i-1).startOx - sides.get(i).startOx;
					y1 = sides.get(i-1).startOy - sides.get(i).startOy;
					if (i != sides.size() - 1){
						x2 = sides.get(i + 1).startOx - sides.get(i).startOx;
						y2 = sides.get(i + 1).startOy - sides.get(i).startOy;
					}else{
						x2 = sides.get(0).startOx - sides.get(i).startOx;
						y2 = sides.get(0).startOy - sides.get(i).startOy;
					}
					add_x = 0;
					add_y = 0;
					if (x1 >= 0 && x2 >= 0){
						add_x = -Utils.dip2px(context, 15);
					}else if (x1 <= 0 && x2 <= 0){
						add_x = Utils.dip2px(context, 3);
					}
					
					if (y1 >= 0 && y2 >= 0){
						add_y = -Utils.dip2px(context,  6);
					}else if (y1 <= 0 && y2 <= 0){
						add_y = Utils.dip2px(context, 10);
					}
					path.lineTo(x, y);
					if(textSparseArray != null){
						string = textSparseArray.get(sides.get(i).sideId);
					}			
					if(string != null && !string.isEmpty()){
						canvas.drawText(string, x + add_x, y + add_y, paint);
					}	
					
					x2 = Utils.div(x1, 2) + sides.get(i).startOx;
					y2 = Utils.div(y1, 2) + sides.get(i).startOy;
					string = "";
					string = sides.get(i-1).abstractSideLen + "";
					canvas.drawText(string, x2, y2, paint);
				}
				// Returning to vertex 0 closes the outline before it is stroked in red.
				x = sides.get(0).startOx;
				y = sides.get(0).startOy;
				path.lineTo(x, y);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.RED);
				canvas.drawPath(path, paint);
			}			
		}
	}
}
