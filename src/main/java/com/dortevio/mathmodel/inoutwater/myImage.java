/*
 * Draws an animated cup of water: the ImageView's own drawable, then bitmaps decoded from a
 * separate resource package, then two shaded water faces whose top edge sits at a height set by
 * level. startAnim moves level from a start value to a target value through a Timer. The Timer's
 * ticks are posted to the handler, which updates level and redraws. When the run ends, the final
 * level is shown as a percentage beside a bracket. setFeaterFlow runs a second Timer that, through
 * the same handler, swaps two flow frames every 300 ms. stopClock cancels both timers, so the end
 * of a level animation also stops the flow frames.
 */
package com.dortevio.mathmodel.inoutwater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dortevio.mathmodel.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 盛着水的高脚杯。
 * 
 * 盛放的水量可以调整。
 */
public class myImage extends ImageView {


	private static final String TAG = myImage.class.getSimpleName();

	// 梯形的底面上的4个点的坐标,A是外面(中心向外)的,B是中心向里的.
	private Point A1, A2, A3, A4; // 外面的4个点
	private Point B1, B2, B3, B4; // 中心向里的4个点

	private Context context; // 上下文，由外面传递过来
	private Context resContext; // 上下文，通过res包创建的资源上下文
	private Resources res; // 资源

	private Paint mPaint; // 画笔

	/**
	 * Fill fraction from 0 (empty) to 1 (full). drawImage places the water surface (1 - level) *
	 * cupHeight below the cup top.
	 */
	private float level = 0; // 杯子中液体高度

	/**
	 * Colour with no alpha bits. It only becomes visible because drawImage calls setAlpha(200)
	 * after setColor.
	 */
	private int clolor_out = 0x66C4E7; // 液体外面的颜色
	private int clolor_right = 0x66C4E7; // 液体里面的颜色

	private boolean featerFlow01 = false; // 是否开启流动效果
	private boolean featerFlow02 = false; // 是否开启流动效果

	private Bitmap waterMove; // 流动效果1
	private Bitmap waterMove01; // 流动效果1
	private Bitmap waterMove02; // 流动效果2

	Timer timer02; // 定时器
	TimerTask ta02; // 定时器

	private float startlevel; // 动画开始时
	private float targetlevel; // 目标高度
	/**
	 * Milliseconds elapsed in the current level animation, advanced by 200 on each tick.
	 */
	private int timeCount;
	private static final int SHUICAOOFFSET = 3;
	private static final int CUPHEIGHT = 87;
	/**
	 * Pixel values of the two constants above, set in init. shuicaoOffset is the y of the cup top
	 * and cupHeight is its depth.
	 */
	private int shuicaoOffset;
	private int cupHeight;

