package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.RectF;

/**
 * RectF holds four float coordinates for a rectangle. The rectangle is
 * represented by the coordinates of its 4 edges (left, top, right bottom). These
 * fields can be accessed directly. Use width() and height() to retrieve the
 * rectangle's width and height. Note: most methods do not check to see that the
 * coordinates are sorted correctly (i.e. left <= right and top <= bottom).
 */
public class CommonRectF extends RectF {

	/**
	 * Create a new rectangle with all coordinates set to 0.
	 */
	
	public CommonRectF() {
		// Equivalent to new RectF(); all four edges start at 0.
		super();
	}

	/**
	 * Create a new rectangle with the specified coordinates. Note: no range
	 * checking is performed, so the caller must ensure that left <= right and
	 * top <= bottom.
	 *
	 * @param left   The X coordinate of the left side of the rectangle
	 * @param top    The Y coordinate of the top of the rectangle
	 * @param right  The X coordinate of the right side of the rectangle
	 * @param bottom The Y coordinate of the bottom of the rectangle
	 */
	public CommonRectF(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	/**
	 * Copy the coordinates from src into this rectangle.
	 *
	 * @param src The rectangle whose coordinates are copied into this
	 *            rectangle.
	 */
	public CommonRectF(CommonRectF src) {
		// Accepts only a CommonRectF, so a plain RectF must be wrapped before it can be copied.
		// The new rectangle holds its own coordinates and does not follow later changes to src.
		super(src);
	}
}
