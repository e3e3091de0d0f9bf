/*
 * Maps one parameter value to an x and a y coordinate.
 */
package com.dortevio.AnimView;

public interface IObtainPoint {
	public float getX(float value);

	public float getY(float value);
}
