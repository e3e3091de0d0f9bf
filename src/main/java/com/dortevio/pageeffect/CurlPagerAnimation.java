/*
 * Draws a page-curl turn in which the corner of the current page folds over to reveal the page
 * underneath. onPrepareScroll or onPrepareAutoScroll first picks the start corner and whether the
 * turn goes backward. onScrollStart then caches both page bitmaps. Each drag or animator step
 * reaches onScroll, which calls calcPoints to rebuild the shared fold geometry (Bézier points,
 * paths, back matrix, shadow bounds) before asking the pager to redraw. draw consumes that state
 * in a fixed order, and onScrollEnd, run when the animator ends or is cancelled, drops the bitmaps
 * and turns hardware acceleration back on.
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
import android.view.animation.DecelerateInterpolator;

public class CurlPagerAnimation extends PagerAnimation implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Milliseconds for an automatic turn that travels one full page width or height;
     * startAutoScrolling scales it by the distance actually travelled.
     */
    private static final int FULL_SCROLL_TIME = 600;

    private static final boolean DEBUG = false;
    private static final String TAG = "CurlPagerAnimation";
    private static final boolean DEBUG_TIME = false;
    /**
     * Width in pixels of the two front shadows that drawEdgeShadow lays along the flap's outer
     * edges.
     */
    private static final int SHADOW_RADIUS = 15;

    private final Paint myPaint = new Paint();
    private final Paint myBackPaint = new Paint();

    /**
     * Outline of the folded-over corner, rebuilt by calcPoints; the front page is clipped to
     * everything outside it, and the back of the flap is drawn inside it.
     */
    final Path mFoldPath = new Path();
    /**
     * Quadrilateral from the two curve vertices out to the drag point; drawCurrentCurlPageBack
     * intersects it with mFoldPath to limit where the flap's back is painted.
     */
    final Path mEdgePath = new Path();

    final Path mQuadPathX = new Path();
    final Path mQuadPathY = new Path();

    /**
     * Scratch path that drawEdgeShadow rewinds and refills three times per frame, once for each
     * shadow region.
     */
    private Path mTmpPath = new Path();

    /**
     * Maps the current page bitmap onto the flap so its mirrored back shows; calcPoints flips it
     * vertically, moves it and then rotates it about the drag point.
     */
    final Matrix mBackMatrix = new Matrix();
    /**
     * Emits 0 to 100, which onAnimationUpdate turns into a position between mStartX/mStartY and
     * mEndX/mEndY.
     */
    private ValueAnimator mAnimator;

    private boolean mAnimateScroll = true;

    /**
     * Last drag position as integers; onScroll and onPrepareAutoScroll set it, and
     * onAutoScrollStart uses it as the start of the automatic turn.
     */
    private int mX;
    private int mY;
    /**
     * Endpoints of the current automatic turn, fixed by startAutoScrolling and read on every
     * animator update.
     */
    private int mStartX;
    private int mStartY;
    private int mEndX;
    private int mEndY;
    /**
     * Bitmaps cached by onScrollStart and cleared by onScrollEnd; each draw step skips its page
     * when the bitmap is null or recycled.
     */
    private Bitmap mCurrentPage;
    private Bitmap mNextPage;

    // 拖拽点
    final PointF mTouch = new PointF();
    // 贝塞尔曲线起始点
    final PointF mBezierStart1 = new PointF();
    // 贝塞尔曲线控制点
    final PointF mBezierControl1 = new PointF();
    // 贝塞尔曲线顶点
    final PointF mBeziervertex1 = new PointF();
    // 贝塞尔曲线结束点
    PointF mBezierEnd1 = new PointF();
    // 另一条贝塞尔曲线
    final PointF mBezierStart2 = new PointF();
    // 另一条贝塞尔曲线控制点
    final PointF mBezierControl2 = new PointF();
    // 另一条贝塞尔曲线顶点
    final PointF mBeziervertex2 = new PointF();
    // 另一条贝塞尔曲线结束点
    PointF mBezierEnd2 = new PointF();
    // 翻页起始的页角
    private final Point mStartCorner = new Point();
    // 是否向前翻页
    private boolean mReverse;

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
     * Rotation in degrees, computed in calcPoints, that lines up the fold shadow on the flap's
     * back with the line through the two curve vertices.
     */
    private float mAngle;
    /**
     * Twice the smaller quarter-distance found in calcPoints; used as the width of the back shadow
     * in drawEdgeShadow.
     */
    private float mFoldShadowWidth;

    public CurlPagerAnimation(Pager bitmapManager, Direction dir) {
        super(bitmapManager, dir);

        // 绘制边角折叠阴影
        int[] color = {0, 0xB0333333};
        // Each shadow exists in two mirrored orientations so that its dark end can face the fold
        // whether the turn starts from a top or a bottom corner.
        mFoldShadowDrawableRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, color);
        mFoldShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mFoldShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        mFoldShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 绘制被折叠边所在背面内容阴影
        int[] backColor = {0xff111111, 0x00111111};
        mBackShadowDrawableRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backColor);
        mBackShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mBackShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backColor);
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 绘制折叠边所在边缘位置阴影
        int[] frontColor = {0x80111111, 0x00111111};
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

        mAnimator = ValueAnimator.ofInt(0, 100);
        // setFrameDelay is a static ValueAnimator setting, so this 25 ms frame delay applies to
        // every ValueAnimator in the process.
        ValueAnimator.setFrameDelay(25);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both a normal end and a cancel go through onScrollEnd, so the cached bitmaps are
                // released and acceleration restored either way.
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

    @Override
    public void draw(Canvas canvas) {
        // Order matters: the page underneath goes first, then the current page with the flap cut
        // out, then the shadows, and last the flap's back, which paints over anything already
        // drawn in its area.
        long drawStart = System.currentTimeMillis();
        long start = drawStart;
        drawStaticPage(canvas);

        // 绘制对折纸片上部分
        drawCurrentCurlPage(canvas);

        // 绘制对折纸片折叠线暗影
        drawEdgeShadow(canvas);

        // 绘制对折纸片下部分
        drawCurrentCurlPageBack(canvas);
    }

    /**
     * Derives the fold from the drag point and the start corner. Control1 is where the
     * perpendicular bisector of the corner–drag segment meets the horizontal edge through the
     * corner, and control2 is where it meets the vertical edge. For example, corner (1080,1920)
     * and drag (880,1720) give midpoint (980,1820), control1 (880,1920), control2 (1080,1720),
     * start1.x 780 and start2.y 1620.
     */
    private void calcPoints(float x, float y) {
        // 拖拽起始页角
        Point corner = mStartCorner;

        final int width = mWidth, height = mHeight;
        final int cornerX = corner.x;
        final int cornerY = corner.y;

        // Keeps the cross coordinate 0.1 px off the page edges, so it never equals the corner's
        // coordinate; otherwise cornerY - mMiddleY could be zero in the control2 division. mTouch
        // is updated as well so the paths use the same value.
        if (mDirection.IsHorizontal) {
            if (y <= 0) {
                y = 0.1f;
                mTouch.y = 0.1f;
            } else if (y >= height) {
                y = height - 0.1f;
                mTouch.y = y;
            }
        } else {
            if (x <= 0) {
                x = 0.1f;
                mTouch.x = 0.1f;
            } else if (x >= width) {
                x = width - 0.1f;
                mTouch.x = x;
            }
        }

        float mMiddleX = (x + cornerX) / 2;
        float mMiddleY = (y + cornerY) / 2;

        // 勾股定理
        mBezierControl1.x = mMiddleX - (cornerY - mMiddleY) * (cornerY - mMiddleY) / (cornerX - mMiddleX);
        mBezierControl1.y = cornerY;
        mBezierControl2.x = cornerX;
        mBezierControl2.y = mMiddleY - (cornerX - mMiddleX) * (cornerX - mMiddleX) / (cornerY - mMiddleY);
        // start1 lies half of control1's distance from the corner further out along the same edge,
        // and start2 is placed the same way on the other edge.
        mBezierStart1.x = mBezierControl1.x - (cornerX - mBezierControl1.x) / 2;

        mBezierStart1.y = cornerY;

        if (x >= 0 && x <= width) {
            if (mDirection.IsHorizontal && (mBezierStart1.x < 0 || mBezierStart1.x > width)) {
                if (mBezierStart1.x < 0) {
                    mBezierStart1.x = width - mBezierStart1.x;
                }
                // 将拖拽点收回，使mBezierStart1落在页面内
                float f1 = Math.abs(cornerX - mTouch.x);
                float f2 = width * f1 / mBezierStart1.x;
                mTouch.x = Math.abs(cornerX - f2);

                float f3 = Math.abs(cornerX - mTouch.x) * Math.abs(cornerY - mTouch.y) / f1;
                mTouch.y = Math.abs(cornerY - f3);

                // 重新计算mBezierControl[1|2]、mBezierStart1
                mMiddleX = (mTouch.x + cornerX) / 2;
                mMiddleY = (mTouch.y + cornerY) / 2;

                mBezierControl1.x = mMiddleX - (cornerY - mMiddleY) * (cornerY - mMiddleY) / (cornerX - mMiddleX);
                mBezierControl1.y = cornerY;
                mBezierControl2.x = cornerX;
                mBezierControl2.y = mMiddleY - (cornerX - mMiddleX) * (cornerX - mMiddleX) / (cornerY - mMiddleY);
                mBezierStart1.x = mBezierControl1.x - (cornerX - mBezierControl1.x) / 2;
            } else if (!mDirection.IsHorizontal && !(mBezierStart2.x < 0) && mBezierStart1.y > height) {

            }
        }

        // Clamps the control points to 100 times the longer side, so a near-zero denominator above
        // cannot push very large or infinite coordinates into the paths and shadow bounds.
        int bound = Math.max(width, height) * 100;
        if (mBezierControl1.y < -bound) {
            mBezierControl1.y = -bound;
        }
        if (mBezierControl1.y > bound) {
            mBezierControl1.y = bound;
        }
        if (mBezierControl2.y < -bound) {
            mBezierControl2.y = -bound;
        }
        if (mBezierControl2.y > bound) {
            mBezierControl2.y = bound;
        }

        mBezierStart2.x = cornerX;
        mBezierStart2.y = mBezierControl2.y - (cornerY - mBezierControl2.y) / 2;

        // 求解mBezierEnd1点的坐标
        mBezierEnd1 = getCross(mTouch, mBezierControl1, mBezierStart1, mBezierStart2);
        // 求解mBezierEnd2点的坐标
        mBezierEnd2 = getCross(mTouch, mBezierControl2, mBezierStart1, mBezierStart2);

        // 根据贝塞尔曲线特性求解mBeziervertex1的坐标
        mBeziervertex1.x = (mBezierStart1.x + 2 * mBezierControl1.x + mBezierEnd1.x) / 4;
        mBeziervertex1.y = (2 * mBezierControl1.y + mBezierStart1.y + mBezierEnd1.y) / 4;
        // 根据贝塞尔曲线特性求解mBeziervertex2的坐标
        mBeziervertex2.x = (mBezierStart2.x + 2 * mBezierControl2.x + mBezierEnd2.x) / 4;
        mBeziervertex2.y = (2 * mBezierControl2.y + mBezierStart2.y + mBezierEnd2.y) / 4;


        // Outline: along curve 1, out to the drag point, back along curve 2, then to the corner
        // and closed.
        Path fgPath = mFoldPath;
        fgPath.rewind();
        // 设置前景（折叠部分）mFoldPath
        fgPath.moveTo(mBezierStart1.x, mBezierStart1.y);
        fgPath.quadTo(mBezierControl1.x, mBezierControl1.y, mBezierEnd1.x, mBezierEnd1.y);

        fgPath.lineTo(mTouch.x, mTouch.y);
        fgPath.lineTo(mBezierEnd2.x, mBezierEnd2.y);
        fgPath.quadTo(mBezierControl2.x, mBezierControl2.y, mBezierStart2.x, mBezierStart2.y);

        fgPath.lineTo(cornerX, cornerY);
        fgPath.close();

        Path egPath = mEdgePath;
        egPath.rewind();
        // 设置折叠边的边缘mEdgePath
        egPath.moveTo(mBeziervertex2.x, mBeziervertex2.y);
        egPath.lineTo(mBeziervertex1.x, mBeziervertex1.y);

        egPath.lineTo(mBezierEnd1.x, mBezierEnd1.y);
        egPath.lineTo(mTouch.x, mTouch.y);
        egPath.lineTo(mBezierEnd2.x, mBezierEnd2.y);
        egPath.close();

        float mDegrees;

        // Flipping and translating moves the page's mirror image into the flap. The rotation uses
        // the drag point's angle relative to control2, with atan2 radians converted to degrees; a
        // bottom corner adds 180 degrees to allow for the flip.
        mBackMatrix.reset();
        mBackMatrix.postScale(1, -1);
        mBackMatrix.postTranslate(mTouch.x - cornerX, mTouch.y + cornerY);
        if (cornerY == 0) {
            mDegrees = -57.295647f * (float) Math.atan2(mTouch.x - cornerX, mTouch.y - mBezierControl2.y);
        } else {
            mDegrees = 180.0f - 57.295647f * (float) Math.atan2(mTouch.x - cornerX, mTouch.y - mBezierControl2.y);
        }
        mBackMatrix.postRotate(mDegrees, mTouch.x, mTouch.y);

        mAngle = -90.0f + 57.295647f * (float) Math.atan2(mBeziervertex2.y - mBeziervertex1.y, mBeziervertex2.x - mBeziervertex1.x);

        // 求解第一条贝塞尔曲线中点
        int mMiddleX1 = (int) (mBezierStart1.x + mBezierControl1.x) / 2;
        float f1 = Math.abs(mMiddleX1 - mBezierControl1.x);
        // 求解第二条贝塞尔曲线中点
        int mMiddleY1 = (int) (mBezierStart2.y + mBezierControl2.y) / 2;
        float f2 = Math.abs(mMiddleY1 - mBezierControl2.y);
        // 折叠阴影宽度
        float f3 = Math.min(f1, f2);
        // 绘制对折纸片折叠暗影
        int left;
        int right;
        // For a top corner the shadow strip extends right of start1, and for a bottom corner it
        // extends left. Its height of mDiagonalLength lets it cover the whole fold line once it is
        // rotated by mAngle.
        if (cornerY == 0) {
            left = (int) (mBezierStart1.x - 1);
            right = (int) (mBezierStart1.x + f3 + 1);
            mFolderShadowDrawable = mFoldShadowDrawableLR;
        } else {
            left = (int) (mBezierStart1.x - f3 - 1);
            right = (int) (mBezierStart1.x + 1);
            mFolderShadowDrawable = mFoldShadowDrawableRL;
        }
        mFoldShadowWidth = 2 * f3;
        mFolderShadowDrawable.setBounds(left, (int) mBezierStart1.y, right, (int) (mBezierStart1.y + mDiagonalLength));
    }

    /**
     * Paints the current page everywhere except the flap, or nothing when the cached bitmap is
     * missing or recycled.
     */
    private void drawCurrentCurlPage(Canvas canvas) {
        if (mCurrentPage != null && !mCurrentPage.isRecycled()) {
            canvas.save();
            // DIFFERENCE with the fold path leaves the whole page except the folded-over corner.
            canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
            canvas.drawBitmap(mCurrentPage, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Draws three shadows. The first lies on the revealed strip between the start1–start2 line and
     * the vertex line, rotated to the fold's direction. The other two lie on the current page just
     * outside the flap's two straight edges, each clipped to a triangle at the drag point and to
     * the page bounds.
     */
    private void drawEdgeShadow(Canvas canvas) {
        // 绘制被折叠区域阴影，只显示在折叠对应边的背面上
        mTmpPath.rewind();
        mTmpPath.moveTo(mBezierStart1.x, mBezierStart1.y);

        mTmpPath.lineTo(mBeziervertex1.x, mBeziervertex1.y);
        mTmpPath.lineTo(mBeziervertex2.x, mBeziervertex2.y);
        mTmpPath.lineTo(mBezierStart2.x, mBezierStart2.y);

        mTmpPath.lineTo(mStartCorner.x, mStartCorner.y);
        mTmpPath.close();

        // Angle of the control1–control2 line relative to the corner, in degrees, used to turn the
        // back shadow strip parallel to the fold.
        float mDegrees = (float) Math.toDegrees(Math.atan2(mBezierControl1.x - mStartCorner.x, mBezierControl2.y - mStartCorner.y));
        // 绘制折叠边背面（被折起的纸的背面）阴影
        int left, right;
        GradientDrawable mBackShadowDrawable;
        if (mStartCorner.y == 0) {
            left = (int) mBezierStart1.x;
            right = (int) (mBezierStart1.x + mFoldShadowWidth);
            mBackShadowDrawable = mBackShadowDrawableLR;
        } else {
            left = (int) (mBezierStart1.x - mFoldShadowWidth);
            right = (int) mBezierStart1.x;
            mBackShadowDrawable = mBackShadowDrawableRL;
        }
        canvas.save();
        canvas.clipPath(mFoldPath);
        canvas.clipPath(mTmpPath, Region.Op.INTERSECT);
        canvas.rotate(mDegrees, mBezierStart1.x, mBezierStart1.y);
        mBackShadowDrawable.setBounds(left, (int) mBezierStart1.y, right, (int) (mBezierStart1.y + mDiagonalLength));
        mBackShadowDrawable.draw(canvas);
        canvas.restore();

        double degree;
        if (mStartCorner.y == 0) {
            // Offset direction for an apex beside the drag point; the sign of the y term differs
            // between top and bottom corners, so the apex sits on the side away from the flap.
            degree = Math.PI / 4 - Math.atan2(mBezierControl1.y - mTouch.y, mTouch.x - mBezierControl1.x);
        } else {
            degree = Math.PI / 4 - Math.atan2(mTouch.y - mBezierControl1.y, mTouch.x - mBezierControl1.x);
        }
        // 拖拽点对单侧画阴影的x、y分量
        double d1 = 21.209999999999997 * Math.cos(degree);
        double d2 = 21.209999999999997 * Math.sin(degree);
        // 单侧阴影的顶点
        float x = (float) (mTouch.x + d1);
        float y;
        if (mStartCorner.y == 0) {
            y = (float) (mTouch.y + d2);
        } else {
            y = (float) (mTouch.y - d2);
        }

        // The region runs from the apex, through the drag point and control1, to start1. It covers
        // the page area next to the flap edge that runs toward control1.
        mTmpPath.rewind();
        mTmpPath.moveTo(x, y);
        mTmpPath.lineTo(mTouch.x, mTouch.y);
        mTmpPath.lineTo(mBezierControl1.x, mBezierControl1.y);
        mTmpPath.lineTo(mBezierStart1.x, mBezierStart1.y);
        mTmpPath.close();

        canvas.save();
        canvas.clipPath(mFoldPath, Region.Op.DIFFERENCE);
        canvas.clipPath(mTmpPath, Region.Op.INTERSECT);
        // Keeps the rotated shadow strip from painting outside the page rectangle.
        canvas.clipRect(0, 0, mWidth, mHeight);

        GradientDrawable mCurrentPageShadow;

        if (mStartCorner.y == 0) {
            left = (int) mBezierControl1.x;
            right = (int) mBezierControl1.x + SHADOW_RADIUS;

            mCurrentPageShadow = mFrontShadowDrawableVLR;
        } else {
            left = (int) (mBezierControl1.x - SHADOW_RADIUS);
            right = (int) mBezierControl1.x + 1;

            mCurrentPageShadow = mFrontShadowDrawableVRL;
        }

        // Turns the vertical strip so it runs along the drag point–control1 edge, rotating about
        // control1.
        mDegrees = (float) Math.toDegrees(Math.atan2(mTouch.x - mBezierControl1.x, mBezierControl1.y - mTouch.y));
        canvas.rotate(mDegrees, mBezierControl1.x, mBezierControl1.y);
        mCurrentPageShadow.setBounds(left, (int) (mBezierControl1.y - mDiagonalLength), right, (int) mBezierControl1.y);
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
        canvas.clipRect(0, 0, mWidth, mHeight);

        if (mStartCorner.y == 0) {
            left = (int) mBezierControl2.y;
            right = (int) (mBezierControl2.y + SHADOW_RADIUS);

            mCurrentPageShadow = mFrontShadowDrawableHTB;
        } else {
            left = (int) (mBezierControl2.y - SHADOW_RADIUS);
            right = (int) (mBezierControl2.y + 1);

            mCurrentPageShadow = mFrontShadowDrawableHBT;
        }
        // Turns the horizontal strip along the drag point–control2 edge, rotating about control2.
        mDegrees = (float) Math.toDegrees(Math.atan2(mBezierControl2.y - mTouch.y, mBezierControl2.x - mTouch.x));
        canvas.rotate(mDegrees, mBezierControl2.x, mBezierControl2.y);
        float temp;
        // hmg is control2's distance from (0, mHeight) when control2 lies above the page, and from
        // (0, 0) otherwise. When it exceeds the diagonal, the strip's horizontal span is shifted
        // left by hmg instead of ending at control2.x.
        if (mBezierControl2.y < 0.f) {
            temp = mBezierControl2.y - mHeight;
        } else {
            temp = mBezierControl2.y;
        }

        int hmg = (int) Math.hypot(mBezierControl2.x, temp);

        if (hmg > mDiagonalLength) {
            mCurrentPageShadow.setBounds((int) (mBezierControl2.x - SHADOW_RADIUS) - hmg, left,
                    (int) (mBezierControl2.x + mDiagonalLength) - hmg, right);
        } else {
            mCurrentPageShadow.setBounds((int) (mBezierControl2.x - mDiagonalLength), left,
                    (int) (mBezierControl2.x), right);
        }
        mCurrentPageShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Paints the flap's back only inside both mFoldPath and mEdgePath. The back is the mirrored
     * current page placed by mBackMatrix, and the fold shadow is then drawn over it.
     */
    private void drawCurrentCurlPageBack(Canvas canvas) {
        if (mCurrentPage != null && !mCurrentPage.isRecycled()) {
            canvas.save();
            canvas.clipPath(mFoldPath);
            canvas.clipPath(mEdgePath);
            // Filling first means any part of the clip that the transformed bitmap leaves
            // uncovered shows mCacheColorHint.
            canvas.drawColor(mCacheColorHint);
            canvas.drawBitmap(mCurrentPage, mBackMatrix, myBackPaint);

            // 绘制对折纸片折叠部分的阴影
            if (mFolderShadowDrawable != null) {
                // Rotates by mAngle about start1 so the strip whose bounds calcPoints set lies
                // along the fold.
                canvas.rotate(mAngle, mBezierStart1.x, mBezierStart1.y);
                mFolderShadowDrawable.draw(canvas);

            }

            canvas.restore();
        }
    }

    /**
     * 求解直线P1P2和直线P3P4的交点坐标
     */
    private PointF getCross(PointF P1, PointF P2, PointF P3, PointF P4) {
        // Uses slope-intercept form for both lines and solves a1·x + b1 = a2·x + b2. Neither line
        // may be vertical, and they must not be parallel; otherwise the float divisions give
        // infinity or NaN. A new PointF is returned on each call, which is why calcPoints
        // reassigns mBezierEnd1 and mBezierEnd2.
        PointF CrossP = new PointF();
        float a1 = (P2.y - P1.y) / (P2.x - P1.x);
        float b1 = (P1.x * P2.y - P2.x * P1.y) / (P1.x - P2.x);

        float a2 = (P4.y - P3.y) / (P4.x - P3.x);
        float b2 = (P3.x * P4.y - P4.x * P3.y) / (P3.x - P4.x);

        CrossP.x = (b2 - b1) / (a1 - a2);
        CrossP.y = a1 * CrossP.x + b1;
        return CrossP;
    }

    @Override
    public int getPageOffset() {
        // While a turn is running, reports -1 for a backward turn and 1 for a forward one;
        // otherwise it reports 0.
        if (mDirection != null && isRunning()) {
            return mReverse ? -1 : 1;
        } else {
            return 0;
        }
    }

    @Override
    protected void onScrollStart() {
        super.onScrollStart();
        long start = System.currentTimeMillis();

        // Disables hardware acceleration for the duration of the turn; onScrollEnd turns it back
        // on.
        mPager.setHardwareAccelerationEnabled(false);
        // 缓存当前页和下一页，用在onScroll过程中使用
        if (mReverse) {
            // A backward turn folds the previous page back over the current one, so the previous
            // page becomes the flap and page 0 lies underneath.
            mCurrentPage = mPager.getPageDrawingCache(-1);
            mNextPage = mPager.getPageDrawingCache(0);
        } else {
            mCurrentPage = mPager.getPageDrawingCache(0);
            mNextPage = mPager.getPageDrawingCache(1);
        }
    }

    @Override
    protected void onScrollEnd() {
        super.onScrollEnd();
        // 清空onScroll过程中用到的当前页和下一页
        mCurrentPage = null;
        mNextPage = null;
        mPager.setHardwareAccelerationEnabled(true);
    }

    /**
     * 绘制下层页面
     */
    private void drawStaticPage(Canvas canvas) {
        // For horizontal turns, the page underneath is clipped to the rectangle between start1.x
        // and the corner's x and between start2.y and the corner's y. With the example in
        // calcPoints, that is 780–1080 by 1620–1920. Vertical turns draw the whole page.
        if (mNextPage != null && !mNextPage.isRecycled()) {
            canvas.save();
            // 翻页类型
            if (mDirection.IsHorizontal) {
                // 对Rect外部区域进行裁剪，只剩下Rect内部可以绘制内容了
                canvas.clipRect(Math.min(mBezierStart1.x, mStartCorner.x),
                        Math.min(mBezierStart2.y, mStartCorner.y),
                        Math.max(mBezierStart1.x, mStartCorner.x),
                        Math.max(mBezierStart2.y, mStartCorner.y));
            }
            canvas.drawBitmap(mNextPage, 0, 0, null);
            canvas.restore();
        }
    }


    @Override
    protected void onScroll(float x, float y) {
        // A backward turn pins the drag to the corner's edge, keeping y at the corner's y for
        // horizontal directions and x at the corner's x for vertical ones.
        if (mReverse) {
            switch (mDirection) {
                case LEFT_TO_RIGHT:
                    y = mStartCorner.y;
                    break;
                case RIGHT_TO_LEFT:
                    y = mStartCorner.y;
                    break;
                case UP:
                    x = mStartCorner.x;
                    break;
                case DOWN:
                    x = mStartCorner.x;
                    break;
            }
        }

        mX = (int) x;

        mY = (int) y;

        // mTouch must be set before calcPoints, which may pull it back toward the corner; after
        // that, mPager.update() requests a redraw.
        mTouch.x = x;
        mTouch.y = y;
        calcPoints(x, y);
        mPager.update();
    }

    @Override
    protected void onAutoScrollStart(float xVelocity, float yVelocity) {
        super.onAutoScrollStart(xVelocity, yVelocity);
        // Starts from the last drag position. A forward turn ends well past the far edge, for
        // example -mWidth for RIGHT_TO_LEFT or 2·mWidth for LEFT_TO_RIGHT. A backward turn ends on
        // the start corner's edge, at 0 or mWidth. The velocities are only passed to super.
        int startX = mX;
        int startY = mY;
        int endX = 0, endY = 0;
        switch (mDirection) {
            case LEFT_TO_RIGHT:
                endX = (mReverse ? 0 : 2 * mWidth);
                endY = mStartCorner.y;
                break;
            case RIGHT_TO_LEFT:
                endX = (mReverse ? mWidth : -mWidth);
                endY = mStartCorner.y;
                break;
            case UP:
                endY = (mReverse ? mHeight : -mHeight);
                endX = mStartCorner.x;
                break;
            case DOWN:
                endY = (mReverse ? 0 : (2 * mHeight));
                endX = mStartCorner.x;
                break;
        }
        startAutoScrolling(startX, startY, endX, endY);
    }

    @Override
    protected boolean onPrepareScroll(float xDown, float yDown, float x, float y) {
        // Direction comes from the drag relative to the down point, and the corner from the half
        // of the page where the finger went down; for example, with a height of 1920, yDown 500
        // picks the top corner. mStartCorner is only updated when the adjacent page exists.
        if (!super.onPrepareScroll(xDown, yDown, x, y)) {
            return false;
        }
        int cornerX = 0, cornerY = 0;// 拖拽点对应的页脚

        switch (mDirection) {
            case LEFT_TO_RIGHT:
                mReverse = x < xDown;
                cornerX = 0;
                cornerY = yDown < mHeight / 2 ? 0 : mHeight;
                break;
            case RIGHT_TO_LEFT:
                mReverse = x > xDown;
                cornerX = mWidth;
                cornerY = yDown < mHeight / 2 ? 0 : mHeight;
                break;
            case UP:
                mReverse = y > yDown;
                cornerY = mHeight;
                cornerX = xDown < mWidth / 2 ? 0 : mWidth;
                break;
            case DOWN:
                mReverse = y < yDown;
                cornerY = 0;
                cornerX = xDown < mWidth / 2 ? 0 : mWidth;
                break;
        }
        // 自由滚动时，到第一页和最后一页时，不能继续

        if (mReverse && !mPager.hasPrev() || !mReverse && !mPager.hasNext()) {
            return false;
        }
        mStartCorner.set(cornerX, cornerY);
        return true;
    }

    @Override
    protected boolean onPrepareAutoScroll(boolean reverse) {
        // Uses fixed corners, mostly the bottom ones, and seeds mX/mY on the corner's edge, or
        // across the page when going backward for horizontal turns, so onAutoScrollStart has a
        // start point. mReverse is assigned even when the call then returns false.
        if (!super.onPrepareAutoScroll(reverse)) {
            return false;
        }
        int cornerX = 0, cornerY = 0;// 拖拽点对应的页脚
        mReverse = reverse;

        switch (mDirection) {
            case LEFT_TO_RIGHT:
                // 左下角
                cornerX = 0;
                cornerY = mHeight;
                mX = reverse ? mWidth : 0;
                mY = cornerY;
                break;
            case RIGHT_TO_LEFT:
                // 右下角
                cornerX = mWidth;
                cornerY = mHeight;
                mX = reverse ? 0 : mWidth;
                mY = cornerY;
                break;
            case UP:
                cornerX = mWidth;
                cornerY = mHeight;
                mX = cornerX;
                mY = reverse ? 0 : mHeight;
                break;
            case DOWN:
                cornerX = mWidth;
                cornerY = 0;
                mX = cornerX;
                mY = reverse ? mHeight : 0;
                break;
        }
        // 自由滚动时，到第一页和最后一页时，不能继续

        if (mReverse && !mPager.hasPrev() || !mReverse && !mPager.hasNext()) {
            return false;
        }
        mStartCorner.set(cornerX, cornerY);
        return true;
    }

    /**
     * Duration is proportional to the distance, with the multiplication done before the integer
     * division. For example, width 1080, start 1080 and end -1080 give 2160 · 600 / 1080 = 1200
     * ms.
     */
    private void startAutoScrolling(int startX, int startY, int endX, int endY) {
        mStartX = startX;
        mStartY = startY;
        mEndX = endX;
        mEndY = endY;
        if (mDirection.IsHorizontal) {
            mAnimator.setDuration(Math.abs(endX - startX) * FULL_SCROLL_TIME / mWidth);
        } else {
            mAnimator.setDuration(Math.abs(endY - startY) * FULL_SCROLL_TIME / mHeight);
        }
        mAnimator.start();


    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The decelerate interpolator shapes percent, and the position is then linear in it. For
        // example, at 50 with x going from 1080 to -1080, x is 0; each step reuses onScroll just
        // like a drag.
        int percent = (Integer) animation.getAnimatedValue();
        int x = mStartX + (mEndX - mStartX) * percent / 100;
        int y = mStartY + (mEndY - mStartY) * percent / 100;

        onScroll(x, y);
    }

}
