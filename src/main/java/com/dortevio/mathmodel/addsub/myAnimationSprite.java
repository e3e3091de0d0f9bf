/*
 * Moves one sprite in a straight line from a source to a destination point while fading it in.
 * setDestXY must follow the source, because reset derives the per-step speeds from both and places
 * the sprite at the source; each run then moves by those speeds, raises alpha by 10 up to 255 and
 * snaps to the destination once x reaches or passes it.
 */
package com.dortevio.mathmodel.addsub;

import android.graphics.Bitmap;

class myAnimationSprite extends AnimationSprite {

	public int srcX;
	public int srcY;
	public int destX;
	public int destY;
	public boolean isStart;

	myAnimationSprite(Bitmap myImage, int srcX, int srcY) {
		super(myImage);
		setSrcXY(srcX, srcY);
	}

	public void setSrcXY(int x, int y) {
		srcX = x;
		srcY = y;
	}

	private void reset() {
		int speed = 10;
		
		//第1行代码:始终使移动方向正确
		xSpeed = destX > srcX ? speed : -speed;
		
		if (destX == srcX) {// 防止分母为零
			ySpeed = 0;
		} else {
			//第2行代码:根据移动方向,来设置y坐标的移动速度
			ySpeed = xSpeed *(destY - srcY) / (destX - srcX);
		}

		alpha_d = 10;
		alpha = 0;
		x = srcX;
		y = srcY;
	}

	public void setDestXY(int x, int y) {
		destX = x;
		destY = y;
		reset();
	}

	public void start() {
		isStart = true;
	}

	public void testIsOk() {

		//超出目标点不再运动,直接赋成目标位置,
		if (xSpeed > 0 && x >= destX) {
			isStart = false;
			alpha = 255;
			x = destX;
			y = destY;
		}
		// When destX equals srcX, xSpeed is -10, so this branch ends the move once x is at or left
		// of destX.
		if (xSpeed < 0 && x <= destX) {
			isStart = false;
			alpha = 255;
			x = destX;
			y = destY;
		}
	}

	public boolean isStart() {
		return isStart;
	}

	@Override
	public void run() {
		super.run();
		if (alpha_d != 0) {
			alpha += alpha_d;
			if (alpha_d > 0) {
				if (alpha > 255)
					alpha = 255;
			} else if (alpha_d < 0) {
				if (alpha < 0) {
					alpha = 0;
				}
			}
		}
		move(xSpeed, ySpeed);
		testIsOk();
	}
}
