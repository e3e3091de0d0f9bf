/*
 * Base type for one drawing step. Subclasses supply a duration and a full draw. They may also
 * override the timed draw, which receives the elapsed time and does nothing by default, and
 * playSound.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Ins
{
	protected boolean isRetain;
	
	public boolean isRetain() {
		return isRetain;
	}

	public void setRetain(boolean isRetain) {
		this.isRetain = isRetain;
	}

	protected int time;
	protected abstract int getTime();
	
	protected abstract void draw(Canvas canvas, Paint paint);
	protected void draw(Canvas canvas, Paint paint, long timeGone)
	{
		
	}
	
	protected void playSound()
	{
		
	}
}
