/*
 * Draws a whole character in one step: each non-null stroke of the held letter draws itself with
 * the caller's paint. The duration comes from the animation object given at construction, or is 0
 * when that object is null.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.AnimHanzi;
import com.dortevio.learning.miaohong.MHLetter;
import com.dortevio.learning.miaohong.MHStroke;
import com.dortevio.learning.miaohong.Util;

public class InsHanzi extends Ins {
	protected MHLetter letter;

	public InsHanzi(MHLetter letter, AnimHanzi animHanzi) {
		time = animHanzi != null ? animHanzi.getTimeLen() : 0;
		this.letter = letter;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// A null letter or stroke array draws nothing, and null entries in the array are skipped.
		if (letter != null) {
			if (letter.mMHStroke != null) {
				for (MHStroke mhStroke : letter.mMHStroke) {
					if (mhStroke != null)
						mhStroke.draw(canvas, paint);
				}
			}
		}
	}

	@Override
	protected int getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "ImplAnimHanzi [time=" + time + "]";
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsHanzi", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}

}
