package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A pause of the given length; AnimView keeps the previous instruction on screen meanwhile and,
 * since a wait is retained, commits that instruction once the wait is over.
 */
public class InsWait extends Ins
{
	public InsWait(int time)
	{
		this.time = time;
		setRetain(true);
	}

	@Override
	protected int getTime()
	{
		return time;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint)
	{
	}

	@Override
	public String toString() {
		return "InsWait [time=" + time + "]";
	}
}
