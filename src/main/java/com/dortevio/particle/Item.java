/*
 * Contract for a timed drawable element that is started, drawn each frame, and reports death.
 */
package com.dortevio.particle;

import android.graphics.Canvas;

public interface Item {
	public void start();
	public void onDraw(Canvas canvas);
	public boolean isDead();
	public void stop();
	public void drawShadow(Canvas canvas);
	/**
	 * In Particle, distance is the ground line where the mirrored shadow is drawn and touchdown is
	 * detected.
	 */
	public void drawShadow(Canvas canvas, int distance);
	public float getZ();
	public int getClassNum();
}
