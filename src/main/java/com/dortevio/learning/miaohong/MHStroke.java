/*
 * Stroke stored as parallel X and Y integer arrays, read as point pairs that form separate line
 * segments. scale changes the points in place. The draw overloads call down to two painters, one
 * with no transform and one with scale and offset. Both set the paint to FILL while drawing and
 * leave it as STROKE afterwards.
 */
package com.dortevio.learning.miaohong;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class MHStroke {
    /**
     * X and Y are parallel arrays; the point count comes from X only, so Y must be at least as
     * long.
     */
    public int[] mPointX = null;

    public int[] mPointY = null;

    public MHStroke() {
        ;
    }

    public int getMHPointCount() {
        return mPointX == null ? 0 : mPointX.length;
    }

    public Point getMHPoint(int index) {
        if (index >= 0 && index < getMHPointCount()) {
            // Builds a new Point on each call, so changing it does not affect the stroke.
            return new Point(mPointX[index], mPointY[index]);
        }
        return null;
    } 

    /**
     * The compound assignment truncates each product toward zero: 5 scaled by 1.5 becomes 7.
     * Repeated scaling therefore loses precision.
     */
    public void scale(float sx, float sy) {
        if (mPointX != null) {
            int size = mPointX.length;
            int i = 0;
            for (; i < size; i++) {
                mPointX[i] *= sx;
            }
        }
        if (mPointY != null) {
            int size = mPointY.length;
            int i = 0;
            for (; i < size; i++) {
                mPointY[i] *= sy;
            }
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        draw(this, canvas, paint);
    }

    /**
     * Draws points (0,1), (2,3), and so on as separate segments, so 6 points draw (0,1), (2,3)
     * and (4,5).
     */
    public static void draw(MHStroke stroke, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        int size = stroke.getMHPointCount();
        // With an odd count the last point is dropped: 5 points draw (0,1) and (2,3) only.
        for (int j = 0; j < (size - 1); j += 2) {
            canvas.drawLine(stroke.mPointX[j],
                    stroke.mPointY[j],
                    stroke.mPointX[j + 1],
                    stroke.mPointY[j + 1],
                    paint);
        }
        // The caller's previous style is not restored; the paint always ends as STROKE.
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Uses the same factor on both axes with no offset.
     */
    public static void draw(MHStroke stroke, Canvas canvas, Paint paint, float scale) {
        draw(stroke, canvas, paint, scale, 0, 0);
    }

    public static void draw(MHStroke stroke, Canvas canvas, Paint paint, float scale,
            int offsetX, int offsetY) {
        draw(stroke, canvas, paint, scale, scale, offsetX, offsetY);
    }

    public static void draw(MHStroke stroke, Canvas canvas, Paint paint, float scaleX,
            float scaleY) {
        draw(stroke, canvas, paint, scaleX, scaleY, 0, 0);
    }

    public static void draw(MHStroke stroke, Canvas canvas, Paint paint, float scaleX,
            float scaleY, int offsetX, int offsetY) {
        paint.setStyle(Paint.Style.FILL);
        int size = stroke.getMHPointCount();
        // Coordinates are scaled as floats here, without the truncation of scale. x = 10, scaleX =
        // 2 and offsetX = 5 give 25.
        for (int j = 0; j < (size - 1); j += 2) {
            canvas.drawLine(offsetX + stroke.mPointX[j] * scaleX,
                    offsetY + stroke.mPointY[j] * scaleY,
                    offsetX + stroke.mPointX[j + 1] * scaleX,
                    offsetY + stroke.mPointY[j + 1] * scaleY,
                    paint);
        }
        paint.setStyle(Paint.Style.STROKE);
    }


}
