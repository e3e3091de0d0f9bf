package com.dortevio.application.np2600.mathml.graphics;

/**
 * Rect holds four integer coordinates for a rectangle (left, top, right, bottom); android's Rect
 * is final, so the values are copied in with set.
 */
public class CommonRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
