/*
 * Stores a trace as parallel X and Y coordinate arrays plus a separate point count. scale()
 * multiplies the coordinates in place, so calling it twice compounds the factors, and count is
 * left unchanged.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

/**
 * 以点坐标数组表示的描红信息
 *
 */
public class AnimPoint extends Anim {
	private short count;	// 点的数量
	private short[] arrayX;		// 点的X坐标
	private short[] arrayY;		// 点的Y坐标
	
	
	public AnimPoint() {
	}

	//缩放为屏幕大小
	public void scale(float scaleX, float scaleY)
	{
		if (arrayX != null)
		{
			for (int i = 0; i < arrayX.length; ++i)
			{
				// The compound assignment computes in float and narrows back to short, dropping
				// the fraction: 101 * 0.5 = 50.5 is stored as 50.
				arrayX[i] *= scaleX;
			}
		}
		
		if (arrayY != null)
		{
			for (int i = 0; i < arrayY.length; ++i)
			{
				arrayY[i] *= scaleY;
			}
		}
	}

	public short getCount() {
		return count;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public short[] getArrayX() {
		return arrayX;
	}

	public void setArrayX(short[] arrayX) {
		this.arrayX = arrayX;
	}

	public short[] getArrayY() {
		return arrayY;
	}

	public void setArrayY(short[] arrayY) {
		this.arrayY = arrayY;
	}

	@Override
	public String toString() {
		return "AnimPoint [type=" + type + ", size=" + size + ", timeLen="
				+ timeLen + ", count=" + count + ", arrayX="
				+ Arrays.toString(arrayX) + ", arrayY=" + Arrays.toString(arrayY)
				+ "]";
	}
}
