/*
 * Draws a two-page spread in which one half-page is turned with a curl. The curl's fold edges are
 * quadratic Bezier curves computed from the touch point. onPrepareScroll or onPrepareAutoScroll
 * first picks the direction (mBackward), the lifted corner and the x range of the turning half.
 * onScrollStart then takes four page bitmaps from the pager. Each onScroll stores the touch point
 * and calls calcPoints, which fills the shared points, paths, matrix and shadow bounds that draw()
 * reads. Auto-scroll runs a ValueAnimator that feeds interpolated positions back through onScroll,
 * and its end or cancel calls onScrollEnd, which drops the bitmaps.
 */
package com.dortevio.pageeffect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;

/**
 * Acts as its own animator update listener, so every animation frame arrives in onAnimationUpdate
 * and then takes the same path as a finger drag.
 */
public class DualCurlPagerAnimation extends PagerAnimation implements ValueAnimator.AnimatorUpdateListener {
    private final static String TAG = "DualCurlPagerAnimation";
    private final static boolean DEBUG = false;
    private final static boolean DEBUG_TIME = false;
    /**
     * Auto-scroll duration runs from this minimum to FULL_SCROLL_MAX_TIME, scaled by the
     * horizontal distance (see startAutoScrolling).
     */
    private static final int FULL_SCROLL_MIN_TIME = 400;
    private static final int FULL_SCROLL_MAX_TIME = 1000;
    /**
     * Inset in pixels kept from both ends of the turning half's range while dragging; calcPoints
     * uses zero instead during auto-scrolling.
     */
    private static final int BINDING_WIDTH = 25;
    /**
     * Width of the front shadow strips along the curled edges; scaled by 1.414 it also gives the
     * shadow apex offset from the touch point.
     */
    private static final int SHADOW_RADIUS = 15;

    private final Paint myPaint = new Paint();
    private final Paint myBackPaint = new Paint();
    /**
     * Outline of the lifted part of the page, built by calcPoints: start1, curve to end1, touch
     * point, end2, curve to start2, then the corner.
     */
    final Path mFoldPath = new Path();
    /**
     * Polygon through both curve midpoints, end1, the touch point and end2; intersected with
     * mFoldPath it bounds where the page back is painted.
     */
    final Path mEdgePath = new Path();
    final Path mQuadPathX = new Path();
    final Path mQuadPathY = new Path();
    private Path mTmpPath = new Path();
    /**
     * Maps the back-side bitmap so one of its corners sits on the touch point, rotated to follow
     * the fold.
     */
    final Matrix mBackMatrix = new Matrix();

    private ValueAnimator mAnimator;

    private boolean mAnimateScroll = true;

    /**
     * Last integer position given to onScroll; onAutoScrollStart starts its animation from here.
     */
    private int mX;
    private int mY;
    /**
     * Endpoints of the running auto-scroll, read on every animator frame.
     */
    private int mStartX;
    private int mStartY;
    private int mEndX;
    private int mEndY;

    /**
     * In forward turns these hold pager offsets 0 and 1 (current) and 2 and 3 (next); in backward
     * turns they hold -2 and -1 (current) and 0 and 1 (next).
     */
    private Bitmap mCurrentPageLeft;
    private Bitmap mNextPageLeft;

    private Bitmap mCurrentPageRight;
    private Bitmap mNextPageRight;

    /**
     * Fold tip. calcPoints may overwrite it when clamping, so it can differ from the raw touch.
     */
    final PointF mTouch = new PointF();
    /**
     * Curve 1 runs along the horizontal page edge (y equals the corner's y) and curve 2 along the
     * vertical edge (x equals the corner's x); each vertex is the curve point at t = 0.5.
     */
    final PointF mBezierStart1 = new PointF();
    final PointF mBezierControl1 = new PointF();
    final PointF mBeziervertex1 = new PointF();
    /**
     * Not final because calcPoints replaces it with the new PointF returned by getCross.
     */
    PointF mBezierEnd1 = new PointF();
    final PointF mBezierStart2 = new PointF();
    final PointF mBezierControl2 = new PointF();
    final PointF mBeziervertex2 = new PointF();
    PointF mBezierEnd2 = new PointF();
    /**
     * Lifted corner: x is 0 for backward turns or mWidth for forward ones, and y is 0 or mHeight.
     */
    private final Point mStartCorner = new Point();
    /**
     * True when the left half is turned over to the right, which shows the previous spread.
     */
    private boolean mBackward;

