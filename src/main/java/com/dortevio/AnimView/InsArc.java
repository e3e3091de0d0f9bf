/*
 * Draws an arc command inside the rectangle it defines. While its time is running, the arc is
 * partly swept, with an optional bitmap marking the current end; otherwise the full arc is drawn.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.learning.miaohong.CmdArc;

public class InsArc extends Ins
{
    protected CmdArc arc;
    protected RectF r;
    protected Bitmap bmp;
    
    public InsArc(CmdArc arc, Bitmap bmp)
	{
		super();
		
		this.arc = arc;
		this.bmp = bmp;
		
		if(arc != null)
		{
			// A timed arc is marked retain; an arc with no time is not.
			setRetain(arc.getTime() > 0);
			r = new RectF(arc.getLeft(), arc.getTop(), 
					arc.getRight(), arc.getBottom());
			// sort swaps edges where needed so that left <= right and top <= bottom, even when the
			// command gives them reversed.
			r.sort();
		}
	}

    public InsArc(CmdArc arc)
	{
		this(arc, null);
	}

	protected void draw(Canvas canvas, Paint paint)
	{
		if(arc != null)
		{
			paint.setColor(arc.getColor());
			paint.setStrokeWidth(arc.getThickness());

			canvas.drawArc(r, arc.getStartAngle(), arc.getSweepAngle(), false, paint);
		}
	}
	
	protected int getTime()
	{
		return (arc != null) ? arc.getTime() : 0;
	}

	@Override
	public String toString() {
		return "ImplAnimArc [arc=" + arc + "]";
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone)
	{
		super.draw(canvas, paint, timeGone);
		
		if(arc != null)
		{
			paint.setColor(arc.getColor());
			paint.setStrokeWidth(arc.getThickness());

			if(getTime() > 0 && timeGone < getTime())
			{
				// The sweep grows linearly with elapsed time; halfway through a 90-degree arc, 45
				// degrees are drawn.
				float rate = 1.0F * timeGone / getTime();
				float startAngle = arc.getStartAngle();
				float sweepAngle = rate * arc.getSweepAngle();

				canvas.drawArc(r, startAngle, sweepAngle, false, paint);
				
				if(bmp != null)
				{
					// The end point lies on the ellipse at the current angle, half the rectangle's
					// width and height from its centre. The bitmap's bottom-left corner is placed
					// at that point.
					double d = Math.toRadians(startAngle + sweepAngle);
					
					float startX = (r.left + r.right) / 2.0f;
					float startY = (r.top + r.bottom) / 2.0f;

					float stopX = startX + (float) (r.width() * Math.cos(d) / 2.0);
					float stopY = startY + (float) (r.height() * Math.sin(d) / 2.0);
					
					canvas.drawBitmap(bmp, stopX, stopY - bmp.getHeight(), paint);
				}
			}
			else
			{
				// Reached once the time has passed, or for an untimed arc, and draws the full
				// sweep.
				canvas.drawArc(r, arc.getStartAngle(), arc.getSweepAngle(), false, paint);
			}
		}
	}
}
