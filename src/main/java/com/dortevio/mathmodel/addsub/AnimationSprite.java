package com.dortevio.mathmodel.addsub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap drawn at (x, y) with an alpha; each run() is one animation step, move() shifts it.
 */
class AnimationSprite {

	public int x;
	public int y;
	public int xSpeed;
	public int ySpeed;
	public int alpha = 255;
	public int alpha_d;
	private Bitmap bitmap;
	private Paint paint = new Paint();

	AnimationSprite(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public void run() {
	}

	public void drawSprite(Canvas canvas) {
		if (bitmap == null)
			return;
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public int getX() {
		return x;
	}
}
