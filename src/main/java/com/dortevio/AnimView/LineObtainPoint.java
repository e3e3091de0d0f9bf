/*
 * Linear interpolation between two points: rate 0 gives the start, 1 the end. For example, (0,0)
 * to (10,20) at 0.5 gives (5,10).
 */
package com.dortevio.AnimView;

public class LineObtainPoint implements IObtainPoint
{
	
	public LineObtainPoint(float startX, float startY, float endX, float endY) 
	{
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	/**
	 * Needs at least four values, in the order startX, startY, endX, endY.
	 */
	public LineObtainPoint(float [] p)
	{
		startX = p[0];
		startY = p[1];
		endX = p[2];
		endY = p[3];
	}
	
	@Override
	public float getX(float rate) 
	{		
		return startX + rate * (endX - startX);
	}

	@Override
	public float getY(float rate)
	{
		
		return startY + rate * (endY - startY);
	}
	
	protected float startX;
	protected float startY;
	protected float endX;
	protected float endY;
}
