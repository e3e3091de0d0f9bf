/*
 * Sound-only instruction that draws nothing and reports zero duration. It holds the player that
 * subclasses use; they override playSound to feed it data and start it, and here playSound only
 * passes to the base.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.Util;

public class InsSound extends Ins {
	protected IPlaySound playSound;

	public InsSound(IPlaySound playSound) {
		this.playSound = playSound;
	}

	@Override
	protected int getTime() {
		return 0;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
	}

	@Override
	protected void playSound() {
		super.playSound();
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsSound", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}

}