	/**
	 * num 0 sets the first flag and any other num sets the second. A new 300 ms timer, replacing
	 * any earlier one, is started only when the first flag is on after the update, so the second
	 * flag alone starts no timer. Turning a flag off leaves the timer running; the handler ignores
	 * its ticks while both flags are off.
	 */
	public void setFeaterFlow(int num, boolean featerFlow) {
		if (num == 0) {
			featerFlow01 = featerFlow;
		} else {
			featerFlow02 = featerFlow;
		}
		if (featerFlow01) {
			if (timer02 != null) {
				timer02.cancel();
			}
			timer02 = new Timer();
			ta02 = new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(FLOWER);
					// 发送消息
				}
			};
			timer02.schedule(ta02, 0, 300);
		}
	}

	public myImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		try {
			// All bitmaps are decoded from the resources of the package com.dortevio.res, not from
			// this app.
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		init();
	}

	public myImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		init();
	}

	public myImage(Context context) {
		super(context);
		this.context = context;
		try {
			resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		init();
	}

	/**
	 * 初始化画笔，底面坐标系
	 */
	private void init() {
		// Without the res package the view stays empty: nothing is built and onDraw draws nothing.
		if (resContext == null) {
			return;
		}
		shuicaoOffset = Utils.dip2px(context, SHUICAOOFFSET);
		cupHeight = Utils.dip2px(context, CUPHEIGHT);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setTextSize(Utils.dip2px(context, 19));
		mPaint.setStrokeWidth(Utils.dip2px(context, 1));

		mTextPaint = new Paint();
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setStrokeWidth(Utils.dip2px(context, 1));

		A1 = new Point();
		A2 = new Point();
		A3 = new Point();
		A4 = new Point();
		B1 = new Point();
		B2 = new Point();
		B3 = new Point();
		B4 = new Point();

		// The A rectangle starts 62 units from the left with its top edge at shuicaoOffset, and is
		// 145 units wide and cupHeight deep.
		A1.x = Utils.dip2px(context, 62);
		A1.y = shuicaoOffset;

		A2.x = A1.x + Utils.dip2px(context, 145);
		A2.y = A1.y;

		A3.x = A1.x;
		A3.y = A1.y + cupHeight;

		A4.x = A1.x + Utils.dip2px(context, 145);
		A4.y = A1.y + cupHeight;

		// 中心偏移的坐标值
		B1.x = A1.x - Utils.dip2px(context, 60);
		B1.y = A1.y + Utils.dip2px(context, 59);

		// Each B point is its A point moved 60 left and 59 down, so the B rectangle has the same
		// size and lies down-left of the A rectangle.
		B2.x = A2.x - Utils.dip2px(context, 60);
		B2.y = A2.y + Utils.dip2px(context, 59);

		B3.x = A3.x - Utils.dip2px(context, 60);
		B3.y = A3.y + Utils.dip2px(context, 59);

		B4.x = A4.x - Utils.dip2px(context, 60);
		B4.y = A4.y + Utils.dip2px(context, 59);

		// 流动效果的两帧图片，来自资源包
		waterMove01 = BitmapFactory.decodeResource(
				resContext.getResources(),
				2130838873);
		waterMove02 = BitmapFactory.decodeResource(
				resContext.getResources(),
				2130838874);
		// The first frame is shown until the handler swaps frames.
		waterMove = waterMove01;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (resContext == null) {
			return;
		}
		canvas.save();
		// The drawable is drawn here by hand, before the custom layers, rather than through
		// super.onDraw.
		getDrawable().draw(canvas);
		drawImage(canvas); // 画3D长方体
		canvas.restore();
	}

	/**
	 * 画长方体：先画底面和边框，然后画3个面，最后画文字及括号、单位
	 * 
	 * @param canvas
	 */
	private void drawImage(Canvas canvas) {

		// Layers are painted back to front: background, the second bitmap, flow frames, the right
		// and front water faces, the overlay bitmap, and last the percentage. Each bitmap is
		// decoded again on every draw.
		Bitmap bitmap = BitmapFactory
				.decodeResource(
						resContext.getResources(),
						2130838750);
		canvas.drawBitmap(bitmap, 0, 0, mPaint);
		// 画水草
		bitmap = BitmapFactory.decodeResource(resContext.getResources(),
				2130838749);

		// The same bitmap is drawn at the water surface and again at the cup bottom. For example,
		// level 0.25 and cupHeight 174 put the first copy 0.75 * 174 + 1 = 131.5 below
		// shuicaoOffset.
		canvas.drawBitmap(bitmap, 0, shuicaoOffset + (1 - level) * cupHeight + 1, mPaint);
		canvas.drawBitmap(bitmap, 0, shuicaoOffset + cupHeight, mPaint);
		// 画流动效果
		if (featerFlow01) {
			// Both flags draw the current frame, each at its own offset.
			canvas.drawBitmap(waterMove, Utils.dip2px(context, 50),
					Utils.dip2px(context, 12), mPaint);
		}
		if (featerFlow02) {
			canvas.drawBitmap(waterMove, Utils.dip2px(context, 32),
					Utils.dip2px(context, 35), mPaint);
		}

		// 画里面立方体表面

		int hight = (int) ((1 - level) * (A3.y - A1.y));

		/** 梯形的底面上的4个点的坐标，A点为外（高脚杯的中心向外），B点为里。 * */
		Point p1 = new Point(), p2 = new Point(), p3 = new Point(), p4 = new Point();

		// hight is the pixel gap from the cup top to the surface, truncated to int: level 0.25
		// with cupHeight 174 gives (int) 130.5 = 130. The right face runs from the A2-B2 edge,
		// lowered by hight, down to the bottom.
		p1.x = A2.x;
		p1.y = A2.y + hight;

		p2.x = B2.x;
		p2.y = B2.y + hight;

		p3.x = A4.x;
		p3.y = A4.y;

		p4.x = B4.x;
		p4.y = B4.y;

		// setColor replaces the alpha with the colour's own zero alpha, so setAlpha must follow
		// each setColor.
		mPaint.setColor(clolor_right);
		mPaint.setAlpha(200);
		drawFace(canvas, p1, p2, p3, p4);

		// 画外面立方体表面

		p1.x = B1.x;
		// Front face: the B1-B2 edge lowered by hight, filled down to B3's row. p3 still holds B3
		// afterwards, and the bracket starts there.
		p1.y = B1.y + hight;

		p2.x = B2.x;
		p2.y = B2.y + hight;

		p3.x = B3.x;
		p3.y = B3.y;

		p4.x = B4.x;
		p4.y = B4.y;

		// 设置面的颜色，「个人喜欢，覆盖默认值即可」
		mPaint.setColor(clolor_out);
		mPaint.setAlpha(200);

		drawFace(canvas, p1, p2, p3, p4);

		// 画标尺
		bitmap = BitmapFactory.decodeResource(
				resContext.getResources(),
				2130838751);
		// Drawn after the faces so it lies over the water.
		canvas.drawBitmap(bitmap, 0, 0, mPaint);

		// The percentage appears only once a level animation has finished.
		if (animEnd) {

			// 百分比保留两位小数
			float temp = level * 100;
			// Rounded to two decimals: level 0.12345 gives temp 12.345, Math.round(1234.5) = 1235,
			// so the label reads 12.35%.
			temp = ((float) Math.round(temp * 100)) / 100;

			// Upward vertical bracket from the front face's bottom-left corner to the surface. Its
			// length, cupHeight - hight, is the water depth in pixels.
			drawBracket(canvas, Color.BLACK, p3.x, p3.y, cupHeight - hight, false, temp + "%", false);
		}
	}

	/**
	 * 画立方体的2个面（侧面）
	 * 
	 * @param canvas 画布
	 * @param p1 梯形的底面上的4个点的坐标，A点为外（高脚杯的中心向外），B点为里。
	 * @param p2
	 * @param p3
	 * @param p4
	 *            <table>
	 *            <tr>
	 *            <td>A1</td>
	 *            <td>*</td>
	 *            <td>A2</td>
	 *            </tr>
	 *            <tr>
	 *            <td>*</td>
	 *            <td></td>
	 *            <td>*</td>
	 *            </tr>
	 *            <tr>
	 *            <td>B1</td>
	 *            <td>*</td>
	 *            <td>B2</td>
	 *            </tr>
	 *            <tr>
	 *            <td>*</td>
	 *            <td></td>
	 *            <td>*</td>
	 *            </tr>
	 *            <tr>
	 *            <td>B3</td>
	 *            <td>*</td>
	 *            <td>B4</td>
	 *            </tr>
	 *            <tr>
	 *            <td>*</td>
	 *            <td></td>
	 *            <td>*</td>
	 *            </tr>
	 *            <tr>
	 *            <td>A3</td>
	 *            <td>*</td>
	 *            <td>A4</td>
	 *            </tr>
	 */
	private void drawFace(Canvas canvas, Point p1, Point p2, Point p3, Point p4) {
		// The face is filled one pixel row at a time: the segment p1-p2 is copied downward |p1.y -
		// p3.y| times, giving a parallelogram with horizontal top and bottom. When the surface is
		// at the bottom the count is 0 and nothing is drawn.
		int height = Math.abs(p1.y - p3.y);
		for (int i = 0; i < height; i++) {
			canvas.drawLine(p1.x, p1.y + i, p2.x, p2.y + i, mPaint);
		}

	}

	/**
	 * Set when a level animation finishes and cleared by startAnim.
	 */
	private boolean animEnd = false;

	/**
	 * Length of the level animation in seconds.
	 */
	private int Alltime;
	Timer timer;
	TimerTask ta;

	/**
	 * 开始动画
	 * 
	 * @param startlevel
	 *            动画开始时高度
	 * @param targetlevel
	 *            目标高度
	 * @param second
	 *            持续时间，单位 秒
	 */
	public void startAnim(float startlevel, float targetlevel, int second) {
		this.timeCount = 0;
		this.targetlevel = targetlevel;
		this.startlevel = startlevel;
		Alltime = second;
		animEnd = false;

		/** 定时器 **/
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		ta = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(SETLEVEL);
				// 发送消息
			}
		};
		// The first tick runs at once, then every 200 ms. Each tick posts SETLEVEL so that level
		// changes on the handler's thread.
		timer.schedule(ta, 0, 200);

	}

	/**
	 * Number of frame swaps; its parity picks the next flow frame.
	 */
	private int count = 0;

	private Paint mTextPaint;

	/**
	 * A Handler built without a Looper argument runs on the thread that created the view. Timer
	 * ticks therefore change state and call invalidate there instead of on Timer threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETLEVEL:
				if (timeCount < Alltime * 1000) {
					timeCount += 200;
					// Linear steps: a run has Alltime * 1000 / 200 ticks. For start 0, target 0.5
					// over 2 s there are 10 steps of 0.05: level is 0.05 after the first tick and
					// 0.5 after the tenth, and the next tick ends the run.
					level = startlevel + (targetlevel - startlevel) / (Alltime * 1000 / 200)
							* (timeCount / 200);
					invalidate();
				} else {
					animEnd = true;
					// stopClock also cancels the flow timer, so the flow frames stop together with
					// the level animation.
					stopClock();
					invalidate();
				}
				break;
			case FLOWER:
				if (featerFlow01 || featerFlow02) {
					invalidate();
					// 两帧图片交替显示
					if (count % 2 == 0) {
						// An even count shows the second frame and an odd count the first. The
						// swap is seen on the redraw requested above.
						waterMove = waterMove02;
					} else {
						waterMove = waterMove01;
					}
					count++;
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 停止所有的定时器Timer
	 */
	private void stopClock() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (ta != null) {
			ta.cancel();
			ta = null;
		}
		if (timer02 != null) {
			timer02.cancel();
			timer02.purge();
			timer02 = null;
		}
		if (ta02 != null) {
			ta02.cancel();
			ta02 = null;
		}

	}

	private static final int SETLEVEL = 1;
	private static final int FLOWER = 2;

	/**
	 * 停止动画
	 */
	public void stopAnimi() {
		// The timers are stopped and queued ticks removed first so none of them redraws after level
		// is reset to 0.
		stopClock();
		handler.removeMessages(SETLEVEL);
		handler.removeMessages(FLOWER);
		level = 0;
		invalidate();
	}

	/**
	 * 画括号，支持横向和纵向
	 * 
	 * @param canvas 画布
	 * @param color 颜色线条颜色
	 * @param startX 起始点x坐标
	 * @param startY 起始点y坐标
	 * @param distance 距离
	 * @param direction true 表示左右方向,假的时候上下.
	 * @param string 公式或者数值
	 * @param isToDown 否则向上，只有方向为上下的时候有效
	 */
	private void drawBracket(Canvas canvas, int color, float startX, int startY, float distance,
			boolean direction, String string, boolean isToDown) {
		canvas.save();
		mTextPaint.setStrokeWidth(Utils.dip2px(context, 1));
		mTextPaint.setColor(color);
		mTextPaint.setStyle(Paint.Style.STROKE);
		// Both branches draw the same path; makePath itself chooses the shape from isToDown.
		if (isToDown) {

			canvas.drawPath(makePath(startX, startY, distance, direction, isToDown), mTextPaint);
		} else {
			canvas.drawPath(makePath(startX, startY, distance, direction, isToDown), mTextPaint);
		}
		mTextPaint.setStrokeWidth(Utils.dip2px(context, 1));
		mTextPaint.setTextSize(Utils.dip2px(context, 16));
		mTextPaint.setStyle(Paint.Style.FILL);
		if (direction) {
			if (isToDown) {
				canvas.drawText(string, startX - Utils.dip2px(context, 35), startY
						+ distance / 2
						- Utils.dip2px(context, 10),
						mTextPaint);
			} else {
				canvas.drawText(string, startX - Utils.dip2px(context, 35), startY
						- distance / 2
						+ Utils.dip2px(context, 10),
						mTextPaint);
			}
		} else {
			if (isToDown) {
				canvas.drawText(string, startX + Utils.dip2px(context, 35), startY
						+ distance / 2
						- Utils.dip2px(context, 10),
						mTextPaint);
			} else {
				float textX = startX + Utils.dip2px(context, 10);
				// The baseline is half-way up the bracket plus 8 units, capped at the view height
				// so the label stays inside the view.
				float textY = startY - distance / 2 + Utils.dip2px(context, 8) > getHeight() ? getHeight()
						: startY - distance / 2 + Utils.dip2px(context, 8);

				canvas.drawText(string, textX, textY, mTextPaint);
			}
		}
		canvas.restore();
	}

	private Path makePath(float startX, int startY, float distance, boolean direction,
			boolean isToDown) {
		// Builds the bracket as one open polyline from (startX, startY) to a point distance away
		// along y. direction true bends left and false bends right, while isToDown chooses
		// increasing or decreasing y. The line steps a few units out, reaches a tip further out at
		// the half-way point, then returns to startX at the far end.
		Path p = new Path();
		p.moveTo(startX, startY);
		if (direction) {
			if (isToDown) {
				p.lineTo(startX - Utils.dip2px(context, 3), startY + Utils.dip2px(context, 6));
				p.lineTo(startX - Utils.dip2px(context, 3), startY + distance
						/ 2 - Utils.dip2px(context, 5));
				p.lineTo(startX - Utils.dip2px(context, 6), startY + distance / 2);
				p.lineTo(startX - Utils.dip2px(context, 3), startY + distance
						/ 2 + Utils.dip2px(context, 5));
				p.lineTo(startX - Utils.dip2px(context, 3), startY + distance
						- Utils.dip2px(context, 5));
				p.lineTo(startX, startY + distance);
			} else {
				p.lineTo(startX - Utils.dip2px(context, 3), startY - Utils.dip2px(context, 6));
				p.lineTo(startX - Utils.dip2px(context, 3), startY - distance
						/ 2 + Utils.dip2px(context, 5));
				p.lineTo(startX - Utils.dip2px(context, 6), startY - distance / 2);
				p.lineTo(startX - Utils.dip2px(context, 6), startY - distance
						/ 2 - Utils.dip2px(context, 5));
				p.lineTo(startX - Utils.dip2px(context, 6), startY - distance
						+ Utils.dip2px(context, 5));
				p.lineTo(startX, startY - distance);
			}
		} else {
			if (isToDown) {
				p.lineTo(startX + Utils.dip2px(context, 3), startY + Utils.dip2px(context, 6));
				p.lineTo(startX + Utils.dip2px(context, 3), startY + distance
						/ 2 - Utils.dip2px(context, 5));
				p.lineTo(startX + Utils.dip2px(context, 6), startY + distance / 2);
				p.lineTo(startX + Utils.dip2px(context, 3), startY + distance
						/ 2 + Utils.dip2px(context, 5));
				p.lineTo(startX + Utils.dip2px(context, 3), startY + distance
						- Utils.dip2px(context, 5));
				p.lineTo(startX, startY + distance);
			} else {
				// Under 5 pixels the insets and tip are skipped: the path goes 3 units out at the
				// half-way point and back to the far end.
				if (distance < 5) {
					p.lineTo(startX + Utils.dip2px(context, 3), startY - distance / 2);
					p.lineTo(startX, startY - distance);
				} else {
					p.lineTo(startX + Utils.dip2px(context, 3), startY - Utils.dip2px(context, 2));
					p.lineTo(startX + Utils.dip2px(context, 3), startY - distance
							/ 2 + Utils.dip2px(context, 2));
					p.lineTo(startX + Utils.dip2px(context, 6), startY - distance / 2);
					p.lineTo(startX + Utils.dip2px(context, 3), startY - distance
							/ 2 - Utils.dip2px(context, 2));
					p.lineTo(startX + Utils.dip2px(context, 3), startY - distance
							+ Utils.dip2px(context, 2));
					p.lineTo(startX, startY - distance);
				}
			}
		}
		return p;
	}
}
