/*
 * A polygon drawing command built from parallel vertex arrays plus edge thickness, type and
 * colour. It declares its own private color field, and the overridden getColor and setColor use
 * that field, so the color inherited from Cmd is neither read nor written through them. scale()
 * runs the inherited scaling first and then multiplies every vertex in place.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

/**
 * 笔顺中多边形的相关信息
 *
 */
public class CmdPolygon extends Cmd {
	/**
	 * count is stored separately from the vertex arrays, and nothing checks that they agree.
	 */
	private int count;	// 用于定义多边形的点个数
	private short[] arrayX;	// 用于定义多边形的顶点组X坐标
	private short[] arrayY;	// 用于定义多边形的顶点组Y坐标
	private byte thickness;// 用于定义边缘的厚度（单位：像素）
	private byte type;	// 用于定义边缘的类型
	private int color;	// 用于定义边缘的颜色
	
	public CmdPolygon() {
	}

	@Override
	public void scale(float scaleX, float scaleY) {
		// The inherited scaling runs first; this class's own thickness field is not scaled here.
		super.scale(scaleX, scaleY);
		
		if (arrayX != null)
		{
			for (int i = 0; i < arrayX.length; ++i)
			{
				// Each product is narrowed back to short with truncation, so 7 * 1.5 = 10.5 is
				// stored as 10.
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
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

	public byte getThickness() {
		return thickness;
	}

	public void setThickness(byte thickness) {
		this.thickness = thickness;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public String toString() {
		// Because toString reads this class's own color field, the printed colour is the one set
		// through setColor here.
		return "CmdPolygon [size=" + size + ", code=" + code + ", time=" + time
				+ ", count=" + count + ", arrayX=" + Arrays.toString(arrayX)
				+ ", arrayY=" + Arrays.toString(arrayY) + ", thickness="
				+ thickness + ", type=" + type + ", color=" + color + "]";
	}
}
