package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.Path;

/**
 * The Path class encapsulates compound (multiple contour) geometric paths
 * consisting of straight line segments, quadratic curves, and cubic curves. It
 * can be drawn with canvas.drawPath(path, paint), either filled or stroked (based 
 * on the paint Style), or it can be used for clipping or to draw text on a path.
 */
public class CommonPath extends Path {

	public CommonPath() {
		super();
	}

	/**
	 * Copies src's contours, so later edits to either path leave the other unchanged.
	 */
	public CommonPath(CommonPath src) {
		super(src);
	}

}
