/*
 * Clears the whole canvas to transparent pixels, takes no time, and ignores the elapsed time.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class InsClr extends Ins
{
	private int color;
	
	public InsClr(int color)
	{
		super();
		
		this.color = color;
		// Always retained, whatever colour is given.
		setRetain(true);
	}
	
	public InsClr()
	{
		this(Color.TRANSPARENT);
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	protected void draw(Canvas canvas, Paint paint)
	{
		// CLEAR mode zeroes every pixel whatever colour is passed, so the stored colour does not
		// change the result.
		canvas.drawColor(color, PorterDuff.Mode.CLEAR);
	}
	
	protected void draw(Canvas canvas, Paint paint, long timeGone) 
	{
		draw(canvas, paint);
	}
	
	protected int getTime()
	{
		return 0;
	}

	@Override
	public String toString() {
		return "InsClr [color=" + color + "]";
	}
}
