/*
 * Draws one stroke of a letter, chosen by the command's index. The untimed draw fills the whole
 * stroke in the command's color. Inside the duration, the timed draw instead draws lines between
 * successive point pairs, up to a fraction of the stroke's point count, and puts the bitmap at the
 * leading pair. Both draws set FILL style and then restore STROKE.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.dortevio.learning.miaohong.CmdStroke;
import com.dortevio.learning.miaohong.MHLetter;
import com.dortevio.learning.miaohong.MHStroke;
import com.dortevio.learning.miaohong.Util;

public class InsStroke extends Ins {
	protected CmdStroke stroke;
	protected MHLetter letter;
	protected int color;
	protected Bitmap bmp;
	protected int index;

	public InsStroke(MHLetter letter, CmdStroke stroke, Bitmap bmp) {
		this.letter = letter;
		this.stroke = stroke;

		this.bmp = bmp;
		// Red and index -1 are the defaults kept when the command is null; the index is passed to
		// getMHStroke unchanged.
		this.color = Color.RED;
		index = -1;
		if (stroke != null) {
			color = stroke.getColor();
			index = stroke.getIndex();
		}
	}

	public InsStroke(MHLetter letter, CmdStroke stroke) {
		this(letter, stroke, null);
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		paint.setStyle(Style.FILL);
		paint.setColor(color);
		if (letter != null) {
			MHStroke mhStroke = letter.getMHStroke(index);
			if (mhStroke != null) {
				mhStroke.draw(canvas, paint);

			}
		}
		paint.setStyle(Style.STROKE);
	}

	@Override
	protected int getTime() {
		return stroke != null ? stroke.getTime() : 0;
	}

	@Override
	public String toString() {
		return "ImplAnimStroke [stroke=" + stroke + "]";
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone) {
		super.draw(canvas, paint, timeGone);
		if (getTime() > 0 && timeGone < getTime()) {
			paint.setStyle(Style.FILL);
			paint.setColor(color);
			if (letter != null) {
				MHStroke mhStroke = letter.getMHStroke(index);
				if (mhStroke != null) {
					float rate = 1.0F * timeGone / getTime();
					int s = mhStroke.getMHPointCount();
					// This is the number of points reached so far: with 40 points and rate 0.25, n
					// is 10.
					int n = (int) (s * rate);
					// The clamp keeps n within 0 to s, so a negative elapsed time gives 0.
					n = Math.max(0, Math.min(n, s));
					// points come in pairs; draw one line per pair drawn so far
					for (int i = 0; i < n - 1; i += 2) {
						// With n 10 it draws the pairs 0-1 through 8-9.
						canvas.drawLine(mhStroke.mPointX[i],
								mhStroke.mPointY[i], mhStroke.mPointX[i + 1],
								mhStroke.mPointY[i + 1], paint);
					}
					if (bmp != null && n > 0) {
						// The bitmap goes at the midpoint of points n-1 and n, the leading edge of
						// the drawn part.
						float x = (mhStroke.mPointX[n - 1] + mhStroke.mPointX[n]) / 2;
						float y = (mhStroke.mPointY[n - 1] + mhStroke.mPointY[n]) / 2;
						canvas.drawBitmap(bmp, x, y - bmp.getHeight(), paint);
					}
				}
			}
			paint.setStyle(Style.STROKE);
		} else {
			// After the duration, or when there is no duration, the whole stroke is filled.
			draw(canvas, paint);
		}
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsStroke", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}
}
