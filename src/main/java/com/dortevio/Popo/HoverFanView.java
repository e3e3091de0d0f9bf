/*
 * Draws a pop-up ring menu of up to four labelled sectors that sweeps open clockwise from
 * startAngle, reports a tap on a sector by its index to an onItemClickListing, and sweeps closed
 * and removes itself from its WindowManager when dismissed. setParam must run before the view is
 * drawn or touched, because init builds the paints, the drawing rectangle and the fan list. The
 * angle field drives the animation: each onDraw draws the revealed arc, steps angle by 10 degrees
 * and invalidates until the full sweep is reached, or while closing until it falls to 4 or less.
 * Hover and touch events map the pointer to a sector through getDealingFan and keep it in
 * mDealingFan with a hover or pressed status for highlighting. Touches outside the ring, the
 * secondary button and Back all close the menu through dismiss.
 */
package com.dortevio.Popo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class HoverFanView extends FrameLayout {

    private static final String TAG = "HoverFanView";

    private int FAN_COLOR_NORMAL = 0xfffb392a;
    private static final int FAN_COLOR_PRESSED = 0xfff18817;
    private static final int FAN_COLOR_HOVER = 0xfff18817;
    //悬浮窗饼高
    private int mRadius = 200;
    //悬浮窗饼内径
    private int mCenterCircleRadius = mRadius / 2;
    private WindowManager mWM;
    private Context mContext;
    private Paint mTextPaint; // 字体画笔
    private Paint mCenterPaint; // 中心圆画笔
    private Paint mFanPaint; // 饼画笔
    private RectF rectF;

    private Fan mDealingFan; //记录手指点到饼上的时候，表示手指悬停在每个饼上
    /**
     * 0 means no highlight, 1 hover and 2 pressed; onDraw picks the highlight colour from it.
     */
    private int mDealingFanStatus; //饼状态

    /**
     * Set on ACTION_DOWN and cleared when the pointer moves to another fan, so a click fires only
     * when the UP lands on the same fan as the DOWN.
     */
    private Fan mTouchingFan; //记录temp点在饼上的时候，点击的手指抬起时手指所在的饼

    private int buttonCount = 3; //操作空间的个数
    private int itemContentAngle = 30; //每个扇形的角度
    private int startAngle = 90;//起始角度
    private int textSize = 20;

    private int leftOff = 20;//文本与扇形左边的偏移量
    private int topOff = 20;//文本与扇形顶部的偏移量
    private int mOffset = 0;//水平偏移量
    /**
     * Set in init to mRadius - mCenterCircleRadius; it is both the stroke width and the thickness
     * of the ring.
     */
    private int circleWidth;//扇形画笔的宽

    public enum FloatWindowStatus {
        NOADD,
        ADD,
        REMOVE
    }

    /**
     * NOADD until show, ADD after show, REMOVE after removeHoverFanView; only ADD makes removal
     * call the WindowManager.
     */
    private FloatWindowStatus mFws = FloatWindowStatus.NOADD;
    /**
     * 每个扇形
     */
    private List<Fan> mFanList = new ArrayList<Fan>(4);

    public HoverFanView(Context context) {
        super(context);
        mContext = context;
    }

    public HoverFanView(Context context, WindowManager wm) {
        super(context);
        this.mWM = wm;
        this.mContext = context;
    }

    /**
     * onDraw reapplies this colour on every frame, so a change shows on the next redraw.
     */
    public void setDrawFloatWinBg(int bg) {
        FAN_COLOR_NORMAL = bg;
    }

    /**
     * 设置参数
     *
     * @param buttonCount        操作空间的个数
     * @param radius             外径
     * @param centerCircleRadius 中心圆半径
     * @param startAngle         饼的起始角度
     * @param sweepAngle         每个饼的角度
     * @param textSize           字体大小
     * @param leftOff            文本与扇形左边的偏移量
     * @param topOff             文本与扇形顶部的偏移量
     */
    public void setParam(int buttonCount, int radius, int centerCircleRadius, int startAngle, int sweepAngle, int textSize, int leftOff, int topOff) {
        this.buttonCount = buttonCount;
        this.mRadius = radius;
        this.mCenterCircleRadius = centerCircleRadius;
        this.startAngle = startAngle;
        this.itemContentAngle = sweepAngle;
        this.textSize = textSize;
        this.leftOff = leftOff;
        this.topOff = topOff;
        // init fills mFanList with four fans, and the swap below needs at least three.
        init(mContext);
        // For placements on the left side, the text path runs the other way, so swapping the names
        // and indices of fans 0 and 2 reverses the label order for three buttons; each label still
        // travels with the index that its click reports.
        if (this.startAngle >= 180 && this.startAngle < 315) {
            int index = mFanList.get(0).index;
            mFanList.get(0).index = mFanList.get(2).index;
            mFanList.get(2).index = index;

            String name = mFanList.get(0).name;
            mFanList.get(0).name = mFanList.get(2).name;
            mFanList.get(2).name = name;
        }
    }

    /**
     * With the default 30-degree fans and three buttons, opening runs 1, 11, ... 91 and closing
     * runs 90, 80, ... 0.
     */
    private int angle = 1;      // 整个饼的角度，初始化为1度
    private boolean isClockWise = true;     // 是否是顺时针旋转

    /**
     * 设置绘制参数
     *
     * @param angle
     * @param isClockWise
     */
    public void setAngle(int angle, boolean isClockWise) {
        this.angle = angle;
        this.isClockWise = isClockWise;
    }

    /**
     * 设置偏移量
     *
     * @param offset
     */
    public void setOffset(int offset) {
        this.mOffset = offset;
    }

    Path mPath;

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将坐标原点移动到扇形外接矩形的颐和园圆心处，此时mRadius和startAngle已经变成相对于当前坐标系的位置
        canvas.translate(mOffset + circleWidth - circleWidth / 2, 0 + circleWidth - circleWidth / 2);
        //平滑扇形边沿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //画饼所有圈
        mFanPaint.setColor(FAN_COLOR_NORMAL);
        // Opening step: each frame draws the revealed background arc, widens it by 10 degrees and
        // requests another frame until angle passes itemContentAngle * buttonCount.
        if (isClockWise && angle <= itemContentAngle * buttonCount) {
            // Starting 3 degrees late and sweeping 3 less leaves a small gap before each arc.
            canvas.drawArc(rectF, startAngle + 3, angle - 3, false, mFanPaint);
            angle += 10;
            invalidate();
        } else if (!isClockWise && angle >= 1) {
            canvas.drawArc(rectF, startAngle + 3, angle - 3, false, mFanPaint);
            angle -= 10;
            //悬浮窗消失
            if (angle <= 4) {
                // Clearing the flag before removal lets a later show and dismiss run again.
                isDismiss = false;
                removeHoverFanView();
            }
            invalidate();
        }
        //当前可以绘制扇形的个数
        int tempCount = angle / itemContentAngle;
        //画每个饼
        for (int i = 0; i < tempCount; i++) {
            // tempCount is angle / itemContentAngle, the number of fans whose whole sweep is
            // revealed; an angle of 71 with 30-degree fans shows two.
            Fan fan = mFanList.get(i);
            // The highlighted fan is skipped here so it is drawn once, in its highlight colour,
            // below.
            if (fan != mDealingFan) {
                canvas.drawArc(rectF, fan.startAngle + 3, fan.sweepAngle - 3, false, mFanPaint);
            }
        }

        //吸附模块
        if (mDealingFan != null) {
            //画手指放在扇形上的效果
            if (mDealingFanStatus == 1) {
                //touch悬停
                mFanPaint.setColor(FAN_COLOR_HOVER);
            } else if (mDealingFanStatus == 2) {
                //touch点击
                mFanPaint.setColor(FAN_COLOR_PRESSED);
            }
            // The highlight is drawn only once the animation has revealed the fan's entire sweep.
            if (mDealingFan.startAngle + mDealingFan.sweepAngle <= startAngle + angle) {
                canvas.drawArc(rectF, mDealingFan.startAngle + 3, mDealingFan.sweepAngle - 3, false, mFanPaint);
                if (mDealingFan.bitmap != null) {
                }
            }

        }
        //将坐标原点移动到颐和圆的外接矩形的紫禁城圆心位置
        canvas.translate(circleWidth / 2, circleWidth / 2);
        //画扇形上的字体
        for (int i = 0; i < tempCount; i++) {
            // The second translate moves the origin by about the stroke width in total, so the
            // text path rectangle of side 2 * mCenterCircleRadius shares the ring's centre.
            Fan fan = mFanList.get(i);
            int dx = mRadius - mCenterCircleRadius;
            // The text runs along the inner circle; the path direction keeps it upright on the
            // left side, and the sign of topOff flips so the text sits topOff pixels outward into
            // the ring in both cases.
            if (startAngle >= 180 && startAngle < 315) {
                // 左下角和左上角，将文本旋转180绘制
                canvas.drawTextOnPath(fan.name, getPath(fan.startAngle, fan.sweepAngle), leftOff, -topOff, mTextPaint);
            } else {
                canvas.drawTextOnPath(fan.name, getPath(fan.startAngle, fan.sweepAngle), leftOff, topOff, mTextPaint);
            }
        }
        // Only the second translate is undone here; the first stays on the canvas.
        canvas.translate(-circleWidth / 2, -circleWidth / 2);
    }

    /**
     * Builds an arc of the inner circle covering one fan, for drawTextOnPath.
     */
    private Path getPath(int startAngle, int sweepAngle) {
        Path path = new Path();
        path.moveTo(mCenterCircleRadius, mCenterCircleRadius);  //和当前的起始点相同
        RectF rectF = new RectF(0, 0, mCenterCircleRadius * 2, mCenterCircleRadius * 2);
        if (this.startAngle >= 180 && this.startAngle < 315) {
            // 左下角和左上角，将文本旋转180绘制
            path.addArc(rectF, startAngle, sweepAngle);
        } else {
            // Traversed from the end angle backwards, which keeps text upright on the right side
            // of the screen.
            path.addArc(rectF, startAngle + sweepAngle, -sweepAngle);
        }
        return path;
    }


    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // The secondary button closes the menu, but only after it is fully open and not already
        // closing.
        if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
            if (isDismiss) {
                return false;
            }
            if (angle >= itemContentAngle * buttonCount) {
                dismiss();
            }
            return super.onHoverEvent(event);
        }
        // Leaving the view clears the highlight.
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            mDealingFan = null;
            mDealingFanStatus = 0;
            postInvalidate();
        } else {
            //获得手指悬停所点击到的饼
            Fan fan = getDealingFan(event.getX() - mOffset, event.getY());
            //不在当前饼并且不是悬停事件，重绘饼
            if (fan != mDealingFan || mDealingFanStatus != 1) {
                // Updating only on a change of fan or status avoids a redraw for every hover move
                // inside the same fan.
                mDealingFan = fan;
                mDealingFanStatus = 1;
                postInvalidate();
            }
        }

        return super.onHoverEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // KeyEvent.ACTION_DOWN and ACTION_UP have the same values as MotionEvent.ACTION_DOWN
            // (0) and ACTION_UP (1), so these cases match touch actions.
            case KeyEvent.ACTION_DOWN:
                // Distance from the ring centre at (mRadius + mOffset, mRadius); a down beyond the
                // outer radius closes the menu, while one inside the inner hole falls through with
                // no fan.
                float x = mRadius - event.getX() + mOffset;
                float y = mRadius - event.getY();
                double r = Math.sqrt(x * x + y * y);
                if (r > mRadius) {
                    if (isDismiss) {
                        return super.onTouchEvent(event);
                    }
                    dismiss();
                    return super.onTouchEvent(event);
                }
                break;
            // Touches outside the window close the menu unless a close is already running.
            case MotionEvent.ACTION_OUTSIDE:
                if (isDismiss) {
                    return false;
                }
                dismiss();
                return super.onTouchEvent(event);
        }
        //获取点击的扇形
        Fan fan = getDealingFan(event.getX() - mOffset, event.getY());
        // Every touch event marks the fan under the pointer as pressed, including null when the
        // pointer is off the ring.
        if (fan != mDealingFan || mDealingFanStatus != 2) {
            mDealingFan = fan;
            mDealingFanStatus = 2;
            postInvalidate();
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                mTouchingFan = fan;
                break;
            case KeyEvent.ACTION_UP:
                // A click needs DOWN and UP on the same non-null fan; any other UP closes the
                // menu.
                if (mTouchingFan != null && fan == mTouchingFan) {
                    if (mTouchingFan.onClickListener != null) {
                        mTouchingFan.onClickListener.onClick(mTouchingFan.index);
                    }
                } else {
                    //当手指点击到焦点之外的区域后，自行关闭
                    if (isDismiss) {
                        return super.onTouchEvent(event);
                    }
                    // dismiss only acts while the view is shown.
                    dismiss();
                }
                mTouchingFan = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving onto another fan or off the ring cancels the pending click.
                if (mTouchingFan == null || fan != mTouchingFan) {
                    mTouchingFan = null;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 移除
     */
    public void removeHoverFanView() {
        // mWM is set only by the two-argument constructor, so removal needs that constructor once
        // show has run.
        if (mFws == FloatWindowStatus.ADD) {
            mWM.removeView(this);
        }
        mFws = FloatWindowStatus.REMOVE;
    }

    /**
     * 是否被移除
     *
     * @return
     */
    public FloatWindowStatus isRemoveFW() {
        return mFws;
    }

    /**
     * Builds the paints, ring geometry and the four fans from the current parameters; it runs on
     * every setParam, replacing the previous fans.
     */
    private void init(Context context) {
        mPath = new Path();
        this.mContext = context;
        // 初始化字体画笔
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // 中心圆
        mCenterPaint = new Paint();
        mCenterPaint.setColor(Color.WHITE);
        mCenterPaint.setStrokeWidth(1);
        mCenterPaint.setAntiAlias(true);

        // 饼画笔
        mFanPaint = new Paint();
        mFanPaint.setColor(FAN_COLOR_NORMAL);
        mFanPaint.setAntiAlias(true);
        mFanPaint.setAlpha(90);//灰色透明度使用的背景颜色
        // With radius 200 and inner radius 100 the stroke is 100 wide, covering exactly the ring
        // between them.
        circleWidth = mRadius - mCenterCircleRadius;//画笔的宽正好等于扇形外接圆矩形的直径
        mFanPaint.setStrokeWidth(circleWidth);
        mFanPaint.setStyle(Paint.Style.STROKE);
        setBackgroundColor(Color.TRANSPARENT);

        rectF = new RectF(0, 0, mCenterCircleRadius * 2, mCenterCircleRadius * 2);

        // Each fan sweeps one degree more than its spacing, so neighbours overlap by a degree, and
        // getDealingFan returns the earlier fan on the overlap.
        Fan screenShotFan = new Fan(startAngle, itemContentAngle + 1, mRadius, 0, "考点分析");
        Fan screenShotFan02 = new Fan(startAngle + itemContentAngle, itemContentAngle + 1, mRadius, 1, "优学课堂");
        Fan screenShotFan03 = new Fan(startAngle + itemContentAngle * 2, itemContentAngle + 1, mRadius, 2, "智能诊断");
        Fan screenShotFan04 = new Fan(startAngle + itemContentAngle * 3, itemContentAngle + 1, mRadius, 3, "其它");
        mFanList.clear();
        mFanList.add(screenShotFan);
        mFanList.add(screenShotFan02);
        mFanList.add(screenShotFan03);
        mFanList.add(screenShotFan04);
        // Only the first buttonCount fans get a listener; a buttonCount above four throws, since
        // there are only four fans.
        for (int i = 0; i < buttonCount; i++) {
            mFanList.get(i).setOnClickListener(new OnScreenShotClickListener());
        }
        //设置括号的大小范围要与绘图范围一致
        rectF.right = (mCenterCircleRadius + circleWidth / 2) * 2;
        rectF.bottom = (mCenterCircleRadius + circleWidth / 2) * 2;
    }


    /**
     * 饼
     */
    private class Fan {
        /**
         * Reported through onClick; setParam may swap it with another fan's.
         */
        private int index;
        private int startAngle;
        private int endAngle;
        private int sweepAngle;
        private Bitmap bitmap;
        private int bitmapX;
        private int bitmapY;
        private int pointX;
        private int pointY;
        private int radius;
        private String name;
        private OnScreenShotClickListener onClickListener;

        //饼的起始角度，角度，半径，文本，点击事件

        Fan(int startAngle, int sweepAngle, int radius, int index,
            String name) {
            this.startAngle = startAngle;
            this.endAngle = startAngle + sweepAngle;
            this.sweepAngle = sweepAngle;
            this.radius = radius;
            //计算图标的位置，应该时radius 和紫禁城圆半径的 中间位置(0或180应该在radius的位置上计算x)
            bitmapX = calX(startAngle, sweepAngle, radius, mCenterCircleRadius, 0);
            // bitmapX and bitmapY are the point at the fan's middle angle and halfway between the
            // inner and outer radius, in a box centred at (radius, radius).
            bitmapY = calY(startAngle, sweepAngle, radius, mCenterCircleRadius, 0);
            //获取圆点真实x,y，用于吸附
            pointX = calX(startAngle, sweepAngle * 2, radius + 1, radius + 1, 0);
            // With a doubled sweep and both radii radius + 1, the halving inside calX and calY
            // gives the point just outside the outer edge at the fan's end angle.
            pointY = calY(startAngle, sweepAngle * 2, radius + 1, radius + 1, 0);
            this.index = index;
            this.name = name;
        }

        void setOnClickListener(OnScreenShotClickListener l) {
            this.onClickListener = l;
        }

    }

    /**
     * 计算X坐标
     *
     * @param startAngle 饼的起始角度
     * @param sweepAngle 每个饼的角度
     * @param radius     当前点距离圆心的距离
     * @param width      图标的宽
     */
    private int calX(int startAngle, int sweepAngle, int radius, int centRadius, int width) {
        // Every branch reduces to radius + tempradius * cos(angle); angles above 360 fall into the
        // last branch, where cos(360 - angle) still equals cos(angle).
        double x = 0.0;
        //计算*图标*X坐标
        float angle = (float) (startAngle + sweepAngle / 2);
        // Midpoint between the two radii: centRadius 100 and radius 200 give 150; the integer
        // halving happens before the cast.
        float tempradius = (float) (centRadius + (radius - centRadius) / 2);
        // 第一象限
        if (angle >= 0 && angle <= 90) {
            // Example: angle 120 goes to the next branch, where 200 - 150 * cos 60 = 125, the same
            // as 200 + 150 * cos 120.
            x = tempradius * Math.cos(angle * Math.PI / 180);
            x = radius + x;
        } else if (angle >= 90 && angle <= 180) {// 第二象限
            float sinx = 180 - angle;
            x = tempradius * Math.cos(sinx * Math.PI / 180);
            x = radius - x;
        } else if (angle >= 180 && angle <= 270) {// 第三象限
            float sinx = angle - 180;
            x = tempradius * Math.cos(sinx * Math.PI / 180);
            x = radius - x;
        } else {// 第四象限
            float sinx = 360 - angle;
            x = tempradius * Math.cos(sinx * Math.PI / 180);
            x = radius + x;
        }
        // 减去图标的宽度取得绘制的参数
        x = x - width / 2;
        // The result is truncated toward zero; width is halved with integer division.
        return (int) x;
    }

    /**
     * 计算Y坐标
     *
     * @param startAngle 饼的起始角度
     * @param sweepAngle 每个饼的角度
     * @param radius     当前点距离圆心的距离
     * @param height     图标的高
     */
    private int calY(int startAngle, int sweepAngle, int radius, int centRadius, int height) {
        // Every branch reduces to radius + tempradius * sin(angle); y grows downward, which
        // matches Android's clockwise angles, so angle 90 lies below the centre.
        double y = 0.0;
        //计算*图标*Y坐标
        float angle = (float) (startAngle + sweepAngle / 2) % 360;
        // The angle was already reduced modulo 360 above, so the quadrant tests here cover the
        // whole circle.
        float tempradius = (float) (centRadius + (radius - centRadius) / 2);
        // 第一象限
        if (angle >= 0 && angle <= 90) {//右下
            y = tempradius * Math.sin(angle * Math.PI / 180);
            y = radius + y;
        } else if (angle >= 90 && angle <= 180) {// 第二象限
            //左下
            float sinx = 180 - angle;
            y = tempradius * Math.sin(sinx * Math.PI / 180);
            y = radius + y;
        } else if (angle >= 180 && angle <= 270) {// 第三象限
            float sinx = angle - 180;
            y = tempradius * Math.sin(sinx * Math.PI / 180);
            y = radius - y;
        } else {// 第四象限
            float sinx = 360 - angle;
            y = tempradius * Math.sin(sinx * Math.PI / 180);
            y = radius - y;
        }
        // 减去图标的高度取得绘制的参数
        y = y - height / 2;
        return (int) y;
    }


    public class OnScreenShotClickListener implements View.OnClickListener {

        /**
         * Forwards the fan's index to the listener registered through setOnItemClickListening, if
         * any.
         */
        public void onClick(int index) {
            if (onItemClick != null) {
                onItemClick.onItemClick(index);
            }
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(mContext, "click me!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获得此块饼处理状态
     *
     * @param x
     * @param y
     * @return
     */
    private Fan getDealingFan(float x, float y) {
        //坐标专置 在本类中  0，0点在圆心
        x = mRadius - x;
        // Flipping both axes gives the vector from the point to the centre; adding 180 degrees to
        // its atan2 turns it into the pointer's clockwise angle from the positive x axis, in
        // 0..360.
        y = mRadius - y;
        // Points exactly on either radius still count as inside the ring.
        double r = Math.sqrt(x * x + y * y);
        //在圆环外
        if (r > mRadius || r < mCenterCircleRadius) {
            return null;
        }
        //1,2象限角度 0-180度  3，4象限 (0)-180度 返回负值  需要转成0-360 度  将第四象限 -180度- -90度，转成180 度- 270度 +360
        int degree = (int) Math.toDegrees(Math.atan2(y, x)) + 180;
        // All four fans are tested whatever buttonCount is, and the first match in list order
        // wins.
        for (Fan fan : mFanList) {
            // The second test catches fans that extend past 360: for a fan spanning 330..361, a
            // point at 0 degrees checks 360 and matches; the strict bounds mean a degree equal to
            // the first fan's start matches nothing.
            if ((fan.startAngle < degree && fan.endAngle > degree) || (fan.startAngle < degree + 360 && fan.endAngle > degree + 360)) {
                return fan;
            }
        }
        return null;
    }

    /**
     * Only restarts the opening animation and marks the state ADD; it does not add the view to
     * mWM.
     */
    public void show() {
        setAngle(1, true);
        mFws = FloatWindowStatus.ADD;

    }

    /**
     * True from dismiss until the closing animation removes the view; it stops repeated dismiss
     * calls from restarting the close.
     */
    boolean isDismiss = false;

    /**
     * Does nothing unless the view is shown; it notifies dismissStart before starting the closing
     * animation from the full sweep.
     */
    public void dismiss() {
        if (isShown()) {
            if (onItemClick != null) {
                onItemClick.dismissStart();
            }
            isDismiss = true;
            setAngle(itemContentAngle * buttonCount, false);
            postInvalidate();
        }
    }

    public int getmRadius() {
        return mRadius;
    }

    /**
     * Only this field changes; circleWidth, rectF and the fans keep the geometry from the last
     * init until setParam runs again.
     */
    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    public interface onItemClickListing {
        /**
         * 当点击后的回调
         */
        void onItemClick(int index);

        /**
         * 收起按钮
         * 的回调
         * 可以增加收起的动画
         */
        void dismissStart();
    }

    private onItemClickListing onItemClick;

    public void setOnItemClickListening(onItemClickListing onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the menu but returns false, so the key is not consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("测试", "返回");
            if (isDismiss) {
                return false;
            }
            dismiss();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