    /**
     * calcPoints picks mFolderShadowDrawable from the LR and RL variants according to which side
     * of the fold line the shadow must extend.
     */
    private GradientDrawable mFoldShadowDrawableRL;
    private GradientDrawable mFoldShadowDrawableLR;
    private GradientDrawable mFolderShadowDrawable;

    private GradientDrawable mBackShadowDrawableRL;
    private GradientDrawable mBackShadowDrawableLR;

    private GradientDrawable mFrontShadowDrawableVLR;
    private GradientDrawable mFrontShadowDrawableVRL;
    private GradientDrawable mFrontShadowDrawableHTB;
    private GradientDrawable mFrontShadowDrawableHBT;

    /**
     * Angle of the line from vertex1 to vertex2, used to rotate the fold shadow drawn on the page
     * back.
     */
    private float mAngle;
    /**
     * x range of the half being turned: [0, mWidth/2] when going backward, [mWidth/2, mWidth] when
     * going forward; mBezierStart1.x is clamped into it.
     */
    private float mBezierStartMin;
    private float mBezierStartMax;

    /**
     * Twice the smaller half-distance from a start point to its control point; shadows near the
     * fold are drawn only when this exceeds 10.
     */
    private float mFoldShadowWidth;

    public DualCurlPagerAnimation(Pager bitmapManager, Direction dir) {
        super(bitmapManager, dir);

        // The geometry assumes the page turns across a vertical centre line, so non-horizontal
        // directions are rejected here.
        if (dir == null || !dir.IsHorizontal) {
            throw new IllegalArgumentException("Invalid Direction! Only horizontal direction is supported!");
        }

        // Gradient from fully transparent to a translucent grey, drawn on the page back next to
        // the fold line.
        int[] color = {0, 0xb0333333};
        mFoldShadowDrawableRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, color);
        mFoldShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mFoldShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        mFoldShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] backColor = {0xff111111, 0x111111};
        mBackShadowDrawableRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backColor);
        mBackShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mBackShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backColor);
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] frontColor = {0x80111111, 0x111111};
        mFrontShadowDrawableVLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, frontColor);
        mFrontShadowDrawableVLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mFrontShadowDrawableVRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, frontColor);
        mFrontShadowDrawableVRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mFrontShadowDrawableHTB = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, frontColor);
        mFrontShadowDrawableHTB.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mFrontShadowDrawableHBT = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, frontColor);
        mFrontShadowDrawableHBT.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        myBackPaint.setAntiAlias(true);
        myBackPaint.setStyle(Paint.Style.FILL);

        // The animated fraction from 0 to 1 is mapped to a position between mStartX/mStartY and
        // mEndX/mEndY on each frame.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        // setFrameDelay is a static ValueAnimator setting, so it applies to every ValueAnimator in
        // the process and not just this one.
        ValueAnimator.setFrameDelay(25);
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Both end and cancel go to onScrollEnd, so the bitmaps are released and hardware
            // acceleration is turned back on however the animation stops.
            @Override
            public void onAnimationEnd(Animator animation) {
                onScrollEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onScrollEnd();
            }
        });
    }

    public boolean isAnimateScroll() {
        return mAnimateScroll;
    }

    public void setAnimateScroll(boolean animate) {
        mAnimateScroll = animate;
    }

    /**
     * Layer order matters: the static halves first, then the front of the turning half with the
     * fold cut out, then the shadows on the uncovered page, then the page back on top. All of
     * these use geometry from the last calcPoints call.
     */
    @Override
    public void draw(Canvas canvas) {
        long drawStart = System.currentTimeMillis();
        long start = drawStart;
        drawStaticPage(canvas);
        drawCurrentCurlPage(canvas);
        drawEdgeShadow(canvas);
        drawCurrentCurlPageBack(canvas);
    }

    /**
     * Builds the fold from the touch point and corner. The fold line is the perpendicular bisector
     * of the touch-to-corner segment: control1 is where it meets the horizontal edge and control2
     * where it meets the vertical edge. Each start point then lies half as far again from its
     * control point, on the far side from the corner.
     */
    private void calcPoints(float x, float y) {
        Point corner = mStartCorner;

        final int width = mWidth;
        final int height = mHeight;
        final int cornerX = corner.x, cornerY = corner.y;

        float middleX;
        float middleY;

        float l1, l2;
        float a;
        float aa, hh;

        float degree;

        // With no inset during auto-scroll, the fold can travel all the way to the end corner.
        int binding_width = (getMode() == Mode.AutoScrolling) ? 0 : BINDING_WIDTH;

        // Keeping y strictly inside the page means middleY never equals cornerY (0 or mHeight), so
        // the division when computing mBezierControl2.y has a nonzero divisor; the clamped value
        // is also written back to mTouch.
        if (y <= 0) {
            y = mTouch.y = 0.1f;
        } else if (y >= height) {
            y = mTouch.y = height - 0.1f;
        }

        middleX = (x + cornerX) / 2;
        middleY = (y + cornerY) / 2;

        // Example: corner (1000,800) and touch (600,600) give middle (800,700), control1.x = 800 -
        // 100*100/200 = 750, control2.y = 700 - 200*200/100 = 300 and start1.x = 750 - 250/2 =
        // 625.
        mBezierControl1.x = middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX);
        mBezierControl1.y = cornerY;
        mBezierControl2.x = cornerX;
        mBezierControl2.y = middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY);

        mBezierStart1.x = mBezierControl1.x - (cornerX - mBezierControl1.x) / 2;
        mBezierStart1.y = cornerY;

        aa = mBezierStartMin + binding_width;
        hh = mBezierStartMax - binding_width;

        // Radius of the circle the touch point is pulled back onto when the fold reaches an inset
        // bound.
        a = width / 2 - binding_width;


        // if finger is too close to binding area, adjust the points
        if (mBezierControl1.x <= aa || mBezierControl1.x >= hh) {
            if (mBezierControl1.x <= aa) {
                // Keeps the touch point's angle around the bound point (aa, cornerY) but moves it
                // to distance a from there; the lines that follow then recompute every point from
                // the moved touch.
                degree = (float) Math.atan2(cornerY - mTouch.y, mTouch.x - aa);
                mTouch.y = (float) cornerY - (float) (Math.sin(degree) * a);
                mTouch.x = aa + (float) (Math.cos(degree) * a);
            } else {
                degree = (float) Math.atan2(cornerY - mTouch.y, mTouch.x - hh);
                mTouch.y = (float) cornerY - (float) (Math.sin(degree) * a);
                mTouch.x = hh + (float) (Math.cos(degree) * a);
            }

            middleX = (mTouch.x + cornerX) / 2;
            middleY = (mTouch.y + cornerY) / 2;

            mBezierControl1.x = middleX - (cornerY - middleY) * (cornerY - middleY) / (cornerX - middleX);
            mBezierControl1.y = cornerY;
            mBezierControl2.x = cornerX;
            mBezierControl2.y = middleY - (cornerX - middleX) * (cornerX - middleX) / (cornerY - middleY);

            mBezierStart1.x = mBezierControl1.x - (cornerX - mBezierControl1.x) / 2;
        }

        /*
         * Keep the fold start inside the half page being turned
         */
        float temp = 2;
        if (mBezierStart1.x < mBezierStartMin) {
            mBezierStart1.x = mBezierStartMin;

            // Nudged so the ratio below never divides by zero.
            if (mBezierControl1.x == mBezierStart1.x) {
                mBezierControl1.x += 0.1f;
            }

            // Example: min 500, control1.x 600, corner x 1000, computed start1.x 400, which is
            // clamped to 500. That gives temp = 500/100 - 1 = 4, so start2 moves only a quarter of
            // the control2-to-corner distance past control2.
            temp = (cornerX - mBezierStart1.x) / (mBezierControl1.x - mBezierStart1.x) - 1;
        } else if (mBezierStart1.x > mBezierStartMax) {
            mBezierStart1.x = mBezierStartMax;

            if (mBezierControl1.x == mBezierStart1.x) {
                mBezierControl1.x -= 0.1f;
            }

            // Because start1.x was just set to mBezierStartMax, this is the lower-bound ratio with
            // the signs flipped for the left-edge corner.
            temp = (mBezierStartMax - cornerX) / (mBezierStart1.x - mBezierControl1.x) - 1;
        }

        mBezierStart2.x = cornerX;
        mBezierStart2.y = mBezierControl2.y - (cornerY - mBezierControl2.y) / temp;

        // Each end point is where the line from the touch point through a control point meets the
        // straight fold line start1-start2, so each curve bends from its start point toward the
        // touch point.
        mBezierEnd1 = getCross(mTouch, mBezierControl1, mBezierStart1, mBezierStart2);

        mBezierEnd2 = getCross(mTouch, mBezierControl2, mBezierStart1, mBezierStart2);

        /*
            * midpoint of the curve from mBezierStart1 to mBezierEnd1
            */
        mBeziervertex1.x = (mBezierStart1.x + 2 * mBezierControl1.x + mBezierEnd1.x) / 4;
        mBeziervertex1.y = (2 * mBezierControl1.y + mBezierStart1.y + mBezierEnd1.y) / 4;
        /*
            * midpoint of the curve from mBezierStart2 to mBezierEnd2
            */
        mBeziervertex2.x = (mBezierStart2.x + 2 * mBezierControl2.x + mBezierEnd2.x) / 4;
        mBeziervertex2.y = (2 * mBezierControl2.y + mBezierStart2.y + mBezierEnd2.y) / 4;

        Path fgPath = mFoldPath;
        fgPath.rewind();
        fgPath.moveTo(mBezierStart1.x, mBezierStart1.y);
        fgPath.quadTo(mBezierControl1.x, mBezierControl1.y, mBezierEnd1.x, mBezierEnd1.y);
        fgPath.lineTo(mTouch.x, mTouch.y);
        fgPath.lineTo(mBezierEnd2.x, mBezierEnd2.y);
        fgPath.quadTo(mBezierControl2.x, mBezierControl2.y, mBezierStart2.x, mBezierStart2.y);
        fgPath.lineTo(cornerX, cornerY);
        fgPath.close();

        Path egPath = mEdgePath;
        egPath.rewind();
        egPath.moveTo(mBeziervertex2.x, mBeziervertex2.y);
        egPath.lineTo(mBeziervertex1.x, mBeziervertex1.y);
        egPath.lineTo(mBezierEnd1.x, mBezierEnd1.y);
        egPath.lineTo(mTouch.x, mTouch.y);
        egPath.lineTo(mBezierEnd2.x, mBezierEnd2.y);
        egPath.close();

        // Matrix that places the back of the turned page at the touch point
        mBackMatrix.reset();
        // Forward turns place the bitmap's left corner at the touch point. Backward turns shift it
        // left by mWidth/2, which puts the right corner of a bitmap mWidth/2 wide there.
        if (mBackward) {
            mBackMatrix.postTranslate(mTouch.x - width / 2, mTouch.y - cornerY);
        } else {
            mBackMatrix.postTranslate(mTouch.x, mTouch.y - cornerY);
        }

        float angle;
        // The extra 180 degrees for top corners turns the bitmap upside down relative to the
        // bottom-corner case, so its edge at row cornerY meets the touch point.
        if (cornerY == 0) {
            angle = 180 - (float) Math.toDegrees(Math.atan2(mTouch.x - cornerX, mTouch.y - mBezierControl2.y));
        } else {
            angle = -(float) Math.toDegrees(Math.atan2(mTouch.x - cornerX, mTouch.y - mBezierControl2.y));
        }

        mBackMatrix.postRotate(angle, mTouch.x, mTouch.y);

        mAngle = -(float) Math.toDegrees(Math.atan2(mBeziervertex2.x - mBeziervertex1.x,
                mBeziervertex2.y - mBeziervertex1.y));

        int left;
        int right;
        float px1, py1;

        // The int cast applies to the sum, so the halving is integer division. Example: start1.x
        // 625 and control1.x 750 give px1 687 and l1 63; start2.y 50 and control2.y 300 give py1
        // 175 and l2 125; l1 becomes 63.
        px1 = (int) (mBezierStart1.x + mBezierControl1.x) / 2;
        l1 = Math.abs(px1 - mBezierControl1.x);
        py1 = (int) (mBezierStart2.y + mBezierControl2.y) / 2;
        l2 = Math.abs(py1 - mBezierControl2.y);
        l1 = Math.min(l1, l2);

        // == binds tighter than ^, so this is (cornerY == 0) XOR mBackward; when true the shadow
        // strip extends right of start1, otherwise left.
        if (cornerY == 0 ^ mBackward) {
            left = (int) (mBezierStart1.x - 1);
            right = (int) (mBezierStart1.x + l1 + 1);
            mFolderShadowDrawable = mFoldShadowDrawableLR;
        } else {
            left = (int) (mBezierStart1.x - l1 - 1);
            right = (int) (mBezierStart1.x + 1);
            mFolderShadowDrawable = mFoldShadowDrawableRL;
        }

        mFoldShadowWidth = (l1) * 2;
        // A vertical strip mDiagonalLength tall starting at start1; drawCurrentCurlPageBack
        // rotates it by mAngle about start1 to lie along the fold.
        mFolderShadowDrawable.setBounds(left, (int) mBezierStart1.y, right, (int) (mBezierStart1.y + mDiagonalLength));
    }

    /**
     * Paints the front of the turning half-page everywhere except the lifted fold region. Backward
     * turns use the left page at x 0; forward turns use the right page at mWidth/2. If the bitmap
     * is missing or recycled, nothing is drawn.
     */
    private void drawCurrentCurlPage(Canvas canvas) {
        if (mBackward) {
            if (mNextPageLeft == null || mNextPageLeft.isRecycled()) {
                return;
            }

            canvas.save();
            // DIFFERENCE against the full-canvas clip keeps everything outside the fold.
            canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
            canvas.drawBitmap(mNextPageLeft, 0, 0, null);
            canvas.restore();

        } else {
            if (mCurrentPageRight == null || mCurrentPageRight.isRecycled()) {
                return;
            }

            canvas.save();
            canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
            canvas.drawBitmap(mCurrentPageRight, mWidth / 2, 0, null);
            canvas.restore();
        }
    }

    /**
     * Draws up to three shadows. The first falls on the page back between the straight fold line
     * and the curve midpoints, drawn only when the fold is wide enough. The other two are front
     * shadows cast on the uncovered page along each curled edge. Each front shadow is a gradient
     * strip that is rotated into place and clipped outside the fold.
     */
    private void drawEdgeShadow(Canvas canvas) {
        double degree;
        float x, y;
        int leftx;
        int rightx;
        GradientDrawable mCurrentPageShadow = null;
        GradientDrawable mBackShadowDrawable;

        if (isFoldShadowVisible()) {
            mTmpPath.rewind();
            mTmpPath.moveTo(mBezierStart1.x, mBezierStart1.y);
            mTmpPath.lineTo(mBeziervertex1.x, mBeziervertex1.y);
            mTmpPath.lineTo(mBeziervertex2.x, mBeziervertex2.y);
            mTmpPath.lineTo(mBezierStart2.x, mBezierStart2.y);
            mTmpPath.lineTo(mStartCorner.x, mStartCorner.y);
            mTmpPath.close();

            // Angle of the straight fold line from the corner's view, used to rotate a vertical
            // gradient strip so it lies along that line.
            float foldDegrees = (float) Math.toDegrees(Math.atan2(mBezierControl1.x - mStartCorner.x, mBezierControl2.y
                      - mStartCorner.y));

            if (mStartCorner.y == 0 ^ mBackward) {
                leftx = (int) mBezierStart1.x;
                rightx = (int) (mBezierStart1.x + mFoldShadowWidth);
                mBackShadowDrawable = mBackShadowDrawableLR;
            } else {
                leftx = (int) (mBezierStart1.x - mFoldShadowWidth);
                rightx = (int) mBezierStart1.x;
                mBackShadowDrawable = mBackShadowDrawableRL;
            }

            canvas.save();
            canvas.clipPath(mFoldPath);
            // Together the two clips leave the quadrilateral between the fold line and the curve
            // midpoints, inside the lifted region.
            canvas.clipPath(mTmpPath, Region.Op.INTERSECT);
            canvas.rotate(foldDegrees, mBezierStart1.x, mBezierStart1.y);
            mBackShadowDrawable.setBounds(leftx, (int) (mBezierStart1.y), rightx,
                    (int) (mDiagonalLength + mBezierStart1.y));
            mBackShadowDrawable.draw(canvas);
            canvas.restore();
        }

        if (mStartCorner.y == 0 ^ mBackward) {
            // Which atan2 form is used depends on the same XOR side test, so the apex point ends
            // up beside the touch point on the side away from the fold.
            degree = Math.PI / 4 - Math.atan2(mBezierControl1.y - mTouch.y, mTouch.x - mBezierControl1.x);
        } else {
            degree = Math.PI / 4 - Math.atan2(mTouch.y - mBezierControl1.y, mTouch.x - mBezierControl1.x);
        }

        // Diagonal of the shadow square
        double shadowDelta = 1.414 * SHADOW_RADIUS;
        // With SHADOW_RADIUS 15 the offset is about 21.2 pixels, split into x and y by the angle
        // above.
        double d1 = shadowDelta * Math.cos(degree);
        double d2 = shadowDelta * Math.sin(degree);

        x = (float) (mTouch.x + d1);

        if (mStartCorner.y == 0 ^ mBackward) {
            y = (float) (mTouch.y + d2);
        } else {
            y = (float) (mTouch.y - d2);
        }

        // Triangle-like clip from the shadow apex through the touch point, control1 and start1:
        // the area just outside the curve-1 edge.
        mTmpPath.rewind();
        mTmpPath.moveTo(x, y);
        mTmpPath.lineTo(mTouch.x, mTouch.y);
        mTmpPath.lineTo(mBezierControl1.x, mBezierControl1.y);
        mTmpPath.lineTo(mBezierStart1.x, mBezierStart1.y);
        mTmpPath.close();

        canvas.save();
        canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
        canvas.clipPath(mTmpPath, Region.Op.INTERSECT);

        if (mStartCorner.y == 0 ^ mBackward) {
            leftx = (int) (mBezierControl1.x);
            rightx = (int) mBezierControl1.x + SHADOW_RADIUS;
            mCurrentPageShadow = mFrontShadowDrawableVLR;
        } else {
            leftx = (int) (mBezierControl1.x - SHADOW_RADIUS);
            rightx = (int) mBezierControl1.x + 1;
            mCurrentPageShadow = mFrontShadowDrawableVRL;
        }

        // Rotates the vertical strip so its long side follows the line from control1 to the touch
        // point.
        float rotateDegrees = (float) Math
                .toDegrees(Math.atan2(mTouch.x - mBezierControl1.x, mBezierControl1.y - mTouch.y));
        canvas.rotate(rotateDegrees, mBezierControl1.x, mBezierControl1.y);
        mCurrentPageShadow
                .setBounds(leftx, (int) (mBezierControl1.y - mDiagonalLength), rightx, (int) (mBezierControl1.y));
        mCurrentPageShadow.draw(canvas);
        canvas.restore();

        mTmpPath.rewind();
        mTmpPath.moveTo(x, y);
        mTmpPath.lineTo(mTouch.x, mTouch.y);
        mTmpPath.lineTo(mBezierControl2.x, mBezierControl2.y);
        mTmpPath.lineTo(mBezierStart2.x, mBezierStart2.y);
        mTmpPath.close();
        canvas.save();
        canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
        canvas.clipPath(mTmpPath, Region.Op.INTERSECT);

        if (mStartCorner.y == 0 ^ mBackward) {
            leftx = (int) (mBezierControl2.y);
            rightx = (int) (mBezierControl2.y + SHADOW_RADIUS);
            mCurrentPageShadow = mFrontShadowDrawableHTB;
        } else {
            leftx = (int) (mBezierControl2.y - SHADOW_RADIUS);
            rightx = (int) (mBezierControl2.y + 1);
            mCurrentPageShadow = mFrontShadowDrawableHBT;
        }
        rotateDegrees = (float) Math.toDegrees(Math.atan2(mBezierControl2.y - mTouch.y, mBezierControl2.x - mTouch.x));
        canvas.rotate(rotateDegrees, mBezierControl2.x, mBezierControl2.y);

        // When control2 is above the page, its distance is measured from the bottom edge instead.
        float temp;
        if (mBezierControl2.y < 0)
            temp = mBezierControl2.y - mHeight;
        else
            temp = mBezierControl2.y;

        int hmg = (int) Math.hypot(mBezierControl2.x, temp);
        // When hmg exceeds mDiagonalLength the strip is moved left by hmg; otherwise it ends at
        // control2.x and extends mDiagonalLength to the left.
        if (hmg > mDiagonalLength) {
            mCurrentPageShadow.setBounds((int) (mBezierControl2.x - SHADOW_RADIUS) - hmg, leftx,
                    (int) (mBezierControl2.x + mDiagonalLength) - hmg, rightx);
        } else {
            mCurrentPageShadow.setBounds((int) (mBezierControl2.x - mDiagonalLength), leftx,
                    (int) (mBezierControl2.x), rightx);
        }

        mCurrentPageShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Paints the back of the lifted corner, clipped to where mFoldPath and mEdgePath overlap;
     * clipPath with no op intersects. The area is filled with mCacheColorHint before the bitmap so
     * transparent pixels do not show the front page beneath. The fold shadow is then drawn last,
     * still inside the clip.
     */
    private void drawCurrentCurlPageBack(Canvas canvas) {
        if (mBackward) {
            if (mCurrentPageRight == null || mCurrentPageRight.isRecycled()) {
                return;
            }

            canvas.save();
            canvas.clipPath(mFoldPath);
            canvas.clipPath(mEdgePath);
            canvas.drawColor(mCacheColorHint);
            canvas.drawBitmap(mCurrentPageRight, mBackMatrix, myBackPaint);

            if (mFolderShadowDrawable != null && isFoldShadowVisible()) {
                canvas.rotate(mAngle, mBezierStart1.x, mBezierStart1.y);
                mFolderShadowDrawable.draw(canvas);
            }
            canvas.restore();
        } else {
            if (mNextPageLeft == null || mNextPageLeft.isRecycled()) {
                return;
            }

            canvas.save();
            canvas.clipPath(mFoldPath);
            canvas.clipPath(mEdgePath);
            canvas.drawColor(mCacheColorHint);
            canvas.drawBitmap(mNextPageLeft, mBackMatrix, myBackPaint);

            if (mFolderShadowDrawable != null && isFoldShadowVisible()) {
                canvas.rotate(mAngle, mBezierStart1.x, mBezierStart1.y);
                mFolderShadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Since the width is 2*l1, shadows appear only once l1 is above 5 pixels.
     */
    private boolean isFoldShadowVisible() {
        return mFoldShadowWidth > 10;
    }

    /**
     * Intersection of line P1P2 with line P3P4, each written as y = ax + b, with b taken from the
     * two-point form. Example: (0,0)-(2,2) gives a1 1, b1 0; (0,2)-(2,0) gives a2 -1, b2 2; so x =
     * 2/2 = 1 and y = 1. A new PointF is returned on each call.
     */
    private PointF getCross(PointF P1, PointF P2, PointF P3, PointF P4) {
        PointF CrossP = new PointF();
        // 二元函数通式： y=ax + b
        float a1 = (P2.y - P1.y) / (P2.x - P1.x);
        float b1 = ((P1.x * P2.y) - (P2.x * P1.y)) / (P1.x - P2.x);

        float a2 = (P4.y - P3.y) / (P4.x - P3.x);
        float b2 = ((P3.x * P4.y) - (P4.x * P3.y)) / (P3.x - P4.x);
        CrossP.x = (b2 - b1) / (a1 - a2);
        CrossP.y = a1 * CrossP.x + b1;
        return CrossP;
    }

    @Override
    public int getPageOffset() {
        // While running, the pager is told the turn targets the previous (-1) or next (+1) spread;
        // otherwise 0.
        if (mDirection != null && isRunning()) {
            // When backward flipping is true, return previous page.
            return (mBackward ? -1 : 1);
        }

        return 0;
    }

    /**
     * mBackward must already be set by one of the prepare methods, because it decides which pager
     * offsets are fetched. Hardware acceleration stays off until onScrollEnd.
     */
    @Override
    protected void onScrollStart() {
        super.onScrollStart();

        long start = System.currentTimeMillis();

        mPager.setHardwareAccelerationEnabled(false);

        if (mBackward) {
            mCurrentPageLeft = mPager.getPageDrawingCache(-2);
            mCurrentPageRight = mPager.getPageDrawingCache(-1);

            mNextPageLeft = mPager.getPageDrawingCache(0);
            mNextPageRight = mPager.getPageDrawingCache(1);

        } else {
            mCurrentPageLeft = mPager.getPageDrawingCache(0);
            mCurrentPageRight = mPager.getPageDrawingCache(1);

            mNextPageLeft = mPager.getPageDrawingCache(2);
            mNextPageRight = mPager.getPageDrawingCache(3);
        }
    }

    /**
     * Only drops the references to the bitmaps and never recycles them; the draw methods skip any
     * that are null.
     */
    @Override
    protected void onScrollEnd() {
        super.onScrollEnd();

        mCurrentPageLeft = null;
        mCurrentPageRight = null;
        mNextPageLeft = null;
        mNextPageRight = null;
        mPager.setHardwareAccelerationEnabled(true);
    }

    /**
     * The two halves that do not move: forward turns show page 0 on the left and page 3 on the
     * right; backward turns show -2 and 1.
     */
    private void drawStaticPage(Canvas canvas) {
        if (mCurrentPageLeft != null && !mCurrentPageLeft.isRecycled()) {
            canvas.drawBitmap(mCurrentPageLeft, 0, 0, null);
        }

        if (mNextPageRight != null && !mNextPageRight.isRecycled()) {
            canvas.drawBitmap(mNextPageRight, mWidth / 2, 0, null);
        }
    }

    @Override
    protected void onScroll(float x, float y) {
        mX = (int) x;
        mY = (int) y;
        // mTouch is set before calcPoints because calcPoints reads it and may clamp it.
        mTouch.x = x;
        mTouch.y = y;

        calcPoints(x, y);
        mPager.update();
    }

    @Override
    protected void onAutoScrollStart(float xVelocity, float yVelocity) {
        super.onAutoScrollStart(xVelocity, yVelocity);

        int startX = mX;
        int startY = mY;
        int endX = 0;
        int endY = 0;

        switch (mDirection) {
            case LEFT_TO_RIGHT:
                endX = mBackward ? mWidth : 0;
                endY = mStartCorner.y;
                break;

            case RIGHT_TO_LEFT:
                endX = mBackward ? mWidth : 0;
                endY = mStartCorner.y;
                break;
        }

        startAutoScrolling(startX, startY, endX, endY);
    }

    @Override
    protected boolean onPrepareScroll(float downX, float downY, float x, float y) {
        if (!super.onPrepareScroll(downX, downY, x, y)) {
            return false;
        }

        int startX = 0, startY = 0;

        switch (mDirection) {
            case LEFT_TO_RIGHT:
                if (x < downX) {
                    mBackward = true;
                    startX = 0;
                    startY = downY < mHeight / 2 ? 0 : mHeight;
                    mBezierStartMin = 0;
                    mBezierStartMax = mWidth / 2;
                } else {
                    mBackward = false;
                    startX = mWidth;
                    startY = downY < mHeight / 2 ? 0 : mHeight;
                    mBezierStartMin = mWidth / 2;
                    mBezierStartMax = mWidth;
                }
                break;

            case RIGHT_TO_LEFT:
                if (x <= downX) {
                    mBackward = false;
                    startX = mWidth;
                    startY = downY < mHeight / 2 ? 0 : mHeight;
                    mBezierStartMin = mWidth / 2;
                    mBezierStartMax = mWidth;
                } else {
                    mBackward = true;
                    startX = 0;
                    startY = downY < mHeight / 2 ? 0 : mHeight;
                    mBezierStartMin = 0;
                    mBezierStartMax = mWidth / 2;
                }
                break;
        }

        if ((mBackward && !mPager.hasPrev()) || (!mBackward && !mPager.hasNext())) {
            return false;
        }

        mStartCorner.set(startX, startY);

        return true;
    }

    @Override
    protected boolean onPrepareAutoScroll(boolean reverse) {
        if (!super.onPrepareAutoScroll(reverse)) {
            return false;
        }

        int startX = 0;
        int startY = 0;

        mBackward = reverse;
        switch (mDirection) {
            case LEFT_TO_RIGHT:
                if (mBackward) {
                    startX = 0;
                    startY = mHeight;
                    mBezierStartMin = 0;
                    mBezierStartMax = mWidth / 2;
                } else {
                    startX = mWidth;
                    startY = mHeight;
                    mBezierStartMin = mWidth / 2;
                    mBezierStartMax = mWidth;
                }
                break;

            case RIGHT_TO_LEFT:
                if (mBackward) {
                    startX = 0;
                    startY = mHeight;
                    mBezierStartMin = 0;
                    mBezierStartMax = mWidth / 2;
                } else {
                    startX = mWidth;
                    startY = mHeight;
                    mBezierStartMin = mWidth / 2;
                    mBezierStartMax = mWidth;
                }
                break;
        }

        if ((mBackward && !mPager.hasPrev()) || (!mBackward && !mPager.hasNext())) {
            return false;
        }

        mX = startX;
        mY = startY;
        mStartCorner.set(startX, startY);

        return true;
    }

    private void startAutoScrolling(int startX, int startY, int endX, int endY) {
        mStartX = startX;
        mStartY = startY;
        mEndX = endX;
        mEndY = endY;

        // Multiplying before dividing keeps integer precision. Example: mWidth 1000 and distance
        // 500 give 400 + 500*600/1000 = 700 ms.
        int duration = FULL_SCROLL_MIN_TIME + Math.abs(endX - startX) * (FULL_SCROLL_MAX_TIME - FULL_SCROLL_MIN_TIME)
                / mWidth;

        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        // Linear interpolation truncated to int. Example: halfway from (1000,800) to (0,800) gives
        // (500,800), which is passed through onScroll like a drag.
        int x = (int) (mStartX + (mEndX - mStartX) * percent);
        int y = (int) (mStartY + (mEndY - mStartY) * percent);

        onScroll(x, y);
    }
}
